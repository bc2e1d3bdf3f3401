/*
 * Shows a four-field form for one drug-history entry. The form starts empty for a new entry, or
 * prefilled for editing when the activity is started with a "data" extra. onCreate picks the mode
 * and keeps the entry's DrugID in sno. saveClick validates the fields, then calls either the
 * insert or the update endpoint. Both build the same parameter map and pass it to
 * OkHttpConnectionClass with request code 1. The results come back through the okConnection
 * callbacks, which switch to the UI thread to show a snackbar; a response reporting success sets
 * result code 1 and closes the screen.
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

public class EHR_History_DrugHistory_Add extends AppCompatActivity implements okConnection {
    @Bind(R.id.editone)
    EditText editone;
    @Bind(R.id.edittwo)
    EditText edittwo;
    @Bind(R.id.editthree)
    EditText editthree;
    @Bind(R.id.editfour)
    EditText editfour;
    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    @Bind(R.id.tv_save)
    TextView tv_save;

    /**
     * True only when launched with the "data" extra; it makes saveClick call updateDataToServer,
     * which depends on sno having been set.
     */
    boolean edit;
    private OkHttpConnectionClass okHttpConnectionClass;

    /**
     * DrugID of the entry being edited, read from the extra in onCreate; it stays null for a new
     * entry, and only the update request sends it.
     */
    String sno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the form opens, even though the first field would
        // otherwise take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ehr_history_drughistoryadd);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // No up arrow or home icon is shown; the only way out through the bar is the menu_close
        // item handled below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Drug history");

        if (getIntent().hasExtra("data")) {
            edit = true;
            tv_save.setText("Update");

            // The extra must be a HashMap holding Drugname, Dosage, Frequency,
            // RouteofAdministration and DrugID. Any missing key makes toString throw
            // NullPointerException, so the activity fails to start.
            HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            editone.setText(data.get("Drugname").toString());
            edittwo.setText(data.get("Dosage").toString());
            editthree.setText(data.get("Frequency").toString());
            editfour.setText(data.get("RouteofAdministration").toString());
            sno = data.get("DrugID").toString();
        } else {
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
        if (item.getItemId() == R.id.menu_close) {
            onBackPressed();
            // The transition is set right after onBackPressed so the closing screen slides out
            // with the left_in/right_out pair, matching the exit after a save.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_save)
    public void saveClick(View v) {
        // The keyboard is hidden before validation so the field error or the later snackbar is not
        // covered by it.
        Constants.hideSoftKeyboard(this, v);
        if (checkValidations()) {
            if (edit) {
                updateDataToServer();
            } else {
                SendDataToServer();
            }
        }
    }

    /**
     * The fields are checked in screen order, and the check stops at the first blank one, so only
     * that field shows an error. For example, a drug name of "  " and an empty dosage give only
     * the drug-name error, because trim turns "  " into "".
     */
    private boolean checkValidations() {
        boolean validationStatus = false;
        if (editone.getText().toString().trim().isEmpty()) {
            editone.setError("Please enter Drugname");
        } else if (edittwo.getText().toString().trim().isEmpty()) {
            edittwo.setError("Please enter Dosage");
        } else if (editthree.getText().toString().trim().isEmpty()) {
            editthree.setError("Please enter Frequency");
        } else if (editfour.getText().toString().trim().isEmpty()) {
            editfour.setError("Please enter Route of administration");
        } else {
            validationStatus = true;
        }
        return validationStatus;
    }

    /**
     * Sends the same trimmed fields as SendDataToServer, plus DrugID taken from sno, so the server
     * knows which stored entry to overwrite.
     */
    public void updateDataToServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));
        map.put("Drugname", editone.getText().toString().trim());
        map.put("Dosage", edittwo.getText().toString().trim());
        map.put("Frequency", editthree.getText().toString().trim());
        map.put("RouteofAdministration", editfour.getText().toString().trim());
        map.put("DrugID", sno);
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        if (!"".equals(LoginPreferences.getRelationID(EHR_History_DrugHistory_Add.this))) {
            map.put("RelationID", LoginPreferences.getRelationID(EHR_History_DrugHistory_Add.this));
        } else {
            map.put("RelationID", "1");
        }
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/UpdatePatientDrughistory", map, 1);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Insert request: the same fields as the update but without DrugID, since the entry does not
     * exist yet.
     */
    public void SendDataToServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));
        map.put("Drugname", editone.getText().toString().trim());
        map.put("Dosage", edittwo.getText().toString().trim());
        map.put("Frequency", editthree.getText().toString().trim());
        map.put("RouteofAdministration", editfour.getText().toString().trim());
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        if (!"".equals(LoginPreferences.getRelationID(EHR_History_DrugHistory_Add.this))) {
            map.put("RelationID", LoginPreferences.getRelationID(EHR_History_DrugHistory_Add.this));
        } else {
            map.put("RelationID", "1");
        }
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/InsertPatientDrughistory", map, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // The callback is posted to the UI thread before the snackbar is touched; any exception
        // while showing it is dropped, so no error surfaces from here.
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
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is read before posting to the UI thread; OkHttp's body().string()
                    // can be consumed only once.
                    JSONObject jsonobject = new JSONObject(body);
                    // Status is compared case-insensitively with "true" to choose the message
                    // text and whether the screen closes.
                    boolean saved = jsonobject.getString("Status").equalsIgnoreCase("true");
                    SnackbarView.showSnackbar(toolbar, saved ? "Drug history saved" : "Failed to save drug history");
                    // Result 1 and finish run only when Status was true. A JSON or IO
                    // exception skips them, which leaves the screen open with nothing shown.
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
