/*
 * Lists emergency service categories fetched from a web service and opens a details screen when
 * one is tapped. getDataFromServer shows the spinner, resets the shared arraylist and starts the
 * request. onResponse turns the Table array into one map per category, then on the UI thread stops
 * the spinner and attaches the adapter. Read or parse errors go to onFailure, which stops the
 * spinner and toasts. The adapter and holder read the same arraylist that onResponse fills.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_EmergencyServices extends AppCompatActivity implements okConnection {

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.toolbar1)
    Toolbar toolbar1;
    /**
     * Rows keyed EmergencyTypeID, EmergencyType and url; recreated on each load and read by the
     * adapter by position.
     */
    ArrayList<HashMap<String, String>> arraylist;
    private OkHttpConnectionClass okHttpConnectionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_medimarg_emergencyservices);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.emergencyservices));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        getDataFromServer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button; the event still goes on to super,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDataFromServer() {
        // Posting queues the spinner start on the view's message queue, so it runs once the view
        // is attached rather than in the middle of onCreate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // The list must exist before the request starts, since onResponse appends to it.
        arraylist = new ArrayList<>();

        // Request code 1; the activity passed first is itself an okConnection.
        okHttpConnectionClass  = new OkHttpConnectionClass(this, "ws_emergencyservice.asmx/EmergencyServicesType", null, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message shows nothing and leaves the spinner running.
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // Disabling the layout turns off the pull-to-refresh gesture on this screen.
                    swipeRefreshLayout.setEnabled(false);
                    Toast.makeText(MM_Medimarg_EmergencyServices.this, message, Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        if (response != null) {
            try {
                // getString throws JSONException on a missing key; rows added before the bad entry
                // stay in the list, but the UI update below is skipped.
                JSONObject jobject = new JSONObject(response.body().string());
                JSONArray jsonarray = jobject.getJSONArray("Table");
                // Example: a Table of three objects adds three maps; an empty Table adds none, and
                // setDataToRecyclerView then hides the list.
                if (jsonarray.length() > 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jchildobject = jsonarray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("EmergencyTypeID", jchildobject.getString("EmergencyTypeID"));
                        map.put("EmergencyType", jchildobject.getString("EmergencyType"));
                        map.put("url", jchildobject.getString("URL"));
                        arraylist.add(map);
                    }
                }

                // View changes must run on the main thread, so the spinner update and adapter
                // setup are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        setDataToRecyclerView();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("Unable to load emergency services", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load emergency services", requestcode);
            }
        }
    }

    private void setDataToRecyclerView() {
        // A fresh adapter is attached on each call; with no rows the list is hidden rather than
        // shown empty.
        if (arraylist != null && arraylist.size() > 0) {
            recyclerview.setVisibility(View.VISIBLE);
            recyclerview.setAdapter(new mrecycleradapter());
        } else {
            recyclerview.setVisibility(View.GONE);
        }
    }

    private class mrecycleradapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.inflate_emergencyservice, parent, false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.BindData(arraylist.get(position));
        }

        @Override
        public int getItemCount() {
            return arraylist.size();
        }
    }

    /**
     * Inner, not static, so it can use the activity as Picasso's context and to start the details
     * screen.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv)
        TextView tvcategoryname;
        @Bind(R.id.ivimage)
        ImageView ivimage;
        @Bind(R.id.fl)
        FrameLayout fl;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void BindData(final HashMap<String, String> map) {
            tvcategoryname.setText(map.get("EmergencyType"));
            // Picasso loads the image asynchronously; if loading fails, no_image_icon is shown
            // instead.
            Picasso.with(MM_Medimarg_EmergencyServices.this).load(map.get("url")).error(R.drawable.no_image_icon).into(ivimage);

            // A new listener is set on every bind, so a recycled holder always opens the row it
            // currently shows.
            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MM_Medimarg_EmergencyServices.this, MM_Medimarg_EmergencyServiceDetails.class);
                    // If a details screen already sits in the task, CLEAR_TOP closes the
                    // activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", map.get("EmergencyTypeID"));
                    intent.putExtra("name", map.get("EmergencyType"));
                    startActivity(intent);
                }
            });
        }
    }
}
