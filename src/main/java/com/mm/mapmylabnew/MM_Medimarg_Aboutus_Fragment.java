/*
 * Shows the About Us screen. Once the host activity is created, it posts a GeneralPage request
 * through OkHttpConnectionClass, passing itself as the okConnection listener. It then renders the
 * HTML found under Status in the reply into a scrolling text view. Three policy rows each open
 * MM_Medimarg_Aboutus_TextDetails with a Terms extra naming the text to show. Views are bound in
 * onCreateView, which runs before onActivityCreated, so the text view exists before the request
 * starts. Replies and failures are moved onto the UI thread and are dropped once the fragment has
 * no activity.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LogUtils;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_Aboutus_Fragment extends Fragment implements okConnection {
    @Bind(R.id.tv_likes)
    TextView tv_fblikes;
    @Bind(R.id.ll_terms)
    TextView ll_terms;
    @Bind(R.id.ll_privacy)
    TextView ll_privacy;
    @Bind(R.id.ll_payment)
    TextView ll_payment;
    @Bind(R.id.tv_about_text)
    TextView tv_about_text;

    ArrayList<String> marraylist;

    private OkHttpConnectionClass okHttpConnectionClass;

    // callback to the host activity
    private okConnection mokConnection;

    /**
     * These titles double as request values. ABOUT_US is sent as GeneralPage, and the other three
     * travel in the Terms extra to the details screen.
     */
    public static String ABOUT_US = "About Us";
    public static String TERMSOFUSE = "Terms of Use";
    public static String PRIVACYPOLICY = "Privacy Policy";
    public static String PAYMENTREFUNDPOLICY = "Payment Refund Policy";
    private static String URL = "";

    Toolbar mToolBar;
    private static final int PLUS_ONE_REQUEST_CODE = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement okConnection makes the cast throw; the exception is
        // swallowed and mokConnection stays null.
        try {
            this.mokConnection = (okConnection) activity;

        } catch (Exception e) {
        }
    }

    /**
     * The three row handlers differ only in the Terms value they put in the intent.
     */
    @OnClick(R.id.ll_terms)
    public void llterms(View v) {
        Intent lltermsintent = new Intent(getActivity(), MM_Medimarg_Aboutus_TextDetails.class);
        lltermsintent.putExtra("Terms", TERMSOFUSE);
        startActivity(lltermsintent);
    }

    @OnClick(R.id.ll_privacy)
    public void ll_privacy(View v) {
        Intent lltermsintent = new Intent(getActivity(), MM_Medimarg_Aboutus_TextDetails.class);
        lltermsintent.putExtra("Terms", PRIVACYPOLICY);
        startActivity(lltermsintent);

    }

    @OnClick(R.id.ll_payment)
    public void ll_payment(View v) {
        Intent lltermsintent = new Intent(getActivity(), MM_Medimarg_Aboutus_TextDetails.class);
        lltermsintent.putExtra("Terms", PAYMENTREFUNDPOLICY);
        startActivity(lltermsintent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("GeneralPage", ABOUT_US);
        // Passing this registers the fragment as the okConnection listener for the request, and 1
        // is the only request code this fragment uses.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_general.asmx/GeneralPages", params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mm_about_us, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onFailure(final String message, int requestcode) {
        // getActivity() is null once the fragment is detached, so a late failure is skipped
        // instead of touching a missing activity.
        final Activity activity = getActivity();
        if (message != null && activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    } catch (Exception r) {
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        if (response != null) {
            try {
                // The body is read and parsed before switching threads, so only the finished
                // JSONObject crosses into the UI runnable. A read error or non-JSON body is only
                // printed.
                final JSONObject jsonobject = new JSONObject(response.body().string());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            // Status carries HTML; for example, a value like "<b>Who we are</b>"
                            // renders in bold. ScrollingMovementMethod lets the TextView scroll
                            // text longer than its bounds. A missing key is swallowed and leaves
                            // the text unchanged.
                            tv_about_text.setText(Html.fromHtml(jsonobject.getString("Status")));
                            tv_about_text.setMovementMethod(new ScrollingMovementMethod());

                        } catch (Exception f) {
                        }
                    }
                });

            } catch (JSONException je) {
                je.printStackTrace();

            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
    }


    /**
     * Fetches a likes count from a fixed endpoint in the background and writes it as "N likes", so
     * 120 becomes "120 likes". doInBackground returns an empty string for a rejected or unparsable
     * reply, and onPostExecute logs that instead of displaying it.
     */
    private class showfaceBookLikes extends AsyncTask<String, Void, String> {
        private String murl = "http://graph.facebook.com/samplehealth";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.isEmpty()) {
                LogUtils.v("facebooklikes", "No Data");
            } else {
                tv_fblikes.setText(result + " likes");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(murl, "GET", null);

            if (Constants.getReponse(jsonStr)) {
                try {
                    JSONObject jobject = new JSONObject(jsonStr);
                    return jobject.getString("likes");
                } catch (JSONException je) {
                }
            }
            return "";
        }
    }

}
