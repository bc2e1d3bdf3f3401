/*
 * Shows one paid "ask a doctor" query as a thread, the sibling of MM_Medimarg_MyAskadoctorQueries_Free.
 * The caller passes only the query id ("qid") and the doctor id ("did"), so the question itself
 * comes from the server with the replies: onCreate turns on the refresh spinner and calls
 * getPaidQueryDetailsByQueryId, whose Volley response handler fills arrayList with string maps
 * (type, name, des) in thread order and then attaches a recycleradapter drawing
 * inflate_freequery rows. Rows posted by the patient are the question (the first) and its
 * follow-ups; the others are the doctor's replies.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Talks to the server through Volley and the shared request queue rather than okConnection.
 * Results arrive in the listeners built inside getPaidQueryDetailsByQueryId.
 */
public class MM_Medimarg_MyAskadoctorQueries_Paid extends AppCompatActivity {
    /**
     * JSON keys of one thread record. PostedBy and QueryDescryption are read with getString and
     * must be present; dtCreate and DoctorName are read with optString and may be missing.
     */
    private static final String PAIDQUERY_KEY_POSTEDBY = "PostedBy";
    private static final String PAIDQUERY_KEY_QUERYDESCRITION = "QueryDescryption";
    private static final String PAIDQUERY_KEY_DATECREATE = "dtCreate";
    private static final String PAIDQUERY_KEY_DOCTORNAME = "DoctorName";
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows backing the adapter, in display order; every row has the keys type, name and des.
     */
    ArrayList<HashMap<String, String>> arrayList;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmaskdoctorfreequestionreply);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Paid Question");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MM_Medimarg_MyAskadoctorQueries_Paid.this));
        arrayList = new ArrayList<>();
        // Posted so the spinner turns on after the layout is attached. It only marks the single
        // request below as loading.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The query id and doctor id come straight from the "qid" and "did" extras and are sent as
        // the QId and DoctorID form fields.
        getPaidQueryDetailsByQueryId(getIntent().getStringExtra("qid"), getIntent().getStringExtra("did"));
    }

    /**
     * Sends one POST and, on success, builds the thread rows from the response. Nothing here
     * removes rows, so each call appends to arrayList.
     */
    public void getPaidQueryDetailsByQueryId(final String queryid, final String doctorid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.siteAddress + "ws_askaquery.asmx/GetAllPaidQueryReplyDetailsByQuerId", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner stops and pull-to-refresh is disabled before parsing, so both happen
                // whether or not the body parses.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    // The array is read under "GetAllPaidQuestionReplysDetailsByQuerId", not under
                    // the endpoint's own name. A missing key throws JSONException and ends in the
                    // "Unable to load query details" toast.
                    JSONArray jchildarray = jsonobject.getJSONArray("GetAllPaidQuestionReplysDetailsByQuerId");
                    // questionshown marks that the patient's first message has been labelled, so
                    // later patient messages become follow-ups. replygiven records whether any
                    // non-patient row was seen.
                    boolean questionshown = false;
                    boolean replygiven = false;
                    for (int i = 0; i < jchildarray.length(); i++) {
                        JSONObject jchildobject = jchildarray.getJSONObject(i);
                        HashMap<String, String> params = new HashMap<>();
                        // The patient's first message is the question, later ones are follow-ups;
                        // anything else was posted by the doctor.
                        if (jchildobject.getString(PAIDQUERY_KEY_POSTEDBY).equalsIgnoreCase("patient")) {
                            // For example, records posted by patient, doctor, patient are labelled
                            // Question, Reply, Followup. A PostedBy of "PATIENT" also counts,
                            // because the match ignores case.
                            params.put("type", questionshown ? "Followup" : "Question");
                            params.put("name", "");
                            questionshown = true;
                        } else {
                            params.put("type", "Reply");
                            // optString gives an empty string for a missing key, and the text
                            // "null" is also turned into an empty name, which hides the name view
                            // in BindData.
                            String name = jchildobject.optString(PAIDQUERY_KEY_DOCTORNAME);
                            params.put("name", name.equalsIgnoreCase("null") ? "" : name);
                            replygiven = true;
                        }
                        String date = jchildobject.optString(PAIDQUERY_KEY_DATECREATE);
                        if (!date.isEmpty() && !date.equalsIgnoreCase("null")) {
                            // The date text is appended as it comes, in brackets after two spaces,
                            // so a Reply with dtCreate d becomes "Reply  (d)". An empty or "null"
                            // date leaves the label unchanged.
                            params.put("type", params.get("type") + "  (" + date + ")");
                        }
                        // A record without QueryDescryption throws here. Rows added before it stay
                        // in arrayList, but the rest of the loop and the adapter step are skipped
                        // and the failure toast shows.
                        params.put("des", jchildobject.getString(PAIDQUERY_KEY_QUERYDESCRITION));
                        arrayList.add(params);
                    }
                    // Shown when no doctor row arrived, including when the array is empty. The
                    // patient's own rows are still listed.
                    if (!replygiven) {
                        Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Paid.this, "No replies for this query", Toast.LENGTH_SHORT).show();
                    }
                    if (arrayList != null && arrayList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(new recycleradapter());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Paid.this, "Unable to load query details", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorMessages turns the VolleyError into the toast text, and the list keeps
                // whatever rows it already had.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Paid.this, ErrorMessages.ShowVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> querymap = new HashMap<>();
                querymap.put("QId", queryid);
                querymap.put("DoctorID", doctorid);
                return querymap;
            }
        };
        // A 30000 ms timeout with zero retries, so the thread is fetched in one attempt. The
        // backoff multiplier has no effect when no retry happens.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Added to the application-wide queue from MyApplication, which runs the request and then
        // calls one of the listeners above.
        MyApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Holder for one inflate_freequery row; a row with an empty name hides the doctor-name view.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView tvtype;
        TextView tvreply;
        TextView tv_doctorname;

        public myViewHolder(View itemView) {
            super(itemView);
            tvtype = (TextView) itemView.findViewById(R.id.tvtype);
            tvreply = (TextView) itemView.findViewById(R.id.tvreply);
            tv_doctorname = (TextView) itemView.findViewById(R.id.tv_doctorname);
        }

        public void BindData(HashMap<String, String> map) {
            // Patient rows always carry an empty name, so only reply rows with a known doctor name
            // show the name view. Visibility is set both ways because holders are reused.
            if (map.get("name").isEmpty()) {
                tv_doctorname.setVisibility(View.GONE);
            } else {
                tv_doctorname.setVisibility(View.VISIBLE);
            }
            tv_doctorname.setText(map.get("name"));
            tvtype.setText(map.get("type"));
            // The description is rendered as HTML, so tags are formatted and entities decoded
            // instead of being shown as text.
            tvreply.setText(Html.fromHtml(map.get("des")));
        }
    }

    public class recycleradapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.inflate_freequery, parent, false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Position indexes arrayList directly, so the server's thread order is the display
            // order.
            holder.BindData(arrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
