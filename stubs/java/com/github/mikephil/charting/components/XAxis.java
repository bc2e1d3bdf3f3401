/*
 * Stand-in for MPAndroidChart's XAxis: takes the settings the app makes and keeps only the label
 * switch (see AxisBase); the stand-in BarChart draws its x labels under the bars.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition pos) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }

    public void setAdjustXLabels(boolean enabled) {
    }
}
