/*
 * Shows a screen where the user picks a service from a toolbar spinner, sees that service's tests
 * in a list, ticks tests and goes on to booking. onCreate starts loading all services (request
 * code 1). onResponse fills the spinner, and its selection requests that service's tests (request
 * code 2), whose reply builds the list adapter. Row checkboxes record ticks in selectedTests,
 * keyed by row position, and show the cart bar. oncart saves the ticks as JSON in shared
 * preferences and opens booking, or login when the stored user name is empty. View changes made
 * from network callbacks go through runOnUiThread.
 */
package com.mm.mapmylabnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.mapmylabnew.utils.GlobalActivityResultCodes;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_Services extends AppCompatActivity implements okConnection,InternetInterface {
    @Bind(R.id.toolbar1)
    Toolbar toolbar1;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.spinner_nav)
    Spinner spinner_nav;

    /**
     * Service maps from request 1, one per JSON object. The spinner shows this same list, and
     * onRestart checks whether it is empty to decide which request to repeat.
     */
    ArrayList<HashMap<String,Object>> arrayServices;
    /**
     * Test maps for the selected service. Each request 2 reply replaces this list with a new one
     * instead of clearing it.
     */
    ArrayList<HashMap<String,Object>> arrayDataByService;
    ArrayList<HashMap<String,Object>> arrayServicesselected;
    @Bind(R.id.ll_cart)
    LinearLayout ll_cart;
    /**
     * Holds the connection of the latest request. Each getDataFromServices call overwrites it, so
     * onStop can cancel only the most recent request.
     */
    OkHttpConnectionClassTwo okHttpConnectionClassTwo;

    SnackbarSingleton mSnackbarSingleton;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Ticked tests: row position mapped to "ServiceTestID,Price,Discount,ServiceTestName". Because
     * this is a HashMap, oncart walks the entries in hash order, not necessarily in list order.
     */
    HashMap<Integer,String> selectedTests;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_medimarg_services);
        // Must follow setContentView, since the views are looked up in that layout. Every @Bind
        // field is null until this call.
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setSupportActionBar(toolbar1);
        // getSupportActionBar returns the toolbar only after the setSupportActionBar call above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);

        // The lists are created before the posted runnable starts the first request, so the reply
        // handlers and onRestart find them set.
        arrayServices = new ArrayList<>();
        arrayDataByService = new ArrayList<>();
        arrayServicesselected = new ArrayList<>();
        selectedTests = new HashMap<>();
        // Posted so the refresh indicator appears after the layout has been laid out, while the
        // service list loads. The request starts after it, so its reply stops it.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        getDataFromServices();
                                    }
                                }

        );
    }

    /**
     * Builds a JSON array with one {"text": entry} per tick. For example, one tick on a row with
     * ServiceTestID 7, Price 500, Discount 50 and name "Lipid Profile" gives
     * [{"text":"7,500,50,Lipid Profile"}]. It stores the array under "data" in the BOOKSERVICES
     * preferences, then opens the next screen.
     */
    @OnClick(R.id.ll_cart)
    public void oncart(View v) {

        Iterator it = selectedTests.entrySet().iterator();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        while (it.hasNext()) {
            Map.Entry<Integer,String> pair = (Map.Entry) it.next();
            jsonObject = new JSONObject();
            try {
                jsonObject.put("text", pair.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences preferences = getSharedPreferences (GlobalActivityResultCodes.BOOKSERVICES,Context.MODE_PRIVATE);
        SharedPreferences.Editor medit = preferences.edit();
        // Clearing first removes every other key in this preference file, so after the second
        // commit only "data" remains.
        medit.clear();
        medit.commit();
        medit.putString("data", jsonArray.toString());
        medit.commit();
        // An empty stored user name sends the user to the login screen with extra "login" =
        // "service" instead of to booking.
        if(!"".equals(LoginPreferences.getUsername(this))) {
            Intent intent = new Intent(this, MM_Booktestfrom_Services.class);
            // With CLEAR_TOP, if the target activity is already in the task, the activities above
            // it are closed so it comes to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, MM_Medimarg_Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("login","service");
            startActivity(intent);
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Null until the first request is made. Cancelling keeps a reply from arriving while the
        // screen is hidden, and onRestart requests again.
        if(okHttpConnectionClassTwo!=null){
            okHttpConnectionClassTwo.cancelRequest();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads again what onStop may have cancelled before it finished.
        if (arrayServices.isEmpty()) {
            getDataFromServices();
        } else if (spinner_nav.getSelectedItem() != null) {
            HashMap<String,Object> map = (HashMap<String, Object>) spinner_nav.getSelectedItem();
            getDataFromServices(map.get("MMServiceID").toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back key.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * To get the services from web service.
     */
    public void getDataFromServices(){
        // Request code 1 tells onResponse to parse a "GetAllBookServices" array. The null builder
        // means no form fields are sent.
        okHttpConnectionClassTwo = new OkHttpConnectionClassTwo(
                MM_Medimarg_Services.this,
                "ws_bookservices.asmx/GetAllBookServices",
                null,1);
        okHttpConnectionClassTwo.connectToServer();
    }

    /**
     * To get the data from web service
     * @param MMServiceID - required
     */
    public void getDataFromServices(String MMServiceID){
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("MMServiceID", MMServiceID);
        // Request code 2 sends the reply to the test-list branch. The service id is sent as a
        // form-encoded field.
        okHttpConnectionClassTwo = new OkHttpConnectionClassTwo(
                MM_Medimarg_Services.this,
                "ws_bookservices.asmx/GetBookServicesTestByMMServicesID",
                builder,2);
        okHttpConnectionClassTwo.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {

    // A null message is ignored, and the refresh indicator stays in whatever state it was in.
    if(message!=null) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the indicator and disables pull-to-refresh, then shows the message in a
                // snackbar anchored to the toolbar.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                mSnackbarSingleton.showErrorMessage(toolbar1,message);
            }
        });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // requestcode tells which endpoint replied: 1 for the service list, 2 for one service's
        // tests. Any other code, and any null response, does nothing.
        if(requestcode==1){
            if (response != null) {
                try {
                    // The whole body is read as one string. A parse or read error goes to
                    // onFailure with a fixed message, which also stops the indicator.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("GetAllBookServices");
                    // Cleared before refilling so a repeated load from onRestart does not add the
                    // services twice. With an empty array the spinner is left untouched, no test
                    // request follows and the indicator keeps spinning.
                    arrayServices.clear();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // ConvertingJsonData turns each JSON object into a map. The spinner
                            // later reads its "ServiceName" and "MMServiceID" keys.
                            arrayServices.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i)));
                        }
                    }
             /*
             * To set the data to spinner
             */
                    if (arrayServices != null && arrayServices.size() > 0) {
                        setDataToSpinner(arrayServices);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong. Please try again.", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong. Please try again.", requestcode);
                }
            }
        }else if(requestcode==2){
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("GetBookServicesTestByMMServicesID");
                    // A new list for each reply, so the one on screen is not changed off the UI
                    // thread; an empty reply shows an empty list and ends loading.
                    arrayDataByService = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayDataByService.add(ConvertingJsonData.convertJsonToHashmap(jsonArray.getJSONObject(i)));
                        }
                    }
                    if (arrayDataByService != null) {
                        // Always reached after a successful parse, because the list was just
                        // created, so even an empty reply stops the indicator.
                        setDataToRecycelrview(arrayDataByService);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong. Please try again.", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Something went wrong. Please try again.", requestcode);
                }
            }
        }
    }
    /**
     * Called from the reply callback, so all spinner work is posted to the UI thread.
     */
    public void setDataToSpinner(final ArrayList<HashMap<String,Object>> arraydata){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] from = new String[]{"ServiceName"};
                // SimpleAdapter's mapping: the "ServiceName" value goes into the R.id.tv_gender
                // text view of each drop-down row.
                int[] to = new int[]{R.id.tv_gender};
                customadapter adapter = new customadapter(MM_Medimarg_Services.this, arraydata, R.layout.textviewspinnerinflater, from, to);
                spinner_nav.setAdapter(adapter);
                // Only the drop-down rows use this layout. The closed spinner is drawn by
                // customadapter.getView.
                adapter.setDropDownViewResource(R.layout.textviewspinnerinflaterdropdown);
                // The listener is set after the adapter, but the spinner still reports its initial
                // selection (position 0) once it is laid out. That report starts the first test
                // load without any tap.
                spinner_nav.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                          @Override
                                                          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                              // The item is the service map at that position in
                                                              // arraydata.
                                                              HashMap<String,Object> map = (HashMap<String, Object>) parent.getAdapter().getItem(position);
                                                              // A missing "MMServiceID" throws here.
                                                              // Ticks are keyed by position, so they belong to one service only.
                                                              selectedTests.clear();
                                                              ll_cart.setVisibility(View.GONE);
                                                              getDataFromServices(map.get("MMServiceID").toString());
                                                          }

                                                          @Override
                                                          public void onNothingSelected(AdapterView<?> parent) {

                                                          }
                                                      }

                );


            }
        });
    }
    /**
     * Called from the request 2 reply. A new adapter is built each time. After onRestart the same
     * service is loaded again without clearing selectedTests, so ticks stay on the same positions.
     */
    public void setDataToRecycelrview(final ArrayList<HashMap<String,Object>> arraydata){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                recyclerView.setAdapter(new recycelrAdapter(arraydata));
            }
        });
    }
    @Override
    public void refresh() {

    }

    /**
     * Spinner adapter over the service maps. getView inflates a new view on every call, ignoring
     * convertView, and fills in "ServiceName" itself.
     */
    public class customadapter extends SimpleAdapter {
        ArrayList<HashMap<String,Object>> data;
        public customadapter(Context context, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.textviewspinnerinflater, parent, false);

            TextView tv = (TextView) view.findViewById(R.id.tv_gender);
            // A service map without "ServiceName" throws NullPointerException here.
            tv.setText(data.get(position).get("ServiceName").toString());
            return view;
        }
    }
    /**
     * One test row. Holders are reused for other positions, so bindData must reset every view,
     * including the checkbox and the image.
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
        @Bind(R.id.cb_selectservice)
        CheckBox cb_selectservice;
        @Bind(R.id.tv_viewtests)
        TextView tv_viewtests;
        public viewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        public void bindData(final HashMap<String,Object> data,final int position){

            // Picasso loads the image in the background and shows no_image_icon if the load fails.
            // Without a URL the placeholder is set directly, so a reused row does not keep the
            // previous row's image.
            if(data.get("ImageUrl")!=null && !data.get("ImageUrl").toString().isEmpty()){
                Picasso.with(MM_Medimarg_Services.this)
                        .load(data.get("ImageUrl").toString())
                        .error(R.drawable.no_image_icon)
                                .into(iv_icon);
            }else {
                iv_icon.setImageResource(R.drawable.no_image_icon);
            }
            // Each test map must contain "ServiceTestName", "Price" and "Discount"; a missing key
            // throws NullPointerException in toString.
            tv_name.setText(data.get("ServiceTestName").toString());
            tv_price.setText("Price: "+data.get("Price").toString());
            tv_discount.setText("Discount: "+data.get("Discount").toString());
                    // Ticks are keyed by position. They are cleared when another service is
                    // selected.
                    if (selectedTests.get(position) != null) {
                        cb_selectservice.setChecked(true);
                    } else {
                        cb_selectservice.setChecked(false);
                    }
                // A new listener is set on every bind so that it captures this row's data and
                // position. Each click toggles the position in selectedTests.
                cb_selectservice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedTests.containsKey(position)) {
                                selectedTests.remove(position);
                                // The cart bar is hidden only when the last tick is removed.
                                if (selectedTests.size() <= 0) {
                                    ll_cart.setVisibility(View.GONE);
                                }

                            } else {
                                // Joins the values with commas in the order oncart sends them. For
                                // example, ID 7, Price 500, Discount 50 gives "7,500,50,<name>".
                                String st = data.get("ServiceTestID").toString();
                                st = st + "," + data.get("Price").toString();
                                st = st + "," + data.get("Discount").toString();
                                st = st + "," + data.get("ServiceTestName").toString();
                                selectedTests.put(position, st);
                                ll_cart.setVisibility(View.VISIBLE);
                            }

                        }

                    });



        }
    }
    /**
     * Keeps a reference to the list it is given. Each reply brings a new list and a new adapter,
     * so this list is never modified while it is shown.
     */
    public class recycelrAdapter extends RecyclerView.Adapter<viewHolder>{
        ArrayList<HashMap<String,Object>> data;
        public recycelrAdapter(ArrayList<HashMap<String, Object>>data){
            this.data = data;
        }
        @Override
        public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = MM_Medimarg_Services.this.getLayoutInflater().inflate(R.layout.serviceinflater,parent,false);
            return new viewHolder(view);
        }

        @Override
        public void onBindViewHolder(viewHolder holder, int position) {
            // The adapter position passed here becomes the selectedTests key for this row.
            holder.bindData(data.get(position),position);

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

    }

    /**
     * Shows the given strings as a list in a dialog titled "Test Details", with a cancel text that
     * dismisses it.
     */
    public void showTestDialog(ArrayList<String> result) {

        final Dialog dialog = new Dialog(MM_Medimarg_Services.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglistviewwithoktwo);

        // A transparent window background leaves only the layout's own drawing visible. The custom
        // animation style is applied through the window attributes.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

        // Each string becomes one row, using the text view in R.layout.simple_list_item_1.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MM_Medimarg_Services.this, R.layout.simple_list_item_1, result);
        lv_list.setAdapter(arrayAdapter);

        // An exception from show(), such as when the activity's window is already gone, is
        // swallowed, and then the dialog simply does not appear.
        try {
            dialog.show();
        } catch (Exception e) {

        }

    }
}
