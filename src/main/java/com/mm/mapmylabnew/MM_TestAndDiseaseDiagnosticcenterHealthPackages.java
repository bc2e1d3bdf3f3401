/*
 * Lists the diagnostic centres that offer a chosen health-package category in the saved city, and
 * lets the user filter, sort, inspect and book them. On start it reads the city from preferences
 * and the category id from the intent, then sends request 1; onResponse parses both returned
 * arrays into mainarray and passes it to the RecyclerView. Menu items and the search box either
 * rebuild filterarray from mainarray or sort mainarray in place, and every list change ends in
 * setRecyclerviewData. Subarea lookups (request 2) and per-package test lists (request 3) come
 * back through the same onResponse, told apart by request code, with pd as their shared progress
 * dialog. Each row's buttons write booking details to SharedPreferences and open the booking,
 * login or map screen.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.model.HealthpackageByStateAndSubArea_Model;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;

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
 * Server results arrive through the okConnection callbacks onResponse and onFailure.
 * InternetInterface's refresh() reruns the main listing request.
 */
public class MM_TestAndDiseaseDiagnosticcenterHealthPackages extends AppCompatActivity implements okConnection, InternetInterface {
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    @Bind(R.id.tvclick)
    TextView tvclick;
    @Bind(R.id.parentview)
    CoordinatorLayout parentview;
    /**
     * Search box for centre names. onCreate attaches tw to it, so every edit filters the list by
     * name prefix.
     */
    @Bind(R.id.actv_searchone)
    AutoCompleteTextView actv_searchone;
    RecyclerView recyclerview;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerAdapter recycleradapter;
    /**
     * Subareas of the current city, each a map keyed by KEY_SUBAREAID and KEY_SUBAREANAME. Request
     * 2 fills it, and getSubArea requests only while it is empty, so after the first load the
     * dialog opens from this cached list without a network call.
     */
    ArrayList<HashMap<String, String>> arraySubarea;
    /**
     * Full listing from request 1. Filters never replace it, and the price sorts reorder it in
     * place, so "show all" returns to it in its latest order.
     */
    ArrayList<HealthpackageByStateAndSubArea_Model> mainarray;
    /**
     * Scratch list shared by every filter. Each filter clears it before rebuilding it, so filters
     * replace one another instead of stacking.
     */
    ArrayList<HealthpackageByStateAndSubArea_Model> filterarray;
    /**
     * The latest request. getDataFromServer, getSubArea and getPackageDetails each replace it with
     * a new connection carrying their own request code.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    String cityid,testid;
    /**
     * Category id from the intent extra "id", sent to the server as HPCategoryID.
     */
    String multipleid;
    Toolbar mToolBar;
    String subareaid;
    /**
     * These two keys serve as the JSON field names in the subarea response, the keys of each
     * arraySubarea map, and the SimpleAdapter "from" column.
     */
    private static String KEY_SUBAREAID = "SubAreaID";
    private static String KEY_SUBAREANAME = "SubAreaName";
    String jsonStr;
    Dialog mdialog;
    /**
     * Progress dialog for requests 2 and 3. Each request creates a fresh one, and the matching
     * onResponse branch dismisses it.
     */
    private ProgressDialog pd;
    /**
     * Prints at most one decimal and no trailing zero, for example 499.0 as "499" and 499.5 as
     * "499.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");
    SnackbarSingleton mSnackbarSingleton;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_testanddiseasediagnosticcenerhealthpackages);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // ButterKnife has to bind before actv_searchone is used on the following lines, because
        // the @Bind fields stay null until then.
        ButterKnife.bind(this);
        mToolBar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(mToolBar);
        // The snackbar helper is set up with this activity before any request can fail, because
        // onFailure shows its error through it.
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setIcon(0);
        // The threshold only governs dropdown suggestions from the first character. The list
        // filtering itself runs in tw on every text change.
        actv_searchone.setThreshold(1);
        actv_searchone.addTextChangedListener(tw);

        // mContext must be set before initializeViews starts the first request, because
        // showTestDialog and the row buy-now handler later rely on it.
        mContext = this;
        initializeViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rating items pass 1 to 5 to ShowListByRating, and "show all" passes 6, which that method
     * treats as no filter. Every branch still returns the superclass result.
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

    private void initializeViews() {
        // The city id comes from the "city" preferences file. If none has been saved, an empty
        // string is sent as CityID.
        SharedPreferences getPrefs = getSharedPreferences("city", MODE_PRIVATE);
        cityid = getPrefs.getString("city", "");
        arraySubarea = new ArrayList<HashMap<String, String>>();
        mainarray = new ArrayList<HealthpackageByStateAndSubArea_Model>();
        filterarray = new ArrayList<HealthpackageByStateAndSubArea_Model>();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        ivnodata.setImageResource(R.mipmap.noehricon);
        tvnodata.setText("No data available");
        tvclick.setText("back");
        // The "back" link on the empty-state view simply leaves the screen.
        tvclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        multipleid = getIntent().getStringExtra("id");
        getDataFromServer();
    }

    /**
     * The swipe layout is enabled here only so the spinner can show. setRecyclerviewData and
     * onFailure turn the spinner off and disable the layout again, so pull-to-refresh stays off
     * between loads.
     */
    private void getDataFromServer() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("HPCategoryID", multipleid);
        stringStringHashMap.put("CityID", cityid);
        swipeRefreshLayout.setEnabled(true);
        // setRefreshing is posted to the view's message queue instead of called inline, so it runs
        // on the UI thread after the current pass.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Request code 1 sends the response into the listing branch of onResponse.
        okHttpConnectionClass = new OkHttpConnectionClass(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this,
                "ws_healthpackages.asmx/GetHealthPackageDCDetailsByCItyandHPCID", stringStringHashMap, 1);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * A null message is ignored, so the refresh spinner keeps whatever state it had.
     */
    @Nullable
    @Override
    public void onFailure(final String message, int requestcode) {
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

    /**
     * Dispatches on requestcode: 1 is the package listing, 2 the subareas, 3 the tests in one
     * package. A null response is ignored. A JSON or IO error in code 1 goes to onFailure, which
     * stops the spinner; in code 2 it is only printed, so pd is left as it was; code 3 dismisses pd
     * first.
     */
    @Nullable
    @Override
    public void onResponse(Response response, int requestcode) {
        if (response != null) {
            if (requestcode == 1) {
                try {
                    // The response body is read fully into one string. OkHttp lets a body be
                    // consumed only once.
                    JSONObject jobject = new JSONObject(response.body().string());
                    // Both arrays are fetched before any parsing, so if either key is missing a
                    // JSONException is thrown and no rows are added.
                    JSONArray jarray = jobject.getJSONArray("HealthPackageDCDetailsByCItyandsubarea");
                    JSONArray jarrayhomevisit = jobject.getJSONArray("HealthPackageDCDetailsByCItyandsubareaForhomevisit");
                    final ArrayList<HealthpackageByStateAndSubArea_Model> parsedarray = new ArrayList<HealthpackageByStateAndSubArea_Model>();
                    // Home-visit entries are parsed first, so they lead mainarray until a price
                    // sort reorders it.
                    if (jarrayhomevisit.length() > 0) {
                        for (int i = 0; i < jarrayhomevisit.length(); i++) {
                            JSONObject jchildobject = jarrayhomevisit.getJSONObject(i);
                            String DCID = jchildobject.getString("DCID");
                            String DCName = jchildobject.getString("DCName");
                            String Address1 = jchildobject.getString("Address1");
                            // Only the logo URL uses optString and becomes empty when absent.
                            // Every other field uses a getter that throws, which aborts the loop
                            // after earlier rows were added and skips the UI update below.
                            String MobileLogoUrl = jchildobject.optString("MobileLogoUrl");
                            String CityName = jchildobject.getString("CityName");
                            String SubAreaName = jchildobject.getString("SubAreaName");
                            String HealthPackageID = jchildobject.getString("HealthPackageID");
                            String HealthPackageName = jchildobject.getString("HealthPackageName");
                            Double price = jchildobject.getDouble("price");
                            // Discount is read as a whole number and stored as text. 150 becomes
                            // "150", and a fractional discount such as 12.5 becomes "12".
                            String Discount = String.valueOf(jchildobject.getLong("Discount"));
                            Double netprice = jchildobject.getDouble("netprice");
                            String percentage = jchildobject.getString("Percentage");
                            String avgrating = "";
                            // A JSON null rating becomes "0", so later code always parses a
                            // number. Unrated centres therefore match none of the 1 to 5 rating
                            // filters.
                            if (jchildobject.isNull("avgrating")) {
                                avgrating = "0";
                            } else {
                                avgrating = jchildobject.optString("avgrating");
                            }
                            String Duration = jchildobject.getString("Duration");
                            String Longitude = jchildobject.getString("Longitude");
                            String Latitude = jchildobject.getString("Latitude");
                            String ContactPerson = jchildobject.getString("ContactPerson");
                            String ContactPersonEmail = jchildobject.getString("ContactPersonEmail");
                            String ContactPersonMobile = jchildobject.getString("ContactPersonMobile");
                            parsedarray.add(new HealthpackageByStateAndSubArea_Model(DCID, DCName, Address1, MobileLogoUrl,
                                    CityName, SubAreaName, HealthPackageID, HealthPackageName, price, Discount, netprice, avgrating, Duration,
                                    Longitude, Latitude, ContactPerson, ContactPersonEmail, ContactPersonMobile, percentage, jchildobject.getBoolean("PaymentThroughCart"), jchildobject.getBoolean("isHomeVisit")));
                        }
                    }
                    // The general array is parsed the same way and appended after the home-visit
                    // rows. A package present in both arrays appears twice.
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            String DCID = jchildobject.getString("DCID");
                            String DCName = jchildobject.getString("DCName");
                            String Address1 = jchildobject.getString("Address1");
                            String MobileLogoUrl = jchildobject.optString("MobileLogoUrl");
                            String CityName = jchildobject.getString("CityName");
                            String SubAreaName = jchildobject.getString("SubAreaName");
                            String HealthPackageID = jchildobject.getString("HealthPackageID");
                            String HealthPackageName = jchildobject.getString("HealthPackageName");
                            Double price = jchildobject.getDouble("price");
                            String Discount = String.valueOf(jchildobject.getLong("Discount"));
                            Double netprice = jchildobject.getDouble("netprice");
                            String percentage = jchildobject.getString("Percentage");
                            String avgrating = "";
                            if (jchildobject.isNull("avgrating")) {
                                avgrating = "0";
                            } else {
                                avgrating = jchildobject.optString("avgrating");
                            }
                            String Duration = jchildobject.getString("Duration");
                            String Longitude = jchildobject.getString("Longitude");
                            String Latitude = jchildobject.getString("Latitude");
                            String ContactPerson = jchildobject.getString("ContactPerson");
                            String ContactPersonEmail = jchildobject.getString("ContactPersonEmail");
                            String ContactPersonMobile = jchildobject.getString("ContactPersonMobile");
                            parsedarray.add(new HealthpackageByStateAndSubArea_Model(DCID, DCName, Address1, MobileLogoUrl,
                                    CityName, SubAreaName, HealthPackageID, HealthPackageName, price, Discount, netprice, avgrating, Duration,
                                    Longitude, Latitude, ContactPerson, ContactPersonEmail, ContactPersonMobile, percentage, jchildobject.getBoolean("PaymentThroughCart"), jchildobject.getBoolean("isHomeVisit")));
                        }
                    }
                    // All view changes are posted with runOnUiThread after parsing finishes. An
                    // empty result hides the RecyclerView instead of attaching an adapter.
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
                    e.printStackTrace();
                    onFailure("Something went wrong, please try again", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong, please try again", requestcode);
                }
            } else if (requestcode == 2) {
                try {
                    JSONObject jobject = new JSONObject(response.body().string());
                    // Each subarea object must carry both key fields, because getString throws
                    // when either is missing.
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
                            // pd is always created in getSubArea before request 2 is sent, so this
                            // branch reads it without a null check. With an empty subarea list
                            // only the progress dialog is dismissed and no chooser opens.
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (arraySubarea != null && arraySubarea.size() > 0) {
                                showSubareaDialog(arraySubarea);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestcode == 3) {
                // pd is dismissed before parsing, so a malformed test list cannot leave the
                // progress dialog showing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null) {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    }
                });
                final ArrayList<String> alstring = new ArrayList<String>();
                try {
                    JSONObject jobject = new JSONObject(response.body().string());
                    JSONArray jarray = jobject.getJSONArray("HealthPackagesTestDetails");
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            // Each TestName becomes one row of the test dialog, in server order.
                            alstring.add(jchildobject.getString("TestName"));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTestDialog(alstring);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this, "No data", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared end point of every load, filter and sort. It stops and disables the spinner, then
     * either hides the list for null or empty data or shows it.
     */
    public void setRecyclerviewData(final ArrayList<HealthpackageByStateAndSubArea_Model> data) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        if (data != null) {
            if (data.size() > 0) {
                recyclerview.setVisibility(View.VISIBLE);
                if (recycleradapter != null) {
                    recycleradapter.notifyDataSetChanged();
                } else {
                    // The new adapter keeps a reference to the passed list, not a copy, so the
                    // rows show whichever list was passed last, mainarray or filterarray.
                    recyclerview.setAdapter(new RecyclerAdapter(data));
                }

            } else {
                recyclerview.setVisibility(View.GONE);
            }
        } else {
            recyclerview.setVisibility(View.GONE);
        }
    }
    @Override
    public void refresh() {
        getDataFromServer();
    }
    /**
     * Opens the subarea chooser from the cache when it is filled. Otherwise it shows pd and sends
     * request 2, whose response fills arraySubarea and then opens the chooser.
     */
    public void getSubArea() {
        if (arraySubarea != null && arraySubarea.size() > 0) {
            showSubareaDialog(arraySubarea);
        } else {
            pd = new ProgressDialog(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this);
            pd.setMessage("Loading subareas please wait...");
            pd.setCancelable(true);
            pd.show();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("CityID", cityid);
            okHttpConnectionClass = new OkHttpConnectionClass(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this
                    , "ws_login.asmx/GetSubareaByCityID", stringStringHashMap, 2);
            okHttpConnectionClass.connectToServer();
        }
    }

    /**
     * Called from a row's "view tests" link. It sends request 3 with the package and centre ids,
     * and the response opens showTestDialog with the test names.
     */
    public void getPackageDetails(String dcid, String packgid) {
        pd = new ProgressDialog(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this);
        pd.setMessage("Loading packages please wait...");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("HealthPackageID", packgid);
        stringStringHashMap.put("DCID", dcid);
        okHttpConnectionClass = new OkHttpConnectionClass(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this
                , "ws_healthpackages.asmx/HealthPackagesTestDetails", stringStringHashMap, 3);
        okHttpConnectionClass.connectToServer();
    }


    /**
     * Used for every price shown in a row. For example, 1299.0 is shown as "1299".
     */
    public String getFormatValue(Double price) {
        return decimalFormat.format(price);

    }

    /**
     * Sorts mainarray on the UI thread, posted from a new thread, and then redraws it in full, so
     * any active filter is dropped. If mainarray is empty the thread does nothing and the spinner
     * started here stays on.
     */
    public void showListByHighToLow() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        Thread t = new Thread(new Runnable() {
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
        });
        t.start();
    }

    /**
     * Same flow as showListByHighToLow, but sorted with filterbyLow for ascending net price.
     */
    public void ShowListByLowToHigh() {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        Thread t = new Thread(new Runnable() {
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
        });
        t.start();
    }

    /**
     * Descending by net price. compare(500, 800) returns 1, so 800 sorts ahead of 500, and equal
     * prices return 0.
     */
    private Comparator<HealthpackageByStateAndSubArea_Model> filterbyHigh = new Comparator<HealthpackageByStateAndSubArea_Model>() {

        public int compare(HealthpackageByStateAndSubArea_Model lhs, HealthpackageByStateAndSubArea_Model rhs) {
            return lhs.getdcnetprice() == rhs.getdcnetprice() ? 0 : lhs.getdcnetprice() < rhs.getdcnetprice() ? 1 : -1;
        }
    };
    /**
     * Ascending by net price. compare(500, 800) returns -1, so 500 sorts ahead of 800.
     */
    private Comparator<HealthpackageByStateAndSubArea_Model> filterbyLow = new Comparator<HealthpackageByStateAndSubArea_Model>() {

        public int compare(HealthpackageByStateAndSubArea_Model lhs, HealthpackageByStateAndSubArea_Model rhs) {
            return lhs.getdcnetprice() == rhs.getdcnetprice() ? 0 : lhs.getdcnetprice() > rhs.getdcnetprice() ? 1 : -1;
        }
    };

    /**
     * Keeps rows whose subarea name equals the chosen one, ignoring case. "north" matches "North"
     * but not "North East". If nothing matches, the list is hidden.
     */
    public void ShowListBySubarea(String subarea) {
        if (mainarray != null && mainarray.size() > 0) {
            filterarray.clear();
            for (HealthpackageByStateAndSubArea_Model dcsm : mainarray) {
                if (dcsm.getDcsubname().equalsIgnoreCase(subarea)) {
                    filterarray.add(dcsm);
                }
            }
            setRecyclerviewData(filterarray);
        }
    }

    /**
     * Keeps only rows whose model reports home visit as available.
     */
    public void ShowListByHomevisit() {
        if (mainarray != null && mainarray.size() > 0) {
            filterarray.clear();
            for (HealthpackageByStateAndSubArea_Model dcsm : mainarray) {
                if (dcsm.isHomeVisit()) {
                    filterarray.add(dcsm);
                }
            }
            setRecyclerviewData(filterarray);
        }
    }

    /**
     * Case-insensitive prefix match on the centre name. "ci" keeps "City Lab" but not "Old City
     * Lab". An empty mainarray leaves the current list untouched.
     */
    public void ShowFilterByDC(String s) {
        if (mainarray != null && mainarray.size() > 0) {
            filterarray.clear();
            for (HealthpackageByStateAndSubArea_Model dcs : mainarray) {
                if (dcs.getDcname().toLowerCase().startsWith(s.toLowerCase())) {
                    filterarray.add(dcs);
                }
            }
            setRecyclerviewData(filterarray);
        }
    }

    /**
     * Shows mainarray in its current order, which may already be price-sorted. It also undoes any
     * filter.
     */
    public void ShowListByAll() {
        if (mainarray != null && mainarray.size() > 0) {
            setRecyclerviewData(mainarray);
        }
    }

    /**
     * 6 means no filter. Values 1 to 5 keep rows whose stored rating, truncated to a whole number,
     * equals that integer, so a "0" rating never matches.
     */
    public void ShowListByRating(int ratingnumber) {
        if (ratingnumber == 6) {
            if (mainarray != null && mainarray.size() > 0) {
                setRecyclerviewData(mainarray);
            }
        } else {
            if (mainarray != null && mainarray.size() > 0) {
                filterarray.clear();
                for (HealthpackageByStateAndSubArea_Model dcs : mainarray) {
                    if (!dcs.getdcavgrating().isEmpty()) {
                        if (((int) Float.parseFloat(dcs.getdcavgrating())) == ratingnumber) {
                            filterarray.add(dcs);
                        }
                    }
                }
                setRecyclerviewData(filterarray);
            }
        }

    }

    /**
     * Builds a title-less list dialog in which SimpleAdapter places each map's KEY_SUBAREANAME
     * value into R.id.title of textviewinflater. Picking a row closes the dialog and filters by
     * that name.
     */
    public void showSubareaDialog(ArrayList<HashMap<String, String>> subs) {
        final Dialog dialog = new Dialog(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglistviewwithoktwo);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
        tv_showtitle.setText("Select SubArea");
        tv_showtitle.setBackgroundColor(getResources().getColor(R.color.blue_back));

        String[] from = {KEY_SUBAREANAME};
        int[] to = {R.id.title};
        SimpleAdapter sadapter = new SimpleAdapter(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this,
                subs, R.layout.textviewinflater, from, to);
        lv_list.setAdapter(sadapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                dialog.dismiss();
                // position indexes arraySubarea directly, which is the same list getSubArea passes
                // in as subs.
                subareaid = arraySubarea.get(position)
                        .get(KEY_SUBAREAID);
                ShowListBySubarea(arraySubarea.get(position).get(KEY_SUBAREANAME));

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the test names from request 3 in a list dialog, using the app's own simple_list_item_1
     * row layout. Cancel only closes it.
     */
    public void showTestDialog(ArrayList<String> result) {
        final Dialog dialog = new Dialog(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglistviewwithoktwo);
        // A fully transparent window background, so only the dialog layout's own drawing is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
        tv_showtitle.setText("Test Details");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ListAdapter adapter = new ArrayAdapter<>(mContext, R.layout.simple_list_item_1, result);
        lv_list.setAdapter(adapter);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Runs on every edit of the search box and rebuilds the visible list from mainarray each time.
     */
    private TextWatcher tw = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // filter by diagnostic center name, or show everything when the search is cleared
            if (s.length() > 0) {
                ShowFilterByDC(s.toString());
            } else {
                ShowListByAll();
            }
        }
    };


    /**
     * Adapts whichever list setRecyclerviewData receives. Its count and rows follow that list
     * directly.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<myViewHolder> {
        ArrayList<HealthpackageByStateAndSubArea_Model> arraydata;

        private RecyclerAdapter(ArrayList<HealthpackageByStateAndSubArea_Model> arraydata) {
            this.arraydata = arraydata;
        }

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new myViewHolder(getLayoutInflater().inflate(R.layout.mm_testanddiseasediagnosticcenterhealthpackagesinflater, parent, false));
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.BinData(arraydata.get(position));
        }

        @Override
        public int getItemCount() {
            return arraydata.size();
        }
    }

    /**
     * Holds the views of one package row, bound by ButterKnife in the constructor. BinData fills
     * them and attaches the row's click handlers.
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
        @Bind(R.id.tv_viewtests)
        TextView tv_viewtests;
        @Bind(R.id.tv_buynow)
        TextView tv_buynow;
        @Bind(R.id.iv_dcs_map)
        ImageView iv_dcs_map;
        @Bind(R.id.tv_totalamount)
        TextView tv_totalamount;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.tv_netprice)
        TextView tv_netprice;
        @Bind(R.id.fl_discount)
        FrameLayout fl_discount;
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
         * Rows are recycled, so both price branches set visibility, size, colour and paint flags
         * every time. Otherwise a previous binding would leak into this row.
         */
        public void BinData(final HealthpackageByStateAndSubArea_Model healthpackage) {
            // Only the exact text "0%", ignoring case, counts as no discount. "10%" takes the
            // discount branch, which shows a struck-through price beside the net price.
            if (healthpackage.getPercentage().equalsIgnoreCase("0%")) {
                tv_discount.setVisibility(View.GONE);
                tv_netprice.setVisibility(View.GONE);
                tv_totalamount.setText(Html.fromHtml(" &#8377 " + getFormatValue(healthpackage.getdcprice())));
                tv_totalamount.setTextSize(18.0f);
                tv_totalamount.setTextColor(Color.parseColor("#11458c"));
                // Clearing the paint flags removes any strike-through left by a discounted package
                // that this recycled holder showed before.
                tv_totalamount.setPaintFlags(0);
            } else {
                tv_discount.setVisibility(View.VISIBLE);
                tv_netprice.setVisibility(View.VISIBLE);
                tv_totalamount.setTextSize(14.0f);
                tv_totalamount.setTextColor(Color.parseColor("#dee3ea"));
                tv_totalamount.setText(Html.fromHtml(" &#8377 " + getFormatValue(healthpackage.getdcprice())));
                // The strike-through flag is added with OR so the TextView's other paint flags
                // stay set.
                tv_totalamount.setPaintFlags(tv_totalamount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_netprice.setText(Html.fromHtml(" &#8377 " + getFormatValue(healthpackage.getDcnetprice())));
                tv_discount.setText(healthpackage.getPercentage());
            }
            tv_dcname.setText(healthpackage.getDcname());
            tv_dcaddress.setText(healthpackage.getDcaddress());
            tv_healthpackagename.setText(healthpackage.getdchealthpackagename());
            tv_city.setText(Html.fromHtml("<b>City: </b>" + healthpackage.getDccity()));
            if(healthpackage.isHomeVisit()){
                tv_homevisit.setText("Home visit available");
                tv_note.setVisibility(View.VISIBLE);
            }else{
                tv_homevisit.setText("");
                tv_note.setVisibility(View.GONE);

            }
            // The discount badge follows the same "0%" rule as the price views above.
            if (healthpackage.getPercentage().equalsIgnoreCase("0%")) {
                fl_discount.setVisibility(View.GONE);
            } else {
                fl_discount.setVisibility(View.VISIBLE);
            }
            if (!healthpackage.getdcavgrating().isEmpty() && healthpackage.getdcavgrating() != null) {
                // The rating is parsed as a float, so "3.5" shows three and a half stars.
                rb_rating.setRating(Float.parseFloat(healthpackage.getdcavgrating()));
            } else {
                rb_rating.setRating(0);
            }

            tv_buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Home-visit packages go through "homevisistdetails" and the home-visit
                    // booking screen. Other packages go through "bookdetails" and the package
                    // booking screen.
                    if(healthpackage.isHomeVisit()){
                        SharedPreferences pref = getSharedPreferences("homevisistdetails", MODE_PRIVATE);
                        SharedPreferences.Editor medit = pref.edit();
                        // The preferences file is wiped first so keys from an earlier booking
                        // cannot survive into this one.
                        medit.clear().commit();
                        medit.putString("testid",healthpackage.getdchealthpackageid());
                        medit.putString("type", "healthpackage");
                        medit.putString("details","<b>"+healthpackage.getdchealthpackagename()+"</b>"+"<br/><br/>Price: "+healthpackage.getdcprice()+",  Discount: "+healthpackage.getdcdiscount()+",  Net Price: "+healthpackage.getdcnetprice());
                        // The discount text is converted to a float, so "150" is stored as 150.0.
                        medit.putFloat("TotalDiscount", Float.parseFloat(String.valueOf(healthpackage.getdcdiscount())));
                        medit.putFloat("TotalPrice", Float.parseFloat(String.valueOf(healthpackage.getdcprice())));
                        medit.commit();
                        // A user who is logged in goes straight to booking. Otherwise the login
                        // screen opens, with the "login" extra naming the flow to continue.
                        if(LoginPreferences.getUsername(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this)!= "") {
                            Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this, MM_Booktestfrom_HomeVisits.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this, MM_Medimarg_Login.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("login","homevisit");
                            startActivity(intent);
                        }
                    }else {
                        SharedPreferences pref = getSharedPreferences("bookdetails", MODE_PRIVATE);
                        SharedPreferences.Editor medit = pref.edit();
                        medit.clear().commit();
                        medit.putString("dcid", healthpackage.getDcid());
                        medit.putString("testid", healthpackage.getdchealthpackageid());
                        medit.putString("totalamount", String.valueOf(healthpackage.getdcprice()));
                        medit.putString("totaldiscount", healthpackage.getdcdiscount());
                        medit.putString("totalnetprice", String.valueOf(healthpackage.getdcnetprice()));
                        medit.putString("testname", healthpackage.getdchealthpackagename());
                        // Stores the model's PaymentThroughCart flag from the server under the key
                        // "pt".
                        medit.putBoolean("pt", healthpackage.isPaymentThroughCart());
                        medit.commit();
                        if (LoginPreferences.getUsername(mContext) != "") {
                            Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this, MM_Booktestfrom_HealthPackages.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this, MM_Medimarg_Login.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("login","dchealth");
                            startActivity(intent);
                        }

                    }
                }
            });
            tv_viewtests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches this package's test list for this centre through request 3.
                    getPackageDetails(healthpackage.getDcid(), healthpackage.getdchealthpackageid());
                }
            });
            iv_dcs_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both coordinates must be non-empty to open the map. Otherwise a snackbar
                    // reports the problem and the row stays put.
                    if(TextUtils.isEmpty(healthpackage.getDclatitude()) || TextUtils.isEmpty(healthpackage.getDclongitude())){
                        SnackbarView.showSnackbar(tv_viewtests, "Not able to fetch Co-ordinates");
                    }else{
                        Intent intent = new Intent(MM_TestAndDiseaseDiagnosticcenterHealthPackages.this, GoogleMapsActivityHealth.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The whole model is passed under the "data" extra for the map screen to
                        // read.
                        intent.putExtra("data",healthpackage);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                    }
                }
            });
        }
    }
}
