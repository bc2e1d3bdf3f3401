/*
 * Shows the centre held in a UserSelectedTestModel, passed in the launching intent under "data",
 * as an azure marker on a Google map, with a two-page swipeable panel of its details. onCreate
 * sets up the toolbar, reads login preferences and builds HTML strings for address and contact,
 * then gives them to the inner adapter. initializeMaps places the marker and animates the camera;
 * it runs from both onCreate and onResume against one cached map. The adapter builds each page in
 * code and uses icon-only tab titles. Tracker calls bracket onStart and onStop, and both back
 * routes exit through onBackPressed with a custom animation.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mm.mapmylabnew.dbhelper.DBHelper;
import com.mm.mapmylabnew.model.UserSelectedTestModel;
import com.mm.mapmylabnew.utils.Constants;

import customui.SlidingTabLayout;

public class GoogleMapsActivityTest extends AppCompatActivity{
	/**
	 * Map fetched from the fragment once and kept, so later initializeMaps calls skip the lookup.
	 */
	private GoogleMap goolemap;
	DBHelper dbHelper;
	TextView tv_back,tv_address,tv_booknow;
	/**
	 * Centre shown on the map and in the panel; assigned from the intent extra in onCreate.
	 */
	UserSelectedTestModel dc;
	Toolbar toolbar1;
	String uname,fname,companyid;
	String dcid,subareaname;
	boolean searchDiagnosticCenterVisible = true;
	SlidingTabLayout sliding_tabs;
	ViewPager mViewPager;
	
	/**
	 * Reads uname, fname and companyid (stored under PATIENTID) from the "logindetails"
	 * preferences, defaulting each missing key to an empty string.
	 */
	public void getPrefData(){
		SharedPreferences pref = getSharedPreferences("logindetails", MODE_PRIVATE);
		uname = pref.getString(Constants.UNAME, "");
		fname = pref.getString(Constants.FNAME,"");
		companyid = pref.getString(Constants.PATIENTID, "");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Matched by stopTracker in onStop, so each start is closed by a stop.
		ApplicationTracker.startTracker(this, "Google map from test");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ApplicationTracker.stopTracker(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapfragment2);

		toolbar1 = (Toolbar)findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);		//this is for adding back button in toolbar
		getSupportActionBar().setDisplayShowHomeEnabled(true);		//shows the home button in the toolbar
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setIcon(0);
		
		getPrefData();	//this function gets username, first name and patientid from shared preferences
		dbHelper = new DBHelper(this);

		tv_back = (TextView)findViewById(R.id.tv_listasdc);		//text view to go back
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_booknow = (TextView)findViewById(R.id.tv_booknow);
		
		/*
		 * Viewpager for the slider screen to give out details of the determined selected diagnostic center
		 */
		sliding_tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		mViewPager = (ViewPager) findViewById(R.id.myviewpager);
		sliding_tabs.setDistributeEvenly(true);
		sliding_tabs.setCustomTabView(R.layout.customslidetablayoutinflate, R.id.tabText);

		// A UserSelectedTestModel must be present under "data"; dc is used below and in
		// initializeMaps with no null check.
		dc = (UserSelectedTestModel)getIntent().getSerializableExtra("data");
		
		// The first map setup is wrapped, so an exception such as a coordinate that
		// Double.parseDouble cannot read is swallowed here and the panel still gets built.
		try{
			initializeMaps();
		}catch(Exception e){	
		}
		
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		tv_booknow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


		// The <b> and <br/> tags become bold labels and line breaks through Html.fromHtml in the
		// adapter; this string fills page 0.
		String address = "<b> DC Name : </b>" + dc.getDcname() + "<br/><br/>"
				+ "<b> City : </b>" + dc.getDccity() + ", <b> Sub Area : </b>" + dc.getDcsubname() + "<br/><br/>"
				+ "<b> Address : </b>" + dc.getDcaddress()+ "<br/><br/>";

		String contact = "<b> Contact Name :</b>"+dc.getDccontactperson()+"<br/><br/>"
				+ "<b> Contact Email :</b>"+dc.getDccontactpersonemail()+"<br/><br/>";

		// The number is the third array element and is shown on page 1 under the contact text, not
		// on a page of its own.
		String contactnumber = dc.getDccontactpersonmobile();

		// The adapter reads this array by position: 0 address, 1 contact, 2 number.
		mViewPager.setAdapter(new mPagerAdapter(GoogleMapsActivityTest.this,new String[]{address,contact,contactnumber}));
		sliding_tabs.setViewPager(mViewPager);

		sliding_tabs.enableSlidingLayout(true);

	}

	@Override
	public void onBackPressed() {
		// The activity finishes first, and overridePendingTransition then sets the animations for
		// that exit.
		super.onBackPressed();
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow takes the same route as the back button, so both exits animate
		// alike.
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) public void initializeMaps() {
		// The map is looked up until found. If getMap returns null, a toast is shown and setup stops.
		if(goolemap==null) {
			goolemap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			if (goolemap == null) {
				Toast.makeText(getApplicationContext(), "Failed to create google maps", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		// Both coordinates are strings that must parse as doubles; "12.5" becomes 12.5, while any
		// non-numeric text makes parseDouble throw.
		LatLng point = new LatLng(Double.parseDouble(dc.getDclatitude()), Double.parseDouble(dc.getDclongitude()));
		builder.include(point);
		MarkerOptions options = new MarkerOptions()
				.position(point)
				.title(dc.getDcname())
				.snippet(dc.getDcaddress())
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

		// Earlier markers are cleared first, so repeated calls from onResume leave a single marker.
		goolemap.clear();
		goolemap.addMarker(options);


		// Zoom 17 gives a close view of the marker; the camera animates to it rather than jumping.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(Double.parseDouble(dc.getDclatitude()), Double.parseDouble(dc.getDclongitude())))
				.zoom(17)                   // Sets the zoom
				.build();                   // Creates a CameraPosition from the builder
		goolemap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


		// A tap on the info window, which holds the title and snippet set above, toasts the centre
		// name; a new listener replaces the old one on each call.
		goolemap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {

					Toast.makeText(getApplicationContext(), dc.getDcname(), Toast.LENGTH_SHORT).show();

			}
		});
	}

	


	/**
	 * Runs after onCreate as well; the marker is replaced, not added twice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
			initializeMaps();
	}


	/**
	 * Latitude, longitude and title kept as strings with plain accessors; being a non-static inner
	 * class, it needs an enclosing activity.
	 */
	public class latlong{
		private String latitude;
		private String longitude;
		private String title;
		
		public latlong(String latitude,String longitude,String title){
			this.latitude = latitude;
			this.longitude = longitude;
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		
		
	}

	/**
	 * Builds the two detail pages in code and draws each tab title as an icon; text1 must hold
	 * three entries because page 1 also shows text1[2].
	 */
	public class mPagerAdapter extends PagerAdapter{

		private Context _context;
		/**
		 * Only its length is used in this adapter, fixing the page count at 2.
		 */
		private String[] text = {"address","contact"};
		private String[] text1;
		/**
		 * Tab icons indexed by page position in getPageTitle; needs as many entries as text.
		 */
		private int[] images = {R.drawable.home82,R.drawable.telephone34};

		public mPagerAdapter(Context _context,String[] text1){
			this._context = _context;
			this.text1 = text1;
		}

		@Override
		public int getCount() {
			return text.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the layout that instantiateItem returns, so identity comparison
			// suffices.
			return (arg0==(View) arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each page is a vertical LinearLayout spanning the width and holding two TextViews:
			// the first takes the page's HTML, the second is filled only on page 1.
			LinearLayout mcontainer = new LinearLayout(_context);
			mcontainer.setOrientation(LinearLayout.VERTICAL);
			mcontainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView textview1 = new TextView(_context);
			TextView textview2 = new TextView(_context);

			mcontainer.addView(textview1);
			mcontainer.addView(textview2);

			// Page 0 leaves textview2 empty; on page 1 a mobile value of "12345" puts a bold
			// "Contact Number :" and 12345 on a separate line below the contact text.
			textview1.setText(Html.fromHtml(text1[position]));
			if(position == 1){
				textview2.setText(Html.fromHtml("<b> Contact Number : </b>"+text1[2]));
			}

			// The layout is added to the container and returned as the page key.
			container.addView(mcontainer);
			return mcontainer;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the layout that instantiateItem added once the pager drops that page.
			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is an icon: home82 for page 0 and telephone34 for page 1, given 36 by 36
			// pixel bounds so the ImageSpan can draw it.
			Drawable mdrawable = GoogleMapsActivityTest.this.getResources().getDrawable(images[position]);
			mdrawable.setBounds(0, 0, 36, 36);
			ImageSpan imspan = new ImageSpan(mdrawable);
			// An ImageSpan needs a character to cover, so a single space carries it; the span over
			// 0 to 1 draws the icon in place of that space.
			SpannableString ss = new SpannableString(" ");
			ss.setSpan(imspan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}


	}

}
