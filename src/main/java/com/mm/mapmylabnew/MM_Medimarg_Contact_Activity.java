/*
 * Contact-us screen that checks five text fields, sends them to the ContactUS web service through
 * OkHttpConnectionClass, and reports the outcome with toasts. The activity is its own okConnection
 * callback, and both callbacks hand their UI work to runOnUiThread. The pending request is held in
 * a field so that onStop can cancel it. Once a success reply parses, the screen closes through
 * onBackPressed, which also plays a slide-down animation.
 */
package com.mm.mapmylabnew;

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
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_Contact_Activity extends AppCompatActivity implements View.OnClickListener, okConnection {
    EditText et_name, et_email, et_contact, et_subject, et_message;
    View view;
    TextView tv_sendquery, tv_reset;
    String tempresult;
    Toolbar toolbar1;
    /**
     * Null until the first send. Each send replaces it, so onStop cancels only the latest request.
     */
    private OkHttpConnectionClass okHttpConnectionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.mm_contactus);

        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        initializeViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers leaving the screen before anything was sent.
        if (okHttpConnectionClass != null)
            okHttpConnectionClass.cancelRequest();
    }

    public void initializeViews() {
        et_name = (EditText) findViewById(R.id.et_contactus_firstname);
        et_email = (EditText) findViewById(R.id.et_contactus_email);
        et_contact = (EditText) findViewById(R.id.et_contactus_contact_no);
        et_subject = (EditText) findViewById(R.id.et_contactus_subject);
        et_message = (EditText) findViewById(R.id.et_contactus_message);

        tv_sendquery = (TextView) findViewById(R.id.tv_sendquery);
        tv_reset = (TextView) findViewById(R.id.tv_reset);

        tv_sendquery.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_sendquery) {
            Constants.hideSoftKeyboard(this, tv_sendquery);
            // Fields are checked in screen order, and only the first trimmed-empty one gets an
            // error. Email format is tested only once all five are filled, so a filled form with
            // email "abc" shows a toast rather than a field error.
            if (et_name.getText().toString().trim().equals("")) {
                et_name.setError("please enter name");
            } else if (et_email.getText().toString().trim().equals("")) {
                et_email.setError("Please enter email");
            } else if (et_contact.getText().toString().trim().equals("")) {
                et_contact.setError("Please enter contact");
            } else if (et_subject.getText().toString().trim().equals("")) {
                et_subject.setError("Please enter subject");
            } else if (et_message.getText().toString().trim().equals("")) {
                et_message.setError("Please enter message");
            } else if (Constants.isValidEmail(et_email.getText().toString().trim())) {
                sendContactMessageToServer();
            } else
                Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
        } else if (v == tv_reset) {
            et_name.setText("");
            et_email.setText("");
            et_contact.setText("");
            et_subject.setText("");
            et_message.setText("");
            // After clearing the form, focus goes back to the first field.
            et_name.requestFocus();
        }
    }

    public void sendContactMessageToServer() {
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("Name", et_name.getText().toString().trim());
        keyValues.put("EmailID", et_email.getText().toString().trim());
        keyValues.put("Contactno", et_contact.getText().toString().trim());
        keyValues.put("subject", et_subject.getText().toString().trim());
        keyValues.put("Requirement", et_message.getText().toString().trim());


        // The request code 1 is returned to both callbacks, but this activity never reads it.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_general.asmx/ContactUS", keyValues, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Any exception from showing the toast is swallowed.
                    Toast.makeText(MM_Medimarg_Contact_Activity.this, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onResponse(Response success, int requestcode) {
        JSONObject jobject = null;
        try {
            // The body is read on the callback's thread before switching to the UI thread. If the
            // JSON fails to parse, the screen stays open and a failure message is shown.
            jobject = new JSONObject(success.body().string());
            final JSONObject finalJobject = jobject;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A Type other than "Success" shows a failure toast and keeps the form open.
                        // A missing "Type" key throws before onBackPressed, so the screen stays
                        // open.
                        if (finalJobject.getString("Type").equalsIgnoreCase("Success")) {
                            Toast.makeText(MM_Medimarg_Contact_Activity.this, "Message sent to server", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else
                            Toast.makeText(MM_Medimarg_Contact_Activity.this, "Unable to send message", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            onFailure("Unable to send message", requestcode);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home because
            // setDisplayHomeAsUpEnabled is set in onCreate.
            case android.R.id.home:
                onBackPressed();

                break;
        }
        // Even after the home item is handled here, the call still falls through to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the slide-down pair applies to the transition that
        // finishing this activity starts.
        overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
    }
}
