/*
 * Shows the logged-in patient's ask-a-doctor queries in a list, with an empty-state icon, text and
 * an "Ask a doctor" link. After onViewCreated binds the views, onActivityCreated calls getQueries,
 * which starts the spinner and posts the patient id to the queries service. The result comes back
 * through onResponse or onFailure, which switch to the main thread with runOnUiThread before
 * touching any view. arrayQuestions is the list shared between the parsed response, the adapter
 * and the row holder, which read entries by the KEY_ constants. Both the toolbar menu item and the
 * link open the ask screen.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyAskadoctorQueries_Fragment extends Fragment implements okConnection, InternetInterface {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One map per query; each load replaces this list rather than adding to it.
     */
    ArrayList<HashMap<String, Object>> arrayQuestions = new ArrayList<>();
    /**
     * BindData and its click handler read the row maps with these keys, so they must match the
     * names in each parsed query entry; their spellings are used as they stand.
     */
    public static String KEY_QID = "QId", KEY_QUERYTYPEID = "QueryTypeId", KEY_ANYALLERGIES = "AnyAllergies", KEY_ANYMEDICATION = "AnyMedication";
    public static String KEY_CREATEDDATE = "CreatedDate", KEY_AGE = "Age", KEY_QUERYDESCRIPTION = "QueryDescryption", KEY_SPECIALIZATIONID = "SpecilazationId", KEY_DOCTORID = "DoctorID";
    public static String KEY_DTCREATE = "dtCreate", KEY_QUERYTYPE = "QueryType", KEY_REPLYSTATUS = "ReplyStatus", KEY_DOCTORNAME = "DoctorName";
    public static String FREEQUERY_KEY_QUERYDESCRITION = "QueryDescryption", FREEQUERY_KEY_POSTEDBY = "PostedBy", FREEQUERY_KEY_DATECREATE = "dtCreate";
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    @Bind(R.id.tvclick)
    TextView tvclick;
    /**
     * Set in onViewCreated; onDetach and onStop check it for null because they can run before any
     * view was made.
     */
    SnackbarSingleton mSnackbarSingleton;
    /**
     * Holds the latest request so onDestroyView can cancel it; each getQueries call replaces it.
     */
    private OkHttpConnectionClass okHttpConnectionClass;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOkConnection = this;
        } catch (Exception ignore) {
        }
    }

    /**
     * this method is used for to dismiss snackbar
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mSnackbarSingleton != null)
            mSnackbarSingleton.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopTracker in onStop, so the "Ask doctor" screen is tracked only while the
        // fragment is started.
        ApplicationTracker.startTracker(getActivity(), "Ask doctor");
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(getActivity());
        if (mSnackbarSingleton != null)
            mSnackbarSingleton.dismiss();
    }

    // Cancels any request still in flight when the view goes (a new view loads again), not when
    // the fragment stops, as nothing reloads a stopped screen on return.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the doctors menu item never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.askdoctordashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The annotated fields stay null until this call, so it must come before any view use
        // below.
        ButterKnife.bind(this, view);
        // Each new view starts with an empty list, dropping rows held by an earlier view.
        arrayQuestions = new ArrayList<>();
        // Start callback initialization.
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        // End of callback initialization.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivnodata.setImageResource(R.mipmap.noqueryicon);
        tvnodata.setText("No queries available");
        tvclick.setText("Ask a doctor");
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MM_Medimarg_MyAskadoctorQueries_AskDoctor.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an ask screen already in the task and closes the
                // activities above it, rather than stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onViewCreated, so getQueries finds swipeRefreshLayout already
        // bound.
        getQueries();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_askdoctor, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_doctors) {
            Intent intent = new Intent(getActivity(), MM_Medimarg_MyAskadoctorQueries_AskDoctor.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on the host activity having a Toolbar with id toolbar1; the title is set again on
        // every resume.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.setTitle(getResources().getString(R.string.askadoctor));
    }

    /**
     * Reads arrayQuestions from the fragment on every call. onResponse sets a new adapter only
     * after assigning the new list, so the count and the items come from the same list.
     */
    public class recyleradapter extends RecyclerView.Adapter<myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.ww_askdoctor_inflater, parent, false);
            myViewHolder bindview = new myViewHolder(view);
            return bindview;
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.BindData(arrayQuestions.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayQuestions.size();
        }
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_freeorpaid)
        TextView tv_freeorpaid;
        @Bind(R.id.tv_question)
        TextView tv_question;
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.tv_viewreply)
        TextView tv_viewreply;
        @Bind(R.id.tv_askedto)
        TextView tv_askedto;
        @Bind(R.id.tv_replystatus)
        TextView tv_replystatus;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each map needs QueryTypeId, ReplyStatus, QueryDescryption and dtCreate, and paid rows
         * also need DoctorName and, when tapped, QId and DoctorID, since every value is read with
         * toString(). Example: QueryTypeId "5" with ReplyStatus "reply given" shows "Paid" and
         * "Asked to" plus the name in bold, and shows the link as "View followups". QueryTypeId
         * "2" with "Reply Not given" shows "Free" and hides both the asked-to line and the link.
         * Matching ignores case.
         */
        public void BindData(final HashMap<String, Object> map) {
            if (map.get(KEY_QUERYTYPEID).toString().equalsIgnoreCase("2")) {
                tv_freeorpaid.setText("Free");
                tv_askedto.setText("");
                tv_askedto.setVisibility(View.GONE);
            } else {
                tv_askedto.setText(Html.fromHtml("Asked to <b>" + map.get(KEY_DOCTORNAME).toString() + "</b>"));
                tv_freeorpaid.setText("Paid");
                tv_askedto.setVisibility(View.VISIBLE);
            }
            tv_replystatus.setText("Reply status  :  " + map.get(KEY_REPLYSTATUS).toString());
            if (map.get(KEY_QUERYTYPEID).toString().equalsIgnoreCase("2")) {
                // Only these two statuses change the link. Any other value leaves its text and
                // visibility as the recycled holder last had them.
                if (map.get(KEY_REPLYSTATUS).toString().equalsIgnoreCase("Reply Not given")) {
                    tv_viewreply.setText("View reply");
                    tv_viewreply.setVisibility(View.GONE);
                } else {
                    if (map.get(KEY_REPLYSTATUS).toString().equalsIgnoreCase("Reply Given")) {
                        tv_viewreply.setVisibility(View.VISIBLE);
                        tv_viewreply.setText("View reply");
                    }
                }

            } else {
                if (map.get(KEY_REPLYSTATUS).toString().equalsIgnoreCase("Reply Not given")) {
                    tv_viewreply.setText("View followups");
                    tv_viewreply.setVisibility(View.GONE);

                } else {
                    if (map.get(KEY_REPLYSTATUS).toString().equalsIgnoreCase("Reply Given")) {
                        tv_viewreply.setVisibility(View.VISIBLE);
                        tv_viewreply.setText("View followups");

                    }
                }
            }
            tv_question.setText(map.get(KEY_QUERYDESCRIPTION).toString());
            tv_date.setText(map.get(KEY_DTCREATE).toString());
            // A new listener on every bind captures this row's map, so a recycled holder opens the
            // row it now shows.
            tv_viewreply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (map.get(KEY_QUERYTYPEID).toString().equalsIgnoreCase("2")) {
                        Intent intent = new Intent(getActivity(), MM_Medimarg_MyAskadoctorQueries_Free.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // HashMap is Serializable, so this uses the Serializable extra and passes
                        // the whole row to the free-query screen. Paid rows below pass only the
                        // query and doctor ids as strings.
                        intent.putExtra("value", map);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(getActivity(), MM_Medimarg_MyAskadoctorQueries_Paid.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("qid", map.get(KEY_QID).toString());
                        intent.putExtra("did", map.get(KEY_DOCTORID).toString());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    public void getQueries() {
        // Posting defers setRefreshing until the view's queue runs it, so the spinner is turned on
        // after the current layout pass rather than during view setup.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        // Request code 1 is handed back to onResponse or onFailure, which this fragment receives
        // as the callback.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_askaquery.asmx/GetAllQueryDetailsByPatientId", params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Nullable
    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message, or a fragment that is no longer attached, drops the failure without
        // touching any view.
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // Pull-to-refresh is switched off after a load ends, so the list reloads only
                    // through refresh() or a new view.
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(tvclick, message);
                }
            });
        }
    }

    private okConnection mOkConnection;

    @SuppressWarnings("ConstantConditions")
    @Override
    @Nullable
    public void onResponse(Response response, int requestcode) {
        // As in onFailure, a null response or a detached fragment is ignored, and the spinner is
        // left as it was.
        if (response != null && getActivity() != null) {
            try {
                // string() reads and consumes the body; a read error lands in the IOException
                // branch.
                JSONObject jobj = new JSONObject(response.body().string());
                // A response without this array throws JSONException and ends in showLoadError. An
                // empty array gives an empty rows list.
                JSONArray jarray = jobj.getJSONArray("GetAllQueryMasterDetails");
                final ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                if (jarray.length() > 0) {
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jobject = jarray.getJSONObject(i);
                        // Builds a new list each time, which replaces the shown list on the main
                        // thread.
                        rows.add(ConvertingJsonData.convertJsonToHashmap(jobject));
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is swapped on the main thread, so the adapter never sees it
                        // change while laying out.
                        arrayQuestions = rows;
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        if (arrayQuestions != null && arrayQuestions.size() > 0) {
                            recyclerview.setAdapter(new recyleradapter());
                            recyclerview.setVisibility(View.VISIBLE);
                        } else
                            recyclerview.setVisibility(View.GONE);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                showLoadError();
            } catch (IOException e) {
                e.printStackTrace();
                showLoadError();
            }
        }
    }

    /**
     * Called only after onResponse has checked getActivity(). It stops the spinner and hides the
     * list without showing a message and, unlike the other paths, leaves pull-to-refresh enabled.
     */
    private void showLoadError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                recyclerview.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void refresh() {
        getQueries();
    }
}
