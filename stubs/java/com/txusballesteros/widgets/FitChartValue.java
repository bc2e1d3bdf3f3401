/*
 * Stand-in for FitChart's FitChartValue: one value drawn on a FitChart and its colour.
 */
package com.txusballesteros.widgets;

public class FitChartValue {

    private final float mValue;
    private final int mColor;

    public FitChartValue(float value, int color) {
        mValue = value;
        mColor = color;
    }

    public float getValue() {
        return mValue;
    }

    public int getColor() {
        return mColor;
    }
}
