/*
 * Intro pager that shows one text page per entry of texts, with a CirclePageIndicator bound to the
 * same pager. The shared page listener shows the proceed view only on the last page. Tapping
 * proceed goes to the main screen when a city is saved, or to CityActivity otherwise. Either way
 * it sets CLEAR_TOP and finishes this activity, so Back does not return here.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import customui.CirclePageIndicator;

/**
 * Intro activity to give user a brief peak of the app it self
 */
public class WelcomeScreen extends AppCompatActivity implements View.OnClickListener {
	private ViewPager vp_welcome;
	/**
	 * The array length sets the page count and which page counts as last, so adding an entry adds
	 * a page and moves the proceed view.
	 */
	private String[] texts = new String[] { "Welcome screeen 1",
			"Welcome screeen 2", "Welcome screeen 3", "Welcome screeen 4" };
	TextView proceed;
	private Toolbar mtoolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomescreen);
		mtoolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mtoolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);
		CirclePageIndicator cp = (CirclePageIndicator) findViewById(R.id.indicator);
		proceed = (TextView) findViewById(R.id.proceed);
		vp_welcome.setAdapter(new viewPagerAdapter());
		vp_welcome.addOnPageChangeListener(mOnpageChangelistener);
		cp.setViewPager(vp_welcome);
		// The same listener is attached to the pager and also passed to the indicator.
		cp.setOnPageChangeListener(mOnpageChangelistener);
		proceed.setOnClickListener(this);
	}

	ViewPager.OnPageChangeListener mOnpageChangelistener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			Log.e("pos", "" + position);
			// With four texts only position 3 shows proceed. Positions 0 to 2 hide it but keep its
			// layout space through INVISIBLE.
			if (position == texts.length - 1) {
				proceed.setVisibility(View.VISIBLE);
			} else {
				proceed.setVisibility(View.INVISIBLE);
			}

		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			Log.e("pos2", position + "" + positionOffsetPixels);
		}

		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View v) {
		// An identity check, so only the proceed view triggers navigation.
		if (v == proceed) {
			SharedPreferences citypref = getSharedPreferences("city",MODE_PRIVATE);
			if(!"".equals(citypref.getString("city", ""))){
				Intent intent = new Intent(
						WelcomeScreen.this,
						Medimarg_MainActivity.class);
				// CLEAR_TOP together with finish leaves the target as the top screen without this
				// one under it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
					finish();
			}else{
				Intent intent = new Intent(WelcomeScreen.this,CityActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			
		
		}

	}

	/**
	 * Builds a fade-in from 0 to full opacity over 1000 ms. fillAfter keeps the final opacity, and
	 * the listener makes proceed visible as the fade starts.
	 */
	public void setAnimation() {
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1.0f);
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				proceed.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
			}
		});

	}

	/**
	 * Each page's key is its own inflated view, so isViewFromObject compares by identity and
	 * destroyItem removes that same view.
	 */
	private class viewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return texts.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			TextView tv_text;
			View itemView = null;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.pageritemview,
						container, false);
			}
			tv_text = (TextView) itemView.findViewById(R.id.tv_text);
			tv_text.setText(texts[position]);
			// The pager expects instantiateItem to add the view to the container itself, so this
			// call is needed.
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

	}
}
