/*
 * Shows the logged-in patient's profile and lets the patient edit it. onActivityCreated starts
 * getProfileDetails, which posts the login id, stores the parsed values in the fragment's string
 * fields and through LoginPreferences, then copies them into the TextViews. Tapping tvupdate opens
 * a dialog prefilled from those same fields. Saving validates the input and runs
 * editProfileChanges, which posts the edits and, on success, runs getProfileDetails again to
 * refresh the screen. onStop cancels the pending fetch and dismisses the snackbar, onDestroyView
 * drops the result of a pending edit, and refresh() starts a new fetch.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyProfileFragment extends Fragment implements OnClickListener, InternetInterface {
    /**
     * Values from the last successful fetch. They are null until getProfileDetails finishes, and
     * the edit dialog starts from them.
     */
    private String PatientID;
    private String FirstName;
    private String LastName;
    private String Address;
    private String Mobile;
    private String Email;
    private String BloodGroup;

    /**
     * Handle of the fetch, kept so onStop can cancel it. The fetch started after a successful edit
     * is stored here too.
     */
    private getProfileDetails getDetailsTask;
    /**
     * Handle of the edit, kept so onDestroyView can drop its result once the screen is gone.
     */
    private editProfileChanges editTask;
    Toolbar toolbar1;
    TextView tv_firstname, tv_lastname, tv_mobilenumber, tv_address, tv_email, tv_bloodgroup;
    TextView tvupdate;
    /**
     * The edit dialog; editProfileChanges reads this field to dismiss it on success.
     */
    Dialog dialog;
    private final String getDetailsUrl = Constants.siteAddress + "ws_General.asmx/GetPatientDetails";
    private final String changeDetailsurl = Constants.siteAddress + "ws_General.asmx/UpdatePatientDetails";

    SnackbarSingleton mSnackbarSingleton;

    SharedPreferences pref;

    @Override
    public void onDetach() {
        super.onDetach();
        if (mSnackbarSingleton != null)
            mSnackbarSingleton.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(getActivity(), "Edit Profile");
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(getActivity());
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so views are not
        // touched after the fragment stops.
        if (getDetailsTask != null)
            getDetailsTask.cancel(true);
        if (mSnackbarSingleton != null)
            mSnackbarSingleton.dismiss();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is left to finish on the server; only its reply, which needs this screen,
        // is dropped.
        if (editTask != null)
            editTask.cancel(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.userprofile, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_firstname = (TextView) view.findViewById(R.id.tv_firstname);
        tv_lastname = (TextView) view.findViewById(R.id.tv_lastname);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_mobilenumber = (TextView) view.findViewById(R.id.tv_mobilenumber);
        tvupdate = (TextView) view.findViewById(R.id.tvupdate);
        tvupdate.setOnClickListener(this);
        tv_bloodgroup = (TextView) view.findViewById(R.id.tv_bloodgroup);
        // The snackbar helper is a shared instance, set up again with this fragment each time the
        // view is created.
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts only once the activity exists, because doInBackground calls
        // getActivity() to read the login id.
        getDetailsTask = new getProfileDetails();
        getDetailsTask.execute();

    }

    @Override
    public void onResume() {
        super.onResume();

        // change the title
        Toolbar tool = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        // The toolbar belongs to the host activity and is found by id, so the title is set again
        // on every resume.
        tool.setTitle("My profile");
    }

    @Override
    public void onClick(View v) {
        // The dialog opens with whatever the last fetch loaded; before the first fetch finishes,
        // these values are null.
        if (v == tvupdate) {
            updateProfileDialog(PatientID, FirstName, LastName, Address, Mobile, Email, BloodGroup);
        }
    }

    /**
     * Builds and shows the edit dialog. The email field ends up holding emailid and is disabled,
     * so the email sent back is the one already loaded.
     */
    public void updateProfileDialog(String patientid, String firstname, String lastname, String address, String mobilenumber, String emailid, String bloodgroup) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mm_edit_profile);
        // A fully transparent window background lets the layout's own shape show, and a custom
        // style animates opening and closing.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        final EditText et_firstname = (EditText) dialog.findViewById(R.id.et_edit_firstname);
        final EditText etlastname = (EditText) dialog.findViewById(R.id.et_edit_lastname);
        final EditText et_email = (EditText) dialog.findViewById(R.id.et_edit_email);
        final EditText et_mobile = (EditText) dialog.findViewById(R.id.et_edit_mobile);
        final EditText et_address = (EditText) dialog.findViewById(R.id.et_edit_address);
        final EditText et_bloodgroup = (EditText) dialog.findViewById(R.id.et_edit_bloodgroup);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_edit_change = (TextView) dialog.findViewById(R.id.tv_edit_change);
        et_firstname.setText(firstname);
        etlastname.setText(lastname);
        et_email.setText(address);
        et_mobile.setText(mobilenumber);
        et_address.setText(address);
        et_email.setText(emailid);
        et_email.setEnabled(false);
        et_bloodgroup.setText(bloodgroup);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tv_edit_change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field, marking only that
                // field. For example, if last name and address are both empty, only the last-name
                // error appears.
                if (et_firstname.getText().toString().equals("")) {
                    et_firstname.setError("Please enter First name");
                } else if (etlastname.getText().toString().trim().equals("")) {
                    etlastname.setError("Please enter Last name");
                } else if (et_address.getText().toString().trim().equals("")) {
                    et_address.setError("Please enter Address");
                } else if (et_mobile.getText().toString().trim().equals("")) {
                    et_mobile.setError("Please enter Mobile number");
                } else if (et_bloodgroup.getText().toString().trim().equals("")) {
                    et_bloodgroup.setError("Please enter Blood group");
                } else {
                    // The argument order must match params[0] to params[6] in
                    // editProfileChanges.doInBackground: login id, first name, last name, address,
                    // mobile, email, blood group.
                    editTask = new editProfileChanges();
                    editTask.execute(LoginPreferences.getUsername(getActivity()), et_firstname.getText().toString().trim(),
                           etlastname.getText().toString().trim(), et_address.getText().toString().trim(),
                            et_mobile.getText().toString().trim(), et_email.getText().toString().trim(),
                            et_bloodgroup.getText().toString().trim());
                }
            }
        });
        // Exceptions from show() are ignored, so a failed show leaves no dialog and no message.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Posts the edited profile and returns the server's "Type" string. It returns "" when the
     * response is not accepted or its JSON cannot be read.
     */
    public class editProfileChanges extends AsyncTask<String, Void, String> {

        private String loginid, lastname, mobile, bloodgroup, email;
        private String firstname = "", address = "";

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            HashMap<String, String> pair = new HashMap<String, String>();
            pair.put("LoginId", params[0]);
            pair.put("FirstName", params[1]);
            pair.put("LastName", params[2]);
            pair.put("Address", params[3]);
            pair.put("Mobile", params[4]);
            pair.put("Email", params[5]);
            pair.put("BloodGroup", params[6]);
            firstname = params[1];
            String jsonStr = sh.makeServiceCall(changeDetailsurl, "POST", pair);
            // The raw text is parsed only when Constants.getReponse accepts it; otherwise the task
            // returns "".
            boolean reponse = Constants.getReponse(jsonStr);
            if (reponse) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String type = jsonObj.getString("Type");
                    return type;
                } catch (JSONException e) {
                }
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any value but "success" (in any case), empty and "fail" too, shows the failure toast.
            if (!result.equalsIgnoreCase("success")) {
                Toast.makeText(getActivity(), "Failed to Update", Toast.LENGTH_SHORT).show();
            } else {
                if (dialog.isShowing())
                    dialog.dismiss();
                // A new fetch reloads the screen with the saved values.
                getDetailsTask = new getProfileDetails();
                getDetailsTask.execute();
                if (!firstname.isEmpty()) {
                    SharedPreferences mmpref = getActivity().getSharedPreferences("logindetails", Context.MODE_PRIVATE);
                    Editor medit = mmpref.edit();
                    medit.putString(Constants.FNAME, firstname);
                    medit.commit();
                }
                if (!address.isEmpty()) {
                    SharedPreferences addresspref = getActivity().getSharedPreferences("address", Context.MODE_PRIVATE);
                    Editor medit = addresspref.edit();
                    medit.putString("address", "");
                    medit.commit();
                }
            }
        }
    }

    /**
     * Loads the profile for the saved login id. The string fields are written on the background
     * thread and read in onPostExecute on the main thread.
     */
    public class getProfileDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();
            HashMap<String, String> pair = new HashMap<String, String>();
            pair.put("LoginId", LoginPreferences.getUsername(getActivity()));
            String jsonStr = sh.makeServiceCall(getDetailsUrl, "POST", pair);
            boolean reponse = Constants.getReponse(jsonStr);
            try {
                if (reponse) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray jarray = jsonObj.getJSONArray("GetPatientDetails");
                    // Only the first element of GetPatientDetails is used; an empty array throws
                    // JSONException and the task returns "".
                    JSONObject jchildobject = jarray.getJSONObject(0);
                    PatientID = jchildobject.optString("PatientID");
                    // optString gives "" for a missing key and the text "null" for a JSON null.
                    // Both, like an empty value, become a single space: {"FirstName":null} yields
                    // " ".
                    FirstName = ((!jchildobject.optString("FirstName").equals("null")) && (jchildobject.optString("FirstName") != null) && (!jchildobject.optString("FirstName").isEmpty())) ? jchildobject.optString("FirstName") : " ";
                    LastName = ((!jchildobject.optString("LastName").equals("null")) && (jchildobject.optString("LastName") != null) && (!jchildobject.optString("LastName").isEmpty())) ? jchildobject.optString("LastName") : " ";
                    Address = ((!jchildobject.optString("Address").equals("null")) && (jchildobject.optString("Address") != null) && (!jchildobject.optString("Address").isEmpty())) ? jchildobject.optString("Address") : " ";
                    Mobile = ((!jchildobject.optString("Mobile").equals("null")) && (jchildobject.optString("Mobile") != null) && (!jchildobject.optString("Mobile").isEmpty())) ? jchildobject.optString("Mobile") : " ";
                    Email = ((!jchildobject.optString("Email").equals("null")) && (jchildobject.optString("Email") != null) && (!jchildobject.optString("Email").isEmpty())) ? jchildobject.optString("Email") : " ";
                    BloodGroup = ((!jchildobject.optString("BloodGroup").equals("null")) && (jchildobject.optString("BloodGroup") != null) && (!jchildobject.optString("BloodGroup").isEmpty())) ? jchildobject.optString("BloodGroup") : " ";
                    // The cleaned values, not the raw JSON, are saved through LoginPreferences.
                    LoginPreferences.setProfileSharedPreferences(getActivity(), FirstName, LastName, Address, Mobile, BloodGroup);
                    return "success";
                }
            } catch (JSONException e) {
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A task cancelled in onStop leaves the views untouched.
            if (isCancelled())
                return;
            // "" stands for any failure: an unaccepted response, unreadable JSON or an empty
            // array.
            if (result.isEmpty()) {
                mSnackbarSingleton.showErrorMessage(getView(), "failed to get data..");
            } else {
                tv_firstname.setText(FirstName);
                tv_lastname.setText(LastName);
                tv_email.setText(Email);
                tv_address.setText(Address);
                tv_mobilenumber.setText(Mobile);
                tv_bloodgroup.setText(BloodGroup);
            }

        }

    }

    @Override
    public void refresh() {
        getDetailsTask = new getProfileDetails();
        getDetailsTask.execute();
    }

}
