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
 * Shows one allergy record (a GetPatientAllergyInfo row) per page with tabs titled by its date,
 * and lets each record be edited through EHR_AllergiesInformation_Add.
 */
public class EHR_AllergiesInformation_viewpager extends AppCompatActivity {

    ViewPager mViewPager;
    SlidingTabLayout sliding_tabs;
    ArrayList<HashMap<String, Object>> arraymap;
    mInfoPager info;
    Toolbar mToolbar;

    /**
     * Keys of the GetPatientAllergyInfo rows, named as in model.AllergiesInformationInfo and
     * EHR_AllergiesInformation_Add; only "Date" is also read by the list screen.
     */
    private static final String DATE = "Date";
    private static final String DRUGALLERGIES = "DrugAllergies";
    private static final String DRUGREACTION = "ReactiontoDrugAllergies";
    private static final String FOODALLERGIES = "FoodAllergies";
    private static final String FOODREACTION = "ReactiontoFoodAllergies";
    private static final String DUSTALLERGIES = "DustAllergies";
    private static final String DUSTREACTION = "ReactiontoDustAllergies";
    private static final String OTHERS = "others";
    private static final String OTHERSREACTION = "OthersReaction";

    /**
     * Set after a successful edit so back navigation reopens the list screen, which then refetches.
     */
    boolean isDataUpdated = false;

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(EHR_AllergiesInformation_viewpager.this, "Allergy information view");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(EHR_AllergiesInformation_viewpager.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_basicinformation_viewpager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.allergies));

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
            Intent intent = new Intent(EHR_AllergiesInformation_viewpager.this, EHR_AllergiesInformation.class);
            // CLEAR_TOP returns to the list screen and closes this pager; the list's onResume then
            // reloads the data.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // EHR_AllergiesInformation_Add returns result code 1 with the edited record as "data" and
        // its index as "position" after a successful update.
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
     * Text of a key in a record, "" when the row does not carry it: apart from "Date" the
     * server's allergy fields are not confirmed.
     */
    private String value(HashMap<String, Object> map, String key) {
        Object o = map.get(key);
        return o == null ? "" : o.toString();
    }

    /**
     * Builds each page from its record.
     */
    private class mInfoPager extends PagerAdapter {

        @Override
        public int getCount() {
            return arraymap.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = getLayoutInflater().inflate(R.layout.ehr_allergiesinformation_inflater, container, false);
            TextView tv_date, tv_drugallergies, tv_drugreaction, tv_foodallergies, tv_foodreaction, tv_dustallergies,
                    tv_dustreaction, tv_others, tv_othersreaction;
            FloatingActionButton add_button;
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_drugallergies = (TextView) view.findViewById(R.id.tv_drugallergies);
            tv_drugreaction = (TextView) view.findViewById(R.id.tv_drugreaction);
            tv_foodallergies = (TextView) view.findViewById(R.id.tv_foodallergies);
            tv_foodreaction = (TextView) view.findViewById(R.id.tv_foodreaction);
            tv_dustallergies = (TextView) view.findViewById(R.id.tv_dustallergies);
            tv_dustreaction = (TextView) view.findViewById(R.id.tv_dustreaction);
            tv_others = (TextView) view.findViewById(R.id.tv_others);
            tv_othersreaction = (TextView) view.findViewById(R.id.tv_othersreaction);
            add_button = (FloatingActionButton) view.findViewById(R.id.fab);

            final HashMap<String, Object> bmodel = arraymap.get(position);
            tv_date.setText(value(bmodel, DATE));
            tv_drugallergies.setText(value(bmodel, DRUGALLERGIES));
            tv_drugreaction.setText(value(bmodel, DRUGREACTION));
            tv_foodallergies.setText(value(bmodel, FOODALLERGIES));
            tv_foodreaction.setText(value(bmodel, FOODREACTION));
            tv_dustallergies.setText(value(bmodel, DUSTALLERGIES));
            tv_dustreaction.setText(value(bmodel, DUSTREACTION));
            tv_others.setText(value(bmodel, OTHERS));
            tv_othersreaction.setText(value(bmodel, OTHERSREACTION));

            add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EHR_AllergiesInformation_viewpager.this, EHR_AllergiesInformation_Add.class);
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
            // Tab titles are the records' dates, the label the list shows.
            return arraymap.get(position).get(DATE).toString();
        }
    }

}
