/*
 * Shows the downloadable report for one test. onCreate reads ttestid, and initializeViews hides
 * the image panel, then starts getReports with ttestid and the "ptestid" extra. getReports posts
 * both IDs to the GetDownloadDetilsByTransactionTestID service and turns a rejected response into
 * an empty string. onPostExecute either shows a network toast or hands the JSON to setReposeData,
 * which fills the image panel or the WebView.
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

@SuppressLint("SetJavaScriptEnabled")
public class MM_Medimarg_MyTests_Reports extends AppCompatActivity {

	LinearLayout ll_imagedetails, ll_pdfdetails;
	TouchImageView iv_imagethubnail;
	TextView tv_imagedetails, tv_titlename;
	String ttestid;
	WebView wv_pdfdetails;
	Toolbar toolbar1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mm_mytests_test_reports_two);
		toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// ttestid must be read before initializeViews, which passes it as the first task
		// parameter.
		ttestid = getIntent().getStringExtra("ttestid");

		initializeViews();
	}

	public void initializeViews() {

		ll_imagedetails = (LinearLayout) findViewById(R.id.ll_imagedetails);
		ll_pdfdetails = (LinearLayout) findViewById(R.id.ll_pdfdetails);
		iv_imagethubnail = (TouchImageView) findViewById(R.id.iv_reportthumbnail);
		tv_imagedetails = (TextView) findViewById(R.id.tv_imagedetails);
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		tv_titlename.setText(getIntent().getStringExtra("testname"));
		wv_pdfdetails = (WebView) findViewById(R.id.wv_pdfdetails);
		// The image panel stays hidden unless setReposeData finds an image type.
		ll_imagedetails.setVisibility(View.GONE);

		// The argument order matters: params[0] is sent as TransactionTestID and params[1] as
		// PatientpreviousTestid.
		new getReports().execute(ttestid, getIntent()
				.getStringExtra("ptestid"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}



	public class getReports extends AsyncTask<String, Void, String> {
		private String murl = Constants.siteAddress
				+ "ws_myreports.asmx/GetDownloadDetilsByTransactionTestID";
		ProgressDialog pd = new ProgressDialog(MM_Medimarg_MyTests_Reports.this);

		@Override
		protected String doInBackground(String... params) {
			ServiceHandler sh = new ServiceHandler();
			HashMap<String, String> pair = new HashMap<String, String>();
			pair.put("TransactionTestID", params[0]);
			pair.put("PatientpreviousTestid", params[1]);

			String jsonstr = sh.makeServiceCall(murl, "POST", pair);
			// An empty string is this task's failure signal, and onPostExecute tests for it with
			// isEmpty().
			if (!(Constants.getReponse(jsonstr))) {
				jsonstr = "";
			}

			return jsonstr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed after either branch, so both a failure and a
			// success clear it.
			if (result.isEmpty()) {
				Toast.makeText(
						MM_Medimarg_MyTests_Reports.this,
						"Problecm getting details check if network connection in available..... and try again.",
						Toast.LENGTH_SHORT).show();
			} else {
				setReposeData(result);
			}

			if (pd.isShowing()) {
				pd.dismiss();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Please wait...");
			pd.show();
		}

	}

	/**
	 * Only the first download entry is used, and the view is chosen by its Downloadtype compared
	 * case-insensitively. Images go to the zoomable image view, .pdf goes to the WebView behind
	 * Ipsum.pdf_url, and .dcm opens dicomURL. Other types leave the screen unchanged; a JSON error
	 * is shown as a message.
	 */
	public void setReposeData(String jsonstr) {

		try {
			JSONObject jobject = new JSONObject(jsonstr);
			JSONArray jarray = jobject
					.getJSONArray("GetDownloadDetilsByTransactionTestID");

			if (jarray != null && jarray.length() > 0) {

				JSONObject jchildobject = jarray.getJSONObject(0);
				// Only the exact extensions .jpg and .png count as images; any other image
				// extension falls through to the remaining checks.
				if (jchildobject.getString("Downloadtype").equalsIgnoreCase(
						".jpg")
						|| jchildobject.getString("Downloadtype")
						.equalsIgnoreCase(".png")) {
					ll_imagedetails.setVisibility(View.VISIBLE);
					String imagedetails = "Name: "
							+ jchildobject.getString("DownloadName") + "<br/>";
					// The title is hidden here because the name is shown instead in the image
					// details, built as HTML with a line break.
					tv_titlename.setVisibility(View.GONE);
					tv_imagedetails.setText(Html.fromHtml(imagedetails));
					tv_imagedetails.setVisibility(View.VISIBLE);
					Picasso.with(this)
							.load(jchildobject.getString("DownloadUrl"))
							.into(iv_imagethubnail);
				} else if (jchildobject.getString("Downloadtype")
						.equalsIgnoreCase(".pdf")) {
					ll_imagedetails.setVisibility(View.GONE);
					ll_pdfdetails.setVisibility(View.VISIBLE);
					wv_pdfdetails.getSettings().setJavaScriptEnabled(true);
					wv_pdfdetails.getSettings().setBuiltInZoomControls(true);
					// The report address is Ipsum.pdf_url with the raw DownloadUrl appended, with
					// no encoding.
					wv_pdfdetails.loadUrl(Ipsum.pdf_url
							+ jchildobject
							.getString("DownloadUrl"));
				} else if (jchildobject.getString("Downloadtype")
						.equalsIgnoreCase(".dcm")) {
					ll_imagedetails.setVisibility(View.GONE);
					ll_pdfdetails.setVisibility(View.VISIBLE);
					// setDisplayZoomControls needs API 11, hence the guard: pinch zoom is enabled,
					// but the on-screen zoom buttons are hidden.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						wv_pdfdetails.getSettings().setJavaScriptEnabled(true);
						wv_pdfdetails.getSettings().setBuiltInZoomControls(
								true);

						wv_pdfdetails.getSettings().setDisplayZoomControls(
								false);
					}
					wv_pdfdetails.loadUrl(jchildobject
							.getString("dicomURL"));
					// Setting a WebViewClient keeps later page navigation inside this WebView
					// instead of handing links to an external browser.
					wv_pdfdetails.setWebViewClient(new WebViewClient());

				}

			}

		} catch (JSONException e) {
			Toast.makeText(MM_Medimarg_MyTests_Reports.this,
					"Problem reading report details, please try again.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Divides by 1024 twice and formats to two decimals; for example "1572864" gives 1536 kB, then
	 * "1.50". Non-numeric input throws NumberFormatException, and String.format uses the default
	 * locale, so the separator may be a comma.
	 */
	public String calculateMbFromBytes(String bytes) {
		float mb = 0, kb = 0;
		float fbytes = Long.parseLong(bytes);
		kb = fbytes / 1024;
		mb = kb / 1024;
		return String.format("%.2f", mb);
	}

}
