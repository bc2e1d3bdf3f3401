/*
 * Screen where the patient adds or edits one record of basic health readings: height, weight,
 * blood pressure, heart and respiratory rate, the RBS/FBS/PLBS values, blood group and the last
 * physical date. onCreate checks the starting intent to choose the mode. If a "data" map is
 * present, the fields are filled from it and the action button updates the record; otherwise it
 * adds a new one. The button validates the form, then calls sendDataToServer or
 * updateDataToServer. Each builds a string map and posts it through OkHttpConnectionClass, with
 * this activity receiving the outcome in onResponse or onFailure. The picked date reaches
 * DateSelected and is kept in mdate, which both send methods read.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.mm.mapmylabnew.utils.ValidateEhrFields;
import com.squareup.okhttp.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class EHR_Basicinformation_Add extends AppCompatActivity implements okConnection, OnDateSelected{

    TextView tv_addinformation,tv_cancel;
    EditText basicinformation_height, basicinformation_weight, basicinformation_bloodpressure,
            basicinformation_heartrate, basicinformation_respiratoryrate, basicinformation_rbs, basicinformation_fbs,
            basicinformation_plbs, basicinformation_bloodgroup;

    TextView basicinformation_date;

    /**
     * mmap is the record passed in for editing and updateddata is the copy sent back to the caller
     * after a successful update; both stay null in add mode, so only edit-mode code may touch
     * them.
     */
    HashMap<String, Object> mmap,updateddata;

    private OkHttpConnectionClass okHttpConnectionClass;

    /**
     * Holds the picked date as MM/dd/yyyy. It stays empty until DateSelected runs, and
     * updateDataToServer relies on that emptiness to fall back to the stored date.
     */
    private String mdate = "";

    /**
     * These keys name both the fields of the incoming map and most request parameters. Weight and
     * Height are the exception: the requests send literal "Weight"/"Height", while the returned
     * map uses these PatientWeight/PatientHeight keys so it matches the shape received.
     */
    private static final String Weight = "PatientWeight";
    private static final String Height = "PatientHeight";
    private static final String Pluserate = "Pluserate";
    private static final String LastPhysicalDate = "LastPhysicalDate";
    private static final String Heartrate = "Heartrate";
    private static final String Respiratory = "Respiratory";
    private static final String BloodPressure = "BloodPressure";
    private static final String FBS = "FBS";
    private static final String PLBS = "PLBS";
    private static final String RBS = "RBS";
    private static final String Bloodgroup = "Bloodgroup";
    private static final String PatientID = "PatientID";
    private static final String Sno = "Sno";

    /**
     * Set once in onCreate; it decides between insert and update in the click handler and between
     * the two success paths in onResponse.
     */
    private boolean edit;
    /**
     * Identifier of the record being edited, copied from the Sno entry and sent with every update.
     */
    private String sno;


    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(this, "Basic Information Add");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.ehr_basicinformation_add);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.basic_health_information));

        initializeViews();

        basicinformation_date.setOnClickListener(onClickListener);

        // In edit mode every key read below must be present with a non-null value, since each is
        // dereferenced with toString and a missing one throws before the listeners are attached.
        if (this.getIntent().hasExtra("data")) {
            tv_addinformation.setText("Update");
            edit = true;

            updateddata = new HashMap<String, Object>();

            mmap = (HashMap<String, Object>) getIntent().getSerializableExtra("data");

            basicinformation_weight.setText(mmap.get(Weight).toString());
            basicinformation_height.setText(mmap.get(Height).toString());
            basicinformation_date.setText(mmap.get(LastPhysicalDate).toString());
            basicinformation_heartrate.setText(mmap.get(Heartrate).toString());
            basicinformation_respiratoryrate.setText(mmap.get(Respiratory).toString());
            basicinformation_bloodpressure.setText(mmap.get(BloodPressure).toString());
            basicinformation_fbs.setText(mmap.get(FBS).toString());
            basicinformation_plbs.setText(mmap.get(PLBS).toString());
            basicinformation_rbs.setText(mmap.get(RBS).toString());
            basicinformation_bloodgroup.setText(mmap.get(Bloodgroup).toString());
            // A disabled view does not deliver clicks, so the date picker cannot open while
            // editing. mdate therefore stays empty and the update falls back to the stored date.
            basicinformation_date.setEnabled(false);

            sno = mmap.get(Sno).toString();


        } else {
            edit = false;
            tv_addinformation.setText("Add Information");
        }

        tv_addinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.hideSoftKeyboard(EHR_Basicinformation_Add.this, v);

                // Checks run in order and stop at the first failure, marking only that field.
                // Height, weight and date are required, blood pressure must pass
                // ValidateEhrFields, and the other readings are sent as typed.
                if (basicinformation_height.getText().toString().trim().isEmpty()) {
                    basicinformation_height.setError("Please enter height");
                } else if (basicinformation_weight.getText().toString().trim().isEmpty()) {
                    basicinformation_weight.setError("Please enter weight");
                } else if (basicinformation_date.getText().toString().trim().isEmpty()) {
                    // In add mode the date text is only set by DateSelected, so a non-empty field
                    // here means mdate was filled too.
                    basicinformation_date.setError("Please enter date");
                } else if (!ValidateEhrFields.validateBloodPressure(basicinformation_bloodpressure.getText().toString().trim())) {
                    basicinformation_bloodpressure.setError("Blood pressure should be in the format xxx/yy ex: 120/80");
                } else {
                    if (edit) {
                        updateDataToServer();
                    } else {
                        sendDataToServer();
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the close item is handled here; every item still goes on to the superclass.
        if (item.getItemId() == R.id.menu_close) {
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    public void initializeViews() {
        basicinformation_height = (EditText) findViewById(R.id.basicinformation_height);
        basicinformation_weight = (EditText) findViewById(R.id.basicinformation_weight);
        basicinformation_bloodpressure = (EditText) findViewById(R.id.basicinformation_bloodpressure);
        basicinformation_heartrate = (EditText) findViewById(R.id.basicinformation_heartrate);
        basicinformation_respiratoryrate = (EditText) findViewById(R.id.basicinformation_respiratoryrate);
        basicinformation_rbs = (EditText) findViewById(R.id.basicinformation_rbs);
        basicinformation_fbs = (EditText) findViewById(R.id.basicinformation_fbs);
        basicinformation_plbs = (EditText) findViewById(R.id.basicinformation_plbs);
        basicinformation_bloodgroup = (EditText) findViewById(R.id.basicinformation_bloodgroup);
        basicinformation_date = (TextView) findViewById(R.id.basicinformation_date);
        tv_addinformation = (TextView) findViewById(R.id.tv_addinformation);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the date view is routed through this listener. It hides the keyboard and shows
            // the calendar dialog under the tag "date"; the chosen date comes back through
            // DateSelected.
            if (view == basicinformation_date) {

                Constants.hideSoftKeyboard(getApplicationContext(), view);
                Temp_CalendarViewClass caelndarViewClass = new Temp_CalendarViewClass();
                caelndarViewClass.show(getSupportFragmentManager(), "date");
            }
        }
    };

    /**
     * Builds the insert request. Pluserate is always sent empty, the date comes from mdate rather
     * than the text field, and only heart rate is trimmed. The session token is added from
     * LoginPreferences.
     */
    public void sendDataToServer() {

        final HashMap<String, String> map = new HashMap<>();
        map.put(PatientID, LoginPreferences.getPatientid(this));
        map.put("Weight", basicinformation_weight.getText().toString());
        map.put("Height", basicinformation_height.getText().toString());
        map.put(Pluserate, "");
        map.put(LastPhysicalDate, mdate);
        map.put(Heartrate, basicinformation_heartrate.getText().toString().trim());
        map.put(Respiratory, basicinformation_respiratoryrate.getText().toString());
        map.put(BloodPressure, basicinformation_bloodpressure.getText().toString());
        map.put(FBS, basicinformation_fbs.getText().toString());
        map.put(PLBS, basicinformation_plbs.getText().toString());
        map.put(RBS, basicinformation_rbs.getText().toString());
        map.put(Bloodgroup, basicinformation_bloodgroup.getText().toString());
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        // An empty stored relation ID is replaced by "1", so the parameter is always present.
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            map.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            map.put("RelationID", "1");
        }

        // Request code 1 is passed, but the callbacks ignore it and tell insert from update
        // through edit instead.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/InsertPatientBasicInfo", map, 1);
        okHttpConnectionClass.connectToServer();

    }

    public void updateDataToServer() {
        final HashMap<String, String> map = new HashMap<>();
        map.put(PatientID, LoginPreferences.getPatientid(this));
        map.put(Sno, sno);
        map.put("Weight", basicinformation_weight.getText().toString());
        map.put("Height", basicinformation_height.getText().toString());
        map.put(Pluserate, "");
        // If no date was picked, which is always the case while the picker is disabled, the
        // original LastPhysicalDate from the record is sent unchanged.
        if (mdate.equalsIgnoreCase("")) {
            mdate = mmap.get(LastPhysicalDate).toString();
        }
        map.put(LastPhysicalDate, mdate);
        map.put(Heartrate, basicinformation_heartrate.getText().toString().trim());
        map.put(Respiratory, basicinformation_respiratoryrate.getText().toString());
        map.put(BloodPressure, basicinformation_bloodpressure.getText().toString());
        map.put(FBS, basicinformation_fbs.getText().toString());
        map.put(PLBS, basicinformation_plbs.getText().toString());
        map.put(RBS, basicinformation_rbs.getText().toString());
        map.put(Bloodgroup, basicinformation_bloodgroup.getText().toString());
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));

        //creating hashmap for updated data
        updateddata.put(PatientID, LoginPreferences.getPatientid(this));
        // updateddata mirrors the request values but leaves out the token and RelationID. It is
        // only handed back when the server reports success.
        updateddata.put(Sno, sno);
        updateddata.put(Weight, basicinformation_weight.getText().toString());
        updateddata.put(Height, basicinformation_height.getText().toString());
        updateddata.put(Pluserate, "");
        if (mdate.equalsIgnoreCase("")) {
            mdate = mmap.get(LastPhysicalDate).toString();
        }
        updateddata.put(LastPhysicalDate, mdate);
        updateddata.put(Heartrate, basicinformation_heartrate.getText().toString().trim());
        updateddata.put(Respiratory, basicinformation_respiratoryrate.getText().toString());
        updateddata.put(BloodPressure, basicinformation_bloodpressure.getText().toString());
        updateddata.put(FBS, basicinformation_fbs.getText().toString());
        updateddata.put(PLBS, basicinformation_plbs.getText().toString());
        updateddata.put(RBS, basicinformation_rbs.getText().toString());
        updateddata.put(Bloodgroup, basicinformation_bloodgroup.getText().toString());

        // RelationID is added after updateddata is filled, so it goes only into the request and
        // never into the map returned to the caller.
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            map.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            map.put("RelationID", "1");
        }
        // Same connection path as insert, with request code 1 again; only the endpoint and the
        // added Sno differ.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/UpdatePatientBasicInfo", map, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // The message is shown through runOnUiThread, and any exception from the snackbar is
        // swallowed, so a failure never ends the screen.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SnackbarView.showSnackbar(tv_cancel, message);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {


        try {
            // The body is read once as a JSON object whose "Status" string is compared with "true"
            // ignoring case. A parse error, a missing key or a false status shows a message and
            // leaves the screen open.
            JSONObject jobj = new JSONObject(response.body().string());

            if (jobj.getString("Status").equalsIgnoreCase("true")) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // On a successful update, result code 1 returns updateddata plus the
                       // "position" extra the caller supplied, or -1 if none, so the caller can
                       // replace that entry.
                       if(edit){
                           SnackbarView.showSnackbar(tv_cancel, "Basic information updated");
                           Intent intent = new Intent();
                           intent.putExtra("data",  updateddata);
                           intent.putExtra("position",getIntent().getIntExtra("position",-1));
                           setResult(1,intent);
                           finish();
                           overridePendingTransition(R.anim.left_in, R.anim.right_out);
                       }else {
                           // On a successful insert nothing is returned to the caller; the screen
                           // just goes back after showing the snackbar.
                           SnackbarView.showSnackbar(tv_cancel, "Basic information addedd");
                           onBackPressed();
                           overridePendingTransition(R.anim.left_in, R.anim.right_out);
                       }
                    }
                });
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SnackbarView.showSnackbar(tv_cancel, "Basic information could not be saved");
                    }
                });
            }

        } catch (Exception e) {
            onFailure("Basic information could not be saved", requestcode);
        }

    }

    @Override
    public void DateSelected(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so one is added before padding. For example monthOfYear 2 and
        // dayOfMonth 5 give "03/05/" followed by the year, and that same string is both shown and
        // sent.
        mdate = (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "/" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "/" + year;
        basicinformation_date.setText(mdate);
    }
}
