/*
 * Collects a name, a mobile number and feedback text for a doctor and posts them to
 * InsertfeedbackDetails. The send menu item runs checkValidations and, only if that passes,
 * sendFeedback, which takes the doctor id from the launching intent's "did" extra. The result
 * arrives through the okConnection callbacks. A response whose status message is "Ok" shows a
 * confirmation and closes the screen, and a failure shows the failure message.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Response;

import java.util.HashMap;

public class MM_Medimarg_MyAskadoctorQueries_Feedback extends AppCompatActivity implements okConnection {
    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_mn)
    EditText et_mn;
    @Bind(R.id.et_feedback)
    EditText et_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry, so the whole form is visible until a field is
        // tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.mm_askadoctorfeedback);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Doctor feedback");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            // Sending needs all three fields filled; when the check fails, the error markers stay
            // on screen and nothing is sent.
            if (item.getItemId() == R.id.menu_send) {
                if (checkValidations()) {
                    sendFeedback();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every field value is trimmed before it is put into the request parameters.
     */
    public void sendFeedback() {
        //put doctor id, feedback, user name and mobile number into hashmap to send on server
        HashMap<String, String> options = new HashMap<>();
        // If the launching intent has no "did" extra, getStringExtra puts null here.
        options.put("DoctorID", getIntent().getStringExtra("did"));
        options.put("Feedback", et_feedback.getText().toString().trim());
        options.put("Userfirstname", et_title.getText().toString().trim());
        options.put("UserMobile", et_mn.getText().toString().trim());
        // Request code 1; neither callback in this class looks at the code.
        OkHttpConnectionClass okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_MyAskadoctorQueries_Feedback.this, "ws_doctor.asmx/InsertfeedbackDetails", options, 1);
        okHttpConnectionClass.connectToServer();
    }

    public boolean checkValidations() {
        // Checks the fields from top to bottom and marks only the first empty one: with the name
        // filled and the mobile number blank, only et_mn gets an error and the feedback is not
        // checked. A field holding only whitespace counts as empty.
        boolean valid = false;
        if (et_title.getText().toString().trim().isEmpty()) {
            et_title.setError("Please enter name");
        } else {
            if (et_mn.getText().toString().trim().isEmpty()) {
                et_mn.setError("Please enter mobile number");
            } else {
                if (et_feedback.getText().toString().trim().isEmpty()) {
                    et_feedback.setError("Please write your feedback");
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // Run on the main thread whichever thread delivers the callback; the message is shown for
        // every request code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Feedback.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(final Response response, int requestcode) {
        // Success is judged only by the HTTP status message, compared ignoring case, and the body
        // is never read. Any other message, or a null response, leaves the screen open with no
        // notice.
        if (response != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.message().equalsIgnoreCase("Ok")) {
                        Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Feedback.this, "Feedback sent to doctor", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }
            });
        }
    }
}
