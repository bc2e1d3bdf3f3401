/*
 * Shows the list of health monitoring packages. onCreate starts the refresh spinner and sends one
 * request to the packages service. onResponse turns the returned JSON array into maps in al, and
 * setDataToListView hands al to a RecyclerView adapter on the UI thread. Connection and parsing
 * failures go through onFailure, which stops the spinner and shows a snackbar anchored on ivimage.
 * Each row shows the package name with a coloured initial badge, and tapping a row opens the
 * details screen with the package id, name, price and net price as extras.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_HM_Packages extends AppCompatActivity implements okConnection ,InternetInterface{
    Toolbar toolbar;
    private OkHttpConnectionClass okHttpConnectionClass;
    RecyclerView lv_hmplist;
    /**
     * Rows parsed from the response, one map per JSON object; onResponse fills it and
     * setDataToListView shares it by reference with the adapter.
     */
    ArrayList<HashMap<String,Object>> al;
    SnackbarSingleton mSnackbarSingleton;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Badge colours, chosen by row position modulo the array length: with six entries, row 7 gets
     * index 1 and the palette repeats every six rows.
     */
    private int[] list3 = { Color.parseColor("#00aba9"),  Color.parseColor("#2196F3"),
            Color.parseColor("#6ca632"),Color.parseColor("#efa232"), Color.parseColor("#ff0097"), Color.parseColor("#da532c")};
    ImageView ivimage;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hmpackage_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setIcon(0);
        al = new ArrayList<HashMap<String, Object>>();
        mContext=this;
        CollapsingToolbarLayout collapsing_toolbar =(CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsing_toolbar.setTitle(getResources().getString(R.string.healthmonitorpackages));
        lv_hmplist= (RecyclerView) findViewById(R.id.lv_healthpackageslist);
        ivimage = (ImageView) findViewById(R.id.ivimage);
        lv_hmplist.setLayoutManager(new LinearLayoutManager(this));
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Posted rather than called directly so the spinner is turned on once the layout is
        // attached; it stays on until a reply or a failure turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Request code 1 tags this call and no form body is sent; the result arrives in onResponse
        // or onFailure.
        okHttpConnectionClass=new OkHttpConnectionClass(this,"ws_healthmonitoringpackage.asmx/GetHealthMonitoringPackagesAvailable",null,1);
        okHttpConnectionClass.connectToServer();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void refresh() {
    }
    @Override
    public void onFailure(final String message,int requestcode) {
        // A null message is ignored. The view changes are wrapped in runOnUiThread so this
        // callback can be invoked from any thread.
        if(message!=null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    // Switches the pull gesture off after the load, and refresh() has no body to
                    // reload with.
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(ivimage,message);
                }
            });
        }
    }
    @Override
    public void onResponse(Response response,int requestcode) {
        if (response != null) {
            try {
                // Expects a JSON object whose GetHealthMonitoringPackagesAvailable member is an
                // array. A missing member or bad JSON raises JSONException, an unreadable body
                // raises IOException, and both are reported as "Unable to load packages".
                JSONArray jarray = new JSONObject(response.body().string()).getJSONArray("GetHealthMonitoringPackagesAvailable");
                if (jarray.length() > 0) {
                    for (int i = 0; i < jarray.length(); i++) {
                        al.add(ConvertingJsonData.convertJsonToHashmap(jarray.getJSONObject(i)));
                    }
                }
                // Reached for an empty array too, so an empty list still gets an adapter and the
                // spinner stops.
                setDataToListView();
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("Unable to load packages", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load packages", requestcode);
            }
        }
    }
    /**
     * Builds a new adapter over al on each call and stops the spinner, inside runOnUiThread
     * because it touches views.
     */
    public void  setDataToListView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (al != null) {
                    myAdapter adapter=new myAdapter(al);
                    lv_hmplist.setAdapter(adapter);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

    }
    public class myAdapter extends RecyclerView.Adapter<viewHolder>{

        ArrayList<HashMap<String,Object>> data;

        public myAdapter(ArrayList<HashMap<String,Object>> data)
        {

            this.data=data;

        }
        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= getLayoutInflater().inflate(R.layout.mm_test_list_inflater,parent,false);
            viewHolder viewholder=new viewHolder(view);
            return viewholder;
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {

            holder.BindData(data.get(position),position);
        }
        @Override
        public int getItemCount() {

            // Counts the activity's al rather than data; both are the same list because
            // setDataToListView passes al in.
            return al.size();
        }

    }



    public class viewHolder extends RecyclerView.ViewHolder{
        TextView tv,tv_startingletter;
        ImageView tv_viewdetails;
        FrameLayout ll;
        public viewHolder(View itemView) {
            super(itemView);
            tv=(TextView) itemView.findViewById(R.id.title);
            tv_startingletter=(TextView) itemView.findViewById(R.id.tv_startingletter);
            tv_viewdetails=(ImageView)itemView.findViewById(R.id.tv_packagedetails_viewdetails);
            ll=(FrameLayout)itemView.findViewById(R.id.ll);
        }

        /**
         * Colours the badge by position and shows the name and its first letter; the name must be
         * non-empty because substring(0,1) throws on an empty string. Each bind sets a new
         * listener capturing this row's map, so the extras come from the row last bound to this
         * holder.
         */
        public void BindData(final HashMap<String,Object> hp,final int position){

            // The badge background must be a GradientDrawable, or the cast throws
            // ClassCastException.
            GradientDrawable bgShape = (GradientDrawable)tv_startingletter.getBackground();
            bgShape.setColor(list3[position%list3.length]);
            tv.setText(hp.get("HealthMonitoringPackageName").toString());
            tv_startingletter.setText(hp.get("HealthMonitoringPackageName").toString().substring(0,1));
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(MM_Medimarg_HM_Packages.this,MM_Medimarg_HM_Packges_Details.class);
                    // With CLEAR_TOP, if a details screen is already in the task, the activities
                    // above it are closed instead of a new one being stacked.
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Each of these keys must be present, since toString on a missing value
                    // throws; the details screen parses Price and Netprice as floats.
                    intent.putExtra("id",hp.get("HealthMonitoringPackageID").toString()   );
                    intent.putExtra("hmpname",hp.get("HealthMonitoringPackageName").toString());
                    intent.putExtra("Price",hp.get("Price").toString());
                    intent.putExtra("Netprice",hp.get("Netprice").toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                }
            });
        }
    }



}
