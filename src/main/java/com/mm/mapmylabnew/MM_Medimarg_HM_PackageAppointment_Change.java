/*
 * Lists a patient's health monitoring package transactions and lets the patient move an
 * appointment date. onCreate binds the views and sends request code 1 with the patient id, token
 * and two intent extras. onResponse parses the reply into maps, and setDataToRecyclerView shows
 * them through recycelrAdapter and viewHolder. A row's Change button opens a dialog whose date
 * picker is bounded by that row's test date, and submitting sends request code 2. Its reply either
 * shows a success alert leading to Medimarg_MainActivity or shows an error snackbar. Every reply
 * path moves UI work onto the main thread with runOnUiThread.
 */
package com.mm.mapmylabnew;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both requests report back through onResponse and onFailure, and the request code tells them
 * apart: 1 loads the list and 2 changes a date.
 */
public class MM_Medimarg_HM_PackageAppointment_Change extends AppCompatActivity implements okConnection, InternetInterface {

    @Bind(R.id.recylerview)
    RecyclerView recylerview;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.toolbar1)
    Toolbar toolbar1;
    /**
     * Initialised against this activity in onCreate, and used for every error message, always
     * anchored on toolbar1.
     */
    SnackbarSingleton mSnackbarSingleton;
    /**
     * Replaced with a new instance for each request, so it only refers to the most recent call.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * Emptied and refilled on every code 1 reply, then passed itself, not a copy, to the adapter.
     */
    ArrayList<HashMap<String, Object>> arrayHmpList;
    @Bind(R.id.ll_hmpchange)
    LinearLayout ll_hmpchange;
    @Bind(R.id.fl_reports)
    LinearLayout fl_reports;
    /**
     * Holds the picked date as year-month-day for the server. It is shared by every row's dialog,
     * so only the dialog opened last can set it.
     */
    String DCCalcender = "";
    /**
     * today is created before selectdate. The date picker later overwrites today's date fields
     * with the row's test date, but both keep their time of day from onCreate.
     */
    private Calendar today, selectdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hmp_changeappointment);
        // The line after this looks up the toolbar id again and assigns the same view that binding
        // already set.
        ButterKnife.bind(this);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        arrayHmpList = new ArrayList<>();
        // Sends the list request straight away. The reply arrives through onResponse with code 1.
        getAppointmetns();
        recylerview.setLayoutManager(new LinearLayoutManager(this));
        today = Calendar.getInstance();
        selectdate = Calendar.getInstance();
    }

    public void getAppointmetns() {
        // Posting defers the call onto the view's message queue, so the spinner is switched on
        // after the current work in onCreate finishes.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientID", LoginPreferences.getPatientid(this));
        params.put("TokenID", LoginPreferences.getTokenId(this));
        // getStringExtra returns null when the launching intent lacks an extra, and the key is
        // then sent with a null value.
        params.put("HealthMonitoringPackageID", getIntent().getStringExtra("hmpid"));
        params.put("TransactionID", getIntent().getStringExtra("TransactionID"));
        // Request code 1 sends the reply to the list-parsing branch of onResponse.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_healthmonitoringpackage.asmx/GetHMPTransactionDetailsbyPatientIDandHMPID", params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void refresh() {

    }

    /**
     * Handles the toolbar's up arrow as a back press, then still returns whatever the superclass
     * reports for the item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFailure(String message, int requestcode) {
        // A null message is ignored, so the spinner keeps running in that case.
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // Disabling the layout stops any further pull-to-refresh, because the list is
                    // loaded only once, from onCreate.
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(toolbar1, message);
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // Code 1 carries the transaction list, and code 2 carries the result of a date change.
        if (requestcode == 1) {
            if (response != null) {
                try {
                    //this is json object
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    //this is json array in key GetHMPTransactionDetailsbyPatientID
                    JSONArray jsonArray = jsonObject.getJSONArray("GetHMPTransactionDetailsbyPatientID");
                    // Clearing first stops rows from an earlier reply from staying in the list.
                    arrayHmpList.clear();
                    //check for length of array and assign data to list
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayHmpList.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i)));
                        }
                    }
                    // Called even when the array is empty, so an empty reply hides the list
                    // instead of leaving the spinner running.
                    setDataToRecyclerView(arrayHmpList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed or keyless body shows this text. An IOException while reading
                    // the body only prints the trace.
                    onFailure("Unable to load appointments, please try again", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestcode == 2) {
            if (response != null) {
                String status;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // getString throws JSONException if Status is absent, which leads to the
                    // failure message below.
                    status = jsonObject.getString("Status");
                    if (status.equals("success")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MM_Medimarg_HM_PackageAppointment_Change.this);
                                builder.setMessage("Appointment date changed successfully...")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                Intent i = new Intent(MM_Medimarg_HM_PackageAppointment_Change.this, Medimarg_MainActivity.class);
                                                // CLEAR_TOP brings back an existing
                                                // Medimarg_MainActivity and closes the activities
                                                // above it, this screen included.
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);
                                            }
                                        });
                                builder.show();
                            }
                        });
                    } else {
                        // Any other Status text is shown to the user exactly as the server sent
                        // it.
                        final String finalStatus = status;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSnackbarSingleton.showErrorMessage(toolbar1, finalStatus);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Could not confirm the appointment date change, please try again", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Runs on the main thread because onResponse may be called from elsewhere. Both branches stop
     * and disable the spinner, and only a non-empty list gets an adapter and stays visible.
     */
    public void setDataToRecyclerView(final ArrayList<HashMap<String, Object>> arraydata) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arraydata != null && arraydata.size() > 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    recylerview.setAdapter(new recycelrAdapter(arraydata));
                    recylerview.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    recylerview.setVisibility(View.GONE);
                }
            }
        });
    }

    public class recycelrAdapter extends RecyclerView.Adapter<viewHolder> {
        ArrayList<HashMap<String, Object>> data;

        public recycelrAdapter(ArrayList<HashMap<String, Object>> data) {
            // Keeps the list reference it is given, so changes to arrayHmpList also reach this
            // adapter.
            this.data = data;
        }

        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row layout parameters
            // while leaving the attaching to RecyclerView.
            View view = getLayoutInflater().inflate(R.layout.hmpchangeinflator, parent, false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            holder.bindData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Holds one row's views. Each bind sets both click listeners again, so recycled holders act on
     * their current row.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_testfor)
        TextView tv_testfor;
        @Bind(R.id.tv_purchase_date)
        TextView tv_purchase_date;
        @Bind(R.id.tv_appdate)
        TextView tv_appdate;
        @Bind(R.id.tv_status)
        TextView tv_status;
        @Bind(R.id.tv_buynow)
        TextView tv_buynow;
        @Bind(R.id.tv_viewreports)
        TextView tv_viewreports;
        /**
         * Row test date as a day/month/year string. The date picker reads it at click time to set
         * its lower and upper limits.
         */
        String Testdate = "";

        public viewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Expects the keys HealthPackageName, ButtonStatus and testdate in the row map. toString
         * on a missing key throws.
         */
        public void bindData(final HashMap<String, Object> data) {
            tv_name.setText(data.get("HealthPackageName").toString());
            tv_testfor.setText("Test for : " + data.get("FirstName"));
            tv_purchase_date.setText("Purchased Date: " + data.get("TransactionDate"));
            tv_appdate.setText("Conformed Test Date : " + data.get("ConfirmedTestDate"));
            tv_status.setText("Status : " + data.get("TextStatus"));
            // ButtonStatus picks which button shows. A value other than the three checked leaves
            // both buttons as a previous bind of this recycled holder set them.
            if (data.get("ButtonStatus").equals("Pending for sample")) {
                tv_buynow.setText("Pending For Sample");
                tv_buynow.setBackgroundColor(getResources().getColor(R.color.grey_600));
                tv_buynow.setEnabled(false);
                tv_buynow.setVisibility(View.VISIBLE);
                tv_viewreports.setVisibility(View.GONE);
            } else if (data.get("ButtonStatus").equals("Change")) {
                tv_buynow.setText(data.get("ButtonStatus").toString());
                tv_buynow.setEnabled(true);
                tv_buynow.setVisibility(View.VISIBLE);
                tv_viewreports.setVisibility(View.GONE);
                tv_buynow.setBackgroundColor(getResources().getColor(R.color.red_bg));
            } else if (data.get("ButtonStatus").equals("Reports")) {
                tv_buynow.setVisibility(View.GONE);
                tv_viewreports.setVisibility(View.VISIBLE);
                tv_viewreports.setText("View Report");
            }
            // Swaps the whole list area for the reports container and puts a new report fragment
            // there under the tag "report", replacing any fragment already there.
            tv_viewreports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_hmpchange.setVisibility(View.GONE);
                    fl_reports.setVisibility(View.VISIBLE);
                    //default reports fragment
                    MM_Medimarg_MyReportFragment myfrag = new MM_Medimarg_MyReportFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_reports, myfrag, "report").commit();
                }
            });
            Testdate = data.get("testdate").toString();
            // Splitting on "/" gives day, month and year at indexes 0, 1 and 2. These are captured
            // now and parsed only when the picker is opened.
            String[] separated = Testdate.split("/");
            // Each dialog builds a fresh request. The chosen date lives in the activity-wide
            // DCCalcender, which is cleared when a dialog opens, so submitting without picking is
            // refused.
            tv_buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DCCalcender = "";
                    final Dialog mdialog = new Dialog(MM_Medimarg_HM_PackageAppointment_Change.this);
                    mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mdialog.setContentView(R.layout.dialog_hmpchangedate);
                    final TextView tv_showtitle = (TextView) mdialog.findViewById(R.id.tv_showtitle);
                    final TextView sp_selectdate = (TextView) mdialog.findViewById(R.id.sp_selectdate);
                    final TextView tv_submit = (TextView) mdialog.findViewById(R.id.tv_submit);
                    tv_showtitle.setText("Change Appointment");

                    sp_selectdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Constants.hideSoftKeyboard(getApplicationContext(), v);
                            final int mYear, mMonth, mDay;
                            // Calendar months count from zero, so a month part of "03" gives
                            // mMonth 2, and the picker opens on the test date.
                            mYear = Integer.parseInt(separated[2]);
                            mMonth = Integer.parseInt(separated[1]) - 1;
                            mDay = Integer.parseInt(separated[0]);
                            // Sets today's date fields to the test date. From here on, the before
                            // check compares against the test date, not the current day.
                            today.set(mYear, mMonth, mDay);
                            final DatePickerDialog dpd = new DatePickerDialog(MM_Medimarg_HM_PackageAppointment_Change.this,
                                    new DatePickerDialog.OnDateSetListener() {
                                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            selectdate.set(year, monthOfYear, dayOfMonth);
                                            // Choosing the test day itself passes this check,
                                            // because selectdate's time of day was taken no
                                            // earlier than today's in onCreate.
                                            if (selectdate.before(today)) {
                                                mSnackbarSingleton.showErrorMessage(toolbar1, "please select valid date");
                                            } else {
                                                // Shown as dd-MM-yyyy with zero padding: dayOfMonth
                                                // 5 and monthOfYear 2 display as "05-03-" followed
                                                // by the year.
                                                sp_selectdate.setText(
                                                        (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "-"
                                                                + ((monthOfYear + 1) < 10 ? "0" : "") + (monthOfYear + 1) + "-" + year);
                                                // Sent as yyyy-MM-dd, so the same pick becomes the
                                                // year followed by "-03-05".
                                                DCCalcender = year + "-" + ((monthOfYear + 1) < 10 ? "0" : "") + (monthOfYear + 1) + "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                                            }
                                        }
                                    }, mYear, mMonth, mDay);

                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = dateFormat.parse(Testdate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The parsed date is local midnight of the test day, so the range
                            // below runs from that midnight to exactly seven days later.
                            long millis = date.getTime();

                            // allow choosing up to one week after the test date
                            dpd.getDatePicker().setMaxDate(millis + DateUtils.WEEK_IN_MILLIS);
                            // The minimum is set after the maximum, and the two limits together
                            // keep the picker inside that window.
                            dpd.getDatePicker().setMinDate(millis);
                            dpd.show();
                        }
                    });

                    // The dialog is shown first. Its submit listener is attached right after, on
                    // the same main-thread pass, before any tap can reach it.
                    mdialog.show();

                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty date leaves the dialog open so the user can still pick one.
                            if (DCCalcender.isEmpty()) {
                                mSnackbarSingleton.showErrorMessage(toolbar1, "please select valid date");
                                return;
                            }
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("TransactionDetailID", data.get("TransactionDetailID").toString());
                            params.put("patientSelectTestDate", DCCalcender);
                            // The time slot is always sent as the fixed value "TS1". Only the date
                            // changes between requests.
                            params.put("timeslotid", "TS1");
                            params.put("PatientID", LoginPreferences.getPatientid(MM_Medimarg_HM_PackageAppointment_Change.this));
                            params.put("TokenID", LoginPreferences.getTokenId(MM_Medimarg_HM_PackageAppointment_Change.this));
                            // Request code 2 sends the reply to the date-change branch of
                            // onResponse.
                            okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_HM_PackageAppointment_Change.this, "ws_healthmonitoringpackage.asmx/UpdateAppointmentChangesforTransactionTestDetails", params, 2, MM_Medimarg_HM_PackageAppointment_Change.this);
                            okHttpConnectionClass.connectToServer();
                            // The dialog closes as soon as the request is sent, before any reply
                            // arrives. Success or failure is shown later by onResponse.
                            mdialog.dismiss();
                        }
                    });
                }
            });
        }

    }
}
