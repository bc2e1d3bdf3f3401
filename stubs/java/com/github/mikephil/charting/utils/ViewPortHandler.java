/*
 * Stand-in for MPAndroidChart's ViewPortHandler: takes the minimum horizontal zoom it is given
 * and keeps nothing; the stand-in chart does not zoom.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    public void setMinimumScaleX(float xScale) {
    }
}
