/*
 * Stand-in for MPAndroidChart's Legend: takes the settings the app makes and keeps none, as the
 * stand-in BarChart draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    public enum LegendForm {
        SQUARE, LINE
    }

    public void setEnabled(boolean enabled) {
    }

    public void setPosition(LegendPosition pos) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }
}
