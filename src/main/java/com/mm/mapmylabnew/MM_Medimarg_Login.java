/*
 * Login screen. The login id and password are checked with ws_login.asmx/CheckLogin through
 * ServiceHandler in an AsyncTask; on success the login id, first name and patient id go into the
 * "logindetails" preferences and the token into "tokenid", then the screen named by the "login"
 * extra opens (the one the caller's logged-in branch opens). For "askadoctor" the screen was
 * started for result and just returns RESULT_OK. "Forgot password" looks up the patient id of the
 * entered login id (ws_General.asmx/GetPatientDetails) and opens MM_Medimarg_ForgotPassword with
 * it as "pid".
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.ErrorMessages;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;
import com.mm.mapmylabnew.utils.ProgressDialogView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both buttons share onClick. Each click runs a new AsyncTask, and every task uses the one
 * ProgressDialogView, shown in onPreExecute and dismissed in onPostExecute.
 */
public class MM_Medimarg_Login extends AppCompatActivity implements View.OnClickListener {

    EditText et_loginid, et_password;
    TextView tv_login, tv_forgotpassword;
    Toolbar toolbar1;
    ProgressDialogView pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_login);

        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");

        et_loginid = (EditText) findViewById(R.id.et_loginid);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
        tv_login.setOnClickListener(this);
        tv_forgotpassword.setOnClickListener(this);

        // Created once and shared by both tasks.
        pd = new ProgressDialogView(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, even when validation then fails.
        Constants.hideSoftKeyboard(MM_Medimarg_Login.this, v);
        if (v == tv_login) {
            // The login id is trimmed both for the check and for the request. The password is sent
            // exactly as typed, so spaces count.
            if (et_loginid.getText().toString().trim().isEmpty()) {
                et_loginid.setError("Please enter login id");
            } else if (et_password.getText().toString().isEmpty()) {
                et_password.setError("Please enter password");
            } else {
                // A new task is made for each tap, because an AsyncTask can be executed only once.
                new loginTask().execute(et_loginid.getText().toString().trim(), et_password.getText().toString());
            }
        } else if (v == tv_forgotpassword) {
            // Forgot password needs only the login id, not the password.
            if (et_loginid.getText().toString().trim().isEmpty()) {
                et_loginid.setError("Please enter login id");
            } else {
                new forgotPasswordTask().execute(et_loginid.getText().toString().trim());
            }
        }
    }

    /**
     * Shows the connection error for the "internet" / "server" markers of ServiceHandler.
     */
    private void showConnectionError(String jsonstr) {
        // Any other result gets the generic server message, including "server" and a raw reply
        // body passed up by the tasks.
        if ("internet".equalsIgnoreCase(jsonstr)) {
            Toast.makeText(MM_Medimarg_Login.this, ErrorMessages.notinternet, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MM_Medimarg_Login.this, "Problem Connecting to server....", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the screen the caller would have opened for a logged-in user. No "login" extra (as
     * after ForgotPassword's back navigation) goes home.
     */
    private void gotoNextScreen() {
        String login = getIntent().getStringExtra("login");
        // The askadoctor caller started this screen for a result, so it gets RESULT_OK and carries
        // on itself instead of a new screen opening.
        if ("askadoctor".equals(login)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Class<?> next;
        // Each known extra value maps to the screen behind that feature, e.g. "ehr" opens
        // EHR_MainScreen. Unknown or missing values open Medimarg_MainActivity.
        if ("fit".equals(login)) {
            next = GoogleFitData.class;
        } else if ("ehr".equals(login)) {
            next = EHR_MainScreen.class;
        } else if ("service".equals(login)) {
            next = MM_Booktestfrom_Services.class;
        } else if ("homevisit".equals(login)) {
            next = MM_Booktestfrom_HomeVisits.class;
        } else if ("dchealth".equals(login)) {
            next = MM_Booktestfrom_HealthPackages.class;
        } else if ("dctest".equals(login)) {
            next = MM_Booktestfrom_Tests.class;
        } else if ("doctorappointment".equals(login)) {
            next = MM_Booktestfrom_Doctors.class;
        } else if ("hmpackages".equals(login)) {
            next = MM_BookHmpackage.class;
        } else {
            next = Medimarg_MainActivity.class;
        }
        Intent intent = new Intent(MM_Medimarg_Login.this, next);
        // CLEAR_TOP returns to an existing instance of the target in the back stack and closes
        // what lies above it; this screen is finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    /**
     * params: login id, password. Returns "success", "fail" (wrong login) or the connection
     * marker.
     */
    private class loginTask extends AsyncTask<String, Void, String> {
        private final String mUrl = Constants.siteAddress + "ws_login.asmx/CheckLogin";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show("please wait..");
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            HashMap<String, String> pair = new HashMap<String, String>();
            pair.put("LoginID", params[0]);
            pair.put("Password", params[1]);
            String jsonstr = sh.makeServiceCall(mUrl, "POST", pair);
            // When Constants.getReponse is false, a null reply becomes "server" and any other text
            // (such as "internet") is returned unchanged for showConnectionError.
            if (!Constants.getReponse(jsonstr)) {
                return jsonstr == null ? "server" : jsonstr;
            }
            try {
                JSONObject jobject = new JSONObject(jsonstr);
                // Only a Status of success, in any case, stores anything. The LoginID saved is the
                // one the server sent back, not the typed text. A missing field throws, and the
                // result is "server".
                if (jobject.getString("Status").equalsIgnoreCase("success")) {
                    new PrefUtils(MM_Medimarg_Login.this).setSharedPreference(jobject.getString("LoginID"),
                            jobject.getString("PatientID"), jobject.getString("FirstName"));
                    LoginPreferences.setTokenId(jobject.getString("TokenID"), MM_Medimarg_Login.this);
                    return "success";
                }
            } catch (JSONException e) {
                return "server";
            }
            // A parsed reply with any other Status is treated as wrong credentials.
            return "fail";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // result is not null here: every path in doInBackground returns a string.
            if (result.equals("success")) {
                gotoNextScreen();
            } else if (result.equals("fail")) {
                Toast.makeText(MM_Medimarg_Login.this, "Invalid login id or password", Toast.LENGTH_SHORT).show();
            } else {
                showConnectionError(result);
            }
        }
    }

    /**
     * params: login id. Returns the patient id, "" when no account has that login id, or the
     * connection marker.
     */
    private class forgotPasswordTask extends AsyncTask<String, Void, String> {
        private final String mUrl = Constants.siteAddress + "ws_General.asmx/GetPatientDetails";
        /**
         * Set in doInBackground and read in onPostExecute. A connection marker and a patient id
         * are both plain strings, so the result alone cannot tell them apart.
         */
        private boolean connected;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show("please wait..");
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            HashMap<String, String> pair = new HashMap<String, String>();
            pair.put("LoginId", params[0]);
            String jsonstr = sh.makeServiceCall(mUrl, "POST", pair);
            connected = Constants.getReponse(jsonstr);
            if (!connected) {
                return jsonstr == null ? "server" : jsonstr;
            }
            try {
                // Only the first record is used. optString gives "" for a missing PatientID and
                // "null" for a JSON null, and both end as "". A parse error also ends as "".
                JSONArray jarray = new JSONObject(jsonstr).getJSONArray("GetPatientDetails");
                if (jarray.length() > 0) {
                    String pid = jarray.getJSONObject(0).optString("PatientID");
                    return pid.equals("null") ? "" : pid;
                }
            } catch (JSONException e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Checked first, so a connection marker is never taken for a patient id.
            if (!connected) {
                showConnectionError(result);
            } else if (result.isEmpty()) {
                Toast.makeText(MM_Medimarg_Login.this, "No account found for this login id", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(MM_Medimarg_Login.this, MM_Medimarg_ForgotPassword.class);
                intent.putExtra("pid", result);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button goes through onBackPressed so it gets the same exit animation.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Left-in/right-out is the reverse of the right-in/left-out used when this screen opens
        // the next one.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
