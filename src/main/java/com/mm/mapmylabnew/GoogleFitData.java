/*
 * Shows a fitness screen with body mass index, step and calorie progress, and a bar chart of step
 * history. onResume reads the stored height, weight and target steps from GoogleFitPreference. If
 * no target is stored, it fetches settings from the server (request 1), and the response opens a
 * dialog that saves settings to the server (request 2) and locally. If a target is stored and
 * Google Fit is enabled, it starts GoogleFitServiceClass, whose results arrive through the local
 * broadcast receiver; the receiver updates two ring charts, requests step history (request 3) and
 * schedules a repeating alarm. Every server call replaces okHttpConnectionClass and reports back
 * to onResponse or onFailure, which branch on the request code. The bt_yes button connects a
 * GoogleApiClient, and a successful connection marks Google Fit as enabled and swaps the prompt
 * layout for the chart layout.
 */
package com.mm.mapmylabnew;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Response;
import com.txusballesteros.widgets.FitChart;
import com.txusballesteros.widgets.FitChartValue;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleFitData extends AppCompatActivity implements View.OnClickListener, okConnection, InternetInterface {
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult to pick out
     * the authorization result.
     */
    private static final int REQUEST_OAUTH = 1;
    private static final String DATE_FORMAT = "yyyy.MM.dd HH:mm:ss";
    /**
     * Key for saving whether an authorization resolution is in progress.
     */
    private static final String AUTH_PENDING = "auth_state_pending";
    /**
     * Becomes true when a resolution activity is launched and false when onActivityResult receives
     * REQUEST_OAUTH. While it is true, a further connection failure launches no second resolution.
     */
    private boolean authInProgress = false;
    /**
     * Stays null until bt_yes is tapped or an authorization result arrives; onStop disconnects it
     * only when it is connected.
     */
    GoogleApiClient mClient;

    public static final String TAG = "BasicHistoryApi";
    Button btn_getDdailytracker, btn_getDdailytracker2;
    Toolbar toolbar1;
    /**
     * Holds the bar heights for the history chart, rebuilt from arrayFitHistoryCount on each
     * request-3 response; intializeGraph parses each entry with Float.parseFloat.
     */
    String[] stepCounts;

    /**
     * Holds settings rows from request 1. createDialog prefills from the first row, and setData
     * uses the list's size to choose googlefitID.
     */
    ArrayList<HashMap<String, Object>> arraylist;

    TextView tv_per, tv_height, tv_targetsteps, tv_mytargetsteps, tv_calorietarget, tv_caloriesburned, tv_totalsteps, tv_bmi, tv_ts, tv_actual;
    Button bt_yes;
    SnackbarSingleton mSnackbarSingleton;
    ScrollView ll2;
    LinearLayout ll1;
    ProgressBar vprogressbar;
    /**
     * The four history lists are cleared and refilled together on each request-3 response, so
     * index i in each list refers to the same server row.
     */
    ArrayList<HashMap<String, Object>> arrayFitHistory;
    ArrayList<String> arrayFitHistoryDates;
    /**
     * Holds each row's whole Stepdate string; intializeGraph reads only the first and last
     * entries, for the legend label.
     */
    ArrayList<String> arrayFitHistoryDatesfull;
    ArrayList<Object> arrayFitHistoryCount;
    /**
     * Rendered with Html.fromHtml into tv_desc, so the word Note shows in bold.
     */
    String Note = "<b>Note:</b> Zoom over on graph for detailed description";
    FloatingActionButton floatingActionButton;
    boolean isApplicationRunning;
    FitChart fitChart1, fitChart2;

    /**
     * The alarm objects are prepared in onCreate; the receiver wraps alarmintent in a
     * PendingIntent and schedules the repeating broadcast to GoogleFitReciever.
     */
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    GcmNetworkManager gcmNetworkManager;
    /**
     * Captured once in onCreate and never advanced, so every alarm the receiver schedules uses the
     * activity's creation time as its first trigger time.
     */
    Calendar cal;
    Intent alarmintent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_googlefitdata);
        // Fills the @Bind field mChart through GoogleFitData$$ViewBinder. It must follow
        // setContentView so that chart1 exists in the layout.
        ButterKnife.bind(this);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        gcmNetworkManager = GcmNetworkManager.getInstance(this);
        cal = Calendar.getInstance();
        alarmintent = new Intent(this, GoogleFitReciever.class);
        vprogressbar = (ProgressBar) findViewById(R.id.vprogressbar);
        tv_per = (TextView) findViewById(R.id.tv_per);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_targetsteps = (TextView) findViewById(R.id.tv_targetsteps);
        tv_mytargetsteps = (TextView) findViewById(R.id.tv_mytargetsteps);
        tv_calorietarget = (TextView) findViewById(R.id.tv_calorietarget);
        tv_caloriesburned = (TextView) findViewById(R.id.tv_caloriesburned);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (ScrollView) findViewById(R.id.ll2);
        tv_bmi = (TextView) findViewById(R.id.tv_bmi);
        tv_actual = (TextView) findViewById(R.id.tv_actual);
        bt_yes = (Button) findViewById(R.id.bt_yes);
        fitChart1 = (FitChart) findViewById(R.id.fitChart1);
        fitChart2 = (FitChart) findViewById(R.id.fitChart2);
        // The shared snackbar helper is initialised with this activity before onFailure uses it to
        // show errors.
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        // Both clicks go to onClick, which tells the two views apart by object identity.
        floatingActionButton.setOnClickListener(this);
        bt_yes.setOnClickListener(this);
        /***
         * target settings received from getTargetData
         */
        arraylist = new ArrayList<HashMap<String, Object>>();
        /***
         * to store date,steps for graph
         */
        arrayFitHistory = new ArrayList<HashMap<String, Object>>();
        // These lists are created once here and afterwards only cleared and refilled, so the
        // handlers can add to them without null checks.
        arrayFitHistoryDates = new ArrayList<String>();

        arrayFitHistoryCount = new ArrayList<Object>();
        arrayFitHistoryDatesfull = new ArrayList<String>();
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc.setText(Html.fromHtml(Note));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isApplicationRunning = true;
        tv_actual.setVisibility(View.GONE);
        // Throughout this class, indexes 0, 1 and 2 of getTargetData are read as height, weight
        // and target steps. A stored 0 is shown as an empty string rather than as "0".
        tv_height.setText("Height: " + String.valueOf(GoogleFitPreference.getTargetData(this, 0) == 0 ? "" : GoogleFitPreference.getTargetData(this, 0)) + " , Weight: " + String.valueOf(GoogleFitPreference.getTargetData(this, 1) == 0 ? "" : GoogleFitPreference.getTargetData(this, 1)));
        tv_targetsteps.setText("Target Steps: " + String.valueOf(GoogleFitPreference.getTargetData(this, 2) == 0 ? "" : GoogleFitPreference.getTargetData(this, 2)));

        /**
         *registerReceiver to activity for background data(steps)
         */
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Only LocalBroadcastManager broadcasts with the action "com.googlefitexample" reach the
        // receiver, and only between onResume and onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.googlefitexample"));

        /**
         *updating bmi data
         */
        setBmi(GoogleFitPreference.getTargetData(this, 0), GoogleFitPreference.getTargetData(this, 1));

        /**
         * checking is google fit authenticated or not
         */
        if (GoogleFitPreference.checkIfGoogleFitEnabled(this)) {
            /**
             * making login layout invisible and graph layout visible
             */
            ll1.setVisibility(View.GONE);
            // ll1 holds the prompt with bt_yes and ll2 holds the charts; each branch shows exactly
            // one of the two.
            ll2.setVisibility(View.VISIBLE);
        } else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
        }

        /**
         * getting target data from server
         */
        if (!GoogleFitPreference.checkIfTargetSet(this)) {
            // With no target stored, the server settings are fetched first; the response opens the
            // setup dialog, and the service starts only when the dialog's save calls onResume
            // again with a target in place.
            getTargetData();
        } else {
            if (GoogleFitPreference.checkIfGoogleFitEnabled(this)) {
                // The service is started with the extra from=service; its step and calorie figures
                // come back through the receiver registered above.
                Intent intent = new Intent(this, GoogleFitServiceClass.class);
                intent.putExtra("from", "service");
                startService(intent);
            }

        }


    }

    /**
     * Refresh action from the menu. This no-argument method shares the name startService, but the
     * inner call resolves to Context.startService(Intent).
     */
    public void startService() {
        Toast.makeText(this, "Refreshing", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, GoogleFitServiceClass.class);
        intent.putExtra("from", "service");
        startService(intent);
    }


    @Override
    protected void onStop() {
        super.onStop();
        isApplicationRunning = false;
        /**
         * Unregister the broadcast receiver
         */
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // The client exists only after a connection attempt, so both the null check and the
        // connected check are needed before disconnecting.
        if (mClient != null && mClient.isConnected()) {
            mClient.disconnect();
        }
        /**
         * cancel okhttpclient call
         */
        if (okHttpConnectionClass != null) {
            // Cancels only the most recent request, because each request method overwrites
            // okHttpConnectionClass and earlier requests are no longer held.
            okHttpConnectionClass.cancelRequest();
        }
    }


    @Override
    public void onClick(View view) {
        // The floating button re-fetches the settings; the response ends by opening the dialog, so
        // the user can edit height, weight and target.
        if (view == floatingActionButton) {
            getTargetData();
        } else if (view == bt_yes) {
            // Each tap builds a new client and starts a new connection attempt.
            buildFitnessClient();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns to the previous screen and menu_fit starts a refresh. In both cases super
        // is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_fit) {
            startService();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    * server requests
    *  */
    public void getTargetData() {
        // Request code 1 tells onResponse to parse the GetGooglefitsettingByPatientID array into
        // arraylist.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("PatientID", LoginPreferences.getPatientid(this));
        okHttpConnectionClass = new OkHttpConnectionClassTwo(this, "ws_googlefit.asmx/GetGooglefitsettingByPatientID", formEncodingBuilder, 1);
        okHttpConnectionClass.connectToServer();
    }

    public void getDataFromFit() {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("PatientID", LoginPreferences.getPatientid(this));
        // Request code 3 tells onResponse to rebuild the history lists and redraw the bar chart.
        okHttpConnectionClass = new OkHttpConnectionClassTwo(this, "ws_googlefit.asmx/GetGooglefitStepsByPatientID", formEncodingBuilder, 3);
        okHttpConnectionClass.connectToServer();
    }

    public void setData(String Height, String Weight, String Targetsteps) {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("PatientID", LoginPreferences.getPatientid(this));
        formEncodingBuilder.add("Weight", Weight);
        formEncodingBuilder.add("Height", Height);
        formEncodingBuilder.add("targetStep", Targetsteps);
        // Sends 0 when no settings row has ever been loaded into arraylist and 1 otherwise. An
        // empty request-1 answer leaves arraylist unchanged, so earlier rows still count.
        if (arraylist.size() == 0) {
            formEncodingBuilder.add("googlefitID", "0");
        } else {
            formEncodingBuilder.add("googlefitID", "1");
        }
        // Request code 2 makes onResponse show a success or failure toast based on the Status
        // field.
        okHttpConnectionClass = new OkHttpConnectionClassTwo(GoogleFitData.this, "ws_googlefit.asmx/InsertandUpdateGoogleFitSettings", formEncodingBuilder, 2);
        okHttpConnectionClass.connectToServer();
    }


    /**
     * setting target dialog
     */
    public void createDialog() {
        // A new dialog is built on each call; the three fields are final so the click listener can
        // read them.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_adddetails);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final EditText et_height = (EditText) (dialog.findViewById(R.id.et_height));
        final EditText et_weight = (EditText) (dialog.findViewById(R.id.et_weight));
        final EditText et_estimatedsteps = (EditText) (dialog.findViewById(R.id.et_estimatedsteps));
        // Prefills from the first settings row when one is loaded; otherwise the fields start
        // blank.
        if (arraylist.size() != 0) {
            et_height.setText(arraylist.get(0).get("Height").toString());
            et_weight.setText(arraylist.get(0).get("Weight").toString());
            et_estimatedsteps.setText(arraylist.get(0).get("targetStep").toString());
        } else {
            et_height.setText("");
            et_weight.setText("");
            et_estimatedsteps.setText("");
        }
        TextView tv_add = (TextView) (dialog.findViewById(R.id.tv_add));
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order, only the first empty field gets an error, and the
                // dialog stays open until all three are filled.
                if (TextUtils.isEmpty(et_height.getText().toString().trim())) {
                    et_height.setError("enter height");
                } else if (TextUtils.isEmpty(et_weight.getText().toString().trim())) {
                    et_weight.setError("enter weight");
                } else if (TextUtils.isEmpty(et_estimatedsteps.getText().toString().trim())) {
                    et_estimatedsteps.setError("enter target steps");
                } else {
                    dialog.dismiss();
                    // setData sends the trimmed text as typed, so an entry of "172.6" reaches the
                    // server unchanged while 173 is stored locally by the next call.
                    setData(et_height.getText().toString().trim(), et_weight.getText().toString().trim(), et_estimatedsteps.getText().toString().trim());
                    // Decimal values are rounded to whole numbers before being stored. The
                    // check above only rejects empty fields. The values are sent to the server
                    // before being stored locally.
                    GoogleFitPreference.setTargetPref(GoogleFitData.this, (int) Math.round(Double.parseDouble(et_height.getText().toString().trim())), (int) Math.round(Double.parseDouble(et_weight.getText().toString().trim())), (int) Math.round(Double.parseDouble(et_estimatedsteps.getText().toString().trim())));
                    // Calls onResume directly to refresh the labels and BMI and to start the
                    // service, now that a target is set. onResume removes any earlier
                    // registration of the receiver before registering it.
                    onResume();
                }

            }
        });
        dialog.show();
    }

    private void buildFitnessClient() {
        // The client requests the History, Recording and Sensors APIs together with the activity
        // write scope; the user is asked to authorize it through the failure listener below.
        mClient = new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.RECORDING_API)
                .addApi(Fitness.SENSORS_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {

                            @Override
                            public void onConnected(Bundle bundle) {
                                // On connection the steps run in this order: mark Google Fit
                                // enabled, store the user row, set the uid flag, start the
                                // service, then switch the layouts.
                                Log.i(TAG, "Connected!!!");
                                /**
                                 * mark google fit as enabled
                                 */
                                GoogleFitPreference.setGoogleFitEnabled(GoogleFitData.this);
                                /**
                                 * Insert user id to sqlite
                                 */
                                ContentValues values = new ContentValues();
                                // The logged-in username is stored under MAINUSERID by inserting
                                // it through GoogleFitContentProvider.USERURI.
                                values.put(GoogleFitDatabase.MAINUSERID, LoginPreferences.getUsername(GoogleFitData.this));
                                ContentResolver resolver = getContentResolver();
                                Uri uri = GoogleFitContentProvider.USERURI;
                                resolver.insert(uri, values);
                                /**
                                 * set shared prefernceces uid true
                                 */
                                getSharedPreferences("uid", Context.MODE_PRIVATE).edit().putBoolean("uid", true).commit();

                                /**
                                 * start service for fetching steps from google fit
                                 */
                                Intent intent = new Intent(GoogleFitData.this, GoogleFitServiceClass.class);
                                // The enabled flag, the user row and the uid flag (written with
                                // commit, which is synchronous) are all in place before the
                                // service is started.
                                intent.putExtra("from", "service");
                                startService(intent);

                                /**
                                 * making login layout invisible and graph layout visible
                                 */
                                ll1.setVisibility(View.GONE);
                                // This is the same layout switch onResume makes when Google Fit is
                                // already enabled.
                                ll2.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                // If your connection to the sensor gets lost at some point,
                                // you'll be able to determine the reason and react to it here.
                                if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Log.i(TAG, "Connection lost.  Cause: Network Lost.");
                                } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
                                }
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            // Called whenever the API client fails to connect.
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                Log.i(TAG, "Connection failed. Cause: " + result.toString());
                                // Failures with no resolution show the Play Services error dialog
                                // with request code 0, which onActivityResult ignores because it
                                // handles only REQUEST_OAUTH.
                                if (!result.hasResolution()) {
                                    // Show the localized error dialog
                                    GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                                            GoogleFitData.this, 0).show();
                                    return;
                                }
                                // The failure has a resolution. Resolve it.
                                // Called typically when the app is not yet authorized, and an
                                // authorization dialog is displayed to the user.
                                if (!authInProgress) {
                                    // The flag is set before launching, so failure callbacks that
                                    // arrive while the authorization screen is open do not launch
                                    // another one.
                                    try {
                                        Log.i(TAG, "Attempting to resolve failed connection");
                                        authInProgress = true;
                                        result.startResolutionForResult(GoogleFitData.this, REQUEST_OAUTH);
                                    } catch (IntentSender.SendIntentException e) {
                                        Log.e(TAG, "Exception while starting resolution activity", e);
                                    }
                                }
                            }
                        }
                )
                .build();
        // Connect to the fitness client.
        mClient.connect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only logs; the connection starts from bt_yes or from an authorization result.
        Log.i(TAG, "Connecting...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An authorization result clears the flag whether it was accepted or cancelled. On
        // RESULT_OK the client is built if missing, or reconnected when it is neither connecting
        // nor connected.
        if (requestCode == REQUEST_OAUTH) {
            authInProgress = false;
            // Make sure the app is not already connected or attempting to connect
            if (resultCode == RESULT_OK) {
                if (mClient == null) {
                    buildFitnessClient();
                } else if (!mClient.isConnecting() && !mClient.isConnected()) {
                    mClient.connect();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores authInProgress under AUTH_PENDING in the saved state bundle.
        outState.putBoolean(AUTH_PENDING, authInProgress);
    }

    /**
     * date
     */
    public String getDate() {
        // Gives the current date as two-digit day, two-digit month and four-digit year, separated
        // by dashes, in the default time zone.
        SimpleDateFormat fmt1 = new SimpleDateFormat("dd-MM-yyyy");
        Date mdate = new Date();
        String date = fmt1.format(mdate);
        return date;
    }

    public String getTime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        // Pads single digits with a leading zero, so 9 hours and 5 minutes gives "09:05" and 14:30
        // is left as it is.
        return (hour < 10 ? "0" + hour : hour) + ":" + (minutes < 10 ? "0" + minutes : minutes);
    }

    /**
     * setting bmi (body mass index)
     */

    public void setBmi(int ht, int wt) {
        // Nothing is shown when either value is 0 or negative, for example before a target is set,
        // so tv_bmi keeps its earlier text.
        if (ht > 0 && wt > 0) {
            // Computes wt * 10000 / ht², which is kg per square metre when height is in
            // centimetres. For example, ht 170 and wt 65 give height2 289.0, then 0.2249 * 100 =
            // 22.49, which rounds to 22.
            float height2 = (ht * ht) / 100.0f;
            float bmi = Math.round((wt / height2) * 100);
            // A BMI of 16 or below is reported as severe underweight.
            if (bmi <= 16) {
                tv_bmi.setText("Severe Under Weight: " + bmi + "\n(Normal Weight: >18.5 && value <= 25 )");
                tv_bmi.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mood_dull, 0, 0, 0);
            } else if (bmi > 16 && bmi <= 18.5) {
                tv_bmi.setText("Under Weight: " + bmi + "\n(Normal Weight: >18.5 && value <= 25 )");
                tv_bmi.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mood_dull, 0, 0, 0);
            } else if (bmi > 18.5 && bmi <= 25) {
                tv_bmi.setText("Normal Weight: " + bmi);
                tv_bmi.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mood_happy, 0, 0, 0);
            } else if (bmi > 25 && bmi <= 30) {
                tv_bmi.setText("Over Weight: " + bmi + "\n(Normal Weight: >18.5 && value <= 25 )");
                tv_bmi.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mood_dull, 0, 0, 0);
            } else if (bmi > 30 && bmi <= 40) {
                tv_bmi.setText("Obesity: " + bmi + "\n(Normal Weight: >18.5 && value <= 25 )");
                tv_bmi.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mood_dull, 0, 0, 0);
            } else if (bmi > 40 && bmi <= 50) {
                tv_bmi.setText("Morbid Obesity: " + bmi + "\n(Normal Weight: >18.5 && value <= 25 )");
                tv_bmi.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mood_dull, 0, 0, 0);
            } else if (bmi > 50) {
                tv_bmi.setText("Super Obesity: " + bmi + "\n(Normal Weight: >18.5 && value <= 25 )");
                tv_bmi.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mood_dull, 0, 0, 0);
            }
        }
    }


    /**
     * broadcast to get service data
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "data" extra are ignored and leave the screen unchanged.
            boolean hasData = intent.hasExtra("data");
            try {

                if (hasData) {
                    // The payload is a JSON object whose "steps" and "calories" fields are read as
                    // strings and parsed as ints.
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("data"));
                    // The calorie estimate is steps * 0.05, truncated to an int; for example, 4321
                    // steps give 216.05, shown as 216.
                    int calories = (int) (Integer.parseInt(jsonObject.getString("steps")) * 0.05);
                    int calorie = 0;
                    if (!jsonObject.getString("calories").equals("0")) {
                        calorie = Integer.parseInt(jsonObject.getString("calories")) - calories;
                    }
                    // The value shown is the step-based estimate, not the payload's "calories"
                    // field.
                    tv_caloriesburned.setText(Html.fromHtml("Calories burned<br>" + calories));
                    int steptarget = GoogleFitPreference.getTargetData(GoogleFitData.this, 2);
                    int steps = Integer.parseInt(jsonObject.getString("steps"));
                    tv_per.setText(Html.fromHtml("Step Count<br>" + steps));
                    tv_mytargetsteps.setText("Step Target: " + steptarget);
                    // The calorie target uses the same 0.05 factor; a target of 6000 steps gives
                    // 300.0, shown as 300 after Math.round.
                    float todaycalorie = (float) ((steptarget) * 0.05);
                    tv_calorietarget.setText("Calorie Target: " + Math.round(todaycalorie));
                    fitChart1.setMinValue(0f);
                    // The ring's maximum is the step target. The single value is red below the
                    // target and green at or above it, so 6000 of 6000 steps is green.
                    fitChart1.setMaxValue(steptarget);
                    Collection<FitChartValue> values = new ArrayList<>();
                    if (steps < steptarget) {
                        values.add(new FitChartValue((float) steps, Color.RED));
                    } else if (steps > steptarget) {
                        values.add(new FitChartValue((float) steps, Color.GREEN));
                    } else if (steps == steptarget) {
                        values.add(new FitChartValue((float) steps, Color.GREEN));
                    }
                    fitChart1.setValues(values);
                    fitChart2.setMinValue(0f);
                    fitChart2.setMaxValue(todaycalorie);
                    Collection<FitChartValue> values2 = new ArrayList<>();
                    // The calorie ring follows the same rule, comparing the truncated int against
                    // the float target; 216 against 300.0 is red.
                    if (calories < todaycalorie) {
                        values2.add(new FitChartValue((float) calories, Color.RED));
                    } else if (calories == todaycalorie) {
                        values2.add(new FitChartValue((float) calories, Color.GREEN));
                    } else if (calories > todaycalorie) {
                        values2.add(new FitChartValue((float) calories, Color.GREEN));
                    }
                    fitChart2.setValues(values2);
                    /**
                     * getting step history for the graph
                     */
                    getDataFromFit();

                    // The same request code 0 and the same intent give the same PendingIntent on
                    // every broadcast, so setRepeating replaces the earlier alarm instead of
                    // adding another. The alarm repeats every 60000 ms and RTC_WAKEUP wakes the
                    // device.
                    pendingIntent = PendingIntent.getBroadcast(GoogleFitData.this, 0, alarmintent, 0);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 60000, pendingIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Holds the latest request so that onStop can cancel it; each request method replaces it.
     */
    private OkHttpConnectionClassTwo okHttpConnectionClass;

    @Override
    public void onFailure(final String errorMessage, int requestcode) {
        // The error snackbar is posted with runOnUiThread and anchored on toolbar1, whichever
        // thread reports the failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSnackbarSingleton.showErrorMessage(toolbar1, errorMessage);
            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // Branches on the request code given when the request was created: 1 for settings, 2 for
        // saving, 3 for history.
        if (requestcode == 1) {
            try {
                JSONObject jObj = new JSONObject(response.body().string());
                JSONArray jsonArray = jObj.getJSONArray("GetGooglefitsettingByPatientID");
                // Rows replace arraylist only when the server returns at least one, so an empty
                // answer keeps any earlier rows.
                if (jsonArray.length() > 0) {
                    arraylist.clear();
                    int lengatharray = jsonArray.length();
                    for (int i = 0; i < lengatharray; i++) {
                        JSONObject jchildobject = jsonArray.getJSONObject(i);
                        arraylist.add(ConvertingJsonData.convertJsonToHashmap(jchildobject));
                        // One dialog is posted per row inside the loop, and each one reads
                        // arraylist.get(0) when it runs.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createDialog();
                            }
                        });
                    }
                } else {
                    // With no rows, the dialog opens prefilled from any earlier rows, or blank if
                    // none were ever loaded.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createDialog();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        } else if (requestcode == 2) {
            if (response != null) {
                try {
                    // The body is read off the UI thread, and only the toast is posted; Status is
                    // compared with "True" ignoring case.
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                    Toast.makeText(GoogleFitData.this, "Step count updated successfully..", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(GoogleFitData.this, "Failed to update,please try again later..", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        } else if (requestcode == 3) {
            if (response != null) {
                try {
                    JSONObject jObj = new JSONObject(response.body().string());
                    JSONArray jsonArray = jObj.getJSONArray("GetGooglefitStepsByPatientID");
                    // The lists are cleared before the length check, so an empty answer removes
                    // the old history, but the chart is not redrawn and keeps its earlier bars.
                    arrayFitHistory.clear();
                    arrayFitHistoryDates.clear();
                    arrayFitHistoryDatesfull.clear();
                    arrayFitHistoryCount.clear();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayFitHistory.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i)));
                            String dateSplit = (String) jsonArray.getJSONObject(i).get("Stepdate");
                            // The x label is the text before the first '-' of Stepdate; a value
                            // with no '-' is kept whole.
                            String date = dateSplit.split("-")[0];
                            arrayFitHistoryDatesfull.add(String.valueOf(jsonArray.getJSONObject(i).get("Stepdate")));
                            arrayFitHistoryDates.add(date);
                            arrayFitHistoryCount.add(jsonArray.getJSONObject(i).get("StepCount"));
                            // stepCounts is rebuilt on each pass, so after the loop it holds every
                            // count. toArray into String[] throws ArrayStoreException if any
                            // StepCount is not a String.
                            stepCounts = new String[arrayFitHistoryCount.size()];
                            stepCounts = arrayFitHistoryCount.toArray(stepCounts);
                        }
                    }

                    // The chart is drawn only when at least one row was loaded, which
                    // intializeGraph needs for its legend label.
                    if (arrayFitHistory != null) {
                        if (arrayFitHistory.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    intializeGraph();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Formats with grouping and one decimal place; 1234.5 becomes "1,234.5" and 7 becomes "7.0".
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###,##0.0"); // use one decimal
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    @Bind(R.id.chart1)
    BarChart mChart;

    /**
     * Draws the step history bar chart. The x labels come from arrayFitHistoryDates and the bar
     * heights from stepCounts, matched by index. The list must not be empty because of the legend
     * text.
     */
    public void intializeGraph() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        ValueFormatter custom = new MyValueFormatter();
        YAxis leftAxis = mChart.getAxisLeft();
        // Both y axes use five labels, the same formatter and 15 percent extra space above the
        // highest bar.
        leftAxis.setLabelCount(5);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(5);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(6f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        ArrayList<String> xVals = new ArrayList<String>();
        // x labels are copied in server order, so label i names bar i.
        for (int i = 0; i < arrayFitHistoryDates.size(); i++) {
            xVals.add(arrayFitHistoryDates.get(i));
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < stepCounts.length; i++) {
            // Each bar's x index is its position i, which pairs it with xVals.get(i).
            yVals1.add(new BarEntry(Float.parseFloat(stepCounts[i]), i));
        }
        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "From :" + arrayFitHistoryDatesfull.get(0) + " to :" + arrayFitHistoryDatesfull.get(arrayFitHistoryDatesfull.size() - 1));
        // 85 percent of each bar slot is left as space, which keeps the bars narrow.
        set1.setBarSpacePercent(85f);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        set1.setColor(getResources().getColor(R.color.red_300));
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        // Value labels on both y axes are hidden even though the formatter is set; the x labels
        // and the legend stay visible.
        mChart.getAxisLeft().setDrawLabels(false);
        mChart.getAxisRight().setDrawLabels(false);
        mChart.getXAxis().setDrawLabels(true);
        mChart.getLegend().setEnabled(true);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getXAxis().setDrawGridLines(true);
        mChart.setDrawGridBackground(false);
        // Keeps the chart zoomed to at least twice its width horizontally, which is why the note
        // on screen asks the user to zoom.
        mChart.getViewPortHandler().setMinimumScaleX(2f);
        mChart.setDescription("");
        mChart.setNoDataTextDescription("No data Available");
        // Both axes animate over 2000 ms, and setData comes last, after every axis and legend
        // setting is in place.
        mChart.animateXY(2000, 2000);
        mChart.setData(data);

    }
}
