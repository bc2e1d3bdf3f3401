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
 * Shows one health record per page with tabs titled by one of its fields, and lets each record be
 * edited through its add screen. Each subclass passes its title, page layout, the keys it shows
 * and their TextViews, the tab-title key, its add screen and the list screen back leads to.
 */
public abstract class EHR_Records_viewpager extends AppCompatActivity {

    ViewPager mViewPager;
    SlidingTabLayout sliding_tabs;
    ArrayList<HashMap<String, Object>> arraymap;
    mInfoPager info;
    Toolbar mToolbar;

    /**
     * Set after a successful edit so back navigation reopens the list screen, which then refetches.
     */
    boolean isDataUpdated = false;

    private final int titleId;
    private final String trackerName;
    private final int pageLayout;
    private final String[] keys;
    private final int[] textViewIds;
    private final String tabTitleKey;
    private final Class<?> addScreen;
    private final Class<?> listScreen;

    /**
     * @param titleId     string resource of the toolbar title
     * @param trackerName screen name reported to ApplicationTracker
     * @param pageLayout  layout of one page; it holds a FloatingActionButton "fab" and the
     *                    TextViews of textViewIds
     * @param keys        keys of a record shown on a page, each in the TextView at the same index
     *                    of textViewIds
     * @param textViewIds ids of the page's TextViews, one per key
     * @param tabTitleKey key whose value titles a record's tab, the label the list shows
     * @param addScreen   screen that edits a record and returns it (see onActivityResult)
     * @param listScreen  list screen that back navigation reopens after an edit
     */
    protected EHR_Records_viewpager(int titleId, String trackerName, int pageLayout, String[] keys, int[] textViewIds,
                                    String tabTitleKey, Class<?> addScreen, Class<?> listScreen) {
        this.titleId = titleId;
        this.trackerName = trackerName;
        this.pageLayout = pageLayout;
        this.keys = keys;
        this.textViewIds = textViewIds;
        this.tabTitleKey = tabTitleKey;
        this.addScreen = addScreen;
        this.listScreen = listScreen;
    }

    /**
     * Flags of the intent that reopens the list screen: CLEAR_TOP returns to the list screen and
     * closes this pager; the list's onResume then reloads the data.
     */
    protected int getListFlags() {
        return Intent.FLAG_ACTIVITY_CLEAR_TOP;
    }

    /**
     * Text of a key in a record; every key shown must be present, or toString() throws.
     */
    protected String value(HashMap<String, Object> map, String key) {
        return map.get(key).toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(this, trackerName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_basicinformation_viewpager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(titleId));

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
            Intent intent = new Intent(this, listScreen);
            intent.setFlags(getListFlags());
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // The add screen returns result code 1 with the edited record as "data" and its index as
        // "position" after a successful update.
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
     * Builds each page from its record.
     */
    private class mInfoPager extends PagerAdapter {

        @Override
        public int getCount() {
            return arraymap.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = getLayoutInflater().inflate(pageLayout, container, false);
            FloatingActionButton add_button = (FloatingActionButton) view.findViewById(R.id.fab);

            final HashMap<String, Object> bmodel = arraymap.get(position);
            for (int k = 0; k < keys.length; k++) {
                ((TextView) view.findViewById(textViewIds[k])).setText(value(bmodel, keys[k]));
            }

            add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EHR_Records_viewpager.this, addScreen);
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
            return arraymap.get(position).get(tabTitleKey).toString();
        }
    }

}
