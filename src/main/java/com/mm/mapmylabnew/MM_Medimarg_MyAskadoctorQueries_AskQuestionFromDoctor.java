/*
 * Sends a doctor query as a paid request: the form fields are validated in a fixed order, the user
 * is routed through login if no username is stored, and the answers go to the server in one
 * key-value map. The class acts as its own okConnection, so the server's reply comes back to
 * onResponse or onFailure. The reply's Status picks the next screen: the main screen, a cart page
 * with a link, or an error toast. Logging in from this screen also changes what Back does.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor extends AppCompatActivity implements okConnection{

    EditText et_body, et_email, et_mobile, et_age, et_chiefcomplaints, et_familyhistory, et_medicalhistory, et_occupation;
    TextView tv_continue;
    Spinner sp_gender;
    LinearLayout linearLayout;

    /**
     * Stays empty while the spinner shows its placeholder at index 0, which is how
     * checkValidations knows no gender was chosen.
     */
    private String gender = "";
    private okConnection mokconnection;
    /**
     * Index 0 is a prompt, not a real choice; only indices 1 and 2 are copied into gender.
     */
    private String genders[] = new String[]{"gender", "male", "female"};
    /**
     * Set only when a login started from this screen returns RESULT_OK; after that Back goes to
     * the main screen instead of the previous activity.
     */
    private boolean isloggedfromhere = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays closed when the form first opens, even though the form has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.mm_askaqueryfromdoctor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Ask doctor");
        mokconnection = MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this;
        initializeViews();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, R.layout.textviewspinner, genders);
        sp_gender.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the prompt row again clears any earlier pick, so validation fails again
                // until a real gender is chosen.
                if (position == 0) {
                    gender = "";
                } else {
                    gender = genders[position];
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home button is handled above, but the superclass result is still returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // CLEAR_TOP finishes every activity above an existing main-screen instance, so the form
        // and any login screen opened from it are removed.
        if (!isloggedfromhere) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, Medimarg_MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void initializeViews() {
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        et_body = (EditText) findViewById(R.id.et_body);
        et_email = (EditText) findViewById(R.id.et_email);
        sp_gender = (Spinner) findViewById(R.id.sp_gender);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_age = (EditText) findViewById(R.id.et_age);
        et_chiefcomplaints = (EditText) findViewById(R.id.et_chiefcomplaints);
        et_familyhistory = (EditText) findViewById(R.id.et_familyhistory);
        et_medicalhistory = (EditText) findViewById(R.id.et_medicalhistory);
        et_occupation = (EditText) findViewById(R.id.et_occupation);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.hideSoftKeyboard(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, v);
                if (checkValidations()) {

                    // A non-empty stored username counts as logged in; otherwise login opens with
                    // request code 10001 and the "askadoctor" extra.
                    if (!"".equals(LoginPreferences.getUsername(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this))) {
                        paidrequest();
                    } else {
                        Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, MM_Medimarg_Login.class);
                        intent.putExtra("login", "askadoctor");
                        startActivityForResult(intent, 10001);
                    }
                }
            }
        });

    }

    public void paidrequest() {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("PatientID", LoginPreferences.getPatientid(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this));
        // The email sent is the stored login username, not the text in et_email; after login,
        // onActivityResult copies the same username into that field.
        hashMap.put("QueryEmail", LoginPreferences.getUsername(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this));
        hashMap.put("QueryDescryption", et_body.getText().toString().trim());
        // The specialization ("sid") and doctor ("did") IDs come from the launching intent; if an
        // extra is missing, null is put into the map.
        hashMap.put("SpecilazationId", getIntent().getStringExtra("sid"));
        hashMap.put("Age", et_age.getText().toString().trim());
        hashMap.put("CheifComplaints", et_chiefcomplaints.getText().toString().trim());
        hashMap.put("familyHistory", et_familyhistory.getText().toString().trim());
        hashMap.put("MedicalHistory", et_medicalhistory.getText().toString().trim());
        hashMap.put("Occupation", et_occupation.getText().toString().trim());
        hashMap.put("DoctorID", getIntent().getStringExtra("did"));
        // This equals gender whenever validation passed, because the placeholder at index 0 is
        // rejected first.
        hashMap.put("Gender", sp_gender.getSelectedItem().toString());

        // Request code 1 is passed through to onResponse and onFailure; this screen does not
        // branch on it.
        OkHttpConnectionClass httpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, "ws_askaquery.asmx/InsertAskAQueryforPaid", hashMap, 1);
        httpConnectionClass.connectToServer();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login changes state; the query is not sent here, so the user must
        // press continue again, which now reaches paidrequest.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            isloggedfromhere = true;
            et_email.setText(LoginPreferences.getUsername(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this));
        }
    }

    public boolean checkValidations() {

        // Stays false unless every check passes; the checks stop at the first failure, so only one
        // field shows an error at a time.
        boolean checksuccess = false;


        // Fields are checked in screen order. For example, with the body filled and email blank,
        // only et_email gets an error; mobile, age and later fields are not checked yet.
        if (et_body.getText().toString().trim().isEmpty()) {
            et_body.setError("Please enter your question");
        } else if (et_email.getText().toString().trim().isEmpty()) {
            et_email.setError("Please enter your email");
        } else if (et_mobile.getText().toString().trim().isEmpty()) {
            et_mobile.setError("Please enter your mobile number");
        } else if (et_age.getText().toString().trim().isEmpty()) {
            et_age.setError("Please enter your age");
        } else if (et_chiefcomplaints.getText().toString().trim().isEmpty()) {
            et_chiefcomplaints.setError("Please enter your chief complaints");
        } else if (gender.isEmpty()) {
            Toast.makeText(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, "Please select gender", Toast.LENGTH_SHORT).show();
        } else {
            checksuccess = true;
        }

        return checksuccess;
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // The toast is posted with runOnUiThread, so a toast can be shown whichever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // A null response is ignored, so the user sees no message.
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response.body().string());
                // Status is compared without regard to case: "True" or "true" means the query was
                // accepted, and the main screen opens with class=doctor.
                if (object.getString("Status").equalsIgnoreCase("True")) {

                    Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, Medimarg_MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("class", "doctor");
                    startActivity(intent);
                } else {
                    // a status containing a web address is the payment page to open
                    if (object.getString("Status").contains("www")) {
                        // Any Status containing "www" is passed as the "url" extra to the cart
                        // activity.
                        Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, MM_Medimarg_MyAskadoctorQueries_Cart.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("url", object.getString("Status"));
                        startActivity(intent);
                    } else {
                        // Any other Status means the server refused the query; it is reported the
                        // same way as a failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.this, "Failed to send query please try again later...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                // A malformed body or a missing "Status" ends here and the user is told it failed.
                e.printStackTrace();
                onFailure("Failed to send query please try again later...", requestcode);
            } catch (IOException e) {
                // Reading the response body can throw IOException; like a JSON error, it ends in
                // the same failure toast through onFailure.
                e.printStackTrace();
                onFailure("Failed to send query please try again later...", requestcode);
            }
        }
    }
}
