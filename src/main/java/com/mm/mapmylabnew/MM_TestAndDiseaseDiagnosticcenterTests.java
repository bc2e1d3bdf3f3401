/*
 * Lists the diagnostic centers that offer a chosen set of tests in the saved city, and lets the
 * user filter, sort and book them. onCreate binds the views, and initializeViews then starts
 * request 1 with the MultipleTestID and CityID values. onResponse parses the reply into mainarray,
 * and setRecyclerviewData shows it through RecyclerAdapter and myViewHolder. The search box and
 * menu items fill filterarray from mainarray, or sort mainarray in place, and show the result.
 * Subareas are fetched with request 2 only when first needed and are then cached in arraySubarea.
 * Network callbacks can arrive off the UI thread, so all view work in them is posted with
 * runOnUiThread.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.model.UserSelectedTestModel;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The okConnection methods onResponse and onFailure receive the results of OkHttpConnectionClass,
 * told apart by request code; InternetInterface's refresh reloads the list.
 */
public class MM_TestAndDiseaseDiagnosticcenterTests extends AppCompatActivity implements
        okConnection, InternetInterface {

    Toolbar mToolBar;
    /**
     * The image, text and link of the empty-data views are filled in initializeViews, and tvclick
     * acts as a back button.
     */
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    @Bind(R.id.tvclick)
    TextView tvclick;
    @Bind(R.id.parentview)
    CoordinatorLayout parentview;
    SnackbarSingleton mSnackbarSingleton;
    /**
     * Formats prices with at most one decimal digit and drops a zero fraction: 250.0 shows as
     * "250", 120.26 as "120.3".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");
    String options;
    Context mContext;
    /**
     * Created empty in initializeViews and filled by getTestByJsonArray with the concatenated test
     * names.
     */
    StringBuilder stringtestnames = null;
    String testid;

    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog pd;
    RecyclerView recyclerview;
    /**
     * cityid comes from the "city" preferences and multipleid from the "mid" intent extra; both
     * are sent as request parameters, and multipleid is also saved with every booking.
     */
    String cityid, multipleid;
    /**
     * Set to the SubAreaID of the row the user picks in the subarea dialog.
     */
    String subareaid;
    /**
     * Caches the subarea rows, one map per row with KEY_SUBAREAID and KEY_SUBAREANAME, so the
     * dialog can reopen without another request.
     */
    ArrayList<HashMap<String, String>> arraySubarea;
    /**
     * These keys name the fields in the subarea JSON reply and are also the map keys that
     * SimpleAdapter reads.
     */
    private static String KEY_SUBAREAID = "SubAreaID";
    private static String KEY_SUBAREANAME = "SubAreaName";

    private RecyclerAdapter recycleradapter;
    @Bind(R.id.actv_searchone)
    AutoCompleteTextView actv_searchone;

    /**
     * filterarray is cleared and refilled by every filter, so only one filtered view exists at a
     * time; mainarray keeps every parsed center and is the list the sorts reorder in place.
     */
    ArrayList<UserSelectedTestModel> filterarray;
    ArrayList<UserSelectedTestModel> mainarray;
    Dialog mdialog;
    /**
     * Holds the most recent request, which getDataFromServer or getSubArea replaces, so onDestroy
     * can cancel whichever is still running.
     */
    private OkHttpConnectionClass okHttpConnectionClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_testanddiseasediagnosticcentertests);
        // Keeps the soft keyboard hidden on entry even though the search box is on screen.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before actv_searchone is touched below, because the field is only set during
        // binding.
        ButterKnife.bind(this);
        mToolBar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mToolBar);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("Diagnostic centers");
        getSupportActionBar().setIcon(0);

        // The box has no adapter; filtering happens in the TextWatcher tw, which reacts from the
        // first typed character.
        actv_searchone.setThreshold(1);
        actv_searchone.addTextChangedListener(tw);
        mContext = this;
        mdialog = new Dialog(this);
        // Runs last, so the toolbar, snackbar helper and bound views all exist before the first
        // request starts.
        initializeViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first request is made.
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    /**
     * Reads the city and intent extras, prepares the list and the empty-data views, creates the
     * lists, then fetches. The lists must exist before getDataFromServer, because onResponse
     * appends to mainarray.
     */
    private void initializeViews() {

        // When no city has been saved, cityid is the empty default, and that value is what gets
        // sent as CityID.
        SharedPreferences pref = getSharedPreferences("city", MODE_PRIVATE);
        cityid = pref.getString("city", "");
        arraySubarea = new ArrayList<>();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        ivnodata.setImageResource(R.mipmap.noehricon);
        tvnodata.setText("No data available");
        tvclick.setText("back");

        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getStringExtra returns null for a missing extra, so a missing "mid" reaches the request
        // parameters as null.
        options = getIntent().getStringExtra("t");
        multipleid = getIntent().getStringExtra("mid");

        mainarray = new ArrayList<>();
        filterarray = new ArrayList<>();
        stringtestnames = new StringBuilder();

        getDataFromServer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * menu_one to menu_five filter by an exact rating of 1 to 5, and menu_showall passes 6, which
     * ShowListByRating treats as "show everything". The other items open the subarea dialog, sort
     * by net price, or filter by home visit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_one) {
            ShowListByRating(1);
        } else if (item.getItemId() == R.id.menu_two) {
            ShowListByRating(2);
        } else if (item.getItemId() == R.id.menu_three) {
            ShowListByRating(3);
        } else if (item.getItemId() == R.id.menu_four) {
            ShowListByRating(4);
        } else if (item.getItemId() == R.id.menu_five) {
            ShowListByRating(5);
        } else if (item.getItemId() == R.id.menu_showall) {
            ShowListByRating(6);
        } else if (item.getItemId() == R.id.menu_subarea) {
            getSubArea();
        } else if (item.getItemId() == R.id.menu_lower) {
            ShowListByLowToHigh();
        } else if (item.getItemId() == R.id.menu_higher) {
            showListByHighToLow();
        } else if (item.getItemId() == R.id.menu_homevisit) {
            ShowListByHomevisit();
        } else if (item.getItemId() == R.id.menu_all) {
            ShowListByAll();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The toolbar home item and the tvclick link both route here, so all three exits close the
        // screen the same way.
        super.onBackPressed();
        finish();
    }

    /**
     * Starts the refresh spinner and sends request 1; the reply lands in onResponse's requestcode
     * 1 branch or in onFailure.
     */
    private void getDataFromServer() {
        swipeRefreshLayout.setEnabled(true);
        // Posting defers setRefreshing until the view has been laid out, so the spinner actually
        // appears.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                    }
                                }
        );
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("MultipleTestID", multipleid);
        params.put("CityID", cityid);
        // Request code 1 is how onResponse and onFailure know this is the center list rather than
        // the subarea list.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_diseases.asmx/GetDCDetailsByMultipleTestID", params, 1);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    @Nullable
    public void onFailure(final String message, int requestcode) {

        // A null message is ignored. Otherwise, on the UI thread, the spinner stops,
        // pull-to-refresh is disabled, a subarea progress dialog closes and the message is shown
        // in a snackbar on parentview.
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    mSnackbarSingleton.showErrorMessage(parentview, message);
                }
            });
        }
    }

    @Override
    @Nullable
    public void onResponse(Response response, int requestcode) {
        // A null response does nothing, for either request code.
        if (response != null) {

            if (requestcode == 1) {
                try {
                    // The body is read as a string exactly once and parsed as a JSON object that
                    // holds both center arrays.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    final JSONArray jarray = jsonObject.getJSONArray("GetDCDetailsByMultipleTestID");
                    final JSONArray jarrayhomevisit = jsonObject.getJSONArray("GetDCDetailsByMultipleTestIDforHomevisit");
                    final ArrayList<UserSelectedTestModel> parsedarray = new ArrayList<UserSelectedTestModel>();

                    // Home-visit centers are added first, so they lead the list until it is
                    // sorted. Null text fields become "" and null prices become 0.0.
                    // PaymentThroughCart and isHomeVisit are read without a null check, so they
                    // must be present as booleans.
                    if (jarrayhomevisit.length() > 0) {
                        for (int i = 0; i < jarrayhomevisit.length(); i++) {
                            JSONObject jchildobject = jarrayhomevisit.getJSONObject(i);

                            String DCID = jchildobject.isNull("DCID") ? "" : jchildobject.getString("DCID");
                            String DCName = jchildobject.isNull("DCName") ? "" : jchildobject.getString("DCName");
                            String Address1 = jchildobject.isNull("Address1") ? "" : jchildobject.getString("Address1");
                            String MobileLogoUrl = jchildobject.isNull("MobileLogoUrl") ? "" : jchildobject.getString("MobileLogoUrl");
                            String CityName = jchildobject.isNull("CityName") ? "" : jchildobject.getString("CityName");
                            String TestID = jchildobject.isNull("TestID") ? "" : jchildobject.getString("TestID");
                            Double price = jchildobject.isNull("Price") ? 0.0 : jchildobject.getDouble("Price");
                            String Discount = jchildobject.isNull("Discount") ? "" : jchildobject.getString("Discount");
                            Double netprice = jchildobject.isNull("netprice") ? 0.0 : jchildobject.getDouble("netprice");
                            String avgrating = jchildobject.isNull("avgrating") ? "" : jchildobject.getString("avgrating");
                            String Duration = jchildobject.isNull("Duration") ? "" : jchildobject.getString("Duration");
                            String Longitude = jchildobject.isNull("Longitude") ? "" : jchildobject.getString("Longitude");
                            String Latitude = jchildobject.isNull("Latitude") ? "" : jchildobject.getString("Latitude");
                            String ContactPerson = jchildobject.isNull("ContactPerson") ? "" : jchildobject.getString("ContactPerson");
                            String ContactPersonEmail = jchildobject.isNull("ContactPersonEmail") ? "" : jchildobject.getString("ContactPersonEmail");
                            String ContactPersonMobile = jchildobject.isNull("ContactPersonMobile") ? "" : jchildobject.getString("ContactPersonMobile");
                            String subarea = jchildobject.isNull("SubAreaName") ? "" : jchildobject.getString("SubAreaName");
                            String testdetails = jchildobject.isNull("Testdetails") ? "" : jchildobject.getString("Testdetails");
                            String percentage = jchildobject.isNull("Percentage") ? "" : jchildobject.getString("Percentage");

                            parsedarray.add(new UserSelectedTestModel(DCID, DCName, Address1,
                                    MobileLogoUrl, CityName, subarea, TestID, price,
                                    Discount, netprice, avgrating, Duration, Longitude,
                                    Latitude, ContactPerson, ContactPersonEmail,
                                    ContactPersonMobile, testdetails, percentage,
                                    jchildobject.getBoolean("PaymentThroughCart"), jchildobject.getBoolean("isHomeVisit")));
                        }

                    }

                    // Same field mapping as the home-visit loop, for the ordinary center array;
                    // these entries are appended after the home-visit ones.
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            String DCID = jchildobject.isNull("DCID") ? "" : jchildobject.getString("DCID");
                            String DCName = jchildobject.isNull("DCName") ? "" : jchildobject.getString("DCName");
                            String Address1 = jchildobject.isNull("Address1") ? "" : jchildobject.getString("Address1");
                            String MobileLogoUrl = jchildobject.isNull("MobileLogoUrl") ? "" : jchildobject.getString("MobileLogoUrl");
                            String CityName = jchildobject.isNull("CityName") ? "" : jchildobject.getString("CityName");
                            String TestID = jchildobject.isNull("TestID") ? "" : jchildobject.getString("TestID");
                            Double price = jchildobject.isNull("Price") ? 0.0 : jchildobject.getDouble("Price");
                            String Discount = jchildobject.isNull("Discount") ? "" : jchildobject.getString("Discount");
                            Double netprice = jchildobject.isNull("netprice") ? 0.0 : jchildobject.getDouble("netprice");
                            String avgrating = jchildobject.isNull("avgrating") ? "" : jchildobject.getString("avgrating");
                            String Duration = jchildobject.isNull("Duration") ? "" : jchildobject.getString("Duration");
                            String Longitude = jchildobject.isNull("Longitude") ? "" : jchildobject.getString("Longitude");
                            String Latitude = jchildobject.isNull("Latitude") ? "" : jchildobject.getString("Latitude");
                            String ContactPerson = jchildobject.isNull("ContactPerson") ? "" : jchildobject.getString("ContactPerson");
                            String ContactPersonEmail = jchildobject.isNull("ContactPersonEmail") ? "" : jchildobject.getString("ContactPersonEmail");
                            String ContactPersonMobile = jchildobject.isNull("ContactPersonMobile") ? "" : jchildobject.getString("ContactPersonMobile");
                            String subarea = jchildobject.isNull("SubAreaName") ? "" : jchildobject.getString("SubAreaName");
                            String testdetails = jchildobject.isNull("Testdetails") ? "" : jchildobject.getString("Testdetails");
                            String percentage = jchildobject.isNull("Percentage") ? "" : jchildobject.getString("Percentage");

                            parsedarray.add(new UserSelectedTestModel(DCID, DCName, Address1,
                                    MobileLogoUrl, CityName, subarea, TestID, price,
                                    Discount, netprice, avgrating, Duration, Longitude,
                                    Latitude, ContactPerson, ContactPersonEmail,
                                    ContactPersonMobile, testdetails, percentage,
                                    jchildobject.getBoolean("PaymentThroughCart"), jchildobject.getBoolean("isHomeVisit")));
                        }
                    }
                    // View changes run on the UI thread. An empty result hides the list instead of
                    // binding it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            mainarray.clear();
                            mainarray.addAll(parsedarray);
                            if (mainarray != null && mainarray.size() > 0) {
                                setRecyclerviewData(mainarray);
                            } else {
                                recyclerview.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (JSONException e) {
                    onFailure("Something went wrong, please try again", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong, please try again", requestcode);
                }

            } else if (requestcode == 2) {
                try {
                    JSONObject jobject = new JSONObject(response.body().string());
                    JSONArray jarray = jobject.getJSONArray("AllSubAreaByCities");
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put(KEY_SUBAREAID, jchildobject.getString(KEY_SUBAREAID));
                            map.put(KEY_SUBAREANAME, jchildobject.getString(KEY_SUBAREANAME));
                            arraySubarea.add(map);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // pd was created and shown by getSubArea just before request 2 was
                            // sent, so it is set whenever this branch runs.
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            // The dialog opens only when at least one subarea was parsed.
                            if (arraySubarea != null && arraySubarea.size() > 0) {
                                showSubAreaDialog(arraySubarea);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void refresh() {
        getDataFromServer();
    }

    /**
     * Every list display goes through here, and it always stops and disables the spinner first. A
     * null or empty list hides the RecyclerView. Otherwise the RecyclerView shows a
     * RecyclerAdapter that holds a reference to the given list.
     */
    public void setRecyclerviewData(ArrayList<UserSelectedTestModel> data) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        if (data != null) {
            if (data.size() > 0) {
                recyclerview.setVisibility(View.VISIBLE);
                if (recycleradapter != null) {
                    recycleradapter.notifyDataSetChanged();
                } else {
                    recyclerview.setAdapter(new RecyclerAdapter(data));
                }
            } else {
                recyclerview.setVisibility(View.GONE);
            }
        } else {
            recyclerview.setVisibility(View.GONE);
        }
    }

    // Test names are built once and reused for every later call
    public String getTestByJsonArray(String testdetails) {
        // On first use, it parses testdetails as a JSON array and appends each "TestName" with no
        // separator: [{"TestName":"A"},{"TestName":"B"}] gives "AB". It returns "" for an empty
        // array or invalid JSON.
        String testnames = "";
        if (!stringtestnames.toString().isEmpty()) {
            testnames = stringtestnames.toString();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(testdetails);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        stringtestnames.append(jsonObject.getString("TestName"));
                    }
                    testnames = stringtestnames.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return testnames;
    }

    /**
     * Reuses arraySubarea when it has rows. Otherwise it shows a cancelable progress dialog and
     * sends request 2, and onResponse then dismisses the dialog and opens the subarea list.
     */
    public void getSubArea() {
        if (arraySubarea != null && arraySubarea.size() > 0) {
            showSubAreaDialog(arraySubarea);
        } else {
            pd = new ProgressDialog(this);
            pd.setMessage("Loading subareas please wait...");
            pd.setCancelable(true);
            pd.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("CityID", cityid);
            okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_login.asmx/GetSubareaByCityID", params, 2);
            okHttpConnectionClass.connectToServer();
        }
    }

    /**
     * Builds a list dialog in which SimpleAdapter puts each row's SubAreaName into R.id.title.
     * Picking a row closes the dialog, records its SubAreaID and filters the centers by that name.
     */
    public void showSubAreaDialog(final ArrayList<HashMap<String, String>> result) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglistviewwithoktwo);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
        tv_showtitle.setText("Select SubArea");
        tv_showtitle.setBackgroundColor(this.getResources().getColor(R.color.blue_back));

        String[] from = {KEY_SUBAREANAME};
        int[] to = {R.id.title};

        SimpleAdapter sadapter = new SimpleAdapter(this, result, R.layout.textviewinflater, from, to);

        lv_list.setAdapter(sadapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                subareaid = result.get(position).get(KEY_SUBAREAID);
                ShowListBySubarea(result.get(position).get(KEY_SUBAREANAME));
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Keeps a reference to the list it was built with, so item count and binding follow that
     * list's current contents.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<myViewHolder> {

        ArrayList<UserSelectedTestModel> mdata;

        /**
         * Stores the list as given, without copying it.
         */
        RecyclerAdapter(ArrayList<UserSelectedTestModel> mdata) {
            this.mdata = mdata;
        }

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new myViewHolder(getLayoutInflater().inflate(R.layout.mm_testanddiseasedc_inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.BinData(mdata.get(position));
        }

        @Override
        public int getItemCount() {
            return mdata.size();
        }
    }

    /**
     * Holds the views of one center row, bound by ButterKnife in the constructor, and fills them
     * in BinData.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_image_icon)
        ImageView iv_image_icon;
        @Bind(R.id.tv_dcname)
        TextView tv_dcname;
        @Bind(R.id.tv_dcaddress)
        TextView tv_dcaddress;
        @Bind(R.id.tv_healthpackagename)
        TextView tv_healthpackagename;
        @Bind(R.id.tv_city)
        TextView tv_city;
        @Bind(R.id.tv_buynow)
        TextView tv_buynow;
        @Bind(R.id.tv_totalamount)
        TextView tv_totalamount;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.tv_netprice)
        TextView tv_netprice;
        @Bind(R.id.fl_discount)
        FrameLayout fl_discount;
        @Bind(R.id.iv_dcs_map)
        ImageView iv_dcs_map;
        @Bind(R.id.rb_rating)
        RatingBar rb_rating;
        @Bind(R.id.tv_homevisit)
        TextView tv_homevisit;
        @Bind(R.id.tv_note)
        TextView tv_note;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A percentage of exactly "0%" (any case) means no discount: only the full price shows,
         * large, dark and not struck through. Any other value shows the full price small, pale and
         * struck through, plus the net price and the percentage. For example, price 500, netprice
         * 400 and "20%" show a struck 500, then 400, then "20%".
         */
        public void BinData(final UserSelectedTestModel userSelectedTestModel) {

            if (userSelectedTestModel.getPercentage().equalsIgnoreCase("0%")) {
                fl_discount.setVisibility(View.GONE);
                tv_discount.setVisibility(View.GONE);
                tv_netprice.setVisibility(View.GONE);
                tv_totalamount.setTextSize(18);
                tv_totalamount.setTextColor(Color.parseColor("#11458c"));
                // Holders are recycled, so the strike-through flag left by an earlier discounted
                // row must be cleared here.
                tv_totalamount.setPaintFlags(0);
                tv_totalamount.setText(Html.fromHtml(" &#8377 " + getFormatValue(userSelectedTestModel.getdcprice())));
            } else {
                fl_discount.setVisibility(View.VISIBLE);
                tv_discount.setVisibility(View.VISIBLE);
                tv_netprice.setVisibility(View.VISIBLE);
                // Smaller, pale text marks the full price as the old price next to the net price.
                tv_totalamount.setTextSize(14);
                tv_totalamount.setTextColor(Color.parseColor("#dee3ea"));
                tv_totalamount.setText(Html.fromHtml(" &#8377 " + getFormatValue(userSelectedTestModel.getdcprice())));
                tv_totalamount.setPaintFlags(tv_totalamount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_netprice.setText(Html.fromHtml(" &#8377 " + getFormatValue(userSelectedTestModel.getdcnetprice())));
                tv_discount.setText(userSelectedTestModel.getPercentage());
            }
            tv_dcname.setText(userSelectedTestModel.getDcname());
            tv_dcaddress.setText(userSelectedTestModel.getDcaddress());
            tv_healthpackagename.setText(getTestByJsonArray(userSelectedTestModel.getTestdetails()));

            // The note view appears only for home-visit centers, and the label is blanked for the
            // others, because recycled rows may still show old values.
            if (userSelectedTestModel.ishomevisit()) {
                tv_homevisit.setText("Home visit available");
                tv_note.setVisibility(View.VISIBLE);
            } else {
                tv_homevisit.setText("");
                tv_note.setVisibility(View.GONE);
            }
            // Renders as "City: <city> ( <subarea> )", with the label in bold.
            tv_city.setText(Html.fromHtml("<b>City: </b>" + userSelectedTestModel.getDccity() + " ( " +
                    userSelectedTestModel.getDcsubname() + " ) "));

            // An empty logo path shows the grey placeholder. Otherwise the path, minus its first
            // character, is appended to Constants.cart_address and loaded by Picasso, with
            // no_image_icon shown if loading fails.
            if (userSelectedTestModel.getDclogo().isEmpty()) {
                iv_image_icon.setImageResource(R.drawable.medimarg_grey);
            } else {
                Picasso.with(MM_TestAndDiseaseDiagnosticcenterTests.this).load(Constants.cart_address + userSelectedTestModel.getDclogo().substring(1)).error(R.drawable.no_image_icon).into(iv_image_icon);
            }
            // avgrating is stored as text; empty means zero stars, and otherwise it is parsed as a
            // float.
            if (userSelectedTestModel.getdcavgrating().isEmpty()) {
                rb_rating.setRating(0);
            } else {
                rb_rating.setRating(Float.parseFloat(userSelectedTestModel.getdcavgrating()));
            }

            tv_buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Home-visit centers go through the "homevisistdetails" preferences. The old
                    // contents are deleted, then testid, type "test", the HTML built by getTests,
                    // and the discount and price as floats are written. The user is then sent to
                    // home-visit booking, or to login with "login" set to "homevisit".
                    if (userSelectedTestModel.ishomevisit()) {
                        SharedPreferences pref = getSharedPreferences("homevisistdetails", MODE_PRIVATE);
                        Constants.deletePref(pref, "homevisistdetails", MM_TestAndDiseaseDiagnosticcenterTests.this);
                        SharedPreferences.Editor medit = pref.edit();
                        medit.clear().apply();
                        medit.putString("testid", multipleid);
                        medit.putString("type", "test");
                        try {
                            medit.putString("details", getTests(new JSONArray(userSelectedTestModel.getTestdetails())));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        medit.putFloat("TotalDiscount", userSelectedTestModel.getdcdiscount().isEmpty() ? 0f : Float.parseFloat(userSelectedTestModel.getdcdiscount()));
                        medit.putFloat("TotalPrice", Float.parseFloat(String.valueOf(userSelectedTestModel.getdcprice())));
                        // commit writes synchronously, so the values are stored before the next
                        // screen starts.
                        medit.commit();

                        if (LoginPreferences.getUsername(MM_TestAndDiseaseDiagnosticcenterTests.this) != "") {
                            Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterTests.this, MM_Booktestfrom_HomeVisits.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterTests.this, MM_Medimarg_Login.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("login", "homevisit");
                            startActivity(intent);
                        }
                    } else {
                        // Other centers go through the "bookdetails" preferences, storing dcid,
                        // testid, type "t", the raw test JSON and the PaymentThroughCart flag.
                        // This path finishes the activity after starting either the test booking
                        // screen or login with "dctest".
                        SharedPreferences pref = getSharedPreferences("bookdetails", MODE_PRIVATE);
                        Constants.deletePref(pref, "bookdetails", MM_TestAndDiseaseDiagnosticcenterTests.this);
                        SharedPreferences.Editor medit = pref.edit();
                        medit.clear().commit();
                        medit.putString("dcid", userSelectedTestModel.getDcid());
                        medit.putString("testid", multipleid);
                        medit.putString("type", "t");
                        medit.putString("details", userSelectedTestModel.getTestdetails());
                        medit.putBoolean("pt", userSelectedTestModel.isPaymentThroughCart());
                        medit.commit();
                        if (LoginPreferences.getUsername(mContext) != "") {
                            Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterTests.this, MM_Booktestfrom_Tests.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterTests.this, MM_Medimarg_Login.class);
                            intent.putExtra("login", "dctest");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });

            // The map opens only when both coordinates are non-empty. The whole model is passed as
            // the "data" extra, with multipleid as "testid"; otherwise a snackbar reports the
            // missing coordinates.
            iv_dcs_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(userSelectedTestModel.getDclatitude()) && !TextUtils.isEmpty(userSelectedTestModel.getDclongitude())) {
                        Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterTests.this, GoogleMapsActivityTest.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("data", userSelectedTestModel);
                        intent.putExtra("testid", multipleid);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                    } else {
                        SnackbarView.showSnackbar(tv_buynow, "Not able to fetch Co-ordinates");
                    }
                }
            });
        }
    }

    /**
     * Used for every price shown in a row, via the "#.#" pattern.
     */
    public String getFormatValue(Double price) {
        return decimalFormat.format(price);
    }

    /**
     * Keeps centers whose name starts with the typed text, ignoring case: "ci" matches "City Lab"
     * but not "Metro City Lab". When mainarray is empty, the list on screen is left unchanged.
     */
    public void ShowFilterByDC(String s) {
        if (mainarray != null && mainarray.size() > 0) {
            filterarray.clear();
            for (UserSelectedTestModel userSelectedTestModel : mainarray) {
                if (userSelectedTestModel.getDcname().toLowerCase().startsWith(s.toLowerCase())) {
                    filterarray.add(userSelectedTestModel);
                }
            }
            setRecyclerviewData(filterarray);
        }
    }

    /**
     * Every edit re-filters from the full mainarray. Clearing the box restores the whole list
     * through ShowListByAll.
     */
    private TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                ShowFilterByDC(s.toString());
            } else {
                ShowListByAll();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Orders by net price, highest first. For 300 against 200, lhs < rhs is false, so the result
     * is -1 and 300 comes first; equal prices return 0.
     */
    private Comparator<UserSelectedTestModel> filterbyHigh = new Comparator<UserSelectedTestModel>() {
        @Override
        public int compare(UserSelectedTestModel lhs, UserSelectedTestModel rhs) {
            return lhs.getdcnetprice().doubleValue() == rhs.getdcnetprice().doubleValue() ? 0 : (lhs.getdcnetprice() < rhs.getdcnetprice() ? 1 : -1);
        }
    };

    /**
     * Sorts mainarray itself, so the order persists for later "all" views. The sort and the
     * display are posted from a new thread to the UI thread, where the adapter reads mainarray.
     */
    public void showListByHighToLow() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mainarray != null && mainarray.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Collections.sort(mainarray, filterbyHigh);
                            setRecyclerviewData(mainarray);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Orders by net price, lowest first, which mirrors filterbyHigh: 200 against 300 returns -1,
     * so 200 comes first.
     */
    private Comparator<UserSelectedTestModel> filterbyLow = new Comparator<UserSelectedTestModel>() {
        @Override
        public int compare(UserSelectedTestModel lhs, UserSelectedTestModel rhs) {
            return lhs.getdcnetprice().doubleValue() == rhs.getdcnetprice().doubleValue() ? 0 : (lhs.getdcnetprice() > rhs.getdcnetprice() ? 1 : -1);
        }
    };

    /**
     * Same flow as showListByHighToLow, but using filterbyLow.
     */
    public void ShowListByLowToHigh() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mainarray != null && mainarray.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Collections.sort(mainarray, filterbyLow);
                            setRecyclerviewData(mainarray);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Matches the center's SubAreaName to the chosen name exactly, ignoring case, and does nothing
     * when mainarray is empty.
     */
    public void ShowListBySubarea(String subarea) {
        if (mainarray != null && mainarray.size() > 0) {
            filterarray.clear();
            for (UserSelectedTestModel userSelectedTestModel : mainarray) {
                if (userSelectedTestModel.getDcsubname().equalsIgnoreCase(subarea)) {
                    filterarray.add(userSelectedTestModel);
                }
            }
            setRecyclerviewData(filterarray);
        }
    }

    /**
     * Keeps only the centers flagged isHomeVisit, which include both the home-visit array and any
     * ordinary entry with the flag set.
     */
    public void ShowListByHomevisit() {
        if (mainarray != null && mainarray.size() > 0) {
            filterarray.clear();
            for (UserSelectedTestModel userSelectedTestModel : mainarray) {
                if (userSelectedTestModel.ishomevisit()) {
                    filterarray.add(userSelectedTestModel);
                }
            }
            setRecyclerviewData(filterarray);
        }
    }

    /**
     * Shows mainarray in its current order, which may be sorted, and does nothing when it is
     * empty.
     */
    public void ShowListByAll() {
        if (mainarray != null && mainarray.size() > 0) {
            setRecyclerviewData(mainarray);
        }
    }

    /**
     * The value 6 means "show everything". Values 1 to 5 keep centers whose avgrating, truncated to a
     * whole number, equals that integer, and centers with an empty rating are skipped.
     */
    public void ShowListByRating(int ratingnumber) {
        if (ratingnumber == 6) {
            if (mainarray != null && mainarray.size() > 0) {
                setRecyclerviewData(mainarray);
            }
        } else {
            if (mainarray != null && mainarray.size() > 0) {
                filterarray.clear();
                for (UserSelectedTestModel userSelectedTestModel : mainarray) {
                    if (!userSelectedTestModel.getdcavgrating().isEmpty() && (int) Float.parseFloat(userSelectedTestModel.getdcavgrating()) == ratingnumber) {
                        filterarray.add(userSelectedTestModel);
                    }
                }
                setRecyclerviewData(filterarray);
            }
        }
    }


    /**
     * Builds HTML for each test: a bold name, a line break, then "Price: p   Disocunt: d" and two
     * line breaks. For example, {"TestName":"CBC","Price":"300","Discount":"30"} gives
     * "<b>CBC</b><br/>Price: 300   Disocunt: 30<br/><br/>".
     */
    public String getTests(JSONArray tests) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < tests.length(); j++) {
            JSONObject test = tests.getJSONObject(j);
            sb.append("<b>" + test.getString("TestName") + "" + "</b><br/>");
            sb.append("Price: " + test.getString("Price") + "   " +
                    "Disocunt: " + test.getString("Discount") + "<br/><br/>");
        }
        return sb.toString();
    }
}
