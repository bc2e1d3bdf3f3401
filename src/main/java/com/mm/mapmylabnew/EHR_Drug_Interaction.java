/*
 * Shows the drug and food interactions recorded for the logged-in patient. Each onResume, and each
 * refresh() call, posts the patient id, token and relation id to a web service through
 * OkHttpConnectionClass. The answer comes back through the okConnection callbacks onResponse or
 * onFailure, and these hand all UI work to runOnUiThread. Parsed rows go into the shared arraymap,
 * which recyclerAdapter and the row edit buttons read directly. The floating button and the "Add"
 * text open EHR_DrugInteration_Add, and each row's edit icon opens the same screen carrying that
 * row.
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
import android.text.Html;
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

public class EHR_Drug_Interaction extends AppCompatActivity implements okConnection, InternetInterface {
    /**
     * bindData looks up these keys in every row map, so each row must contain all six; a missing
     * key gives null and the toString call fails.
     */
    private static final String DDDrug1 = "DDDrug1";
    private static final String DDDrug2 = "DDDrug2";
    private static final String DDRon = "DDRon";
    private static final String DFDrug = "DFDrug";
    private static final String DFFood = "DFFood";
    private static final String DFRON = "DFRON";
    private static final String id = "id";
    @Bind(R.id.toolbar1)
    Toolbar mtoolbar;
    @Bind(R.id.recyclerView)
    RecyclerView recylerviewNodata;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled only on the UI thread inside onResponse. The adapter keeps no copy, so any change
     * must be followed by setAdapter or a notify call.
     */
    ArrayList<HashMap<String, Object>> arraymap;
    SnackbarSingleton mSnackbarSingleton;
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    @Bind(R.id.tvclick)
    TextView tvclick;
    private OkHttpConnectionClass okHttpConnectionClass;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also picks up rows added or edited on the add screen once this activity
        // comes back to the foreground.
        getDataFromServer();

    }

    /**
     * Starts the spinner, builds the request parameters from LoginPreferences and fires an
     * asynchronous call. The call returns at once, and the result arrives later through onResponse
     * or onFailure.
     */
    public void getDataFromServer() {

        swipeRefreshLayout.setEnabled(true);
        // setRefreshing is queued on the view rather than called directly, so it runs on the UI
        // thread after pending work such as the first layout pass.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("PatientId", LoginPreferences.getPatientid(this));
        params.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        // A stored relation id of "3" is sent as "3", while an empty one is sent as "1".
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            params.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            params.put("RelationID", "1");
        }
        // Request code 1 comes back in the callbacks as requestcode, which neither callback
        // checks.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/GetPatientDrugInteractionInfo", params, 1);
        okHttpConnectionClass.connectToServer();

    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(this, "Doctors Interaction");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_familyhistory);
        ButterKnife.bind(this);
        mtoolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mtoolbar);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.druginteraction));
        recylerviewNodata.setLayoutManager(new LinearLayoutManager(this));
        ivnodata.setImageResource(R.mipmap.noehricon);
        tvnodata.setText("No data available");
        tvclick.setText("Add drug interaction");
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToClass();
            }
        });

        // Created before the first onResume load, because onResponse clears and refills this list
        // in place.
        arraymap = new ArrayList<>();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // onBackPressed is followed by finish, so the Up arrow always closes this screen.
                onBackPressed();
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int req, int res, Intent intent) {
        // The result of the add screen is not read; the list reloads in onResume instead.
        super.onActivityResult(req, res, intent);

    }

    @OnClick(R.id.fab)
    public void fabclick(View view) {
        goToClass();
    }

    public void goToClass() {
        Intent intent = new Intent(this, EHR_DrugInteration_Add.class);
        // Request code 1 is passed, but onActivityResult ignores it.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
    }

    @Override
    public void onFailure(final String message, final int requestcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(fab, message);
                } catch (Exception c) {

                }
            }

        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // A null response is dropped, and nothing on screen changes.
        if (response != null) {
            try {
                // The response body can be read only once. A missing
                // "GetPatientDrugInteractionInfo" array raises a JSONException, which is reported
                // through onFailure.
                final JSONArray jsonarray = (new JSONObject(response.body().string())).getJSONArray("GetPatientDrugInteractionInfo");
                final ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                // An empty array clears arraymap on the UI thread below.
                if (jsonarray.length() > 0) {
                    // a "TokenStatus" entry means the session token was rejected
                    if (jsonarray.getJSONObject(0).has("TokenStatus")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SnackbarView.showSnackbar(tvclick, getResources().getString(R.string.noaccess));
                            }
                        });

                    } else {
                        // Rows are collected here and copied into the list on the UI thread, so a
                        // rejected token keeps the previous rows.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            rows.add(ConvertingJsonData.convertJsonToHashmap(jsonarray.getJSONObject(i)));
                        }
                    }
                }

                // The list is replaced on the UI thread so the adapter never sees it change
                // mid-layout.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            // A 3-row answer replaces the list with those 3 rows, and an empty
                            // array (length 0) empties it. A token-rejected answer (length 1, rows
                            // empty) matches neither case and leaves the list as it was.
                            if (!rows.isEmpty() || jsonarray.length() == 0) {
                                arraymap.clear();
                                arraymap.addAll(rows);
                            }
                            if (arraymap != null && arraymap.size() > 0) {
                                recylerviewNodata.setVisibility(View.VISIBLE);
                                // A fresh adapter is set on each load instead of notifying the old
                                // one, which rebinds every visible row.
                                recylerviewNodata.setAdapter(new recyclerAdapter());
                            } else {
                                recylerviewNodata.setVisibility(View.GONE);
                            }
                        } catch (Exception c) {

                        }
                    }

                });

            } catch (JSONException e) {
                e.printStackTrace();
                // Parse and read errors both end in onFailure with one fixed message, and
                // onFailure posts its own UI work.
                onFailure("Unable to load drug interactions", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load drug interactions", requestcode);
            }
        }
    }

    @Override
    public void refresh() {
        getDataFromServer();

    }

    /**
     * Reads arraymap live, so its count and rows always reflect the latest load.
     */
    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.ehr_drugiteraction_inflater, parent, false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final myViewHolder holder, int position) {
            // The position is passed so the edit click can send it along with the row.
            holder.bindData(arraymap.get(position), position);
        }

        @Override
        public int getItemCount() {
            return arraymap.size();
        }

    }


    /**
     * Holds one row's views. ButterKnife fills the fields in the constructor, before bindData can
     * run.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.textView_drug1)
        TextView textView_drug1;
        @Bind(R.id.textView_drug2)
        TextView textView_drug2;
        @Bind(R.id.textView_tor)
        TextView textView_tor;
        @Bind(R.id.textView_nod)
        TextView textView_nod;
        @Bind(R.id.textView_tof)
        TextView textView_tof;
        @Bind(R.id.textView_tor2)
        TextView textView_tor2;
        @Bind(R.id.iv_edit)
        ImageView iv_edit;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Html.fromHtml turns any markup in the service values into styled text rather than
         * showing the raw tags.
         */
        public void bindData(final HashMap<String, Object> map, final int position) {

            textView_drug1.setText(Html.fromHtml(map.get(DDDrug1).toString()));
            textView_drug2.setText(Html.fromHtml(map.get(DDDrug2).toString()));
            textView_tor.setText(Html.fromHtml(map.get(DDRon).toString()));
            textView_nod.setText(Html.fromHtml(map.get(DFDrug).toString()));
            textView_tof.setText(Html.fromHtml(map.get(DFFood).toString()));
            textView_tor2.setText(Html.fromHtml(map.get(DFRON).toString()));
            // Each bind replaces the listener, so a recycled row always edits the row it currently
            // shows.
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EHR_Drug_Interaction.this, EHR_DrugInteration_Add.class);
                    // The row map goes into the Intent as a Serializable extra named "data", with
                    // its list index under "position".
                    intent.putExtra("data", arraymap.get(position));
                    intent.putExtra("position", position);
                    // Started without a result, so the edited row reaches this list only through
                    // the next onResume load.
                    startActivity(intent);
                }
            });

        }
    }
}
