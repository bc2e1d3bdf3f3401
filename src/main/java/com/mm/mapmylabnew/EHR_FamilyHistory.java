/*
 * Shows the signed-in patient's family medical history as a list fetched from the server. Each
 * onResume calls getDataFromServer, which shows the refresh spinner and posts a request with this
 * activity as callback. onResponse parses the reply into row maps and swaps them into arraymap on
 * the main thread, then attaches an adapter or hides the list. onFailure stops the spinner and
 * shows a snackbar. The fab, the "Add family history" text and each row's edit icon open
 * EHR_FamilyHistory_Add, either empty or with that row's map, and onStop cancels the pending
 * request.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * The class serves as the callback for its own requests: onResponse and onFailure, plus refresh,
 * which repeats the fetch.
 */
public class EHR_FamilyHistory extends AppCompatActivity implements okConnection, InternetInterface

{

    @Bind(R.id.toolbar1)
    Toolbar mtoolbar;
    @Bind(R.id.recyclerView)
    RecyclerView recylerviewNodata;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    /**
     * These are the rows on screen, read by the adapter by position. The list is created empty in
     * onCreate and refilled only on the main thread.
     */
    ArrayList<HashMap<String,Object>> arraymap;
    /**
     * This is the latest request, kept so onStop can cancel it. Each fetch replaces it.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These are the keys of the row maps, and bindData reads the last four of them to fill the
     * text views.
     */
    static final private String Sno = "Sno";
    static final private String Disease = "Disease";
    static final private String Relation = "Relation";
    static final private String Age = "Age";
    static final private String since = "since";
    @Bind(R.id.icon)
    ImageView ivnodata;

    SnackbarSingleton mSnackbarSingleton;
    @Bind(R.id.text)
    TextView tvnodata;
    @Bind(R.id.tvclick)
    TextView tvclick;

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(this, "Family History");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(this);
        // An in-flight request is abandoned when the screen leaves view, and onResume starts a
        // fresh one on return.
        if(okHttpConnectionClass!=null)
        {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ehr_familyhistory);
        // This must follow setContentView so the bound ids exist, and precede any use of the
        // fields below.
        ButterKnife.bind(this);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.family_medical_history));
        // The list needs a layout manager before onResponse sets an adapter on it.
        recylerviewNodata.setLayoutManager(new LinearLayoutManager(this));
        ivnodata.setImageResource(R.mipmap.noehricon);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        tvnodata.setText("No data available");
        tvclick.setText("Add family history");
        // The text under the empty-state icon also works as an add button, opening the same screen
        // as the fab.
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               gotoClass(true, null);
            }
        });
        arraymap=new ArrayList<>();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                onBackPressed();
                finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here reloads the list each time the screen returns, which is how edits made on
        // the add screen appear; onActivityResult only calls super.
        getDataFromServer();
    }

    public void getDataFromServer() {
        // The swipe view is enabled only for the fetch, and both callbacks disable it again after
        // stopping the spinner.
        swipeRefreshLayout.setEnabled(true);
        // Posting queues the spinner on the view's message queue, so it is shown after pending
        // layout work rather than during onResume.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("PatientId", LoginPreferences.getPatientid(this));
        params.put(LoginPreferences.WS_TOKENID,LoginPreferences.getTokenId(this));
        // An empty stored relation id falls back to "1". For example, a stored "3" sends
        // RelationID=3, while a stored "" sends RelationID=1.
        if (!"".equals(LoginPreferences.getRelationID(this)))
            params.put("RelationID", LoginPreferences.getRelationID(this));
        else
            params.put("RelationID", "1");
        // The trailing 1 is the request code handed back to both callbacks. getDataFromServer is
        // the only place that sends a request.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_ehr.asmx/GetPatientFamilyInfo", params, 1);
        okHttpConnectionClass.connectToServer();
    }
    @OnClick(R.id.fab)
    public void  fabclick(View view)
    {
       gotoClass(true,null);
    }

    /**
     * When add is true the screen opens with no extras. When add is false the row map goes under
     * "data" so the screen can edit it. Both cases use request code 1.
     */
    public void gotoClass(boolean add, HashMap<String, Object> map)
    {
      Intent  intent = new Intent(EHR_FamilyHistory.this, EHR_FamilyHistory_Add.class);
        if(!add) {

            intent.putExtra("data", map);
        }
        startActivityForResult(intent, 1);
        // The default window animation is replaced with a slide in from the bottom for the opened
        // screen.
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(String message, int requestcode) {
        // Views are touched only through runOnUiThread, so this may be called from the request
        // callback as well as from onResponse's catch blocks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Any exception while updating the views is caught and dropped.
                try
                {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    mSnackbarSingleton.showErrorMessage(fab, message);

                }
                catch (Exception e)
                {


                }


            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {

        // A null response is ignored and changes no view.
        if(response!=null)
        { String responseText=null;
            try {
                // The OkHttp body can be read once, so it is copied into a string before parsing.
                responseText=response.body().string();
                // The reply must be an object whose GetPatientFamilyInfo key holds an array. A
                // missing key or non-JSON text throws JSONException and ends in onFailure.
                JSONArray jsonarray=new JSONObject(responseText).getJSONArray("GetPatientFamilyInfo");
                ArrayList<HashMap<String,Object>> parsed=new ArrayList<>();
                if(jsonarray.length()>0) {
                    // A first element carrying TokenStatus marks a rejected session. For example,
                    // [{"TokenStatus":…}] shows the no-access snackbar and sets parsed to null, so
                    // no rows are parsed.
                    if (jsonarray.getJSONObject(0).has("TokenStatus")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                SnackbarView.showSnackbar(tvclick, getResources().getString(R.string.noaccess));

                            }
                        });
                        parsed=null;
                    } else {
                        // Rows are collected here and swapped into arraymap on the main thread, so
                        // a malformed reply keeps the old rows and an empty array clears them.
                        for(int i=0;i<jsonarray.length();i++)
                        {

                            // Each element becomes a key/value map, and bindData later needs the
                            // Disease, Relation, Age and since keys from it.
                            parsed.add(ConvertingJsonData.convertJsonToHashmap(jsonarray.getJSONObject(i)));
                        }
                    }
                }
                // The final copy lets the main-thread runnable read the result. After a token
                // rejection it is null, so arraymap keeps its old rows.
                final ArrayList<HashMap<String,Object>> rows=parsed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            if(rows!=null)
                            {
                                arraymap.clear();
                                arraymap.addAll(rows);
                            }
                            // A new adapter is attached on each reply that reaches here, rather
                            // than notifying the old one. An empty list hides the RecyclerView.
                            if(arraymap!=null&&arraymap.size()>0)
                            {
                                recylerviewNodata.setVisibility(View.VISIBLE);
                                recylerviewNodata.setAdapter(new recyclerAdapter());
                            }
                            else
                            {
                                recylerviewNodata.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                });
            } catch (JSONException e) {
                // Read and parse failures both report the same message through onFailure, which
                // also stops the spinner.
                e.printStackTrace();
                onFailure("Unable to load family history", requestcode);

            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Unable to load family history", requestcode);

            }
        }
    }

    @Override
    public void refresh() {

        // refresh reruns the normal fetch, so its spinner and request handling stay in one place.
        getDataFromServer();
    }

    /**
     * The adapter reads arraymap directly, so the list must change only on the main thread, as
     * onResponse does before setting the adapter.
     */
    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder>
    {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =getLayoutInflater().inflate(R.layout.ehr_familyhistory_inflater,parent,false);
            myViewHolder holder=new myViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {

            holder.bindData(arraymap.get(position));

        }

        @Override
        public int getItemCount() {
            return arraymap.size();
        }
    }
    /**
     * The holder keeps one row's views. As an inner class, it can call the activity's gotoClass
     * from the edit icon.
     */
    public class myViewHolder extends RecyclerView.ViewHolder
    {

        @Bind(R.id.tv_diseasename)TextView tv_diseasename;
        @Bind(R.id.tv_relation)TextView tv_relation;
        @Bind(R.id.tv_age)TextView tv_age;
        @Bind(R.id.tv_since)TextView tv_since;
        @Bind(R.id.iv_edit)ImageView iv_edit;

        public myViewHolder(View itemView) {
            super(itemView);
            // This fills the @Bind fields through the generated myViewHolder binder.
            ButterKnife.bind(this,itemView);

        }
        public void bindData(final HashMap<String,Object> map)
        {
            // Each value follows a bold label. For example, a Disease of "Diabetes" becomes "<b>
            // Disease </b> : Diabetes". The map must hold all four keys with non-null values,
            // since toString is called on each.
            tv_diseasename.setText(Html.fromHtml("<b> Disease </b> : "+map.get(Disease).toString()));
            tv_relation.setText(Html.fromHtml("<b> Relation </b> : "+map.get(Relation).toString()));
            tv_age.setText(Html.fromHtml("<b> Age </b> : "+map.get(Age).toString()));
            tv_since.setText(Html.fromHtml("<b> Since </b> : "+map.get(since).toString()));

            // A fresh listener is set on every bind, so a recycled holder edits the map of the row
            // it now shows.
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoClass(false,map);

                }
            });
        }
    }
}
