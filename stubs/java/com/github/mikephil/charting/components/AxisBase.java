/*
 * Stand-in for MPAndroidChart's AxisBase: the label switch shared by both axes. The stand-in
 * BarChart draws no grid lines, so that switch is not kept.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private boolean mDrawLabels = true;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
