package com.mm.mapmylabnew.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Server addresses, the "logindetails" key names and small helpers shared by the screens.
 */
public class Constants {

    /**
     * Base address of the web services; every caller appends a path such as
     * "ws_login.asmx/GetAllCities", so it ends with "/". Read once from the system property
     * "mapmylab.siteAddress", otherwise the backend on this machine. Tests and launchers may also
     * assign the field.
     */
    public static String siteAddress = System.getProperty("mapmylab.siteAddress", "http://127.0.0.1:8080/");
    /**
     * Base for offer banners and centre logos (system property "mapmylab.cartAddress"); defaults to
     * siteAddress, so the relative image paths of the replies resolve on the same server.
     */
    public static String cart_address = System.getProperty("mapmylab.cartAddress", siteAddress);
    /**
     * Base for doctor, health-tip and offer images (system property "mapmylab.doctorImageUrl");
     * defaults to siteAddress.
     */
    public static String doctor_imageurl = System.getProperty("mapmylab.doctorImageUrl", siteAddress);

    /**
     * Key names inside the "logindetails" preferences; the same keys PrefUtils writes.
     */
    public static String UNAME = PrefUtils.UNAME;
    public static String FNAME = PrefUtils.FNAME;
    public static String PATIENTID = PrefUtils.PATIENTID;

    /**
     * True only for a usable reply: not null, not blank and not the "internet" / "server" markers
     * that ServiceHandler and ConnectionToHttpurlConnection return on failure.
     */
    public static boolean getReponse(String response) {
        if (response == null || response.trim().isEmpty()) {
            return false;
        }
        String text = response.trim();
        return !text.equalsIgnoreCase("internet") && !text.equalsIgnoreCase("server");
    }

    /**
     * As getReponse, and the text must also parse as a JSON object.
     */
    public static boolean getJSONReponse(String response) {
        if (!getReponse(response)) {
            return false;
        }
        try {
            new JSONObject(response);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Plain alert with the given title and message and an OK button that closes it. The context
     * must be an Activity.
     */
    public static void showDialogDate(String title, String msg, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Turns a server date such as "2016-03-05T14:20:00" (only the leading yyyy-MM-dd is read) into
     * "05-03-2016". Text that does not parse is returned unchanged.
     */
    public static String dateConverter(String date) {
        return convert(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /**
     * Turns a dateConverter result such as "05-03-2016" into "Mar 05, 2016". Text that does not
     * parse is returned unchanged.
     */
    public static String dateConvertertomonthdateyear(String date) {
        return convert(date, "dd-MM-yyyy", "MMM dd, yyyy");
    }

    private static String convert(String date, String from, String to) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat(from, Locale.ENGLISH);
        in.setLenient(false);
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(in.parse(date.trim()));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Empties the given preferences file (prefName names it when pref is null) before a screen
     * writes a fresh booking hand-off into it.
     */
    public static void deletePref(SharedPreferences pref, String prefName, Context context) {
        if (pref == null) {
            pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        pref.edit().clear().commit();
    }
}
