/*
 * Runs the app's main screen: a toolbar with a navigation drawer whose entries swap fragments in
 * the fl_container frame, start other activities or run background tasks. onCreate sets up the
 * toolbar first, then the drawer toggle that uses it, then the drawer views. After that it picks
 * the starting fragment from the launching intent's extras, and for an appointment it may add a
 * calendar event and show the appointment details. Three kinds of AsyncTask reach the server
 * through ServiceHandler: push-token registration (with and without a login), logout, and loading
 * the city list. The SharedPreferences files "city", "regid" and "logindetails" carry state from
 * one launch to the next.
 */
package com.mm.mapmylabnew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.DB_Utils;
import com.mm.mapmylabnew.utils.LogUtils;
import com.mm.mapmylabnew.utils.LoginPreferences;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every drawer entry reports taps to onClick, which tells the entries apart by comparing the
 * tapped view with the layout references stored in the fields below.
 */
public class Medimarg_MainActivity extends BaseActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    TextView tv_city, tv_specialoffers;
    /**
     * Assigned in initializeViews. onClick compares against these exact instances, so they must
     * keep pointing at the views the listeners were attached to.
     */
    LinearLayout linearlayout_city, ll_homeoptions, linearlayout_home, linearlayout_myreports, linearlayout_myappointments, linearlayout_askadoctor, linearlayout_transactions, linearlayout_healthtips, linearlayout_profile, linearlayout_logout, linearlayout_login, linearlayout_knowledgecenter, linearlayout_blog, linearlayout_contactus, linearlayout_rateus, linearlayout_feedback, linearlayout_share, linearlayout_about, linearlayout_specialoffers, linearlayout_inbox;
    /**
     * Display name of the chosen city, read from the "cityname" key of the "city" preferences. The
     * picker dialog in getAllCitiesTask writes that key.
     */
    String city;
    GoogleCloudMessaging gcm;
    /**
     * Cache filled by getAllCitiesTask, with each map holding the city name under "cn" and its id
     * under "cid". Once it is non-empty, opening the picker again reuses it and makes no server
     * call.
     */
    ArrayList<HashMap<String, String>> arraycities;
    /**
     * Push token written on the background thread of whichever registration task is running, then
     * posted to the server. Both registration tasks share this one field.
     */
    String regid="";
    private HomePageFragment homePageFragment;
    private MM_Medimarg_MyReportFragment medimargMyReportFragment;
    private MM_Medimarg_MyAppointments medimargMyAppointments;
    /**
     * Appointment start in epoch milliseconds. onCreate computes it, and addToCalendar reads it
     * later, including when addToCalendar runs from onRequestPermissionsResult after the
     * permission dialog.
     */
    long timeInMilliseconds=0;
    /**
     * End of the calendar event, always five minutes (300000 ms) after timeInMilliseconds.
     */
    long endInMilliseconds=0;
    /**
     * Request code passed to requestPermissions when the calendar permissions are asked for.
     */
    int REQUEST_CALENDAR=100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restores the last chosen city label so the drawer can show it without a network call.
        SharedPreferences prefs = getSharedPreferences("city", MODE_PRIVATE);
        city = prefs.getString("cityname", "");
        gcm = GoogleCloudMessaging.getInstance(this);
        // The "regid" preferences keep two separate keys: "regvalue" for the token tied to a login
        // and "regvalue1" for the token sent without one. Each task starts only while its key is
        // still at the empty default. The logged-in variant also needs a stored username.
        SharedPreferences googlecloudregistartionpreference = getSharedPreferences("regid", MODE_PRIVATE);
        String registrationId = googlecloudregistartionpreference.getString("regvalue", "");
        if (registrationId == "" && LoginPreferences.getUsername(this) != "") {
            new RegisterBackground().execute();
        }
        registrationId = googlecloudregistartionpreference.getString("regvalue1", "");
        if (registrationId == "" ) {
            new RegisterBackgroundWithoudLogin().execute();
        }
        // The order matters. setupDrawerLayout hands toolbar to the drawer toggle, so setuptoolbar
        // must run first, and tv_city below is set only once initializeViews has run.
        setuptoolbar();
        setupDrawerLayout();
        initializeViews();
         arraycities = new ArrayList<HashMap<String, String>>();
        arraycities.clear();
        if(city != "")
        {
            tv_city.setText(city);
        }

        // A "class" extra goes straight to a named fragment. Otherwise the home fragment is added
        // only on a fresh start, because after recreation the fragment manager restores the
        // previous fragment and adding again would stack a second one, and not when an
        // appointment or a report opens the screen: their list below takes its place, and a home
        // page loading under it would take its late reply without an activity.
        if (getIntent().hasExtra("class")) {
            gotoFragment(getIntent().getStringExtra("class"));
        } else if(savedInstanceState == null && !getIntent().hasExtra("appointmemt") && !getIntent().hasExtra("Report")) {
            homePageFragment=new HomePageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,homePageFragment,"home").commit();

        }
        // Opened for an appointment: the appointments list replaces whatever was added above. The
        // start time comes from the "AppDate" (dd/MM/yyyy) and "Starttime" (hh:mm a) extras, a
        // calendar insert is attempted, and then a details dialog is shown.
        if(getIntent().hasExtra("appointmemt"))
        {
            medimargMyAppointments =new MM_Medimarg_MyAppointments();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, medimargMyAppointments,"App").commit();
            String dtStart=getIntent().getStringExtra("AppDate");
            String Time=getIntent().getStringExtra("Starttime");
            // Example: "02:30 PM" becomes "14:30", so part1 is 14 and part2 is 30, giving
            // 14*3600000 + 30*60000 = 50,400,000 + 1,800,000 = 52,200,000 ms after midnight. The
            // int products stay in range because hours top out at 23 (82,800,000).
            String Time24 =convertTo24Hour(Time);
            String[] separated = Time24.split(":"); //split string to hours and minutes
            int part1= Integer.parseInt(separated[0]);
            int part2= Integer.parseInt(separated[1]);
            long timemilli1=part1*3600000;
            long timemilli2=part2*60000;
            long timemillifinal=timemilli1+timemilli2;
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // The parsed date is midnight of that day in the device's default time zone.
                // Adding the offset gives the local start time, and the end is set five minutes
                // later.
                Date d = format.parse(dtStart);
                timeInMilliseconds= d.getTime()+timemillifinal;
                endInMilliseconds=timeInMilliseconds+(5*60000);

                // The else branch runs when at least one of the two calendar permissions is
                // granted, and it inserts at once. When neither is granted, the rationale flag
                // decides: either addToCalendar is called directly, or both calendar permissions
                // are requested with REQUEST_CALENDAR and the answer arrives in
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("called","selfiffff");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_CALENDAR)) {
                        addToCalendar();
                        Log.e("called","rationale");
                    } else {
                        Log.e("called","norationale");
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                                REQUEST_CALENDAR);
                    }
                } else {
                    // Permission has already been granted
                    Log.e("called","selfelse");
                    addToCalendar();
                }

            }catch (ParseException e)
            {
                e.printStackTrace();
            }catch (SecurityException e)
            {
                e.printStackTrace();
            }catch (java.text.ParseException e) {
                e.printStackTrace();
            } catch (SQLiteException e)
            {
                e.printStackTrace();
            }

            // The dialog is shown whether or not the calendar step worked, because every failure
            // above is caught and only printed. The "Desc" and "Precaution" extras are rendered as
            // HTML.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_precaution);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            TextView tv_dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
            TextView tv_testdetails=(TextView)dialog.findViewById(R.id.tv_testdetails);
            TextView tv_precautions=(TextView)dialog.findViewById(R.id.tv_testprecaution);
            TextView view = (TextView) dialog.findViewById(R.id.tv_save);
            tv_dialogTitle.setText("Appointment Details");
            tv_testdetails.setText(Html.fromHtml(getIntent().getStringExtra("Desc")));
            tv_precautions.setText(Html.fromHtml(getIntent().getStringExtra("Precaution")));
            dialog.show();
        }
        // This check comes last, so if both the "appointmemt" and "Report" extras are present, the
        // reports fragment is the one left in the container.
        if(getIntent().hasExtra("Report")) {
            medimargMyReportFragment = new MM_Medimarg_MyReportFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, medimargMyReportFragment,"Report").commit();
        }
    }

    /**
     * Inserts an event with a fixed title that runs from timeInMilliseconds to endInMilliseconds, then a
     * reminder row for that event set 30 minutes ahead. Both inserts share one try block, so an exception from
     * the first skips the second. Any exception is printed and swallowed.
     */
    public void addToCalendar() {
        try
        {
            ContentResolver cr1 = getContentResolver();
            ContentValues values1 = new ContentValues();
            values1.put(CalendarContract.Events.DTSTART,timeInMilliseconds);
            values1.put(CalendarContract.Events.DTEND,endInMilliseconds);
            values1.put(CalendarContract.Events.TITLE, "Medimarg Sample Pickup");
            values1.put(CalendarContract.Events.DESCRIPTION,"");
            values1.put(CalendarContract.Events.CALENDAR_ID, 1);
            values1.put(CalendarContract.Events.EVENT_TIMEZONE,"UTC/GMT +5:30");
            Uri event = cr1.insert(CalendarContract.Events.CONTENT_URI, values1);

            ContentResolver cr2 = getContentResolver();
            ContentValues values2 = new ContentValues();
            values2.put(CalendarContract.Reminders.MINUTES,30);
            values2.put(CalendarContract.Reminders.EVENT_ID,ContentUris.parseId(event));
            values2.put(CalendarContract.Reminders.METHOD,CalendarContract.Reminders.METHOD_ALERT);
            cr2.insert(CalendarContract.Reminders.CONTENT_URI, values2);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (SecurityException e)
        {
            e.printStackTrace();
        } catch (SQLiteException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("result","passed");
        addToCalendar();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Turns a 12-hour "hh:mm a" string into "HH:mm": "07:05 AM" stays "07:05" and "12:15 AM"
     * becomes "00:15". The input must match that pattern, with its AM or PM in English whatever
     * the device's language, because the formatting step uses whatever the parse produced.
     */
    public static String convertTo24Hour(String Time) {
        DateFormat f1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH); //11:00 pm
        Date d = null;
        try {
            d = f1.parse(Time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        DateFormat f2 = new SimpleDateFormat("HH:mm");
        return f2.format(d); // "23:00"
    }


    /**
     * Checks if is username and token id are present and makes visible or invisible
     */
    public void checkLoginOptionsVisible() {

        // Being logged in here means both a username and a token are stored. onResume calls this
        // method, so the drawer entries refresh when the user comes back from the login screen or
        // after logout.
        if (LoginPreferences.getUsername(this) != "" && LoginPreferences.getTokenId(this) != "") {
            linearlayout_myappointments.setVisibility(View.VISIBLE);
            linearlayout_askadoctor.setVisibility(View.VISIBLE);
            linearlayout_myreports.setVisibility(View.VISIBLE);
            linearlayout_transactions.setVisibility(View.VISIBLE);
            linearlayout_profile.setVisibility(View.VISIBLE);
            linearlayout_login.setVisibility(View.GONE);
            linearlayout_logout.setVisibility(View.VISIBLE);
        } else {
            linearlayout_myappointments.setVisibility(View.GONE);
            linearlayout_askadoctor.setVisibility(View.GONE);
            linearlayout_myreports.setVisibility(View.GONE);
            linearlayout_transactions.setVisibility(View.GONE);
            linearlayout_profile.setVisibility(View.GONE);
            linearlayout_login.setVisibility(View.VISIBLE);
            linearlayout_logout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracking starts here and stops in onStop, bracketing the time this screen is visible
        // under the name "Main Screen".
        ApplicationTracker.startTracker(this, "Main Screen");
}

    @Override
    protected void onResume() {
        super.onResume();
        checkLoginOptionsVisible();

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getSupportFragmentManager().findFragmentById(R.id.fl_container);

    }

    @Override
    protected void onStop() {
        super.onStop();
    ApplicationTracker.stopTracker(this);
    }

    public void initializeViews()
    {
        // Starts Service_Profile every time the views are set up, which is once per onCreate.
        Intent i = new Intent(this, Service_Profile.class);
        startService(i);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_specialoffers = (TextView) findViewById(R.id.tv_specialoffers);
        linearlayout_city = (LinearLayout) findViewById(R.id.linearlayout_city);
        ll_homeoptions = (LinearLayout) findViewById(R.id.ll_homeoptions);
        linearlayout_home = (LinearLayout) findViewById(R.id.linearlayout_home);
        linearlayout_myreports = (LinearLayout) findViewById(R.id.linearlayout_myreports);
        linearlayout_myappointments = (LinearLayout) findViewById(R.id.linearlayout_myappointments);
        linearlayout_askadoctor = (LinearLayout) findViewById(R.id.linearlayout_askadoctor);
        linearlayout_transactions = (LinearLayout) findViewById(R.id.linearlayout_transactions);
        linearlayout_healthtips = (LinearLayout) findViewById(R.id.linearlayout_healthtips);
        linearlayout_profile = (LinearLayout) findViewById(R.id.linearlayout_profile);
        linearlayout_logout = (LinearLayout) findViewById(R.id.linearlayout_logout);
        linearlayout_login = (LinearLayout) findViewById(R.id.linearlayout_login);
        linearlayout_knowledgecenter = (LinearLayout) findViewById(R.id.linearlayout_knowledgecenter);
        linearlayout_blog = (LinearLayout) findViewById(R.id.linearlayout_blog);
        linearlayout_contactus = (LinearLayout) findViewById(R.id.linearlayout_contactus);
        linearlayout_rateus = (LinearLayout) findViewById(R.id.linearlayout_rateus);
        linearlayout_feedback = (LinearLayout) findViewById(R.id.linearlayout_feedback);
        linearlayout_share = (LinearLayout) findViewById(R.id.linearlayout_share);
        linearlayout_about = (LinearLayout) findViewById(R.id.linearlayout_about);
        linearlayout_specialoffers = (LinearLayout) findViewById(R.id.linearlayout_specialoffers);
        linearlayout_inbox = (LinearLayout) findViewById(R.id.linearlayout_inbox);
        // The inbox entry is hidden from the start, and checkLoginOptionsVisible never shows it.
        linearlayout_inbox.setVisibility(View.GONE);
        linearlayout_city.setOnClickListener(this);
        ll_homeoptions.setOnClickListener(this);
        linearlayout_home.setOnClickListener(this);
        linearlayout_myreports.setOnClickListener(this);
        linearlayout_myappointments.setOnClickListener(this);
        linearlayout_askadoctor.setOnClickListener(this);
        linearlayout_transactions.setOnClickListener(this);
        linearlayout_healthtips.setOnClickListener(this);
        linearlayout_profile.setOnClickListener(this);
        linearlayout_logout.setOnClickListener(this);
        linearlayout_login.setOnClickListener(this);
        linearlayout_knowledgecenter.setOnClickListener(this);
        linearlayout_blog.setOnClickListener(this);
        linearlayout_contactus.setOnClickListener(this);
        linearlayout_rateus.setOnClickListener(this);
        linearlayout_feedback.setOnClickListener(this);
        linearlayout_share.setOnClickListener(this);
        linearlayout_about.setOnClickListener(this);
        linearlayout_specialoffers.setOnClickListener(this);
        linearlayout_inbox.setOnClickListener(this);
        // This call must come after the lookups above, because it animates tv_specialoffers.
        blinkView();
    }

    public void blinkView() {
        // Alpha goes from 0 to 1 over 500 ms, then back again because of REVERSE, with no end. One
        // fade in plus fade out takes one second, and the first cycle starts 20 ms after the call.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        tv_specialoffers.startAnimation(anim);
    }



    public void setupDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The toggle draws the drawer indicator on the toolbar and opens or closes the drawer when
        // the navigation button is pressed, which is why toolbar must already be assigned.
        drawerToggle = new ActionBarDrawerToggle(Medimarg_MainActivity.this, drawerLayout, toolbar, R.string.opendrawer, R.string.closedrawer);
        drawerLayout.setDrawerListener(drawerToggle);
    }

    public void setuptoolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Medimarg");
        toolbar.setNavigationIcon(R.mipmap.ic_drawer_icon);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle handles the home/navigation item itself. Every other item falls
        // through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any restored state is applied, so the indicator matches whether the drawer
        // came back open or closed.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        // Every tap closes the drawer first, including taps on entries that then open a dialog or
        // another activity.
        drawerLayout.closeDrawers();
        if (v == linearlayout_city)
        {
            // Opens the city picker. The task reuses arraycities when it is already loaded, so
            // only the first tap hits the server.
            new getAllCitiesTask().execute();
        }
        else if (v == ll_homeoptions)
        {

        }
        else if (v == linearlayout_home)
        {
            homePageFragment = new HomePageFragment();
            // The fragment entries all use replace together with addToBackStack(null), so each
            // switch is recorded. onBackPressed, however, pops the whole stack at once instead of
            // one entry.
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, homePageFragment,"home").commit();
        }

        else if (v == linearlayout_myreports) {
            MM_Medimarg_MyReportFragment mm_myReports = new MM_Medimarg_MyReportFragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_myReports,"reports").commit();
        } else if (v == linearlayout_myappointments) {
            MM_Medimarg_MyAppointments mm_mytests = new MM_Medimarg_MyAppointments();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_mytests,"tests").commit();
        } else if (v == linearlayout_askadoctor) {
            MM_Medimarg_MyAskadoctorQueries_Fragment mm_queries = new MM_Medimarg_MyAskadoctorQueries_Fragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_queries,"myqueries").commit();
        } else if (v == linearlayout_transactions) {
            MM_Medimarg_MyTransactionsFragment mm_mytranscations = new MM_Medimarg_MyTransactionsFragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_mytranscations,"transactions").commit();
        } else if (v == linearlayout_healthtips) {
            MM_Medimarg_HealthTips_Fragment healthTips_fragment = new MM_Medimarg_HealthTips_Fragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, healthTips_fragment,"healthtip").commit();
        } else if (v == linearlayout_profile) {
            MM_Medimarg_MyProfileFragment mm_profile_fragment = new MM_Medimarg_MyProfileFragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_profile_fragment,"profile").commit();
        } else if (v == linearlayout_logout) {
            new logouttask().execute();
        } else if (v == linearlayout_login) {
            Intent iLogin = new Intent(this, MM_Medimarg_Login.class);
            // CLEAR_TOP removes any activities above an existing login screen in this task before
            // it is shown again.
            iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            iLogin.putExtra("login", "home");
            startActivity(iLogin);
        } else if (v == linearlayout_knowledgecenter) {
            MM_Medimarg_KnowledgeCenter_Fragment mm_knowledge = new MM_Medimarg_KnowledgeCenter_Fragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_knowledge,"knowledge").commit();
        } else if (v == linearlayout_blog) {
            MM_Medimarg_Blog_ListFragment mm_blog_listFragment = new MM_Medimarg_Blog_ListFragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_blog_listFragment,"blog").commit();
        } else if (v == linearlayout_contactus) {

            startActivity(new Intent(Medimarg_MainActivity.this, MM_Medimarg_Contact_Activity.class));
        } else if (v == linearlayout_rateus) {


            // Tries the store app through a market URI first. If no app can handle it, the
            // ActivityNotFoundException leads to the web store page for the same package instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // NO_HISTORY keeps the store screen out of the history, and NEW_DOCUMENT with
                // MULTIPLE_TASK open it as a task of its own, apart from this app's task.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            } else {

                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        } else if (v == linearlayout_feedback) {
            MM_Medimarg_FeedbackFragment mm_feedback_Fragment = new MM_Medimarg_FeedbackFragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_feedback_Fragment,"feedback").commit();
        } else if (v == linearlayout_share) {
            // Shares a fixed store search link as plain text through the system chooser, so the
            // user picks the target app.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/search?q=medimarg&hl=en");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share application with"));
        } else if (v == linearlayout_about) {
            MM_Medimarg_Aboutus_Fragment mm_aboutus = new MM_Medimarg_Aboutus_Fragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mm_aboutus,"aboutus").commit();
        }else if (v == linearlayout_specialoffers) {
            MM_Medimarg_Specialoffers_fragment mmSpecialOffers = new MM_Medimarg_Specialoffers_fragment();
            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mmSpecialOffers,"offers").commit();
        } else if (v == linearlayout_inbox) {

        }
    }

    @Override
    public void onBackPressed() {
        // On the home fragment, or with nothing on the back stack (a screen opened for an
        // appointment, a report or a doctor), back works as usual and leaves the activity.
        // Anywhere else, the whole back stack is popped at once, which returns to whatever the
        // container held before the first back-stack transaction.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment instanceof HomePageFragment || getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            super.onBackPressed();
        } else
        {
            getSupportFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Only "doctor" is recognised, in any letter case. It adds the ask-a-doctor queries fragment
     * as the container's first content, without a back-stack entry.
     */
    public void gotoFragment(String cls) {
        if (cls.equalsIgnoreCase("doctor")) {
            MM_Medimarg_MyAskadoctorQueries_Fragment mm_queries = new MM_Medimarg_MyAskadoctorQueries_Fragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mm_queries,"myqueries").commit();
        }
    }

    /**
     * Sends LoginID, PatientID and TokenID to the Logout endpoint on a background thread.
     * onPostExecute then wipes the local login state without looking at the returned string.
     */
    public class logouttask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            ServiceHandler serviceHandler = new ServiceHandler();
            String newlogoutUrl = Constants.siteAddress + "ws_login.asmx/Logout";
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("LoginID", LoginPreferences.getUsername(Medimarg_MainActivity.this));
            map1.put("PatientID", LoginPreferences.getPatientid(Medimarg_MainActivity.this));
            map1.put("TokenID", LoginPreferences.getTokenId(Medimarg_MainActivity.this));
            String json = serviceHandler.makeServiceCall(newlogoutUrl, "POST", map1);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SharedPreferences pref = getSharedPreferences("logindetails", MODE_PRIVATE);
            SharedPreferences.Editor medit = pref.edit();
            medit.clear();
            medit.apply();
            // Clearing "regid" drops both stored tokens, so on the next onCreate the registration
            // without login sees its key empty and runs again.
            SharedPreferences googlecloudregistartionpreference = getSharedPreferences("regid", MODE_PRIVATE);
            googlecloudregistartionpreference.edit().clear().apply();
            LoginPreferences.clearProfilePreference(Medimarg_MainActivity.this);
            LoginPreferences.clearTokenid(Medimarg_MainActivity.this);
            LoginPreferences.clearEhrPreference(Medimarg_MainActivity.this);
            GoogleFitPreference.ClearAllData(Medimarg_MainActivity.this);
            // Restarts this activity with CLEAR_TOP and finishes the current instance, so the
            // drawer is rebuilt and shows the logged-out entries.
            Intent mainact = new Intent(Medimarg_MainActivity.this, Medimarg_MainActivity.class);
            mainact.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainact);
            Medimarg_MainActivity.this.finish();
        }
    }

    /**
     * Registration without a login: gets a token for SENDER_ID and posts it alone to
     * InsertGCMReg1. "regvalue1" is saved only when the first "Table1" row reports status Success
     * (any case), so any other result leaves the key empty and onCreate tries again on the next
     * launch.
     */
    class RegisterBackgroundWithoudLogin extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            String msg = "";
            ServiceHandler sh=new ServiceHandler();
            try {
                InstanceID instanceID = InstanceID.getInstance(Medimarg_MainActivity.this);
                // getToken blocks on the network, which is why it runs in doInBackground. An
                // IOException ends the attempt with an "Error :" message, and onPostExecute only
                // logs a fixed string, not that message.
                regid = instanceID.getToken(getString(R.string.SENDER_ID),GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                String url=Constants.siteAddress+"GCMRegistration.asmx/InsertGCMReg1";
                HashMap<String,String> params=new HashMap<String, String>();
                params.put("GCMRegID",regid);
                String jsonstr=sh.makeServiceCall(url,"POST",params);
                if(Constants.getJSONReponse(jsonstr))
                {
                    try {
                        JSONObject jsonObject=new JSONObject(jsonstr);
                        JSONArray jsonArray=jsonObject.getJSONArray("Table1");
                        if(jsonArray.length()>0)
                        {
                            if(jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("Success")) {
                                SharedPreferences pref = getSharedPreferences("regid", MODE_PRIVATE);
                                SharedPreferences.Editor medit = pref.edit();
                                medit.putString("regvalue1", regid);
                                // commit writes synchronously, which does not hold up the UI
                                // because this code runs on the background thread.
                                medit.commit();
                            }
                        }
                    } catch (JSONException e) {
                    }
                }

            } catch (IOException ex) {
                msg = "Error :" + ex.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

            LogUtils.v("registerid", "messagesent");
            if(regid.equals("")) {
            }
        }
    }
    /**
     * Registration with GCM server in background thread
     */
    class RegisterBackground extends AsyncTask<String, String, String> {
        /**
         * Same flow as RegisterBackgroundWithoudLogin, but it also sends the stored username as
         * LoginID to InsertGCMRegistrations and records success under "regvalue". onCreate starts
         * it only when a username is stored.
         */
        @Override
        protected String doInBackground(String... args) {
            String msg = "";
            ServiceHandler sh=new ServiceHandler();
            try {
                InstanceID instanceID = InstanceID.getInstance(Medimarg_MainActivity.this);
                regid = instanceID.getToken(getString(R.string.SENDER_ID),GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                String url=Constants.siteAddress+"gcmregistration.asmx/InsertGCMRegistrations";
                HashMap<String,String> params=new HashMap<String, String>();
                params.put("GCMRegID",regid);
                params.put("LoginID",LoginPreferences.getUsername(Medimarg_MainActivity.this));
                String jsonstr=sh.makeServiceCall(url,"POST",params);
                if(Constants.getJSONReponse(jsonstr))
                {
                    try {
                        JSONObject jsonObject=new JSONObject(jsonstr);
                        JSONArray jsonArray=jsonObject.getJSONArray("Table1");
                        if(jsonArray.length()>0)
                        {
                            if(jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("Success")) {
                                SharedPreferences pref = getSharedPreferences("regid", MODE_PRIVATE);
                                SharedPreferences.Editor medit = pref.edit();
                                medit.putString("regvalue", regid);
                                medit.commit();
                            }
                        }
                    } catch (JSONException e) {
                    }
                }

            } catch (IOException ex) {
                msg = "Error :" + ex.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

            LogUtils.v("registerid", "messagesent");
            if(regid.equals("")) {
            }
        }
    }

    /**
     * Loads the city list at most once per activity instance and shows it in a picker dialog. The
     * choice is saved to the "city" preferences.
     */
    private class getAllCitiesTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String res="";
            // A non-empty cache returns "data" straight away. Otherwise the server's "AllCities"
            // array fills arraycities and "success" is returned. An empty result, from a failed
            // response check or a JSON error, tells onPostExecute to show nothing.
            if(arraycities!=null && arraycities.size()>0)
            {
                res="data";
            }else {
                String mUrl = Constants.siteAddress + "ws_login.asmx/GetAllCities";
                ServiceHandler handler = new ServiceHandler();
                try {
                    String jString = handler.makeServiceCall(mUrl, "POST", null);
                    if (Constants.getReponse(jString)) {
                        JSONObject jsonObject = new JSONObject(jString);
                        JSONArray jarray = jsonObject.getJSONArray("AllCities");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("cn", jchildobject.getString(DB_Utils.KEY_CITYNAME));
                            map.put("cid", jchildobject.getString(DB_Utils.KEY_CITYID));
                            arraycities.add(map);
                        }
                        res="success";
                    }
                } catch (JSONException e) {
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // The dialog is built only when there is a non-empty result and a non-empty list.
            if(!res.isEmpty()) {
                if(arraycities!=null && arraycities.size()>0)
                {
                    final Dialog dialog = new Dialog(Medimarg_MainActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialoglistviewwithoktwo);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
                    TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                    ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
                    tv_showtitle.setText("Choose city");
                    tv_showtitle.setBackgroundColor(getResources().getColor(R.color.metro_darkorange));
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // SimpleAdapter binds each map's "cn" value to text1 in the same order as
                    // arraycities, so the clicked position indexes straight into arraycities in
                    // the handler below.
                    String fromwhere[] = new String[]{"cn"};
                    int to[] = new int[]{android.R.id.text1};
                    SimpleAdapter adapter = new SimpleAdapter(Medimarg_MainActivity.this, arraycities, R.layout.simple_list_item_1, fromwhere, to);
                    lv_list.setAdapter(adapter);
                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            tv_city.setText(arraycities.get(position).get("cn"));
                            // The file is cleared before writing, so only the chosen "city" id and
                            // "cityname" remain. onCreate reads "cityname" back to restore the
                            // label on the next launch.
                            getSharedPreferences("city", MODE_PRIVATE).edit().clear().commit();
                            SharedPreferences.Editor medit = getSharedPreferences("city", MODE_PRIVATE).edit();
                            medit.putString("city", arraycities.get(position).get("cid"));
                            medit.putString("cityname", arraycities.get(position).get("cn"));
                            medit.commit();
                        }
                    });
                    // Any exception from show is ignored, because the task can finish after the
                    // activity has already gone.
                    try {
                        dialog.show();
                    } catch (Exception e) {

                    }
                }
            }
            super.onPostExecute(res);
        }
    }

}
