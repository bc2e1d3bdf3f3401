/*
 * Adds or edits one drug interaction record: a drug-drug interaction (two drugs and the reaction)
 * and/or a drug-food interaction (drug, food and the reaction). Started without extras it inserts;
 * started with a "data" row map it prefills the form and updates the record with that row's id.
 * Either way a successful save closes the screen with result 1, and EHR_Drug_Interaction reloads
 * its list in onResume.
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

/**
 * Implements okConnection so OkHttpConnectionClass can report back through onFailure and
 * onResponse.
 */
public class EHR_DrugInteration_Add extends AppCompatActivity implements okConnection {
    /**
     * Row keys of GetPatientDrugInteractionInfo, also used as the request keys.
     */
    private static final String DDDrug1 = "DDDrug1";
    private static final String DDDrug2 = "DDDrug2";
    private static final String DDRon = "DDRon";
    private static final String DFDrug = "DFDrug";
    private static final String DFFood = "DFFood";
    private static final String DFRON = "DFRON";
    private static final String id = "id";

    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    @Bind(R.id.et_drug1)
    EditText et_drug1;
    @Bind(R.id.et_drug2)
    EditText et_drug2;
    @Bind(R.id.et_drugreaction)
    EditText et_drugreaction;
    @Bind(R.id.et_fooddrug)
    EditText et_fooddrug;
    @Bind(R.id.et_food)
    EditText et_food;
    @Bind(R.id.et_foodreaction)
    EditText et_foodreaction;
    @Bind(R.id.tv_save)
    TextView tv_save;

    /**
     * Replaced on every save; only the latest request's object is kept.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * True when opened with a "data" row; saveClick then updates instead of inserting.
     */
    boolean edit;
    /**
     * id of the edited row, sent on update; null in add mode.
     */
    String sno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on open so the toolbar and form are visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ehr_druginteraction_add);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.druginteraction));

        // The "data" extra alone selects edit mode; its presence, not its content, decides insert
        // or update.
        if (getIntent().hasExtra("data")) {
            edit = true;
            tv_save.setText("Update");
            // The row map from the list holds all seven keys.
            HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            et_drug1.setText(data.get(DDDrug1).toString());
            et_drug2.setText(data.get(DDDrug2).toString());
            et_drugreaction.setText(data.get(DDRon).toString());
            et_fooddrug.setText(data.get(DFDrug).toString());
            et_food.setText(data.get(DFFood).toString());
            et_foodreaction.setText(data.get(DFRON).toString());
            // The row's id is kept apart from the form because the user cannot edit it but the
            // update needs it.
            sno = data.get(id).toString();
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
            // Closing through onBackPressed gives the caller no result, so nothing is saved or
            // reloaded.
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_save)
    public void saveClick(View view) {
        Constants.hideSoftKeyboard(this, view);
        // The endpoint is chosen from edit, so both calls share one request builder and one
        // response handler.
        if (checkValidations()) {
            sendDataToServer(edit ? "ws_ehr.asmx/UpdatePatientDrugInteractionInfo" : "ws_ehr.asmx/InsertPatientDrugInteractionInfo");
        }
    }

    /**
     * At least one interaction is required, and a started pair must be complete: drug 1 with
     * drug 2, the drug with the food.
     */
    private boolean checkValidations() {
        // A group counts as started if any of its three fields has text, reaction included:
        // entering only "rash" as the drug reaction makes drugdrug true and then asks for drug 1.
        boolean drugdrug = !text(et_drug1).isEmpty() || !text(et_drug2).isEmpty() || !text(et_drugreaction).isEmpty();
        boolean drugfood = !text(et_fooddrug).isEmpty() || !text(et_food).isEmpty() || !text(et_foodreaction).isEmpty();
        // Checks run in order and stop at the first failure, so only one error shows per tap; for
        // drug 1 "Aspirin" with drug 2 blank, the drug 2 check fails and false is returned.
        // Reactions are never required.
        if (!drugdrug && !drugfood) {
            SnackbarView.showSnackbar(tv_save, "Please enter drug interaction");
        } else if (drugdrug && text(et_drug1).isEmpty()) {
            et_drug1.setError("Please enter drug 1");
        } else if (drugdrug && text(et_drug2).isEmpty()) {
            et_drug2.setError("Please enter drug 2");
        } else if (drugfood && text(et_fooddrug).isEmpty()) {
            et_fooddrug.setError("Please enter drug");
        } else if (drugfood && text(et_food).isEmpty()) {
            et_food.setError("Please enter food");
        } else {
            return true;
        }
        return false;
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Insert and update send the same fields; the update also sends the row's id.
     */
    public void sendDataToServer(String url) {
        // Every field is sent even when blank, so an interaction group left empty goes as empty
        // strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));
        map.put(DDDrug1, text(et_drug1));
        map.put(DDDrug2, text(et_drug2));
        map.put(DDRon, text(et_drugreaction));
        map.put(DFDrug, text(et_fooddrug));
        map.put(DFFood, text(et_food));
        map.put(DFRON, text(et_foodreaction));
        // Only updates send id; an insert leaves the key out entirely.
        if (edit) {
            map.put(id, sno);
        }
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        // An empty stored RelationID is sent as "1".
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            map.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            map.put("RelationID", "1");
        }
        // Request code 1 is passed back to the callbacks, which do not branch on it.
        okHttpConnectionClass = new OkHttpConnectionClass(this, url, map, 1);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * The callback may arrive off the main thread, so the snackbar is posted with runOnUiThread.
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

    /**
     * The body is read here, before switching threads, because string() does network I/O that must
     * stay off the main thread.
     */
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
                    JSONObject jsonobject = new JSONObject(body);
                    // Status is matched case-insensitively, so "True" also counts; a body without
                    // Status or that is not JSON throws JSONException and is shown as a failure
                    // below.
                    if (jsonobject.getString("Status").equalsIgnoreCase("true")) {
                        SnackbarView.showSnackbar(toolbar, edit ? "Drug interaction updated" : "Drug interaction added");
                        // The result carries no data; the list screen reloads itself in onResume.
                        setResult(1);
                        finish();
                        // Called after finish so the closing uses the left_in/right_out animation.
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    } else {
                        SnackbarView.showSnackbar(toolbar, edit ? "Failed to update drug interaction" : "Failed to add drug interaction");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SnackbarView.showSnackbar(toolbar, edit ? "Failed to update drug interaction" : "Failed to add drug interaction");
                }
            }
        });
    }
}
