/*
 * Shows one health tip in full from extras sent by the list fragment. From its menu it can also
 * fetch the tip author's details and open a doctor profile screen. onCreate reads the img, na, co
 * and do extras. The doctor menu item sends the did extra to
 * ws_doctor.asmx/GetDoctorDetailsByDoctorID. onResponse turns the first record of a reply into
 * extras for MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation, and onFailure shows a toast.
 */
package com.mm.mapmylabnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mm.mapmylabnew.utils.Constants;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import customui.TouchImageView;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_HealthTips_Fulltext extends AppCompatActivity implements okConnection {

    @Bind(R.id.tipname)
    TextView tipname;
    @Bind(R.id.tipdoctorname)
    TextView tipdoctorname;
    @Bind(R.id.tipcontent)
    TextView tipcontent;
    @Bind(R.id.iv_articleicon)
    TouchImageView iv_articleicon;
    @Bind(R.id.toolbar1)
    Toolbar toolbar;
    /**
     * The extras are kept after onCreate so the menu handler can read did later.
     */
    Bundle args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_healthtips_fulltext);
        ButterKnife.bind(this);
        // Reassigns the bound toolbar from the same id before handing it to setSupportActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        // Shows the up arrow with no title. That arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        args = getIntent().getExtras();
        // img holds the unprefixed path; Constants.doctor_imageurl is added in front of it when
        // loading.
        String imageurl = args.getString("img").toString();
        if (imageurl != null && !imageurl.isEmpty() && !imageurl.equalsIgnoreCase("null")) {
            iv_articleicon.setVisibility(View.VISIBLE);
            Picasso.with(this).load(Constants.doctor_imageurl + imageurl).
                    skipMemoryCache().
                    error(R.drawable.thumbnail).
                    into(iv_articleicon);
        } else {
            // Hidden rather than given a placeholder, so a tip without an image takes no space.
            iv_articleicon.setVisibility(View.GONE);
        }
        tipname.setText(args.getString("na"));
        tipcontent.setText(args.getString("co"));
        // do carries markup built by the list row, so it is rendered as HTML instead of plain
        // text.
        tipdoctorname.setText(Html.fromHtml(args.getString("do")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_doctorinformation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button and returns to the list.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_doctors) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("DoctorID", args.getString("did"));
            // The only parameter is DoctorID, taken from the did extra, with request code 1.
            OkHttpConnectionClass okHttpConnectionClass = new OkHttpConnectionClass(MM_Medimarg_HealthTips_Fulltext.this, "ws_doctor.asmx/GetDoctorDetailsByDoctorID", map, 1);
            okHttpConnectionClass.connectToServer();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onFailure(final String message, int requestcode) {
        // The toast is posted to the UI thread because the callback may arrive on another thread.
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              Toast.makeText(MM_Medimarg_HealthTips_Fulltext.this, message, Toast.LENGTH_SHORT).show();
                          }
                      }
        );
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        // A null response does nothing: there is no toast and no navigation.
        if (response != null) {
            try {
                JSONObject mJsonObject1 = new JSONObject(response.body().string());
                JSONArray jsonArray = mJsonObject1.getJSONArray("GetDoctorDetailsByDoctorID");
                ConvertingJsonData convertingJsonData = MyApplication.getInstance().getConvertingJsonData();
                // Only the first object is used. An empty array throws JSONException, which is
                // caught and printed, so no screen opens.
                HashMap<String, Object> map = convertingJsonData.convertJsonObjectToHashmap(jsonArray.getJSONObject(0));
                Intent intent = new Intent(MM_Medimarg_HealthTips_Fulltext.this, MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing doctor profile screen in the
                // task instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every key read below must exist in the record, because toString on a missing key
                // throws before startActivity is reached.
                intent.putExtra("imageurl", map.get("DoctorImageUrl").toString());
                intent.putExtra("did", map.get("DoctorID").toString());
                intent.putExtra("dn", map.get("DoctorName").toString());
                intent.putExtra("ps", map.get("PersonalStatement").toString());
                intent.putExtra("ds", map.get("SpecializationName").toString());
                intent.putExtra("de", map.get("Education").toString());
                intent.putExtra("sid", map.get("SpecializationID").toString());
                intent.putExtra("qp", map.get("QueryPrice").toString());
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure("Doctor details are not available", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Doctor details are not available", requestcode);
            }
        }
    }
}
