/*
 * Stand-in for Google Play services' Fitness: the Fit APIs a GoogleApiClient can add, and the
 * History API. There is no Fit service on this host; the client connects without them, and the
 * history holds only what was recorded on this device, which is nothing, so each daily total is an
 * empty data set.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.result.DailyTotalResult;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class Fitness {
    public static final Api HISTORY_API = new Api();
    public static final Api RECORDING_API = new Api();
    public static final Api SENSORS_API = new Api();
    public static final HistoryApi HistoryApi = new DeviceHistory();

    private Fitness() {
    }

    private static class DeviceHistory implements HistoryApi {
        @Override
        public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
            return new PendingResult<DailyTotalResult>() {
                @Override
                public DailyTotalResult await(long time, TimeUnit units) {
                    // Nothing records data points on this host.
                    return new DailyTotalResult(new DataSet(Collections.<DataPoint>emptyList()));
                }
            };
        }
    }
}
