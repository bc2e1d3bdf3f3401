/*
 * Shows the logged-in patient's appointments in a list. Once the activity exists it requests them
 * for the stored patient ID. The reply is parsed into MyTests_Model items on the callback thread,
 * then copied on the UI thread into arraylist (the full set) and arraylistfilter (the subset the
 * adapter reads). The two menu items narrow arraylistfilter by item type, and refresh repeats the
 * fetch. Each row shows the test or package name, status and an action label that opens a detail
 * screen for "Reports" or "Change". The spinner is started by each fetch and stopped by both the
 * response and the failure path.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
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

import com.mm.mapmylabnew.model.MyTests_Model;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.DB_Utils;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyTestsFragment extends Fragment implements okConnection, InternetInterface {

    @Bind(R.id.recylerview)
    RecyclerView recylerview;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    @Bind(R.id.tvclick)
    TextView tvclick;
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * The full last download. It is created in onViewCreated, which runs before any fetch starts,
     * so the response code can clear and refill it without a null check.
     */
    ArrayList<MyTests_Model> arraylist;
    /**
     * The subset the adapter actually displays. Both loading and filtering rewrite it in place, so
     * the adapter keeps the same list object.
     */
    ArrayList<MyTests_Model> arraylistfilter;
    /**
     * Created only when a load yields items. It stays null until then, and it is replaced by a new
     * adapter on each such load.
     */
    private recylerAdapter mRecylerAdapter;
    /**
     * Shared message helper, dismissed in both onStop and onDetach so no message outlives the
     * screen.
     */
    SnackbarSingleton msnackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the filter menu never
        // appears.
        setHasOptionsMenu(true);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (msnackbar != null) {
            msnackbar.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mm_tests, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any of the bound fields below are used; until then they are null.
        ButterKnife.bind(this, view);

        // Fresh lists for each new view, so a recreated view starts empty until its own fetch
        // returns.
        arraylist = new ArrayList<>();
        arraylistfilter = new ArrayList<>();

        // The helper is attached to this fragment here, before any request can report a failure
        // through it.
        msnackbar = SnackbarSingleton.getInstance();
        msnackbar.init(this);

        recylerview.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Empty-state image and texts for the bound views; the button opens
        // MM_Medimarg_DiagnosticTests.
        ivnodata.setImageResource(R.mipmap.noappointmenticon);
        tvnodata.setText("No appointments available");
        tvclick.setText("Book test");

        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), MM_Medimarg_DiagnosticTests.class);
                // If that activity is already in the task, the activities above it are closed and
                // it is reused instead of a second copy being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The fetch starts here rather than in onCreate because getMyAppointments uses
        // swipeRefreshLayout, which exists only once the view is bound.
        getMyAppointments();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopTracker in onStop, so tracking spans exactly the visible period.
        ApplicationTracker.startTracker(getActivity(), "My Tests");

    }

    @Override
    public void onResume() {
        super.onResume();
        ((Toolbar) getActivity().findViewById(R.id.toolbar1)).setTitle("My appointments");

    }


    @Override
    public void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(getActivity());

        if (msnackbar != null) {
            msnackbar.dismiss();
        }
    }

    // Cancels any fetch still in flight when the view goes (a new view loads again), not when the
    // fragment stops, as nothing reloads a stopped screen on return.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filterappointments, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each choice rebuilds the filtered list from the full list, so switching between packages
        // and tests never narrows an already narrowed list.
        if (item.getItemId() == R.id.menu_healthpackages) {
            filterAppointments("Package");
        } else if (item.getItemId() == R.id.menu_tests) {
            filterAppointments("Test");
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches item types ignoring case. For example, with types "Test", "package" and "Test" and
     * type "Package", arraylistfilter ends with one item. When the full list is empty it returns
     * without touching the views.
     */
    public void filterAppointments(String type){

        if(arraylist!=null&&arraylist.size()>0){
            arraylistfilter.clear();
            for (MyTests_Model items :arraylist){
                // getitemtype comes from optString when parsed, so for a missing key it is an
                // empty string, not null, and simply fails to match.
                if(items.getitemtype().equalsIgnoreCase(type)){
                    arraylistfilter.add(items);
                }
            }
        }else{
            return;
        }

        //checking the list has data
        if (arraylistfilter.size() > 0) {
            // The adapter reads arraylistfilter directly, so this notify redraws the new subset.
            // When nothing matches, the list is only hidden and the adapter is not notified.
            mRecylerAdapter.notifyDataSetChanged();
            recylerview.setVisibility(View.VISIBLE);
        }else{
            recylerview.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public Date convertDateTime(String da) {
        // "MMM" is the month name and "dd" the day of the month in SimpleDateFormat. An
        // unparsable input logs the error and returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
        // Stays null when parsing fails, so callers must handle a null date.
        Date date = null;
        try {
            date = sdf.parse(da);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Nullable
    @Override
    public void onFailure(final String message, int requestcode) {

        // A detached fragment has no activity, so the failure is dropped rather than shown on a
        // gone screen.
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    swipeRefreshLayout.setRefreshing(false);
                    // Disabling after stopping turns off the pull gesture. The spinner shows again
                    // only through getMyAppointments, for example via refresh.
                    swipeRefreshLayout.setEnabled(false);

                    // tvclick serves as the anchor view the message is shown against.
                    msnackbar.showErrorMessage(tvclick, message);

                }
            });
        }


    }

    @Nullable
    @Override
    public void onResponse(Response response, int requestcode) {

        if (response != null && getActivity() != null) {
            try {
                // Only request code 1, the one getMyAppointments sends, is handled; replies with
                // other codes are ignored.
                if (requestcode == 1) {

                    // Reads the whole body on the callback thread. A read error goes to the
                    // IOException branch and then to onFailure.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // getJSONArray throws when the key is missing or not an array, which lands in
                    // the JSONException branch and shows the failure message.
                    JSONArray jsonArray = jsonObject.getJSONArray("TransactionDetailsbyPatientID");

                    // Parsed into a local list so the shared lists are only changed on the UI
                    // thread inside the runnable below.
                    final ArrayList<MyTests_Model> parsed = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject jchildobject = jsonArray.getJSONObject(i);

                            // optString gives an empty string for a missing key. The two dates
                            // pass through Constants.dateConverter here and are converted again
                            // for display in BindData.
                            parsed.add(new MyTests_Model(jchildobject.optString(DB_Utils.TESTS_TRANSACTIONDETAILID),
                                    jchildobject.optString(DB_Utils.TESTS_TRANSACTIONID), jchildobject.optString(DB_Utils.TESTS_DCID),
                                    jchildobject.optString(DB_Utils.TESTS_TESTID), jchildobject.optString(DB_Utils.TESTS_PRICE),
                                    Constants.dateConverter(jchildobject.optString(DB_Utils.TESTS_DEADLINEDATE)),
                                    jchildobject.optString(DB_Utils.TESTS_DISCOUNT), jchildobject.optString(DB_Utils.TESTS_HEALTHPACKAGEID),
                                    jchildobject.optString(DB_Utils.TESTS_ITEMTYPEID), jchildobject.optString(DB_Utils.TESTS_PATIENTID),
                                    jchildobject.optString(DB_Utils.TESTS_TESTFOR), jchildobject.optString("TextStatus"),
                                    Constants.dateConverter(jchildobject.optString(DB_Utils.TESTS_TRANSACTIONDATE)),
                                    jchildobject.optString(DB_Utils.TESTS_DCNAME), jchildobject.optString(DB_Utils.TESTS_MOBILELOGOURL),
                                    jchildobject.optString(DB_Utils.TESTS_ADDRESS1), jchildobject.optString(DB_Utils.TESTS_TESTNAME),
                                    jchildobject.optString(DB_Utils.TESTS_HEALTHPACKAGENAME), jchildobject.optString(DB_Utils.TESTS_ITEMTYPE), jchildobject.optString(DB_Utils.TESTS_BUTTONSTATUS)));
                        }
                    }

                    // Views and the shared lists may only be changed on the UI thread, so all list
                    // updates happen inside this runnable.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);


                            // An empty reply leaves the previous full list in place. On the first
                            // load that list is empty, so the check below hides the recycler view.
                            if (parsed.size() > 0) {
                                arraylist.clear();
                                arraylist.addAll(parsed);
                            }
                            // Refilling arraylistfilter with every item drops any menu filter
                            // chosen before this load.
                            if (arraylist != null && arraylist.size() > 0) {
                                arraylistfilter.clear();
                                arraylistfilter.addAll(arraylist);
                            } else {
                                recylerview.setVisibility(View.GONE);
                                return;
                            }

                            //checking the list has data
                            if (arraylistfilter.size() > 0) {
                                //creating the adapter
                                mRecylerAdapter = new recylerAdapter();

                                //attaching the adapter to the recyclerview
                                recylerview.setAdapter(mRecylerAdapter);
                                // A new adapter is set on each non-empty load, so rows are rebuilt
                                // from scratch rather than diffed.
                                recylerview.setVisibility(View.VISIBLE);
                            } else {
                                recylerview.setVisibility(View.GONE);

                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    // onFailure posts its own work to the UI thread, so it can be called directly
                    // from this callback thread.
                    onFailure("Unable to load appointments", requestcode);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    onFailure("Unable to load appointments", requestcode);
                }
            } catch (Exception e){

            }


        }

    }

    @Override
    public void refresh() {


        // Reloads in the same way as the first load, replacing the lists when the reply has items.
        getMyAppointments();
    }

    /**
     * Shows the spinner through post() so it appears even before the layout is measured, then
     * starts request code 1 for the stored patient ID. The connection is kept so onDestroyView can
     * cancel it.
     */
    public void getMyAppointments() {
        // show the refresh indicator
        swipeRefreshLayout.post(new Runnable() {


            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The patient ID comes from the saved login preferences for the current activity.
        params.put("PatientID", LoginPreferences.getPatientid(getActivity()));
        // Request code 1 is what onResponse checks for. The connection is stored before it starts
        // so onDestroyView can cancel it.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_mytest.asmx/GetTransactionDetailsbyPatientID", params, 1, this);
        okHttpConnectionClass.connectToServer();
    }




    public class recylerAdapter extends RecyclerView.Adapter<myViewHolder> {


        @Override
        public myViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Passing the parent with false gives the row correct layout parameters while leaving
            // the adding of the view to RecyclerView.
            View layout = getActivity().getLayoutInflater().inflate(R.layout.mm_mytest_inflater, viewGroup, false);
            return new myViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(myViewHolder myViewHolder, int position) {
            // Positions index arraylistfilter, not arraylist, so the count and items always come
            // from the filtered list.
            myViewHolder.BindData(arraylistfilter.get(position));
        }

        @Override
        public int getItemCount() {
            return arraylistfilter.size();
        }
    }


    /**
     * View holder for a single appointment row.
     */


    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_testorpackage)
        TextView tv_testpackage;
        @Bind(R.id.tv_testfor)
        TextView tv_testfor;
        @Bind(R.id.tv_dcname)
        TextView tv_dcname;
        @Bind(R.id.tv_validtill)
        TextView tv_validtill;
        @Bind(R.id.tv_status)
        TextView tv_status;
        @Bind(R.id.tv_change)
        TextView tv_change;
        @Bind(R.id.tv_type)
        TextView tv_type;
        public myViewHolder(View itemView) {
            super(itemView);
            // Binds this holder's fields to views inside the row, once per inflated row rather
            // than on each bind.
            ButterKnife.bind(this,itemView);
        }

        public void BindData(final MyTests_Model myTests_model) {


            // Falls back to the package name when the test name is empty or the text "null", which
            // optString can yield for a JSON null value.
            if(!myTests_model.gettestname().equals("null")&&!myTests_model.gettestname().isEmpty()){
                tv_testpackage.setText(myTests_model.gettestname());
            }else{
                tv_testpackage.setText(myTests_model.gethealthpackagename());
            }
            // fromHtml lets markup in the test-for value render instead of showing as raw text.
            tv_testfor.setText(Html.fromHtml("Test for: "+myTests_model.gettestfor()));
            // The transaction date, already converted when parsed, is reformatted for display
            // under the valid-till view.
            tv_validtill.setText(Constants.dateConvertertomonthdateyear(myTests_model.gettransactiondate()));
            tv_dcname.setText(myTests_model.getdcname());
            tv_type.setText(myTests_model.getitemtype());
            // An empty status shows a dash placeholder instead of a bare label.
            if(!myTests_model.getstatus().isEmpty()){
                tv_status.setText("Status : "+ myTests_model.getstatus());
            }else{
                tv_status.setText("Status : ---");
            }

            // The placeholder is only displayed; the click check below reads the model's own
            // value, so an empty button status never opens anything.
            if(!myTests_model.getbuttonstatus().isEmpty()){
                tv_change.setText(myTests_model.getbuttonstatus());
            }else{
                tv_change.setText("----");
            }

            // A new listener is set on every bind and replaces the old one, so a recycled row
            // always acts on the item now bound to it.
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only "Reports" or "Change" in any letter case opens the detail screen; any
                    // other status makes the tap do nothing.
                    if (myTests_model.getbuttonstatus().equalsIgnoreCase("Reports")||myTests_model.getbuttonstatus().equalsIgnoreCase("Change")){
                        Intent detailed = new Intent(getActivity(), MM_Medimarg_MyTestFragment_DetailsActivity.class);
                        detailed.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // These five extras are the item's detail ID, test ID, deadline date,
                        // centre ID and test-for value, each read from the model under the key
                        // shown.
                        detailed.putExtra("tid", myTests_model.gettransactiondetailid());
                        detailed.putExtra("ttestid", myTests_model.gettestid());
                        detailed.putExtra("deadlinedate", myTests_model.getdeadlinedate());
                        detailed.putExtra("dcid", myTests_model.getdcid());
                        detailed.putExtra("testfor", myTests_model.gettestfor());
                        startActivity(detailed);
                        // Replaces the default transition with the slide animations right after
                        // the new activity starts.
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                }
            });


        }
    }



}
