/*
 * Stand-in for MPAndroidChart's BarData: the x labels and the data sets a BarChart draws.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    private final List<String> mXVals;
    private final List<BarDataSet> mDataSets;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    /** Not kept: the stand-in BarChart draws no values on the bars. */
    public void setValueTextSize(float size) {
    }
}
