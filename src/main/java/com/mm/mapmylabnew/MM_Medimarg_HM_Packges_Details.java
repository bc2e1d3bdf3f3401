/*
 * Shows the health packages inside one health monitoring package and lets the user book it.
 * onCreate reads the package id, name, price and net price from the launching intent, derives the
 * discount, and sends request 1 for the package's health packages; onResponse parses them into al
 * and setDataToListView shows them. Tapping a row's view-tests link sends request 2, whose reply
 * replaces testlist and opens a dialog of test names. onbook stores the package and its amounts in
 * shared preferences, then opens booking when a username is stored and otherwise the login screen.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.mapmylabnew.utils.GlobalActivityResultCodes;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_HM_Packges_Details extends AppCompatActivity implements okConnection ,InternetInterface {


    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rv_hmpdetails)
    RecyclerView rv_hmpdetails;
    /**
     * al holds the rows of request 1 and onResponse appends to it; testlist holds the tests of the
     * latest request 2 and is replaced, not appended, on each reply.
     */
    ArrayList<HashMap<String,Object>> al,testlist;
    SnackbarSingleton mSnackbarSingleton;
    @Bind(R.id.toolbar1)
    Toolbar toolbar1;
    /**
     * Used for both requests: each view-tests tap replaces it with a new connection tagged request
     * code 2.
     */
    private OkHttpConnectionClassTwo okHttpConnectionClass;
    @Bind(R.id.tv_buynow)TextView tv_buynow;
    /**
     * Amounts taken from the intent extras. TotalDiscount is derived as Totalamount minus
     * NetPrice, and onbook stores all three.
     */
    private float Totalamount=0.00f,TotalDiscount=0.00f,NetPrice=0.00f;
    private String Id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hmpackage_details);
        // Must come after setContentView so the annotated fields find their views; they are null
        // before this call.
        ButterKnife.bind(this);
        rv_hmpdetails.setLayoutManager(new LinearLayoutManager(this));
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        al=new ArrayList<>();
        testlist=new ArrayList<>();

        // The Price and Netprice extras must be numeric strings: a missing extra makes parseFloat
        // throw NullPointerException, and a non-number throws NumberFormatException. With Price
        // "1500" and Netprice "1200", TotalDiscount becomes 300.0.
        Totalamount=Float.parseFloat(getIntent().getStringExtra("Price"));
        NetPrice=Float.parseFloat(getIntent().getStringExtra("Netprice"));
        TotalDiscount=Totalamount-NetPrice;
        // Posted so the spinner starts once the layout is attached; it stays on until the reply or
        // a failure.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        FormEncodingBuilder builder = new FormEncodingBuilder();
        // The package id passed by the list screen is the only form field of request 1.
        builder.add("HealthMonitoringPackageID", getIntent().getStringExtra("id"));
        okHttpConnectionClass=new OkHttpConnectionClassTwo(this,"ws_healthmonitoringpackage.asmx/GetHealthPackagesByHealthMonitoringPackageID",builder,1);
        okHttpConnectionClass.connectToServer();
        toolbar1.setTitle(getIntent().getStringExtra("hmpname"));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @OnClick(R.id.tv_buynow)
    public void  onbook(View v){
        // The preferences file is named by GlobalActivityResultCodes.Hmp, and the package id is
        // also stored under that same key.
        SharedPreferences preferences= getSharedPreferences(GlobalActivityResultCodes.Hmp, MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        // The clear is applied before the new values are put, so entries left from an earlier
        // booking are dropped and only the five keys below remain.
        medit.clear();
        medit.apply();
        medit.putString(GlobalActivityResultCodes.Hmp, getIntent().getStringExtra("id"));
        // Amounts are saved with String.valueOf(float), so a price of 1500 is stored as "1500.0".
        medit.putString("TotalAmount",String.valueOf(Totalamount));
        medit.putString("Netprice",String.valueOf(NetPrice));
        medit.putString("TotalDiscount",String.valueOf(TotalDiscount));
        medit.putString("hmpname", getIntent().getStringExtra("hmpname"));
        medit.apply();
        // Any username other than the empty string counts as logged in and opens the booking
        // screen directly; otherwise the login screen opens with the extra login=hmpackages.
        if(!"".equals(LoginPreferences.getUsername(this))) {
            Intent intent = new Intent(this, MM_BookHmpackage.class);
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            MM_Medimarg_HM_Packges_Details.this.startActivity(intent);
        }else {
            Intent intent=new Intent(this,MM_Medimarg_Login.class);
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login","hmpackages");
            startActivity(intent);
        }
    }
    @Override
    public void onFailure(final String message,int requestcode) {
        // A null message is ignored. Otherwise the spinner stops, pull-to-refresh is turned off
        // and the message is shown anchored on toolbar1, all on the UI thread.
        if(message!=null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(toolbar1,message);
                }
            });
        }
    }
    @Override
    public void onResponse(Response response,int requestcode) {
        if (response != null) {
            // The request code tells the replies apart: 1 is the package's health packages and 2
            // is the tests of one health package. Any other code is ignored.
            if (requestcode==1) {
                try {
                    // A missing GetHealthPackagesByHealthMonitoringPackageID array or bad JSON
                    // raises JSONException, and a failed body read raises IOException; both end in
                    // onFailure. An empty array still reaches setDataToListView, so the spinner
                    // stops.
                    JSONArray jarray = new JSONObject(response.body().string()).getJSONArray("GetHealthPackagesByHealthMonitoringPackageID");
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            al.add(ConvertingJsonData.convertJsonToHashmap(jarray.getJSONObject(i)));
                        }
                    }
                    setDataToListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Unable to load packages", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Unable to load packages", requestcode);
                }
            }
            else if (requestcode==2){
                try {
                    // Parsing runs in this callback. Only the swap of testlist and the dialog,
                    // which need the UI thread, are posted through runOnUiThread.
                    JSONArray jArray = new JSONObject(response.body().string()).getJSONArray("HealthPackagesTestDetails");
                    // Built fresh on each response so the dialog shows only the tests of the package
                    // tapped last.
                    final ArrayList<HashMap<String,Object>> tests = new ArrayList<>();
                    if (jArray.length() > 0) {
                        for (int j = 0; j < jArray.length(); j++) {
                            tests.add(ConvertingJsonData.convertJsonToHashmap(jArray.getJSONObject(j)));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Assigned on the UI thread right before getTestData reads it, so the
                            // dialog lists this reply's tests.
                            testlist = tests;
                            getTestData();

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Unable to load test details", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Unable to load test details", requestcode);
                }
            }
        }
    }
    /**
     * Sets a new adapter over al and stops and disables the refresh layout, all inside
     * runOnUiThread.
     */
    public void  setDataToListView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (al != null) {
                    myAdapter adapter=new myAdapter(al);
                    rv_hmpdetails.setAdapter(adapter);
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
            View view= getLayoutInflater().inflate(R.layout.mm_hmpdetails_inflator,parent,false);
            viewHolder viewholder=new viewHolder(view);
            return viewholder;
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {

            holder.BindData(data.get(position),position);
        }
        @Override
        public int getItemCount() {

            // Counts the activity's al; it is the same list that setDataToListView passes as data.
            return al.size();
        }

    }



    public class viewHolder extends RecyclerView.ViewHolder{
        TextView tv_HealthPackageName,tv_price,tv_discount,tv_Netprice,tv_viewtests,tv_Duration;

        public viewHolder(View itemView) {
            super(itemView);
            tv_HealthPackageName=(TextView) itemView.findViewById(R.id.tv_HealthPackageName);
            tv_price=(TextView) itemView.findViewById(R.id.tv_price);
            tv_discount=(TextView) itemView.findViewById(R.id.tv_discount);
            tv_Netprice=(TextView) itemView.findViewById(R.id.tv_Netprice);
            tv_viewtests=(TextView)itemView.findViewById(R.id.tv_viewtests);
            tv_Duration=(TextView)itemView.findViewById(R.id.tv_Duration);

        }

        /**
         * The keys HealthPackageName, price (lowercase here), Discount, Netprice, Duration and
         * HealthPackageID must be present, since toString on a missing value throws.
         */
        public void BindData(final HashMap<String,Object> hp,final int position){

            tv_HealthPackageName.setText(hp.get("HealthPackageName").toString());
            tv_price.setText("Price: "+hp.get("price").toString());
            tv_discount.setText("Discount: "+hp.get("Discount").toString());
            tv_Netprice.setText("Net Price: "+hp.get("Netprice").toString());
            tv_Duration.setText("Duration: "+hp.get("Duration").toString());
            // Each tap starts a new request 2 for this row's HealthPackageID, and its reply opens
            // the tests dialog.
            tv_viewtests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormEncodingBuilder builder = new FormEncodingBuilder();
                    builder.add("HealthPackageID", hp.get("HealthPackageID").toString());
                    Log.e("id",hp.get("HealthPackageID").toString());
                    okHttpConnectionClass=new OkHttpConnectionClassTwo(MM_Medimarg_HM_Packges_Details.this,"ws_healthmonitoringpackage.asmx/HealthPackagesTestDetails",builder,2);
                    okHttpConnectionClass.connectToServer();

                }
            });
        }
    }
    /**
     * Builds and shows a dialog listing the TestName of each map in testlist, with a close icon
     * that dismisses it. It must run on the UI thread after testlist is set, which onResponse
     * arranges.
     */
    public void  getTestData() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_testlist);
        // The animation style is set on the window attributes before show, so it applies when the
        // dialog appears.
        dialog.getWindow().getAttributes().windowAnimations=R.style.dialog_animation;
        TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
        ImageView iv_close= (ImageView) dialog.findViewById(R.id.iv_close);
        ListView spinner_courses = (ListView) dialog.findViewById(R.id.spinner_courses);
        tv.setText("Test Details");
        tv.setTextColor(Color.WHITE);
        String[] from={"TestName"};
        int[] to={android.R.id.text1};
        // from and to map TestName to text1, but customadapter's getView fills in the text itself.
        customadapter adapter=new customadapter(this,testlist,android.R.layout.simple_list_item_1,from,to,1);
        spinner_courses.setAdapter(adapter);
        dialog.show();

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * For each position, getView inflates a fresh simple_list_item_1 row without reusing
     * convertView and sets its text to that map's TestName; a map without TestName makes toString
     * throw.
     */
    public class customadapter extends SimpleAdapter{
        ArrayList<HashMap<String,Object>> data;
        int pos;
        public customadapter(Context context, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to, int pos) {
            super(context, data, resource, from, to);
            this.data=data;
            this.pos=pos;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            TextView tv= (TextView) view.findViewById(android.R.id.text1);
            tv.setText(data.get(position).get("TestName").toString());
            return view;
        }
    }

    /**
     * Empty, and each load or failure disables the pull gesture, so the UI has no path that
     * reloads.
     */
    @Override
    public void refresh() {

    }
}
