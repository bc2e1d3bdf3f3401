/*
 * Stores the Activity passed to its constructor; it has no other behavior.
 */
package com.mm.mapmylabnew.utils;

import android.app.Activity;

public class AllFonts
{
    Activity activity;

    public AllFonts(Activity activity)
    {
        this.activity = activity;
    }
}
