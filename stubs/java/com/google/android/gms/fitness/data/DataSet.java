/*
 * Stand-in for Google Play services' DataSet: the data points of one read.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public final class DataSet {
    private final List<DataPoint> dataPoints;

    /**
     * Made by the stand-in history (Fitness); the real one is built by the Fit service.
     */
    public DataSet(List<DataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
