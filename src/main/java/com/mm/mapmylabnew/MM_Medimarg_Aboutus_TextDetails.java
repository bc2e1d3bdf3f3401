/*
 * Shows one of the general pages linked from MM_Medimarg_Aboutus_Fragment ("Terms of Use",
 * "Privacy Policy", "Payment Refund Policy", passed as the "Terms" extra). The page's HTML comes
 * from ws_general.asmx/GeneralPages with GeneralPage = that title, reply {"Status":"<HTML>"}, and
 * is shown the way the fragment shows "About Us".
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the page through the okConnection callbacks of a single OkHttpConnectionClass request with
 * code 1. The request starts in onCreate and is cancelled in onDestroy.
 */
public class MM_Medimarg_Aboutus_TextDetails extends AppCompatActivity implements okConnection {
    Toolbar toolbar1;
    TextView tv_about_text;
    private OkHttpConnectionClass okHttpConnectionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_about_us_textdetails);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The same "Terms" extra is both the toolbar title and the GeneralPage value, so the title
        // shown always matches the page requested.
        getSupportActionBar().setTitle(getIntent().getStringExtra("Terms"));
        tv_about_text = (TextView) findViewById(R.id.tv_about_text);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("GeneralPage", getIntent().getStringExtra("Terms"));
        // Request code 1 comes back in onResponse and onFailure; this screen makes no other
        // request.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_general.asmx/GeneralPages", params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request may still be running when the screen closes, so it is cancelled here.
        if (okHttpConnectionClass != null)
            okHttpConnectionClass.cancelRequest();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message shows nothing. The Toast goes through runOnUiThread because this method
        // is also called from onResponse's thread.
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MM_Medimarg_Aboutus_TextDetails.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        if (response != null) {
            try {
                // The body is read and parsed here, off the UI thread. An OkHttp body can be read
                // only once, so it is parsed straight away.
                final JSONObject jsonobject = new JSONObject(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Status holds the HTML. fromHtml turns its tags into styled text, and
                            // ScrollingMovementMethod lets the TextView itself scroll a long page.
                            tv_about_text.setText(Html.fromHtml(jsonobject.getString("Status")));
                            tv_about_text.setMovementMethod(new ScrollingMovementMethod());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MM_Medimarg_Aboutus_TextDetails.this, "Unable to load page. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (JSONException je) {
                je.printStackTrace();
                // A body that is not JSON, or that cannot be read, ends in the same message as a
                // failed request.
                onFailure("Unable to load page. Please try again.", requestcode);
            } catch (IOException ie) {
                ie.printStackTrace();
                onFailure("Unable to load page. Please try again.", requestcode);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit slides down, both for the back key and for the toolbar up button, which calls
        // this method.
        overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
    }
}
