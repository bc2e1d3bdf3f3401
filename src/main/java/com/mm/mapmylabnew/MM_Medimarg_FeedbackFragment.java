/*
 * Collects a name, email, contact number and message, validates them and posts them to a feedback
 * web service. Views are looked up in onViewCreated and only get click listeners in
 * onActivityCreated, so the fields exist before any tap is handled. Send runs checkValidations
 * then sendFeedback; Reset clears the form. The response callbacks may arrive after the fragment
 * has left its activity, so each checks getActivity before touching the UI.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.utils.Constants;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_FeedbackFragment extends Fragment implements View.OnClickListener, okConnection {


    EditText et_feedback_firstname, et_feedback_email, et_feedback_contact_no, et_feedback_subject;
    TextView tv_sendquery, tv_reset;
    Toolbar toolbar1;
    private okConnection mokConnection;
    private OkHttpConnectionClass okHttpConnectionClass;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mokConnection = (okConnection) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, so the keyboard stays hidden on entry for the
        // whole activity, not just this form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaveusamessage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_feedback_firstname = (EditText) view.findViewById(R.id.et_feedback_firstname);
        et_feedback_email = (EditText) view.findViewById(R.id.et_feedback_email);
        et_feedback_contact_no = (EditText) view.findViewById(R.id.et_feedback_contact_no);
        et_feedback_subject = (EditText) view.findViewById(R.id.et_feedback_subject);
        tv_sendquery = (TextView) view.findViewById(R.id.tv_sendquery);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_sendquery.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
    }

    /**
     * The title lives on the host activity's toolbar1, so the host layout must contain that id;
     * the title is reapplied whenever this fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((Toolbar) getActivity().findViewById(R.id.toolbar1)).setTitle("Feedback");

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the two buttons; other views are ignored.
        if (v == tv_sendquery) {
            Constants.hideSoftKeyboard(getActivity(), tv_sendquery);
            if (checkValidations())
                sendFeedback();
        } else if (v == tv_reset) {
            Constants.hideSoftKeyboard(getActivity(), tv_reset);
            et_feedback_firstname.setText("");
            et_feedback_email.setText("");
            et_feedback_contact_no.setText("");
            et_feedback_subject.setText("");
            // Focus returns to the first field so the form can be refilled from the top.
            et_feedback_firstname.requestFocus();
        }
    }

    /**
     * Checks run in field order and stop at the first failure, so one tap marks one problem. Email
     * format is tested only after all four fields are non-empty and is reported by a toast, not a
     * field error; e.g. name A, email x, contact 1, subject s fails only that last check and
     * returns false.
     */
    private boolean checkValidations() {
        boolean b = false;
        if (et_feedback_firstname.getText().toString().isEmpty()) {
            et_feedback_firstname.setError("Please enter name");
        } else if (et_feedback_email.getText().toString().isEmpty()) {
            et_feedback_email.setError("Please enter email");
        } else if (et_feedback_contact_no.getText().toString().isEmpty()) {
            et_feedback_contact_no.setError("Please enter contact number");
        } else if (et_feedback_subject.getText().toString().isEmpty()) {
            et_feedback_subject.setError("Please enter subject");
        } else if (!Constants.isValidEmail((et_feedback_email.getText().toString().trim()))) {
            ToastMessage.message(getActivity(), "Please enter valid email address");
        } else {
            b = true;
        }
        return b;
    }

    public void sendFeedback() {
        HashMap<String, String> map = new HashMap<>();
        // Values are trimmed before sending; the subject field travels under the Feedback key.
        map.put("Name", et_feedback_firstname.getText().toString().trim());
        map.put("Email", et_feedback_email.getText().toString().trim());
        map.put("ContactNo", et_feedback_contact_no.getText().toString().trim());
        map.put("Feedback", et_feedback_subject.getText().toString().trim());

        // Unlike the activities here, the callback is passed explicitly as the fifth argument;
        // request code 1.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_general.asmx/Feedback", map, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        final Activity activity = getActivity();
        // A detached fragment has no activity to toast on, so the message is dropped.
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        try {
            // Parsing happens before posting; only the Desc check and the toast are posted to the
            // main thread.
            final JSONObject jobject = new JSONObject(response.body().string());
            final Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only a Desc of Insert success, in any letter case, gives the user a
                        // confirmation; any other value shows nothing.
                        if (jobject.getString("Desc").equalsIgnoreCase("Insert success")) {
                            Toast.makeText(activity, "feedback sent to server", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A missing Desc key is only logged.
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            // An unparseable body reaches here and tells the user to retry.
            e.printStackTrace();
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Unable to send feedback, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
