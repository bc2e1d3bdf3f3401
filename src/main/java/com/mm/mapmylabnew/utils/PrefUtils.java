/*
 * Saves and reads back a user's name, patient id and first name in a private SharedPreferences
 * file named by PREF_USERDETAILS. setSharedPreference writes all three together. Each getter
 * reopens the same file and returns an empty string when its value was never written.
 */
package com.mm.mapmylabnew.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    Context _context;
    public static String PREF_USERDETAILS = "logindetails";
    public static String UNAME = "uname";
    public static String PATIENTID = "companyid";
    public static String FNAME = "firstname";

    public PrefUtils(Context context) {
        _context = context;
    }

    /**
     * commit() writes synchronously, so the values are persisted when this returns. Passing null
     * for a value removes that key, and its getter then returns "".
     */
    public void setSharedPreference(String username, String patientid, String fname) {
        SharedPreferences logdetailpref = _context.getSharedPreferences(PREF_USERDETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor medit = logdetailpref.edit();
        medit.putString(UNAME, username);
        medit.putString(PATIENTID, patientid);
        medit.putString(FNAME, fname);
        medit.commit();
    }

    public String getUserName() {
        SharedPreferences gpatientid = _context.getSharedPreferences(PREF_USERDETAILS,Context.MODE_PRIVATE);
        String uname = gpatientid.getString(UNAME,"");
        return uname;
    }

    public String getFirstName() {
        SharedPreferences gpatientid = _context.getSharedPreferences(PREF_USERDETAILS,Context.MODE_PRIVATE);
        String firstname = gpatientid.getString(FNAME,"");
        return firstname;
    }

    public String getPatientId() {
        SharedPreferences gpatientid = _context.getSharedPreferences(PREF_USERDETAILS,Context.MODE_PRIVATE);
        String patientid = gpatientid.getString(PATIENTID,"");
        return patientid;
    }

}
