/*
 * Shows the stored patient's allergy records as a list and opens screens to add or view them. Each
 * onResume calls getDataFromServer, which starts the refresh spinner and posts the patient id,
 * token and relation id through OkHttpConnectionClass; the reply comes back to onResponse or
 * onFailure through the okConnection interface. onResponse turns the JSON array into maps in
 * arraymap, the list state shared by the adapter, the row holders and the detail launch, then
 * updates views on the UI thread.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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

public class EHR_AllergiesInformation extends AppCompatActivity implements okConnection,InternetInterface {

    @Bind(R.id.toolbar1)
    Toolbar mtoolbar;

    @Bind(R.id.parentview)
    CoordinatorLayout parentview;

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

    /**
     * One map per allergy record, filled in onResponse, read by recyclerAdapter and passed whole
     * to the detail pager.
     */
    ArrayList<HashMap<String,Object>> arraymap;
    private OkHttpConnectionClass okHttpConnectionClass;
    SnackbarSingleton mSnackbarSingleton;
    /**
     * Map key under which bindData reads each record's date.
     */
    private static final String Date="Date";

 @Override
    protected void onStart() {
     super.onStart();
     ApplicationTracker.startTracker(EHR_AllergiesInformation.this,"Allergy information");
    }

    @Override
    protected void onStop() {
     super.onStop();
     ApplicationTracker.stopTracker(EHR_AllergiesInformation.this);

    }

    /**
     * Reloads every time the screen returns to the front, including after the add screen closes;
     * onActivityResult only calls super, so this reload is what makes a new entry appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDataFromServer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_familyhistory);
        // Binding must run before any @Bind field is used below.
        ButterKnife.bind(EHR_AllergiesInformation.this);

        mtoolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.allergies));
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        recylerviewNodata.setLayoutManager(new LinearLayoutManager(this));

        ivnodata.setImageResource(R.mipmap.noehricon);
        tvnodata.setText("No data available");
        tvclick.setText("Add allergies information");
        // Both this link and the floating button open the add screen with request code 1.
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EHR_AllergiesInformation.this,EHR_AllergiesInformation_Add.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);

            }
        });

        // Created here, before onResume's first request, so onResponse never finds it null.
        arraymap=new ArrayList<HashMap<String,Object>>();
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

    @OnClick(R.id.fab)
    public void fabclick(View view) {
        Intent intent = new Intent(EHR_AllergiesInformation.this, EHR_AllergiesInformation_Add.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
    }

    public void getDataFromServer() {
        swipeRefreshLayout.setEnabled(true);
        // setRefreshing is posted rather than called directly so it runs after the layout is
        // attached; the layout stays enabled only while a load is in progress.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PatientId", LoginPreferences.getPatientid(EHR_AllergiesInformation.this));
        params.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(EHR_AllergiesInformation.this));
        // An empty stored relation id falls back to "1".
        if(!"".equals(LoginPreferences.getRelationID(EHR_AllergiesInformation.this)))
        {
            params.put("RelationID",LoginPreferences.getRelationID(EHR_AllergiesInformation.this));
        }
        else
        {
            params.put("RelationID", "1");
        }

        // Request code 1 is handed back to onResponse and onFailure, which receive the result for
        // this activity.
        okHttpConnectionClass = new OkHttpConnectionClass(EHR_AllergiesInformation.this, "ws_ehr.asmx/GetPatientAllergyInfo", params, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // A failure with a null message is ignored and leaves the refresh spinner running.
        if(message!=null) {
            // Callbacks are not assumed to run on the main thread, so all view changes go through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(fab, message);
                }
            });
        }
    }
    @Override
    public void refresh() {
        getDataFromServer();
    }

    @Override
    public void onResponse(Response response, int requestcode) {
if(response!=null) {
    try {
        // The body can be read only once; the top-level object must hold a GetPatientAllergyInfo
        // array, or a JSONException is thrown.
        final JSONArray jsonarray = new JSONObject(response.body().string()).getJSONArray("GetPatientAllergyInfo");
        if (jsonarray.length() > 0) {
            // A TokenStatus key on the first element shows a no-access message and keeps
            // arraymap's old contents; an empty array clears arraymap below.
            if (jsonarray.getJSONObject(0).has("TokenStatus")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SnackbarView.showSnackbar(tvclick, getResources().getString(R.string.noaccess));
                    }
                });
            } else {
                // Clearing first keeps repeated loads from duplicating rows.
                final ArrayList<HashMap<String, Object>> loaded = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, Object> amp = ConvertingJsonData.convertJsonToHashmap(jsonarray.getJSONObject(i));
                    loaded.add(amp);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arraymap.clear();
                        arraymap.addAll(loaded);
                        RecyclerView.Adapter current = recylerviewNodata.getAdapter();
                        if (current != null) {
                            current.notifyDataSetChanged();
                        }
                    }
                });

            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    if (jsonarray.length() == 0) {
                        arraymap.clear();
                    }
                    if (arraymap != null && arraymap.size() > 0) {
                        recylerviewNodata.setVisibility(View.VISIBLE);
                        // A new adapter is set on every load instead of notifying the old one.
                        recylerviewNodata.setAdapter(new recyclerAdapter());

                    } else {
                        recylerviewNodata.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

            }
        });

    } catch (JSONException e) {
        // On a read or parse failure the stack trace is printed, the refresh spinner is stopped
        // and an error message is shown.
        e.printStackTrace();
        showLoadError();
    } catch (IOException e) {
        e.printStackTrace();
        showLoadError();
    }
}
    }

    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                mSnackbarSingleton.showErrorMessage(fab, "Unable to load allergy information");
            }
        });
    }

    /**
     * Row holder for a date label and a view link; bindData calls toString on the "Date" entry, so
     * every map must contain it.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.tv_view)
        TextView tv_view;


        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(myViewHolder.this,itemView);

        }
        public void bindData(final HashMap<String, Object> map,final int position){
            tv_date.setText(Html.fromHtml(map.get(Date).toString()));
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(EHR_AllergiesInformation.this,EHR_AllergiesInformation_viewpager.class);
                    // The whole list and the tapped position go to the pager, so every value in
                    // the maps must be Serializable.
                    intent.putExtra("data", arraymap);
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });


        }
    }
    /**
     * Reads arraymap directly, so its count and rows always reflect the current list.
     */
    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder>{

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.basicinformationinflater, parent, false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.bindData(arraymap.get(position),position);

        }

        @Override
        public int getItemCount() {
            return arraymap.size();
        }
    }
}
