/*
 * Lists the comments (feedback) patients left on one doctor, opened from a doctor card whose
 * comment count is above zero with the doctor id in the "did" extra. onCreate turns on the refresh
 * spinner and posts DoctorID to ws_doctor.asmx/GetAllfeedbackDetailsByDoctorID (request code 1);
 * onResponse turns the "GetAllfeedbackDetailsByDoctorID" array into one hashmap per comment and
 * attaches the adapter, which draws each as an inflate_freequery row: the writer's name, the date
 * and the comment text. Comments are written by MM_Medimarg_MyAskadoctorQueries_Feedback.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.utils.DateConversions;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the comments request's outcome through okConnection. OkHttpConnectionClass is built with
 * this activity and request code 1, and reports back through onResponse or onFailure. Both
 * callbacks move their view work onto the UI thread.
 */
public class MM_Medimarg_MyAskadoctorQueries_DoctorComments extends AppCompatActivity implements okConnection {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * JSON keys of a comment record; every one must be present in each record.
     */
    private static final String COMMENT_USERNAME = "Userfirstname", COMMENT_FEEDBACK = "Feedback", COMMENT_CREATEDON = "CreatedOn";
    /**
     * Filled once by onResponse in server order and read by position in recycleradapter. Nothing
     * clears it, and this screen sends only one request.
     */
    private ArrayList<HashMap<String, Object>> arraycomments;
    /**
     * Kept in a field so onDestroy can cancel the request started in onCreate.
     */
    OkHttpConnectionClass okHttpConnectionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmaskdoctorfreequestionreply);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Comments");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        arraycomments = new ArrayList<>();
        // Posted to the view's message queue so the spinner turns on after the layout is attached.
        // It is only a loading indicator, and either callback turns it off and disables it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("DoctorID", getIntent().getStringExtra("did"));
        // Request code 1 comes back in both callbacks. Neither callback checks it, because this is
        // the only request the screen sends.
        okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_MyAskadoctorQueries_DoctorComments.this, "ws_doctor.asmx/GetAllfeedbackDetailsByDoctorID", map, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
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
    public void onFailure(final String message, int requestcode) {
        // onResponse also calls this, with a fixed message, when the body cannot be read or
        // parsed. The view changes are posted to the UI thread because the calling thread is not
        // fixed here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                // A null message only turns off the spinner and shows no toast.
                if (message != null) {
                    Toast.makeText(MM_Medimarg_MyAskadoctorQueries_DoctorComments.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // A null response skips parsing, so the list stays empty and the UI block below shows the
        // "No comments for this doctor" toast.
        if (response != null) {
            try {
                // The body is read once as a JSON object whose "GetAllfeedbackDetailsByDoctorID"
                // key must hold an array. A missing key or a value that is not an array throws
                // JSONException and ends in onFailure.
                JSONArray jsonArray = new JSONObject(response.body().string()).getJSONArray("GetAllfeedbackDetailsByDoctorID");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Appends one map per record in array order. If the element at index 2 is not
                    // a JSON object, entries 0 and 1 are already in the list, the loop stops there
                    // and onFailure shows its toast.
                    arraycomments.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("Unable to load comments", requestcode);
                // Returning here keeps the success block from running, so no adapter is attached
                // after a failure even when earlier records were added.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load comments", requestcode);
                return;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                // The adapter is attached only when at least one comment arrived. With zero
                // comments the list gets no adapter and the toast gives the reason.
                if (arraycomments.size() > 0) {
                    recyclerView.setAdapter(new recycleradapter());
                } else {
                    Toast.makeText(MM_Medimarg_MyAskadoctorQueries_DoctorComments.this, "No comments for this doctor", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One comment row: name in tvtype, date in tv_doctorname (hidden when the date does not
     * parse), comment text in tvreply.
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

        /**
         * Each of the three keys is read with toString, so every record must carry all of them.
         * The date goes through DateConversions.convertDateOfTFormat, and an empty result leaves
         * the row with only the name and the comment.
         */
        public void BindData(HashMap<String, Object> map) {
            tvtype.setText(map.get(COMMENT_USERNAME).toString());
            String date = DateConversions.convertDateOfTFormat(map.get(COMMENT_CREATEDON).toString());
            tv_doctorname.setText(date);
            tv_doctorname.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
            tvreply.setText(map.get(COMMENT_FEEDBACK).toString());
        }
    }

    public class recycleradapter extends RecyclerView.Adapter<myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the row gets the
            // RecyclerView's layout parameters while the RecyclerView adds the view itself.
            View view = getLayoutInflater().inflate(R.layout.inflate_freequery, parent, false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Position indexes arraycomments directly, so the server's order is the display order.
            holder.BindData(arraycomments.get(position));
        }

        @Override
        public int getItemCount() {
            // Counted from the same list that onBindViewHolder indexes, so every bound position
            // exists in arraycomments.
            return arraycomments.size();
        }
    }
}
