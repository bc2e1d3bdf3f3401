/*
 * Lets a patient add a doctor's details to their health record, or edit an existing entry when the
 * launching intent carries a "data" map. The save button checks three fields, then
 * sendDataToServer or updateDataToServer builds a form map and hands it to OkHttpConnectionClass.
 * The server's answer comes back through the okConnection callbacks onResponse or onFailure.
 * Tapping the specialization field runs the getSpecialization task, whose list dialog sets
 * tempSpecializationId for the next request. In edit mode the activity hands the edited values and
 * the list position back to its caller through setResult.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.model.Specialization_Model;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EHR_DoctorsInformation_Add extends AppCompatActivity implements okConnection {

    EditText
            doctorinformation_name,
            doctorinformation_qualification,
            doctorinformation_hospitalname,
            doctorinformation_hospitladdress,
            doctorinformation_mobilenumber,
            doctorinformation_emailid;

    TextView
            tv_cancel,
            tv_addinformation;

    TextView doctorinformation_specialization;

    private OkHttpConnectionClass okHttpConnectionClass;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * PatientDoctorID of the record being edited; set only in edit mode and sent to the server
     * under the key "sno".
     */
    private String sno;

    /**
     * Record supplied by the caller through the "data" extra; it stays null in add mode.
     */
    HashMap<String, Object> mmap;
    /**
     * Filled by updateDataToServer and returned as the result's "data" extra; it is created only
     * in edit mode, so updateDataToServer depends on edit being true, which the save click handler
     * guarantees.
     */
    HashMap<String, Object> updateddata;

    private boolean edit;
    String uname, fname, companyid;

    /**
     * Holds the record's SpecializationID in edit mode, or the id of the row last picked in the
     * specialization dialog; the insert and update requests send it as SpecializationID.
     */
    private String tempSpecializationId = "";

    /**
     * Rebuilt on every fetch in doInBackground and read afterwards in onPostExecute.
     */
    ArrayList<Specialization_Model> arraySpecialization;

    /**
     * Key names shared by the incoming record and the returned updateddata map; the server request
     * maps use their own literal keys instead, such as "sno" and "txtHospitalName".
     */
    private  static final String Sno = "sno",
            PatientDoctorID = "PatientDoctorID",
            SpecializationID= "SpecializationID",
            DoctorName= "DoctorName",
            Qualification= "Qualification",
            Email= "Email",
            Mobile= "Mobile",
            HospitalName= "HospitalName",
            HospitalAddress="HospitalAddress",
            SpecializationName="SpecializationName";

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(this, "Doctors Information Add");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the form first opens, even though the first field is
        // an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ehr_doctorinformation_add);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar1));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.doctors_information));

        initializeViews();

        // A "data" extra switches the screen to edit mode: the button reads "Update" and the
        // fields are prefilled from the record.
        if (getIntent().hasExtra("data")) {
            tv_addinformation.setText("Update");
            updateddata = new HashMap<>();
            edit = true;
            mmap = (HashMap<String, Object>) getIntent().getSerializableExtra("data");

            // Every key read here must be present with a non-null value; a missing one makes
            // toString throw a NullPointerException and onCreate fails.
            doctorinformation_name.setText(mmap.get(DoctorName).toString());
            doctorinformation_qualification.setText(mmap.get(Qualification).toString());
            doctorinformation_specialization.setText(mmap.get(SpecializationName).toString());
            doctorinformation_emailid.setText(mmap.get(Email).toString());
            doctorinformation_mobilenumber.setText(mmap.get(Mobile).toString());
            doctorinformation_hospitalname.setText(mmap.get(HospitalName).toString());
            doctorinformation_hospitladdress.setText(mmap.get(HospitalAddress).toString());
            sno = mmap.get(PatientDoctorID).toString();
            tempSpecializationId = mmap.get(SpecializationID).toString();

        } else {
            edit = false;
            tv_addinformation.setText("Add Information");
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
            // The close menu item behaves like the back button, then plays the slide-out
            // animation.
            onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    public void initializeViews() {
        doctorinformation_name = (EditText) findViewById(R.id.doctorinformation_name);
        doctorinformation_qualification = (EditText) findViewById(R.id.doctorinformation_qualification);
        doctorinformation_emailid = (EditText) findViewById(R.id.doctorinformation_emailid);
        doctorinformation_mobilenumber = (EditText) findViewById(R.id.doctorinformation_mobilenumber);
        doctorinformation_hospitalname = (EditText) findViewById(R.id.doctorinformation_hospitalname);
        doctorinformation_hospitladdress = (EditText) findViewById(R.id.doctorinformation_hospitladdress);
        doctorinformation_specialization = (TextView) findViewById(R.id.doctorinformation_specialization);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tv_addinformation = (TextView) findViewById(R.id.tv_addinformation);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // Checks run in order (name, email, hospital name) and only the first empty field gets an
        // error, so nothing is sent; a name of "  " counts as empty because it is trimmed before
        // the check.
        tv_addinformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.hideSoftKeyboard(EHR_DoctorsInformation_Add.this,v);
                if (doctorinformation_name.getText().toString().trim().isEmpty()) {
                    doctorinformation_name.setError("Please enter doctor name");
                } else if (doctorinformation_emailid.getText().toString().trim().isEmpty()) {
                    doctorinformation_emailid.setError("Please enter doctor emailid");
                } else if (doctorinformation_hospitalname.getText().toString().trim().isEmpty()) {
                    doctorinformation_hospitalname.setError("Please enter hospital name");
                } else {
                    if (edit) {
                        updateDataToServer();
                    } else {
                        sendDataToServer();

                    }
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
                // Every tap starts a new fetch; the list from an earlier tap is not reused.
                new getSpecialization().execute();
            }
        });

    }

    public void sendDataToServer() {
        // The SwipeRefreshLayout serves only as a busy spinner: it is enabled here and set
        // refreshing through post, and onResponse or onFailure switch it off again.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Text fields go to the server as typed; only the mobile number is trimmed.
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));
        map.put("SpecializationID", tempSpecializationId);
        map.put("DoctorName", doctorinformation_name.getText().toString());
        map.put("Qualification", doctorinformation_qualification.getText().toString());
        map.put("Email", doctorinformation_emailid.getText().toString());
        map.put("Mobile", doctorinformation_mobilenumber.getText().toString().trim());
        map.put("txtHospitalName", doctorinformation_hospitalname.getText().toString());
        map.put("HospitalAddress", doctorinformation_hospitladdress.getText().toString());

        // The session token goes along under the key named by LoginPreferences.WS_TOKENID.
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));

        // Fall back to relation "1" when no relation is stored
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            map.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            map.put("RelationID", "1");
        }

        // Request code 1 is also used by the update request; the callbacks ignore it and choose
        // their behaviour from edit instead.
        okHttpConnectionClass = new OkHttpConnectionClass(EHR_DoctorsInformation_Add.this, "ws_ehr.asmx/InsertDoctorsInfo", map, 1);
        okHttpConnectionClass.connectToServer();



    }
    public void updateDataToServer() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("PatientID", LoginPreferences.getPatientid(this));
        map.put("sno", sno);
        map.put("SpecializationID", tempSpecializationId);
        map.put("DoctorName", doctorinformation_name.getText().toString());
        map.put("Qualification", doctorinformation_qualification.getText().toString());
        map.put("Email", doctorinformation_emailid.getText().toString());
        map.put("Mobile", doctorinformation_mobilenumber.getText().toString().trim());
        map.put("txtHospitalName", doctorinformation_hospitalname.getText().toString());
        map.put("HospitalAddress", doctorinformation_hospitladdress.getText().toString());

        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));

        // updateddata mirrors the edit under the record's own key names, so the caller can replace
        // its row without fetching it again; SpecializationName is taken from the text shown in
        // the specialization field.
        updateddata.put("PatientID",LoginPreferences.getPatientid(this));
        updateddata.put(PatientDoctorID,sno);
        updateddata.put(SpecializationID, tempSpecializationId);
        updateddata.put(DoctorName,doctorinformation_name.getText().toString());
        updateddata.put(Qualification,doctorinformation_qualification.getText().toString());
        updateddata.put(Email,doctorinformation_emailid.getText().toString());
        updateddata.put(Mobile, doctorinformation_mobilenumber.getText().toString().trim());
        updateddata.put(HospitalName,doctorinformation_hospitalname.getText().toString());
        updateddata.put(HospitalAddress, doctorinformation_hospitladdress.getText().toString());
        updateddata.put(SpecializationName, doctorinformation_specialization.getText().toString());


        // Fall back to relation "1" when no relation is stored
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            map.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            map.put("RelationID", "1");
        }

        okHttpConnectionClass = new OkHttpConnectionClass(EHR_DoctorsInformation_Add.this, "ws_ehr.asmx/UpdatetDoctorsInfo", map, 1);
        okHttpConnectionClass.connectToServer();



    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message does nothing, so the spinner keeps running.
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception raised while updating the UI here is dropped silently.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        SnackbarView.showSnackbar(tv_cancel, message);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        try {
            // The body is read once and parsed as JSON. If parsing fails or there is no "Status"
            // field, the outer catch stops the spinner and shows an error message.
            final JSONObject jsonObject = new JSONObject(response.body().string());
            // Success means a "Status" of "true" in any letter case; any other value is shown to
            // the user as the error text.
            if (jsonObject.getString("Status").equalsIgnoreCase("true"))
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        if (edit)
                        {
                            SnackbarView.showSnackbar(tv_cancel, "Doctor information updated");

                            // Result code 1 returns the edited map together with the caller's
                            // "position" extra, or -1 when the caller sent none.
                            Intent intent = new Intent();
                            intent.putExtra("data", updateddata);
                            intent.putExtra("position", getIntent().getIntExtra("position", -1));
                            setResult(1, intent);
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        }else
                        {
                            SnackbarView.showSnackbar(tv_cancel, "Doctor information saved");

                                // Add mode returns without a result, so the caller gets no data
                                // back from a new insert.
                                onBackPressed();
                                overridePendingTransition(R.anim.left_in, R.anim.right_out);


                        }
                    }
                });

            }else
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        try {
                            // The raw "Status" string from the server is what the user sees.
                            SnackbarView.showSnackbar(tv_cancel,jsonObject.getString("Status"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    SnackbarView.showSnackbar(tv_cancel, "Failed to save doctor information");
                }
            });
        }
    }

    /**
     * Builds and shows a list dialog of specializations; picking a row dismisses the dialog and
     * stores that row's id and name for the form.
     */
    public void showSpecializationDialog(ArrayList<Specialization_Model> arrayList) {
        final Dialog dialog = new Dialog(EHR_DoctorsInformation_Add.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglistviewwithoktwo);
        // A fully transparent window background lets the dialog layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        // This local tv_cancel hides the field of the same name inside this method only; the
        // snackbars elsewhere still anchor to the activity's cancel view.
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

        // ArrayAdapter shows each Specialization_Model's toString as the row text in the
        // simple_list_item_1 layout.
        final ArrayAdapter<Specialization_Model> adapter = new ArrayAdapter<Specialization_Model>(EHR_DoctorsInformation_Add.this, R.layout.simple_list_item_1, arrayList);
        lv_list.setAdapter(adapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The picked model is read back from the adapter by row position, then its id and
                // name overwrite the current selection.
                Specialization_Model mobj = (Specialization_Model) parent.getAdapter().getItem(position);

                tempSpecializationId = mobj.getSpecializationId();

                doctorinformation_specialization.setText(mobj.getSpecializationName());

            }
        });

        try {
            // A failure to show the dialog is dropped without a message.
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Loads every specialization off the main thread, then either opens the picker or shows a
     * message; doInBackground reports its outcome as one of "success", "nodata", "failed" or
     * "error".
     */
    public class getSpecialization extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner is only set refreshing here, not enabled, and onPostExecute turns it off
            // again.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            String mUrl12 = Constants.siteAddress + "ws_mydoctors.asmx/GetAllSpecialization";
            ServiceHandler sh = new ServiceHandler();
            // A POST request with no parameters; the reply is a JSON string that
            // Constants.getReponse checks first.
            String jString = sh.makeServiceCall(mUrl12, "POST", null);

            String status;
            // When Constants.getReponse rejects the reply the result is "error" and nothing is
            // parsed.
            if (Constants.getReponse(jString)) {
                try {
                    JSONObject finalobject = new JSONObject(jString);
                    JSONArray jarray = finalobject.getJSONArray("GetAllSpecialization");

                    // A new list replaces the one from any earlier fetch before the rows are
                    // added.
                    arraySpecialization = new ArrayList<Specialization_Model>();
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            // Each array element must carry both "SpecializationID" and
                            // "SpecializationName"; if either is missing, a JSONException turns
                            // the whole result into "failed".
                            arraySpecialization.add(new Specialization_Model(jchildobject.getString("SpecializationID"),
                                    jchildobject.getString("SpecializationName")));

                        }
                        status = "success";
                    } else {
                        // An empty array yields "nodata" and leaves arraySpecialization as an
                        // empty list.
                        status = "nodata";
                    }
                } catch (JSONException e) {
                    status = "failed";
                }
            } else {
                status = "error";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, so the spinner and the dialogs can be touched directly.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);

            if (s.equalsIgnoreCase("success")) {
                if (arraySpecialization != null || arraySpecialization.size() >= 0) {
                    showSpecializationDialog(arraySpecialization);
                }
            } else if (s.equalsIgnoreCase("error")) {
                // Each non-success status shows its own fixed title and message through
                // Constants.showDialogDate.
                Constants.showDialogDate("network !", "failed to get data..", EHR_DoctorsInformation_Add.this);
            } else if (s.equalsIgnoreCase("nodata")) {
                Constants.showDialogDate("no data", "failed to get data..", EHR_DoctorsInformation_Add.this);
            } else if (s.equalsIgnoreCase("failed")) {
                Constants.showDialogDate("No data available for specializations", "no data", EHR_DoctorsInformation_Add.this);

            }
        }
    }
}
