/*
 * Start of the ask-a-doctor flow, opened from the home tile and from the queries list. The user
 * types a question and either posts it for free to ws_askaquery.asmx/InsertAskAQueryforFree (any
 * doctor may reply; it is listed as QueryTypeId "2") or goes on to the doctors list to put a paid
 * question to one doctor. The typed text is kept in the "question" preferences while the screen
 * is paused (for example during login); callers clear those preferences before opening a new
 * flow. Posting needs a login: without one the login screen is opened for result 10001 and the
 * question is sent when it returns RESULT_OK.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.ProgressDialogView;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyAskadoctorQueries_AskDoctor extends AppCompatActivity implements okConnection {

    EditText et_question;
    TextView tv_freequery, tv_doctors;
    ProgressDialogView progressDialogView;
    /**
     * Preference file and key holding the unsent question text.
     */
    private static final String PREF_QUESTION = "question", KEY_QUESTION = "question";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.mm_askdoctor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.askadoctor));
        progressDialogView = new ProgressDialogView(this);
        et_question = (EditText) findViewById(R.id.et_question);
        tv_freequery = (TextView) findViewById(R.id.tv_freequery);
        tv_doctors = (TextView) findViewById(R.id.tv_doctors);
        // Restores a question typed before the screen was left (empty after the callers' clear).
        et_question.setText(getSharedPreferences(PREF_QUESTION, MODE_PRIVATE).getString(KEY_QUESTION, ""));
        tv_freequery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.hideSoftKeyboard(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this, v);
                if (et_question.getText().toString().trim().isEmpty()) {
                    et_question.setError("Please enter your question");
                } else if (!"".equals(LoginPreferences.getUsername(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this))) {
                    freerequest();
                } else {
                    Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this, MM_Medimarg_Login.class);
                    intent.putExtra("login", "askadoctor");
                    startActivityForResult(intent, 10001);
                }
            }
        });
        // Paid questions go to one chosen doctor: doctors list -> profile -> question form.
        tv_doctors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this, MM_Medimarg_MyAskadoctorQueries_Doctors.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor medit = getSharedPreferences(PREF_QUESTION, MODE_PRIVATE).edit();
        medit.putString(KEY_QUESTION, et_question.getText().toString());
        medit.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the question the user asked to send is sent.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (!"".equals(LoginPreferences.getUsername(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this))) {
                freerequest();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the free question for the logged-in patient; request code 1.
     */
    public void freerequest() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("PatientID", LoginPreferences.getPatientid(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this));
        hashMap.put("QueryEmail", LoginPreferences.getUsername(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this));
        hashMap.put("QueryDescryption", et_question.getText().toString().trim());
        progressDialogView.show("");
        OkHttpConnectionClass httpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this, "ws_askaquery.asmx/InsertAskAQueryforFree", hashMap, 1);
        httpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialogView.dismiss();
                Toast.makeText(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        boolean sent = false;
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response.body().string());
                // Same success value as the paid insert: "True" in any case.
                sent = object.getString("Status").equalsIgnoreCase("True");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final boolean success = sent;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialogView.dismiss();
                if (success) {
                    // Emptied so onPause stores no question once the screen closes.
                    et_question.setText("");
                    Toast.makeText(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this, "Your question has been sent", Toast.LENGTH_SHORT).show();
                    // The main screen opens the queries list for the "class" extra "doctor".
                    Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this, Medimarg_MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("class", "doctor");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(MM_Medimarg_MyAskadoctorQueries_AskDoctor.this, "Failed to send query please try again later...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
