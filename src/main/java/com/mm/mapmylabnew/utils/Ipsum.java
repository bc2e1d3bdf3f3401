/*
 * Static helpers and shared constants used across screens. drawGradient gives a TextView a
 * rounded, outlined background, and loadNodata fills a ListView with one message row. getDates
 * lists each day up to a target date and uses reversedate for the display form. LogUtils writes
 * verbose logs, and two mappers turn failure text into a message. The constants hold a viewer URL
 * prefix, HTML about text, menu titles, a site URL and city ids.
 */
package com.mm.mapmylabnew.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mapmylabnew.model.DateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Ipsum {

    /**
     * Viewer prefix: a document's URL is appended directly after url= to open a PDF embedded in
     * the Google Docs viewer.
     */
    public static String pdf_url="https://docs.google.com/gview?embedded=true&url=";
    /**
     * Contains <br/>, <b> and <p> tags, so it must be rendered as HTML rather than set as plain
     * text.
     */
    public static String about_mapmylab="MapMyLab offers a comprehensive platform to book diagnostic tests or health packages online through our list of city wide partner diagnostic service providers (LABS).Users can search and compare a wide array of medical laboratory tests or health packages with in the vicinity and buys the services online<br/>" +
            "MapMyLab portal offers a centralized EHR (Electronic Health Record) system and allows the user to access their health records on demand any time. As the patient health records are archived in secure cloud based storage system and be retrieved on demand, there is no loss of information in the event of loss of original test records<br/>" +
            "MapMyLab offers a new paradigm in delivery of diagnostic service and gives the user a hassle free process in availing the diagnostic tests / procedures.<br/>" +
            "<b> MapmyLab empowers you with:</b><br/>" +
            "<br/><p>Enroll into diagnostic tests or health packages online.<br/>" +
            "Register a test or package from your choice of Diagnostic Center.<br/>" +
            "Dispatch of reports through emails.<br/>" +
            "Updated lab reports through prompt messaging system.<br/>" +
            "Compiling the health record of patients in a secured format.<br/>" +
            "Perceiving the electronic health records online with comparison charts.<br/>" +
            "Cater to the needs of your doctor by sending your reports online.<br/>" +
            "Ask professionals and apprehend a resolution for your hindrance.<br/>";
    public static String ABOUT_US="About Us";
    public static String TERMSOFUSE="Terms of Use";
    public static String PRIVACYPOLICY="Privacy Policy";
    public static String PAYMENTREFUNDPOLICY="Payment & Refund Policy";
    public static String HELPDESK="Help Desk";
    public static String aboutus="https://www.labportal.example/Mobile/";
    public static String[] cityids={"1","3","6","7","8","9","10","11"};

    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException otherwise.
     * width is the stroke in pixels, and startcorner is the radius used for all four corners.
     * TargetApi only quiets lint; the runtime check picks setBackgroundDrawable below Jelly Bean.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void drawGradient(int width, int startcorner, String bg_color, String stroke_color, TextView tv) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(bg_color));
        gd.setCornerRadius(startcorner);
        gd.setStroke(width, Color.parseColor(stroke_color));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackgroundDrawable(gd);
        } else {
            tv.setBackground(gd);
        }
    }
    /**
     * Replaces any adapter already set, so the list shows just this one row.
     */
    public static void loadNodata(Activity activity,ListView lv){
        String[] from = {"No Data available"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, from);
        lv.setAdapter(adapter);
    }
    public static void loadNodata(Activity activity,ListView lv,String data){
        String[] from = {data};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, from);
        lv.setAdapter(adapter);

    }

    /**
     * The range starts from today's date. Formatting today and parsing it back with MMM dd,yyyy
     * drops the time of day, so the loop compares midnight to midnight. dateString2 must use that
     * pattern and the device locale's month abbreviations. The end day is included: a target two
     * days ahead gives three entries, and a past target gives none.
     */
    @SuppressLint("SimpleDateFormat")
    public static ArrayList<DateModel> getDates(String dateString1, String dateString2)
    {
        ArrayList<DateModel> dates = new ArrayList<DateModel>();

        long date1=System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
        String fromdate= sdf.format(date1);
        SimpleDateFormat df1 = new SimpleDateFormat("MMM dd,yyyy");

        Date date1s = null;
        Date date2s = null;

        try
        {
            date1s = df1.parse(fromdate);
            date2s = df1.parse(dateString2);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1s);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2s);
        while(!cal1.after(cal2))
        {
            // java.sql.Date.toString() renders yyyy-MM-dd; each DateModel gets the dd-MM-yyyy form
            // first and that value second.
            String tempdate= String.valueOf(new java.sql.Date(cal1.getTimeInMillis()));
            dates.add(new DateModel(reversedate(tempdate), tempdate));
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    @SuppressLint("SimpleDateFormat")
    public static String reversedate(String d)
    {
        String date="";
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt= format.parse(d);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
            date = postFormater.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }



    /**
     * showlog is a local set to true, so every call writes a verbose entry under the package-name
     * tag.
     */
    public  static  void  LogUtils(String message)
 {
      boolean showlog =true;
     if (showlog)
      Log.v("com.mm.mapmylabnew",message);

  }
    /**
     * Unlike ErrorMessages.ShowErrorMessage, this returns "" rather than null when nothing
     * matches, and a null message throws NullPointerException.
     */
    public static String ShowErrorMessage(String message)
    {
        String errormessage="";
        if (message.contains("java.net.ConnectException")) {
            errormessage = "No Internet Connection";
        }
        return errormessage;
    }
    /**
     * Expects the error's text, such as Throwable.toString(), which starts with the class name;
     * any other text gives "".
     */
    public static String ShowVolleyErrorMessage(String message)
    {
        String errormessage="";
        if (message.contains("com.android.volley.NoConnectionError")) {
            errormessage = "No Internet Connection";
        }
        return errormessage;
    }
}
