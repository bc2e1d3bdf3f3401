/*
 * Enum with a single constant, APP_TRACKER, and no fields or methods.
 */
package com.mm.mapmylabnew;

public enum Analytics {
    APP_TRACKER;

}
