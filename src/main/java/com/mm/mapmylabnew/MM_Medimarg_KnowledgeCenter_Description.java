/*
 * Loads one knowledge-centre entry by the id passed in the starting intent and shows its disease
 * overview in a WebView. onCreate sets the toolbar title from the "DiseaseName" extra and starts
 * knowledgedescAsynkTask. The task's doInBackground POSTs the "KnowledgeID" extra to the service
 * and returns the raw reply. onPostExecute then parses that reply, builds an HTML page around the
 * overview and loads it.
 */
package com.mm.mapmylabnew;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//this activity work same as html parsing but i am using webview

public class MM_Medimarg_KnowledgeCenter_Description extends AppCompatActivity {
    WebView webView;
    Toolbar toolbar;
    ArrayList<HashMap<String, String>> knowledgelistdescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledgecenterdescription);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("DiseaseName"));
        webView = (WebView) findViewById(R.id.webview);
        knowledgelistdescription = new ArrayList<>();
        // The network call runs off the main thread, and the WebView stays empty until
        // onPostExecute loads the page.
        new knowledgedescAsynkTask().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slide-down animations replace the default exit transition, both for the back key and for
        // the toolbar home button.
        this.overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public class knowledgedescAsynkTask extends AsyncTask<Void, String, String> {
        /**
         * Built from Constants.siteAddress each time a task instance is created.
         */
        public String url = Constants.siteAddress + "ws_general.asmx/GetKnowledgeByKnowledgeID";

        @Override
        protected String doInBackground(Void... params) {
            ServiceHandler serviceHandler = new ServiceHandler();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("KnowledgeID", getIntent().getStringExtra("KnowledgeID"));
            // The reply string is returned unchanged, and onPostExecute does all of the parsing.
            String knowledgecenterdescription = serviceHandler.makeServiceCall(url, "POST", hashMap);
            if (knowledgecenterdescription == null) {
                knowledgecenterdescription = null;
            }
            return knowledgecenterdescription;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Runs on the UI thread. A missing key, an empty GetKnowledgeByKnowledgeID array
                // or a reply that is not JSON throws JSONException, which is only logged, so the
                // WebView stays blank.
                JSONObject jobject = new JSONObject(result);
                JSONArray knowledgedescription = jobject.getJSONArray("GetKnowledgeByKnowledgeID");
                // Only the first entry of the array is used, even if the service returns more.
                JSONObject job = knowledgedescription.getJSONObject(0);

                String KnowledgeID = job.getString("KnowledgeID");

                String DiseaseName = job.getString("DiseaseName");

                String DiseaseOverview = job.getString("DiseaseOverview");
                String Diseasies_Symptoms = job.getString("DiseasesSymptoms");

                // only the overview is shown, wrapped in a styled page
                String htmlone = "<div class=\"typography\">";

                // The inline style colours headings and bold text inside the typography div.
                // DiseaseOverview is placed into the page as markup exactly as received.
                String htmlfinal = "<HTML><HEAD><style type=\"text/css\">" +
                        ".typography h3{font-size:20px; color:#008fd5 } .typography p b, .typography  b{ color:#008fd5 !important; font-size:16px; text-align:justify;}" +
                        ".typography .widget-title {font-size:17px !important; color: #008fd5 !important}</style></HEAD><body>" +
                        htmlone + DiseaseOverview + "</div></body></HTML>";

                // A null base URL makes the page load as about:blank, so relative links in the
                // overview have no site to resolve against.
                webView.loadDataWithBaseURL(null, htmlfinal, "text/html", "utf-8", null);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
