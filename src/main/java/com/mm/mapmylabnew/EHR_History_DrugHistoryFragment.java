/*
 * Shows a patient's drug history as a list and fetches it again on demand. getData posts
 * PatientID, the token and a RelationID to the drug history web service through
 * OkHttpConnectionClass with request code 1, and the fragment, passed as the callback, gets
 * onResponse or onFailure, which do their view changes inside runOnUiThread. Parsed rows become
 * maps in arrayList, which dataAdapter and myViewHolder read when drawing. The add button, the
 * empty-state action and each row's edit icon open EHR_History_DrugHistory_Add with request code
 * 1, and a result of 1 reloads the list.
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

public class EHR_History_DrugHistoryFragment extends Fragment implements okConnection,InternetInterface {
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
    /**
     * Made in onActivityCreated before the first getData, so onResponse and the adapter can assume
     * it exists; each map is one row keyed by the server's JSON names.
     */
    ArrayList<HashMap<String, Object>> arrayList;
    private okConnection mOkConnection;
    /**
     * Keys binddata reads from each row map; they must match the server's field names exactly,
     * case included.
     */
    private static String KEY_DRUGID="DrugID";
    private static String KEY_DRUGNAME ="Drugname";
    private static String KEY_DOSAGE ="Dosage";
    private static String KEY_FREQUENCY="Frequency";
    private static String KEY_ROUTEOFADMINISTRATION="RouteofAdministration";
    private static String KEY_CREATEDON="CreatedOn";

    private OkHttpConnectionClass okHttpConnectionClass;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The fragment itself implements okConnection, so this cast always succeeds and the
            // catch never runs.
            this.mOkConnection = (okConnection) this;
        } catch (Exception e) {
            LogUtils.v("ehrhistorypass", "" + e);
        }
    }
    SnackbarSingleton mSnackbarSingleton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fields are filled by findViewById from this layout, so they are set before onViewCreated
        // and onActivityCreated use them.
        View view = inflater.inflate(R.layout.recyclerviewwithadd, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        ivnodata=(ImageView)view.findViewById(R.id.icon);
        tvnodata=(TextView)view.findViewById(R.id.text);
        tvclick=(TextView)view.findViewById(R.id.tvclick);
        parentview=(CoordinatorLayout)view.findViewById(R.id.parentview);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        // The shared snackbar helper is tied to this fragment here and released through
        // dismissCallBack in onStop.
        mSnackbarSingleton.init(this);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager must be set before onResponse attaches an adapter, or the list draws
        // no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivnodata.setImageResource(R.mipmap.noehricon);
        tvnodata.setText("No data available");
        tvclick.setText("Add drug history");
        // Until data arrives, the empty-state text acts as an add action that opens a blank form.
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToClass(true, null);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh list is made before getData so the response handler always has a list to fill.
        arrayList = new ArrayList<HashMap<String, Object>>();
        getData();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               goToClass(true,null);
            }
        });
    }
    /**
     * With InsertActivity true a blank add screen opens; with false the row map goes along as the
     * "data" extra for editing. Both use request code 1, which onActivityResult checks.
     */
    public void goToClass(boolean InsertActivity,HashMap<String, Object> alData){
        Intent mIntent = new Intent(getActivity(), EHR_History_DrugHistory_Add.class);
        if(!InsertActivity){
            mIntent.putExtra("data",alData);
        }
        startActivityForResult(mIntent, 1);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    public void getData(){
        // Each response disables the swipe layout, so it is enabled again here; setRefreshing is
        // posted so the spinner is set on the view's own queue after the current UI pass.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> hashMapParam = new HashMap<String, String>();
        hashMapParam.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        hashMapParam.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(getActivity()));
        // An empty stored RelationID is sent as "1"; any other stored value goes through
        // unchanged.
        if (!"".equals(LoginPreferences.getRelationID(getActivity()))) {
            hashMapParam.put("RelationID", LoginPreferences.getRelationID(getActivity()));
        }
        else {
            hashMapParam.put("RelationID","1");
        }

        // Request code 1 comes back in onResponse and onFailure; passing this makes the fragment
        // receive them.
        okHttpConnectionClass=new OkHttpConnectionClass(getActivity(),"ws_ehr.asmx/GetDrughistoryInfobyPatientID",hashMapParam,1,this);
        // Only the newest request is kept in okHttpConnectionClass, so onDestroyView can cancel
        // only that one.
        okHttpConnectionClass.connectToServer();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Releases any pending snackbar callback from the shared helper whenever the fragment
        // stops.
        if(mSnackbarSingleton!=null)
        {
            mSnackbarSingleton.dismissCallBack();
        }


    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(okHttpConnectionClass!=null)
        {
            // Cancelled when the view goes, not when the fragment stops, as nothing reloads a
            // stopped screen on return.
            okHttpConnectionClass.cancelRequest();
        }
    }
    @Nullable
    @Override
    public void onFailure(final String message, int requestcode) {
      // A null message or a detached fragment (no activity) drops the failure, leaving the views
      // as they were.
      if(message!=null && getActivity() != null)
      {
          getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  // Any exception while changing views, such as views already gone, is swallowed
                  // so the failure path never crashes.
                  try
                  {
                      swipeRefreshLayout.setRefreshing(false);
                      swipeRefreshLayout.setEnabled(false);
                      // Only the no-internet message, compared ignoring case, keeps the Refresh
                      // action visible; any other error text is shown with no action.
                      if(!message.equalsIgnoreCase(ErrorMessages.notinternet)) {
                          tvclick.setVisibility(View.GONE);
                      } else {
                          tvclick.setVisibility(View.VISIBLE);
                      }
                      recyclerView.setVisibility(View.GONE);
                      ivnodata.setImageResource(R.mipmap.noerroricon);
                      tvnodata.setText(message);
                      tvclick.setText("Refresh");
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                          tvclick.setBackground(getResources().getDrawable(R.drawable.transparenttextviewbackgroundtwo));
                      } else {
                          tvclick.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparenttextviewbackgroundtwo));
                      }
                      // Refresh calls getData again, which re-enables and starts the spinner.
                      tvclick.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              getData();
                          }
                      });
                  }
                  catch (Exception e)
                  {

                  }
              }
          });

      }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1 for request 1 reloads; any other code, RESULT_CANCELED (0) included,
        // keeps the list as shown.
        if (resultCode == 1) {
            switch (requestCode) {
                case 1: {
                    getData();
                }
                break;
            }
        }
    }
    @Nullable
    @Override
    public void onResponse(final Response response, int requestcode) {
        // The same guards as onFailure: no response or no activity means nothing is parsed or
        // shown.
        if(response!=null && getActivity() != null){
            try {
                // The server wraps rows in an array under the method name; a missing key or bad
                // JSON ends up in the JSONException catch, which shows the error screen.
                JSONArray jsonArray = new JSONObject(response.body().string()).getJSONArray("GetDrughistoryInfobyPatientID");
                // With a count of 0, rows stays null, so arrayList keeps whatever it held before
                // and the screen follows those earlier contents.
                int count = jsonArray.length();
                ArrayList<HashMap<String, Object>> rows = null;
                if(count>0)
                {
                    // A TokenStatus key in the first element marks the token as rejected: a
                    // no-access snackbar shows and no rows are read.
                    if(jsonArray.getJSONObject(0).has("TokenStatus"))
                    {
                        SnackbarView.showSnackbar(tvclick,getResources().getString(R.string.noaccess));
                    }
                    else
                    {
                        // Rows go into a new list that replaces the shown one on the UI thread.
                        rows = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < count; i++) {
                            // Each JSON object becomes one map; a non-object element throws
                            // JSONException and the error screen shows.
                            HashMap<String,Object> map=ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i));
                            rows.add(map);
                        }
                    }
                }
                // A final copy lets the UI-thread runnable read the result; null means keep the
                // current list.
                final ArrayList<HashMap<String, Object>> loaded = rows;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are swapped in on the UI thread, so the adapter never sees the list
                        // change during a draw.
                        if (loaded != null) {
                            arrayList.clear();
                            arrayList.addAll(loaded);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        // Two rows, for example, show the list with a fresh adapter; none show the
                        // empty state.
                        if(arrayList!=null&&arrayList.size()>0)
                        {
                            try {
                                recyclerView.setVisibility(View.VISIBLE);
                                // A new adapter is set on every load instead of a change notice,
                                // so the list redraws from the replaced arrayList.
                                recyclerView.setAdapter(new dataAdapter());
                            }
                            catch(Exception e)
                            {

                            }

                        }
                        else
                        {
                            // The empty state is set up in full here, putting back the add text,
                            // background and action that an earlier failure may have turned into
                            // Refresh.
                            recyclerView.setVisibility(View.GONE);
                            tvclick.setVisibility(View.VISIBLE);
                            ivnodata.setImageResource(R.mipmap.noehricon);
                            tvnodata.setText("No data available");
                            tvclick.setText("Add drug history");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                tvclick.setBackground(getResources().getDrawable(R.drawable.transparenttextviewadd));
                            } else {
                                tvclick.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparenttextviewadd));
                            }
                            tvclick.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    goToClass(true, null);
                                }
                            });
                        }

                    }
                });

            } catch (JSONException e) {
                // Bad JSON, a missing array key and a failed body read all end in onFailure with
                // the same fixed message.
                e.printStackTrace();
                onFailure("Unable to load drug history", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load drug history", requestcode);
            }
        }
    }


    @Override
    public void refresh() {
        getData();
    }

    // for adapter
    private class dataAdapter extends RecyclerView.Adapter<myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout's views are named for other data; binddata puts drug fields into
            // them.
            View itemView = getActivity().getLayoutInflater().inflate(R.layout.presentillnessfragmentinflater, parent, false);
            return new myViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(myViewHolder holder, final int position) {
            holder.binddata(arrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    /**
     * ButterKnife.bind in the constructor fills the annotated fields before binddata can be
     * called.
     */
    class myViewHolder extends RecyclerView.ViewHolder  {
        @Bind(R.id.chiefcomplaints)
        TextView chiefcomplaints;
        @Bind(R.id.since)
        TextView since;
        @Bind(R.id.briefhistory)
        TextView briefhistory;
        @Bind(R.id.assoicatedsymptomps)
        TextView assoicatedsymptomps;
        @Bind(R.id.ivedit)
        ImageView ivedit;
        @Bind(R.id.postedon)
        TextView postedon;
        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        /**
         * Each value gets a label and goes through Html.fromHtml, so markup in server text is
         * rendered; Drugname "Aspirin" shows as " Drugname : Aspirin". A key missing from the map
         * throws NullPointerException on toString. since shows Frequency and briefhistory shows
         * Dosage.
         */
        public void binddata(final HashMap<String, Object> alData) {

            chiefcomplaints.setText(Html.fromHtml(" Drugname : "+alData.get(KEY_DRUGNAME).toString()));
            briefhistory.setText(Html.fromHtml(" Dosage : "+alData.get(KEY_DOSAGE).toString()));
            since.setText(Html.fromHtml(" Frequency : "+alData.get(KEY_FREQUENCY).toString()));
            assoicatedsymptomps.setText(Html.fromHtml(" RouteofAdministration : "+alData.get(KEY_ROUTEOFADMINISTRATION).toString()));
            // CreatedOn is shown as plain text, without a label or HTML handling.
            postedon.setText(alData.get("CreatedOn").toString());
            // The edit icon hands this same row map to goToClass, which passes it to the form for
            // editing.
            ivedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToClass(false, alData);
                }
            });
        }
    }


}
