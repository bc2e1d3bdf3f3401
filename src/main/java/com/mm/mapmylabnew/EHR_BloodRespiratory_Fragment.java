/*
 * Shows the patient's latest respiratory rate. When the activity is created, it starts the refresh
 * spinner and sends PatientID and TokenID from LoginPreferences to the Respiration endpoint
 * through OkHttpConnectionClass. The result comes back through the okConnection callbacks
 * onResponse or onFailure. The status field, written while parsing and read by a second queued UI
 * task, decides between the data panel ll_data and the empty-state panel parentview. The views are
 * bound in onViewCreated, which runs before onActivityCreated starts the request.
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

import org.json.JSONException;
import org.json.JSONObject;

public class EHR_BloodRespiratory_Fragment extends Fragment implements okConnection {
    /**
     * Kept as a field only so onDestroyView can cancel the request it started.
     */
    OkHttpConnectionClass okHttpConnectionClass;
    /**
     * False until a response reports "True". The final UI task in onResponse reads it to choose
     * the empty-state panel.
     */
    boolean status = false;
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
    @Bind(R.id.ll_data)
    ScrollView ll_data;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.tvclick)
    TextView tvclick;
    @Bind(R.id.ll_rs)
    LinearLayout ll_rs;
    @Bind(R.id.ll_arrow1)
    ImageView ll_arrow1;
    @Bind(R.id.ll_arrow2)
    ImageView ll_arrow2;
    @Bind(R.id.ll_arrow3)
    ImageView ll_arrow3;
    @Bind(R.id.parentview)
    LinearLayout parentview;


    /**
     * Takes no arguments, and each call returns a new fragment.
     */
    public static EHR_BloodRespiratory_Fragment getInstance() {
        EHR_BloodRespiratory_Fragment myFragment = new EHR_BloodRespiratory_Fragment();
        return myFragment;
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
        View rootView = inflater.inflate(R.layout.ehr_bloodrespiratory_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, as parentview is null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        // The empty-state panel stays hidden until a callback decides which panel applies.
        parentview.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //loading
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        params.put("TokenID", LoginPreferences.getTokenId(getActivity()));
        // Request code 1 is passed back to both callbacks, but neither of them reads it.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_healthtools.asmx/Respiration", params,
                1, this);
        okHttpConnectionClass.connectToServer();
    }

    // Cancelled when the view goes, not when the fragment stops, as nothing reloads a stopped
    // screen on return.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until onActivityCreated has run, so a view destroyed before that skips the cancel.
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public void onFailure(final String message, int requestCode) {
        //fail case
        // Callbacks arrive off the UI thread, so the toast is posted to it; getActivity() is
        // null if the fragment is detached.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // Disabling the layout turns off pull-to-refresh, so the screen makes only the
                // single request from onActivityCreated.
                swipeRefreshLayout.setEnabled(false);
                ll_data.setVisibility(View.GONE);
                parentview.setVisibility(View.VISIBLE);
                tvname.setText("Respiratory Rate");
                text.setText("No data available");
                if (message != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResponse(final Response response, int requestCode) {
        final Activity activity = getActivity();
        // Nothing is done for a null response or a detached fragment.
        if (response != null && activity != null) {
            try {
                // The body is read once here as a string. A malformed body throws JSONException,
                // and a failed read throws IOException. Both are caught below with status still
                // false, so the empty-state panel is shown.
                final JSONObject jsonObject = new JSONObject(response.body().string());
                // Expects a "Status" array whose first object has a "status" string. The match
                // ignores case, so "true" also counts.
                String status = jsonObject.getJSONArray("Status").getJSONObject(0).getString("status");

                if (status.equalsIgnoreCase("True")) {
                    // Set before the data task is queued. The task can reset it to false, and it
                    // runs before the task queued below, which then sees that reset.
                    this.status = true;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            try {
                                // Only the first record of "Respiration" is shown. If a key is
                                // missing, the catch below sets status false, so the empty-state
                                // panel is shown.
                                JSONObject jchildobject = jsonObject.getJSONArray("Respiration").getJSONObject(0);
                                tvdate.setText(jchildobject.getString("Date"));
                                // With a rate of "16" and a status text S, this shows "Respiratory
                                // Rate: 16 (S)" with S in bold.
                                tv_value.setText(Html.fromHtml("Respiratory Rate: " + jchildobject.getString("RespiratoryRate") + " (<b>" + jchildobject.getString("RespirationStatus") + "</b>)"));
                                // A non-integer rate, such as "16.5", throws
                                // NumberFormatException, which is caught below.
                                int val = Integer.parseInt(jchildobject.getString("RespiratoryRate"));
                                // Only rates 12 through 20 get the happy face. For example, 11 and
                                // 21 both get the dull one.
                                if (val > 11 && val < 21) {
                                    iv_smiley.setImageResource(R.mipmap.mood_happy);
                                } else {
                                    iv_smiley.setImageResource(R.mipmap.mood_dull);
                                }
                                //arrows
                                if (val < 12) {
                                    ll_arrow1.setVisibility(View.VISIBLE);
                                } else if (val >= 12 && val <= 20) {
                                    ll_arrow2.setVisibility(View.VISIBLE);
                                } else if (val > 20) {
                                    ll_arrow3.setVisibility(View.VISIBLE);
                                }
                                ll_rs.setVisibility(View.VISIBLE);
                                tv_suggestions.setText(Html.fromHtml(jchildobject.getString("Suggestions")));
                                tv_investigations.setText(Html.fromHtml(jchildobject.getString("Investigations")));
                                tv_consultations.setText(Html.fromHtml(jchildobject.getString("Consultations")));
                                // The data panel replaces the empty-state panel only once every
                                // field above has been read.
                                ll_data.setVisibility(View.VISIBLE);
                                parentview.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                EHR_BloodRespiratory_Fragment.this.status = false;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // A reply whose status is anything other than "True" leaves status false and
                    // no data task is queued.
                    this.status = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This task is queued on every non-null response, after the data task when there is
            // one, so it runs second on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    // When status is still true, the data task has already set up the screen, so
                    // nothing more happens.
                    if (!status) {
                        ll_data.setVisibility(View.GONE);
                        parentview.setVisibility(View.VISIBLE);
                        tvname.setText("Respiratory Rate");
                        text.setText("No data available");
                        // The "Add data" link is set up only on this path. onFailure shows the
                        // empty-state panel without it.
                        tvclick.setText("Add data");
                        tvclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CLEAR_TOP reuses an EHR_BasicInformation already on the task
                                // stack and closes the activities above it. The "from" extra tells
                                // that screen it was opened from health tools.
                                Intent intent = new Intent(getActivity(), EHR_BasicInformation.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("from", "healthtools");
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
        }
    }
}
