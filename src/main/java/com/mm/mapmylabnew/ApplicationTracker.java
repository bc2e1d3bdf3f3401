/*
 * Static start and stop hooks that activities call from onStart and onStop; both bodies are empty,
 * so calls have no effect.
 */
package com.mm.mapmylabnew;

import android.app.Activity;

public class ApplicationTracker {
    public static void startTracker(Activity context,String screenname) {


    }

    public static void stopTracker(Activity context) {

    }

}
