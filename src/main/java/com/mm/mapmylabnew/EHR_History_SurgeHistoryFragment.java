/*
 * Shows a patient's surgical history as a scrolling list fetched from the
 * GetPatientSurgeriesBypatientID web service. getData turns on the spinner and sends the request,
 * and the connection class then calls back onResponse or onFailure. Those callbacks move to the UI
 * thread, refill the shared arrayList, and either attach a fresh adapter or show the empty or
 * error placeholder. The add button, the placeholder link and each row's edit icon all open the
 * EHR_History_SurgeHistory_Add screen through goToClass, and a result code of 2 from that screen
 * triggers a reload. arrayList must be created in onActivityCreated before any response arrives,
 * since both the callback and the adapter read it.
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

public class EHR_History_SurgeHistoryFragment extends Fragment implements okConnection,InternetInterface{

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
    /**
     * Holds the rows currently shown. The adapter reads this list directly, so it is only changed
     * on the UI thread.
     */
    ArrayList<HashMap<String, Object>> arrayList;
    /**
     * Keys into each row map built from the service JSON; binddata reads the last four.
     */
    private static String KEY_ID = "id";
    private static String KEY_SURGERYNAME = "surgeryname";
    private static String KEY_NAMEOFHOSPITAL = "nameofhosp";
    private static String KEY_SURGERYDATE = "surgerydate";
    private static String KEY_RECENTORPAST = "RecentorPast";
    private OkHttpConnectionClass okHttpConnectionClass;
    private okConnection mOkConnection;
    CoordinatorLayout parentview;
    SnackbarSingleton mSnackbarSingleton;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mOkConnection = this;
        } catch (Exception e) {
            LogUtils.v("ehrhistorypass", ""+e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.recyclerviewwithadd, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        fab= (FloatingActionButton)view.findViewById(R.id.fab);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout) ;
        ivnodata=(ImageView)view.findViewById(R.id.icon);
        tvnodata=(TextView)view.findViewById(R.id.text);
        tvclick=(TextView)view.findViewById(R.id.tvclick);
        parentview=(CoordinatorLayout)view.findViewById(R.id.parentview);
        // The snackbar helper is bound to this fragment here and released in onStop.
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Presets the empty-state texts so the placeholder reads sensibly while the first load is
        // still running.
        ivnodata.setImageResource(R.mipmap.noehricon);
        tvnodata.setText("No data available");
        tvclick.setText("Add surgical history");
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToClass(true, null);
            }
        });

    }
    /**
     * Opens the add/edit screen with request code 2, which onActivityResult checks. With fromAdd
     * true no extra is sent and the screen starts blank. Otherwise the row map goes along as the
     * "data" extra; for example, tapping the edit icon of the third row passes that row's map.
     */
    public void goToClass(boolean fromAdd, HashMap<String,Object> hashMap) {

        Intent intent = new Intent(getActivity(), EHR_History_SurgeHistory_Add.class);
        if (!fromAdd) {
            intent.putExtra("data", hashMap);
        }
        startActivityForResult(intent, 2);
        // Must come right after startActivityForResult so the slide animation applies to the
        // transition just started.
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before getData so that onResponse can clear and refill it; later reloads reuse
        // this same list.
        arrayList=new ArrayList<HashMap<String, Object>>();
        getData();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToClass(true,null);
            }
        });

    }

    /**
     * Shows the spinner and requests this patient's surgeries, sending the patient id, the token
     * and a relation id. The reply comes back through onResponse or onFailure.
     */
    public void getData(){
        swipeRefreshLayout.setEnabled(true);
        // Posted so the spinner is switched on from the view's message queue, after any pending
        // layout pass.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> hashMap=new HashMap<>();
        hashMap.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        hashMap.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(getActivity()));
        // When no relation id is stored, "1" is sent instead.
        if (!"".equals(LoginPreferences.getRelationID(getActivity())))
            hashMap.put("RelationID", LoginPreferences.getRelationID(getActivity()));
        else
            hashMap.put("RelationID", "1");
        // Request code 1 comes back as requestcode in both callbacks. The instance is kept so that
        // onDestroyView can cancel it.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_ehr.asmx/GetPatientSurgeriesBypatientID",hashMap, 1, this);
        okHttpConnectionClass.connectToServer();

    }
    @Override
    public void onStop() {
        super.onStop();
        // Skipped when onCreateView never ran and the helper was never fetched.
        if(mSnackbarSingleton!=null)
        mSnackbarSingleton.dismissCallBack();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still in flight when the view goes, not when the fragment stops, as
        // nothing reloads a stopped screen on return.
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Nullable
    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message or a detached fragment is ignored, since the UI work below needs the
        // activity.
        if (message != null && getActivity() != null) {
            // View changes go through runOnUiThread, which runs the task at once when the caller
            // is already on the main thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        // Pull-to-refresh is turned off after each load attempt; only getData
                        // turns it back on.
                        swipeRefreshLayout.setEnabled(false);
                        // The Refresh link shows only for the no-internet message. For any other
                        // error, only the message text is shown.
                        if (!message.equalsIgnoreCase(ErrorMessages.notinternet)) {
                            tvclick.setVisibility(View.GONE);

                        } else {
                            tvclick.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setVisibility(View.GONE);
                        ivnodata.setImageResource(R.mipmap.noerroricon);
                        tvnodata.setText(message);
                        tvclick.setText("Refresh");
                        // setBackground exists from API 16 on; older releases use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            tvclick.setBackground(getResources().getDrawable(
                                    R.drawable.transparenttextviewbackgroundtwo));
                        } else {
                            tvclick.setBackgroundDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.transparenttextviewbackgroundtwo));
                        }
                        // Replaces the placeholder link's add action with a retry of the same
                        // request.
                        tvclick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Reloads only when the add/edit screen finishes with result code 2 for request code 2.
        // Other results, such as backing out, leave the list as it is.
        if (resultCode == 2 && requestCode == 2) {

            getData();
        }
    }

    @Nullable
    @Override
    public void onResponse(Response response, int requestcode) {
        // Nothing is done for a null response, or once the fragment has left its activity.
        if (response != null && getActivity() != null) {

            try {
                // The body is read whole into a string and then parsed. Malformed JSON or a failed
                // read goes to onFailure with a fixed message.
                JSONObject jsonObject = new JSONObject(response.body().string());
                JSONArray jsonArray = jsonObject.getJSONArray("GetPatientSurgeriesBypatientID");
                // Rows are collected here and copied into the shown list on the UI thread; an empty
                // array clears the list.
                ArrayList<HashMap<String, Object>> newList = new ArrayList<HashMap<String, Object>>();
                if (jsonArray.length() > 0) {
                    // A first element carrying TokenStatus marks a rejected token. The snackbar
                    // reports no access, and newList becomes null so the UI step below keeps
                    // whatever was shown before.
                    if (jsonArray.getJSONObject(0).has("TokenStatus")) {
                        SnackbarView.showSnackbar(tvclick, getResources().getString(R.string.noaccess));
                        newList = null;
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element becomes one row map, kept in server order.
                            HashMap<String, Object> hashMap= ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i));
                            newList.add(hashMap);

                        }
                    }
                }
                // A final copy, so the anonymous Runnable can capture it.
                final ArrayList<HashMap<String, Object>> loadedList = newList;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /*clear previously loaded data before refilling the list*/
                        if (loadedList != null) {
                            arrayList.clear();
                            arrayList.addAll(loadedList);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        // A non-empty list gets a new adapter each time, which redraws every row;
                        // for example, three returned surgeries give three rows.
                        if (arrayList != null && arrayList.size() > 0) {
                              try {
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(new dataAdapter());
                            }catch(Exception e){

                            }
                        } else {
                            // An empty result shows the no-data placeholder and restores the
                            // link's add action, which an earlier error may have turned into
                            // Refresh.
                            recyclerView.setVisibility(View.GONE);
                            tvclick.setVisibility(View.VISIBLE);
                            ivnodata.setImageResource(R.mipmap.noehricon);
                            tvnodata.setText("No data available");
                            tvclick.setText("Add surgical history");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                tvclick.setBackground(getResources().getDrawable(
                                        R.drawable.transparenttextviewadd));
                            } else {
                                tvclick.setBackgroundDrawable(getResources()
                                        .getDrawable(R.drawable.transparenttextviewadd));
                            }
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
                // Routed through onFailure so that a bad reply ends in the same error placeholder
                // as a network failure.
                onFailure("Unable to load data", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load data", requestcode);
            }
        }
    }

    /**
     * Called through InternetInterface; it simply repeats the load.
     */
    @Override
    public void refresh() {
        getData();

    }



    /**
     * Holds one row's views, which ButterKnife binds from the item layout when the holder is
     * constructed.
     */
    class myViewHolder extends RecyclerView.ViewHolder{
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
         * Fills the row from one map. Each map must hold all four keys, because toString is called
         * on every value. The values pass through Html.fromHtml, so any markup in them is
         * rendered.
         */
        public void binddata(final HashMap<String,Object> map){
            chiefcomplaints.setText(Html.fromHtml(" Surgery name : " + map.get(KEY_SURGERYNAME).toString()));
            briefhistory.setText(Html.fromHtml(" Name of hospital : " + map.get(KEY_NAMEOFHOSPITAL).toString()));
            since.setText(Html.fromHtml(" Surgery date : " + map.get(KEY_SURGERYDATE).toString()));
            assoicatedsymptomps.setText(Html.fromHtml(" Recent or Past : " + map.get(KEY_RECENTORPAST).toString()));
            // The posted-on line is left empty in these rows.
            postedon.setText("");

            ivedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit icon opens the same screen as add, but passes this row's map.
                    goToClass(false, map);
                }
            });
        }
    }
    /**
     * Adapter over arrayList itself rather than a copy, so it must be replaced or notified
     * whenever the list changes; onResponse replaces it.
     */
    private class dataAdapter extends RecyclerView.Adapter<EHR_History_SurgeHistoryFragment.myViewHolder> {

        @Override
        public EHR_History_SurgeHistoryFragment.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the row itself.
            View v= getActivity().getLayoutInflater().inflate(R.layout.presentillnessfragmentinflater, parent, false);
            return new EHR_History_SurgeHistoryFragment.myViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EHR_History_SurgeHistoryFragment.myViewHolder holder, final int position) {
            holder.binddata(arrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

    }
}
