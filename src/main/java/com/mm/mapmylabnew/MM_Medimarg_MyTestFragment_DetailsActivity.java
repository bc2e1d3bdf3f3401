/*
 * Shows the tests booked under one transaction detail, whose id arrives as the "tid" extra, by
 * posting it to GetTransactionTestDetailsByTransactionDetailsID through OkHttpConnectionClass and
 * listing the returned rows. onResponse parses each JSON row into a MyTests_Test_Model kept in al,
 * then sets a recylerAdapter whose myViewHolder.BindData fills one row per model. The progress
 * layout ll_pb marks a request in flight: it is shown before the call and hidden by onFailure or
 * after parsing. onStop and onRestart use that visibility to cancel a pending request and to send
 * it again later.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.model.MyTests_Test_Model;
import com.mm.mapmylabnew.utils.Constants;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyTestFragment_DetailsActivity extends AppCompatActivity implements okConnection{
    LinearLayout ll_pb;
    RecyclerView recylerview;
    /**
     * Rows from the latest response, in server order, shared by onResponse and the adapter;
     * onResponse only appends, so callers clear it before requesting again.
     */
    ArrayList<MyTests_Test_Model> al;
    String tid,fname,uname;

    Toolbar toolbar1;

    TextView tv_changeappointments;
    String companyid;
    private static String murl= Constants.siteAddress+"ws_mytest.asmx/GetTransactionTestDetailsByTransactionDetailsID";

    /**
     * Set on the main thread when any returned row has ChangeButton "Change"; BindData then hides
     * "View Report" on every row, not just the row that carried the flag.
     */
    boolean mchangeappointment=false;
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * True when the activity stopped while ll_pb was still visible, that is, while a request it
     * then cancelled had not yet finished.
     */
    boolean mreload=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar();
        setContentView(R.layout.mm_mytests_test);
        toolbar1= (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("My appointments");
        getSupportActionBar().setIcon(0);
        // Transaction detail id sent as TransactionDetailID and passed on to the change screen as
        // "tdid".
        tid=getIntent().getStringExtra("tid");
        al=new ArrayList<>();
        al.clear();
        tv_changeappointments= (TextView) findViewById(R.id.tv_changeappointments);
        // Stays hidden until a response row asks for a change button.
        tv_changeappointments.setVisibility(View.GONE);
        recylerview= (RecyclerView) findViewById(R.id.recylerview);
        recylerview.setLayoutManager(new LinearLayoutManager(this));
        ll_pb= (LinearLayout) findViewById(R.id.ll_pb);
        getDataFromServer();



        tv_changeappointments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the change screen this transaction detail id plus the test, deadline,
                // centre and test-for extras copied unchanged from the intent that opened this
                // activity.
                Intent i=new Intent(MM_Medimarg_MyTestFragment_DetailsActivity.this,MM_Medimarg_MyTests_ChangeAppointment.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("tdid",tid);
                i.putExtra("ttestid",getIntent().getStringExtra("ttestid"));
                i.putExtra("deadlinedate",getIntent().getStringExtra("deadlinedate"));
                i.putExtra("dcid",getIntent().getStringExtra("dcid"));
                i.putExtra("testfor",getIntent().getStringExtra("testfor"));
                startActivity(i);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Record whether a request was still running before cancelling it, so onRestart knows its
        // data never arrived.
        mreload=ll_pb.getVisibility()==View.VISIBLE;
        if (okHttpConnectionClass!=null){
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Request again when the earlier one was cancelled in onStop before its data was shown.
        if (mreload && recylerview.getAdapter()==null){
            // Drop any rows a cancelled response may already have added, since onResponse appends
            // to al rather than replacing it.
            al.clear();
            getDataFromServer();
        }
        mreload=false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            // The toolbar's up arrow behaves like Back, with the same reverse slide animation; the
            // super result is still returned afterwards.
            super.onBackPressed();
            overridePendingTransition(R.anim.right_out, R.anim.left_in);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_out, R.anim.left_in);
    }

    //convert date format
    @SuppressLint("SimpleDateFormat")
    public Date convertDateTime(String da) {
        // Expects a month abbreviation, a space, a two-digit day, a comma and then the year with
        // no space after the comma, read in the default locale; text that does not fit gives null
        // instead of an exception.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
        Date date;
        try {
            date = sdf.parse(da);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }
    //get data from server
    public void getDataFromServer() {
        ll_pb.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("TransactionDetailID", tid);

        // Request code 1 tags this call, although neither callback examines the code.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_mytest.asmx/GetTransactionTestDetailsByTransactionDetailsID", params, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // Posted to the main thread so the views change there whichever thread delivers the
        // callback; a null message only hides the progress view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_pb.setVisibility(View.GONE);
            }
        });
        if (message!=null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MM_Medimarg_MyTestFragment_DetailsActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        if (response!=null){
            try {

                // The body is read once as a string and parsed; getJSONArray and each getString
                // throw JSONException when a key is missing, which ends parsing at that point.
                JSONObject jsonObject=new JSONObject(response.body().string());
                JSONArray jarray=jsonObject.getJSONArray("TransactionTestDetailsByTransactionDetailsID");
                if (jarray.length()>0){
                    for (int i=0;i<jarray.length();i++){
                        JSONObject jchildobject=jarray.getJSONObject(i);


                        // Only the exact text "Change" shows the button. For two rows where only
                        // the second carries "Change", the button appears and mchangeappointment
                        // becomes true, so neither row offers "View Report".
                        if (jchildobject.getString("ChangeButton").equals("Change")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_changeappointments.setVisibility(View.VISIBLE);
                                    tv_changeappointments.setText("Change appointment");
                                    mchangeappointment=true;
                                }
                            });
                        }
                        al.add(new MyTests_Test_Model(jchildobject.getString("TestID"),jchildobject.getString("DCID"),jchildobject.getString("AppointmentDate"),
                                jchildobject.getString("TestName"),jchildobject.getString("DCName"),jchildobject.getString("PatientSelectedTestDate"),
                                jchildobject.getString("TransactionTestID"),jchildobject.getString("PatientConfirmationStatus"),jchildobject.getString("TransactionDetailID"),jchildobject.getString("ReportStatus"),jchildobject.getString("MobileLogoUrl"),jchildobject.getString("TransactionID"),jchildobject.getString("TestFor"),jchildobject.getString("DeadlineDate"),jchildobject.getString("RatingAvg"),jchildobject.getString("AppointmentTimeSlot"),jchildobject.getString("UserStatus"),jchildobject.getString("ChangeButton")));
                    }
                }

                    try{
                        // Queued after any change-button posts above, so mchangeappointment is
                        // already set when the new adapter binds its rows.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ll_pb.setVisibility(View.GONE);
                                // With an empty array no adapter is set, which onRestart treats as
                                // data not yet shown.
                                if (al.size()>0){
                                    recylerview.setAdapter(new recylerAdapter());
                                }
                            }
                        });
                    }catch (Exception e){}
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public class myViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_testorpackage)
        TextView tv_testpackage;
        @Bind(R.id.tv_testfor)
        TextView tv_testfor;
        @Bind(R.id.tv_dcname)
        TextView tv_dcname;
        @Bind(R.id.tv_validtill)
        TextView tv_validtill;
        @Bind(R.id.tv_status)
        TextView tv_status;
        @Bind(R.id.tv_change)
        TextView tv_change;
        @Bind(R.id.tv_type)
        TextView tv_type;
        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void BindData(final MyTests_Test_Model myTests_model){
            tv_testpackage.setText(myTests_model.getTestName());
            tv_testfor.setText(Html.fromHtml("Test for: "+myTests_model.getTestFor()));
            tv_dcname.setText(myTests_model.getDCName());
            // Hidden first so a recycled row never keeps a "View Report" button it no longer
            // should have; the branch below shows it only when no row requested a change.
            tv_change.setVisibility(View.GONE);
            tv_status.setText(Html.fromHtml("<b>Status : "+myTests_model.getUserStatus()+"</b>"));
            tv_validtill.setText("Appointment on : "+myTests_model.getAppointmentDate()+"  at  "+myTests_model.getAppointmentTimeSlot());

            if (mchangeappointment){
                tv_change.setVisibility(View.GONE);
            }
            else{
                tv_change.setVisibility(View.VISIBLE);
                tv_change.setText("View Report");
                tv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is shown for every row in this branch, but a tap opens the
                        // reports screen only when the row's user status reads "View reports" in
                        // any letter case; "ptestid" is always "0" here.
                        if (myTests_model.getUserStatus().equalsIgnoreCase("View reports")){
                            Intent i=new Intent(MM_Medimarg_MyTestFragment_DetailsActivity.this,MM_Medimarg_MyTests_Reports.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("ttestid",myTests_model.getTransactionTestID());
                            i.putExtra("ptestid","0");
                            startActivity(i);
                        }
                    }
                });
            }

        }
    }
    public class recylerAdapter extends RecyclerView.Adapter<myViewHolder>{

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=getLayoutInflater().inflate(R.layout.mm_mytest_inflatertwo,parent,false);
            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Positions map directly onto al, so the list and getItemCount must change together.
            holder.BindData(al.get(position));
        }

        @Override
        public int getItemCount() {
            return al.size();
        }
    }
}
