/*
 * Stand-in for MPAndroidChart's YAxis: takes the settings the app makes and keeps none, as the
 * stand-in BarChart draws no y labels.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setPosition(YAxisLabelPosition pos) {
    }

    public void setLabelCount(int count) {
    }

    public void setSpaceTop(float percent) {
    }

    public void setValueFormatter(ValueFormatter f) {
    }
}
