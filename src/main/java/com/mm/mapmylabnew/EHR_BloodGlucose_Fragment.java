/*
 * Fetches the patient's latest blood glucose record from a web service and shows it, or an empty
 * panel with an Add data link. onViewCreated binds the views and hides both the data scroll view
 * and the empty panel; onActivityCreated starts the refresh spinner and posts PatientID and
 * TokenID through OkHttpConnectionClass, with this fragment as the callback. onResponse reads the
 * Status and Analysis arrays and fills either the FBS or the RBS panel, where checkFbs and
 * checkRbs pick an arrow and a face image by value range. The status field, written while parsing
 * and while filling views, tells a last UI task whether to fall back to the empty panel.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EHR_BloodGlucose_Fragment extends Fragment implements okConnection {
    /**
     * The matching ViewBinder class fills these fields through ButterKnife.bind in onViewCreated,
     * so they must stay non-private and are null until then.
     */
    @Bind(R.id.tvdate)
    TextView tvdate;
    @Bind(R.id.tv_investigations)
    TextView tv_investigations;
    @Bind(R.id.tv_suggestions)
    TextView tv_suggestions;
    @Bind(R.id.tv_consultations)
    TextView tv_consultations;
    @Bind(R.id.tvname)
    TextView tvname;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tv_value)
    TextView tv_value;
    @Bind(R.id.iv_smiley)
    ImageView iv_smiley;
    @Bind(R.id.tv_value1)
    TextView tv_value1;
    @Bind(R.id.iv_smiley1)
    ImageView iv_smiley1;
    /**
     * One arrow per FBS band; only checkFbs changes them, and only ever to VISIBLE, so their
     * starting visibility comes from the layout.
     */
    @Bind(R.id.ll_arrow1)
    ImageView ll_arrow1;
    @Bind(R.id.ll_arrow2)
    ImageView ll_arrow2;
    @Bind(R.id.ll_arrow3)
    ImageView ll_arrow3;
    @Bind(R.id.ll_arrow4)
    ImageView ll_arrow4;
    @Bind(R.id.ll_arrow5)
    ImageView ll_arrow5;
    @Bind(R.id.ll_fbs)
    LinearLayout ll_fbs;
    @Bind(R.id.ll_rbs)
    LinearLayout ll_rbs;
    /**
     * The same five-band arrows for the RBS panel, changed only by checkRbs.
     */
    @Bind(R.id.ll_arrow1a)
    ImageView ll_arrow1a;
    @Bind(R.id.ll_arrow2a)
    ImageView ll_arrow2a;
    @Bind(R.id.ll_arrow3a)
    ImageView ll_arrow3a;
    @Bind(R.id.ll_arrow4a)
    ImageView ll_arrow4a;
    @Bind(R.id.ll_arrow5a)
    ImageView ll_arrow5a;
    @Bind(R.id.ll_value)
    LinearLayout ll_value;
    @Bind(R.id.ll_value1)
    LinearLayout ll_value1;
    /**
     * ll_data holds the reading and parentview holds the empty-state message; each path that
     * finishes loading shows one of them and hides the other.
     */
    @Bind(R.id.ll_data)
    ScrollView ll_data;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.tvclick)
    TextView tvclick;
    @Bind(R.id.parentview)
    LinearLayout parentview;
    /**
     * Kept in a field so onDestroyView can cancel the request this fragment started.
     */
    OkHttpConnectionClass okHttpConnectionClass;
    /**
     * Written on the callback's thread and inside the first UI task, then read by the last UI task
     * in onResponse. That task is queued after the first one, so it sees a parse failure that has
     * reset this to false.
     */
    boolean status = false;

    /**
     * Takes no arguments; the data shown comes from LoginPreferences and the server, not from an
     * arguments bundle.
     */
    public static EHR_BloodGlucose_Fragment getInstance() {
        EHR_BloodGlucose_Fragment fragment = new EHR_BloodGlucose_Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ehr_bloodglucose_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Both panels stay hidden while the request is in flight, so only the spinner shows until
        // a callback decides which panel to reveal.
        ll_data.setVisibility(View.GONE);
        parentview.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the layout's message queue rather than called directly, so the spinner starts
        // after the current call returns, once the queue reaches it.
        swipeRefreshLayout.post(new
                                        Runnable() {
                                            @Override
                                            public void run() {
                                                swipeRefreshLayout.setRefreshing(true);

                                            }
                                        }

        );
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Both values come from the saved login and are sent as the PatientID and TokenID
        // parameters.
        hashMap.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        hashMap.put("TokenID", LoginPreferences.getTokenId(getActivity()));
        // Request code 1 is passed back to onResponse and onFailure, which do not branch on it
        // because this fragment makes a single request.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_healthtools.asmx/BloodGlucose", hashMap, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Cancels the in-flight request when the view goes, so a late callback is less likely to touch
     * views after they are gone; not when the fragment stops, as nothing reloads it on return.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    /**
     * Callbacks may arrive off the main thread, so the UI work is posted to the UI thread. The
     * spinner is stopped and the empty view shown; a null message shows no toast.
     */
    @Override
    public void onFailure(final String message, final int requestcode) {
        // getActivity returns null once the fragment is detached; returning here avoids posting UI
        // work that has no activity to run on.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                ll_data.setVisibility(View.GONE);
                parentview.setVisibility(View.VISIBLE);
                tvname.setText("Blood glucose");
                // Unlike the empty panel in onResponse, this path sets no Add data text or click
                // listener, so tvclick keeps whatever it already had.
                text.setText("No data available");
                if (message != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onResponse(Response response, int requestcode) {
        final Activity activity = getActivity();
        // Same guard as in onFailure. The Status check runs here on the calling thread, and only
        // the view updates are posted to the UI thread.
        if (response != null && activity != null) {
            final JSONObject jsonObject;
            try {
                // string() reads the whole body into memory and can throw IOException, which is
                // caught below in the same way as a JSON error.
                jsonObject = new JSONObject(response.body().string());
                // Expects a Status array whose first object holds a status string, as in
                // {'Status':[{'status':'True'}],'Analysis':[...]}; an empty array or a missing key
                // throws JSONException.
                JSONArray jsonstatusArray = jsonObject.getJSONArray("Status");
                JSONObject jsonstatus = jsonstatusArray.getJSONObject(0);
                String message = jsonstatus.getString("status");
                // The comparison ignores case, so 'true' and 'TRUE' also count; any other value
                // sets status to false, and the last UI task then shows the empty panel.
                if (message.equalsIgnoreCase("True")) {
                    status = true;

                    // The Analysis record is read inside this task, so its JSON errors are caught
                    // here on the UI thread and not by the outer catch blocks.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            // Pulling down is turned off once a result arrives, and nothing else
                            // in this class turns it back on or sends the request again.
                            swipeRefreshLayout.setEnabled(false);
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("Analysis");
                                JSONObject jchildobject = jsonArray.getJSONObject(0);
                                tvdate.setText(jchildobject.getString("Date"));
                                // FBS wins when both readings are present; RBS is shown only when
                                // FBS is an empty string. A missing key, as opposed to an empty
                                // one, makes getString throw JSONException.
                                if (!jchildobject.getString("FBS").isEmpty()) {
                                    ll_fbs.setVisibility(View.VISIBLE);
                                    ll_value.setVisibility(View.VISIBLE);
                                    ll_value1.setVisibility(View.GONE);
                                    // Integer.parseInt throws NumberFormatException for decimals
                                    // such as "98.5" or for non-numeric text. That exception is
                                    // not a JSONException, so it has its own catch below.
                                    checkFbs(Integer.parseInt(jchildobject.getString("FBS")));
                                    // With FBS '98' and GlucoseStatus 'Normal', the text reads
                                    // 'FBS: 98  (Normal)' with Normal in bold.
                                    tv_value.setText(Html.fromHtml("FBS: " + jchildobject.getString("FBS") + "  (<b>" + jchildobject.getString("GlucoseStatus") + "</b>)"));
                                    ll_data.setVisibility(View.VISIBLE);
                                    parentview.setVisibility(View.GONE);
                                } else if (!jchildobject.getString("RBS").isEmpty()) {
                                    ll_rbs.setVisibility(View.VISIBLE);
                                    ll_value.setVisibility(View.GONE);
                                    ll_value1.setVisibility(View.VISIBLE);
                                    // The parse rule is the same as for FBS: a decimal or
                                    // non-numeric RBS goes to the NumberFormatException catch.
                                    checkRbs(Integer.parseInt(jchildobject.getString("RBS")));
                                    tv_value1.setText(Html.fromHtml("RBS: " + jchildobject.getString("RBS") + "  (<b>" + jchildobject.getString("GlucoseStatus") + "</b>)"));
                                    ll_data.setVisibility(View.VISIBLE);
                                    parentview.setVisibility(View.GONE);
                                } else {
                                    ll_data.setVisibility(View.GONE);
                                    parentview.setVisibility(View.VISIBLE);
                                    tvname.setText("Blood glucose");
                                    text.setText("No data available");
                                    tvclick.setText("Add data");
                                    tvclick.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), EHR_BasicInformation.class);
                                            // CLEAR_TOP brings an existing EHR_BasicInformation in
                                            // the task forward and removes the activities above
                                            // it, instead of stacking a new one.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("from","healthtools");
                                            startActivity(intent);
                                        }
                                    });

                                }

                                // Runs after every branch above, including the empty one, so these
                                // three texts are filled whenever the earlier steps did not throw.
                                tv_suggestions.setText(Html.fromHtml(jchildobject.getString("Suggestions")));
                                tv_investigations.setText(Html.fromHtml(jchildobject.getString("Investigations")));
                                tv_consultations.setText(Html.fromHtml(jchildobject.getString("Consultations")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                status = false;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                status = false;
                            }

                        }
                    });
                } else {
                    status = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Queued on every path through the try, and after the data task when there is one. It
            // always stops and disables the spinner and, when status is false, shows the empty
            // panel with the Add data link.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    if (!status) {
                        ll_data.setVisibility(View.GONE);
                        parentview.setVisibility(View.VISIBLE);
                        tvname.setText("Blood glucose");
                        text.setText("No data available");
                        tvclick.setText("Add data");
                        tvclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), EHR_BasicInformation.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("from","healthtools");
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
        }
    }



    /**
     * The bands are below 60, 60 to 109, 110 to 125, 126 to 199, and 200 or more, each showing one
     * arrow; only the 60 to 109 band gets the happy face. For 115 the third branch runs, giving
     * the dull face and ll_arrow3. Each lower-bound check repeats what the earlier branches
     * already rule out.
     */
    public void checkFbs(int fbs) {


        if (fbs < 60) {
            //low
            ll_arrow1.setVisibility(View.VISIBLE);
            iv_smiley.setImageResource(R.mipmap.mood_dull);
        } else if (fbs >= 60 && fbs < 110) {
            //normal
            ll_arrow2.setVisibility(View.VISIBLE);
            iv_smiley.setImageResource(R.mipmap.mood_happy);

        } else if (fbs >= 110 && fbs < 126) {
            //Prediabetes
            iv_smiley.setImageResource(R.mipmap.mood_dull);
            ll_arrow3.setVisibility(View.VISIBLE);
        } else if (fbs >= 126 && fbs < 200) {
            //Diabetes
            iv_smiley.setImageResource(R.mipmap.mood_dull);
            ll_arrow4.setVisibility(View.VISIBLE);
        } else if (fbs >= 200) {
            //Diabetes
            iv_smiley.setImageResource(R.mipmap.mood_dull);
            ll_arrow5.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Follows the same scheme as checkFbs, with bands below 90, 90 to 139, 140 to 159, 160 to 199,
     * and 200 or more. A value of 150 lands in the third band and shows ll_arrow3a with the dull
     * face; only 90 to 139 gets the happy face, and negative values fall in the first band.
     */
    public void checkRbs(int rbs) {

        if (rbs < 90) {
            //low
            iv_smiley1.setImageResource(R.mipmap.mood_dull);
            ll_arrow1a.setVisibility(View.VISIBLE);
        } else if (rbs >= 90 && rbs < 140) {
            //normal
            iv_smiley1.setImageResource(R.mipmap.mood_happy);
            ll_arrow2a.setVisibility(View.VISIBLE);

        } else if (rbs >= 140 && rbs < 160) {
            //Prediabetes
            iv_smiley1.setImageResource(R.mipmap.mood_dull);
            ll_arrow3a.setVisibility(View.VISIBLE);
        } else if (rbs >= 160 && rbs < 200) {
            //Diabetes
            iv_smiley1.setImageResource(R.mipmap.mood_dull);
            ll_arrow4a.setVisibility(View.VISIBLE);
        } else if (rbs >= 200) {
            //Diabetes
            iv_smiley1.setImageResource(R.mipmap.mood_dull);
            ll_arrow5a.setVisibility(View.VISIBLE);
        }
    }


}
