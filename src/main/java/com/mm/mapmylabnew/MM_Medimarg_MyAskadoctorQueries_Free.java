/*
 * Shows one free "ask a doctor" query as a thread: the question row first, then one row per doctor
 * reply fetched from the server. onCreate reads the query map from the Intent extra "value", turns
 * on the refresh spinner and calls getFreeQueryDetailsByQueryId with the query id from that map.
 * The Volley response handler fills arrayList with string maps (type, user, name, des) and only
 * then attaches a recycleradapter, whose myViewHolder renders each map. The request callback and
 * the adapter share the activity fields arrayList and map.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.ErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyAskadoctorQueries_Free extends AppCompatActivity {
    private static final String FREEQUERY_KEY_POSTEDBY = "PostedBy";
    private static final String FREEQUERY_KEY_QUERYDESCRITION = "QueryDescryption";
    private static final String FREEQUERY_KEY_DATECREATE = "dtCreate";
    /**
     * Serializable HashMap passed in by the caller. It must hold the query id under
     * MM_Medimarg_MyAskadoctorQueries_Fragment.KEY_QID and the question text under
     * "QueryDescryption"; a missing key gives null, and calling toString() on it throws.
     */
    HashMap<String, Object> map;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows backing the adapter, in display order; every row has the keys type, user, name and des.
     */
    ArrayList<HashMap<String, String>> arrayList;
    private String QueryDetailsId;
    private String answer;
    private boolean isquestiondisplay = false;
    private Toolbar toolbar;
    float mrating = -1;
    Dialog dialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmaskdoctorfreequestionreply);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Open Question");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MM_Medimarg_MyAskadoctorQueries_Free.this));
        arrayList = new ArrayList<>();
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("value");
        // The spinner is switched on through post, so the call runs after the layout has been
        // attached to the window.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getFreeQueryDetailsByQueryId(map.get(MM_Medimarg_MyAskadoctorQueries_Fragment.KEY_QID).toString());

    }

    public void getFreeQueryDetailsByQueryId(final String queryid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.siteAddress + "ws_askaquery.asmx/GetAllFreeQueryReplyDetailsByQuerId", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any successful reply stops the spinner and disables pull-to-refresh, so the list
                // loads once per activity.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                // A missing array or field throws JSONException, which shows a message: no adapter
                // is set and the spinner stays off.
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    JSONArray jchildarray = jsonobject.getJSONArray("GetAllFreeQuestionReplysDetailsByQuerId");
                    // The question row comes from the Intent map, not the response. Its empty name
                    // hides the doctor-name view in BindData. Example: a response with 2 replies
                    // gives 3 rows, Question, Reply, Reply.
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("type", "Question");
                    params1.put("user", "patient");
                    params1.put("name", "");
                    params1.put("des", map.get("QueryDescryption").toString());
                    arrayList.add(params1);
                    if (jchildarray.length() > 0) {
                        for (int i = 0; i < jchildarray.length(); i++) {
                            JSONObject jchildobject = jchildarray.getJSONObject(i);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "Reply");
                            params.put("user", "doctor");
                            params.put("name", jchildobject.getString("DoctorName"));
                            params.put("des", jchildobject.getString("QueryDescryption"));
                            arrayList.add(params);
                        }
                    } else {
                        // With no replies, only the question row remains, and it is still shown.
                        Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Free.this, "No replies for this query", Toast.LENGTH_SHORT).show();
                    }
                    // At this point arrayList is non-null and holds at least the question row, so
                    // the visible branch is the one taken.
                    if (arrayList != null && arrayList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(new recycleradapter());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Free.this, "Unable to load replies", Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the spinner is stopped and a toast is shown.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Free.this, ErrorMessages.ShowVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();


            }
        }) {
            // Volley sends this map as form fields in the POST body; QId is the only parameter.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> querymap = new HashMap<>();
                querymap.put("QId", queryid);
                return querymap;
            }
        };
        // 30-second timeout with zero retries: a slow request fails once instead of being sent
        // again.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        MyApplication.getInstance().getRequestQueue().add(stringRequest);

    }

    /**
     * Holder for one inflate_freequery row; ButterKnife fills its three views through the
     * generated ViewBinder.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvtype)
        TextView tvtype;
        @Bind(R.id.tvreply)
        TextView tvreply;
        @Bind(R.id.tv_doctorname)
        TextView tv_doctorname;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A row with an empty name (the question) hides the doctor-name view. des is parsed as
         * HTML, so markup sent by the server renders as formatting.
         */
        public void BindData(HashMap<String, String> map) {
            if (map.get("name").isEmpty()) {
                tv_doctorname.setVisibility(View.GONE);
            } else {
                tv_doctorname.setVisibility(View.VISIBLE);
            }
            tv_doctorname.setText(map.get("name"));
            tvtype.setText(map.get("type"));
            tvreply.setText(Html.fromHtml(map.get("des")));
        }
    }

    /**
     * Reads arrayList directly, so the row count and contents follow whatever arrayList holds when
     * the RecyclerView asks.
     */
    public class recycleradapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.inflate_freequery, parent, false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.BindData(arrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
