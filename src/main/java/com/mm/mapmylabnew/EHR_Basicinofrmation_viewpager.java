package com.mm.mapmylabnew;

import android.content.Intent;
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

import customui.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one basic information record (a GetPatientBasicInfo row) per page with tabs titled by the
 * last physical date, and lets each record be edited through EHR_Basicinformation_Add.
 */
public class EHR_Basicinofrmation_viewpager extends AppCompatActivity {

    ViewPager mViewPager;
    SlidingTabLayout sliding_tabs;
    ArrayList<HashMap<String, Object>> arraymap;
    mInfoPager info;
    Toolbar mToolbar;

    /**
     * Keys of the GetPatientBasicInfo rows, the same ones EHR_Basicinformation_Add reads and
     * returns.
     */
    private static final String LASTPHYSICALDATE = "LastPhysicalDate";
    private static final String HEIGHT = "PatientHeight";
    private static final String WEIGHT = "PatientWeight";
    private static final String BLOODPRESSURE = "BloodPressure";
    private static final String HEARTRATE = "Heartrate";
    private static final String RESPIRATORY = "Respiratory";
    private static final String RBS = "RBS";
    private static final String FBS = "FBS";
    private static final String PLBS = "PLBS";
    private static final String BLOODGROUP = "Bloodgroup";

    /**
     * Set after a successful edit so back navigation reopens the list screen, which then refetches.
     */
    boolean isDataUpdated = false;

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(EHR_Basicinofrmation_viewpager.this, "Basic information view");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(EHR_Basicinofrmation_viewpager.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_basicinformation_viewpager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.basic_health_information));

        initializeViews();
        // The list from the intent is edited in place by onActivityResult.
        arraymap = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("data");
        info = new mInfoPager();
        mViewPager.setAdapter(info);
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
        if (isDataUpdated) {
            Intent intent = new Intent(EHR_Basicinofrmation_viewpager.this, EHR_BasicInformation.class);
            // SINGLE_TOP keeps the existing list screen (and the "from" extra it was started
            // with) instead of recreating it; its onResume then reloads the data.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // EHR_Basicinformation_Add returns result code 1 with the edited record as "data" and its
        // index as "position" after a successful update.
        if (resultcode == 1) {
            switch (requestcode) {
                case 1:
                    isDataUpdated = true;
                    HashMap<String, Object> imodel = (HashMap<String, Object>) data.getSerializableExtra("data");
                    int mposition = data.getIntExtra("position", -1);
                    arraymap.set(mposition, imodel);
                    // Setting the adapter again rebuilds every page.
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
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds each page from its record; every key read below must be present, or toString()
     * throws.
     */
    private class mInfoPager extends PagerAdapter {

        @Override
        public int getCount() {
            return arraymap.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = getLayoutInflater().inflate(R.layout.ehr_basicinformation_inflater, container, false);
            TextView tv_lastphysicaldate, tv_height, tv_weight, tv_bloodpressure, tv_heartrate, tv_respiratoryrate,
                    tv_rbs, tv_fbs, tv_plbs, tv_bloodgroup;
            FloatingActionButton add_button;
            tv_lastphysicaldate = (TextView) view.findViewById(R.id.tv_lastphysicaldate);
            tv_height = (TextView) view.findViewById(R.id.tv_height);
            tv_weight = (TextView) view.findViewById(R.id.tv_weight);
            tv_bloodpressure = (TextView) view.findViewById(R.id.tv_bloodpressure);
            tv_heartrate = (TextView) view.findViewById(R.id.tv_heartrate);
            tv_respiratoryrate = (TextView) view.findViewById(R.id.tv_respiratoryrate);
            tv_rbs = (TextView) view.findViewById(R.id.tv_rbs);
            tv_fbs = (TextView) view.findViewById(R.id.tv_fbs);
            tv_plbs = (TextView) view.findViewById(R.id.tv_plbs);
            tv_bloodgroup = (TextView) view.findViewById(R.id.tv_bloodgroup);
            add_button = (FloatingActionButton) view.findViewById(R.id.fab);

            final HashMap<String, Object> bmodel = arraymap.get(position);
            tv_lastphysicaldate.setText(bmodel.get(LASTPHYSICALDATE).toString());
            tv_height.setText(bmodel.get(HEIGHT).toString());
            tv_weight.setText(bmodel.get(WEIGHT).toString());
            tv_bloodpressure.setText(bmodel.get(BLOODPRESSURE).toString());
            tv_heartrate.setText(bmodel.get(HEARTRATE).toString());
            tv_respiratoryrate.setText(bmodel.get(RESPIRATORY).toString());
            tv_rbs.setText(bmodel.get(RBS).toString());
            tv_fbs.setText(bmodel.get(FBS).toString());
            tv_plbs.setText(bmodel.get(PLBS).toString());
            tv_bloodgroup.setText(bmodel.get(BLOODGROUP).toString());

            add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EHR_Basicinofrmation_viewpager.this, EHR_Basicinformation_Add.class);
                    i.putExtra("data", bmodel);
                    i.putExtra("position", position);
                    startActivityForResult(i, 1);
                }
            });

            container.addView(view);
            return view;
        }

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
            // Tab titles are the records' last physical dates, the label the list shows.
            return arraymap.get(position).get(LASTPHYSICALDATE).toString();
        }
    }

}
