/*
 * Lets a patient add or edit one family medical history entry and send it to a web service.
 * onCreate picks the mode from whether the launching intent carries a "data" map. With the map,
 * the fields are prefilled and saving posts to the update endpoint with the stored Sno; without
 * it, saving posts to the insert endpoint. A spinner of fixed disease names sets
 * isEditDiseaseVisible through its listener, and that flag later decides whether typed disease
 * text is validated and sent. The okConnection callbacks show the server outcome on the UI thread
 * and close the screen.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

/**
 * EHR_Family medical History Activity
 */

public class EHR_FamilyHistory_Add extends AppCompatActivity implements okConnection {
    @Bind(R.id.editone)
    EditText editone;
    @Bind(R.id.edittwo)
    EditText edittwo;
    @Bind(R.id.editthree)
    EditText editthree;
    @Bind(R.id.editfour)
    EditText editfour;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    @Bind(R.id.spinner_courses)
    Spinner spinner_courses;

    /**
     * Replaced by a new connection on every save, so it holds only the latest request.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * True when opened with an existing entry; saveClick uses it to choose update over insert.
     */
    private boolean edit;
    /**
     * Row key of the entry being edited, sent as "sno" on update; stays null in add mode.
     */
    private String sno;
/**
 * The catch-all choice must stay last, because index length-1 is what reveals the free-text
 * disease field.
 */
private String[] disease_names={"Diabetes","Hypertension","Tuberculosis(TB)","Asthma","Epilepsy","Arthritis","Others"};
    /**
     * Written only by the spinner listener and read by checkValidations and both send methods.
     */
    boolean isEditDiseaseVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, even though an EditText may take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ehr_familyhistory_add);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Family medical history");

        // The closed spinner uses the bordered text layout, while the open list uses the platform
        // dropdown item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.textviewithborder, disease_names);
        spinner_courses.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (getIntent().hasExtra("data")) {
            tv_save.setText("Update");
            edit = true;
            // Reads the keys Disease, Relation, Age, since and Sno; a missing key makes the
            // matching toString call throw NullPointerException.
            HashMap<String, Object> mmap = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            editone.setText(mmap.get("Disease").toString());
            edittwo.setText(mmap.get("Relation").toString());
            editthree.setText(mmap.get("Age").toString());
            editfour.setText(mmap.get("since").toString());
            sno = mmap.get("Sno").toString();
            // For example, "Asthma" maps to index 3 and hides the free-text field, while
            // "Migraine" gives -1 and selects index 6, "Others", with the text shown.
            if(getPosition(mmap.get("Disease").toString())==-1)
            {
                editone.setVisibility(View.VISIBLE);
                editone.setText(mmap.get("Disease").toString());
                spinner_courses.setSelection(disease_names.length-1);

            }
            else {
                editone.setVisibility(View.GONE);
                spinner_courses.setSelection(getPosition(mmap.get("Disease").toString()));
            }
        } else {
            edit = false;
            tv_save.setText("Save");

        }
        // The listener is attached only after the edit-mode selection has been set.
        spinner_courses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the last entry shows an empty disease field; any other choice hides it.
                // The disease of an edited "Others" record, already shown, stays.
                if(position==disease_names.length-1) {
                    if(editone.getVisibility()!=View.VISIBLE) {
                        editone.setText("");
                    }
                    editone.setVisibility(View.VISIBLE);
                    isEditDiseaseVisible=true;
                }
                else {
                    editone.setVisibility(View.GONE);
                    isEditDiseaseVisible=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }
    /**
     * Does a linear, case-sensitive match and returns the index of the first equal name, or -1; a
     * null name throws.
     */
    public int getPosition(String name)
    {
        int position=0;
        for(String val: disease_names)
        {
            if(name.equals(val))
            {
                return position;
            }
            else
                position++;
        }
        // not one of the listed diseases
        return  -1;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_close) {
            // Closes through the normal back path, then plays the slide-out animation.
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);

        }

        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.tv_save)
    public void saveClick(View view) {
        Constants.hideSoftKeyboard(this, view);

        // Nothing is sent unless validation passes.
        if (checkValidations()) {
            if (edit) {
                updateDataToServer();
            } else {
                sendDataToServer();
            }
        }
    }


    private boolean checkValidations() {
     // Fields are checked in order, and only the first empty one gets an error. The disease text
     // is checked last and only while the free-text field is shown. The method returns true only
     // when every required field is filled.
     if (edittwo.getText().toString().trim().isEmpty()){
            edittwo.setError("Please enter relation");
        }else if (editthree.getText().toString().trim().isEmpty()){
            editthree.setError("Please enter age");
        }else if (editfour.getText().toString().trim().isEmpty()){
            editfour.setError("Please enter since");
        }

        else {
             if(isEditDiseaseVisible)
                 if (editone.getText().toString().trim().isEmpty()){
                    editone.setError("Please enter disease");
                }else
                    return true;
             else
             return true;
        }

        return false;
    }

    public void sendDataToServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));
        // Add mode always sends the spinner label as DiseaseName and sends the typed text
        // separately as adddisease, which is empty unless the free-text field is shown.
        map.put("DiseaseName",spinner_courses.getSelectedItem().toString());
        map.put("adddisease",isEditDiseaseVisible?editone.getText().toString().trim():"");
        map.put("Relation", edittwo.getText().toString().trim());
        map.put("since", editfour.getText().toString().trim());
        map.put("Age",  editthree.getText().toString().trim());
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));

        // Uses the stored RelationID when this check passes, otherwise "1".
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            map.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            map.put("RelationID", "1");
        }
        // Request code 1 comes back to onResponse and onFailure, and neither callback reads it.
        okHttpConnectionClass = new OkHttpConnectionClass(EHR_FamilyHistory_Add.this, "ws_ehr.asmx/InsertPatientFamilyInfo", map, 1);
        okHttpConnectionClass.connectToServer();
    }

    public void updateDataToServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));
        map.put("sno", sno);
        // Update sends a single Disease value: the typed text when the free-text field is shown,
        // otherwise the spinner label.
        if(isEditDiseaseVisible)
        map.put("Disease", editone.getText().toString().trim());
        else  map.put("Disease", spinner_courses.getSelectedItem().toString());
        map.put("Relation", edittwo.getText().toString().trim());
        map.put("since", editfour.getText().toString().trim());
        map.put("Age",  editthree.getText().toString().trim());
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            map.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            map.put("RelationID", "1");
        }
        okHttpConnectionClass = new OkHttpConnectionClass(EHR_FamilyHistory_Add.this, "ws_ehr.asmx/UpdatePatientFamilyInfo", map, 1);
        okHttpConnectionClass.connectToServer();
    }


    @Override
    public void onFailure(final String message, final int requestcode) {
        // Posting to runOnUiThread puts the Snackbar on the main thread whatever thread calls
        // this; any exception while showing it is swallowed.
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
    public void onResponse(final Response response, final int requestcode) {
        // Reads the whole response body as a string before switching to the UI thread.
        final String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parses the response body as a JSON object.
                    JSONObject jsonobject = new JSONObject(body);
                    // Only a Status of exactly "True" shows the success text, sets result 1 and
                    // closes the screen. A parse or read error leaves the screen open and only
                    // prints the stack trace.
                    boolean saved = jsonobject.getString("Status").equals("True");
                    SnackbarView.showSnackbar(toolbar, saved ? "Family history added" : "Failed to add family history");
                    if (saved) {
                        setResult(1);
                        finish();
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
