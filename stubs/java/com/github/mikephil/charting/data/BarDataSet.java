/*
 * Stand-in for MPAndroidChart's BarDataSet: the entries of one series with its bar colour and the
 * share of each slot left empty between bars. The label and highlight colour are not kept, as the
 * stand-in BarChart draws no legend and highlights nothing.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> mYVals;
    private int mColor = Color.rgb(140, 234, 255);
    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mYVals = yVals;
    }

    public List<BarEntry> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setHighLightColor(int color) {
    }

    /** Percent of each bar's slot left empty, e.g. 80f draws bars a fifth of the slot wide. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }
}
