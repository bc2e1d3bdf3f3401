/*
 * Activity form for entering or editing one lifestyle and stress record: alcohol and tobacco use,
 * exercise, diet, job shift, sleep, appetite, stool frequency and micturition. onCreate binds the
 * views and listeners, and when the launching intent carries a "data" map it switches to update
 * mode and prefills the form through setData. Radio choices are kept as 1-based child-index
 * strings in the m-prefixed fields, and the DateSelected callback fills mdate. On submit,
 * checkValidations requires a date, then updateData or sendData posts the form through
 * OkHttpConnectionClass. onResponse reads the JSON Status and either hands the edited map and its
 * list position back to the caller or simply closes.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements okConnection so the request built in updateData or sendData reports back through
 * onResponse or onFailure, and OnDateSelected so the picked date arrives in DateSelected.
 */
public class EHR_LifestyleAndStree_Add extends AppCompatActivity implements okConnection, OnDateSelected {

    Toolbar toolbar;
    TextView tv_addinformation, basicinformation_date;
    EditText lifestyleandstress_alcoholquantity, lifestyleandstress_alcoholsince,
            lifestyleandstress_tobaccoquantity, lifestyleandstress_tobaccosince,
            lifestyleandstress_typeofexcercise, lifestyleandstress_durationinhrs;
    RadioButton rb_vegetarian, rb_nonvegetarian, rb_normal, rb_reduced, rb_increased, rb_morningshift,
            rb_nightshift, rb_sleepadequate, rb_sleepdisturbed, rb_sleepincreased, rb_stoolnormal, rb_stoolabnormal,
            rb_mictrutionnomral, rb_mictrutionabnormal;
    RadioGroup rg_diet, rg_jobtype, rg_sleep, rg_apetite, rg_stoolfrequency, rg_mictrution;
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * sno is the record's "Id", set only in update mode. The m-prefixed strings hold radio codes
     * and the date, and an empty string means nothing was chosen; it is then sent to the server as
     * an empty value.
     */
    private String sno, mdiet = "", mjobtype = "", msleep = "", mdate = "", mApetite = "", mStool = "", mMictrution = "";
    /**
     * Decided once in onCreate by whether the intent has a "data" extra; it picks the update or
     * insert endpoint and how onResponse finishes.
     */
    public boolean UPDATE;
    /**
     * The record passed in for editing; updateData overwrites its fields with the form values so
     * it can be returned to the caller unchanged in shape.
     */
    HashMap<String, Object> map;
    /**
     * List position from the "position" extra, -1 when absent, echoed back in the result intent so
     * the caller knows which row changed.
     */
    private int mposition;

    @Override
    protected void onStart() {
        super.onStart();

        ApplicationTracker.startTracker(this, "Lifestyle and stress add");
    }

    @Override
    protected void onStop() {
        super.onStop();

        ApplicationTracker.stopTracker(this);

        // Null until the first submit; otherwise any request still in flight is cancelled when the
        // screen stops.
        if (okHttpConnectionClass != null)
            okHttpConnectionClass.cancelRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ehr_lifestyleandstress_add);
        // Must run before the toolbar and listener setup below, because every view field is null
        // until findViewById fills it.
        initialzeViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(getResources().getString(R.string.lifestyle_and_stress));
        rg_diet.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_jobtype.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_sleep.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_apetite.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_stoolfrequency.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_mictrution.setOnCheckedChangeListener(onCheckedChangeListener);
        basicinformation_date.setOnClickListener(onClickListener);
        tv_addinformation.setOnClickListener(onClickListener);
        // The presence of "data" alone selects edit mode; the button label tells the user which
        // action a tap will perform.
        if (getIntent().hasExtra("data")) {
            UPDATE = true;
            tv_addinformation.setText("Update");
            map = (HashMap) getIntent().getSerializableExtra("data");
            // Runs after all radio listeners are attached, so checking buttons inside setData also
            // fires onCheckedChangeListener and refills the m-prefixed codes.
            setData();
        } else {
            UPDATE = false;
            tv_addinformation.setText("Save");
        }
    }

    //    ****************************
//    Create Menu
//****************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //    ****************************
//    MENU clicks
//****************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_close) {
            // The close item behaves like back, with the same slide animation used when a save
            // succeeds.
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    //    ****************************
//    initialise view elements
//****************************
    public void initialzeViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        rg_diet = (RadioGroup) findViewById(R.id.rg1);
        rb_vegetarian = (RadioButton) findViewById(R.id.rb_vegetarian);
        rb_nonvegetarian = (RadioButton) findViewById(R.id.rb_nonvegetarian);
        rg_apetite = (RadioGroup) findViewById(R.id.rg_apetite);
        rb_normal = (RadioButton) findViewById(R.id.rb_normal);
        rb_reduced = (RadioButton) findViewById(R.id.rb_reduced);
        rb_increased = (RadioButton) findViewById(R.id.rb_increased);
        rg_sleep = (RadioGroup) findViewById(R.id.rg_sleep);
        rb_sleepadequate = (RadioButton) findViewById(R.id.rb_adequate);
        rb_sleepdisturbed = (RadioButton) findViewById(R.id.rb_disturbed);
        rb_sleepincreased = (RadioButton) findViewById(R.id.rb_sleepincreased);
        rg_stoolfrequency = (RadioGroup) findViewById(R.id.rg_stoolfrequency);
        rb_stoolnormal = (RadioButton) findViewById(R.id.rb_stoolnormal);
        rb_stoolabnormal = (RadioButton) findViewById(R.id.rb_stoolabnormal);
        rg_mictrution = (RadioGroup) findViewById(R.id.rg_mictrution);
        rb_mictrutionnomral = (RadioButton) findViewById(R.id.rb_mictrutionnomral);
        rb_mictrutionabnormal = (RadioButton) findViewById(R.id.rb_mictrutionabnormal);
        lifestyleandstress_alcoholquantity = (EditText) findViewById(R.id.lifestyleandstress_alcoholquantity);
        lifestyleandstress_alcoholsince = (EditText) findViewById(R.id.lifestyleandstress_alcoholsince);
        lifestyleandstress_tobaccoquantity = (EditText) findViewById(R.id.lifestyleandstress_tobaccoquantity);
        lifestyleandstress_tobaccosince = (EditText) findViewById(R.id.lifestyleandstress_tobaccosince);
        lifestyleandstress_typeofexcercise = (EditText) findViewById(R.id.lifestyleandstress_typeofexcercise);
        lifestyleandstress_durationinhrs = (EditText) findViewById(R.id.lifestyleandstress_durationinhrs);
        rg_jobtype = (RadioGroup) findViewById(R.id.rg2);
        rb_morningshift = (RadioButton) findViewById(R.id.rb_morningshift);
        rb_nightshift = (RadioButton) findViewById(R.id.rb_nightshift);
        basicinformation_date = (TextView) findViewById(R.id.basicinformation_date);
        tv_addinformation = (TextView) findViewById(R.id.tv_addinformation);
    }

    //    /*******************************
//    Click listener
//    *******************************/
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both the date field and the submit button, told apart by view
            // identity.
            if (v == basicinformation_date) {
                Constants.hideSoftKeyboard(getApplicationContext(), v);
                Temp_CalendarViewClass temp_calendarViewClass = new Temp_CalendarViewClass();
                temp_calendarViewClass.show(getSupportFragmentManager(), "date");
            } else if (v == tv_addinformation) {
                Constants.hideSoftKeyboard(EHR_LifestyleAndStree_Add.this, v);
                // Submit goes nowhere unless validation passes; UPDATE then decides between the
                // update and insert calls.
                if (checkValidations()) {
                    if (UPDATE)
                        updateData();
                    else
                        sendData();
                }
            }
        }
    };

    //    /*******************************
//    Validate fields
//    *******************************/
    public boolean checkValidations() {

        boolean valid = true;


        // The date is the only required field. In update mode mdate is taken from the record's
        // "dtCreate", so it passes whenever that value is non-empty.
        if (mdate.isEmpty()) {
            valid = false;
            SnackbarView.showSnackbar(tv_addinformation, "Please select date");
        }
        return valid;
    }

    //    /*******************************
//    Update data
//    *******************************/
    public void updateData() {
        // Same fields as sendData plus "sno", which names the record to change.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sno", sno);
        params.put("PatientID", LoginPreferences.getPatientid(this));
        params.put("AlcholQuantity", lifestyleandstress_alcoholquantity.getText().toString().trim());
        params.put("AlcholSince", lifestyleandstress_alcoholsince.getText().toString().trim());
        params.put("ExcerciseType", lifestyleandstress_typeofexcercise.getText().toString().trim());
        params.put("ExcerciseDuration", lifestyleandstress_durationinhrs.getText().toString().trim());
        params.put("Diet", mdiet);
        params.put("JobType", mjobtype);
        params.put("Sleep", msleep);
        params.put("SmiokingQuantity", lifestyleandstress_tobaccoquantity.getText().toString().trim());
        params.put("smokingSince", lifestyleandstress_tobaccosince.getText().toString().trim());
        params.put("dtCreate", mdate);
        params.put("Appetite", mApetite);
        params.put("StoolFrequency", mStool);
        params.put("Micturation", mMictrution);
        params.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));

        // Mirrors the submitted values into the passed-in map, so onResponse can return the edited
        // record without fetching it again.
        map.put("AlcholQuantity", lifestyleandstress_alcoholquantity.getText().toString().trim());
        map.put("AlcholSince", lifestyleandstress_alcoholsince.getText().toString().trim());
        map.put("ExcerciseType", lifestyleandstress_typeofexcercise.getText().toString().trim());
        map.put("ExcerciseDuration", lifestyleandstress_durationinhrs.getText().toString().trim());
        map.put("Diet", mdiet);
        map.put("JobType", mjobtype);
        map.put("Sleep", msleep);
        map.put("SmiokingQuantity", lifestyleandstress_tobaccoquantity.getText().toString().trim());
        map.put("smokingSince", lifestyleandstress_tobaccosince.getText().toString().trim());
        map.put("dtCreate", mdate);
        map.put("Appetite", mApetite);
        map.put("Stoolfrequency", mStool);
        map.put("Micturation", mMictrution);


        // An empty stored relation id is replaced by "1"; any other value is sent as it is.
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            params.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            params.put("RelationID", "1");
        }
        // The reply arrives in onResponse or onFailure with request code 1.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/UpdatetPatientLifeStyleInfo", params, 1);
        okHttpConnectionClass.connectToServer();
    }


    //    /*******************************
//    Send data to server
//    *******************************/
    public void sendData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientID", LoginPreferences.getPatientid(this));
        params.put("AlcholQuantity", lifestyleandstress_alcoholquantity.getText().toString().trim());
        params.put("AlcholSince", lifestyleandstress_alcoholsince.getText().toString().trim());
        params.put("ExcerciseType", lifestyleandstress_typeofexcercise.getText().toString().trim());
        params.put("ExcerciseDuration", lifestyleandstress_durationinhrs.getText().toString().trim());
        params.put("Diet", mdiet);
        params.put("JobType", mjobtype);
        params.put("Sleep", msleep);
        params.put("SmiokingQuantity", lifestyleandstress_tobaccoquantity.getText().toString().trim());
        params.put("smokingSince", lifestyleandstress_tobaccosince.getText().toString().trim());
        params.put("dtCreate", mdate);
        params.put("Appetite", mApetite);
        params.put("StoolFrequency", mStool);
        params.put("Micturation", mMictrution);
        params.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            params.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            params.put("RelationID", "1");
        }
        // Same request shape as updateData but without "sno", and the map is not touched, since
        // add mode has no record to return.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/InsertPatientLifeStyleInfo", params, 1);
        okHttpConnectionClass.connectToServer();
    }

    //    ****************************
//    Store radio button selections
//****************************
    public RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // One listener serves all six groups, and the checked button's id decides which field
            // changes. The code is the button's 1-based position in its group: if rb_reduced is
            // the second child, indexOfChild gives 1 and mApetite becomes "2". setData reverses
            // this, so reordering buttons in the layout changes the meaning of stored codes. A
            // cleared group reports -1, matches no case and leaves the field as it was.
            switch (checkedId) {
                case R.id.rb_vegetarian:
                    mdiet = String.valueOf(rg_diet.indexOfChild(rb_vegetarian) + 1);
                    break;
                case R.id.rb_nonvegetarian:
                    mdiet = String.valueOf(rg_diet.indexOfChild(rb_nonvegetarian) + 1);
                    break;
                case R.id.rb_normal:
                    mApetite = String.valueOf(rg_apetite.indexOfChild(rb_normal) + 1);
                    break;
                case R.id.rb_reduced:
                    mApetite = String.valueOf(rg_apetite.indexOfChild(rb_reduced) + 1);
                    break;
                case R.id.rb_increased:
                    mApetite = String.valueOf(rg_apetite.indexOfChild(rb_increased) + 1);
                    break;
                case R.id.rb_adequate:
                    msleep = String.valueOf(rg_sleep.indexOfChild(rb_sleepadequate) + 1);
                    break;
                case R.id.rb_disturbed:
                    msleep = String.valueOf(rg_sleep.indexOfChild(rb_sleepdisturbed) + 1);
                    break;
                case R.id.rb_sleepincreased:
                    msleep = String.valueOf(rg_sleep.indexOfChild(rb_sleepincreased) + 1);
                    break;
                case R.id.rb_stoolnormal:
                    mStool = String.valueOf(rg_stoolfrequency.indexOfChild(rb_stoolnormal) + 1);
                    break;
                case R.id.rb_stoolabnormal:
                    mStool = String.valueOf(rg_stoolfrequency.indexOfChild(rb_stoolabnormal) + 1);
                    break;
                case R.id.rb_mictrutionnomral:
                    mMictrution = String.valueOf(rg_mictrution.indexOfChild(rb_mictrutionnomral) + 1);
                    break;
                case R.id.rb_mictrutionabnormal:
                    mMictrution = String.valueOf(rg_mictrution.indexOfChild(rb_mictrutionabnormal) + 1);
                    break;
                case R.id.rb_morningshift:
                    mjobtype = String.valueOf(rg_jobtype.indexOfChild(rb_morningshift) + 1);
                    break;
                case R.id.rb_nightshift:
                    mjobtype = String.valueOf(rg_jobtype.indexOfChild(rb_nightshift) + 1);
                    break;
            }
        }
    };

    //    ****************************
//    Set data in fields
//****************************    
    public void setData() {
        // The date is not editable in update mode; mdate comes from the record's "dtCreate"
        // instead.
        basicinformation_date.setVisibility(View.GONE);
        mposition = getIntent().getIntExtra("position", -1);
        // Each key read here must be present in the map, because calling toString on a missing
        // value throws.
        sno = map.get("Id").toString();
        lifestyleandstress_alcoholquantity.setText(map.get("AlcholQuantity").toString());
        lifestyleandstress_alcoholsince.setText(map.get("AlcholSince").toString());
        lifestyleandstress_tobaccoquantity.setText(map.get("SmiokingQuantity").toString());
        lifestyleandstress_tobaccosince.setText(map.get("smokingSince").toString());
        lifestyleandstress_typeofexcercise.setText(map.get("ExcerciseType").toString());
        lifestyleandstress_durationinhrs.setText(map.get("ExcerciseDuration").toString());
        mdate = map.get("dtCreate").toString();
        // An empty value leaves the group unchecked. Otherwise the 1-based code picks the child:
        // "2" becomes index 1. setChecked then fires the listener, which stores the same code back
        // into mdiet.
        if (!map.get("Diet").toString().isEmpty())
            ((RadioButton) rg_diet.getChildAt(Integer.parseInt(map.get("Diet").toString()) - 1)).setChecked(true);
        if (!map.get("Sleep").toString().isEmpty())
            ((RadioButton) rg_sleep.getChildAt(Integer.parseInt(map.get("Sleep").toString()) - 1)).setChecked(true);
        if (!map.get("JobType").toString().isEmpty())
            ((RadioButton) rg_jobtype.getChildAt(Integer.parseInt(map.get("JobType").toString()) - 1)).setChecked(true);
        if (!map.get("Appetite").toString().isEmpty())
            ((RadioButton) rg_apetite.getChildAt(Integer.parseInt(map.get("Appetite").toString()) - 1)).setChecked(true);
        // Reads the key "Stoolfrequency", which is the spelling updateData writes into map.
        if (!map.get("Stoolfrequency").toString().isEmpty())
            ((RadioButton) rg_stoolfrequency.getChildAt(Integer.parseInt(map.get("Stoolfrequency").toString()) - 1)).setChecked(true);
        if (!map.get("Micturation").toString().isEmpty())
            ((RadioButton) rg_mictrution.getChildAt(Integer.parseInt(map.get("Micturation").toString()) - 1)).setChecked(true);
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // Posted to the UI thread because the snackbar touches views. Any exception while showing
        // it is discarded.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    SnackbarView.showSnackbar(tv_addinformation, message);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        try {

            // The body is read once. A parse error or a missing "Status" falls to the catch below,
            // which shows the failure snackbar.
            JSONObject result = new JSONObject(response.body().string());
            String status = result.getString("Status");
            // Only "true", in any letter case, counts as success; any other status shows the
            // failure snackbar.
            if (status.equalsIgnoreCase("true")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UPDATE) {
                            SnackbarView.showSnackbar(tv_addinformation, "Lifestyle and stress saved");
                            Intent myIntent = new Intent();
                            myIntent.putExtra("data", map);
                            myIntent.putExtra("position", mposition);
                            // Result code 1 carries the edited map and its position so the caller
                            // can replace that row. finish closes the screen right after the
                            // snackbar is shown.
                            setResult(1, myIntent);
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        } else {
                            SnackbarView.showSnackbar(tv_addinformation, "Lifestyle and stress saved");
                            // In add mode nothing is returned to the caller; the screen just
                            // closes as if back were pressed.
                            onBackPressed();
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }

                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SnackbarView.showSnackbar(tv_addinformation, "Lifestyle and stress failed to save");
                    }
                });
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SnackbarView.showSnackbar(tv_addinformation, "Lifestyle and stress failed to save");
                }
            });
        }
    }

    @Override
    public void DateSelected(int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear is zero-based, so 1 is added, and month and day are zero-padded into
        // MM/dd/yyyy order. For example, monthOfYear 8 and dayOfMonth 5 give "09/05/" followed by
        // the year.
        mdate = (((monthOfYear + 1) < 10) ? "0" : "") + (monthOfYear + 1) + "/" + ((dayOfMonth < 10) ? "0" : "") + dayOfMonth
                + "/" + year;

        // Showing the picked date on the same view that opens the picker lets the user see the
        // value checkValidations will test.
        basicinformation_date.setText(mdate);
    }
}
