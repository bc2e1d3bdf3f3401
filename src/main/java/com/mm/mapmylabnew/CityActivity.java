/*
 * Lets the user pick a city from a server-supplied list and stores the choice before opening the
 * main screen. onCreate starts an AsyncTask that shows a progress panel, POSTs to the GetAllCities
 * service, and fills two index-aligned lists of names and ids from the response. When any names
 * were parsed they fill the ListView, and a tap saves the matching id and name to the "city"
 * preferences.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.DB_Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends AppCompatActivity {

    ListView lv_showcities;
    /**
     * Parallel to arraycities: the id at index i belongs to the name at index i, and the click
     * handler looks both up by the same position.
     */
    ArrayList<String> arraycities;
    ArrayList<String> arraycityids;
    Toolbar toolbar;
    LinearLayout pb_progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cityactivity);
        toolbar=(Toolbar)findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("Medimarg");

        lv_showcities=(ListView)findViewById(R.id.lv_showcities);
        pb_progress=(LinearLayout)findViewById(R.id.pb_progress);
        new getAllCitiesTask().execute();
    }
    private class getAllCitiesTask extends AsyncTask<Void,Void,String>
    {

        protected void onPreExecute() {
            super.onPreExecute();
            pb_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The lists are rebuilt on the background thread before the request, so a failed call
            // leaves them empty rather than null.
            arraycities=new ArrayList<String>();
            arraycityids=new ArrayList<String>();
            String mUrl = Constants.siteAddress + "ws_login.asmx/GetAllCities";
            ServiceHandler handler = new ServiceHandler();
            String s = "";
            try {
                String jString = handler.makeServiceCall(mUrl, "POST", null);
                // Only a response that Constants.getReponse accepts is parsed; otherwise nothing
                // is added.
                if(Constants.getReponse(jString)) {
                    JSONArray jarray = new JSONObject(jString).getJSONArray("AllCities");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jchildobject = jarray.getJSONObject(i);
                        arraycities.add(jchildobject.getString(DB_Utils.KEY_CITYNAME));
                        arraycityids.add(jchildobject.getString(DB_Utils.KEY_CITYID));

                    }
                    s = "success";

                } else {
                    s = "";
                }


            } catch (JSONException e) {
                e.printStackTrace();
                arraycities.clear();
                arraycityids.clear();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // The result string is not consulted; the list is populated whenever at least one name
            // was parsed, and with none the ListView gets no adapter.
            if(arraycities!=null && arraycities.size()>0)
            {
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(CityActivity.this, R.layout.cintinflater,R.id.tv1,arraycities);
                lv_showcities.setAdapter(adapter);
                lv_showcities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        SharedPreferences citypref=getSharedPreferences("city",MODE_PRIVATE);
                        SharedPreferences.Editor medit=citypref.edit();
                        medit.putString("city",arraycityids.get(position).toString());
                        medit.putString("cityname", arraycities.get(position).toString());
                        // commit writes synchronously, so the choice is stored before the main
                        // activity starts.
                        medit.commit();
                        Intent intent=new Intent(CityActivity.this,Medimarg_MainActivity.class);
                        // finish() removes this picker, so pressing back from the main screen does
                        // not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                });

            }

            // The progress panel is hidden on every outcome, including failure.
            pb_progress.setVisibility(View.GONE);
            super.onPostExecute(result);
        }
    }
}
