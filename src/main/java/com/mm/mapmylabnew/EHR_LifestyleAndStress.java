/*
 * Lists the patient's lifestyle-and-stress records and opens the screens that add or show them.
 * Each resume and each refresh call starts a request carrying the stored patient id, token and
 * relation id; onResponse parses the reply and, on the UI thread, swaps the rows into arraymap,
 * which recyclerAdapter and myViewHolder read directly. A row's view text opens the pager screen
 * with the whole list and that row's position, while the floating button and the add text both
 * open the add screen. The refresh spinner is switched on before each request and off once a reply
 * is parsed or a failure is reported, and onStop cancels the request still held.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class EHR_LifestyleAndStress extends AppCompatActivity implements okConnection, InternetInterface {
    @Bind(R.id.toolbar1)
    Toolbar mtoolbar;
    @Bind(R.id.recyclerView)
    RecyclerView recylerviewNodata;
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
    SnackbarSingleton mSnackbarSingleton;
    /**
     * Records of the last load, one map per server row; the adapter and the row clicks read it
     * directly, and onResponse changes it only inside a runOnUiThread runnable, so binds see a
     * consistent list.
     */
    ArrayList<HashMap<String, Object>> arraymap;

    /**
     * Holds the latest request so that onStop can cancel it; each load replaces it with a new one.
     */
    private OkHttpConnectionClass okHttpConnectionClass;

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(EHR_LifestyleAndStress.this,"Life style and stress");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(EHR_LifestyleAndStress.this);
        if(okHttpConnectionClass != null) okHttpConnectionClass.cancelRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain all seven ids bound below, because ButterKnife.bind throws on
        // any id that is missing.
        setContentView(R.layout.ehr_familyhistory);
        ButterKnife.bind(this);

        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.lifestyle_and_stress));
        recylerviewNodata.setLayoutManager(new LinearLayoutManager(EHR_LifestyleAndStress.this));
        ivnodata.setImageResource(R.mipmap.noehricon);
        tvnodata.setText("No data available");
        tvclick.setText("Add lifestyle and stress");
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(EHR_LifestyleAndStress.this);

        // The add text opens the same add screen as the floating button.
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToClass();
            }
        });
        // Created before onResume's first load, so onResponse always has a list to clear and fill.
        arraymap = new ArrayList<>();

    }
    public void goToClass() {
        Intent i = new Intent(EHR_LifestyleAndStress.this, EHR_LifestyleAndStree_Add.class);
        // With CLEAR_TOP, an add screen already in the task is brought forward and the activities
        // above it are finished, instead of a second copy being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.abc_slide_in_bottom,
                R.anim.abc_slide_out_top);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes records that were added or edited on the other screens
        // show up when the user comes back.
        getDataFromServer();
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
    }

    public void getDataFromServer() {
        swipeRefreshLayout.setEnabled(true);
        // Posting the call defers the spinner until the layout work already queued for the view
        // has run.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("PatientId", LoginPreferences.getPatientid(EHR_LifestyleAndStress.this));
        params.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(EHR_LifestyleAndStress.this));

        // An empty stored relation id falls back to "1": a stored "" sends RelationID=1, while a
        // stored "3" sends RelationID=3.
        if (!"".equals(LoginPreferences.getRelationID(EHR_LifestyleAndStress.this))) {
            params.put("RelationID", LoginPreferences.getRelationID(EHR_LifestyleAndStress.this));
        } else {
            params.put("RelationID", "1");
        }
        // A new request object is made for each load, so the field always names the one that
        // onStop should cancel.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/GetPatientLifeStyleInfo", params, 1);
        okHttpConnectionClass.connectToServer();


    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // The view changes are posted to the main thread, since onResponse also lands here from
        // its parse errors; any exception thrown by the views is swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(fab, message);
                }
                catch (Exception e){

                }

            }
        });
    }


    @OnClick(R.id.fab)
    public void fabClick(View view) {
        goToClass();
    }


    @Override
    public void onResponse(Response response, int requestcode) {
        // Nothing is parsed or updated for a null response.
        if (response != null) {
            JSONArray jsonarray = null;
            try {
                // Expects an object whose "GetPatientLifeStyleInfo" array holds the records; a
                // missing key or body that is not JSON throws JSONException and an error is shown.
                jsonarray = new JSONObject(response.body().string()).getJSONArray("GetPatientLifeStyleInfo");
                final ArrayList<HashMap<String, Object>> loaded = new ArrayList<>();
                // A first element carrying TokenStatus marks a rejected token: the no-access
                // snackbar shows and loaded stays empty. Example: [{"TokenStatus":...}] gives
                // noAccess true.
                final boolean noAccess = jsonarray.length() > 0 && jsonarray.getJSONObject(0).has("TokenStatus");
                if (jsonarray.length() > 0) {
                    if (jsonarray.getJSONObject(0).has("TokenStatus")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SnackbarView.showSnackbar(tvclick, getResources().getString(R.string.noaccess));
                            }
                        });

                    } else {
                        // Rows are collected here and swapped into the shared list on the UI
                        // thread; an empty array clears the records of the last load.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            loaded.add(ConvertingJsonData.convertJsonToHashmap(jsonarray.
                                    getJSONObject(i)));
                        }

                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        // Skipped on a no-access reply, so the records already on screen stay.
                        if (!noAccess) {
                            arraymap.clear();
                            arraymap.addAll(loaded);
                        }

                        // A fresh adapter is set after each load that has rows; with no rows the
                        // list view is hidden.
                        if (arraymap != null && arraymap.size() > 0) {
                            recylerviewNodata.setVisibility(View.VISIBLE);

                            recylerviewNodata.setAdapter(new recyclerAdapter());

                        } else {
                            recylerviewNodata.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // An unreadable body and JSON without the expected array both end in onFailure
                // with the same fixed message, which also stops the spinner.
                onFailure("Unable to load data", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load data", requestcode);
            }
        }

    }

    @Override
    public void refresh() {
        // Reloads exactly as onResume does.
        getDataFromServer();
    }

    /**
     * Reads arraymap live, so its count and rows follow whatever the last load left there.
     */
    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent so its layout params apply, but not attached; the
            // RecyclerView attaches it.
            View v = getLayoutInflater().inflate(R.layout.basicinformationinflater, parent, false);
            return new myViewHolder(v);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.bindData(arraymap.get(position), position);
        }

        @Override
        public int getItemCount() {
            return arraymap.size();
        }
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.tv_view)
        TextView tv_view;
        @Bind(R.id.iv_edit)
        ImageView iv_edit;


        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the record's dtCreate value and points tv_view at the pager screen; the listener
         * is replaced on each rebind, so it always carries the holder's current position.
         */
        public void bindData(HashMap<String, Object> imap, final int position) {
            tv_date.setText(imap.get("dtCreate").toString());
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EHR_LifestyleAndStress.this, EHR_LifestyleAndStress_viewpager.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The whole list goes along with the position, so the pager can start at this
                    // record and still swipe to the others.
                    i.putExtra("data", arraymap);
                    i.putExtra("position", position);
                    startActivity(i);

                }
            });
        }
    }
}
