/*
 * Stand-in for MPAndroidChart's ViewPortHandler: only keeps the minimum horizontal zoom it is
 * given; the stand-in chart does not zoom.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float mMinScaleX = 1f;

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = xScale;
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }
}
