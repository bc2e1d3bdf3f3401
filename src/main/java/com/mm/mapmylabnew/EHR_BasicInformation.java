/*
 * Shows a patient's basic health information as a list of dated entries, fetched from the server
 * each time the screen resumes. getDataFromServer starts the swipe spinner and posts PatientId,
 * the token and RelationID to the GetPatientBasicInfo service. The connection calls back
 * onResponse or onFailure, which may run off the UI thread, so both switch to the UI thread to
 * stop the spinner. onResponse parses the rows into arraymap and installs a fresh recyclerAdapter,
 * whose rows show LastPhysicalDate and open a pager over the whole list. The fab and the
 * empty-state link open the add screen, and onStop cancels the pending request.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EHR_BasicInformation extends AppCompatActivity implements okConnection, InternetInterface {

	@Bind(R.id.fab)
	FloatingActionButton fab;
	@Bind(R.id.toolbar1)
	Toolbar mtoolbar;
	@Bind(R.id.recyclerView)
	RecyclerView recylerviewNodata;
	@Bind(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.icon)
	ImageView ivnodata;
	@Bind(R.id.text)
	TextView tvnodata;
	@Bind(R.id.tvclick)
	TextView tvclick;

	SnackbarSingleton mSnackbarSingleton;

	/**
	 * Built from the server response on a worker thread, swapped in and read by the adapter on the UI thread;
	 * it is only replaced wholesale when a non-token-error response arrives.
	 */
	ArrayList<HashMap<String, Object>> arraymap;
	/**
	 * Key read from each row map for the date shown in the list.
	 */
	private static final String LastPhysicalDate = "LastPhysicalDate";
	/**
	 * Holds only the most recent request, because each fetch replaces it, so onStop can cancel
	 * that one.
	 */
	private OkHttpConnectionClass okHttpConnectionClass;

	/**
	 * Set when the launching intent carries any "from" extra, whatever its value, and makes back
	 * go to EHR_HealthAssessment instead of popping this screen.
	 */
	boolean fromehr = false;

	@Override
	protected void onStart() {
		super.onStart();
		ApplicationTracker.startTracker(this, "Basic Information");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the list on every return to the screen,
		// including after the add screen closes, which is why onActivityResult does nothing beyond
		// super.
		getDataFromServer();
	}
	@Override
	protected void onStop() {
		super.onStop();
		ApplicationTracker.stopTracker(this);

		// The null check covers a stop before any fetch was made.
		if (okHttpConnectionClass != null) {
			okHttpConnectionClass.cancelRequest();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ehr_familyhistory);
		ButterKnife.bind(this);
		if(getIntent().hasExtra("from")){
			fromehr = true;
		}

		mtoolbar = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(mtoolbar);

		mSnackbarSingleton = SnackbarSingleton.getInstance();
		mSnackbarSingleton.init(EHR_BasicInformation.this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.basic_health_information));

		recylerviewNodata.setLayoutManager(new LinearLayoutManager(this));

		ivnodata.setImageResource(R.mipmap.noehricon);
		tvnodata.setText("No data available");
		tvclick.setText("Add basic information");

		// The empty-state link and the fab both lead to goToClass, so an entry can be added
		// whether or not the list has rows.
		tvclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToClass();
			}
		});
		arraymap = new ArrayList<>();
	}

	public void goToClass() {
		Intent intent = new Intent(EHR_BasicInformation.this,EHR_Basicinformation_Add.class);
		startActivityForResult(intent,1);
		overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
	}
	@OnClick(R.id.fab)
	public void fabclick(View view) {
		goToClass();
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {

			// The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and goes
			// through onBackPressed so the fromehr redirect applies.
			case android.R.id.home:
				onBackPressed();
				finish();
				break;

		}

		return super.onOptionsItemSelected(item);
	}

	public void getDataFromServer() {

		swipeRefreshLayout.setEnabled(true);
		// Posted rather than set directly, so the spinner is turned on from the UI thread's queue
		// after the current lifecycle callback returns.
		swipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		HashMap<String, String> params = new HashMap<>();
		params.put("PatientId",LoginPreferences.getPatientid(this));
		params.put(LoginPreferences.WS_TOKENID,LoginPreferences.getTokenId(this));
		// Fall back to relation "1" when no relation is stored
		if(!"".equals(LoginPreferences.getRelationID(EHR_BasicInformation.this))){
			params.put("RelationID",LoginPreferences.getRelationID(EHR_BasicInformation.this));
		}else{
			params.put("RelationID","1");
		}
		// Request code 1 comes back in onResponse and onFailure, which both ignore it.
		okHttpConnectionClass = new OkHttpConnectionClass(EHR_BasicInformation.this, "ws_ehr.asmx/GetPatientBasicInfo", params,1);
		okHttpConnectionClass.connectToServer();

	}

	@Override
	public void onFailure(final String message, int requestcode) {
		if(message != null){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Disabling the layout after stopping the spinner blocks pull-to-refresh until
					// the next getDataFromServer re-enables it. Any exception thrown here is
					// swallowed.
					try{
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setEnabled(false);
						mSnackbarSingleton.showErrorMessage(fab, message);
					} catch (Exception e){
					}
				}
			});
		}
	}

	@Override
	public void onResponse(Response response,int requestcode) {
		// A null response is dropped before any parsing or UI update.
		if (response == null) {
			return;
		}
		try {
			// The body must be a JSON object holding the GetPatientBasicInfo array. A malformed
			// body or a missing key throws JSONException, and reading the body can throw
			// IOException; both are reported through onFailure with a fixed message.
			JSONArray jsonarray = new JSONObject(response.body().string()).getJSONArray("GetPatientBasicInfo");
			ArrayList<HashMap<String, Object>> fresh = new ArrayList<>();
			if (jsonarray.length() > 0) {
				// Only the first element is checked for TokenStatus. If it is present, the whole
				// response counts as a denied token: the no-access snackbar is shown and fresh
				// becomes null so the current list is kept.
				if (jsonarray.getJSONObject(0).has("TokenStatus")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SnackbarView.showSnackbar(tvclick,getResources().getString(R.string.noaccess));
						}
					});
					fresh = null;
				} else {
					// Replaced on the UI thread below; an empty array empties the list.
					for (int i = 0; i < jsonarray.length(); i++) {
						fresh.add(ConvertingJsonData.convertJsonToHashmap(jsonarray.getJSONObject(i)));
					}
				}
			}
			// Copied into a final local so the runnable can capture it. Three outcomes reach the
			// UI: null keeps the old list, an empty list hides the RecyclerView, and, for example,
			// three rows show three items.
			final ArrayList<HashMap<String, Object>> rows = fresh;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setEnabled(false);
						if (rows != null) {
							arraymap = rows;
						}
						if (arraymap != null && arraymap.size() > 0) {
							recylerviewNodata.setVisibility(View.VISIBLE);
							// A new adapter is installed on every response instead of notifying
							// the old one, so it always reads the arraymap just assigned.
							recylerviewNodata.setAdapter(new recyclerAdapter());
						} else {
							recylerviewNodata.setVisibility(View.GONE);
						}
					}catch (Exception e){}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure("Unable to load basic information", requestcode);
		} catch (IOException e) {
			e.printStackTrace();
			onFailure("Unable to load basic information", requestcode);
		}
	}

	@Override
	public void refresh() {
		getDataFromServer();
	}

	@Override
	public void onBackPressed() {
		if(fromehr){
			Intent intent = new Intent(EHR_BasicInformation.this,EHR_HealthAssessment.class);
			// FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing EHR_HealthAssessment
			// in the task, this one included, instead of stacking another copy on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Reads arraymap directly at each bind, so it relies on arraymap being replaced only on the UI
	 * thread, before a new adapter is set.
	 */
	public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {
		@Override
		public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.basicinformationinflater, parent, false);
			return new myViewHolder(view);
		}

		@Override
		public void onBindViewHolder(myViewHolder holder, int position) {
			// position indexes arraymap and is passed on so the row's click opens the pager at the
			// same entry.
			holder.bindData(arraymap.get(position), position);
		}

		@Override
		public int getItemCount() {
			return arraymap.size();
		}
	}

	public class myViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.tv_date)
		TextView tv_date;

		@Bind(R.id.tv_view)
		TextView tv_view;
		public myViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
		public void bindData(HashMap<String,Object> map,final int position){
			// The LastPhysicalDate value is parsed as HTML, so any markup in it is rendered as
			// styled text rather than shown literally.
			tv_date.setText(Html.fromHtml(map.get(LastPhysicalDate).toString()));
			tv_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EHR_BasicInformation.this,EHR_Basicinofrmation_viewpager.class);
					// ArrayList and HashMap are Serializable, so the whole list goes as a
					// Serializable extra; the viewer gets every row plus the position captured
					// when this row was bound.
					intent.putExtra("data",arraymap);
					intent.putExtra("position",position);
					startActivity(intent);
				}
			});
		}
	}
}
