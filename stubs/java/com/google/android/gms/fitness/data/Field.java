/*
 * Stand-in for Google Play services' Field: the fields of the data types the app reads.
 */
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_STEPS = new Field();
    public static final Field FIELD_CALORIES = new Field();

    private Field() {
    }
}
