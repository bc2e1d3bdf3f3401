/*
 * Shows four health-tool fragments as swipeable tabs under a toolbar. onCreate wires the toolbar,
 * the allPages adapter and the SlidingTabLayout to one ViewPager; allPages maps positions 0 to 3
 * to a fragment and a title, and NUM_FRAGMENTS sets both the page count and the offscreen limit.
 * Up and Back both leave through onBackPressed, which plays the left_in/right_out transition.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import customui.SlidingTabLayout;

/**
 * Health tools: hosts the BMI, blood pressure, blood glucose and respiration fragments as tabs in
 * a ViewPager. Each fragment loads its own analysis; their "add data" links open
 * EHR_BasicInformation with from="healthtools", whose Back returns here with CLEAR_TOP.
 */
public class EHR_HealthAssessment extends AppCompatActivity {

	Toolbar mtoolbar;
	SlidingTabLayout sliding_tabs;
	ViewPager mViewPager;
	/**
	 * Must equal the number of cases in getItem and getPageTitle; a larger value makes getItem
	 * return null for the extra page.
	 */
	private int NUM_FRAGMENTS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ehr_healthassessment);
		mtoolbar = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(mtoolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.healthassessment));
		sliding_tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		sliding_tabs.setColorStateList(getResources().getColorStateList(R.color.colorselector));
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Uses the support fragment manager because allPages builds support-library fragments.
		allPages adapter = new allPages(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		sliding_tabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		sliding_tabs.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
		// Runs after setAdapter and setCustomTabView, so the tabs can be built from the adapter's
		// titles in the custom layout.
		sliding_tabs.setViewPager(mViewPager);
		// Keeps every tab alive, so each fragment requests its analysis only once.
		mViewPager.setOffscreenPageLimit(NUM_FRAGMENTS);
		sliding_tabs.enableSlidingLayout(true);
		mViewPager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.FLOW));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow is sent to onBackPressed so it leaves with the same animation as Back.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit transition is set here, once, for both Up and Back.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		finish();
	}

	/**
	 * Page order here must match getPageTitle and NUM_FRAGMENTS.
	 */
	public class allPages extends FragmentStatePagerAdapter {

		public allPages(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Positions come from the pager and stay below getCount, so the null default is not
			// reached while NUM_FRAGMENTS is 4.
			switch (index) {
			case 0:
				return EHR_BloodBmi_Fragment.getInstance();
			case 1:
				return EHR_BloodPressure_Fragment.getInstance();
			case 2:
				return EHR_BloodGlucose_Fragment.getInstance();
			case 3:
				return EHR_BloodRespiratory_Fragment.getInstance();
			default:
				return null;
			}
		}

		@Override
		public int getCount() {
			return NUM_FRAGMENTS;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Example: position 2 gives "Blood Glucose"; any position past 3 falls through to the
			// base title.
			return position == 0 ? "BMI" : position == 1 ? "Blood Pressure" : position == 2 ? "Blood Glucose" : position == 3 ? "Respiration" : super.getPageTitle(position);
		}
	}
}
