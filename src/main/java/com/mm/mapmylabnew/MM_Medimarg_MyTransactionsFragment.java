/*
 * Shows the logged-in patient's payment transactions in a scrolling list, fetched from a web
 * service with the stored patient id as its only parameter. Once the activity is ready the
 * fragment shows the refresh spinner and starts the request, and refresh() repeats it. The request
 * object calls back onResponse or onFailure, and each hands its view work to the UI thread through
 * runOnUiThread. Parsed rows land in transactionArray, which the adapter reads by position. Each
 * row's holder then picks its receipt label and click action from the row's Receipt and Status
 * values.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.model.TrasnactionsModel;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as the callback target of its own requests, and refresh() overrides
 * an interface method so a holder of the interface can reload it.
 */
public class MM_Medimarg_MyTransactionsFragment extends Fragment implements okConnection, InternetInterface {
    /**
     * Shared instance, initialised with this fragment in onViewCreated and dismissed in both
     * onStop and onDetach so a message does not outlive the screen.
     */
    SnackbarSingleton mSnackbarSingleton;
    /**
     * Replaced on the UI thread with the rows of each successful response, so a second load
     * (refresh) does not keep the earlier rows.
     */
    ArrayList<TrasnactionsModel> transactionArray;
    /**
     * Null until onViewCreated binds it; onActivityCreated runs after that and can use these
     * fields.
     */
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled once in onViewCreated with a fixed picture and text; nothing here toggles it, only
     * the list's own visibility changes.
     */
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    /**
     * Hidden at setup and never shown again in this class.
     */
    @Bind(R.id.tvclick)
    TextView tvclick;
    /**
     * Holds the latest request so onDestroyView can cancel it. Each load replaces it, so only the
     * newest request can be cancelled.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    private okConnection mokConnection;

    @Override
    public void onDetach() {
        super.onDetach();
        if (mSnackbarSingleton != null) {
            mSnackbarSingleton.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopTracker in onStop, so tracking under the name Transaction covers each
        // visible period.
        ApplicationTracker.startTracker(getActivity(), "Transaction");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than once, so the host's shared toolbar gets this title back each
        // time the fragment returns to the front.
        Toolbar mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        mToolbar.setTitle("My transactions");
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(getActivity());
        if (mSnackbarSingleton != null) {
            mSnackbarSingleton.dismiss();
        }
    }

    // Cancelled when the view goes (a new view loads again), not when the fragment stops, as
    // nothing reloads a stopped screen on return.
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

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View rootview = inflater.inflate(R.layout.mytransactions, container, false);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every following line uses the bound fields.
        ButterKnife.bind(this, view);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new empty list for each view, so a recreated view does not start with the old view's
        // rows.
        transactionArray = new ArrayList<>();
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        ivnodata.setImageResource(R.mipmap.noappointmenticon);
        tvnodata.setText("No transactions available");
        tvclick.setVisibility(View.GONE);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the view's queue so the spinner is switched on from the UI thread after the
        // current setup pass, not in the middle of it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        // The request carries one parameter, PatientID, read from the stored login; request code 1
        // comes back unchanged in both callbacks.
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        // Kept in the field before connecting so onDestroyView can cancel it if the view goes
        // first.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_mytransaction.asmx/GetMyTransactionsByPatientID",
                params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mokConnection = (okConnection) activity;
        } catch (Exception ex) {

        }
    }

    /**
     * Repeats the initial load exactly; both callbacks switch off the swipe gesture, so this is
     * the only way to load again.
     */
    @Override
    public void refresh() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_mytransaction.asmx/GetMyTransactionsByPatientID",
                params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, final int requestcode) {
        // A null message, or a fragment no longer attached to an activity, makes this do nothing,
        // and the spinner keeps its current state.
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // Disabling the swipe gesture after each answer leaves refresh() as the only
                    // way to reload.
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(getView(), message);
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // A null response or a detached fragment drops the answer without touching any view.
        if (response != null && getActivity() != null) {
            try {
                // An OkHttp response body can be read once, so the whole text is read here in one
                // call.
                JSONObject jobject = new JSONObject(response.body().string());
                // Every row must have all eight keys as strings; one missing key throws
                // JSONException, which skips the rest of the rows and is reported as a failure.
                JSONArray jarray = jobject.getJSONArray("MyTransactionsByPatientID");
                // Rows collect in a local list and are copied into transactionArray only inside
                // the UI runnable, so the adapter never sees a half-filled list.
                final ArrayList<TrasnactionsModel> rows = new ArrayList<>();
                // An empty array skips the loop and yields no rows, which hides the list below.
                if (jarray.length() > 0) {
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jchildobject = jarray.getJSONObject(i);
                        rows.add(new TrasnactionsModel(jchildobject.getString("TransactionID"),
                                jchildobject.getString("TransactionDate"), jchildobject.getString("TotalAmount"),
                                jchildobject.getString("TotalDiscount"), jchildobject.getString("PaidAmount"),
                                jchildobject.getString("Status"), jchildobject.getString("TransactionDateForDates"),
                                jchildobject.getString("Receipt")));
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        // Clearing before adding replaces the rows: a first answer of 3 rows
                        // followed by a refresh with 2 leaves 2, not 5.
                        transactionArray.clear();
                        transactionArray.addAll(rows);
                        if (transactionArray != null && transactionArray.size() > 0) {
                            recyclerview.setVisibility(View.VISIBLE);
                            // A new adapter reads transactionArray directly, so it shows the new
                            // rows without a notify call.
                            recyclerview.setAdapter(new recycleradapter());
                        } else {
                            recyclerview.setVisibility(View.GONE);
                        }

                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
                // Parse and read errors both take the failure path with a fixed message, which
                // stops the spinner and shows the message in a snackbar.
                onFailure("Unable to load transactions", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load transactions", requestcode);
            }
        }
    }

    /**
     * Holds no rows of its own; the count and each row come straight from the fragment's
     * transactionArray.
     */
    public class recycleradapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches row views itself.
            View view = getActivity().getLayoutInflater().inflate(R.layout.mytransactions_inflater, parent, false);
            myViewHolder holder = new myViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Position is always below getItemCount, which is the list's size.
            TrasnactionsModel transactions = transactionArray.get(position);
            holder.BindData(transactions);

        }

        @Override
        public int getItemCount() {
            return transactionArray.size();
        }
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_transactionid)
        TextView tv_transactionid;
        @Bind(R.id.tv_transactiondate)
        TextView tv_transactiondate;
        @Bind(R.id.tv_actualamount)
        TextView tv_actualamount;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.tv_paidamount)
        TextView tv_paidamount;
        @Bind(R.id.tv_status)
        TextView tv_status;
        @Bind(R.id.tv_viewrecipet)
        TextView tv_viewrecipet;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The amounts go in exactly as received, while id, date and status get a fixed text
         * prefix.
         */
        public void BindData(final TrasnactionsModel trasnactionsModel) {
            tv_transactionid.setText("Transaction id: " + trasnactionsModel.getTransactionID());
            tv_transactiondate.setText("Transaction date: " + trasnactionsModel.getTransactionDate());
            tv_actualamount.setText(trasnactionsModel.getTotalAmount());
            tv_discount.setText(trasnactionsModel.getTotalDiscount());
            tv_paidamount.setText(trasnactionsModel.getPaidAmount());
            tv_status.setText("Status: " + trasnactionsModel.getStatus());
            // Receipt "VIEW" or "view" gives a clickable View Reciept label, and any other value
            // gives Pending with no listener. Holders are reused, so both branches set visibility
            // and listener, and a recycled row never keeps an earlier row's click.
            if (trasnactionsModel.getReceipt().equalsIgnoreCase("view")) {
                tv_viewrecipet.setVisibility(View.VISIBLE);
                tv_viewrecipet.setText("View Reciept");
                tv_viewrecipet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MM_MyTransactions_Reciept.class);
                        // CLEAR_TOP closes activities above an existing receipt screen in the task
                        // instead of stacking another; the patient and transaction ids go along as
                        // extras pid and tid.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("pid", LoginPreferences.getPatientid(getActivity()));
                        intent.putExtra("tid", trasnactionsModel.getTransactionID());
                        startActivity(intent);
                        // Must follow startActivity so the slide animations replace the default
                        // transition.
                        getActivity().overridePendingTransition(R.anim.slideinup, R.anim.slideoutup);
                    }
                });

            } else {
                tv_viewrecipet.setVisibility(View.VISIBLE);
                tv_viewrecipet.setText("Pending");
                tv_viewrecipet.setOnClickListener(null);
            }

            // Checked last, so a Cancelled status hides the label even when Receipt is view; this
            // match is case-sensitive, unlike the Receipt check. Both branches above set the label
            // visible first, so a recycled row does not stay hidden.
            if (trasnactionsModel.getStatus().equals("Cancelled"))
                tv_viewrecipet.setVisibility(View.GONE);
        }
    }
}
