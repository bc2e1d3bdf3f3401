/*
 * Singleton created eagerly, with no state or behavior beyond getInstance. The private constructor
 * leaves getInstance as the only way to obtain it.
 */
package com.mm.mapmylabnew.utils;

public class ProgressDialogGlobal {

    private static ProgressDialogGlobal ourInstance = new ProgressDialogGlobal();

    public static ProgressDialogGlobal getInstance() {
        return ourInstance;
    }

    private ProgressDialogGlobal() {
    }
}
