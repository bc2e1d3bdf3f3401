/*
 * A doctor's profile, opened from a doctor card or from a health tip's author with the doctor's
 * fields as string extras (imageurl, did, dn, ps, ds, de, sid, qp). The header shows the photo,
 * name and education; two tabs below show MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor
 * (query price, specialization, personal statement) and MM_Medimarg_MyAskadoctorQueries_FragmentArticles
 * (the doctor's health tips). The bottom buttons open the paid question form for this doctor
 * (did, sid) and the feedback form (did).
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.Constants;
import com.squareup.picasso.Picasso;

import customui.SlidingTabLayout;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Makes no network call of its own: the header, the tabs and the buttons all work from the string
 * extras read in onCreate.
 */
public class MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation extends AppCompatActivity {

    Toolbar toolbar;
    CircleImageView circleimageview;
    TextView tv_name, tv_education, tv_askquestion, tv_feedback;
    SlidingTabLayout sliding_tabs;
    ViewPager mViewPager;
    /**
     * Copies of the launch extras, kept in fields because the click listeners and the pager
     * adapter read them after onCreate returns. Each one is null when its extra was not sent.
     */
    private String imageurl, doctorid, doctorname, personalstatement, specialization, education, specializationid, queryprice;
    /**
     * Page count for allPages. The adapter builds index 0 as the About page and every other index
     * as the Articles page.
     */
    private static final int NUM_FRAGMENTS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_doctorfullinformation);
        Intent intent = getIntent();
        imageurl = intent.getStringExtra("imageurl");
        doctorid = intent.getStringExtra("did");
        doctorname = intent.getStringExtra("dn");
        personalstatement = intent.getStringExtra("ps");
        specialization = intent.getStringExtra("ds");
        education = intent.getStringExtra("de");
        specializationid = intent.getStringExtra("sid");
        queryprice = intent.getStringExtra("qp");
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Doctor profile");
        circleimageview = (CircleImageView) findViewById(R.id.circleimageview);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_askquestion = (TextView) findViewById(R.id.tv_askquestion);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        // The doctors list sends a relative image path (shown under Constants.doctor_imageurl);
        // a full address is loaded as it is.
        String url = imageurl != null && imageurl.startsWith("http") ? imageurl : Constants.doctor_imageurl + imageurl;
        // Picasso loads the photo asynchronously and shows no_image_icon if the load fails.
        Picasso.with(this).load(url).error(R.drawable.no_image_icon).into(circleimageview);
        // Same rule as the doctors list: "DR " is added unless the name already contains "Dr".
        tv_name.setText(doctorname.contains("Dr") ? doctorname : "DR " + doctorname);
        // Hidden for null, for empty text and for the literal text "null" in any case, so a value
        // such as "NULL" is never shown as the education line.
        if (education == null || education.isEmpty() || education.equalsIgnoreCase("null")) {
            tv_education.setVisibility(View.GONE);
        } else {
            tv_education.setText(education);
        }
        sliding_tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        sliding_tabs.setColorStateList(getResources().getColorStateList(R.color.colorselector));
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new allPages(getSupportFragmentManager()));
        sliding_tabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        sliding_tabs.setDistributeEvenly(true);
        sliding_tabs.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
        sliding_tabs.setViewPager(mViewPager);
        tv_askquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation.this, MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, a question form already in this task has the
                // activities above it closed, so the back stack does not gather a second form on
                // top of the first.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The form gets only the doctor id and the specialization id from this profile.
                intent.putExtra("did", doctorid);
                intent.putExtra("sid", specializationid);
                startActivity(intent);
            }
        });
        tv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation.this, MM_Medimarg_MyAskadoctorQueries_Feedback.class);
                // Same flag as the question button, so the task does not stack a second feedback
                // form above an existing one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The feedback form needs only the doctor id.
                intent.putExtra("did", doctorid);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page order here must match getPageTitle and NUM_FRAGMENTS.
     */
    public class allPages extends FragmentStatePagerAdapter {

        /**
         * FragmentStatePagerAdapter keeps saved state, not fragment instances, for pages that
         * leave the screen, and rebuilds those pages through getItem.
         */
        public allPages(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Index 0 gets the About page with the price, doctor id, statement and specialization;
            // any other index gets the Articles page for this doctor. Both factory calls run again
            // whenever a page is rebuilt.
            if (index == 0) {
                return MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor.getInstance(queryprice, doctorid, personalstatement, specialization);
            }
            return MM_Medimarg_MyAskadoctorQueries_FragmentArticles.getIntance(doctorid);
        }

        @Override
        public int getCount() {
            return NUM_FRAGMENTS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same index rule as getItem: 0 is About and any other position is
            // Articles.
            return position == 0 ? "About" : "Articles";
        }
    }
}
