/*
 * Stand-in for MPAndroidChart's AxisBase: the label and grid switches shared by both axes.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }
}
