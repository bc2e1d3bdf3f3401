/*
 * Shows the doctors for one specialization and lets the user pick a clinic and start a booking.
 * onCreate reads the specialization id and title from the launching intent and, once the swipe
 * spinner is showing, sends request 1; onResponse turns the returned JSON array into a list of
 * maps shown through recycelrAdapter. Tapping a row's button sends request 2 for that doctor, and
 * its clinics open in a dialog through doctorClinicAdapter. Choosing a clinic stores its mapping
 * id and price in shared preferences, then opens booking or login. Parse and read errors, like
 * failures passed to onFailure, stop the spinner and show a snackbar.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.GlobalActivityResultCodes;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the okConnection callbacks, so each OkHttpConnectionClassTwo built with this activity
 * reports back tagged with the request code it was given.
 */
public class MM_Medimarg_DoctorsList extends AppCompatActivity implements okConnection,InternetInterface{
    /**
     * Replaced by each new request, so only the latest connection is held.
     */
    OkHttpConnectionClassTwo okHttpConnectionClassTwo;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.toolbar1)
    Toolbar toolbar1;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows of the doctor list, cleared and refilled on each request-1 response; the adapter shows
     * this same list object.
     */
    ArrayList<HashMap<String, Object>> arrayDoctorsList;
    /**
     * Clinics of the last doctor tapped, cleared and refilled on each request-2 response and
     * handed as is to the dialog's adapter.
     */
    ArrayList<HashMap<String, Object>> arrayDoctorsClinicList;
    SnackbarSingleton mSnackbarSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorslist);
        // Must run before the bound fields below are used, since until then they are null.
        ButterKnife.bind(this);
        // The list needs a layout manager before its adapter can lay out any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The intent extra sname gives the title, and the extra id gives the specialization sent
        // in request 1.
        toolbar1.setTitle(getIntent().getStringExtra("sname"));
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        arrayDoctorsList = new ArrayList<>();
        arrayDoctorsClinicList = new ArrayList<>();
        // The request is started after the spinner is shown; the post defers setRefreshing(true)
        // until the layout is attached, since calling it directly in onCreate may not display.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getDataFromSpecialization();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back; super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    // Request code 1: doctor list for the chosen specialization
    public void getDataFromSpecialization(){
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Sends the id extra of the launching intent as the SpecializationID form field.
        builder.add("SpecializationID", getIntent().getStringExtra("id"));
        okHttpConnectionClassTwo = new OkHttpConnectionClassTwo(this,
                "ws_doctorappointment.asmx/GetAllDoctorDetailsBySpecializationID"
                , builder, 1);
        okHttpConnectionClassTwo.connectToServer();
    }

    // Request code 2: clinics of one doctor
    public void getDoctorClinicFromDoctorId(String DoctorID){
        // Called from a doctor row's button with that row's DoctorID; the reply arrives in
        // onResponse with code 2.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("DoctorID", DoctorID);
        okHttpConnectionClassTwo = new OkHttpConnectionClassTwo(this,
                "ws_doctorappointment.asmx/GetClinicDetailsByDoctorID"
                , builder, 2);
        okHttpConnectionClassTwo.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                mSnackbarSingleton.showErrorMessage(toolbar1
                        , message );
            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // The request code chosen when the connection was built selects the JSON key and the
        // target list; other codes do nothing.
        if (requestcode == 1) {
            if (response != null) {
                JSONArray jsonArray = null;
                JSONObject jsonObject = null;
                try {
                    // The body is read once as a string and must be an object holding an array
                    // under the endpoint's name, e.g. {"GetAllDoctorDetailsBySpecializationID":
                    // [{...}, {...}]} gives two rows.
                    jsonObject = new JSONObject(response.body().string());
                    jsonArray = jsonObject.getJSONArray("GetAllDoctorDetailsBySpecializationID");
                    // Clearing first means a repeated response replaces the rows instead of adding
                    // to them; an empty array leaves the list empty, which hides the list view.
                    arrayDoctorsList.clear();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayDoctorsList.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i)));
                        }
                    }
                    setDataToRecyclerView(arrayDoctorsList);
                } catch (JSONException e) {
                    // A missing key, malformed JSON or a failed body read all end in the same
                    // generic message.
                    e.printStackTrace();
                    onFailure("Something went wrong, please try again", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong, please try again", requestcode);
                }
            }
        }
        else if (requestcode == 2){
            if (response != null) {
                JSONArray jsonArray = null;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body().string());
                    jsonArray = jsonObject.getJSONArray("GetClinicDetailsByDoctorID");
                    // Same steps as code 1; an empty result keeps the doctor list on screen and
                    // shows a snackbar instead of a dialog.
                    arrayDoctorsClinicList.clear();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayDoctorsClinicList.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i)));
                        }
                    }
                    setClinicDataToRecyclerView(arrayDoctorsClinicList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong, please try again", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong, please try again", requestcode);
                }
            }
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Posts to the UI thread so callers on other threads can use it. A non-empty list gets a new
     * adapter on each call, while null or empty hides the list; either way the spinner stops.
     */
    public void setDataToRecyclerView(final ArrayList<HashMap<String,Object>> arraydata){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arraydata != null && arraydata.size() > 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    recyclerView.setAdapter(new recycelrAdapter(arraydata));
                    recyclerView.setVisibility(View.VISIBLE);
                }
                else{
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A non-empty result opens a new title-less dialog on each call, with its own RecyclerView
     * taken from the dialog layout; the local recyclerView hides the activity's field.
     */
    public void setClinicDataToRecyclerView(final ArrayList<HashMap<String,Object>> arraydata){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (arraydata != null && arraydata.size() > 0) {
                    final Dialog mdialog;
                    mdialog = new Dialog(MM_Medimarg_DoctorsList.this);
                    mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mdialog.setContentView(R.layout.dialogdoctorclinic);
                    // These ids must exist in dialogdoctorclinic, since findViewById here looks
                    // only inside the dialog's views.
                    RecyclerView recyclerView = (RecyclerView) mdialog.findViewById(R.id.recyclerView);
                    TextView tv_showtitle = (TextView) mdialog.findViewById(R.id.tv_showtitle);
                    tv_showtitle.setText("Select Clinic");
                    recyclerView.setLayoutManager(new LinearLayoutManager(MM_Medimarg_DoctorsList.this));
                    recyclerView.setAdapter(new doctorClinicAdapter(arraydata));
                    recyclerView.setVisibility(View.VISIBLE);
                    mdialog.show();
                }
                else{
                    // An empty clinic result leaves the doctor list as it is and shows a message.
                    mSnackbarSingleton.showErrorMessage(toolbar1, "No clinics available");
                }
            }
        });
    }

    /**
     * Holds the passed list itself, not a copy, so its rows follow any later clear and refill of
     * arrayDoctorsList; a new instance is still set after each load.
     */
    public class recycelrAdapter extends RecyclerView.Adapter<viewHolder>{

        ArrayList<HashMap<String,Object>> data;

        public recycelrAdapter(ArrayList<HashMap<String,Object>> data) {
            this.data = data;
        }

        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached (false), because
            // RecyclerView attaches rows itself.
            View view = getLayoutInflater().inflate(R.layout.doctorappointmentinflater,parent,false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            holder.bindData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Rows are recycled, so bindData sets every view it uses, including visibility, on each bind.
     */
    public class viewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.tv_buynow)
        TextView tv_buynow;
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.tv_timings)
        TextView tv_timings;
        @Bind(R.id.rb_rating)
        RatingBar rb_rating;

        public viewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        public void bindData(final HashMap<String,Object> data){
            // A null or empty DoctorImageUrl shows the placeholder at once; a URL that fails to
            // load shows the same placeholder through Picasso's error image.
            if (data.get("DoctorImageUrl") != null && !data.get("DoctorImageUrl").toString().isEmpty())
                Picasso.with(MM_Medimarg_DoctorsList.this).load(data.get("DoctorImageUrl").toString())
                        .error(R.drawable.doctor_noimage_icon).into(iv_icon);
            else{
                iv_icon.setImageResource(R.drawable.doctor_noimage_icon);
            }
            // DoctorName, Education, Experience, SpecializationName and avgrating must be present,
            // because toString() is called on each value directly.
            tv_name.setText(data.get("DoctorName").toString());
            // The text ---- marks a missing qualification and hides that line; the else branch
            // must make it visible again for a reused holder.
            if (data.get("Education").toString().equals("----")){
                tv_price.setVisibility(View.GONE);
            }
            else{
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setText("Qualification: "+data.get("Education").toString());
            }
            if (data.get("Experience").toString().equals("----"))
                tv_timings.setVisibility(View.GONE);
            else {
                tv_timings.setVisibility(View.VISIBLE);
                tv_timings.setText("Experience: " + data.get("Experience").toString());
            }
            tv_discount.setText("Specialization: "+data.get("SpecializationName").toString());
            tv_buynow.setText("Select Clinic");
            // A new listener on each bind captures this row's map, so a tap on a reused holder
            // asks for the current doctor's clinics.
            tv_buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDoctorClinicFromDoctorId(data.get("DoctorID").toString());

                }
            });
            // Empty text gives zero stars; otherwise the text must be a number, e.g. 3.5 sets the
            // bar to 3.5.
            if(data.get("avgrating").toString()!=null && !data.get("avgrating").toString().isEmpty())
            rb_rating.setRating(Float.parseFloat(data.get("avgrating").toString()));
            else
                rb_rating.setRating(0);

        }
    }

    /**
     * Same pattern as recycelrAdapter, for the clinic dialog, holding arrayDoctorsClinicList
     * itself.
     */
    public class doctorClinicAdapter extends RecyclerView.Adapter<clinicViewHolder>{

        ArrayList<HashMap<String,Object>> data;

        public doctorClinicAdapter(ArrayList<HashMap<String,Object>> data) {
            this.data = data;
        }

        @Override
        public clinicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.doctorclinicsinflator,parent,false);
            return new clinicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(clinicViewHolder holder, int position) {
            holder.bindData(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public class clinicViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.tv_buynow)
        TextView tv_buynow;
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.tv_timings)
        TextView tv_timings;

        public clinicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        /**
         * No view visibility changes here, and tv_discount keeps what the layout gives it;
         * ClinicName, Price, DoctorClinicTimings, ClinicAddress and DoctorClinicMappingID must be
         * present.
         */
        public void bindData(final HashMap<String,Object> data){
            if (data.get("ClinicImage")!=null && !data.get("ClinicImage").toString().isEmpty())
                Picasso.with(MM_Medimarg_DoctorsList.this).load(data.get("ClinicImage").toString())
                        .error(R.drawable.clinic_noimage_icon).into(iv_icon);
            else{
                iv_icon.setImageResource(R.drawable.clinic_noimage_icon);
            }
            tv_name.setText(data.get("ClinicName").toString());
            tv_price.setText("Price: "+data.get("Price").toString());
            tv_timings.setText("Clinic Timings: "+data.get("DoctorClinicTimings").toString());
            tv_address.setText("Address: "+data.get("ClinicAddress").toString());
            tv_buynow.setText("Book Appointment");
            tv_buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = getSharedPreferences(GlobalActivityResultCodes.DOCTORAPPOINTEMENT, MODE_PRIVATE);
                    SharedPreferences.Editor medit = preferences.edit();
                    // The first apply commits the clear, so entries from an earlier choice are
                    // gone; the file then holds just the mapping id, stored under the file's own
                    // name as key, and the price.
                    medit.clear();
                    medit.apply();
                    medit.putString(GlobalActivityResultCodes.DOCTORAPPOINTEMENT,data.get("DoctorClinicMappingID").toString());
                    medit.putString("Price",data.get("Price").toString());
                    medit.apply();
                    // With a stored username the booking screen opens; otherwise login opens with
                    // login=doctorappointment in its extras.
                    if (!"".equals(LoginPreferences.getUsername(MM_Medimarg_DoctorsList.this))) {
                        Intent intent = new Intent(MM_Medimarg_DoctorsList.this, MM_Booktestfrom_Doctors.class);
                        // CLEAR_TOP finishes any activities above an existing instance of the
                        // target in the task and brings that instance forward.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MM_Medimarg_DoctorsList.this, MM_Medimarg_Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("login", "doctorappointment");
                        startActivity(intent);
                    }

                }
            });

        }
    }
}
