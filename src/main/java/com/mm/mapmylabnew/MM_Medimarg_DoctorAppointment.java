/*
 * Shows the doctor specializations returned by the server and opens the doctor list for the one
 * tapped. onCreate binds the views and sets up the toolbar, then posts a task that starts the
 * spinner and sends the request. The reply arrives through onResponse or onFailure: onResponse
 * parses the JSON into arraySpecializations and hands that list to a RecyclerView adapter on the
 * UI thread. Each row shows the specialization name with its first letter, and tapping the name
 * starts MM_Medimarg_DoctorsList with that specialization's id and name.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_DoctorAppointment extends AppCompatActivity implements okConnection, InternetInterface {

    @Bind(R.id.recylerview)
    RecyclerView recyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar1;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds one map per specialization parsed from the reply. The same list object is later handed
     * to the adapter.
     */
    ArrayList<HashMap<String, Object>> arraySpecializations;
    SnackbarSingleton mSnackbarSingleton;

    OkHttpConnectionClassTwo okHttpConnectionClassTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_medimarg_doctor_appointment);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsing_toolbar.setTitle(getResources().getString(R.string.DoctorAppointment));
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(MM_Medimarg_DoctorAppointment.this);
        // Created before the posted request runs, so onResponse always has a list to clear and
        // fill.
        arraySpecializations = new ArrayList<>();
        // Posted so that setRefreshing(true) runs after the layout pass; called directly during
        // onCreate, the spinner may not show. The request starts after it, so its reply stops it.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getDataFromServices();
            }
        });

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and is handled as a back press.
        if(item.getItemId()==android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void getDataFromServices() {

        // Request code 1 is the only code onResponse acts on. No parameters are sent.
        okHttpConnectionClassTwo = new OkHttpConnectionClassTwo(this, "ws_doctorappointment.asmx/GetAllSpecializationByDoctorAvailable", null, 1);
        okHttpConnectionClassTwo.connectToServer();

    }

    /**
     * Replies may arrive off the main thread, so the spinner and snackbar are changed through
     * runOnUiThread. A null message does nothing.
     */
    @Override
    public void onFailure(final String message, int requestcode) {
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // Disabling the layout keeps a pull gesture from showing the spinner again.
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(toolbar1, message);
                }
            });
        }
    }


    @Override
    public void onResponse(Response response, int requestcode) {

        if (requestcode == 1) {
            if (response != null) {

                try {
                    // The body is read once as a string and must be an object holding an array
                    // under GetAllSpecializationByDoctorAvailable. A malformed body or a read
                    // error ends in the catch blocks below, which report through onFailure.
                    JSONArray jsonArray = new JSONObject(response.body().string()).getJSONArray("GetAllSpecializationByDoctorAvailable");
                    // Cleared first so that a repeated reply replaces the rows instead of
                    // appending to them. An empty array leaves the list empty, and the list view
                    // is then hidden.
                    arraySpecializations.clear();
                    if(jsonArray.length() > 0) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            arraySpecializations.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(k)));
                        }
                    }

                    if(arraySpecializations != null) {
                        setDataToRecyclerView(arraySpecializations);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Unable to load specializations. Please try again.", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Unable to load specializations. Please try again.", requestcode);
                }
            }
        }
    }


    /**
     * Shows the data received from the server in the recyclerView
     *
     * @param arraydata which is Hashmap is contains data
     */
    public void setDataToRecyclerView(final ArrayList<HashMap<String, Object>> arraydata) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An empty list hides the RecyclerView. Both branches stop and disable the
                // spinner.
                if(arraydata != null && arraydata.size() > 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    // A new adapter is made for each reply, wrapping the list passed in.
                    recyclerView.setAdapter(new recyclerAdapter(arraydata));
                    recyclerView.setVisibility(View.VISIBLE);
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void refresh() {

    }


    /**
     * Row holder whose two text views are filled from the row view by the generated binder.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView text1;
        @Bind(R.id.tv_startingletter)
        TextView tv_startingletter;


        public myViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        /**
         * To set a data to recyclerView
         * @param data
         */

        public void bindData(final HashMap<String, Object> data) {
            text1.setText("" + data.get("SpecializationName"));
            // The badge shows the first character of the name; for example, Cardiology gives C.
            tv_startingletter.setText(data.get("SpecializationName").toString().substring(0,1));
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(MM_Medimarg_DoctorAppointment.this,MM_Medimarg_DoctorsList.class);
                    // With CLEAR_TOP, if the doctor list screen is already in the task, the
                    // screens above it are closed and it receives this intent.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The id and name are sent as strings under the keys id and sname.
                    i.putExtra("id",data.get("SpecializationID").toString());
                    i.putExtra("sname",data.get("SpecializationName").toString());
                    startActivity(i);
                }
            });

        }
    }

    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {

        /**
         * Holds the same list object passed in, not a copy; changes to arraySpecializations are
         * seen here without a notify call.
         */
        ArrayList<HashMap<String, Object>> arraydata;

        public recyclerAdapter(ArrayList<HashMap<String, Object>> data) {
            this.arraydata = data;


        }


        @Override
        public myViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflates each row against the parent without attaching it, because the RecyclerView
            // attaches it.
            View view = layoutInflater.from(viewGroup.getContext()).inflate(R.layout.mm_test_list_inflater, viewGroup, false);

            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final myViewHolder holder, int position) {

            // position indexes the list held by this adapter, and getItemCount reports that list's
            // size.
            HashMap<String, Object> data = arraydata.get(position);
            holder.bindData(data);

        }


        @Override
        public int getItemCount() {
            return arraydata.size();
        }


    }
}
