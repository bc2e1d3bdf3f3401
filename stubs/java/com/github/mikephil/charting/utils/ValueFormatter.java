/*
 * Stand-in for MPAndroidChart's ValueFormatter: turns an axis or bar value into its label text.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
