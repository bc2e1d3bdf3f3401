/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.mm.mapmylabnew;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mm.mapmylabnew.permission.C2D_MESSAGE";
    }
}
