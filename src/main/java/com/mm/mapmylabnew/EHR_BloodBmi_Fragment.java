/*
 * Shows a patient's latest BMI record from a server, with a segmented BMI scale and advice texts,
 * or else a no-data panel with a link for entering data. After the views are bound and the no-data
 * panel hidden, the request goes out with the stored patient and token ids while the refresh
 * spinner runs. The connection reports back through onFailure or onResponse. Both switch to the UI
 * thread, stop the spinner and choose between the data scroll view and the no-data panel. The
 * status field carries the parse outcome from the response handler into the UI runnables that make
 * that choice.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

public class EHR_BloodBmi_Fragment extends Fragment implements okConnection {

    @Bind(R.id.tvdate)
    TextView tvdate;
    @Bind(R.id.tv_range)
    TextView tv_range;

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
    /**
     * Kept so onDestroyView can cancel the request it started. It stays null until
     * onActivityCreated runs.
     */
    OkHttpConnectionClass okHttpConnectionClass;
    /**
     * True only after the server's status said True and the BMI record filled the views without a
     * parse error. The last runnable in onResponse reads it to decide whether to show the no-data
     * panel.
     */
    boolean status = false;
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
    @Bind(R.id.iv_bmiimage)
    ImageView iv_bmiimage;
    @Bind(R.id.iv_bmi1image)
    ImageView iv_bmi1image;

    @Bind(R.id.iv_bmi2image)
    ImageView iv_bmi2image;
    @Bind(R.id.iv_bmi3image)
    ImageView iv_bmi3image;

    @Bind(R.id.iv_bmi4image)
    ImageView iv_bmi4image;
    @Bind(R.id.iv_bmi5image)
    ImageView iv_bmi5image;

    @Bind(R.id.parentview)
    LinearLayout parentview;
    private int[] image = {R.drawable.bmib1, R.drawable.bmi2b, R.drawable.bmi3b, R.drawable.bmi4b, R.drawable.bmi5b, R.drawable.bmi6b};
    private String[] textarray = {">= 16.0 && <= 18.5", " > 18.5 && <= 25", " > 25 && <= 30", "> 30 && <= 40", "> 40 &&<= 50", "> 50"};
    private String[] colorstrings = {"#3468af", "#6ca632", "#e64c65", "#efa232", "#904caf", "#2196F3"};

    /**
     * Returns a fragment with no arguments. All of its data comes from the request made in
     * onActivityCreated.
     */
    public static EHR_BloodBmi_Fragment getInstance() {
        EHR_BloodBmi_Fragment fragmnetobject = new EHR_BloodBmi_Fragment();
        return fragmnetobject;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ehr_bloodbmi_fragment, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the annotated fields, including the hide on the next
        // line. The no-data panel stays hidden until a callback decides what to show.
        ButterKnife.bind(this, view);
        parentview.setVisibility(View.GONE);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The spinner is turned on through post, so it runs from the view's message queue after
        // the current call rather than inside the lifecycle method.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        params.put("TokenID", LoginPreferences.getTokenId(getActivity()));
        // Request code 1 is handed back in both callbacks, but neither of them reads it. This
        // fragment is the callback target.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_healthtools.asmx/BMI", params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Cancels the BMI request when the view goes, not when the fragment stops, as nothing reloads
     * a stopped screen on return. A response that already arrived may still be delivered to the
     * callbacks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message produces no toast at all. The refresh spinner is stopped and the no-data
        // panel shown on failure.
        final Activity activity = getActivity();
        // getActivity returns null once the fragment is detached. In that case the failure is
        // dropped without touching any view.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    ll_data.setVisibility(View.GONE);
                    parentview.setVisibility(View.VISIBLE);
                    tvname.setText("BMI");
                    text.setText("No data available");
                    if (message != null) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        final Activity activity = getActivity();
        // A null response or a detached fragment ends the method with nothing shown, and the
        // spinner is left running.
        if (response != null && activity != null) {

            try {
                // The body can be read only once. An IOException here, like malformed JSON, jumps
                // to the catches and leaves status unchanged. From its initial false, that ends in
                // the no-data panel.
                final JSONObject jsonObject = new JSONObject(response.body().string());
                // Expects a Status array whose first object holds a status string, and a BMI array
                // whose first object holds the record. A missing key or an empty array throws
                // JSONException.
                JSONArray jsonArray1 = jsonObject.getJSONArray("Status");
                JSONObject jobject = jsonArray1.getJSONObject(0);
                String status1 = jobject.getString("status");
                if (status1.equalsIgnoreCase("True")) {
                    status = true;
                    // This runnable and the one posted after the try go to the UI thread in that
                    // order. Any parse error that resets status here is therefore seen by the
                    // second runnable, which then shows the no-data panel.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            // Pull-to-refresh is switched off once a response has been handled.
                            // Both runnables do this.
                            swipeRefreshLayout.setEnabled(false);
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("BMI");
                                JSONObject jchildobject = jsonArray.getJSONObject(0);
                                // The scale is set before any text. A BMI value that is not
                                // numeric throws NumberFormatException here, so no text field is
                                // filled.
                                checkBmiValue(Float.parseFloat(jchildobject.getString("BMI")));
                                tvdate.setText(jchildobject.getString("Date"));
                                tv_value.setText("Height: " + jchildobject.getString("Height") + " , Weight: " + jchildobject.getString("Weight"));
                                // For example, BMI "22.4" and BMIStatus "Normal" give "BMI :22.4
                                // (Normal)", with the status in bold through Html.fromHtml.
                                tv_range.setText(Html.fromHtml("BMI :" + jchildobject.getString("BMI") + " " + "(<b>" + jchildobject.getString("BMIStatus") + "</b>)"));
                                tv_suggestions.setText(Html.fromHtml(jchildobject.getString("Suggestions")));
                                tv_investigations.setText(Html.fromHtml(jchildobject.getString("Investigations")));
                                tv_consultations.setText(Html.fromHtml(jchildobject.getString("Consultations")));
                                // Only a fully parsed record swaps the no-data panel for the
                                // scroll view.
                                parentview.setVisibility(View.GONE);
                                ll_data.setVisibility(View.VISIBLE);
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
            // Posted whatever the parse outcome, so the spinner stops even after the catches
            // above.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    // When status is false, the panel shows an Add data link. This path sets up
                    // tvclick, which the onFailure path does not.
                    if (!status) {
                        ll_data.setVisibility(View.GONE);
                        parentview.setVisibility(View.VISIBLE);
                        tvname.setText("BMI");
                        text.setText("No data available");
                        tvclick.setText("Add data");
                        tvclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // FLAG_ACTIVITY_CLEAR_TOP reuses an EHR_BasicInformation already
                                // in the task and closes the activities above it. The extra "from"
                                // is set to "healthtools".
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


    /**
     * Picks one of six BMI bands, each excluding its lower end and including its upper end. It
     * sets the face and darkens that band's image with a multiply tint. Example: 22.4 fails the
     * first test, passes 18.5 < 22.4 <= 25, shows the happy face and tints iv_bmi1image; exactly
     * 25 lands there too. A value of 16 or below, or NaN, matches no branch and leaves the views
     * unchanged. Tints from an earlier call are not cleared.
     */
    public void checkBmiValue(float val) {
        if (val > 16 && val <= 18.5) {
            iv_smiley.setImageResource(R.mipmap.mood_dull);
            iv_bmiimage.setColorFilter(Color.parseColor("#284C8E"), PorterDuff.Mode.MULTIPLY);
        } else if (val > 18.5 && val <= 25) {
            iv_smiley.setImageResource(R.mipmap.mood_happy);
            iv_bmi1image.setColorFilter(Color.parseColor("#284C8E"), PorterDuff.Mode.MULTIPLY);
        } else if (val > 25 && val <= 30) {
            iv_smiley.setImageResource(R.mipmap.mood_dull);
            iv_bmi2image.setColorFilter(Color.parseColor("#284C8E"), PorterDuff.Mode.MULTIPLY);
        } else if (val > 30 && val <= 40) {
            iv_smiley.setImageResource(R.mipmap.mood_dull);
            iv_bmi3image.setColorFilter(Color.parseColor("#284C8E"), PorterDuff.Mode.MULTIPLY);
        } else if (val > 40 && val <= 50) {
            iv_smiley.setImageResource(R.mipmap.mood_dull);
            iv_bmi4image.setColorFilter(Color.parseColor("#284C8E"), PorterDuff.Mode.MULTIPLY);
        } else if (val > 50) {
            iv_smiley.setImageResource(R.mipmap.mood_dull);
            iv_bmi5image.setColorFilter(Color.parseColor("#284C8E"), PorterDuff.Mode.MULTIPLY);
        }
    }
}
