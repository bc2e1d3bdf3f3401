/*
 * A home screen fragment with a grid of feature tiles, each opening another activity, above a
 * swipeable pager. The pager's first page is a step and calorie card read from a local Google Fit
 * content provider, and every later page is a special-offer image. Offers come from a JSON
 * response cached in LoginPreferences, or from a network request when that cache is empty;
 * onResponse and onErrorResponse fill specialofferslist, rebuild the pager adapter and hide the
 * progress bar. onViewCreated must run first because it binds the views and seeds the list with
 * the page-0 placeholder; onActivityCreated then sizes the tiles and starts loading offers.
 */
package com.mm.mapmylabnew;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.ErrorMessages;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.txusballesteros.widgets.FitChart;
import com.txusballesteros.widgets.FitChartValue;

import customui.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for all tiles and as the VolleyResponse target that receives
 * the offers request result.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener, VolleyResponse {
    /**
     * Reused for each offer row, but each row gets a new HashMap before it is added, so list
     * entries never share one map.
     */
    HashMap<String, String> map;
    /**
     * These keys name both the JSON fields read in onResponse and the keys of each offer map, so
     * each must match the server's field name exactly.
     */
    private static String TESTID = "TestID";
    private static String TESTNAME = "TestName";
    private static String MOBILEIMAGE = "MobileImage";
    private static String SPECIALOFFERSIMAGE = "SpecialOfferImage";
    private static String HEALTHPACKAGEID = "HealthPackageID";
    private static String HEALTHPACKAGENAME = "HealthPackageName";
    ArrayList<HashMap<String, Object>> arraylist;
    FrameLayout framelayout_healthpackages, framelayout_askadoctor, framelayout_ehr,
            framelayout_docappointment, framelayout_emergencyservice,
            framelayout_bookservices, framelayout_healthmonitoringpackages, flviewpager;
    ViewPager viewpager_offers;
    CirclePageIndicator indicator;
    /**
     * Kept so onStop can cancel the pending offers request; it stays non-null after the request
     * finishes.
     */
    private JSONWithImageCache jsonWithImageCache;
    /**
     * Set by onStop when it cancels and cleared at the start of each getOffersData; onStart
     * combines it with the progress bar's visibility to decide whether to retry.
     */
    private boolean offersRequestCancelled;
    ProgressBar progressBar;
    ImageView ivehr, ivhealth, ivaskdoc, ivdocappointment, ivdc, ivhealthmonitor,
            ivemergencyservice, ivservice;
    TextView tv_hmpname;

    public HomePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this stays false, onCreateOptionsMenu is not called for this fragment, so the
        // special-offer item is not added.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.homepagefragmenttwo, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewpager_offers = (ViewPager) view.findViewById(R.id.viewpager_offers);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        framelayout_healthpackages = (FrameLayout) view.findViewById(R.id.framelayout_healthpackages);
        framelayout_askadoctor = (FrameLayout) view.findViewById(R.id.framelayout_askadoctor);
        framelayout_ehr = (FrameLayout) view.findViewById(R.id.framelayout_ehr);
        framelayout_docappointment = (FrameLayout) view.findViewById(R.id.framelayout_docappointment);
        framelayout_emergencyservice = (FrameLayout) view.findViewById(R.id.framelayout_emergencyservice);
        framelayout_bookservices = (FrameLayout) view.findViewById(R.id.framelayout_bookservices);
        framelayout_healthmonitoringpackages = (FrameLayout) view.findViewById(R.id.framelayout_healthmonitoringpackages);
        flviewpager = (FrameLayout) view.findViewById(R.id.flviewpager);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        ivehr = (ImageView) view.findViewById(R.id.ivehr);
        ivhealth = (ImageView) view.findViewById(R.id.ivhealth);
        ivaskdoc = (ImageView) view.findViewById(R.id.ivaskdoc);
        ivservice = (ImageView) view.findViewById(R.id.ivservice);
        ivdocappointment = (ImageView) view.findViewById(R.id.ivdocappointment);
        ivemergencyservice = (ImageView) view.findViewById(R.id.ivemergencyservice);
        ivhealthmonitor = (ImageView) view.findViewById(R.id.ivhealthmonitor);
        tv_hmpname = (TextView) view.findViewById(R.id.tv_hmpname);
        // A new list is created for each new view, so offers appended by an earlier response are
        // dropped before the placeholder goes in.
        specialofferslist = new ArrayList<>();
        // Placeholder entry: page 0 of the pager shows the Google Fit card
        map = new HashMap<String, String>();
        map.put(TESTID, "one");
        map.put(TESTNAME, "one");
        map.put(MOBILEIMAGE, "one");
        map.put(SPECIALOFFERSIMAGE, "one");
        map.put(HEALTHPACKAGEID, "one");
        map.put(HEALTHPACKAGENAME, "one");
        // The placeholder holds index 0, so the server's offer i ends up at pager position i + 1.
        specialofferslist.add(map);
        // All tiles share onClick, which tells them apart by comparing the clicked view with these
        // fields.
        framelayout_healthpackages.setOnClickListener(this);
        framelayout_askadoctor.setOnClickListener(this);
        framelayout_ehr.setOnClickListener(this);
        framelayout_docappointment.setOnClickListener(this);
        framelayout_emergencyservice.setOnClickListener(this);
        framelayout_bookservices.setOnClickListener(this);
        framelayout_healthmonitoringpackages.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes come from the full display width, not from the container. Example: a 1080 px wide
        // screen gives 540 x 540 tiles and a 1080 x 540 EHR tile.
        final DisplayMetrics dp = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dp);
        int width = dp.widthPixels;
        int heightPixels = dp.heightPixels;
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, width / 2);
        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, width / 2);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width / 3, width / 3);
        framelayout_healthpackages.setLayoutParams(params);
        framelayout_askadoctor.setLayoutParams(params);
        framelayout_emergencyservice.setLayoutParams(params);
        framelayout_bookservices.setLayoutParams(params);
        framelayout_docappointment.setLayoutParams(params);
        // EHR is the only tile given the full-width, half-height params1.
        framelayout_ehr.setLayoutParams(params1);
        framelayout_healthmonitoringpackages.setLayoutParams(params);
        ivehr.setImageResource(R.drawable.ehr_temp7);
        ivhealth.setImageResource(R.drawable.hp_temp5);
        ivaskdoc.setImageResource(R.drawable.askdoctor_temp);
        ivhealthmonitor.setImageResource(R.drawable.hmp);
        ivemergencyservice.setImageResource(R.drawable.emergancy_temp2);
        ivservice.setImageResource(R.drawable.healthservice_temp6);
        ivdocappointment.setImageResource(R.drawable.doctor_temp1);
        // Runs after onViewCreated has bound the views; with a cached response, this fills the
        // pager synchronously, before onResume.
        getOffersData();
    }


    /**
     * Client for the Fit settings request in getTargetData, held in a field so the instance lives
     * past that method.
     */
    private OkHttpConnectionClassTwo okHttpConnectionClass;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_specialoffer, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Replaces the content of fl_container and records the change on the back stack, so Back
        // returns to this fragment.
        if (item.getItemId() == R.id.menu_specialoffer) {
            MM_Medimarg_Specialoffers_fragment mmSpecialOffers = new MM_Medimarg_Specialoffers_fragment();
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fl_container, mmSpecialOffers, "offers").commit();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every callback is empty; loadDataToImageView registers this listener on both the pager and
     * the indicator.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Adapter over specialofferslist: position 0 is the Fit summary card and each later position
     * is one offer image.
     */
    private class viewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return specialofferslist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view;
            // Page 0 ignores the placeholder map's values and builds the Fit card instead.
            if (position == 0) {
                view = getActivity().getLayoutInflater().inflate(R.layout.viewpagefitinflaternew, container, false);
                final LinearLayout ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
                TextView tv_googlefit = (TextView) view.findViewById(R.id.tv_googlefit);
                final CardView ll_two = (CardView) view.findViewById(R.id.ll_two);
                TextView tv_todaysteps = (TextView) view.findViewById(R.id.tv_todaysteps);
                TextView tv_totalsteps = (TextView) view.findViewById(R.id.tv_totalsteps);
                TextView tv_ts = (TextView) view.findViewById(R.id.tv_ts);
                FitChart fitChart = (FitChart) view.findViewById(R.id.fitChart);
                FitChart fitChart2 = (FitChart) view.findViewById(R.id.fitChart2);
                TextView tv_per = (TextView) view.findViewById(R.id.tv_per);
                TextView tv_caloriesburned = (TextView) view.findViewById(R.id.tv_caloriesburned);
                TextView tv_calorietarget = (TextView) view.findViewById(R.id.tv_calorietarget);
                // The stats card ll_two shows only when Fit is enabled and a target is set; in
                // every other case the prompt ll_one shows.
                if (GoogleFitPreference.checkIfGoogleFitEnabled(getActivity())) {
                    if (GoogleFitPreference.checkIfTargetSet(getActivity())) {
                        ll_one.setVisibility(View.GONE);
                        ll_two.setVisibility(View.VISIBLE);
                        // Target entry 2 is read as the step target, both here and in both chart
                        // methods.
                        tv_totalsteps.setText("Step Target:" + GoogleFitPreference.getTargetData(getActivity(), 2));
                        // Each chart method queries today's row for the stored username and draws
                        // nothing if no row matches, which leaves that chart empty.
                        setPieChart(tv_caloriesburned, fitChart, tv_per, tv_caloriesburned);
                        setPieChartCalrie(tv_caloriesburned, fitChart2, tv_per, tv_caloriesburned, tv_calorietarget);
                    } else {
                        ll_one.setVisibility(View.VISIBLE);
                        ll_two.setVisibility(View.GONE);
                    }
                } else {
                    ll_one.setVisibility(View.VISIBLE);
                    ll_two.setVisibility(View.GONE);
                }

                // Without the Fit app, a dialog explains it is required. With the app, an empty
                // patient id goes to the login activity with extra login=fit; otherwise the Fit
                // data activity opens.
                ll_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (GoogleFitPreference.checkIfGoogleFitAvailable(getActivity())) {
                            if (LoginPreferences.getPatientid(getActivity()).isEmpty()) {
                                Intent intent = new Intent(getActivity(), MM_Medimarg_Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "fit");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), GoogleFitData.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Requires google fit application");
                            builder.setMessage("Google fit application required to access this feature");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                });
                // The prompt link on ll_one, handled exactly like the card click above.
                tv_googlefit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (GoogleFitPreference.checkIfGoogleFitAvailable(getActivity())) {
                            if (LoginPreferences.getPatientid(getActivity()).isEmpty()) {
                                Intent intent = new Intent(getActivity(), MM_Medimarg_Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "fit");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), GoogleFitData.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Requires google fit application");
                            builder.setMessage("Google fit application required to access this feature");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                });
            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.viewpagerimage, container, false);
                final ImageView iv = (ImageView) view.findViewById(R.id.iv);
                // The URL is Constants.cart_address with the offer's MobileImage value appended as
                // is; no separator is inserted here.
                String imag = Constants.cart_address + specialofferslist.get(position).get(MOBILEIMAGE);

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MM_Medimarg_SpecialOffersActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // A TestID of "0" marks a health package. Example: TestID "0" with
                        // HealthPackageID "12" sends type healthpackage and id 12; TestID "7"
                        // sends type test and id 7.
                        intent.putExtra("type", specialofferslist.get(position).get(TESTID).equalsIgnoreCase("0") ? "healthpackage" : "test");
                        intent.putExtra("id", specialofferslist.get(position).get(TESTID).equalsIgnoreCase("0") ? specialofferslist.get(position).get(HEALTHPACKAGEID) : specialofferslist.get(position).get(TESTID));
                        startActivity(intent);
                    }
                });
                // NO_CACHE skips Picasso's disk cache, so the image is loaded through the network
                // each time this page is instantiated.
                Picasso.with(getActivity()).load(imag).networkPolicy(NetworkPolicy.NO_CACHE).into(iv);
            }
            // The pager shows only views added to the container here; destroyItem removes the same
            // view, which arrives as object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Each call builds a fresh adapter, so the page count reflects the list's current size. It
     * runs from onResume, onResponse and onErrorResponse.
     */
    public void loadDataToImageView() {
        viewPagerAdapter adapter = new viewPagerAdapter();
        viewpager_offers.setAdapter(adapter);
        viewpager_offers.addOnPageChangeListener(mOnPageChangeListener);
        // The indicator is bound only after the pager has its adapter.
        indicator.setViewPager(viewpager_offers);
        indicator.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // toolbar1 is looked up in the hosting activity's layout, not in this fragment's view.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.setTitle(getResources().getString(R.string.medimargwellness));
        // While Fit is enabled, each resume starts the Fit service with extra from=service.
        if (GoogleFitPreference.checkIfGoogleFitEnabled(getActivity())) {
            Intent intent = new Intent(getActivity(), GoogleFitServiceClass.class);
            intent.putExtra("from", "service");
            getActivity().startService(intent);
        }
        // Rebuilding the adapter here redraws page 0 with current Fit data when the user returns.
        loadDataToImageView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A request cancelled by onStop is issued again while the offers are still loading.
        if (offersRequestCancelled && progressBar.getVisibility() == View.VISIBLE) {
            getOffersData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This is null only before the first network request, because a cached response never
        // creates it. After a finished request the flag is still set, but onStart then finds the
        // progress bar gone and does not retry.
        if (jsonWithImageCache != null) {
            jsonWithImageCache.cancelRequest();
            offersRequestCancelled = true;
        }
    }

    @Override
    public void onClick(final View v) {
        // Tiles are matched by reference against the fields bound in onViewCreated.
        if (v == framelayout_healthpackages) {
            SharedPreferences sp = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
            // Health packages need a stored city in the "city" preferences; an empty or missing
            // value shows a toast instead.
            if (!"".equals(sp.getString("city", ""))) {
                Intent intent = new Intent(getActivity(), MM_Medimarg_Healthpackages.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                Toast.makeText(getActivity(), "Please select city", Toast.LENGTH_SHORT).show();
            }

        } else if (v == framelayout_askadoctor) {

            // Removes every entry in the "question" preferences, and commit writes synchronously,
            // so the next screen starts with no saved question.
            SharedPreferences questiondetails = getActivity().getSharedPreferences(
                    "question", Context.MODE_PRIVATE);
            SharedPreferences.Editor medit = questiondetails.edit();
            medit.clear();
            medit.commit();
            Intent intent = new Intent(getActivity(), MM_Medimarg_MyAskadoctorQueries_AskDoctor.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (v == framelayout_docappointment) {
            Intent intent = new Intent(getActivity(), MM_Medimarg_DoctorAppointment.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (v == framelayout_ehr) {
            // There are three cases: no username goes to login with login=ehr; a username with a
            // non-empty token opens the EHR screen; a username without a token also goes to login.
            if ("".equals(LoginPreferences.getUsername(getActivity()))) {
                Intent intent = new Intent(getActivity(), MM_Medimarg_Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "ehr");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (!"".equals(LoginPreferences.getTokenId(getActivity()))) {
                Intent intent = new Intent(getActivity(), EHR_MainScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                Intent intent = new Intent(getActivity(), MM_Medimarg_Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login", "ehr");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

        } else if (v == framelayout_emergencyservice) {
            Intent intent = new Intent(getActivity(), MM_Medimarg_EmergencyServices.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // This intent carries the same login=ehr extra as the EHR login intents.
            intent.putExtra("login", "ehr");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (v == framelayout_bookservices) {

            Intent intent = new Intent(getActivity(), MM_Medimarg_Services.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (v == framelayout_healthmonitoringpackages) {
            Intent intent = new Intent(getActivity(), MM_Medimarg_HM_Packages.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    @Nullable
    public void onResponse(JSONObject response) {
        // A null response changes nothing, so the progress bar stays visible.
        if (response != null) {
            try {
                // Items are appended after the placeholder and after any entries already in the
                // list. Example: three items on a fresh list give four pages, with the offers at
                // positions 1 to 3.
                JSONArray jsonArray = response.getJSONArray("GetOfferTestandHealthpackageWithImages");
                int jarraylenght = jsonArray.length();
                if (jarraylenght > 0) {
                    // getString throws if any of the six fields is missing. The catch then ends
                    // the loop, the items already added stay, and the code below still runs.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jchildobject = jsonArray.getJSONObject(i);
                        map = new HashMap<String, String>();
                        map.put(TESTID, jchildobject.getString(TESTID));
                        map.put(TESTNAME, jchildobject.getString(TESTNAME));
                        map.put(MOBILEIMAGE, jchildobject.getString(MOBILEIMAGE));
                        map.put(SPECIALOFFERSIMAGE, jchildobject.getString(SPECIALOFFERSIMAGE));
                        map.put(HEALTHPACKAGEID, jchildobject.getString(HEALTHPACKAGEID));
                        map.put(HEALTHPACKAGENAME, jchildobject.getString(HEALTHPACKAGENAME));
                        specialofferslist.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            flviewpager.setVisibility(View.VISIBLE);
            // Saving the response lets the next getOffersData read it from preferences instead of
            // the network; a cached response passed in here is simply written back.
            LoginPreferences.setJsonResponse(getActivity(), response);
            loadDataToImageView();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable
    public void onErrorResponse(VolleyError error) {
        // VolleyError carries the failure; the pager is still shown afterwards, holding only the
        // Fit card unless offers were added earlier.
        if (error != null) {
            ErrorMessages.ShowVolleyErrorMessage(error);
        }
        flviewpager.setVisibility(View.VISIBLE);
        loadDataToImageView();
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Posts the stored patient id as form field PatientID to the Fit settings endpoint and opens
     * the connection at once.
     */
    public void getTargetData() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("PatientID", LoginPreferences.getPatientid(getActivity()));
        okHttpConnectionClass = new OkHttpConnectionClassTwo(getActivity(), "ws_googlefit.asmx/GetGooglefitsettingByPatientID", builder, 1);
        okHttpConnectionClass.connectToServer();
    }


    public void getOffersData() {
        offersRequestCancelled = false;
        try {
            // A non-empty cached response is parsed and passed straight to onResponse, so no
            // request is made and jsonWithImageCache is left as it was.
            String response = LoginPreferences.getJsonResponse(getActivity());
            if (!response.isEmpty()) {
                onResponse(new JSONObject(response));
            } else {
                // The request reports back through onResponse or onErrorResponse on this fragment.
                jsonWithImageCache = new JSONWithImageCache(getActivity(), "ws_offers.asmx/GetOfferTestandHealthpackageWithImages", this);
                jsonWithImageCache.jsonobjectrequest();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared here but created in onViewCreated, where the page-0 placeholder is always its first
     * element.
     */
    private ArrayList<HashMap<String, String>> specialofferslist;

    /**
     * Reads the last provider row for the stored username and today's date and writes steps, total
     * calories and a calorie split into the given views; when no row matches, nothing changes.
     */
    public void setDataToGoogleFit(TextView tv, TextView tv1, ProgressBar vprogressbar, TextView tv_per,
                                   TextView tv_caloriesburned) {
        ContentResolver cr = getActivity().getContentResolver();
        String[] projection;
        projection = new String[]{GoogleFitDatabase.STEP_COUNT, GoogleFitDatabase.STEP_CALORIESBURNED};
        String selection = GoogleFitDatabase.USERID + "=? AND " + GoogleFitDatabase.STEP_DATE + "=?";
        String[] selectionArgs;
        selectionArgs = new String[]{LoginPreferences.getUsername(getActivity()), GoogleFitPreference.getDate()};
        Cursor c = cr.query(GoogleFitContentProvider.CONTENTURI, projection, selection, selectionArgs, null);
        if (c.moveToLast()) {
            int sc = c.getInt(c.getColumnIndex(GoogleFitDatabase.STEP_COUNT));
            int scb = c.getInt(c.getColumnIndex(GoogleFitDatabase.STEP_CALORIESBURNED));
            tv.setText(sc + "");
            tv1.setText(scb + "");
            // Step calories are 0.05 per step, truncated to an int. Example: 8000 steps give 400,
            // and with 1800 burned in total the inactive part is 1400.
            int stepcalorie = (int) (sc * 0.05);
            int inactivecalories = scb - stepcalorie;
            tv_caloriesburned.setText("Step Calorie: " + stepcalorie + "\n(Inactive calorie " + inactivecalories + ")");
            float f = Float.parseFloat(String.valueOf(sc)) / Float.parseFloat(String.valueOf(GoogleFitPreference.getTargetData(getActivity(), 2)));
            tv_per.setText(sc + "");
        }
        // The cursor is closed whether or not a row was found.
        c.close();
    }

    public void setPieChart(TextView tv, FitChart speedometer, TextView tv_per, TextView tv_caloriesburned) {
        ContentResolver cr = getActivity().getContentResolver();
        String[] projection;
        projection = new String[]{GoogleFitDatabase.STEP_COUNT, GoogleFitDatabase.STEP_CALORIESBURNED};
        String selection = GoogleFitDatabase.USERID + "=? AND " + GoogleFitDatabase.STEP_DATE + "=?";
        String[] selectionArgs;
        selectionArgs = new String[]{LoginPreferences.getUsername(getActivity()), GoogleFitPreference.getDate()};
        Cursor c = cr.query(GoogleFitContentProvider.CONTENTURI, projection, selection, selectionArgs, null);
        // The step target must parse as an integer, or parseInt throws NumberFormatException
        // before the cursor is read.
        int targetsteps = Integer.parseInt(GoogleFitPreference.getTargetData(getActivity(), 2) + "");
        // moveToLast picks the last matching row, so when today has several rows only that one is
        // shown.
        if (c.moveToLast()) {
            int sc = c.getInt(c.getColumnIndex(GoogleFitDatabase.STEP_COUNT));
            int scb = c.getInt(c.getColumnIndex(GoogleFitDatabase.STEP_CALORIESBURNED));
            tv_per.setText("Step Count<br>" + sc);
            tv.setText(scb + "");
            speedometer.setMinValue(0f);
            // The chart spans 0 to the step target and draws a single value, red below the target
            // and green once it is reached. Example: with a target of 10000, 6500 steps draw a red
            // arc.
            speedometer.setMaxValue(targetsteps);
            Collection<FitChartValue> values = new ArrayList<>();
            if (sc < targetsteps) {
                values.add(new FitChartValue(sc, Color.RED));
            } else {
                values.add(new FitChartValue(sc, Color.GREEN));
            }
            speedometer.setValues(values);
        }
        c.close();
    }

    public void setPieChartCalrie(TextView tv, FitChart speedometer, TextView tv_per, TextView tv_caloriesburned, TextView tv_calorietarget) {
        ContentResolver cr = getActivity().getContentResolver();
        String[] projection;
        projection = new String[]{GoogleFitDatabase.STEP_COUNT, GoogleFitDatabase.STEP_CALORIESBURNED};
        String selection = GoogleFitDatabase.USERID + "=? AND " + GoogleFitDatabase.STEP_DATE + "=?";
        String[] selectionArgs;
        selectionArgs = new String[]{LoginPreferences.getUsername(getActivity()), GoogleFitPreference.getDate()};
        Cursor c = cr.query(GoogleFitContentProvider.CONTENTURI, projection, selection, selectionArgs, null);
        int targetsteps = Integer.parseInt(GoogleFitPreference.getTargetData(getActivity(), 2) + "");
        // The calorie target uses the same 0.05 rate per step. Example: 10000 target steps give
        // 500; 8000 steps today give 400, drawn red because 400 < 500.
        float todaycalorie = (float) (targetsteps * 0.05);
        tv_calorietarget.setText("Calorie Target: " + Math.round(todaycalorie));
        if (c.moveToLast()) {
            int sc = c.getInt(c.getColumnIndex(GoogleFitDatabase.STEP_COUNT));
            int scb = c.getInt(c.getColumnIndex(GoogleFitDatabase.STEP_CALORIESBURNED));
            tv_per.setText(Html.fromHtml("Step Count<br>" + sc));
            tv.setText(scb + "");
            int stepcalorie = (int) (sc * 0.05);
            int inactivecalories = scb - stepcalorie;
            // At the call site, tv and tv_caloriesburned are the same view, so this text replaces
            // the total set just above.
            tv_caloriesburned.setText(Html.fromHtml("Calories burned<br>" + stepcalorie));
            speedometer.setMinValue(0f);
            speedometer.setMaxValue(todaycalorie);
            Collection<FitChartValue> values = new ArrayList<>();
            if (stepcalorie < todaycalorie) {
                values.add(new FitChartValue(stepcalorie, Color.RED));
            } else {
                values.add(new FitChartValue(stepcalorie, Color.GREEN));
            }
            speedometer.setValues(values);
        }
        c.close();
    }
}
