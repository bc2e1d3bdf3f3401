/*
 * Shows the special offers for one test or health package, fetched from a web service into a
 * RecyclerView, with a sub-area filter and a buy action that stores booking details in shared
 * preferences before it opens a booking or login screen. onCreate picks the endpoint, the
 * parameter key, the response array name and the HEALTHPACKAGE flag from the intent's "type"
 * extra, then starts request code 1. onResponse parses those rows into arrayList and passes them
 * to setDataToRecyclerView. The sub-area menu item calls getSubArea, which reuses arraySubarea or
 * starts request code 2; the chosen sub-area then filters arrayList into arrayFilterList. The view
 * holder reads HEALTHPACKAGE at bind time, and viewPackageDetails fetches a package's test names
 * in the background for a dialog.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as itself to each OkHttpConnectionClass; the okConnection methods below tell the two
 * requests apart by code: 2 for sub-areas and any other code for offers.
 */
public class MM_Medimarg_SpecialOffersActivity extends AppCompatActivity implements okConnection {

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    /**
     * Set once in onCreate and read again by onRestart, so a repeated request goes to the same
     * endpoint with the same key.
     */
    String murl = "";
    String paramkey = "";
    /**
     * True unless the "type" extra equals "test" ignoring case; it decides whether rows show the
     * view-tests link and which booking path the buy button takes.
     */
    boolean HEALTHPACKAGE = false;
    /**
     * tvnodata gets its "No data available" text in onCreate; this class changes neither it nor
     * the icon after that.
     */
    @Bind(R.id.icon)
    ImageView ivnodata;
    @Bind(R.id.text)
    TextView tvnodata;
    @Bind(R.id.tvclick)
    TextView tvclick;
    /**
     * Holds only the latest request; each new request replaces it, so onStop cancels whichever one
     * was started last.
     */
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * Name of the JSON array in the offers response; onCreate sets it to the last path segment of
     * murl.
     */
    String TAGNAME = "";
    /**
     * Each TEST_ constant is both the JSON field name read from an offer and the key under which
     * that value is stored in the row map, so the adapter and the buy handler read rows with the
     * same constants.
     */
    private static final String TEST_ID = "Id";
    private static final String TEST_ISHOMEVISIT = "isHomeVisit";
    private static final String TEST_DCID = "DCID";
    private static final String TEST_ITEMTYPE = "ItemType";
    private static final String TEST_TESTID = "TestId";
    private static final String TEST_HPID = "HPID";
    private static final String TEST_NETPRICE = "NetPrice";
    private static final String TEST_OFFERPRICE = "OfferPrice";
    private static final String TEST_DATEFROM = "dtFrom";
    private static final String TEST_NAME = "name";
    private static final String TEST_CITYNAME = "CityName";
    private static final String TEST_SUBAREANAME = "SubAreaName";
    private static final String TEST_LOCATION = "Location";
    private static final String TEST_LATITUDE = "Latitude";
    private static final String TEST_LONGITUDE = "Longitude";
    private static final String TEST_OFFERDATE = "OfferDate";
    private static final String TEST_DCNAME = "DCName";
    /**
     * Every parsed offer row, unfiltered. Only onResponse adds to it and nothing clears it, so
     * "show all" and the sub-area filter both start from the full list.
     */
    ArrayList<HashMap<String, String>> arrayList;

    /**
     * KEY_SUBAREANAME has the same text as TEST_SUBAREANAME. That is the field ShowListBySubarea
     * compares, so a sub-area name from the sub-area list can match an offer row.
     */
    private static String KEY_SUBAREAID = "SubAreaID";
    private static String KEY_SUBAREANAME = "SubAreaName";
    /**
     * Created only in getSubArea, just before request code 2 starts; the sub-area branch of
     * onResponse dismisses it.
     */
    ProgressDialog pd;

    private String subareaid;
    /**
     * arraySubarea caches the sub-areas after the first non-empty load, so later menu taps open
     * the dialog without a request; arrayFilterList is one list, cleared and refilled for each
     * filter.
     */
    ArrayList<HashMap<String, String>> arraySubarea,arrayFilterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_medimarg_specialoffersactivity);

        // Must run before any bound field is used; the toolbar and recyclerView calls below depend
        // on it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The title is hidden and the up arrow shown; onOptionsItemSelected handles
        // android.R.id.home as a back press.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(MM_Medimarg_SpecialOffersActivity.this));
        // The lists exist before the request starts, so onResponse can append to them whenever it
        // runs.
        arrayList = new ArrayList<>();
        arraySubarea  = new ArrayList<>();
        arrayFilterList = new ArrayList<>();
        swipeRefreshLayout.setEnabled(true);
        tvclick.setVisibility(View.GONE);
        tvnodata.setText("No data available");

        // Posted to run after the layout is attached; the spinner shows until a response or
        // failure stops it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // Both outer branches choose the same values, so "testidgcm" does not change the endpoint.
        // The intent must carry a "type" extra, because equalsIgnoreCase is called on it. For
        // example, "Test" selects the TestID endpoint, and any other text, such as
        // "healthpackage", selects the health package endpoint.
        if (getIntent().hasExtra("testidgcm")) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("test")) {
                murl = "ws_offers.asmx/GetSpecialOffersByTestID";
                paramkey = "TestID";
                HEALTHPACKAGE = false;
                TAGNAME = "GetSpecialOffersByTestID";

            } else {
                murl = "ws_offers.asmx/GetSpecialOffersByHealthPackageID";
                paramkey = "HealthPackageID";
                HEALTHPACKAGE = true;
                TAGNAME = "GetSpecialOffersByHealthPackageID";
            }
        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("test")) {
            murl = "ws_offers.asmx/GetSpecialOffersByTestID";
            paramkey = "TestID";
            HEALTHPACKAGE = false;
            TAGNAME = "GetSpecialOffersByTestID";
        } else {
            murl = "ws_offers.asmx/GetSpecialOffersByHealthPackageID";
            paramkey = "HealthPackageID";
            HEALTHPACKAGE = true;
            TAGNAME = "GetSpecialOffersByHealthPackageID";
        }
        // The intent's "id" extra is sent under the chosen key, for example {"TestID": id} or
        // {"HealthPackageID": id}.
        HashMap<String, String> params = new HashMap<>();
        params.put(paramkey, getIntent().getStringExtra("id"));

        // Request code 1 sends the reply to the offers branch of onResponse.
        okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_SpecialOffersActivity.this, murl, params, 1);
        okHttpConnectionClass.connectToServer();

    }

    /**
     * Because a sub-area request replaces okHttpConnectionClass, a pending offers request is not
     * the one cancelled here once getSubArea has started its own request.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads the offers again when they had not arrived before the screen was stopped.
        if (arrayList.isEmpty()) {
            // A response with zero offers also leaves arrayList empty, so that case is asked again
            // on each restart as well.
            swipeRefreshLayout.setRefreshing(true);
            HashMap<String, String> params = new HashMap<>();
            params.put(paramkey, getIntent().getStringExtra("id"));
            okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_SpecialOffersActivity.this, murl, params, 1);
            okHttpConnectionClass.connectToServer();
        }
    }

    /**
     * Up goes back, the sub-area item opens the sub-area picker, and "show all" puts the
     * unfiltered arrayList back in place of a filtered adapter. Every item, including the handled
     * ones, still falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_subarea) {
            getSubArea();
        }  else if (item.getItemId() == R.id.menu_showall) {
            if(arrayList != null){
                setDataToRecyclerView(arrayList);
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_specialofferfilter resource supplies the menu_subarea and menu_showall items
        // handled above.
        getMenuInflater().inflate(R.menu.menu_specialofferfilter, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * A null message changes nothing on screen. Otherwise the UI thread stops the spinner,
     * dismisses the sub-area progress dialog if it is showing, and shows the message as a toast.
     */
    @Override
    public void onFailure(final String message, int requestcode) {
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Disabling the layout as well as stopping the spinner removes the pull
                    // gesture from the failed screen.
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(MM_Medimarg_SpecialOffersActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // A null response is ignored; the spinner or progress dialog keeps showing.
        if (response != null) {
          if(requestcode != 2) {
              try {
                  // Parsed on the calling thread; only the adapter update goes to the UI thread. A
                  // missing field in any row throws JSONException, which drops the whole list and
                  // stops the spinner with an error message.
                  JSONObject json = new JSONObject(response.body().string());
                  // getJSONArray throws when the array named by TAGNAME is absent, which lands in
                  // the JSONException handler below.
                  JSONArray jarray = json.getJSONArray(TAGNAME);
                  // An empty array adds nothing, and setDataToRecyclerView then hides the list.
                  if (jarray.length() > 0) {
                      for (int i = 0; i < jarray.length(); i++) {
                          JSONObject jchildobject = jarray.getJSONObject(i);
                          HashMap<String, String> map = new HashMap<>();
                          map.put(TEST_ID, jchildobject.getString(TEST_ID));
                          map.put(TEST_DCID, jchildobject.getString(TEST_DCID));
                          map.put(TEST_ITEMTYPE, jchildobject.getString(TEST_ITEMTYPE));
                          map.put(TEST_TESTID, jchildobject.getString(TEST_TESTID));
                          map.put(TEST_HPID, jchildobject.getString(TEST_HPID));
                          map.put(TEST_NETPRICE, jchildobject.getString(TEST_NETPRICE));
                          map.put(TEST_OFFERPRICE, jchildobject.getString(TEST_OFFERPRICE));
                          map.put(TEST_DATEFROM, jchildobject.getString(TEST_DATEFROM));
                          map.put(TEST_NAME, jchildobject.getString(TEST_NAME));
                          map.put(TEST_CITYNAME, jchildobject.getString(TEST_CITYNAME));
                          map.put(TEST_SUBAREANAME, jchildobject.getString(TEST_SUBAREANAME));
                          map.put(TEST_LOCATION, jchildobject.getString(TEST_LOCATION));
                          map.put(TEST_LATITUDE, jchildobject.getString(TEST_LATITUDE));
                          map.put(TEST_LONGITUDE, jchildobject.getString(TEST_LONGITUDE));
                          map.put(TEST_OFFERDATE, jchildobject.getString(TEST_OFFERDATE));
                          map.put(TEST_ISHOMEVISIT, jchildobject.getString(TEST_ISHOMEVISIT));
                          map.put(TEST_DCNAME, jchildobject.getString(TEST_DCNAME));
                          // Rows are appended, not replaced. onRestart asks again only while the
                          // list is empty, so its requests do not double the rows.
                          arrayList.add(map);
                      }

                  }
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          swipeRefreshLayout.setEnabled(false);
                          swipeRefreshLayout.setRefreshing(false);

                          // Hands over the full list, which also replaces any filtered adapter
                          // still shown.
                          setDataToRecyclerView(arrayList);
                      }
                  });
              } catch (JSONException e) {
                  e.printStackTrace();
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          swipeRefreshLayout.setEnabled(false);
                          swipeRefreshLayout.setRefreshing(false);
                          Toast.makeText(MM_Medimarg_SpecialOffersActivity.this, "Problem Connecting to server....", Toast.LENGTH_SHORT).show();
                      }
                  });
              } catch (IOException e) {
                  e.printStackTrace();
              }
          }
          else if(requestcode == 2){
              try {
                  JSONObject json = new JSONObject(response.body().string());
                  // The sub-area reply's array is "AllSubAreaByCities", and each entry needs both
                  // SubAreaID and SubAreaName.
                  JSONArray jarray = json.getJSONArray("AllSubAreaByCities");
                  if (jarray.length() > 0) {
                      for (int i = 0; i < jarray.length(); i++) {
                          JSONObject jchildobject = jarray.getJSONObject(i);
                          HashMap<String, String> map = new HashMap<>();
                          map.put(KEY_SUBAREAID, jchildobject.getString(KEY_SUBAREAID));
                          map.put(KEY_SUBAREANAME, jchildobject.getString(KEY_SUBAREANAME));
                          // Appended to the cache that getSubArea checks before it sends another
                          // request.
                          arraySubarea.add(map);
                      }
                  }
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          // pd was created in getSubArea before this request began.
                          if (pd.isShowing())
                              pd.dismiss();
                          // An empty reply opens no dialog and leaves the cache empty, so the next
                          // menu tap sends the request again.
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


          }
        }
    }

    /**
     * Wraps the given list itself in a new adapter on each call. For a null or empty list the
     * RecyclerView is hidden; for example, a sub-area filter with no matches hides the list
     * instead of showing an empty one.
     */
    public void setDataToRecyclerView(ArrayList<HashMap<String, String>> arraylist) {
        if (arraylist != null && arraylist.size() > 0) {
            recyclerView.setAdapter(new recyclerAdapter(arraylist));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    public void sendData() {

    }
    /**
     * Uses the cached sub-areas when there are any; otherwise it shows a progress dialog and
     * requests the sub-areas of the city stored in LoginPreferences under CITY_ID.
     */
    public void getSubArea(){
        if (arraySubarea != null && arraySubarea.size() > 0) {
            showSubareaDialog(arraySubarea);
        } else {
            pd = new ProgressDialog(MM_Medimarg_SpecialOffersActivity.this);
            pd.setMessage("Loading subareas please wait...");
            // Cancelable, so the user can dismiss the wait with back while the request runs.
            pd.setCancelable(true);
            pd.show();


            HashMap<String, String> params = new HashMap<>();
            params.put("CityID", LoginPreferences.getCity(LoginPreferences.CITY_ID, MM_Medimarg_SpecialOffersActivity.this));
            // Request code 2 sends the reply to the sub-area branch of onResponse; this request
            // also replaces the one onStop cancels.
            okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_SpecialOffersActivity.this, "ws_login.asmx/GetSubareaByCityID", params, 2);
            okHttpConnectionClass.connectToServer();
        }
    }
    /**
     * Lists each sub-area name in the shared dialog layout; picking one dismisses the dialog,
     * records the sub-area id and filters the offers by that name.
     */
    public void showSubareaDialog(ArrayList<HashMap<String, String>> subs) {
        final Dialog dialog = new Dialog(MM_Medimarg_SpecialOffersActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglistviewwithoktwo);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
        tv_showtitle.setText("Select SubArea");
        tv_showtitle.setBackgroundColor(getResources().getColor(R.color.blue_back));
        // SimpleAdapter puts each map's SubAreaName value into the R.id.title view of the
        // textviewinflater layout.
        String[] from = new String[]{KEY_SUBAREANAME};
        int[] to = new int[]{R.id.title};

        SimpleAdapter sadapter = new SimpleAdapter(MM_Medimarg_SpecialOffersActivity.this, subs, R.layout.textviewinflater, from, to);
        lv_list.setAdapter(sadapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Indexed into arraySubarea rather than subs; both callers pass arraySubarea, so
                // the position refers to the same entry.
                subareaid = arraySubarea.get(position).get(KEY_SUBAREAID);
                ShowListBySubarea(arraySubarea.get(position).get(KEY_SUBAREANAME));
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any exception from show is swallowed, and the dialog just does not appear.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }
    /**
     * Keeps the rows whose SubAreaName equals the chosen name ignoring case; for example, "east"
     * matches both "East" and "EAST". With no rows loaded nothing changes, and with no matches the
     * list is hidden.
     */
    public void ShowListBySubarea(String subarea){
        if(arrayList != null && arrayList.size() > 0){
            // Cleared first so that one filter's matches do not carry over into the next.
            arrayFilterList.clear();
            for(HashMap<String,String> model : arrayList){
                if(model.get("SubAreaName").equalsIgnoreCase(subarea)){
                    arrayFilterList.add(model);
                }
            }
            setDataToRecyclerView(arrayFilterList);
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so its size and rows come
     * straight from arrayList or arrayFilterList.
     */
    public class recyclerAdapter extends RecyclerView.Adapter<myViewHolder> {
        ArrayList<HashMap<String, String>> arraydata;

        public recyclerAdapter(ArrayList<HashMap<String, String>> arraydata) {
            this.arraydata = arraydata;
        }

        @Override
        public myViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflates with the parent's context; attachToRoot is false because RecyclerView
            // attaches the row itself.
            View myView = inflater.from(parent.getContext()).inflate(R.layout.mm_medimarg_specialoffersactivityinflater, parent, false);
            return new myViewHolder(myView);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.bindData(arraydata.get(position));
        }

        @Override
        public int getItemCount() {
            return arraydata.size();
        }


    }

    /**
     * An inner class, so bindData can read HEALTHPACKAGE and start activities and tasks through
     * the enclosing activity.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_dcname)
        TextView tv_dcname;

        @Bind(R.id.tv_homevisit)
        TextView tv_homevisit;


        @Bind(R.id.iv_dcs_map)
        ImageView iv_dcs_map;

        @Bind(R.id.fl_discount)
        FrameLayout fl_discount;

        @Bind(R.id.tv_discount)
        TextView tv_discount;

        @Bind(R.id.tv_healthpackagename)
        TextView tv_healthpackagename;

        @Bind(R.id.tv_city)
        TextView tv_city;

        @Bind(R.id.tv_totalamount)
        TextView tv_totalamount;

        @Bind(R.id.tv_netprice)
        TextView tv_netprice;
        @Bind(R.id.tv_validfrom)
        TextView tv_validfrom;
        @Bind(R.id.tv_note)
        TextView tv_note;
        @Bind(R.id.tv_dcaddress)
        TextView tv_dcaddress;
        @Bind(R.id.tv_buynow)
        TextView tv_buynow;


        @Bind(R.id.tv_viewtests)
        TextView tv_viewtests;


        public myViewHolder(View itemView) {

            super(itemView);
            // Fills the @Bind fields from the row view through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are reused across rows, so each visibility is set in both directions and each
         * listener is replaced. Otherwise a row would keep the previous row's state and map.
         */
        public void bindData(final HashMap<String, String> map) {
            if (HEALTHPACKAGE) {
                tv_viewtests.setVisibility(View.VISIBLE);
                tv_viewtests.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new task is built on each click, carrying this row's package id and
                        // centre id.
                        new viewPackageDetails(map.get(TEST_HPID), map.get(TEST_DCID)).execute();
                    }
                });
            } else {
                tv_viewtests.setVisibility(View.GONE);
            }

            // Only rows whose DCID is exactly "305" ignoring case show the home visit label and
            // the note; every other DCID hides both.
            if (!map.get(TEST_DCID).equalsIgnoreCase("305")) {
                tv_homevisit.setVisibility(View.GONE);
                tv_note.setVisibility(View.GONE);
            } else {
                tv_homevisit.setVisibility(View.VISIBLE);
                tv_note.setVisibility(View.VISIBLE);
            }
            tv_dcname.setText(map.get(TEST_DCNAME));

            // Always hidden, whatever the row holds.
            iv_dcs_map.setVisibility(View.GONE);
            fl_discount.setVisibility(View.GONE);

            tv_healthpackagename.setText(map.get(TEST_NAME));
            // For example, CityName "City" and SubAreaName "Area" display as "City(Area)".
            tv_city.setText(map.get(TEST_CITYNAME) + "(" + map.get(TEST_SUBAREANAME) + ")");
            // tv_totalamount shows the net price and tv_netprice shows the offer price;
            // tv_validfrom below shows OfferDate, not dtFrom.
            tv_totalamount.setText("Net price: " + map.get(TEST_NETPRICE));
            tv_netprice.setText("Offer price: " + map.get(TEST_OFFERPRICE));
            tv_validfrom.setText(map.get(TEST_OFFERDATE));
            tv_dcaddress.setText(map.get(TEST_LOCATION));
            // There are four paths, chosen by HEALTHPACKAGE and by whether DCID is "305". Each one
            // rewrites one preferences file, then opens the matching booking screen when the
            // stored username is non-empty, or otherwise the login screen with a "login" extra
            // naming the path. NetPrice and OfferPrice must parse as floats, or parseFloat throws
            // NumberFormatException.
            tv_buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HEALTHPACKAGE) {
                        if (map.get(TEST_DCID).equalsIgnoreCase("305")) {
                            SharedPreferences pref = getSharedPreferences("homevisistdetails", MODE_PRIVATE);
                            SharedPreferences.Editor medit = pref.edit();

                            // clear().commit() wipes any earlier booking first; the puts that
                            // follow go on the same editor and are saved by the later commit.
                            medit.clear().commit();
                            medit.putString("testid", map.get(TEST_HPID));
                            medit.putString("type", "healthpackage");
                            medit.putString("details", "<b>" + map.get(TEST_NAME) + "</b><br/><br/>Price: " + map.get(TEST_NETPRICE) + ",  Offer price: " + map.get(TEST_OFFERPRICE));
                            // TotalDiscount is NetPrice minus OfferPrice; for example, 1000 and
                            // 750 store 250.0, and TotalPrice stores 1000.0.
                            medit.putFloat("TotalDiscount", Float.parseFloat(String.valueOf(map.get(TEST_NETPRICE))) - Float.parseFloat(String.valueOf(map.get(TEST_OFFERPRICE))));
                            medit.putFloat("TotalPrice", Float.parseFloat(String.valueOf(map.get(TEST_NETPRICE))));

                            medit.commit();

                            // Only an empty username takes
                            // the else branch.
                            if (!"".equals(LoginPreferences.getUsername(MM_Medimarg_SpecialOffersActivity.this))) {
                                Intent intent = new Intent(MM_Medimarg_SpecialOffersActivity.this, MM_Booktestfrom_HomeVisits.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the
                                // target forward and closes the activities above it in the task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MM_Medimarg_SpecialOffersActivity.this, MM_Medimarg_Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "homevisit");
                                startActivity(intent);
                            }
                        } else {
                            // In bookdetails, totalamount is the net price, totalnetprice is the
                            // offer price and totaldiscount is their difference as text; for
                            // example, 1200 and 900 give "300.0".
                            SharedPreferences pref = getSharedPreferences("bookdetails", MODE_PRIVATE);
                            SharedPreferences.Editor medit = pref.edit();

                            medit.clear().commit();
                            medit.putString("dcid", map.get(TEST_DCID));
                            medit.putString("testid", map.get(TEST_HPID));
                            medit.putString("totalamount", String.valueOf(map.get(TEST_NETPRICE)));
                            medit.putString("totaldiscount", String.valueOf(Float.parseFloat(map.get(TEST_NETPRICE)) - Float.parseFloat(map.get(TEST_OFFERPRICE))));
                            medit.putString("totalnetprice", map.get(TEST_OFFERPRICE));
                            medit.putString("testname", map.get(TEST_NAME));
                            medit.putBoolean("pt", true);
                            medit.commit();

                            if (!"".equals(LoginPreferences.getUsername(MM_Medimarg_SpecialOffersActivity.this))) {
                                Intent intent = new Intent(MM_Medimarg_SpecialOffersActivity.this, MM_Booktestfrom_HealthPackages.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MM_Medimarg_SpecialOffersActivity.this, MM_Medimarg_Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "dchealth");
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (map.get(TEST_DCID).equalsIgnoreCase("305")) {
                            SharedPreferences pref = getSharedPreferences("homevisistdetails", MODE_PRIVATE);
                            // For tests, Constants.deletePref runs on the file before the editor's
                            // own clear; the health package paths skip it.
                            Constants.deletePref(pref, "homevisistdetails", MM_Medimarg_SpecialOffersActivity.this);
                            SharedPreferences.Editor medit = pref.edit();

                            medit.clear().commit();
                            medit.putString("testid", map.get(TEST_TESTID));
                            medit.putString("type", "test");
                            // For example, name "CBC" with prices 500 and 400 stores
                            // "<b>CBC</b><br/>Price: 500   Offer price: 400<br/><br/>".
                            medit.putString("details", "<b>" + map.get(TEST_NAME) + "</b><br/>" +
                                    "Price: " + map.get(TEST_NETPRICE) + "   Offer price: " + map.get(TEST_OFFERPRICE) + "<br/><br/>");
                            medit.putFloat("TotalDiscount",Float.parseFloat(map.get(TEST_NETPRICE)) - Float.parseFloat(map.get(TEST_OFFERPRICE)));
                            medit.putFloat("TotalPrice", Float.parseFloat(map.get(TEST_NETPRICE)));
                            medit.commit();
                            if (!"".equals(LoginPreferences.getUsername(MM_Medimarg_SpecialOffersActivity.this))) {
                                Intent intent = new Intent(MM_Medimarg_SpecialOffersActivity.this, MM_Booktestfrom_HomeVisits.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MM_Medimarg_SpecialOffersActivity.this, MM_Medimarg_Login.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("login", "homevisit");
                                startActivity(intent);

                            }
                        } else {
                            SharedPreferences pref = getSharedPreferences("bookdetails", MODE_PRIVATE);
                            Constants.deletePref(pref, "bookdetails", MM_Medimarg_SpecialOffersActivity.this);
                            SharedPreferences.Editor medit = pref.edit();

                            medit.clear().commit();
                            medit.putString("dcid", map.get(TEST_DCID));
                            medit.putString("testid", map.get(TEST_TESTID));
                            medit.putString("type", "t");

                            // The test's details are stored as a one-element JSON array text, for
                            // example
                            // [{"TestID":"7","TestName":"CBC","Price":"500","Discount":"100.0"}].
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            try {
                                jsonObject.put("TestID", map.get(TEST_TESTID));
                                jsonObject.put("TestName", map.get(TEST_NAME));
                                jsonObject.put("Price", map.get(TEST_NETPRICE));
                                jsonObject.put("Discount", String.valueOf(Float.parseFloat(map.get(TEST_NETPRICE)) - Float.parseFloat(map.get(TEST_OFFERPRICE))));
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            medit.putString("details", jsonArray.toString());
                            medit.putBoolean("pt", true);
                            medit.putBoolean("so", true);
                            medit.commit();

                            if (!"".equals(LoginPreferences.getUsername(MM_Medimarg_SpecialOffersActivity.this))) {
                                Intent intent = new Intent(MM_Medimarg_SpecialOffersActivity.this, MM_Booktestfrom_Tests.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Only the two branches of this plain test path call finish(), so
                                // this screen leaves the back stack; the other three paths leave
                                // it open.
                                finish();
                            } else {
                                Intent intent = new Intent(MM_Medimarg_SpecialOffersActivity.this, MM_Medimarg_Login.class);
                                intent.putExtra("login", "dctest");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            });


        }
    }


    /**
     * Fetches a health package's test names with ServiceHandler on a background thread and shows
     * them in a dialog. One instance serves one click, because an AsyncTask can execute only once.
     */
    private class viewPackageDetails extends AsyncTask<Void, Void, ArrayList<String>> {

        private final String packageDetailsUrl = Constants.siteAddress + "ws_healthpackages.asmx/HealthPackagesTestDetails";

        /**
         * doInBackground returns null on every failure, so jsonStr1 and detailrespnse carry the
         * reason over to onPostExecute.
         */
        private String jsonStr1;
        private String hpid, dcid;
        private String detailrespnse = "";

        public viewPackageDetails(String hpid, String dcid) {
            this.hpid = hpid;
            this.dcid = dcid;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            ArrayList<String> alstring = new ArrayList<>();
            ServiceHandler handler = new ServiceHandler();

            try {
                HashMap<String, String> pair = new HashMap<String, String>();
                pair.put("HealthPackageID", hpid);
                pair.put("DCID", dcid);

                jsonStr1 = handler.makeServiceCall(packageDetailsUrl, "POST", pair);

                // A null reply, or the reply texts "internet" or "server", ends here with a null
                // result; onPostExecute then shows the connection toast.
                if (!(jsonStr1 != null && !jsonStr1.equalsIgnoreCase("internet") && !jsonStr1.equalsIgnoreCase("server"))) {
                    return null;
                }

                JSONObject jsonobject = new JSONObject(jsonStr1);
                JSONArray jarray = jsonobject.getJSONArray("HealthPackagesTestDetails");
                // An empty array sets "nodata", and onPostExecute shows a one-line message instead
                // of the test list.
                if (jarray.length() == 0) {
                    detailrespnse = "nodata";
                    return null;
                }
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jchilobject = jarray.getJSONObject(i);
                    // Only TestName is kept, one string per test; an entry without it throws and
                    // goes to the JSONException handler.
                    alstring.add(jchilobject.getString("TestName"));
                }
                return alstring;

            } catch (JSONException e) {
                jsonStr1 = null;
            }
            // A JSON error clears jsonStr1, so onPostExecute shows the connection error message
            // instead of building an adapter from a null list.
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(final ArrayList<String> result) {
            if (!isCancelled()) {

                // The order of checks matters: null is tested before equalsIgnoreCase is called on
                // jsonStr1, and "nodata" before the list. As a result, the final branch runs only
                // after a successful parse and never gets a null result.
                if (jsonStr1 == null) {
                    Toast.makeText(MM_Medimarg_SpecialOffersActivity.this, "Problem Connecting to server....", Toast.LENGTH_SHORT).show();
                } else if (jsonStr1.equalsIgnoreCase("internet") || jsonStr1.equalsIgnoreCase("server")) {
                    Toast.makeText(MM_Medimarg_SpecialOffersActivity.this, "Problem Connecting to server....", Toast.LENGTH_SHORT).show();
                } else if (detailrespnse.equalsIgnoreCase("nodata")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MM_Medimarg_SpecialOffersActivity.this);
                    builder.setTitle("Test Details");
                    final String arr[] = {"No data found on your search"};

                    ListAdapter adapter = new ArrayAdapter<String>(MM_Medimarg_SpecialOffersActivity.this,
                            android.R.layout.simple_list_item_1, arr);

                    // The listener is empty; tapping the single row simply closes the dialog, as
                    // AlertDialog does for list items.
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Any exception from show is swallowed, so the message just does not appear.
                    try {
                        builder.show();
                    } catch (Exception e) {

                    }
                } else {


                    final Dialog detailsDialog = new Dialog(MM_Medimarg_SpecialOffersActivity.this);
                    detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    detailsDialog.setContentView(R.layout.dialoglistviewwithoktwo);
                    // Unlike showSubareaDialog, this dialog also makes its window background
                    // transparent.
                    detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    detailsDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    TextView tv_showtitle = (TextView) detailsDialog.findViewById(R.id.tv_showtitle);
                    TextView tv_cancel = (TextView) detailsDialog.findViewById(R.id.tv_cancel);
                    ListView lv_list = (ListView) detailsDialog.findViewById(R.id.lv_list);
                    tv_showtitle.setText("Test Details");
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();
                        }
                    });
                    // One row per test name from the result list.
                    ListAdapter adapter = new ArrayAdapter<String>(MM_Medimarg_SpecialOffersActivity.this, android.R.layout.simple_list_item_1, result);
                    lv_list.setAdapter(adapter);
                    try {
                        detailsDialog.show();
                    } catch (Exception e) {

                    }

                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
