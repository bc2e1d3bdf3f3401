/*
 * Stand-in for Google Play services' DailyTotalResult: the reply of HistoryApi.readDailyTotal.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;

public final class DailyTotalResult {
    private final DataSet total;

    public DailyTotalResult(DataSet total) {
        this.total = total;
    }

    public DataSet getTotal() {
        return total;
    }
}
