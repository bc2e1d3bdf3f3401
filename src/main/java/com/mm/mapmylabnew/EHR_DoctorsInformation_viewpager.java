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
 * Shows one doctor record (a GetDoctorsInfo row) per page with tabs titled by the doctor's name,
 * and lets each record be edited through EHR_DoctorsInformation_Add.
 */
public class EHR_DoctorsInformation_viewpager extends AppCompatActivity {

    ViewPager mViewPager;
    SlidingTabLayout sliding_tabs;
    ArrayList<HashMap<String, Object>> arraymap;
    mInfoPager info;
    Toolbar mToolbar;

    /**
     * Keys of the GetDoctorsInfo rows, the same ones EHR_DoctorsInformation_Add reads and returns.
     */
    private static final String DOCTORNAME = "DoctorName";
    private static final String QUALIFICATION = "Qualification";
    private static final String SPECIALIZATIONNAME = "SpecializationName";
    private static final String EMAIL = "Email";
    private static final String MOBILE = "Mobile";
    private static final String HOSPITALNAME = "HospitalName";
    private static final String HOSPITALADDRESS = "HospitalAddress";

    /**
     * Set after a successful edit so back navigation reopens the list screen, which then refetches.
     */
    boolean isDataUpdated = false;

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(EHR_DoctorsInformation_viewpager.this, "Doctors information view");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(EHR_DoctorsInformation_viewpager.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_basicinformation_viewpager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.doctors_information));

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
            Intent intent = new Intent(EHR_DoctorsInformation_viewpager.this, EHR_DoctorsInformation.class);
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
        // EHR_DoctorsInformation_Add returns result code 1 with the edited record as "data" and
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
            View view = getLayoutInflater().inflate(R.layout.ehr_doctorsinformation_inflater, container, false);
            TextView tv_doctorname, tv_qualification, tv_specialization, tv_email, tv_mobile, tv_hospitalname,
                    tv_hospitaladdress;
            FloatingActionButton add_button;
            tv_doctorname = (TextView) view.findViewById(R.id.tv_doctorname);
            tv_qualification = (TextView) view.findViewById(R.id.tv_qualification);
            tv_specialization = (TextView) view.findViewById(R.id.tv_specialization);
            tv_email = (TextView) view.findViewById(R.id.tv_email);
            tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            tv_hospitalname = (TextView) view.findViewById(R.id.tv_hospitalname);
            tv_hospitaladdress = (TextView) view.findViewById(R.id.tv_hospitaladdress);
            add_button = (FloatingActionButton) view.findViewById(R.id.fab);

            final HashMap<String, Object> bmodel = arraymap.get(position);
            tv_doctorname.setText(bmodel.get(DOCTORNAME).toString());
            tv_qualification.setText(bmodel.get(QUALIFICATION).toString());
            tv_specialization.setText(bmodel.get(SPECIALIZATIONNAME).toString());
            tv_email.setText(bmodel.get(EMAIL).toString());
            tv_mobile.setText(bmodel.get(MOBILE).toString());
            tv_hospitalname.setText(bmodel.get(HOSPITALNAME).toString());
            tv_hospitaladdress.setText(bmodel.get(HOSPITALADDRESS).toString());

            add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EHR_DoctorsInformation_viewpager.this, EHR_DoctorsInformation_Add.class);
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
            // Tab titles are the doctors' names, the label the list shows.
            return arraymap.get(position).get(DOCTORNAME).toString();
        }
    }

}
