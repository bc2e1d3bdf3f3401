/*
 * Shows one place on screen. The intent's "data" map supplies the toolbar title, the timings,
 * phone and address lines, and the coordinates for a map marker. onCreate binds the views and
 * calls showMap, which stores that map in args, fills in the text and requests the map
 * asynchronously. onMapReady reads args again to place the marker and centre the camera.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

public class Fragment_MapDialog extends AppCompatActivity implements OnMapReadyCallback {

	@Bind(R.id.toolbar1) Toolbar toolbar1 ;
	@Bind(R.id.tv_timings) TextView tv_timings;
	@Bind(R.id.tv_contact) TextView tv_contact;
	@Bind(R.id.tv_address) TextView tv_address;
	MapFragment mapFragment;
	HashMap<String,Object> args ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapdialog);
		// This must follow setContentView, because the views are looked up in the inflated layout,
		// and must run before the toolbar or text fields are used.
		ButterKnife.bind(this);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		showMap();
	}

	public void showMap()
	{
		// Each key used here and in onMapReady is required, since its value is dereferenced with
		// toString.
		args = (HashMap<String,Object>)getIntent().getSerializableExtra("data");
		getSupportActionBar().setTitle(args.get("Name").toString());
		tv_timings.setText(Html.fromHtml("<b>Timings: </b>"+args.get("Timings").toString()));
		tv_contact.setText(Html.fromHtml("<b>Ph: </b>"+args.get("Contact").toString()));
		tv_address.setText(Html.fromHtml("<b>Address: </b>"+args.get("Address").toString()));
		mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
		// The map is requested only after args is assigned, because onMapReady reads it.
		mapFragment.getMapAsync(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// The coordinates go through toString, so they may be stored as numbers or numeric
		// strings. Any other text throws NumberFormatException.
		LatLng pos = new LatLng(Double.parseDouble(args.get("Latitude").toString()),Double.parseDouble(args.get("Longitude").toString()));
		builder.include(pos);
		MarkerOptions options = new MarkerOptions().position(pos).title(args.get("Name").toString()).snippet(args.get("Address").toString()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.emergency_icon));
		googleMap.addMarker(options);
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// The camera jumps without animation to zoom 14, centred on the marker.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 14));
	}
}
