/*
 * Hosts the medical-history screen: a toolbar with back navigation above a swipeable pager of four
 * history tabs linked to a sliding tab strip. onCreate reads the login preferences, attaches the
 * adapter to the pager and the pager to the tab strip, and then opens the tab whose index came
 * with the launching intent. Back navigation finishes the activity with a slide animation.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mm.mapmylabnew.utils.Constants;

import customui.SlidingTabLayout;

public class EHR_MedicalHistory extends AppCompatActivity {

	Toolbar mtoolbar;
	SlidingTabLayout sliding_tabs;
	ViewPager mViewPager;
	int position;
	private static final String SELECTED_TAB = "selected_tab";
	/**
	 * The page count used by both getCount and the offscreen limit. getItem and getPageTitle only
	 * handle indices 0 to 3, so changing this needs matching cases there.
	 */
	private int NUM_FRAGMENTS = 4;
	/**
	 * These fields point at whichever drug and surgical history fragments getItem built last,
	 * because a state adapter may destroy pages and recreate them.
	 */
	EHR_History_DrugHistoryFragment drughistory;
	EHR_History_SurgeHistoryFragment surgehistory;
	String uname, fname, companyid;
	public void getPrefData()
	{
		// Absent keys come back as empty strings, not null.
		SharedPreferences pref=getSharedPreferences("logindetails", Context.MODE_PRIVATE);
		uname=pref.getString(Constants.UNAME, "");
		fname=pref.getString(Constants.FNAME, "");
		companyid=pref.getString(Constants.PATIENTID, "");

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ehr_healthandwellness);
		mtoolbar=(Toolbar)findViewById(R.id.toolbar1);
		setSupportActionBar(mtoolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.medical_history));
		getPrefData();
		sliding_tabs = (SlidingTabLayout)findViewById(R.id.sliding_tabs);
		sliding_tabs.setColorStateList(getResources().getColorStateList(R.color.colorselector));
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		position =  getIntent().getIntExtra("position",-1);
		allPages adapter = new allPages(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		sliding_tabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		sliding_tabs.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
		sliding_tabs.setViewPager(mViewPager);
		// This runs after setAdapter because ViewPager ignores setCurrentItem while it has no
		// pages. A missing extra gives -1, which is clamped to tab 0.
		mViewPager.setCurrentItem(position);
		// The limit counts pages on each side of the current one, so 4 keeps all four tabs alive
		// once they are created.
		mViewPager.setOffscreenPageLimit(NUM_FRAGMENTS);
		sliding_tabs.enableSlidingLayout(true);
		mViewPager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.FLOW));
		

		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	int id = item.getItemId();
	
	switch (id) {
	// The toolbar up arrow acts like the device back key.
	case android.R.id.home:
		onBackPressed();
	break;
	default:
	break;
	}
	
	return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed(){
	super.onBackPressed();
	// This runs after super.onBackPressed has begun finishing the activity, so the exit uses the
	// left-in/right-out slide.
	overridePendingTransition(R.anim.left_in, R.anim.right_out);
	finish();
	
	}
	/**
	 * The adapter may discard pages and ask for them again, so getItem builds a fresh fragment on
	 * each call.
	 */
	public class allPages extends FragmentStatePagerAdapter{

		public allPages(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {

			Fragment f = null;

			switch(index)
			{
			case 0:	
					f = new EHR_History_PresentIllnessFragment();
				break;
			case 1:	
					f = new EHR_History_PastIllness_Fragment();
				break;	
			case 2:
				drughistory = new EHR_History_DrugHistoryFragment();
				f= drughistory;
				break;
			case 3:
				surgehistory = new EHR_History_SurgeHistoryFragment();
				f= surgehistory;
				break;
			default:
				break;
			}
			return f;
		}
		@Override
		public int getCount() {
			return NUM_FRAGMENTS;
		}
		@Override
		public CharSequence getPageTitle(int position) {

			CharSequence title;
			title =	 position == 0 ?  "Present illness":position == 1 ?  "Past illness":position == 2 ?  "Drug History":position == 3 ?  "Surgical history" : super.getPageTitle(position);
			return title;
		}
	}
}
