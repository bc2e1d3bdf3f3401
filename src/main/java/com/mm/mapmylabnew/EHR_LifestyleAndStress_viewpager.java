/*
 * Shows lifestyle-and-stress records one per ViewPager page, using the list and start position
 * passed by the list screen, with tabs titled by each record's creation date. mInfoPager builds
 * each page from a record map and turns coded answers such as sleep and appetite into labels. A
 * page's button opens the add screen for result with that record and its position. A returning
 * result replaces the record in arraymap, rebuilds the pages and sets isDataUpdated, after which
 * back or home relaunches the list screen instead of just closing this one.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.Constants;

import customui.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class EHR_LifestyleAndStress_viewpager extends AppCompatActivity {

    ViewPager mViewPager;
    SlidingTabLayout sliding_tabs;
    ArrayList<HashMap<String, Object>> arraymap;
    private Dialog dialog;
    mInfoPager info;
    Toolbar mToolbar;

    /**
     * Keys of each record map, spelled exactly as the records carry them, such as "AlcholQuantity"
     * and "SmiokingQuantity"; any other spelling makes bmodel.get return null.
     */
    private static final String EXCERCISEDURATION = "ExcerciseDuration";
    private static final String DIET = "Diet";
    private static final String STOOLFREQUENCY = "Stoolfrequency";
    private static final String SMOKINGSINCE = "smokingSince";
    private static final String ID = "Id";
    private static final String ALCOHOLQUANTITY = "AlcholQuantity";
    private static final String MICTURATION = "Micturation";
    private static final String APPETITE = "Appetite";
    private static final String WATER = "Water";
    private static final String EXCERCISETYPE = "ExcerciseType";
    private static final String JOBTYPE = "JobType";
    private static final String SMOKINGQUANTITY = "SmiokingQuantity";
    private static final String SLEEP = "Sleep";
    private static final String DATECREATE = "dtCreate";
    private static final String ALCOHOLSINCE = "AlcholSince";


    String uname, fname, companyid;
    /**
     * Label arrays for coded answers, indexed by the stored code minus one: sleep "2" shows
     * "Disturbed" and appetite "3" shows "Increased".
     */
    String[] sleeparray = {"Adequate", "Disturbed", "Increased"};
    String[] dietarray = {"Vegetarian", "Non Vegetarian"};
    String[] appetiteArray = {"Normal", "Reduced", "Increased"};
    String[] stoolfrequencyArray = {"Normal", "Abnormal"};
    String[] micrtutionArrat = {"Normal and regular", "Abnormal and irregular"};


    /**
     * Reads three login strings from the "logindetails" preferences, each one "" when it is
     * absent.
     */
    public void getPrefData() {
        SharedPreferences pref = getSharedPreferences("logindetails", getApplicationContext().MODE_PRIVATE);
        uname = pref.getString(Constants.UNAME, "");
        fname = pref.getString(Constants.FNAME, "");
        companyid = pref.getString(Constants.PATIENTID, "");
    }

/**
 * Set only when an edit comes back in onActivityResult and read by onBackPressed, so it stays
 * false until a record is changed here.
 */
boolean isDataUpdated = false;
    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(EHR_LifestyleAndStress_viewpager.this,"Lifestyle and stress view");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(EHR_LifestyleAndStress_viewpager.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_basicinformation_viewpager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.lifestyle_and_stress));
        getPrefData();

        // Must run before the adapter is set, because it fills in mViewPager and sliding_tabs.
        initializeViews();
        // The list screen sends its ArrayList of record maps under "data", and it is cast back to
        // that type here.
        arraymap = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("data");
        info = new mInfoPager();
        mViewPager.setAdapter(info);
        // Opens on the page of the tapped row, so position n shows arraymap[n].
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", -1));
        sliding_tabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        sliding_tabs.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
        sliding_tabs.setViewPager(mViewPager);
        sliding_tabs.enableSlidingLayout(true);
        mViewPager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.FLOW));
    }

    public void initializeViews() {
        sliding_tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        sliding_tabs.setColorStateList(getResources().getColorStateList(R.color.colorselector));

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onBackPressed() {
        if(isDataUpdated){
            // CLEAR_TOP brings the list screen back with this one finished above it; its onResume
            // then reloads, so the edited record shows there.
            Intent intent = new Intent(EHR_LifestyleAndStress_viewpager.this,EHR_LifestyleAndStress.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Result code 1, not RESULT_OK, marks a saved edit, and request 1 is the code the page
        // buttons use. Example: a return with position 2 replaces arraymap[2] and reopens page 2.
        if (resultcode == 1) {
            switch (requestcode) {
                case 1:
                    isDataUpdated = true;
                    HashMap<String, Object> imodel = (HashMap<String, Object>) data.getSerializableExtra("data");
                    int mposition = data.getIntExtra("position", -1);
                    arraymap.set(mposition, imodel);
                    // Setting the adapter again rebuilds every page from the updated list;
                    // PagerAdapter's default getItemPosition keeps existing pages, so a plain
                    // data-change notice would leave the old text on screen.
                    mViewPager.setAdapter(info);
                    mViewPager.setCurrentItem(mposition);
                    break;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // Home goes through onBackPressed, so it also honours isDataUpdated.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes one page per record in arraymap; each page view serves as its own key object, which
     * isViewFromObject relies on.
     */
    private class mInfoPager extends PagerAdapter {

        @Override
        public int getCount() {
            return arraymap.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching; addView below attaches it once its fields are filled.
            View view = getLayoutInflater().inflate(R.layout.ehr_lifestyleandstress_inflater, container, false);
            TextView tv_quantity, tv_alcoholsince, tv_smokingquantity, tv_smokingsince, tv_type, tv_durationinhrs, tv_diet, tv_sleep, tv_jobtype,
                    tv_apetite, tv_stoolfrequency, tv_mictrution;
            FloatingActionButton add_button;
            tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            tv_alcoholsince = (TextView) view.findViewById(R.id.tv_alcoholsince);
            tv_smokingquantity = (TextView) view.findViewById(R.id.tv_smokingquantity);
            tv_smokingsince = (TextView) view.findViewById(R.id.tv_smokingsince);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_durationinhrs = (TextView) view.findViewById(R.id.tv_durationinhrs);
            tv_diet = (TextView) view.findViewById(R.id.tv_diet);
            tv_sleep = (TextView) view.findViewById(R.id.tv_sleep);
            tv_jobtype = (TextView) view.findViewById(R.id.tv_jobtype);
            tv_apetite = (TextView) view.findViewById(R.id.tv_apetite);
            tv_stoolfrequency = (TextView) view.findViewById(R.id.tv_stoolfrequency);
            tv_mictrution = (TextView) view.findViewById(R.id.tv_mictrution);
            add_button = (FloatingActionButton) view.findViewById(R.id.fab);

            final HashMap<String, Object> bmodel = arraymap.get(position);
            tv_quantity.setText(bmodel.get(ALCOHOLQUANTITY).toString());
            tv_alcoholsince.setText(bmodel.get(ALCOHOLSINCE).toString());
            tv_smokingquantity.setText(bmodel.get(SMOKINGQUANTITY).toString());
            tv_smokingsince.setText(bmodel.get(SMOKINGSINCE).toString());
            tv_type.setText(bmodel.get(EXCERCISETYPE).toString());
            tv_durationinhrs.setText(bmodel.get(EXCERCISEDURATION).toString());
            // An empty code shows "---", and any other code is parsed and mapped through the
            // array: sleep "1" gives "Adequate" and appetite "2" gives "Reduced".
            tv_sleep.setText(bmodel.get(SLEEP).toString().isEmpty()?"---":sleeparray[Integer.parseInt(bmodel.get(SLEEP).toString()) - 1]);
            tv_apetite.setText(bmodel.get(APPETITE).toString().isEmpty()?"---":appetiteArray[Integer.parseInt(bmodel.get(APPETITE).toString()) - 1]);
            tv_stoolfrequency.setText(bmodel.get(STOOLFREQUENCY).toString().isEmpty()?"---":stoolfrequencyArray[Integer.parseInt(bmodel.get(STOOLFREQUENCY).toString()) - 1]);
            tv_mictrution.setText(bmodel.get(MICTURATION).toString().isEmpty()?"---":micrtutionArrat[Integer.parseInt(bmodel.get(MICTURATION).toString()) - 1]);

            // Only "1" and "2" set a diet or job label; any other value leaves the text the layout
            // gives.
            if (bmodel.get(DIET).toString().equals("1")) {
                tv_diet.setText("Vegetarian");
            } else if (bmodel.get(DIET).toString().equals("2")) {
                tv_diet.setText("Non Vegetarian");
            }

            if (bmodel.get(JOBTYPE).toString().equals("1")) {
                tv_jobtype.setText("Morning Shift");
            } else if (bmodel.get(JOBTYPE).toString().equals("2")) {
                tv_jobtype.setText("Night Shift");
            }

            // The record and its page index go to the add screen under request 1, which
            // onActivityResult matches to put the edited record back in the same slot.
            add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(EHR_LifestyleAndStress_viewpager.this, EHR_LifestyleAndStree_Add.class);
                    i.putExtra("data", bmodel);
                    i.putExtra("position", position);
                    startActivityForResult(i, 1);
                }
            });

            container.addView(view);
            return view;
        }

        /**
         * Removes exactly the view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab's title is the record's creation date text.
            return arraymap.get(position).get(DATECREATE).toString();
        }
    }

}
