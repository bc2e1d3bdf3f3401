/*
 * Shows the logged-in patient's present-illness history entries as a list, and shows an empty or
 * error view instead when there is nothing to list. onActivityCreated creates arrayList and calls
 * getData, which starts the spinner and posts the patient id, token and relation id to a web
 * service with this fragment as the callback. onResponse turns the JSON array into maps, then on
 * the UI thread either sets a dataAdapter, whose myViewHolder rows render each map, or shows the
 * empty view. onFailure shows the message with a Refresh link. Adding and editing both open
 * EHR_History_PresentIllness_Add with request code 3.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.ErrorMessages;
import com.mm.mapmylabnew.utils.LogUtils;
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

public class EHR_History_PresentIllnessFragment extends Fragment implements okConnection, InternetInterface {
	/**
	 * Holds the rows shown by dataAdapter, which reads this field directly on every call. The list
	 * is filled only on the UI thread in onResponse, and refresh swaps in a new empty list.
	 */
	ArrayList<HashMap<String, Object>> arrayList;
	/**
	 * JSON keys read in myViewHolder.binddata; toString is called on each value, so every row must
	 * carry all five keys.
	 */
	private static String KEY_CHIEFCOMPLAINTS = "Chiefcomplaints";
	private static String KEY_SINCE = "since";
	private static String KEY_BRIEFHISTORY = "Briefhistory";
	private static String KEY_ASSOCIATEDSYMPTOMS = "associatedsymptoms";
	private static String KEY_CREATEDON = "CreatedOn";
	@Bind(R.id.recyclerview)
	RecyclerView recyclerView;
	@Bind(R.id.fab)
	FloatingActionButton fab;
	@Bind(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.icon)
	ImageView ivnodata;
	@Bind(R.id.text)
	TextView tvnodata;
	@Bind(R.id.tvclick)
	TextView tvclick;
	@Bind(R.id.parentview)
	CoordinatorLayout parentview;
	SnackbarSingleton mSnackbarSingleton;
	private OkHttpConnectionClass okHttpConnectionClass;
	private okConnection mOkConnection;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			mOkConnection = this;
		} catch (Exception ex) {
			LogUtils.v("ehrhistorypresent", ex + "");
		}

	}

	public EHR_History_PresentIllnessFragment() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recyclerviewwithadd, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		fab = (FloatingActionButton) view.findViewById(R.id.fab);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		ivnodata = (ImageView) view.findViewById(R.id.icon);
		tvnodata = (TextView) view.findViewById(R.id.text);
		tvclick = (TextView) view.findViewById(R.id.tvclick);
		parentview = (CoordinatorLayout) view.findViewById(R.id.parentview);
		// The snackbar helper is set up with this fragment here, and onStop dismisses its
		// callback.
		mSnackbarSingleton = SnackbarSingleton.getInstance();
		mSnackbarSingleton.init(EHR_History_PresentIllnessFragment.this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		ivnodata.setImageResource(R.mipmap.noehricon);
		tvnodata.setText("No data available");
		tvclick.setText("Add present illness");

		// tvclick starts as an add link; onFailure and the empty branch of onResponse later
		// reassign its text and listener.
		tvclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToClass(true, null);
			}
		});
	}

	/**
	 * When isAdd is true the screen opens empty for a new entry. When it is false, the row map
	 * goes in the "data" extra so the screen edits that entry, as the edit icon in binddata does.
	 * onActivityResult checks request code 3 before it reloads.
	 */
	public void goToClass(boolean isAdd, HashMap<String, Object> data) {
		Intent i = new Intent(getActivity(), EHR_History_PresentIllness_Add.class);

		if (isAdd != true)
			i.putExtra("data", data);

		startActivityForResult(i, 3);
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before getData so the response handler has a list to clear and fill.
		arrayList = new ArrayList<HashMap<String, Object>>();

		getData();

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToClass(true, null);
			}
		});
	}

	public void getData() {
		swipeRefreshLayout.setEnabled(true);
		// The spinner is turned on through post, which queues it on the view's UI thread, while
		// the request below starts at once.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		HashMap<String, String> hm = new HashMap<>();
		hm.put("PatientID", LoginPreferences.getPatientid(getActivity()));
		hm.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(getActivity()));
		// This compares contents, so any stored empty string falls back to the default relation.
		if (!"".equals(LoginPreferences.getRelationID(getActivity())))
			hm.put("RelationID", LoginPreferences.getRelationID(getActivity()));
		else
			hm.put("RelationID", "1");
		// Passes request code 1 and this fragment as the callback, so the result arrives in
		// onResponse or onFailure; neither of them branches on the code.
		okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_ehr.asmx/GetPresenthistoryInfobyPatientID",
				hm, 1, this);
		okHttpConnectionClass.connectToServer();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mSnackbarSingleton != null) {
			mSnackbarSingleton.dismissCallBack();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelled when the view goes, not when the fragment stops, as nothing reloads a stopped
		// screen on return.
		if (okHttpConnectionClass != null) {
			okHttpConnectionClass.cancelRequest();
		}
	}

	@Nullable
	@Override
	public void onFailure(final String message, int requestcode) {
		// With a null message or a detached fragment nothing changes, and the spinner keeps
		// running.
		if (message != null && getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setEnabled(false);
						// Only the no-internet message keeps the link visible, so Refresh is
						// offered when the connection is lost. For any other message the link is
						// hidden, even though its text and listener are still reset below.
						if (!message.equalsIgnoreCase(ErrorMessages.notinternet)) {
							tvclick.setVisibility(View.GONE);
						} else {
							tvclick.setVisibility(View.VISIBLE);
						}
						recyclerView.setVisibility(View.GONE);
						ivnodata.setImageResource(R.mipmap.noerroricon);
						tvnodata.setText(message);
						// setBackground exists only from API 16, so older devices use the
						// deprecated setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							tvclick.setBackground(getResources().getDrawable(R.drawable.transparenttextviewbackgroundtwo));
						else
							tvclick.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparenttextviewbackgroundtwo));

						tvclick.setText("Refresh");
						tvclick.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getData();
							}
						});


					} catch (Exception ex) {
					}
				}
			});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the add screen finishes with result code 3 for request 3. A back
		// press, or any other code, leaves the list as it was.
		if (resultCode == 3) {
			if (requestCode == 3) {
				getData();
			}
		}
	}

	@Nullable
	@Override
	public void onResponse(Response response, int requestcode) {
		// A null response or a detached fragment is ignored.
		if (response != null && getActivity() != null) {

			try {
				JSONObject jobject = new JSONObject(response.body().string());
				final JSONArray jarray = jobject.getJSONArray("GetPresenhistoryInfobyPatientID");
				final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
				if (jarray.length() > 0) {
					// A first element that carries TokenStatus marks a refused token: the
					// no-access snackbar is shown and rows stays empty.
					if (!jarray.getJSONObject(0).has("TokenStatus")) {
						// The rows replace the list on the UI thread below; an empty array
						// empties it.
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject object = jarray.getJSONObject(i);
							HashMap<String, Object> itemdata = ConvertingJsonData.convertJsonToHashmap(object);
							rows.add(itemdata);
						}
					} else

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SnackbarView.showSnackbar(tvclick, getResources().getString(R.string.noaccess));
							}
						});
				}

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
						swipeRefreshLayout.setEnabled(false);
						// Worked cases: three rows replace the list. An empty array clears the
						// list and leads to the empty view. A TokenStatus reply gives no rows from
						// a non-empty array, so the earlier list is kept and shown again.
						if (!rows.isEmpty() || jarray.length() == 0) {
							arrayList.clear();
							arrayList.addAll(rows);
						}
						if (arrayList != null && arrayList.size() > 0)
							try {
								recyclerView.setVisibility(View.VISIBLE);
								// A new adapter is set each time instead of notifying the old one.
								recyclerView.setAdapter(new dataAdapter());

							} catch (Exception ex) {
							}
						else {
							recyclerView.setVisibility(View.GONE);
							tvclick.setVisibility(View.VISIBLE);
							ivnodata.setImageResource(R.mipmap.noehricon);
							tvnodata.setText("No data available");
							// The text, background and listener are reset here because onFailure
							// may have turned this link into Refresh.
							tvclick.setText("Add Present illness");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
								tvclick.setBackground(getResources().getDrawable(R.drawable.transparenttextviewadd));
							else
								tvclick.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparenttextviewadd));
							tvclick.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									goToClass(true, null);
								}
							});
						}


					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure("Unable to load data", requestcode);
			} catch (IOException e) {
				e.printStackTrace();
				onFailure("Unable to load data", requestcode);
			}
		}
	}

	@Override
	public void refresh() {
		// The current adapter reads the field, so it sees the new empty list at once, and the
		// notify empties the screen until getData's reply arrives.
		arrayList = new ArrayList<HashMap<String, Object>>();
		if (recyclerView.getAdapter() != null)
			recyclerView.getAdapter().notifyDataSetChanged();
		getData();

	}

	/**
	 * Sizes and binds from the fragment's arrayList field as it stands at each call, not from a
	 * copy.
	 */
	private class dataAdapter extends RecyclerView.Adapter<myViewHolder> {

		@Override
		public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = getActivity().getLayoutInflater().inflate(R.layout.presentillnessfragmentinflater, parent, false);
			return new myViewHolder(v);
		}

		@Override
		public void onBindViewHolder(myViewHolder holder, int position) {
			holder.binddata(arrayList.get(position));
		}

		@Override
		public int getItemCount() {
			return arrayList.size();
		}
	}

	class myViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.chiefcomplaints)
		TextView chiefcomplaints;
		@Bind(R.id.postedon)
		TextView postedon;
		@Bind(R.id.since)
		TextView since;
		@Bind(R.id.briefhistory)
		TextView briefhistory;
		@Bind(R.id.assoicatedsymptomps)
		TextView assoicatedsymptomps;
		@Bind(R.id.ivedit)
		ImageView ivedit;

		public myViewHolder(View itemView) {
			super(itemView);
			// Fills the @Bind fields through the generated myViewHolder binder.
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Four values go through Html.fromHtml, so any markup in them shows as styled text;
		 * CreatedOn is set as plain text. The edit icon passes this same map to goToClass(false,
		 * map), which opens the entry for editing.
		 */
		public void binddata(final HashMap<String, Object> map) {

			chiefcomplaints.setText(Html.fromHtml(" Chief complaints : " + map.get(KEY_CHIEFCOMPLAINTS).toString()));


			briefhistory.setText(Html.fromHtml(" Brief history : " + map.get(KEY_BRIEFHISTORY).toString()));

			since.setText(Html.fromHtml(" Since : " + map.get(KEY_SINCE).toString()));

			assoicatedsymptomps.setText(Html.fromHtml(" Assoicated symptomps : " + map.get(KEY_ASSOCIATEDSYMPTOMS).toString()));

			postedon.setText(map.get(KEY_CREATEDON).toString());

			ivedit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToClass(false, map);
				}
			});

		}
	}
}
