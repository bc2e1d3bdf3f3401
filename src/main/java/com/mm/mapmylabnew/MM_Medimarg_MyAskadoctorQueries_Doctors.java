/*
 * Shows a two-column grid of doctors loaded from the GetAllDoctors web service and lets the user
 * narrow it by specialization. onCreate turns on the refresh indicator and starts request code 1.
 * onResponse then parses the "GetAllDoctorDetails" array into one hashmap per doctor in
 * arraydoctors, collects the specialization names, and on the UI thread builds the grid adapter
 * and the specialization spinner. The adapter always draws arrayfilterdoctors, which starts as a
 * copy of arraydoctors and is refilled in place whenever a spinner item is picked. Tapping a card
 * opens the doctor's full details, and tapping its comment count opens the comment list when there
 * are comments.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LogUtils;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyAskadoctorQueries_Doctors extends AppCompatActivity implements okConnection {
    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.spinner_nav)
    Spinner spinner_nav;
    /**
     * Created only after the first non-empty response; the spinner listener calls
     * notifyDataSetChanged on it, so it must exist before any filter runs.
     */
    private DoctorsAdapter doctorsadapter;
    /**
     * Every doctor parsed from the response, one hashmap per JSON object; filtering never removes
     * anything from it.
     */
    private ArrayList<HashMap<String, Object>> arraydoctors;
    /**
     * The list the grid actually shows; it holds the same hashmap objects as arraydoctors, kept to
     * those matching the chosen specialization.
     */
    private ArrayList<HashMap<String, Object>> arrayfilterdoctors;
    /**
     * A set, so each specialization appears once in the spinner: doctors tagged "ENT", "ENT" and
     * "Skin" give two entries. The set's iteration order, not the response order, decides the
     * spinner order.
     */
    private HashSet<String> arrayspecializations;
    /**
     * JSON keys of a doctor record; bindData also reads some keys as string literals, such as
     * "Rating" and "commentcount".
     */
    private static final String DOCTORID = "DoctorID", DOCTORISACTIVE = "IsActive", DOCTORIMAGEURL = "DoctorImageUrl", DOCTORNAME = "DoctorName", DOCTORPRICE = "Price",
            DOCTOREMAIL = "Email", DOCTORMOBILE = "Mobile", SPECIALIZATIONID = "SpecializationID", DOCTORSPECIALIZATIONNAME = "SpecializationName", DOCTORPERSONALSTATEMENT = "PersonalStatement",
            DOCTOREDUCATION = "Education", DOCTORCREATEDON = "CreatedOn", DOCTORDISCOUNT = "Discount", DOCTORGENDER = "Gender", DOCTORQUERYPRICE = "QueryPrice";
    /**
     * Kept in a field so onDestroy can cancel the request started in onCreate.
     */
    OkHttpConnectionClass okHttpConnectionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_doctorlist);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("");
        arraydoctors = new ArrayList<>();
        arrayfilterdoctors = new ArrayList<>();
        arrayspecializations = new HashSet<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Posted instead of called directly, so the indicator is turned on once the view is
        // attached and laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Request code 1 with no parameters; onFailure checks this code, while onResponse ignores
        // it.
        okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_MyAskadoctorQueries_Doctors.this, "ws_doctor.asmx/GetAllDoctors", null, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // Only failures of the doctor-list request are shown, and only when a message is supplied;
        // the indicator is also disabled so a pull cannot start another load.
        if (requestcode == 1) {
            if (message != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                        try {
                            // Wrapped in a try so that a failure to show the toast does not end
                            // the callback with an exception.
                            Toast.makeText(MM_Medimarg_MyAskadoctorQueries_Doctors.this, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Swallows the first spinner selection, because setting an adapter makes the Spinner report
     * its initial item, and that must not replace the full list. The flag is never reset.
     */
    boolean firsttime = false;

    @Override
    public void onResponse(Response response, int requestcode) {
        // Stops and disables the refresh indicator on every response, including one that is null
        // or fails to parse.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }
        });
        // A null response, an empty array or a parse error leaves the grid without an adapter;
        // IO errors are only printed, while JSON errors are printed and also shown as a message.
        if (response != null) {
            try {
                //get doctor list data from JsonArray
                JSONArray jsonArray = new JSONObject(response.body().string()).getJSONArray("GetAllDoctorDetails");
                //check doctor list json data
                if (jsonArray.length() > 0) {
                    //get ConvertingJsonData instance
                    ConvertingJsonData convertingJsonData = MyApplication.getInstance().getConvertingJsonData();
                    //loop doctor list json data
                    for (int i = 0; i < jsonArray.length(); i++) {
                        //get JsonObject of JsonArray
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // add json object data to hashmap
                        arraydoctors.add(convertingJsonData.convertJsonObjectToHashmap(jsonObject1));
                        // Read straight from the JSON, so a record without this key throws
                        // JSONException and ends the loop; records already added stay in
                        // arraydoctors, but the adapter and spinner are never set up.
                        arrayspecializations.add(jsonObject1.getString(DOCTORSPECIALIZATIONNAME));
                    }
                    // Both UI blocks are queued in this order, so the adapter exists before the
                    // spinner listener can call notifyDataSetChanged on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //check arraydoctorslist length
                            if (arraydoctors != null && arraydoctors.size() > 0) {
                                // Starts the filtered list as the whole list, so every doctor
                                // shows before any specialization is picked.
                                arrayfilterdoctors.addAll(arraydoctors);
                                doctorsadapter = new DoctorsAdapter();
                                if (recyclerView != null) {
                                    try {
                                        recyclerView.setAdapter(doctorsadapter);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (arrayspecializations != null && arrayspecializations.size() > 0) {
                                try {
                                    // The set is copied into a list because ArrayAdapter works on
                                    // indexed items.
                                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MM_Medimarg_MyAskadoctorQueries_Doctors.this, R.layout.simple_spinner_item, new ArrayList<String>(arrayspecializations));
                                    spinner_nav.setAdapter(arrayAdapter);
                                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner_nav.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Example: the first callback after setAdapter only
                                            // sets the flag; a later pick of "ENT" clears
                                            // arrayfilterdoctors and refills it with the doctors
                                            // whose SpecializationName equals "ENT", ignoring
                                            // case.
                                            if (!firsttime) {
                                                firsttime = true;
                                            } else {
                                                String spname = parent.getAdapter().getItem(position).toString();
                                                arrayfilterdoctors.clear();
                                                // A record with no specialization value makes
                                                // toString throw; the exception is logged and the
                                                // list keeps the matches found up to that record.
                                                try {
                                                    for (HashMap<String, Object> hmap : arraydoctors) {
                                                        if (spname.equalsIgnoreCase(hmap.get("SpecializationName").toString())) {
                                                            arrayfilterdoctors.add(hmap);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    LogUtils.v("exception", e + "");
                                                }
                                                // The adapter reads arrayfilterdoctors live, so
                                                // redrawing is enough and no new adapter is needed.
                                                doctorsadapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                } catch (Exception e) {
                                    LogUtils.v("error", e + "");
                                }
                            }
                        }
                    });
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                onFailure("Unable to load doctors", 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws arrayfilterdoctors, whose size and items change in place when the spinner filter runs.
     */
    public class DoctorsAdapter extends RecyclerView.Adapter<myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(MM_Medimarg_MyAskadoctorQueries_Doctors.this).inflate(R.layout.mm_doctorlist_inflater, parent, false);
            return new myViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Passes the shared hashmap itself, so the click listeners in bindData read the same
            // record the card shows.
            holder.bindData(MM_Medimarg_MyAskadoctorQueries_Doctors.this, arrayfilterdoctors.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayfilterdoctors.size();
        }
    }

    /**
     * One doctor card; the constructor binds its views through ButterKnife.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.circleimageview)
        CircleImageView circleimageview;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_specialization)
        TextView tv_specialization;
        @Bind(R.id.ll)
        LinearLayout ll;
        @Bind(R.id.ratingbar)
        RatingBar ratingbar;
        @Bind(R.id.tv_comments)
        TextView tv_comments;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills a card from a doctor hashmap and sets its click targets. Every key read here must
         * be present, because toString on a missing value throws; Rating must parse as a float and
         * commentcount as an int.
         */
        private void bindData(Context context, final HashMap<String, Object> map) {
            // The image address is Constants.doctor_imageurl followed by the record's
            // DoctorImageUrl1 value; if the load fails, Picasso shows no_image_icon instead.
            Picasso.with(context).load(Constants.doctor_imageurl + map.get("DoctorImageUrl1")).error(R.drawable.no_image_icon).into(circleimageview);
            // Adds a "DR " prefix unless the name already contains "Dr", checked case-sensitively:
            // "Dr X" stays as it is, while "X" becomes "DR X".
            tv_name.setText(map.get("DoctorName").toString().contains("Dr") ? map.get("DoctorName").toString() : "DR " + map.get("DoctorName").toString());
            tv_specialization.setText(map.get("SpecializationName").toString());
            ratingbar.setRating(Float.parseFloat(map.get("Rating").toString()));
            // Builds "Comments (n)"; for example, a commentcount of 3 gives "Comments (3)".
            tv_comments.setText(Html.fromHtml("Comments (" + map.get("commentcount").toString() + ')'));
            // Tapping the card opens the full profile and passes the doctor's fields as string
            // extras under short keys.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_Doctors.this, MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation.class);
                    // With CLEAR_TOP, if the target activity is already in the task, the
                    // activities above it are finished instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("imageurl", map.get("DoctorImageUrl1").toString());
                    intent.putExtra("did", map.get("DoctorID").toString());
                    intent.putExtra("dn", map.get(DOCTORNAME).toString());
                    intent.putExtra("ps", map.get(DOCTORPERSONALSTATEMENT).toString());
                    intent.putExtra("ds", map.get(DOCTORSPECIALIZATIONNAME).toString());
                    intent.putExtra("de", map.get(DOCTOREDUCATION).toString());
                    intent.putExtra("sid", map.get(SPECIALIZATIONID).toString());
                    intent.putExtra("qp", map.get(DOCTORQUERYPRICE).toString());
                    startActivity(intent);
                }
            });
            tv_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment list opens only when there is at least one comment; at zero the
                    // tap does nothing.
                    if (Integer.parseInt(map.get("commentcount").toString()) > 0) {
                        Intent intent = new Intent(MM_Medimarg_MyAskadoctorQueries_Doctors.this, MM_Medimarg_MyAskadoctorQueries_DoctorComments.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("did", map.get("DoctorID").toString());
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
