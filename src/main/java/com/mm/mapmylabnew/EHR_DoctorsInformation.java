/*
 * Shows the signed-in patient's doctors. Each onResume posts the patient id, token and relation id
 * to the GetDoctorsInfo service through OkHttpConnectionClass, which reports back through
 * onResponse or onFailure. Parsed rows replace arraymap on the main thread, and recyclerAdapter
 * with myViewHolder renders arraymap as a list of names. A tapped row opens a pager with the whole
 * list. The fab and the tvclick text both open the add screen. onStop cancels any request still in
 * flight.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.mapmylabnew.model.Doctors_Model;
import com.mm.mapmylabnew.utils.Constants;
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

public class EHR_DoctorsInformation extends AppCompatActivity implements okConnection, InternetInterface {
    private static Integer ERROR_CODE = 1, SUCCESS_CODE = 2, NO_DATA = 3;
    private static final String DoctorName = "DoctorName";
    ArrayList<Doctors_Model> basicInformationArray;
    ListView lv_basicinformation;
    ImageView add_button;
    SnackbarSingleton mSnackbarSingleton;
    String fname, uname, companyid;
    /**
     * Holds the rows currently shown. The adapter reads it live, and a tapped row passes the whole
     * list to the pager. It is only replaced inside a runnable run on the UI thread.
     */
    ArrayList<HashMap<String, Object>> arraymap;
    private final String murl = Constants.siteAddress + "ws_ehr.asmx/GetDoctorsInfo";
    private OkHttpConnectionClass okHttpConnectionClass;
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
    @Bind(R.id.parentview)
    CoordinatorLayout parentview;

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(this, "Doctors Information");

    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(this);
        // Cancels a request still running when the screen leaves view. onResume issues a fresh
        // request when the user comes back.
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the add screen, so a newly added
        // doctor appears. onActivityResult does no reloading of its own.
        getDataFromServer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_familyhistory);
        ButterKnife.bind(this);
        mtoolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.doctors_information));
        recylerviewNodata.setLayoutManager(new LinearLayoutManager(this));
        ivnodata.setImageResource(R.mipmap.noehricon);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        // The singleton is initialised with this activity before onFailure calls showErrorMessage
        // on it.
        mSnackbarSingleton.init(this);
        tvnodata.setText("No data available");
        tvclick.setText("Add doctor information");
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoClass();
            }
        });
        // Created here, before the first onResume fetch, because the adapter and onResponse call
        // methods on it directly.
        arraymap = new ArrayList<>();
    }

    public void getDataFromServer() {
        // Pull-to-refresh is enabled only while a load is pending; onResponse and onFailure turn
        // the spinner off and disable it again.
        swipeRefreshLayout.setEnabled(true);
        // Posting defers setRefreshing until the view is attached and laid out, since on the first
        // resume the spinner might not appear otherwise.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("PatientId", LoginPreferences.getPatientid(this));
        params.put(LoginPreferences.WS_TOKENID, LoginPreferences.getTokenId(this));
        // An empty stored relation id falls back to "1". For example, a stored "" sends
        // RelationID=1, while a stored "3" sends 3.
        if (!"".equals(LoginPreferences.getRelationID(this))) {
            params.put("RelationID", LoginPreferences.getRelationID(this));
        } else {
            params.put("RelationID", "1");
        }

        // Request code 1 comes back in the callbacks. Keeping the instance in the field lets
        // onStop cancel the latest request, and each call replaces the previous reference.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/GetDoctorsInfo", params, 1);
        okHttpConnectionClass.connectToServer();
    }

    @OnClick(R.id.fab)
    public void fabclick(View view) {
        gotoClass();
    }

    /**
     * The add screen's result is not inspected here; the list refresh comes from onResume.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow behaves like back and also finishes the activity.
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFailure(String message, int requestcode) {
        // Failures can be reported off the main thread, so all view work is posted. It stops the
        // spinner and shows the message anchored on the fab, and any exception from the views is
        // swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    swipeRefreshLayout.setRefreshing(false);

                    swipeRefreshLayout.setEnabled(false);

                    mSnackbarSingleton.showErrorMessage(fab, message);

                } catch (Exception e) {

                }
            }
        });


    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // A null response is ignored: no UI update is posted, so the spinner set in
        // getDataFromServer stays on.
        if (response != null) {
            try {
                // A body without a GetDoctorsInfo array throws JSONException, which stops the
                // spinner and shows an error message.
                JSONArray jsonarray = new JSONObject(response.body().string()).getJSONArray("GetDoctorsInfo");
                final ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                boolean tokenRejected = false;
                // Only the first element is checked for TokenStatus. If that key is present the
                // token is treated as rejected, a no-access message is shown and the rows already
                // displayed are kept.
                if (jsonarray.length() > 0) {
                    JSONObject jsonobject = jsonarray.getJSONObject(0);
                    if (jsonobject.has("TokenStatus")) {
                        tokenRejected = true;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SnackbarView.showSnackbar(mtoolbar, getResources().getString(R.string.noaccess));
                            }
                        });

                    } else {

                        // Rows are collected here and swapped into arraymap on the main thread,
                        // replacing the old rows; an empty array clears them.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            rows.add(ConvertingJsonData.convertJsonToHashmap(jsonarray.getJSONObject(i)));
                        }
                    }
                }
                // Copied into a final local so the runnable below can read it.
                final boolean keepRows = tokenRejected;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            // The swap runs on the UI thread so the adapter never sees arraymap
                            // change during a layout pass. For example, a response with three
                            // doctors leaves exactly three rows, and an empty array leaves none.
                            if (!keepRows) {
                                arraymap.clear();
                                arraymap.addAll(rows);
                            }
                            // A non-empty list gets a fresh adapter; an empty one hides the list,
                            // leaving the screen's no-data views.
                            if (arraymap != null && arraymap.size() > 0) {
                                recylerviewNodata.setVisibility(View.VISIBLE);
                                recylerviewNodata.setAdapter(new recyclerAdapter());
                            } else {
                                recylerviewNodata.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Both unreadable bodies and read errors go through onFailure, which posts its own
                // UI work.
                onFailure("Unable to load doctors information", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load doctors information", requestcode);
            }
        }
    }

    @Override
    public void refresh() {
        getDataFromServer();
    }

    public void gotoClass() {
        Intent intent = new Intent(this, EHR_DoctorsInformation_Add.class);
        // Request code 1 is not checked in onActivityResult. The slide animation replaces the
        // default transition.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
    }

    /**
     * Reads the outer arraymap directly, so the item count is its current size; onResponse sets a
     * new adapter after each swap.
     */
    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.mm_doctors_inflater, parent, false);
            myViewHolder mholder = new myViewHolder(view);
            return mholder;
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // The position indexes straight into arraymap, so the list's order is the order the
            // service returned.
            holder.bindData(arraymap.get(position), position);
        }

        @Override
        public int getItemCount() {
            return arraymap.size();
        }

    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_doctorname)
        TextView tv_doctorname;
        @Bind(R.id.ll_container)
        FrameLayout ll_container;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each row must hold a DoctorName value; its string form is rendered as HTML, so markup in
         * the name is shown formatted.
         */
        public void bindData(HashMap<String, Object> hashMap, final int position) {
            tv_doctorname.setText(Html.fromHtml(hashMap.get(DoctorName).toString()));
            ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EHR_DoctorsInformation.this, EHR_DoctorsInformation_viewpager.class);
                    // The whole list and the tapped index are passed together so the pager can
                    // open at that doctor; position is captured when the row is bound.
                    intent.putExtra("data", arraymap);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
    }
}
