/*
 * Stand-in for Google Play services' DataType: the kinds of fitness data the app reads.
 */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType();

    private DataType() {
    }
}
