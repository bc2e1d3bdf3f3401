/*
 * Displays one test report, chosen by the type extra of the launching intent. PDF reports load in
 * a WebView behind the Ipsum.pdf_url prefix, DICOM reports load their URL directly, and JPG or PNG
 * files go into a zoomable TouchImageView through Picasso. The title comes from the testname
 * extra. getReports is an AsyncTask that posts two test ids to a report-details service and hands
 * the JSON reply to setReposeData, which uses the same type rules but reads the file type and URLs
 * from the first returned entry. calculateMbFromBytes formats a byte count as megabytes.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.Ipsum;
import com.squareup.picasso.Picasso;

import customui.TouchImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) calls made on the report WebView.
 */
@SuppressLint("SetJavaScriptEnabled") public class MM_MyTests_Test_Reports extends AppCompatActivity {

	Toolbar toolbar1;
	WebView wv_pdfdetails;
	TouchImageView iv_imagethubnail;
	TextView tv_imagedetails, tv_titlename;
	LinearLayout ll_imagedetails, ll_pdfdetails,linear_progressbar;
	String ttestid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mm_mytests_test_reports);
		toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The built-in title is hidden because tv_titlename shows the test name instead.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		initializeViews();
	}

	public void initializeViews() {
		ll_imagedetails = (LinearLayout) findViewById(R.id.ll_imagedetails);
		ll_pdfdetails = (LinearLayout) findViewById(R.id.ll_pdfdetails);
		iv_imagethubnail = (TouchImageView) findViewById(R.id.iv_reportthumbnail);
		linear_progressbar=(LinearLayout)findViewById(R.id.linear_progressbar);
		linear_progressbar.setVisibility(View.VISIBLE);
		tv_imagedetails = (TextView) findViewById(R.id.tv_imagedetails);
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		tv_titlename.setText(getIntent().getStringExtra("testname"));
		wv_pdfdetails = (WebView) findViewById(R.id.wv_pdfdetails);
		ll_imagedetails.setVisibility(View.GONE);
		linear_progressbar.setVisibility(View.VISIBLE);
		// Rendering starts directly from the intent's type and url extras; no network call is made
		// on this path.
		setReposeDataTwo(getIntent().getStringExtra("type"),getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// android.R.id.home is the toolbar's up arrow, which is treated as a back press.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * this class is used form make service call to get pdf or image details
	 * 
	 */
	public class getReports extends AsyncTask<String, Void, String> {

		/**
		 * The dialog is created with the task, shown in onPreExecute and dismissed in
		 * onPostExecute, whatever the outcome.
		 */
		ProgressDialog pd = new ProgressDialog((MM_MyTests_Test_Reports.this));
		private String murl = Constants.siteAddress + "ws_myreports.asmx/GetDownloadDetilsByTransactionTestID";

		@Override
		protected String doInBackground(String... params) {
			ServiceHandler sh = new ServiceHandler();
			HashMap<String, String> pair = new HashMap<String, String>();
			pair.put("TransactionTestID", params[0]);
			pair.put("PatientpreviousTestid", params[1]);
			String jsonstr = sh.makeServiceCall(murl, "POST", pair);
			// When Constants.getReponse rejects the reply, it is replaced by an empty string,
			// which onPostExecute treats as a failure.
			if (!Constants.getReponse(jsonstr))
				jsonstr = "";
			return jsonstr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty result shows a toast and anything else is rendered; either way the dialog
			// is closed afterwards.
			if (result.isEmpty())
				Toast.makeText((MM_MyTests_Test_Reports.this),
						"Problecm getting details check if network connection in available..... and try again.", Toast.LENGTH_SHORT).show();
			else {
				setReposeData(result);
			}
			if (pd.isShowing())
				pd.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Please wait...");
			pd.show();
		}
	}

	/**
	 * this method sets data to view to display images or pdf if any
	 * 
	 * @param testtype
	 * @param testurl
	 */
	public void setReposeDataTwo(String testtype,String testurl) {
		// Matching ignores case, so ".PDF" also counts as a PDF; a type other than jpg, png, pdf
		// or dcm changes no view and leaves the progress bar visible.
		if (!testtype.equalsIgnoreCase(".jpg") && !testtype.equalsIgnoreCase(".png")){
			if (testtype.equalsIgnoreCase(".pdf")) {
				ll_imagedetails.setVisibility(View.GONE);
				ll_pdfdetails.setVisibility(View.VISIBLE);
				wv_pdfdetails.getSettings().setJavaScriptEnabled(true);
				wv_pdfdetails.getSettings().setBuiltInZoomControls(true);
				// The report URL is appended to Ipsum.pdf_url, so the WebView opens that prefixed
				// page rather than the file itself.
				wv_pdfdetails.loadUrl(Ipsum.pdf_url + testurl);
				linear_progressbar.setVisibility(View.GONE);
			}
			else if (testtype.equalsIgnoreCase(".dcm")) {
				ll_imagedetails.setVisibility(View.GONE);
				ll_pdfdetails.setVisibility(View.VISIBLE);
				// setDisplayZoomControls exists only from Honeycomb on, so all three settings are
				// grouped under that check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					wv_pdfdetails.getSettings().setJavaScriptEnabled(true);
					wv_pdfdetails.getSettings().setBuiltInZoomControls(true);
					wv_pdfdetails.getSettings().setDisplayZoomControls(false);
				}
				wv_pdfdetails.loadUrl(testurl);
				// Setting a WebViewClient keeps links followed from the page inside this WebView
				// instead of passing them to a browser.
				wv_pdfdetails.setWebViewClient(new WebViewClient());
				linear_progressbar.setVisibility(View.GONE);
			}
		} else {
			ll_imagedetails.setVisibility(View.VISIBLE);
			// The intent carries no file name, so the details text is cleared.
			tv_imagedetails.setText("");
		 Picasso.with(this).load(testurl).into(iv_imagethubnail);
			linear_progressbar.setVisibility(View.GONE);
		}
	}
	/**
	 * this method sets data to view to display images or pdf if any
	 * 
	 * @param jsonstr
	 */
	public void setReposeData(String  jsonstr) {
		try {
			JSONObject jobject = new JSONObject(jsonstr);
			// Only the first array entry is used; a missing key in it throws JSONException and
			// shows the toast below.
			JSONArray jarray = jobject.getJSONArray("GetDownloadDetilsByTransactionTestID");
			if (jarray != null && jarray.length() > 0) {
					JSONObject jchildobject = jarray.getJSONObject(0);
					if (!jchildobject.getString("Downloadtype").equalsIgnoreCase(".jpg") && !jchildobject.getString("Downloadtype").equalsIgnoreCase(".png")) {
						if (jchildobject.getString("Downloadtype").equalsIgnoreCase(".pdf")) {
							ll_imagedetails.setVisibility(View.GONE);
							ll_pdfdetails.setVisibility(View.VISIBLE);
							wv_pdfdetails.getSettings().setJavaScriptEnabled(true);
							wv_pdfdetails.getSettings().setBuiltInZoomControls(true);
							wv_pdfdetails.loadUrl(Ipsum.pdf_url + jchildobject.getString("DownloadUrl"));
						}
						else if (jchildobject.getString("Downloadtype").equalsIgnoreCase(".dcm")) {
							ll_imagedetails.setVisibility(View.GONE);
							ll_pdfdetails.setVisibility(View.VISIBLE);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								wv_pdfdetails.getSettings().setJavaScriptEnabled(true);
								wv_pdfdetails.getSettings().setBuiltInZoomControls(true);
								wv_pdfdetails.getSettings().setDisplayZoomControls(false);
							}
							// DICOM entries load from the dicomURL field, not DownloadUrl, and use
							// no URL prefix.
							wv_pdfdetails.loadUrl(jchildobject.getString("dicomURL"));
							wv_pdfdetails.setWebViewClient(new WebViewClient());

						}
					} else {
						ll_imagedetails.setVisibility(View.VISIBLE);
						// The name is wrapped in HTML and rendered with Html.fromHtml, so markup
						// inside DownloadName is interpreted.
						String imagedetails = "Name: " + jchildobject.getString("DownloadName") + "<br/>";
						tv_imagedetails.setText(Html.fromHtml(imagedetails));
						Picasso.with(this).load(jchildobject.getString("DownloadUrl")).into(iv_imagethubnail);
					}

			}
		} catch (JSONException e) {
			Toast.makeText((MM_MyTests_Test_Reports.this),
					"Problem reading report details, please try again.", Toast.LENGTH_SHORT).show();
		}

	}

	public String calculateMbFromBytes(String b) {
		// Example: "5242880" gives 5120 kilobytes, then 5.00 megabytes, returned as "5.00"; a
		// non-numeric string throws NumberFormatException.
		float k = Long.parseLong(b) / 1024.0F;
		float m = ((k / 1024));

		return String.format("%.2f", m);
	}

}
