/*
 * Shows the emergency services of one type for the user's city and lets the user narrow the list.
 * onCreate binds the views and calls getDataFromServer, which sends request code 1. onResponse
 * parses the reply into arraylist, and setDataToRecyclerView shows it through mrecycleradapter.
 * The filter buttons set filterpressed and then either restore the full list, look up the device's
 * postal code through GPS and getAddress, or fetch subareas with request code 2 and filter by the
 * one picked. Filters copy matching rows from arraylist into filteredlist, so filtering never
 * changes the full list.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PermissionCheck;
import com.mm.mapmylabnew.utils.ValidateEhrFields;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import customui.TouchImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback target for three sources: okConnection for network replies keyed by
 * request code, View.OnClickListener for the four filter rows, and GpsInterface for location fixes
 * that start reverse geocoding.
 */
public class MM_Medimarg_EmergencyServiceDetails extends AppCompatActivity implements okConnection, View.OnClickListener, GpsInterface {
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.toolbar1)
    Toolbar toolbar1;
    @Bind(R.id.ll_nearme)
    LinearLayout ll_nearme;
    @Bind(R.id.ll_filterby)
    LinearLayout ll_filterby;
    @Bind(R.id.ll_showall)
    LinearLayout ll_showall;
    @Bind(R.id.llfilter)
    LinearLayout llfilter;
    @Bind(R.id.ll_filterbysubarea)
    LinearLayout ll_filterbysubarea;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.tvclick)
    TextView tvclick;
    /**
     * Created only in getSubArea. It is dismissed when the subarea reply, a parse error or a
     * failure arrives, and stays null until the first subarea request.
     */
    ProgressDialog pd;
    /**
     * Current filter mode: empty at start, then "showall", "distance", "near" or "subarea". Only
     * "near" lets a postal code filter the list.
     */
    String filterpressed = "";
    /**
     * Cache of the city's subareas, each map holding SubAreaID and SubAreaName. Once filled, it is
     * reused instead of being requested again.
     */
    ArrayList<HashMap<String, String>> arraySubarea;
    private OkHttpConnectionClass okHttpConnectionClass;
    private static String KEY_SUBAREAID = "SubAreaID";
    private static String KEY_SUBAREANAME = "SubAreaName";
    GPS gps;
    /**
     * arraylist holds every row of the last service reply. filteredlist holds the rows chosen by
     * the active filter and is cleared and refilled in place.
     */
    ArrayList<HashMap<String, Object>> arraylist;
    ArrayList<HashMap<String, Object>> filteredlist;
    boolean isGpsEnabled;
    LocationManager locationManager;
    /**
     * Both start at 0,0; getDistanceInMeters measures from the current fix to this point.
     */
    double previouslatitude = 0.0d;
    double previouslongitude = 0.0d;
    double currentlatitude, currentlongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_medimarg_emergencyservices);
        ButterKnife.bind(this);
        // getSupportActionBar returns this toolbar only after this call, which the lines below
        // rely on.
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The title, and in getDataFromServer the service type id, come from the launching
        // intent's "name" and "id" extras.
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        llfilter.setVisibility(View.VISIBLE);
        ll_nearme.setOnClickListener(this);
        ll_showall.setOnClickListener(this);
        ll_filterby.setOnClickListener(this);
        ll_filterbysubarea.setOnClickListener(this);
        arraySubarea = new ArrayList<HashMap<String, String>>();
        // Fills in the empty-state content before the request, so it is ready if the reply has no
        // rows.
        icon.setImageResource(R.mipmap.noehricon);
        text.setText("No data available");
        tvclick.setVisibility(View.GONE);
        getDataFromServer();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and is handled like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDataFromServer() {
        // Posted to the view's queue, so the spinner is turned on after the pending layout pass.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Fresh lists on every load. The reply is added to this arraylist and filters copy from
        // it, so earlier results and filtered rows are dropped.
        arraylist = new ArrayList<>();
        filteredlist = new ArrayList<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("EmergencyTypeID", getIntent().getStringExtra("id"));
        params.put("CityID", LoginPreferences.getCity(LoginPreferences.CITY_ID, this));

        // Request code 1 tells onResponse which parser to run; the subarea request uses 2.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_emergencyservice.asmx/EmergencyServicesByServiceID", params, 1);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Every failing request ends here. The spinner stops, pull-to-refresh is disabled, an open
     * subarea progress dialog is closed and the message is toasted. A null message is ignored
     * completely, so the spinner and any dialog stay as they are.
     */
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
                    Toast.makeText(MM_Medimarg_EmergencyServiceDetails.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // A null response is ignored. Code 1 carries the service list under "Table", and code 2
        // carries the subareas under "AllSubAreaByCities".
        if (response != null) {
            if (requestcode == 1) {
                try {
                    // The body can be read only once. On a JSON or IO error the spinner is stopped
                    // and the empty state is shown.
                    JSONObject jobject = new JSONObject(response.body().string());
                    JSONArray jsonarray = jobject.getJSONArray("Table");
                    final ArrayList<HashMap<String, Object>> parsed = new ArrayList<>();
                    if (jsonarray.length() > 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jchildobject = jsonarray.getJSONObject(i);
                            // Collected here and added to arraylist, which getDataFromServer
                            // replaced just before the request, on the UI thread below.
                            parsed.add(ConvertingJsonData.convertJsonToHashmap(jchildobject));
                        }
                    }
                    // UI work is posted to the main thread. setDataToRecyclerView shows the list,
                    // or hides it when the reply had no rows; for example, an empty "Table" leaves
                    // arraylist empty and the list gone.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arraylist.addAll(parsed);
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(false);
                            setDataToRecyclerView();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // arraylist was reset before the request, so setDataToRecyclerView finds it
                    // empty and hides the list.
                    showServiceListEmpty();
                } catch (IOException e) {
                    e.printStackTrace();
                    showServiceListEmpty();
                }
            } else if (requestcode == 2) {
                try {
                    JSONObject jobj = new JSONObject(response.body().string());
                    JSONArray jarray = jobj.getJSONArray("AllSubAreaByCities");
                    final ArrayList<HashMap<String, String>> parsedSubareas = new ArrayList<>();
                    if (jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // getString throws when either key is missing. That sends the whole
                            // reply to the catch below, and no subareas are cached.
                            map.put(KEY_SUBAREAID, jchildobject.getString(KEY_SUBAREAID));
                            map.put(KEY_SUBAREANAME, jchildobject.getString(KEY_SUBAREANAME));
                            // Collected here; the cache is replaced on the UI thread below, so a
                            // repeated request adds no duplicates.
                            parsedSubareas.add(map);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                            arraySubarea.clear();
                            arraySubarea.addAll(parsedSubareas);
                            // The picker opens only when the city has at least one subarea; an
                            // empty reply only closes the progress dialog.
                            if (arraySubarea != null && arraySubarea.size() > 0) {
                                showSubareaDialog(arraySubarea);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a bad reply only the progress dialog is closed. The cache stays empty, so
                    // the next tap requests the subareas again.
                    dismissSubareaProgress();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissSubareaProgress();
                }
            }
        }
    }

    /**
     * Posts to the UI thread because it is called from the catch blocks of the response callback.
     */
    private void showServiceListEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                setDataToRecyclerView();
            }
        });
    }

    private void dismissSubareaProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }


    /**
     * Builds a new adapter over arraylist itself, so the adapter holds the same list object, not a
     * copy.
     */
    private void setDataToRecyclerView() {
        if (arraylist != null && arraylist.size() > 0) {
            recyclerview.setVisibility(View.VISIBLE);
            recyclerview.setAdapter(new mrecycleradapter(arraylist));
        } else {
            recyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter wraps filteredlist directly, and a new adapter is set after each refill. With no
     * matching rows the list is hidden, for example when no row has the postal code.
     */
    private void setFilterDataToRecyclerView() {
        if (filteredlist != null && filteredlist.size() > 0) {
            recyclerview.setVisibility(View.VISIBLE);
            mrecycleradapter adapter = new mrecycleradapter(filteredlist);
            recyclerview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            recyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the filter row that was tapped by comparing view references.
     */
    @Override
    public void onClick(View v) {
        if (v == ll_nearme) {
            // Near me needs location permission. If the permission is granted, or the check says
            // no request is needed, it goes straight to connectToGPS; otherwise the permission is
            // requested and nothing else happens on this tap.
            if (PermissionCheck.ShouldAskPermission()) {
                if (PermissionCheck.checkPermission(this)) {
                    connectToGPS();
                } else {
                    PermissionCheck.requestPermission(this);
                }
            } else {
                connectToGPS();
            }
        } else if (v == ll_showall) {
            filterpressed = "showall";
            // Show all restores the unfiltered list and leaves filteredlist as it was.
            setDataToRecyclerView();
        } else if (v == ll_filterby) {
            // Filter by distance starts a GPS fix the same way as near me. In this mode the later
            // geocode only stops the spinner, because FilterDataByPostalCode acts only on "near".
            filterpressed = "distance";
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGpsEnabled) {
                Toast.makeText(this, "Please enable gps", Toast.LENGTH_SHORT).show();
            } else {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                // One GPS object is reused across taps and disconnected in onStop.
                if (gps == null) {
                    gps = new GPS(this);
                }
                try {
                    gps.connectGps();
                } catch (Exception e) {

                }
            }
        } else if (v == ll_filterbysubarea) {
            filterpressed = "subarea";
            getSubArea();
        }
    }

    /**
     * Sets the mode to "near", then checks the GPS provider. When the provider is off, only a
     * toast is shown and no fix is requested. Otherwise pull-to-refresh is enabled so the spinner
     * can run while the fix and the geocode are pending.
     */
    public void connectToGPS() {
        filterpressed = "near";
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsEnabled) {
            Toast.makeText(this, "Please enable gps", Toast.LENGTH_SHORT).show();
        } else {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            if (gps == null) {
                gps = new GPS(this);
            }
            gps.connectGps();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates while the screen is hidden. connectGps runs again only on the
        // next near me or distance tap.
        if (gps != null) {
            gps.disConnectGps();
        }
    }

    /**
     * A latitude of exactly 0 is treated as no fix and ignored, so the spinner keeps running. A
     * valid fix is stored and passed to getAddress, which geocodes it off the main thread.
     */
    @Override
    public void onLocationChanged(double latitude, double longitude) {
        if (latitude != 0) {
            currentlatitude = latitude;
            currentlongitude = longitude;
            new getAddress().execute(new Double[]{latitude, longitude});
        }
    }

    /**
     * Keeps the list it is given, either arraylist or filteredlist, rather than a copy. The row
     * count is that list's size.
     */
    private class mrecycleradapter extends RecyclerView.Adapter<myViewHolder> {
        ArrayList<HashMap<String, Object>> mdata;

        public mrecycleradapter(ArrayList<HashMap<String, Object>> mdata) {
            this.mdata = mdata;
        }

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, so the RecyclerView can
            // add it itself.
            View view = getLayoutInflater().inflate(R.layout.inflate_emergencydetails, parent, false);

            return new myViewHolder(view);
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            holder.BindData(mdata.get(position));
        }

        @Override
        public int getItemCount() {
            return mdata.size();
        }
    }

    /**
     * Non-static, so its click handlers can start activities and dialogs from the enclosing
     * activity.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image_icon)
        ImageView iv_image_icon;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_timings)
        TextView tv_timings;
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.fl_call)
        FrameLayout fl_call;
        @Bind(R.id.iv_call)
        ImageView iv_call;
        @Bind(R.id.fl_share)
        FrameLayout fl_share;
        @Bind(R.id.iv_share)
        ImageView iv_share;
        @Bind(R.id.fl_map)
        FrameLayout fl_map;
        @Bind(R.id.iv_dcs_map)
        ImageView iv_dcs_map;
        @Bind(R.id.tv_contactnumber)
        TextView tv_contactnumber;

        public myViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each row map must hold Name, Timings, Address, Contact and ImageUrl, because a missing
         * key makes toString throw. Listeners are created again on every bind, so a recycled
         * holder acts on its new row.
         */
        public void BindData(final HashMap<String, Object> map) {
            tv_name.setText(map.get("Name").toString());
            tv_timings.setText(Html.fromHtml("<b>Timings: </b>" + map.get("Timings").toString()));
            tv_address.setText(map.get("Address").toString());
            tv_contactnumber.setText(Html.fromHtml("<b>ph: </b>" + map.get("Contact").toString()));
            // All three tap targets get the same grey fill.
            changeBackgroundColor(fl_call, Color.parseColor("#6B6969"));
            changeBackgroundColor(fl_share, Color.parseColor("#6B6969"));
            changeBackgroundColor(fl_map, Color.parseColor("#6B6969"));
            String imageavailable = map.get("ImageUrl").toString();
            // An empty ImageUrl shows the placeholder without a network load. Otherwise Picasso
            // loads the image and falls back to the same placeholder on error.
            if (imageavailable.isEmpty()) {
                iv_image_icon.setImageResource(R.drawable.no_image_icon);
            } else {
                Picasso.with(MM_Medimarg_EmergencyServiceDetails.this).load(map.get("ImageUrl").toString()).error(R.drawable.no_image_icon).into(iv_image_icon);
            }
            fl_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallNumber(map.get("Contact").toString());
                }
            });
            fl_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDetails(map.get("Contact").toString(), map.get("Address").toString());
                }
            });
            fl_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full row map travels as the "data" extra; putExtra accepts it because
                    // HashMap is Serializable.
                    Intent intent = new Intent(MM_Medimarg_EmergencyServiceDetails.this, Fragment_MapDialog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("data", map);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                }
            });
            iv_image_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DisplayImageDialog(map.get("ImageUrl").toString());
                }
            });
        }
    }

    /**
     * Expects the frame's background to be a GradientDrawable, for example one from a shape
     * resource; any other background makes the cast throw.
     */
    public void changeBackgroundColor(FrameLayout fl, int color) {
        GradientDrawable gd = (GradientDrawable) fl.getBackground();
        gd.setColor(color);
    }

    public void CallNumber(String number) {
        // An empty number dials nothing. Otherwise the trimmed number becomes a tel: URI, so "
        // 12345 " gives "tel:12345". ACTION_DIAL only opens the dialer.
        if (!number.isEmpty()) {
            String uri = "tel:" + number.trim();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }

    public void ShareDetails(String number, String address) {
        Intent sharingintent = new Intent(Intent.ACTION_SEND);
        sharingintent.setType("text/html");
        // The text is built as HTML so the labels are bold wherever the receiving app keeps the
        // styling.
        sharingintent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<b>Contact No: </b>" + number + "<br/><b>Address: </b>" + address));
        startActivity(Intent.createChooser(sharingintent, "Share address with"));
    }

    /**
     * Shows the image in a dialog with zoom up to 4x. An empty URL shows the placeholder, and
     * Picasso falls back to it when loading fails.
     */
    public void DisplayImageDialog(String murl) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogimageviewwithoktwo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TouchImageView iv = (TouchImageView) dialog.findViewById(R.id.iv);
        iv.setMaxZoom(4f);
        tv_showtitle.setText("image");
        tv_showtitle.setBackgroundColor(getResources().getColor(R.color.blue_900));
        tv_cancel.setVisibility(View.VISIBLE);
        if (murl.isEmpty()) {
            iv.setImageResource(R.drawable.no_image_icon);
        } else {
            Picasso.with(this).load(murl).error(R.drawable.no_image_icon).into(iv);
        }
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
     * Acts only in "near" mode, copying into filteredlist the rows whose PinCode equals the postal
     * code, ignoring case. For example, rows with PinCode 560001 and 560002 and a code of 560001
     * leave one row shown. Every row must have a PinCode key.
     */
    public void FilterDataByPostalCode(final String postalcode) {
        if (filterpressed.equalsIgnoreCase("near")) {
            filteredlist.clear();
            for (HashMap<String, Object> map : arraylist) {
                if (map.get("PinCode").toString().equalsIgnoreCase(postalcode)) {
                    filteredlist.add(map);
                }
            }
            setFilterDataToRecyclerView();
        }
    }

    // Reverse-geocodes the current location and filters the list by its postal code.
    public class getAddress extends AsyncTask<Double, Void, List<Address>> {
        /**
         * Holds the geocoder's reply; at most one address is requested for the fix.
         */
        private List<Address> address;
        Geocoder geocoder;

        /**
         * Runs off the main thread because getFromLocation can block. An IOException returns null,
         * which onPostExecute treats as no address.
         */
        @Override
        protected List<Address> doInBackground(Double... params) {
            try {
                geocoder = new Geocoder(MM_Medimarg_EmergencyServiceDetails.this);
                address = new ArrayList<>();
                address = geocoder.getFromLocation(params[0], params[1], 1);
                return address;

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the UI thread after geocoding. The spinner stops whether or not an address came
         * back, and filtering happens only when the first address gives a non-empty postal code.
         */
        @Override
        protected void onPostExecute(List<Address> addresses) {
            super.onPostExecute(addresses);
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setRefreshing(false);
            if (addresses != null && addresses.size() > 0) {
                String postalcode = ValidateEhrFields.getPostalCode(addresses.get(0).toString());
                if (!postalcode.isEmpty()) {
                    FilterDataByPostalCode(postalcode);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Straight-line distance in meters from the current fix to the previous point, computed with
     * Location.distanceTo.
     */
    public float getDistanceInMeters() {
        Location locationA = new Location("point A");
        locationA.setLatitude(currentlatitude);
        locationA.setLongitude(currentlongitude);
        Location locationB = new Location("point B");
        locationB.setLatitude(previouslatitude);
        locationB.setLongitude(previouslongitude);
        float distance = locationA.distanceTo(locationB);
        return distance;
    }

    /**
     * If subareas are cached, the picker opens at once. Otherwise a cancelable progress dialog is
     * shown, request code 2 fetches the subareas, and onResponse opens the picker.
     */
    public void getSubArea() {
        if (arraySubarea != null && arraySubarea.size() > 0) {
            showSubareaDialog(arraySubarea);
        } else {
            pd = new ProgressDialog(this);
            pd.setMessage("Loading subareas please wait...");
            pd.setCancelable(true);
            pd.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("CityID", LoginPreferences.getCity(LoginPreferences.CITY_ID, this));
            okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_login.asmx/GetSubareaByCityID", params, 2);
            okHttpConnectionClass.connectToServer();
        }
    }

    /**
     * Lists the subarea names in a picker; picking one closes the dialog and filters by that
     * subarea's id. Both callers pass arraySubarea, so a position in subs is the same position in
     * arraySubarea.
     */
    public void showSubareaDialog(final ArrayList<HashMap<String, String>> subs) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglistviewwithoktwo);

        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        TextView tv_showtitle = (TextView) dialog.findViewById(R.id.tv_showtitle);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
        tv_showtitle.setText("Select SubArea");
        tv_showtitle.setBackgroundColor(getResources().getColor(R.color.blue_back));
        String[] from = new String[]{KEY_SUBAREANAME};
        int[] to = new int[]{R.id.title};
        SimpleAdapter sadapter = new SimpleAdapter(this, subs, R.layout.textviewinflater, from, to);
        lv_list.setAdapter(sadapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                ShowListBySubarea(arraySubarea.get(position).get(KEY_SUBAREAID));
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
     * Copies into filteredlist the rows whose SubAreaID equals the picked id, ignoring case. With
     * no rows loaded nothing happens and the current list stays. Every row must have a SubAreaID
     * key.
     */
    public void ShowListBySubarea(String subarea) {
        if (arraylist.size() > 0) {
            filteredlist.clear();
            for (HashMap<String, Object> model : arraylist) {
                if (model.get(KEY_SUBAREAID).toString().equalsIgnoreCase(subarea)) {
                    filteredlist.add(model);
                }
            }
            setFilterDataToRecyclerView();
        }
    }
}
