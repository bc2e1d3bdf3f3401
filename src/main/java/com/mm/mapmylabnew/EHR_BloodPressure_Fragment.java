/*
 * Shows a patient's latest blood pressure reading, fetched from a web service. onViewCreated binds
 * the views and prepares a hidden "No data available" panel whose button opens
 * EHR_BasicInformation. onActivityCreated starts the refresh spinner and sends the request.
 * onResponse then parses the JSON off the UI thread and posts UI work that either fills two
 * gauges, a smiley and text fields, or shows that empty panel. The status field carries the parse
 * outcome from the network thread to the final UI runnable, and onDestroyView cancels the request
 * held in okHttpConnectionClass.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.txusballesteros.widgets.FitChart;
import com.txusballesteros.widgets.FitChartValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements okConnection so it can pass itself to OkHttpConnectionClass, which reports back
 * through onResponse and onFailure.
 */
public class EHR_BloodPressure_Fragment extends Fragment implements okConnection {

    @Bind(R.id.tvdate)
    TextView tvdate;

    @Bind(R.id.tv_value)
    TextView tv_value;

    @Bind(R.id.tv_investigations)
    TextView tv_investigations;
    @Bind(R.id.tv_suggestions)
    TextView tv_suggestions;
    @Bind(R.id.tv_consultations)
    TextView tv_consultations;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept as a field so onDestroyView can cancel the same request that onActivityCreated started.
     */
    OkHttpConnectionClass okHttpConnectionClass;
    @Bind(R.id.iv_smiley)
    ImageView iv_smiley;
    @Bind(R.id.tv_systolicrange)
    TextView tv_systolicrange;
    @Bind(R.id.tv_dystolicrange)
    TextView tv_dystolicrange;

    @Bind(R.id.tvname)
    TextView tvname;
    @Bind(R.id.tv_range)
    TextView tv_range;
    /**
     * ll_data holds the reading and parentview holds the empty-state panel. The code always shows
     * one of them and sets the other to GONE.
     */
    @Bind(R.id.ll_data)
    ScrollView ll_data;

    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.tvclick)
    TextView tvclick;
    /**
     * Written on the network thread from the response's Status flag and read by the last runnable
     * in onResponse. A parse failure leaves it unchanged, which is false on a first load.
     */
    boolean status = false;
    @Bind(R.id.parentview)
    LinearLayout parentview;
    @Bind(R.id.fitChart)
    FitChart fitChart;
    @Bind(R.id.fitChart2)
    FitChart fitChart2;
    @Bind(R.id.tvdys)
    TextView tvdys;
    @Bind(R.id.tvsys)
    TextView tvsys;

    public static EHR_BloodPressure_Fragment getInstance() {
        EHR_BloodPressure_Fragment fragment = new EHR_BloodPressure_Fragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.ehr_bloodpressure_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any field access below. Until this call, every @Bind field is null.
        ButterKnife.bind(this, view);



      // Kept hidden until a response or failure decides between the data view and this panel. Its
      // texts and click listener are set here once, and showNoData relies on them.
      parentview.setVisibility(View.GONE);
        text.setText("No data available");
        tvclick.setText("Add data");
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent basicinfo = new Intent(getActivity(), EHR_BasicInformation.class);

                // If EHR_BasicInformation is already in the task, the activities above it are
                // cleared instead of a second copy being stacked. The "from" extra tells that
                // screen where the user came from.
                basicinfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                basicinfo.putExtra("from", "healthtools");
                startActivity(basicinfo);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the view's message queue, so the spinner is switched on after the current
        // setup finishes rather than in the middle of it.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        params.put("TokenID", LoginPreferences.getTokenId(getActivity()));
        // Request code 1 is passed, but neither callback checks it.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_healthtools.asmx/BloodPressure", params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    // Cancelled when the view goes, not when the fragment stops, as nothing reloads a stopped
    // screen on return.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message means no toast. The refresh spinner is stopped and the empty state is
        // shown after a failure.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                swipeRefreshLayout.setRefreshing(false);
                showNoData();
            }
        });
    }

    /**
     * Changes only visibility and the title. The message text and the Add data listener come from
     * the setup in onViewCreated.
     */
    private void showNoData() {
        ll_data.setVisibility(View.GONE);
        parentview.setVisibility(View.VISIBLE);
        tvname.setText("Blood pressure");
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // Runs off the UI thread, so every view change below is posted with runOnUiThread. A null
        // response is handled as a failure.
        final Activity activity = getActivity();
        if (response != null && activity != null) {
            try {
                // Reads the whole body, which can throw IOException. Any parse error here skips
                // the success branch.
                final JSONObject jsonObject = new JSONObject(response.body().string());
                // Looks for Status[0].status equal to "True", ignoring case. A missing key throws
                // JSONException, which the outer catch logs, leaving status unchanged.
                if (jsonObject.getJSONArray("Status")
                        .getJSONObject(0).getString("status")
                        .equalsIgnoreCase("True")) {
                    status = true;
                    // The runnable keeps jsonObject and reads Analysis from it on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            swipeRefreshLayout.setRefreshing(false);
                            // Turns off pull-to-refresh, so the user cannot start the gesture
                            // again after a result.
                            swipeRefreshLayout.setEnabled(false);
                            try {


                                JSONArray jchildarray = jsonObject
                                        .getJSONArray("Analysis");
                                // An empty Analysis array means the service has no reading, so the
                                // else branch shows the empty panel.
                                if (jchildarray.length() > 0) {

                                    JSONObject jchildobject = jchildarray
                                            .getJSONObject(0);

                                    String bp = jchildobject.getString("BP");
                                    // BP must look like "130/85": the first number is systolic and
                                    // the second diastolic. If it lacks a slash, v[1] throws
                                    // ArrayIndexOutOfBoundsException, which the catch below
                                    // turns into the empty state.
                                    String[] v = bp.split("/");
                                    // The 200 is passed as smaxvalue, but setPieChart fixes the
                                    // chart's maximum at 200 itself. A non-numeric part throws
                                    // NumberFormatException, which is caught below.
                                    setPieChart(v[0], fitChart, 200, Float.parseFloat(v[0]), "Systolic");
                                    setPieChart(v[1], fitChart2, 200, Float.parseFloat(v[1]), "Diastolic");

                                    // Parses BP a second time, this time with Integer.parseInt. A
                                    // decimal value such as "130.5/85" passes the gauges but
                                    // throws here, and the catch then shows the empty panel.
                                    setSmiley(jchildobject.getString("BP"));
                                    tvdate.setText(jchildobject.getString("Date"));
                                     // Shows the reading followed by BPStatus in bold, for example
                                     // "130/85  (<BPStatus>)". Html.fromHtml also renders any tags
                                     // inside the server strings.
                                     tv_value.setText(Html.fromHtml(jchildobject.getString("BP")+ "  (<b>" + jchildobject.getString("BPStatus") + "</b>)"));
                                    tv_suggestions.setText(Html.fromHtml(jchildobject.getString("Suggestions")));
                                    tv_investigations.setText(Html.fromHtml(jchildobject.getString("Investigations")));
                                    tv_consultations.setText(Html.fromHtml(jchildobject.getString("Consultations")));
                                    ll_data.setVisibility(View.VISIBLE);
                                    parentview.setVisibility(View.GONE);
                                } else {

                                    ll_data.setVisibility(View.GONE);
                                    parentview.setVisibility(View.VISIBLE);
                                    tvname.setText("Blood pressure");
                                    text.setText("No data available");
                                    tvclick.setText("Add data");

                                    tvclick.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent basicinfo = new Intent(getActivity(), EHR_BasicInformation.class);

                                            basicinfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            basicinfo.putExtra("from", "healthtools");
                                            startActivity(basicinfo);
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showNoData();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                showNoData();
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                                showNoData();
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
            // Posted after the success runnable, and runnables posted this way run in order on the
            // UI thread. When status is true, this one only repeats the spinner stop. Otherwise it
            // builds the full empty panel again.
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    if (!status) {
                        ll_data.setVisibility(View.GONE);
                        parentview.setVisibility(View.VISIBLE);
                        tvname.setText("Blood pressure");
                        text.setText("No data available");
                        tvclick.setText("Add data");
                        tvclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent basicinfo = new Intent(getActivity(), EHR_BasicInformation.class);

                                basicinfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                basicinfo.putExtra("from", "healthtools");
                                startActivity(basicinfo);
                            }
                        });
                    }
                }
            });

        } else {
            // Both a null response and a detached fragment end up here. In the detached case,
            // onFailure returns without doing anything.
            onFailure(null, requestcode);
        }
    }

    /**
     * Fills one gauge on a fixed scale of 0 to 200 and colours it by range, then appends the bold
     * value to the matching label. For example, a systolic of 130 falls in [120,140), so it turns
     * green and fills 65% of the gauge, while 145 turns red. For diastolic the green range is
     * [80,90): 85 is green and 95 is red.
     */
    public void setPieChart(String bp, FitChart speedometer, float smaxvalue, float svalue, String text) {

        speedometer.setMinValue(0f);
        speedometer.setMaxValue(200f);


        Collection<FitChartValue> values = new ArrayList<>();


        // Only the exact text "Systolic", ignoring case, takes this branch. Any other text is
        // treated as diastolic and writes to tvdys.
        if (text.equalsIgnoreCase("Systolic")) {

               if (svalue >= 120 && svalue < 140) {

                values.add(new FitChartValue(svalue, Color.GREEN));
                // The value is appended, not set, so the label keeps its existing text and gets "
                // (130)" added after it.
                tvsys.append(Html.fromHtml(" <b>"+"(" +bp+")"+ "</b>"));

            } else {

                values.add(new FitChartValue(svalue, Color.RED));
                tvsys.append(Html.fromHtml(" <b>"+"(" +bp+")"+ "</b>"));
            }
        } else {


            if (svalue >= 80 && svalue < 90) {

                values.add(new FitChartValue(svalue, Color.GREEN));
                tvdys.append(Html.fromHtml(" <b>"+"(" +bp+")"+ "</b>"));

            } else {

                values.add(new FitChartValue(svalue, Color.RED));
                tvdys.append(Html.fromHtml(" <b>"+"(" +bp+")"+ "</b>"));
            }
        }

        // The chart is given one value at a time, so each gauge shows a single arc.
        speedometer.setValues(values);

    }

    /**
     * An empty string skips everything, leaving the range labels and smiley as they were.
     * Otherwise the method sets the normal-range labels and picks a face.
     */
    public void setSmiley(String bp) {
        if (!bp.isEmpty()) {
            String[] v = bp.split("/");

            int systolic = Integer.parseInt(v[0]);
            int dystolic = Integer.parseInt(v[1]);
            tv_systolicrange.setText("Normal \n (120-139)");
            tv_dystolicrange.setText("Normal \n (80-89)");
            tv_range.setText("Normal range should be in between \n (120-139)/(80-89)");


            // Both parts must be in range for the happy face. With 130/85 the face is happy, while
            // 130/95 or 145/85 gives the dull face.
            if (systolic >= 120 && systolic < 140 && dystolic >= 80 && dystolic < 90) {


                iv_smiley.setImageResource(R.mipmap.mood_happy);
            } else {

                iv_smiley.setImageResource(R.mipmap.mood_dull);


            }
        }

    }

}
