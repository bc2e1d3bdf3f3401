/*
 * Fetches the list of health package categories from the server, shows it in a RecyclerView and
 * opens a detail screen for the category that is tapped. onCreate and refresh each start the same
 * request and set requestPending. onResponse parses the JSON reply and swaps the rows into al on
 * the UI thread, after which setDataToListView attaches a new myAdapter that reads al directly.
 * onFailure stops the spinner and shows the message in a snackbar. onStop cancels any request and
 * remembers whether one was still unfinished, so onStart can rerun it through refresh.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.mapmylabnew.model.HealthPackages_model;
import com.mm.mapmylabnew.utils.DB_Utils;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_Healthpackages extends AppCompatActivity implements okConnection, InternetInterface {
    Toolbar toolbar;
    Context mContext;
    RecyclerView lv_hplist;
    ArrayList<HealthPackages_model> al;
    private OkHttpConnectionClass okHttpConnectionClass;
    private SwipeRefreshLayout swipeRefreshLayout;
    ImageView ivimage;
    SnackbarSingleton mSnackbarSingleton;
    /**
     * Set true just before each request and false as soon as onResponse or onFailure is entered;
     * it is volatile because it is written in those callbacks and read in onStop.
     */
    private volatile boolean requestPending;
    /**
     * True only between an onStop that cancelled an unfinished request and the next onStart, which
     * clears it and reloads.
     */
    private boolean reloadOnStart;
    //bg color for starting letter circle
    private int[] list3 = {Color.parseColor("#00aba9"), Color.parseColor("#2196F3"),
            Color.parseColor("#6ca632"), Color.parseColor("#efa232"), Color.parseColor("#ff0097"), Color.parseColor("#da532c")};

    @SuppressLint("InlinedApi")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.temp_healthpackages);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setIcon(0);

        al = new ArrayList<>();

        mContext = this;
        CollapsingToolbarLayout collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsing_toolbar.setTitle(getResources().getString(R.string.healthpackages));

        lv_hplist = (RecyclerView) findViewById(R.id.lv_healthpackageslist);
        ivimage = (ImageView) findViewById(R.id.ivimage);
        lv_hplist.setLayoutManager(new LinearLayoutManager(this));
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        //adding swipeRefresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // Posted rather than called directly, so the spinner is turned on from the message queue
        // once the view has been laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_healthpackages.asmx/HealthPackageCategories", null, 1);
        // Marked pending before connecting, so an onStop that comes mid-request schedules a
        // reload.
        requestPending = true;
        okHttpConnectionClass.connectToServer();

    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(this, "Health Packages");
        // Cleared before calling refresh, so each interrupted load is retried only once.
        if (reloadOnStart) {
            reloadOnStart = false;
            refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (okHttpConnectionClass != null) {
            // Read before cancelRequest, so the state at the moment of stopping decides whether
            // onStart reloads.
            reloadOnStart = requestPending;
            okHttpConnectionClass.cancelRequest();
        }
        ApplicationTracker.stopTracker(this);
        if (mSnackbarSingleton != null) {
            mSnackbarSingleton.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //below line to change activity exit animation
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // Cleared on every outcome, even a null message, so a later onStop does not schedule a
        // reload.
        requestPending = false;
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // Pull-to-refresh stays off after a failure until refresh turns it back on.
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(ivimage, message);
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        requestPending = false;
        if (response != null) {
            try {
                // The whole body is read as a string, and a read error goes to the IOException
                // branch. Each category needs both an id string and a name string, or getString
                // throws and the whole load fails.
                JSONObject jobject = new JSONObject(response.body().string());
                JSONArray jarray = jobject.getJSONArray(DB_Utils.KEY_HEALTHPACKAGECATEGORIES);
                final ArrayList<HealthPackages_model> rows = new ArrayList<>();
                // The guard only skips the loop; an empty array still clears al and shows an empty
                // list.
                if (jarray.length() > 0) {
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jchildobject = jarray.getJSONObject(i);
                        // Rows are collected apart and replace the contents of al on the UI
                        // thread, so a refresh does not repeat the categories.
                        rows.add(new HealthPackages_model(jchildobject.getString(DB_Utils.KEY_HPCATEGORYID),
                                jchildobject.getString(DB_Utils.KEY_HEALTHPACKAGENAME)));
                    }
                }
                // al is cleared and refilled here on the UI thread, where the adapter reads it, so
                // the list does not change while rows are being bound.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        al.clear();
                        al.addAll(rows);
                        setDataToListView();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors and read errors both go through the failure path with a fixed
                // message, which stops the spinner and shows the snackbar.
                onFailure("Unable to load health packages", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load health packages", requestcode);
            }
        }
    }

    /**
     * Replaces the adapter instead of notifying the old one, so every load redraws all rows from
     * al. From onResponse's posted runnable it is already on the UI thread, so the block runs at
     * once.
     */
    public void setDataToListView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (al != null) {
                    myAdapter adapter = new myAdapter();
                    lv_hplist.setAdapter(adapter);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }

            }
        });
    }

    /**
     * Keeps no copy of the data; getItemCount and onBindViewHolder read al as it stands.
     */
    public class myAdapter extends RecyclerView.Adapter<viewHolder> {

        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.mm_test_list_inflater, parent, false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            holder.BindData(al.get(position), position);
        }

        @Override
        public int getItemCount() {
            return al.size();
        }
    }

    public class viewHolder extends RecyclerView.ViewHolder {

        TextView tv, tv_startingletter;
        FrameLayout ll;
        ImageView tv_viewdetails;

        public viewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.title);
            tv_startingletter = (TextView) itemView.findViewById(R.id.tv_startingletter);
            tv_viewdetails = (ImageView) itemView.findViewById(R.id.tv_packagedetails_viewdetails);
            ll = (FrameLayout) itemView.findViewById(R.id.ll);

        }

        /**
         * Expects a non-empty package name, because the letter badge takes its first character
         * with substring(0, 1).
         */
        public void BindData(final HealthPackages_model hp, int position) {
            // The row layout must give the badge a GradientDrawable background, or this cast
            // throws ClassCastException.
            GradientDrawable drawable = (GradientDrawable) tv_startingletter.getBackground();
            // Colours cycle through the six entries of list3 by position; for example, position 7
            // gives 7 % 6 = 1, the second colour.
            drawable.setColor(list3[position % list3.length]);
            tv.setText(hp.getHealthPackageName());
            tv_startingletter.setText(hp.getHealthPackageName().substring(0, 1));

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the category id and name as the "id" and "name" extras.
                    // FLAG_ACTIVITY_CLEAR_TOP means that if the target activity is already in the
                    // task, the activities above it are closed.
                    Intent intent = new Intent(MM_Medimarg_Healthpackages.this, MM_TestAndDiseaseDiagnosticcenterHealthPackages.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", hp.getHealthPackageId());
                    intent.putExtra("name", hp.getHealthPackageName());
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
        }
    }

    @Override
    public void refresh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_healthpackages.asmx/HealthPackageCategories", null, 1);
        requestPending = true;
        okHttpConnectionClass.connectToServer();
    }
}
