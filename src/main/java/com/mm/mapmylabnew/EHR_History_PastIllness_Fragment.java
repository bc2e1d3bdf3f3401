/*
 * Shows a patient's past illnesses as a list loaded from the GetPasthistoryInfobyPatientID web
 * service, with an empty or error state and a way to add or edit entries. getData sends the
 * patient, token and relation IDs through OkHttpConnectionClass, which calls back onResponse or
 * onFailure on this fragment. Those callbacks change the views only inside runOnUiThread. Parsed
 * rows live in arrayList, which dataAdapter reads directly. The add and edit screens open with
 * request code 4, and a result code of 4 reloads the list.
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

public class EHR_History_PastIllness_Fragment extends Fragment implements okConnection,InternetInterface {
    /**
     * Keys that binddata looks up in each row map, so they must match the keys of the maps built
     * from the service's JSON rows.
     */
    public static String KEY_SNO = "Sno";
    public static String KEY_DISEASE = "Diseases";
    public static String KEY_SINCE = "Since";
    public static String KEY_DRUG = "Drug";
    public static String KEY_DOSAGE = "Dosage";
    public static String KEY_FREQUENCY = "Frequency";
    public static String KEY_ROUTEOFADMINISTRATION = "RouteofAdministration";
    public static String KEY_CREATEDON = "CreatedOn";
    /**
     * Holds the rows of the last response with access. It is created in onActivityCreated, so
     * getData must not run before that point.
     */
    ArrayList<HashMap<String, Object>> arrayList;
    /**
     * These view fields are filled by findViewById in onCreateView, which must run before
     * onViewCreated and getData touch them.
     */
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private okConnection mOkConnection;
    private OkHttpConnectionClass okHttpConnectionClass;
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    @Bind(R.id.tvclick)
    TextView tvclick;
    @Bind(R.id.parentview)
    CoordinatorLayout parentview;
    /**
     * Shared snackbar helper. It is given this fragment in onCreateView and told to dismiss its
     * callback in onStop.
     */
    SnackbarSingleton mSnackbarSingleton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOkConnection = this;
        } catch (Exception e) {
            LogUtils.v("ehrhistorypass", "" + e);
        }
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
        // init hands over this fragment, which also implements InternetInterface and its refresh
        // method.
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A vertical LinearLayoutManager is set first, because onResponse attaches an adapter
        // later.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The screen starts in the empty state with an add link, so it has content before the
        // first response arrives.
        ivnodata.setImageResource(R.mipmap.noehricon);
        tvnodata.setText("No data available");
        tvclick.setText("Add past illness");
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToClass(true, null);
            }
        });
    }

    /**
     * When append is true, a blank add screen opens. When it is false, the row map goes in the
     * data extra so that the screen edits that row. Request code 4 is what onActivityResult
     * checks.
     */
    public void goToClass(boolean append, HashMap<String, Object> map) {
        Intent intent = new Intent(getActivity(), EHR_History_PastIllness_Add.class);
        if (!append) {
            intent.putExtra("data", map);
        }
        startActivityForResult(intent, 4);
        // Called right after starting the activity so that the new screen slides in from the
        // right.
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list must exist before getData runs, because onResponse fills it and dataAdapter
        // reads it.
        arrayList = new ArrayList<>();
        getData();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToClass(true, null);
            }
        });
    }

    /**
     * Turns the spinner on and sends the request. onResponse or onFailure turns the spinner and
     * swipe back off.
     */
    public void getData() {
        swipeRefreshLayout.setEnabled(true);
        // setRefreshing is posted to the view's queue so that it runs after any pending layout
        // work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        map.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(getActivity()));
        // Sends the stored relation ID, or 1 when the stored value is an empty string.
        if (!"".equals(LoginPreferences.getRelationID(getActivity()))){
            map.put("RelationID", LoginPreferences.getRelationID(getActivity()));
        }
        else {
            map.put("RelationID",  "1");
        }
        // Uses request code 1 with this fragment as the callback. The instance is kept so
        // onDestroyView can cancel it, and each later call replaces it.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_ehr.asmx/GetPasthistoryInfobyPatientID", map, 1, EHR_History_PastIllness_Fragment.this);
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
        // Cancels any request still in flight when the view goes, not when the fragment stops, as
        // nothing reloads a stopped screen on return.
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Nullable
    @Override
    public void onFailure(String result, int requestcode) {
        // A null message is ignored, and so is a detached fragment, since getActivity is needed to
        // reach the UI thread.
        if (result != null && getActivity() != null) {
            final String message = result;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        // The Refresh link is shown only when the message equals
                        // ErrorMessages.notinternet, ignoring case; any other message hides it.
                        if (!message.equalsIgnoreCase(ErrorMessages.notinternet)) {
                            tvclick.setVisibility(View.GONE);
                        } else {
                            tvclick.setVisibility(View.VISIBLE);
                        }
                        // Only the list view is hidden. arrayList keeps whatever rows it already
                        // had.
                        recyclerView.setVisibility(View.GONE);
                        ivnodata.setImageResource(R.mipmap.noerroricon);
                        tvnodata.setText(message);
                        tvclick.setText("Refresh");
                        // setBackground exists from API 16 (Jelly Bean) onward, so older devices
                        // use setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            tvclick.setBackground(getResources().getDrawable(R.drawable.transparenttextviewbackgroundtwo));
                        } else {
                            tvclick.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparenttextviewbackgroundtwo));
                        }
                        // Tapping Refresh reruns getData, which shows the spinner again.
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
        // Reloads only when the add or edit screen returns result code 4 for request 4. Any other
        // result leaves the list as it is.
        if (requestCode == 4 && resultCode == 4) {
            getData();
        }
    }

    @Nullable
    @Override
    public void onResponse(Response response, int reqCode) {
        if (response != null && getActivity() != null) {
            try {
                // Reading the body can throw IOException, and a missing JSON key throws
                // JSONException. Both end in onFailure with "Unable to load data".
                String res = response.body().string();
                JSONObject json = new JSONObject(res);
                JSONArray arr = json.getJSONArray("GetPasthistoryInfobyPatientID");
                ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                if (arr.length() > 0 ) {
                    // Only the first object is checked. If it has TokenStatus, a no-access
                    // snackbar shows and rows becomes null, so the old list is kept.
                    if(arr.getJSONObject(0).has("TokenStatus")){
                        SnackbarView.showSnackbar(tvclick, getResources().getString(R.string.noaccess));
                        rows = null;
                    }else {
                        // The rows are collected here and replace the list on the UI thread; an
                        // empty array empties the list.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = arr.getJSONObject(i);
                            HashMap<String, Object> map = ConvertingJsonData.convertJsonToHashmap(jsonObject);
                            rows.add(map);
                        }
                    }
                }
                // Copied to a final variable for the runnable. null keeps arrayList, an empty list
                // clears it, and three parsed rows replace it with three.
                final ArrayList<HashMap<String, Object>> newRows = rows;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (newRows != null) {
                            arrayList.clear();
                            arrayList.addAll(newRows);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        // A new dataAdapter is set after each load that has rows, rather than
                        // updating the old one. After no-access, any old rows are shown again.
                        if (arrayList != null && arrayList.size() > 0) {
                            try {
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(new dataAdapter());
                            } catch (Exception e) {
                            }
                        } else {
                            // The empty state restores the link text, background and add action
                            // that onFailure may have switched to Refresh.
                            recyclerView.setVisibility(View.GONE);
                            tvclick.setVisibility(View.VISIBLE);
                            ivnodata.setImageResource(R.mipmap.noehricon);
                            tvnodata.setText("No data available");
                            tvclick.setText("Add past illness");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                tvclick.setBackground(getResources().getDrawable(R.drawable.transparenttextviewadd));
                            } else {
                                tvclick.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparenttextviewadd));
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
                onFailure("Unable to load data", reqCode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load data", reqCode);
            }
        }
    }
    /**
     * InternetInterface callback that reloads the list through getData.
     */
    @Override
    public void refresh() {
        getData();
    }
    /**
     * Reads the fragment's arrayList directly, so the row count and contents follow that list,
     * which onResponse changes only on the UI thread.
     */
    private class dataAdapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.pasillnessfragmentinflater, parent, false);
            return new myViewHolder(view);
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

    /**
     * Holds the views of one row. ButterKnife.bind fills them through the generated row binder.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.textone)
        TextView diseasename;
        @Bind(R.id.texttwo)
        TextView since;
        @Bind(R.id.textthree)
        TextView drugname;
        @Bind(R.id.textfour)
        TextView dosage;
        @Bind(R.id.textfive)
        TextView frequency;
        @Bind(R.id.textsix)
        TextView routeofadministration;
        @Bind(R.id.postedon)
        TextView postedon;
        @Bind(R.id.ivedit)
        ImageView ivedit;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each field shows its label plus the value, passed through Html.fromHtml, so markup in a
         * value is rendered instead of shown as text. The posted date is set as plain text.
         */
        public void binddata(final HashMap<String, Object> data) {
            diseasename.setText(Html.fromHtml(" Disease Name : " + data.get(KEY_DISEASE).toString()));
            since.setText(Html.fromHtml(" Since : " + data.get(KEY_SINCE).toString()));
            drugname.setText(Html.fromHtml(" Drug Name : " + data.get(KEY_DRUG).toString()));
            dosage.setText(Html.fromHtml(" Dosage : " + data.get(KEY_DOSAGE).toString()));
            frequency.setText(Html.fromHtml(" Frequency : " + data.get(KEY_FREQUENCY).toString()));
            routeofadministration.setText(Html.fromHtml(" Route of administration : " + data.get(KEY_ROUTEOFADMINISTRATION).toString()));
            postedon.setText(data.get(KEY_CREATEDON).toString());
            // The edit icon opens the add screen with this row's map, which goToClass sends as the
            // data extra.
            ivedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToClass(false, data);
                }
            });
        }
    }

}
