/*
 * Shows the form for adding or editing one past-illness entry. The form holds a disease name with
 * suggestions, a "since" value, and an optional medication block that a yes/no radio group shows
 * or hides. onCreate sets up the suggestions and the radio listener, then prefills the form when a
 * "data" extra is present. In that case it sets UPDATE and keeps the entry's sno. saveClick
 * validates the form, then calls UpdateData or SendData. Both read isMedicationVisible to decide
 * whether the medication fields are sent or blanked, and both post through OkHttpConnectionClass.
 * The okConnection callbacks report the outcome, and only a "true" Status closes the screen with
 * result 4.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;

import customui.InstantAutoCompleteText;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EHR_History_PastIllness_Add extends AppCompatActivity implements okConnection {
    private HashMap<String, Boolean> map;
    @Bind(R.id.et_diseasename)
    InstantAutoCompleteText et_diseasename;
    @Bind(R.id.radiogroup)
    RadioGroup radiogroup;
    @Bind(R.id.ll_medication)
    LinearLayout ll_medication;
    @Bind(R.id.et_drug)
    EditText et_drug;
    @Bind(R.id.et_dosage)
    EditText et_dosage;
    @Bind(R.id.et_frequency)
    EditText et_frequency;
    @Bind(R.id.et_roa)
    EditText et_roa;
    @Bind(R.id.et_since)
    EditText et_since;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.toolbar1)
    Toolbar toolbar;

    @Bind(R.id.rb_yes)
    RadioButton rb_yes;
    @Bind(R.id.rb_no)
    RadioButton rb_no;

    private Context mContext;
    /**
     * Suggestions for the disease field; the user may still type any other name.
     */
    private String[] diseasenames = {"Diabetes", "Hypertension", "Tuberculosis(TB)", "Asthma", "Epilepsy", "Arthritis"};
    OkHttpConnectionClass okHttpConnectionClass;
    /**
     * Follows the radio choice through rblistener. It is false until "yes" is checked, and while
     * it is false both requests send the medication fields as empty strings.
     */
    boolean isMedicationVisible = false;

    /**
     * Row key of the entry being edited, read from the extra; only UpdateData sends it.
     */
    String sno;
    boolean UPDATE=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The same window, title and menu setup as the drug-history form, but with this screen's
        // layout.
        setContentView(R.layout.ehr_presentillnessfragment_add);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        mContext = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Past Illness");

        // The listener must be registered before the prefill below, because checking rb_yes there
        // has to fire it to set isMedicationVisible.
        radiogroup.setOnCheckedChangeListener(rblistener);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, diseasenames);

        et_diseasename.setAdapter(adapter);
        // A threshold of 0, together with the focus listener further down, shows the whole
        // suggestion list as soon as the field gains focus, before any character is typed.
        et_diseasename.setThreshold(0);


        if (getIntent().hasExtra("data")) {
            UPDATE = true;
            tv_save.setText("Update");
            HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");

            // The keys come from EHR_History_PastIllness_Fragment constants; any missing entry
            // makes toString throw and the activity fails to start.
            sno = data.get(EHR_History_PastIllness_Fragment.KEY_SNO).toString();
            et_diseasename.setText(data.get(EHR_History_PastIllness_Fragment.KEY_DISEASE).toString());
            et_since.setText(data.get(EHR_History_PastIllness_Fragment.KEY_SINCE).toString());
            et_drug.setText(data.get(EHR_History_PastIllness_Fragment.KEY_DRUG).toString());
            et_dosage.setText(data.get(EHR_History_PastIllness_Fragment.KEY_DOSAGE).toString());
            et_frequency.setText(data.get(EHR_History_PastIllness_Fragment.KEY_FREQUENCY).toString());
            et_roa.setText(data.get(EHR_History_PastIllness_Fragment.KEY_ROUTEOFADMINISTRATION).toString());

            // An entry counts as having medication when its stored drug is not blank. Otherwise
            // neither radio button is checked, the block keeps its layout visibility, and the flag
            // stays false.
            if (!et_drug.getText().toString().trim().isEmpty()) {
                // setChecked fires rblistener, which shows the block and sets isMedicationVisible
                // to true. Without that, an update would blank the stored drug fields.
                rb_yes.setChecked(true);
                ll_medication.setVisibility(View.VISIBLE);
            }
        } else {
            UPDATE = false;
            tv_save.setText("Save");
        }


        et_diseasename.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    et_diseasename.showDropDown();
                }
            }
        });

    }


    /**
     * Hides or shows the medication block and keeps isMedicationVisible in step. Hiding does not
     * clear the fields, but the senders ignore their text while the flag is false.
     */
    private RadioGroup.OnCheckedChangeListener rblistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_yes:
                    ll_medication.setVisibility(View.VISIBLE);
                    isMedicationVisible = true;
                    break;
                case R.id.rb_no:
                    ll_medication.setVisibility(View.GONE);
                    isMedicationVisible = false;
                    break;
                default:
                    break;
            }
        }
    };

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


    @OnClick(R.id.tv_save)
    public void saveClick(View v) {

        Constants.hideSoftKeyboard(this, v);

        if (checkValidations()) {
            if (UPDATE) {
                UpdateData();
            } else {
                SendData();
            }
        }
    }


    /**
     * The medication text is sent only when "yes" is the current choice. For example, typing a
     * drug and then switching to "no" sends Drug as "".
     */
    public void SendData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));
        map.put("DiseaseName", et_diseasename.getText().toString().trim());
        map.put("Since", et_since.getText().toString().trim());
        if (isMedicationVisible) {
            map.put("Drug", et_drug.getText().toString().trim());
            map.put("Dosage", et_dosage.getText().toString().trim());
            map.put("Frequency", et_frequency.getText().toString().trim());
            map.put("RouteofAdministration", et_roa.getText().toString().trim());
        } else {
            map.put("Drug", "");
            map.put("Dosage", "");
            map.put("Frequency", "");
            map.put("RouteofAdministration", "");
        }
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        if (!"".equals(LoginPreferences.getRelationID(EHR_History_PastIllness_Add.this))) {
            map.put("RelationID", LoginPreferences.getRelationID(EHR_History_PastIllness_Add.this));
        } else {
            map.put("RelationID", "1");
        }
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/InsertPatientPasthistory", map, 1);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Same shape as SendData, plus sno to identify the stored entry, posted to the update
     * endpoint.
     */
    public void UpdateData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));

        map.put("Disease", et_diseasename.getText().toString().trim());
        map.put("Since", et_since.getText().toString().trim());
        map.put("sno", sno);

        if (isMedicationVisible) {
            map.put("Drug", et_drug.getText().toString().trim());
            map.put("Dosage", et_dosage.getText().toString().trim());
            map.put("Frequency", et_frequency.getText().toString().trim());
            map.put("RouteofAdministration", et_roa.getText().toString().trim());
        } else {
            map.put("Drug", "");
            map.put("Dosage", "");
            map.put("Frequency", "");
            map.put("RouteofAdministration", "");
        }
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        if (!"".equals(LoginPreferences.getRelationID(EHR_History_PastIllness_Add.this))) {
            map.put("RelationID", LoginPreferences.getRelationID(EHR_History_PastIllness_Add.this));
        } else {
            map.put("RelationID", "1");
        }
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/UpdatePatientpasthistory", map, 1);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Only the disease name and "since" are required, checked in that order with one error at a
     * time. The medication fields are never validated, even when "yes" is chosen.
     */
    public boolean checkValidations() {
        boolean valid = false;

        if (et_diseasename.getText().toString().trim().isEmpty()) {
            et_diseasename.setError("Please enter disease name");
        } else if (et_since.getText().toString().trim().isEmpty()) {
            et_since.setError("Please enter since");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * The failure message is shown on the UI thread, and any exception from the snackbar is
     * dropped.
     */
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
    public void onResponse(Response response, int requestcode) {
        // A null response is ignored without any message.
        if (response != null) {
            try {
                // The body is read and parsed on the callback's thread. Only the parsed object,
                // which is final so the runnable can capture it, is handed to the UI thread.
                final JSONObject jsonObject = new JSONObject(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On success the screen closes with result 4. On any other Status the
                            // form stays open so the user can try again.
                            if (jsonObject.getString("Status").equalsIgnoreCase("true")) {
                                SnackbarView.showSnackbar(tv_save, "Past illness saved");

                                setResult(4);
                                finish();
                                overridePendingTransition(R.anim.left_in, R.anim.right_out);

                            } else {
                                SnackbarView.showSnackbar(tv_save, "Failed to save past illness");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            SnackbarView.showSnackbar(tv_save, "Failed to save past illness");
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("Failed to save past illness", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Failed to save past illness", requestcode);
            }
        }
    }
}
