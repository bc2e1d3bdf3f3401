/*
 * Lets the user add a new surgical history entry or edit an existing one, and sends it to the
 * server. If the launching intent carries a "data" map, the form is prefilled and the save button
 * becomes "Update"; otherwise the form starts empty. On save, the input is checked and then posted
 * either as an insert or as an update through OkHttpConnectionClass, with this activity receiving
 * the result. Both network callbacks run their view work through runOnUiThread, and a parse with
 * a "True" status sets result code 2 and finishes the activity.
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

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EHR_History_SurgeHistory_Add extends AppCompatActivity implements okConnection, OnDateSelected {
    @Bind(R.id.editone)
    EditText editone;
    @Bind(R.id.edittwo)
    EditText edittwo;
    @Bind(R.id.editthree)
    TextView editthree;
    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    @Bind(R.id.tv_save)
    TextView tv_save;
    @Bind(R.id.rb_recent)
    RadioButton rb_recent;
    @Bind(R.id.rb_past)
    RadioButton rb_past;
    @Bind(R.id.radiogroup)
    RadioGroup radiogroup;

    /**
     * Holds "Past", "Recent" or "" for no choice; only the radio group listener changes it, and
     * validation rejects "".
     */
    String recentorpast = "";

    /**
     * Validation checks this field, not the text of editthree; DateSelected and the edit prefill
     * both set it together with that text.
     */
    private String selectedDate = "";

    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * True only when the intent had a "data" extra; it picks the update request over the insert
     * request and the button label.
     */
    boolean edit;

    /**
     * Record id taken from the "data" map and sent as "ID" on update; it stays null in add mode.
     */
    String sno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ehr_history_surgehistory_add);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle("Surgical history");

        // The listener is registered before the prefill below, so the setChecked calls there fire
        // it and fill recentorpast; without this order an edited entry would fail the
        // recent-or-past check until the user tapped a radio button again.
        radiogroup.setOnCheckedChangeListener(rgOnCheckedChangeListener);

        if(getIntent().hasExtra("data")){
            edit = true;
            tv_save.setText("Update");

            // The map must hold non-null surgeryname, nameofhosp, surgerydate, RecentorPast and id
            // values, or the toString calls throw NullPointerException; a RecentorPast value other
            // than "Past" or "Recent" leaves both buttons unchecked.
            HashMap<String,Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            editone.setText(data.get("surgeryname").toString());
            edittwo.setText(data.get("nameofhosp").toString());
            editthree.setText(data.get("surgerydate").toString());
            selectedDate = data.get("surgerydate").toString();
            if(data.get("RecentorPast").equals("Past")){
                rb_past.setChecked(true);
                rb_recent.setChecked(false);
            }else if(data.get("RecentorPast").equals("Recent")){
                rb_past.setChecked(false);
                rb_recent.setChecked(true);
            }

            sno = data.get("id").toString();


        }else{
            edit = false;
            tv_save.setText("Save");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_close) {
            // The close item leaves the screen with the same slide transition used after a
            // successful save.
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_save)
    public void saveClick(View view){
        Constants.hideSoftKeyboard(this,view);

        if(checkValidations()){

            if(edit){
                updateDataToServer();
            }else {
                SendDataToServer();
            }
        }
    }

    @OnClick(R.id.editthree)
    public void surgeryDateOnClick(View view){
        Temp_CalendarViewClass cv = new Temp_CalendarViewClass();
        cv.show(getSupportFragmentManager(), "calendar");
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows at a
     * time; for example, with both name and hospital blank only the name field gets an error.
     * Whitespace-only input counts as empty because of trim.
     */
    private boolean checkValidations() {

        boolean isValidated = false;

        if (editone.getText().toString().trim().isEmpty()) {
            editone.setError("Please enter Surgery name");
        } else if (edittwo.getText().toString().trim().isEmpty()) {
            edittwo.setError("Please enter name of hospital");
        } else if (selectedDate.isEmpty()) {
            SnackbarView.showSnackbar(tv_save, "Please select surgery date");
        } else if (recentorpast.isEmpty()) {
            SnackbarView.showSnackbar(tv_save, "Please select recent or past");
        }else {
            isValidated = true;
        }

        return isValidated;
    }

    public RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_past:
                    recentorpast = "Past";
                    break;
                case R.id.rb_recent:

                    recentorpast = "Recent";
                    break;
                // Any other id, such as the -1 that comes when the group is cleared, resets the
                // choice to empty.
                default:
                    recentorpast = "";
                    break;
            }
        }
    };

    /**
     * Sends the same fields as SendDataToServer plus "ID" from sno. The date comes from the text
     * view, which always matches selectedDate because the two are set together.
     */
    public void updateDataToServer(){
        HashMap<String, String> postDataParams = new HashMap<String, String>();

        postDataParams.put("PatientID", LoginPreferences.getPatientid(this));
        postDataParams.put("surgeryname", editone.getText().toString().trim());
        postDataParams.put("nameofhosp", edittwo.getText().toString().trim());
        postDataParams.put("surgerydate", editthree.getText().toString().trim());
        postDataParams.put("RecentorPast", recentorpast);
        postDataParams.put("ID", sno);
        postDataParams.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        // An empty stored relation id is replaced by "1", so RelationID is always present in the
        // request.
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            postDataParams.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            postDataParams.put("RelationID", "1");
        }

        // Request code 1 is passed, but the callbacks in this class do not branch on it.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/UpdatePatinetSurgery", postDataParams, 1);
        okHttpConnectionClass.connectToServer();
    }

    public void SendDataToServer() {

        HashMap<String, String> postDataParams = new HashMap<String, String>();

        postDataParams.put("PatientID", LoginPreferences.getPatientid(this));
        postDataParams.put("surgeryname", editone.getText().toString().trim());
        postDataParams.put("nameofhosp", edittwo.getText().toString().trim());
        postDataParams.put("surgerydate", editthree.getText().toString().trim());
        postDataParams.put("RecentorPast", recentorpast);
        postDataParams.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            postDataParams.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            postDataParams.put("RelationID", "1");
        }

        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/InsertPatientSurgeries", postDataParams, 1);
        okHttpConnectionClass.connectToServer();

    }

    @Override
    public void onFailure(final String message, final int requestcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SnackbarView.showSnackbar(tv_save,message);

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
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is read before the UI runnable and parsed inside it. A missing
                    // "Status" key or an unreadable body only logs the exception and leaves the
                    // activity open.
                    JSONObject jsonobject = new JSONObject(body);

                    // Only the exact string "True" counts as success. Any other value shows the
                    // failure text and keeps the activity open.
                    boolean saved = jsonobject.getString("Status").equals("True");
                    String message = saved ? "Surgery history saved" : "Failed to save surgery history";

                    SnackbarView.showSnackbar(tv_save, message);
                    if (saved) {
                        setResult(2);
                        finish();
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void DateSelected(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added, and month and day are padded to two digits;
        // monthOfYear 8 with dayOfMonth 4 gives "09/04/" followed by the year.
        this.selectedDate = (monthOfYear + 1 < 10 ? "0" : "")
                + (monthOfYear + 1) + "/" + (dayOfMonth < 10 ? "0" : "")
                + dayOfMonth + "/" + year;

        editthree.setText(selectedDate);
    }
}
