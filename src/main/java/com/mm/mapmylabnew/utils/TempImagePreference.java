/*
 * Saves and loads single string values in private SharedPreferences files. The type argument names
 * the file and sfield names the key inside it.
 */
package com.mm.mapmylabnew.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class TempImagePreference {

    Activity activity;

    public TempImagePreference(Activity activity) {
        this.activity = activity;
    }

    public void setSharedPreference(String type,String sfield,String fieldvalue){
        SharedPreferences gsharedpref = activity.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = gsharedpref.edit();
        // commit() writes synchronously, so a later getShredPrefrence with the same type and
        // sfield sees this value.
        edit.putString(sfield, fieldvalue);
        edit.commit();
    }

    public String getShredPrefrence(String type,String sfield){
        SharedPreferences gsharedpref = activity.getSharedPreferences(type, Context.MODE_PRIVATE);
        // Returns "" when the file or the key has never been written.
        String getsfieldvalue = gsharedpref.getString(sfield, "");
        return getsfieldvalue;
    }
}
