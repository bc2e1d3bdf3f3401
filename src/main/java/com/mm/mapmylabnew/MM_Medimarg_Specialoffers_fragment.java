/*
 * Shows a pull-to-refresh list of special offers from the ws_offers service, where each offer is
 * either a lab test or a health package. getDataFromServer starts the spinner and sends the
 * request through OkHttpConnectionClass with this fragment as the callback. onResponse parses the
 * JSON array into string maps held in specialArrays, and setDataToRecyclerView then runs on the UI
 * thread to stop the spinner and attach recyclerAdapter, whose holders read those maps.
 * requestPending and restartOnStart link onStop to onStart, so a request cut off by stopping is
 * sent again when the fragment restarts. Tapping Book now opens MM_Medimarg_SpecialOffersActivity
 * for the chosen item.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_Specialoffers_fragment extends Fragment implements okConnection {

    /**
     * Each key is both the JSON field name read from the server and the key in the per-offer map,
     * so renaming one changes what is parsed.
     */
    private static String TESTID = "TestID";
    private static String TESTNAME = "TestName";
    private static String MOBILEIMAGE = "MobileImage";
    private static String SPECIALOFFERSIMAGE = "SpecialOfferImage";
    private static String HEALTHPACKAGEID = "HealthPackageID";
    private static String HEALTHPACKAGENAME = "HealthPackageName";

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One map per offer, in server order; the adapter reads this same list for both its count and
     * its rows.
     */
    ArrayList<HashMap<String, String>> specialArrays;

    private OkHttpConnectionClass okHttpConnectionClass;

    /**
     * Set when a request is sent and cleared by either callback; volatile because the callbacks
     * run on OkHttp's worker thread while onStop reads the flag on the main thread.
     */
    private volatile boolean requestPending;
    /**
     * Set only by onStop when it cancels a pending request, and consumed by the next onStart.
     */
    private boolean restartOnStart;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mm_medimarg_specialoffers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound before the layout manager is set; a RecyclerView with no layout
        // manager lays out no rows.
        ButterKnife.bind(this, view);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created after the views are bound in onViewCreated, and the first fetch
        // starts straight away.
        specialArrays = new ArrayList<HashMap<String, String>>();
        getDataFromServer();
    }

    /**
     * this method get Special Offers data in the form of json object from server.
     */
    public void getDataFromServer() {
        swipeRefreshLayout.setEnabled(true);
        // setRefreshing is queued on the view with post rather than called directly, so it runs
        // when the UI thread reaches that runnable.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A null map and no body make OkHttpConnectionClass send a GET to this path, and request
        // code 1 is passed back unchanged to both callbacks.
        okHttpConnectionClass = new OkHttpConnectionClass(getActivity(), "ws_offers.asmx/GetOfferTestandHealthpackageWithImages",
                null, 1, this);
        // The flags are set before connectToServer so that an onStop arriving during the request
        // finds it pending and cancels it.
        requestPending = true;
        restartOnStart = false;
        okHttpConnectionClass.connectToServer();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes the title into the host activity's toolbar1, so the host layout must contain that
        // view.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.setTitle(getResources().getString(R.string.specialoffers));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reissues the fetch only when onStop cancelled one; a normal start after a finished load
        // does nothing.
        if (restartOnStart) {
            restartOnStart = false;
            getDataFromServer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Example: leaving the screen mid-load cancels the call and sets restartOnStart, and
        // coming back makes onStart call getDataFromServer again.
        if (okHttpConnectionClass != null && requestPending) {
            okHttpConnectionClass.cancelRequest();
            restartOnStart = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public void onFailure(final String message, int requestcode) {
        // Reached from OkHttp's worker thread or from the catch blocks in onResponse, so view
        // changes are posted to the UI thread; they are skipped when the fragment has no activity.
        requestPending = false;
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Disabling the layout turns off the pull gesture as well as the spinner; the
                    // message then appears in a snackbar anchored to it.
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                    SnackbarView.showSnackbar(swipeRefreshLayout, message);

                }
            });
        }

    }

    @Nullable
    @Override
    public void onResponse(com.squareup.okhttp.Response response, int requestcode) {
        requestPending = false;
        // A response that arrives after the fragment has lost its activity is ignored.
        if (response != null && getActivity() != null) {
            JSONObject jobject;
            try {
                // body().string() reads the whole body and can throw IOException, which is handled
                // below along with malformed JSON.
                jobject = new JSONObject(response.body().string());
                JSONArray jarray = jobject.getJSONArray("GetOfferTestandHealthpackageWithImages");
                int jarraylenght = jarray.length();
                // Example: an array of three offers adds three maps; an empty array adds none but
                // still runs the view update below.
                if (jarraylenght > 0) {
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jchildobject = jarray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // getString throws if any of the six fields is absent, which abandons the
                        // whole parse.
                        map.put(TESTID, jchildobject.getString(TESTID));
                        map.put(TESTNAME, jchildobject.getString(TESTNAME));
                        map.put(MOBILEIMAGE, jchildobject.getString(MOBILEIMAGE));
                        map.put(SPECIALOFFERSIMAGE, jchildobject.getString(SPECIALOFFERSIMAGE));
                        map.put(HEALTHPACKAGEID, jchildobject.getString(HEALTHPACKAGEID));
                        map.put(HEALTHPACKAGENAME, jchildobject.getString(HEALTHPACKAGENAME));
                        specialArrays.add(map);
                    }
                }
                // Parsing stays on the worker thread; only the view update is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDataToRecyclerView();
                    }
                });
            } catch (JSONException e) {
                // Parse errors and read errors both end in onFailure with a fixed message, which
                // also clears requestPending.
                onFailure("Unable to load offers.", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load offers.", requestcode);
            }

        }

    }

    /**
     * this method sets data to recyclerview.
     */
    public void setDataToRecyclerView() {
        // Disabling the layout after a load stops pull-to-refresh, so a new fetch happens only
        // through getDataFromServer.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);
        // With no offers the list is hidden; otherwise a new adapter is attached each time this
        // runs.
        if (specialArrays != null && specialArrays.size() > 0) {
            recyclerview.setAdapter(new recyclerAdapter());
            recyclerview.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * this class sets adapter to the recyclerview.
     */
    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates specialoffersinflatertwo through the activity's inflater, sized by
            // the parent but not attached to it.
            return new myViewHolder(getActivity().getLayoutInflater().inflate(R.layout.specialoffersinflatertwo, parent, false));
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // The position indexes straight into specialArrays, the same list getItemCount sizes,
            // so rows and count stay in step.
            holder.BindData(specialArrays.get(position));
        }

        @Override
        public int getItemCount() {
            return specialArrays.size();
        }
    }

    /**
     * this class holds reference of views.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cardview)
        CardView cardview;
        @Bind(R.id.tvname)
        TextView tvname;
        @Bind(R.id.tvpackage)
        TextView tvpackage;
        @Bind(R.id.booknow)
        TextView booknow;
        @Bind(R.id.iv)
        ImageView iv;

        public myViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills the five annotated view fields once for each
            // inflated row.
            ButterKnife.bind(this, itemView);
        }

        /**
         * this method binds data to views.
         *
         * @param specialOffersModel
         */
        public void BindData(final HashMap<String, String> specialOffersModel) {
            // The image URL is Constants.doctor_imageurl followed by the offer's MobileImage
            // value, and a failed load shows no_image_icon.
            Picasso.with(getActivity()).load(Constants.doctor_imageurl + specialOffersModel.get(MOBILEIMAGE)).
                    error(R.drawable.no_image_icon).into(iv);
            // A TestID of "0" marks a health package: TestID "0" shows HealthPackageName, while
            // TestID "45" shows TestName.
            if (!specialOffersModel.get(TESTID).equalsIgnoreCase("0")) {
                tvpackage.setText(specialOffersModel.get(TESTNAME));
            } else {
                tvpackage.setText(specialOffersModel.get(HEALTHPACKAGENAME));
            }
            // A new listener is set on every bind because holders are reused for different rows.
            booknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MM_Medimarg_SpecialOffersActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of
                    // the target in this task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Example: TestID "0" with HealthPackageID "12" sends type "healthpackage" and
                    // id "12"; TestID "45" sends type "test" and id "45".
                    intent.putExtra("type", specialOffersModel.get(TESTID).equalsIgnoreCase("0") ? "healthpackage" : "test");
                    intent.putExtra("id", specialOffersModel.get(TESTID).equalsIgnoreCase("0") ? specialOffersModel.get(HEALTHPACKAGEID) : specialOffersModel.get(TESTID));
                    startActivity(intent);
                }
            });
        }
    }
}
