/*
 * Adds or edits one allergy record (drug, food, dust and other allergies, each with its reaction,
 * plus the record date). Started without extras it inserts; started with a "data" map (and
 * "position") it prefills the form and updates the record whose Sno the map holds. A successful
 * update hands the edited map and its position back with result code 1; an insert just closes with
 * result 1, and the list reloads in its onResume.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EHR_AllergiesInformation_Add extends AppCompatActivity implements okConnection, OnDateSelected {
    /**
     * Record keys, the same in the GetPatientAllergyInfo rows and in the insert/update requests.
     */
    private static final String Sno = "Sno";
    private static final String DrugAllergies = "DrugAllergies";
    private static final String ReactiontoDrugAllergies = "ReactiontoDrugAllergies";
    private static final String FoodAllergies = "FoodAllergies";
    private static final String ReactiontoFoodAllergies = "ReactiontoFoodAllergies";
    private static final String DustAllergies = "DustAllergies";
    private static final String ReactiontoDustAllergies = "ReactiontoDustAllergies";
    private static final String others = "others";
    private static final String OthersReaction = "OthersReaction";
    private static final String Date = "Date";

    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.et_drugallergies)
    EditText et_drugallergies;
    @Bind(R.id.et_drugreaction)
    EditText et_drugreaction;
    @Bind(R.id.et_foodallergies)
    EditText et_foodallergies;
    @Bind(R.id.et_foodreaction)
    EditText et_foodreaction;
    @Bind(R.id.et_dustallergies)
    EditText et_dustallergies;
    @Bind(R.id.et_dustreaction)
    EditText et_dustreaction;
    @Bind(R.id.et_others)
    EditText et_others;
    @Bind(R.id.et_othersreaction)
    EditText et_othersreaction;
    @Bind(R.id.tv_save)
    TextView tv_save;

    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * True when opened with a "data" map; saveClick then updates instead of inserting.
     */
    boolean edit;
    /**
     * The record being edited; null in add mode.
     */
    HashMap<String, Object> mmap;
    /**
     * Sno of the edited record, sent on update.
     */
    String sno;
    /**
     * Record date as MM/dd/yyyy, from the picker or the edited record.
     */
    private String selectedDate = "";
    /**
     * The values sent, kept to return the edited record to the caller.
     */
    private HashMap<String, String> sentdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ehr_allergiesinformation_add);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.allergies));

        if (getIntent().hasExtra("data")) {
            edit = true;
            tv_save.setText("Update");
            mmap = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            et_drugallergies.setText(value(DrugAllergies));
            et_drugreaction.setText(value(ReactiontoDrugAllergies));
            et_foodallergies.setText(value(FoodAllergies));
            et_foodreaction.setText(value(ReactiontoFoodAllergies));
            et_dustallergies.setText(value(DustAllergies));
            et_dustreaction.setText(value(ReactiontoDustAllergies));
            et_others.setText(value(others));
            et_othersreaction.setText(value(OthersReaction));
            selectedDate = value(Date);
            tv_date.setText(selectedDate);
            sno = value(Sno);
        } else {
            edit = false;
            tv_save.setText("Save");
        }
    }

    /**
     * Text of a key in the edited record, "" when the key is absent.
     */
    private String value(String key) {
        Object o = mmap.get(key);
        return o == null ? "" : o.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_close) {
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_date)
    public void dateOnClick(View view) {
        Temp_CalendarViewClass cv = new Temp_CalendarViewClass();
        cv.show(getSupportFragmentManager(), "calendar");
    }

    @OnClick(R.id.tv_save)
    public void saveClick(View view) {
        Constants.hideSoftKeyboard(this, view);
        if (checkValidations()) {
            sendDataToServer(edit ? "ws_ehr.asmx/UpdatePatientAllergyInfo" : "ws_ehr.asmx/InsertPatientAllergyInfo");
        }
    }

    /**
     * A date and at least one allergy are required.
     */
    private boolean checkValidations() {
        if (selectedDate.isEmpty()) {
            SnackbarView.showSnackbar(tv_save, "Please select date");
        } else if (text(et_drugallergies).isEmpty() && text(et_foodallergies).isEmpty()
                && text(et_dustallergies).isEmpty() && text(et_others).isEmpty()) {
            SnackbarView.showSnackbar(tv_save, "Please enter allergies");
        } else {
            return true;
        }
        return false;
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Insert and update send the same fields; the update also sends the record's Sno.
     */
    public void sendDataToServer(String url) {
        sentdata = new HashMap<>();
        sentdata.put(DrugAllergies, text(et_drugallergies));
        sentdata.put(ReactiontoDrugAllergies, text(et_drugreaction));
        sentdata.put(FoodAllergies, text(et_foodallergies));
        sentdata.put(ReactiontoFoodAllergies, text(et_foodreaction));
        sentdata.put(DustAllergies, text(et_dustallergies));
        sentdata.put(ReactiontoDustAllergies, text(et_dustreaction));
        sentdata.put(others, text(et_others));
        sentdata.put(OthersReaction, text(et_othersreaction));
        sentdata.put(Date, selectedDate);
        if (edit) {
            sentdata.put(Sno, sno);
        }

        HashMap<String, String> map = new HashMap<>(sentdata);
        map.put("PatientID", LoginPreferences.getPatientid(this));
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            map.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            map.put("RelationID", "1");
        }
        okHttpConnectionClass = new OkHttpConnectionClass(this, url, map, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SnackbarView.showSnackbar(toolbar, message);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onResponse(final Response response, int requestcode) {
        final String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            onFailure(edit ? "Failed to update allergies information" : "Failed to add allergies information", requestcode);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonobject = new JSONObject(body);
                    if (jsonobject.getString("Status").equalsIgnoreCase("true")) {
                        SnackbarView.showSnackbar(toolbar, edit ? "Allergies information updated" : "Allergies information added");
                        if (edit) {
                            // The edited record goes back with its position so a pager can
                            // replace that page.
                            HashMap<String, Object> updated = new HashMap<String, Object>(mmap);
                            updated.putAll(sentdata);
                            Intent intent = new Intent();
                            intent.putExtra("data", updated);
                            intent.putExtra("position", getIntent().getIntExtra("position", -1));
                            setResult(1, intent);
                        } else {
                            setResult(1);
                        }
                        finish();
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    } else {
                        SnackbarView.showSnackbar(toolbar, edit ? "Failed to update allergies information" : "Failed to add allergies information");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SnackbarView.showSnackbar(toolbar, edit ? "Failed to update allergies information" : "Failed to add allergies information");
                }
            }
        });
    }

    @Override
    public void DateSelected(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based; the date is kept and sent as MM/dd/yyyy.
        selectedDate = (monthOfYear + 1 < 10 ? "0" : "") + (monthOfYear + 1) + "/"
                + (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "/" + year;
        tv_date.setText(selectedDate);
    }
}
