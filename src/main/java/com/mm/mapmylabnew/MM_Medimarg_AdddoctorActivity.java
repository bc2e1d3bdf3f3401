/*
 * Collects a new doctor's details and submits them to the InsertDoctorsInfo service.
 * initializeViews wires three controls. Submit validates the required fields and calls
 * addDoctorInformation, and cancel behaves like back. Tapping the specialization field runs
 * getSpecialization, whose list opens a picker dialog that stores the chosen id for the next
 * submit. The server's Status decides whether the activity returns status true or false under
 * REPORT_ADDDOCTOR before finishing. A pending request is cancelled in onDestroy.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.model.Specialization_Model;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.GlobalActivityResultCodes;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_AdddoctorActivity extends AppCompatActivity implements okConnection {

    private OkHttpConnectionClass okHttpConnectionClass;

    /**
     * Rebuilt on each getSpecialization run. It is filled in doInBackground and read by
     * onPostExecute when it builds the picker.
     */
    ArrayList<Specialization_Model> arraySpecialization;
    private Toolbar toolbar1;

    TextView doctorinformation_specialization;
    EditText doctorinformation_name, doctorinformation_qualification, doctorinformation_emailid, doctorinformation_mobilenumber,
            doctorinformation_hospitalname, doctorinformation_hospitladdress;
    TextView tv_addinformation, tv_cancel;

    /**
     * Stays empty until a specialization is picked in the dialog, so a submit without picking
     * sends an empty SpecializationID.
     */
    private String tempSpecializationId = "";

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopTracker in onStop, so each start of this screen is matched by a stop.
        ApplicationTracker.startTracker(this,"Doctors Information Add");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_medimarg_adddoctor);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Add doctor");
        initializeViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves with a slide-down animation. The toolbar home button, the cancel button and the
        // hardware back key all route here, so every exit animates the same way.
        overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null until the first submit, so the check skips cancelling when no request
        // was ever made.
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }

    }

    public void initializeViews() {
        doctorinformation_name = (EditText) findViewById(R.id.doctorinformation_name);
        doctorinformation_qualification = (EditText) findViewById(R.id.doctorinformation_qualification);
        doctorinformation_emailid = (EditText) findViewById(R.id.doctorinformation_emailid);
        doctorinformation_mobilenumber = (EditText) findViewById(R.id.doctorinformation_mobilenumber);
        doctorinformation_hospitalname = (EditText) findViewById(R.id.doctorinformation_hospitalname);
        doctorinformation_hospitladdress = (EditText) findViewById(R.id.doctorinformation_hospitladdress);

        doctorinformation_specialization = (TextView) findViewById(R.id.doctorinformation_specialization);
        tv_addinformation = (TextView) findViewById(R.id.tv_addinformation);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_addinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden first, whatever the validation result.
                Constants.hideSoftKeyboard(MM_Medimarg_AdddoctorActivity.this, v);
                // Checks run in the order name, email, hospital name. Only the first empty field
                // gets an error, and nothing is sent. Text is trimmed first, so "   " counts as
                // empty. Qualification, mobile and address may be left blank.
                if (doctorinformation_name.getText().toString().trim().isEmpty()) {
                    doctorinformation_name.setError("Please enter doctor name");

                } else if (doctorinformation_emailid.getText().toString().trim().isEmpty()) {
                    doctorinformation_emailid.setError("Please enter doctor emailid");

                } else if (doctorinformation_hospitalname.getText().toString().trim().isEmpty()) {
                    doctorinformation_hospitalname.setError("Please enter hospital name");

                } else {
                    addDoctorInformation();

                }

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doctorinformation_specialization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh fetch, so the list is reloaded every time the field is
                // touched.
                new getSpecialization().execute();
            }
        });

    }

    public void addDoctorInformation() {

        // All typed fields are sent trimmed. RelationID is fixed at "1", and the patient id and
        // token come from LoginPreferences.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("SpecializationID", tempSpecializationId);
        params.put("DoctorName", doctorinformation_name.getText().toString().trim());
        params.put("Qualification", doctorinformation_qualification.getText().toString().trim());
        params.put("Email", doctorinformation_emailid.getText().toString().trim());
        params.put("Mobile", doctorinformation_mobilenumber.getText().toString().trim());
        params.put("txtHospitalName", doctorinformation_hospitalname.getText().toString().trim());
        params.put("HospitalAddress", doctorinformation_hospitladdress.getText().toString().trim());
        params.put("PatientID", LoginPreferences.getPatientid(MM_Medimarg_AdddoctorActivity.this));
        params.put("RelationID", "1");
        params.put("TokenID",LoginPreferences.getTokenId(this));
        // The instance is kept in the field so onDestroy can cancel it.
        okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_AdddoctorActivity.this, "ws_ehr.asmx/InsertDoctorsInfo", params, 1);
        okHttpConnectionClass.connectToServer();
    }


    @Override
    public void onFailure(final String message, int requestcode) {

        // The toast is posted to the UI thread, and any exception from showing it is swallowed.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    Toast.makeText(MM_Medimarg_AdddoctorActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (Exception r) {
                }

            }
        });

    }

    @Override
    public void onResponse(Response response, int requestcode) {
        try {

            // A read error on the body is only printed. A non-JSON body lands in the JSONException
            // branch, which shows the failure toast without finishing.
            final JSONObject jobject = new JSONObject(response.body().string());
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Status is compared case-insensitively to "true", and any other value,
                        // such as "false" or "0", takes the failure branch. Both branches set
                        // REPORT_ADDDOCTOR and finish, so the caller learns the outcome from the
                        // boolean status extra rather than from the result code.
                        if (jobject.getString("Status").equalsIgnoreCase("true")) {
                            Toast.makeText(MM_Medimarg_AdddoctorActivity.this, "success", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            intent.putExtra("status",true);
                            setResult(GlobalActivityResultCodes.REPORT_ADDDOCTOR,intent);
                            finish();

                            // Called right after finish() so the closing slide-down animation
                            // applies to this exit.
                            overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);

                        } else {
                            Toast.makeText(MM_Medimarg_AdddoctorActivity.this, "failed to insert doctor", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            intent.putExtra("status",false);
                            setResult(GlobalActivityResultCodes.REPORT_ADDDOCTOR,intent);
                            finish();

                            overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
                        }

                    } catch (Exception e) {
                    }

                }
            });

        } catch (JSONException je) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MM_Medimarg_AdddoctorActivity.this, "failed to insert doctor", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }


    /**
     * Builds a new dialog on each call, with a transparent window background and a custom
     * animation. It shows a titled list of the given specializations and a visible cancel button.
     */
    public void showSpecializationDialog(ArrayList<Specialization_Model> arrayList) {

        //custom dialog
        final Dialog dialog = new Dialog(MM_Medimarg_AdddoctorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglistviewwithoktwo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
        tv_showtitle.setText("Select specialization");
        tv_showtitle.setBackgroundColor(getResources().getColor(R.color.metro_darkorange));
        tv_cancel.setVisibility(View.VISIBLE);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // ArrayAdapter shows each Specialization_Model through its toString() in a
        // simple_list_item_1 row.
        final ArrayAdapter<Specialization_Model> adapter = new ArrayAdapter<Specialization_Model>(MM_Medimarg_AdddoctorActivity.this, android.R.layout.simple_list_item_1, arrayList);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row closes the dialog, keeps the id for the next submit and shows
                // the name in the field.
                dialog.dismiss();
                Specialization_Model mobj = (Specialization_Model) parent.getAdapter().getItem(position);
                tempSpecializationId = mobj.getSpecializationId();
                doctorinformation_specialization.setText(mobj.getSpecializationName());

            }
        });

        // Any exception from show() is swallowed, in which case the dialog does not appear.
        try {
            dialog.show();
        } catch (Exception r) {
        }
    }

    /**
     * Loads every specialization in doInBackground and reports the outcome as a keyword. "success"
     * means the list was filled, and "nodata" means the GetAllSpecialization array was empty.
     * "error" means Constants.getReponse rejected the raw reply, and "failed" means the JSON could
     * not be parsed.
     */
    public class getSpecialization extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String mUrl12 = Constants.siteAddress + "ws_mydoctors.asmx/GetAllSpecialization";
            ServiceHandler sh = new ServiceHandler();
            String jString = sh.makeServiceCall(mUrl12, "POST", null);

            if (Constants.getReponse(jString)) {
                try {
                    JSONObject jObj = new JSONObject(jString);
                    JSONArray jarray = jObj.getJSONArray("GetAllSpecialization");


                    // A new list each run replaces the previous one, so repeated taps do not pile
                    // up duplicates.
                    arraySpecialization = new ArrayList<>();

                    if (jarray.length() > 0) {

                        for (int i = 0; i < jarray.length(); i++) {

                            JSONObject jchildobject = jarray.getJSONObject(i);
                            // Each array entry needs both SpecializationID and SpecializationName.
                            // One missing key aborts the whole parse, and the task returns
                            // "failed".
                            Specialization_Model fobj = new Specialization_Model(jchildobject.getString("SpecializationID"),
                                    jchildobject.getString("SpecializationName"));

                            arraySpecialization.add(fobj);
                        }

                        return "success";
                    } else {
                        return "nodata";
                    }

                } catch (JSONException je) {
                }

            } else {
                return "error";
            }
            return "failed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so it can show dialogs directly. The four
            // keywords checked here are the only values doInBackground returns.
            if (result.equalsIgnoreCase("success")) {

                if (arraySpecialization != null || arraySpecialization.size() >= 0) {
                    showSpecializationDialog(arraySpecialization);

                }
            } else if (result.equalsIgnoreCase("error")) {//network error
                Constants.showDialogDate("network !", "failed to get data..", MM_Medimarg_AdddoctorActivity.this);

            } else if (result.equalsIgnoreCase("nodata")) {//no data in response
                Constants.showDialogDate("no data", "failed to get data..", MM_Medimarg_AdddoctorActivity.this);
            } else if (result.equalsIgnoreCase("failed")) {
                Constants.showDialogDate("No data available for specializations", "no data", MM_Medimarg_AdddoctorActivity.this);
            }
        }
    }

}
