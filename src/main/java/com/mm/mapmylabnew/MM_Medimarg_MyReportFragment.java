/*
 * Loads the previous reports for the patient id kept in LoginPreferences, shows them in a list,
 * and lets the user open a report or share it with a doctor. Loading runs through
 * OkHttpConnectionClass with request code 1, and onResponse streams the MyReports array into maps
 * that recyclerAdapter and myViewHolder render. Sharing is a chain: a row's share click saves that
 * row's test ids in fields, the doctor list is shown from cache or fetched with request code 2, a
 * picked doctor opens a confirm dialog, and senReportToDoctor posts the share in the background.
 * Network callbacks hand all view work to the UI thread through runOnUiThread.
 */
package com.mm.mapmylabnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.GlobalActivityResultCodes;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements okConnection for onResponse and onFailure, which both request types report to with
 * their request code, and InternetInterface for refresh.
 */
public class MM_Medimarg_MyReportFragment extends Fragment implements okConnection,InternetInterface{

    /**
     * Ids of the report whose share link was tapped last; they must survive the asynchronous
     * doctor fetch, because the doctor dialog's item click reads them only later.
     */
    String temptestid, tempprevioustestid;


    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * arrayList holds the rows recyclerAdapter reads by position; doctorslist caches the doctors
     * fetched for sharing, so later share clicks can skip the request while it is non-empty.
     */
    ArrayList<HashMap<String,String>> arrayList,doctorslist;
    /**
     * Points at the newest request only: getDoctorsList replaces the report request's instance, so
     * onDestroyView calls cancelRequest on just the latest one.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * Kept as a field so the OK and Cancel listeners in showAlertDialog can dismiss the dialog
     * that is built only after them.
     */
    private AlertDialog alert;

    InternetInterface internetInterface;
    private SnackbarSingleton mSnackbarView;
    private okConnection mOkConnection;
    /**
     * KEY_ constants are field names in each GetDoctorsInfo object and also the map keys;
     * showdialog reads the same names as string literals, so changing one means changing both.
     */
    private static final String KEY_PATIENTDOCTORID = "PatientDoctorID";
    private static final String KEY_PATIENTDOCTORNAME = "DoctorName";
    private static final String KEY_EMAIL = "Email";
    /**
     * Report constants serve three roles: JSON field names matched case-insensitively while
     * parsing, keys of each row map, and parameter names for the share request.
     */
    private static final String REPORT_PATIENTID = "PatientID";
    private static final String REPORT_CONFIRMEDTESTDATE = "ConfirmedTestDate";
    private static final String REPORT_LSTUPDATED = "LastUpdated";
    private static final String REPORT_TRANSACTIONTESTID = "TransactionTestID";
    private static final String REPORT_PATIENTPREVIOUSTESTID = "PatientpreviousTestid";
    private static final String REPORT_FIRSTNAME = "FirstName";
    private static final String REPORT_REPORTEDON = "reportedon";
    private static final String REPORT_REMARKS = "Remarks";
    private static final String REPORT_REPORTDETAILS = "Reportdetails";
    private static final String REPORT_REPORTDOWNLOADID = "DownloadID";
    private static final String REPORT_REPORTDOWNLOADNAME = "DownloadName";
    private static final String REPORT_REPORTDOWNLOADTYPE = "Downloadtype";
    private static final String REPORT_REPORTDOWNLOADURL = "DownloadUrl";
    private static final String REPORT_CREATEDON = "CreatedOn";


    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;

    @Bind(R.id.tvclick)
    TextView tvclick;
/**
 * Set from the add-doctor screen's result; while true, share clicks refetch doctors even when
 * doctorslist is already filled.
 */
private boolean isDoctorListUpdated = false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The snackbar comes from SnackbarSingleton.getInstance, so it is dismissed when this
        // fragment detaches or stops rather than kept showing.
        if (mSnackbarView != null) {
            mSnackbarView.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(getActivity(),"Reports");
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(getActivity());
        if (mSnackbarView != null) {
            mSnackbarView.dismiss();
        }
    }

    /**
     * Cancels any request still running when the view goes, which a new view loads again; a
     * stopped screen keeps its request, as nothing reloads it on return.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu is never called and the add-report
        // item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.addreports, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item and the tvclick link start the same add-report screen with
        // REPORT_ADDREPORT, so one onActivityResult branch reloads the list for both.
        if (item.getItemId() == R.id.menu_addreport) {
            Intent intent = new Intent(getActivity(), HealthRecords_AddReport.class);
            startActivityForResult(intent, GlobalActivityResultCodes.REPORT_ADDREPORT);

        }
        return super.onOptionsItemSelected(item);
    }

    public MM_Medimarg_MyReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mm_myreports, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must happen first: every bound field used below is null until ButterKnife
        // assigns it from this view.
        ButterKnife.bind(this, view);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivnodata.setImageResource(R.mipmap.noreporticon);
        tvnodata.setText("No reports available");

        tvclick.setText("Add report");

        mSnackbarView = SnackbarSingleton.getInstance();
        // The shared snackbar is initialised with this fragment here, before onFailure or
        // showDoctorsError can call showErrorMessage on it.
        mSnackbarView.init(this);

        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HealthRecords_AddReport.class);
                startActivityForResult(intent, GlobalActivityResultCodes.REPORT_ADDREPORT);

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both lists are created before the first request, since the report branch may keep
        // arrayList unchanged and the doctors branch clears and fills doctorslist in place.
        arrayList = new ArrayList<>();
        doctorslist = new ArrayList<>();
        getDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Toolbar) (getActivity().findViewById(R.id.toolbar1))).setTitle("My reports");
    }

    /**
     * Starts a report load; onResponse receives its result under request code 1, and onFailure
     * stops the spinner if it fails.
     */
    public void getDataFromServer() {
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                /**
                 * Showing Swipe Refresh animation on activity create
                 * As animation won't start on onCreate, post runnable is used
                 */
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<>();

        // Only the patient id is sent; the response is read as a JSON object holding a MyReports
        // array.
        params.put(REPORT_PATIENTID, LoginPreferences.getPatientid(getActivity()));
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_myreports.asmx/GetPatientPreviousReports", params, 1, this);
        okHttpConnectionClass.connectToServer();

    }

    public void getDoctorsList() {
        HashMap<String, String> params = new HashMap<>();

        params.put(REPORT_PATIENTID, LoginPreferences.getPatientid(getActivity()));
        params.put("RelationID", "1");
        params.put("TokenID", LoginPreferences.getTokenId(getActivity()));
        // Request code 2 routes the answer to the doctor branch of onResponse, which shows the
        // picker; RelationID is always sent as "1".
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_ehr.asmx/GetDoctorsInfo", params, 2, this);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Builds the doctor picker: null data shows a single inert "No data available" row, otherwise
     * one row per doctor name, and picking one closes the picker and asks for confirmation using
     * the ids saved by the last share click.
     */
    public void showdialog(final ArrayList<HashMap<String, String>> data) {
        final Dialog dialog = new Dialog(getActivity());
        /** "Removing the title for the Dialog" **/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** Setting Dialog layout **/
        dialog.setContentView(R.layout.customdialogwithadddoctor);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_set);
        /** Finding Imageview from Dialog layout **/
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView tv_adddocotor = (TextView) dialog.findViewById(R.id.tv_adddocotor);
        tv.setText("Select doctor");
        ListView lv;

        lv = (ListView) dialog.findViewById(R.id.lv_list);
        // onResponse passes null when the server's doctor array is empty, so an empty list never
        // reaches here from that path.
        if (data == null) {
            String[] val = new String[]{"No data available"};

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_list_item_1,
                            val);

            lv.setAdapter(adapter);
            // The placeholder row gets a listener that does nothing, so tapping it leaves the
            // dialog open.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                }
            });

        } else {
            // SimpleAdapter copies each map's DoctorName value into R.id.title of the row layout;
            // the other keys are used only on click.
            String[] from = {"DoctorName"};

            int[] to = {R.id.title};

            SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.textviewwithrightarrow, from, to);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    dialog.dismiss();
                    // data.get(position) matches the clicked row because the adapter was built
                    // from the same list.
                    showAlertDialog(LoginPreferences.getPatientid(getActivity()), temptestid, tempprevioustestid, data.get(position).get("PatientDoctorID"),data.get(position).get("DoctorName"),data.get(position).get("Email"));
                }
            });
        }

        tv_adddocotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Adding a doctor returns with REPORT_ADDDOCTOR, and its status extra decides
                // whether the next share click refetches the doctor list.
                Intent intent = new Intent(getActivity(), MM_Medimarg_AdddoctorActivity.class);

                startActivityForResult(intent, GlobalActivityResultCodes.REPORT_ADDDOCTOR);
                getActivity().overridePendingTransition(R.anim.slideinup, R.anim.slideoutup);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Any exception thrown by show is swallowed, so the picker simply does not appear.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    @Nullable
    public void onFailure(final String message, int requestcode) {
        // A null message or a detached fragment means nothing is shown; otherwise the spinner
        // stops, pull-down is disabled and the message appears in a snackbar anchored to tvnodata.
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);

                    if (message != null) {

                        mSnackbarView.showErrorMessage(tvnodata, message);
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // Parses on the calling thread and only touches views through runOnUiThread; a null
        // response or a detached fragment is dropped without any UI change.
        if (response != null && getActivity() != null) {

            if (requestcode == 1) {
                InputStream inputStream = null;
                JsonReader reader = null;
                // Rows are collected in a local list and swapped into arrayList on the UI thread,
                // so the adapter never reads a list still being filled; the one-element array
                // stands in for a boolean, which the Runnable could not capture once reassigned.
                final ArrayList<HashMap<String, String>> parsedReports = new ArrayList<>();
                final boolean[] hasReports = {false};
                try {
                    inputStream = response.body().byteStream();
                    reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        // The key match ignores case; if no MyReports key arrives, hasReports
                        // stays false and the previous arrayList is shown again.
                        if (name.equalsIgnoreCase("MyReports")) {
                            hasReports[0] = true;
                            reader.beginArray();
                            while (reader.hasNext()) {

                                // Every field starts as an empty string, so a key missing from a
                                // report object is stored as "" rather than left out of the map.
                                String PatientID = "", ConfirmedTestDate = "", LastUpdated = "", TransactionTestID = "", PatientpreviousTestid = "", FirstName = "", reportedon = "", Remarks = "", Reportdetails = "", DownloadID = "", DownloadName = "", Downloadtype = "", DownloadUrl = "";

                                reader.beginObject();
                                while (reader.hasNext()) {
                                    String mname = reader.nextName();
                                    if (mname.equalsIgnoreCase(REPORT_PATIENTID)) {
                                        PatientID = reader.nextString();
                                    } else if (mname.equalsIgnoreCase(REPORT_CONFIRMEDTESTDATE)) {
                                        // A JSON null is consumed with skipValue after peek and
                                        // stored as "-", as for LastUpdated and Remarks;
                                        // nextString alone would throw on a null token.
                                        if(reader.peek() == JsonToken.NULL)
                                        {
                                            ConfirmedTestDate = "-";
                                            reader.skipValue();
                                        }else {
                                            ConfirmedTestDate = reader.nextString();
                                        }
                                    } else if (mname.equalsIgnoreCase(REPORT_LSTUPDATED)) {
                                        if(reader.peek() == JsonToken.NULL)
                                        {
                                            LastUpdated = "-";
                                            reader.skipValue();
                                        }else {
                                            LastUpdated = reader.nextString();
                                        }

                                    } else if (mname.equalsIgnoreCase(REPORT_TRANSACTIONTESTID)) {
                                        // The id arrives as a JSON number and is kept as text,
                                        // e.g. 1057 becomes "1057", since every map value is a
                                        // String.
                                        TransactionTestID = String.valueOf(reader.nextInt());

                                    } else if (mname.equalsIgnoreCase(REPORT_PATIENTPREVIOUSTESTID)) {
                                        PatientpreviousTestid = String.valueOf(reader.nextInt());

                                    } else if (mname.equalsIgnoreCase(REPORT_FIRSTNAME)) {


                                        FirstName = reader.nextString();

                                    } else if (mname.equalsIgnoreCase(REPORT_REPORTEDON)) {
                                        reportedon = reader.nextString();
                                    } else if (mname.equalsIgnoreCase(REPORT_REMARKS)) {
                                        if(reader.peek() == JsonToken.NULL)
                                        {
                                            Remarks = "-";
                                            reader.skipValue();
                                        }else {
                                            Remarks = reader.nextString();
                                         }
                                    } else if (mname.equalsIgnoreCase(REPORT_REPORTDETAILS)) {
                                        // Reportdetails is itself a string holding a JSON array;
                                        // only its first element's four download fields are kept,
                                        // e.g. "[{...},{...}]" yields the first object's
                                        // DownloadUrl.
                                        Reportdetails = reader.nextString();
                                        try {
                                            JSONArray jobject = new JSONArray(Reportdetails);
                                            try {
                                                // An empty array or a missing key throws
                                                // JSONException here; fields read before the failure
                                                // keep their values and the rest stay "", while the
                                                // row is still added.
                                                JSONObject jchilobject = jobject.getJSONObject(0);
                                                DownloadID = jchilobject.getString(REPORT_REPORTDOWNLOADID);
                                                DownloadName = jchilobject.getString(REPORT_REPORTDOWNLOADNAME);
                                                Downloadtype = jchilobject.getString(REPORT_REPORTDOWNLOADTYPE);
                                                DownloadUrl = jchilobject.getString(REPORT_REPORTDOWNLOADURL);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Unknown keys must be skipped so the reader stays
                                        // positioned on the next name.
                                        reader.skipValue();
                                    }

                                }
                                reader.endObject();
                                // Map keys are the same constants BindData and the report click
                                // use to read the row back.
                                HashMap<String, String> map = new HashMap<>();
                                map.put(REPORT_PATIENTID, PatientID);
                                map.put(REPORT_CONFIRMEDTESTDATE, ConfirmedTestDate);
                                map.put(REPORT_LSTUPDATED, LastUpdated);
                                map.put(REPORT_TRANSACTIONTESTID, TransactionTestID);
                                map.put(REPORT_PATIENTPREVIOUSTESTID, PatientpreviousTestid);
                                map.put(REPORT_FIRSTNAME, FirstName);
                                map.put(REPORT_REPORTEDON, reportedon);
                                map.put(REPORT_REMARKS, Remarks);
                                map.put(REPORT_REPORTDETAILS, Reportdetails);
                                map.put(REPORT_REPORTDOWNLOADID, DownloadID);
                                map.put(REPORT_REPORTDOWNLOADNAME, DownloadName);
                                map.put(REPORT_REPORTDOWNLOADTYPE, Downloadtype);
                                map.put(REPORT_REPORTDOWNLOADURL, DownloadUrl);
                                parsedReports.add(map);
                            }
                            reader.endArray();
                        }
                    }
                    // Stops the spinner once the stream has been read fully; the list itself is
                    // updated in the finally block.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                        }
                    });


                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The list update sits after closing the reader and stream, and only runs
                        // when both were opened.
                        if (reader != null && inputStream != null) {
                            reader.close();
                            inputStream.close();
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    swipeRefreshLayout.setEnabled(false);
                                    // Replacing arrayList only when MyReports was present keeps
                                    // the old rows if the key was absent, and an empty MyReports
                                    // array clears the list.
                                    if (hasReports[0]) {
                                        arrayList = parsedReports;
                                    }
                                    // A non-empty list gets a new recyclerAdapter reading
                                    // arrayList; an empty one hides the RecyclerView.
                                    if (arrayList != null && arrayList.size() > 0) {
                                        recyclerview.setAdapter(new recyclerAdapter());
                                        recyclerview.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerview.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }
                }

            } else if (requestcode == 2) {
                try {
                    JSONObject jobject = null;
                    try {
                        // The doctors response is read whole into a string and parsed with
                        // org.json, unlike the streamed report list.
                        jobject = new JSONObject(response.body().string());

                        JSONArray jarray = jobject.getJSONArray("GetDoctorsInfo");
                        // A non-empty array replaces the cached doctors and shows them; an empty
                        // one shows the placeholder picker and leaves doctorslist as it was.
                        if (jarray.length() > 0) {
                            doctorslist.clear();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jchildobject = jarray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put(KEY_PATIENTDOCTORID, jchildobject.getString(KEY_PATIENTDOCTORID));
                                map.put(KEY_PATIENTDOCTORNAME, jchildobject.getString(KEY_PATIENTDOCTORNAME));
                                map.put(KEY_EMAIL, jchildobject.getString(KEY_EMAIL));

                                doctorslist.add(map);
                            }
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showdialog(doctorslist);
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showdialog(null);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Parse errors, including a missing GetDoctorsInfo array or key, end in
                        // the "Unable to load doctors" message.
                        showDoctorsError();
                    }


                } catch (IOException e) {
                    // An I/O failure while reading the body is only logged, so no picker or
                    // message appears.
                    e.printStackTrace();
                } catch (Exception e) {
                    showDoctorsError();
                }

            }
        }
    }

    /**
     * Posts the doctor error to the UI thread only while attached, since the snackbar is anchored
     * to tvnodata.
     */
    private void showDoctorsError() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mSnackbarView.showErrorMessage(tvnodata, "Unable to load doctors");
                }
            });
        }
    }

    @Override
    public void refresh() {

        arrayList = new ArrayList<>();
        doctorslist = new ArrayList<>();
        getDataFromServer();
    }


    /**
     * Asks before sharing; companyid receives the patient id from showdialog, and all six values
     * go to senReportToDoctor in the order its doInBackground reads them.
     */
    public void showAlertDialog(final String companyid, final String temptestid, final String tempprevioustestid, final String doctorid, final String doctorname, final String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View mview = getActivity().getLayoutInflater().inflate(R.layout.alertdialogwith_okandcancel, null);
        builder.setView(mview);


        TextView tv_title = (TextView) mview.findViewById(R.id.tv_title);
        TextView tv_textdescription = (TextView) mview.findViewById(R.id.tv_textdescription);
        TextView tv_ok = (TextView) mview.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) mview.findViewById(R.id.tv_cancel);


        tv_title.setText("Share Report");
        tv_textdescription.setText("Do you like to share report with doctor ?");


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alert is already set by the time this runs, since a click can only happen after
                // builder.create and show below.
                alert.dismiss();

                new senReportToDoctor().execute(companyid, temptestid, tempprevioustestid, doctorid, doctorname, email);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

            }
        });


        alert = builder.create();
        // Clearing the window background to transparent leaves only the inflated layout visible.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

    }


    /**
     * Posts the share on a background thread and shows the outcome as a toast: doInBackground
     * returns the server's Status string, or null when the call or the JSON parse fails.
     */
    private class senReportToDoctor extends AsyncTask<String, Void, String> {
        private final String mshareurl = Constants.siteAddress+"ws_myreports.asmx/InsertSharedReportToDoctor";

        @Override
        protected String doInBackground(String... params) {

            ServiceHandler sh = new ServiceHandler();

            HashMap<String, String> pair = new HashMap<String, String>();

            // params indices follow the execute call: patient id, transaction test id, previous
            // test id, doctor id, doctor name, email.
            pair.put(REPORT_PATIENTID, params[0]);
            pair.put(REPORT_TRANSACTIONTESTID, params[1]);
            pair.put(REPORT_PATIENTPREVIOUSTESTID, params[2]);
            pair.put("DoctorID", params[3]);
            pair.put("DoctorName", params[4]);
            pair.put("DoctorEmail", params[5]);


            String jsonstr = sh.makeServiceCall(mshareurl, "POST", pair);
            // The raw reply is parsed only when Constants.getReponse accepts it; otherwise null is
            // returned and reported as a failure.
            if (Constants.getReponse(jsonstr)) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonstr);
                    String status = jsonObject.getString("Status");
                    return status;
                } catch (JSONException e) {
                    return null;
                }


            } else {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Status matching ignores case: "true" reports success, "false" or null reports
            // failure, and any other text is shown as is.
            if (result == null) {
                Toast.makeText(getActivity(), "Failed to send", Toast.LENGTH_SHORT).show();

            } else if (result.equalsIgnoreCase("true")) {

                Toast.makeText(getActivity(), "Sent report to doctor", Toast.LENGTH_SHORT).show();

            } else if (result.equalsIgnoreCase("False")) {
                Toast.makeText(getActivity(), "Failed to send", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result code must both equal the same constant; the add-doctor status is
        // stored and only acted on at the next share click.
        if (requestCode == GlobalActivityResultCodes.REPORT_ADDDOCTOR && resultCode == GlobalActivityResultCodes.REPORT_ADDDOCTOR) {
            isDoctorListUpdated = data.getBooleanExtra("status", false);
        } else if (requestCode == GlobalActivityResultCodes.REPORT_ADDREPORT && resultCode == GlobalActivityResultCodes.REPORT_ADDREPORT) {
            // A successful add-report result reloads the list right away, bringing back the
            // spinner.
            boolean status = data.getBooleanExtra("status", false);
            if (status) {
                getDataFromServer();
            }
        }
    }

    /**
     * Reads the fragment's arrayList directly rather than a copy, so it relies on arrayList being
     * replaced on the UI thread before a new adapter is set.
     */
    private class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.mm_myreports_inflater, parent, false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // BindData receives the row map itself, and the click listeners it sets keep that map.
            holder.BindData(arrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }


    /**
     * Inner, not static, so its listeners can start activities and set the fragment's share
     * fields.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_testname)
        TextView tv_testname;
        @Bind(R.id.tv_testdate)
        TextView tv_testdate;
        @Bind(R.id.tv_patientname)
        TextView tv_patientname;
        @Bind(R.id.tv_report)
        TextView tv_report;
        @Bind(R.id.tv_sharereport)
        TextView tv_sharereport;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Html.fromHtml bolds the label while the value follows as plain text, e.g. Remarks "-"
         * shows "Test details: -"; the date line is the LastUpdated value, which is "-" when the
         * server sent null.
         */
        public void BindData(final HashMap<String, String> map) {
            tv_patientname.setText(Html.fromHtml("<b>Patient name: </b>" + map.get(REPORT_FIRSTNAME)));
            tv_testname.setText(Html.fromHtml("<b>Test details: </b>" + map.get(REPORT_REMARKS)));
            tv_testdate.setText(map.get("LastUpdated"));

            tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the first report file's type and URL plus Remarks as the
                    // test name; type and URL are "" when Reportdetails could not be parsed.
                    Intent intent = new Intent(getActivity(), MM_MyTests_Test_Reports.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", map.get(REPORT_REPORTDOWNLOADTYPE));
                    intent.putExtra("url", map.get(REPORT_REPORTDOWNLOADURL));
                    intent.putExtra("testname", map.get(REPORT_REMARKS));
                    startActivity(intent);
                }
            });
            tv_sharereport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are saved before any doctor request starts, because the picker
                    // appears asynchronously and reads them from these fields.
                    temptestid = map.get(REPORT_TRANSACTIONTESTID);
                    tempprevioustestid = map.get(REPORT_PATIENTPREVIOUSTESTID);
                    if (doctorslist != null && doctorslist.size() > 0) {
//If doctor list is loaded
                        if (isDoctorListUpdated) {
//If user has added a new doctor, need to refresh doctor list
                            getDoctorsList();
                        } else {
//If doctorlist for the first time or no additions of doctor, doctorlist remains same
                            showdialog(doctorslist);

                        }

                    } else {
//If doctor list is empty
                        getDoctorsList();
                    }

                }
            });
        }
    }
}
