/*
 * Shows a four-field form for a patient's present-illness history and either inserts a new record
 * or updates an existing one on the server. When the launching intent carries a "data" map,
 * onCreate fills the fields from it, keeps its "Sno" and sets the edit flag, so saveClick later
 * routes to the update call instead of the insert call. Both calls post through
 * OkHttpConnectionClass with this activity as the okConnection callback, and onResponse or
 * onFailure then report back on the UI thread.
 */
package com.mm.mapmylabnew;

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

public class EHR_History_PresentIllness_Add  extends AppCompatActivity implements okConnection{

    @Bind(R.id.chief_complaints)    EditText chiefcomplaints;
    @Bind(R.id.since)    EditText since;
    @Bind(R.id.briefhistory)    EditText briefhistory;
    @Bind(R.id.assoicatedsymptomps)    EditText assoicatedsymptomps;
    @Bind(R.id.toolbar1) Toolbar toolbar;
    @Bind(R.id.tv_save) TextView tv_save;

    /**
     * Replaced on every save and holds the request most recently started.
     */
    private OkHttpConnectionClass okHttpConnectionClass;

    /**
     * Row key copied from the "data" extra; it is set and sent only in edit mode.
     */
    String sno;
    /**
     * Chosen once in onCreate and read by saveClick to pick the update or the insert endpoint.
     */
    boolean edit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the form opens, even though the form starts with an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ehr_history_presentillness_add);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle("Present illness");

        // The presence of the extra alone decides edit mode, and each key read below must map to a
        // non-null value because toString is called on it directly.
        if(getIntent().hasExtra("data")) {
            edit=true;
            tv_save.setText("Update");
            HashMap<String, Object> hashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            chiefcomplaints.setText(hashMap.get("Chiefcomplaints").toString());
            since.setText(hashMap.get("since").toString());
            briefhistory.setText(hashMap.get("Briefhistory").toString());
            assoicatedsymptomps.setText(hashMap.get("associatedsymptoms").toString());
            sno= hashMap.get("Sno").toString();
        }else{
            edit=false;
            tv_save.setText("Save");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.menu_close)
        {
            onBackPressed();
            // Runs after onBackPressed so that this closing animation takes the place of the
            // default one.
            overridePendingTransition(R.anim.left_in,R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_save)
    public void saveClick(View view){
        // Hides the keyboard first, whether or not validation then passes.
        Constants.hideSoftKeyboard(this, view);
        if (checkValidations()) {
            if(edit){
                updateDataToServer();
            }else {
                SendDataToServer();
            }
        }
    }
    /**
     * Stops at the first empty field in the order chief complaints, brief history, associated
     * symptoms, since, so each click shows one error. For example, with chief complaints and since
     * both blank, only chief complaints is flagged, and since is flagged on the next click after
     * chief complaints is filled. Text is trimmed, so input that is only whitespace counts as
     * empty.
     */
    private boolean checkValidations() {
        boolean ret=true;

        if (chiefcomplaints.getText().toString().trim().isEmpty()) {
            chiefcomplaints.setError("Please enter chief complaints");
            ret = false;
        } else if (briefhistory.getText().toString().trim().isEmpty()) {
            briefhistory.setError("Please enter Brief history");
            ret = false;
        } else if (assoicatedsymptomps.getText().toString().trim().isEmpty()) {
            assoicatedsymptomps.setError("Please enter Associated symptoms");
            ret = false;
        } else if (since.getText().toString().trim().isEmpty()) {
            since.setError("Please enter since");
            ret = false;
        }
        return ret;
    }

    /**
     * Sends the same trimmed fields as SendDataToServer, plus the stored "Sno" that names the row
     * to replace, to the update endpoint.
     */
    public  void updateDataToServer(){

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("PatientID", LoginPreferences.getPatientid(this));
        hashMap.put("Chiefcomplaints", chiefcomplaints.getText().toString().trim());
        hashMap.put("since", since.getText().toString().trim());
        hashMap.put("Briefhistory", briefhistory.getText().toString().trim());
        hashMap.put("associatedsymptoms", assoicatedsymptomps.getText().toString().trim());
        hashMap.put("Sno", sno);
        hashMap.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));

        // A blank stored relation ID falls back to "1", so the RelationID key is always put into
        // the request.
        if(!"".equals(LoginPreferences.getRelationID(this))){
            hashMap.put("RelationID", LoginPreferences.getRelationID(this));
        }else {
            hashMap.put("RelationID", "1");
        }

        // Request code 1 is shared with the insert call, and neither callback reads it to tell the
        // two apart.
        okHttpConnectionClass = new OkHttpConnectionClass(EHR_History_PresentIllness_Add.this, "ws_ehr.asmx/UpdatePatientpresenthistory", hashMap, 1);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Builds the insert request, which has the same keys as the update but no "Sno".
     */
    public  void SendDataToServer(){

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("PatientID", LoginPreferences.getPatientid(this));
        hashMap.put("Chiefcomplaints", chiefcomplaints.getText().toString().trim());
        hashMap.put("since", since.getText().toString().trim());
        hashMap.put("Briefhistory", briefhistory.getText().toString().trim());
        hashMap.put("associatedsymptoms", assoicatedsymptomps.getText().toString().trim());
        hashMap.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));

        if(!"".equals(LoginPreferences.getRelationID(this))){
            hashMap.put("RelationID", LoginPreferences.getRelationID(this));
        }else {
            hashMap.put("RelationID", "1");
        }

        okHttpConnectionClass = new OkHttpConnectionClass(EHR_History_PresentIllness_Add.this, "ws_ehr.asmx/InsertPatientpresenthistory", hashMap, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // Moves to the UI thread before touching views; any exception from showing the snackbar is
        // swallowed, and the screen stays open so the form can be submitted again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    SnackbarView.showSnackbar(tv_save, message);
                }catch(Exception e){}
            }
        });
    }


    @Override
    public void onResponse(final Response response, final int requestcode) {
        // Reads the body on the calling thread, then parses it on the UI thread, expecting JSON with
        // a "Status" field. Only "True", in any letter case, selects the success message and runs
        // setResult(3) and finish; otherwise the screen stays open. A body that is not JSON or has
        // no "Status" lands in a catch, and the screen stays open.
        // OkHttp's body().string() consumes the response stream, so the body can be read only once.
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
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(body);
                    String status = jsonObject.getString("Status");

                    String message = "Failed to save present illness";
                    boolean saved = status.equalsIgnoreCase("True");
                    if (saved) {
                        message = "Present illness saved";
                    }
                    SnackbarView.showSnackbar(tv_save, message);

                    if (saved) {
                        setResult(3);
                        finish();
                        overridePendingTransition(R.anim.left_in,R.anim.right_out);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
