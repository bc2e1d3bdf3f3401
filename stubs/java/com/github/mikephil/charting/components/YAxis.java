/*
 * Stand-in for MPAndroidChart's YAxis: keeps the settings the app makes; the stand-in BarChart
 * draws no y labels.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mLabelCount = 6;
    private float mSpaceTop = 10f;
    private ValueFormatter mValueFormatter;

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
