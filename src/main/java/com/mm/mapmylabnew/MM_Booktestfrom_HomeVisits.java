/*
 * Collects a home-visit booking for a test or health package and posts it to the server. onCreate
 * reads the signed-in user from the "logindetails" preferences, and the chosen item, its prices
 * and its kind from "homevisistdetails"; the kind decides both the endpoint and whether the item
 * id is sent as "TestId" or "HPID". Picking a date runs showTimeSlot, which fills arraytimes with
 * that day's slots; the slot dialog then reads that list and keeps the picked slot's id in
 * timeslot. Submit checks the date, slot, patient fields and payment mode, then submitTest posts
 * them through OkHttpConnectionClass, whose result arrives in onResponse or onFailure. A Status
 * starting with "http" opens the payment screen with that URL; any other Status is shown as a
 * message.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the checkbox, every click and the okConnection callbacks,
 * so onClick works out which view was tapped by comparing it with each field.
 */
public class MM_Booktestfrom_HomeVisits extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, okConnection {
	Spinner sp_gender, sp_othergender;
	private Toolbar toolbar1;
	LinearLayout parentview;
	/**
	 * One adapter over this array feeds both gender spinners, so getSelectedItem returns one of
	 * these two strings, and that string is sent as patientgender.
	 */
	private String[] gender = {"Male", "Female"};
	TextView sp_selectdate, sp_selecttimeslot, tv_submit, tv_back_to_tests;
	TextView iv_selectedtest;
	CheckBox cb_iampatient;
	private LinearLayout ll_yourinformation, ll_patientinformation;
	EditText et_yourname, et_age, et_contactnumber, et_otherage, et_otherusername, et_othercontactnumber,
			et_adress, et_otheradress;
	RadioGroup rg_choose;
	RadioButton rb_payonline, rb_payatdc;


	/**
	 * Set to a new list each time showTimeSlot runs. It is null before any date is picked and
	 * empty when the server gave no usable slots; the slot dialog checks for both cases.
	 */
	private ArrayList<timeslotmodel> arraytimes;

	/**
	 * Both are created in onCreate, and set() changes only the date fields, so both keep that
	 * moment's time of day. Because selectdate is created just after today, picking the current
	 * date is not "before" today and is accepted.
	 */
	private Calendar today, selectdate;

	//details that are storing for sending the server
	private String DCCalcender = "";
	/**
	 * Holds the slot's DCTSCalandarID (the server's TSID), not its display text. It is reset to ""
	 * whenever slots are reloaded, so changing the date forces a new slot choice.
	 */
	private String timeslot;
	private String patientname;
	private String patientage;
	private String patientgender;
	private String patientmobile;
	private String TestId;
	private float TotalAmount;
	private float TotalDiscount;
	/**
	 * TotalAmount minus TotalDiscount, worked out once in onCreate. For example, 500 and 50 give
	 * 450.0, which String.valueOf sends as "450.0".
	 */
	private float Netprice;
	/**
	 * Used as the request parameter name for TestId, so the server gets either TestId=<id> or
	 * HPID=<id>.
	 */
	private String type;//HPID or TestId

	//user information
	private String PatientUsername;
	private String PatientID;

	private String murl;
	private String patientaddress;
	private SharedPreferences prefbookdetails;
	private String testdetails;

	/**
	 * Shared by the selected-test dialog and the exit dialog. Each close button dismisses
	 * whichever dialog was created last.
	 */
	private AlertDialog alert = null;
	/**
	 * Created in submitTest and dismissed by onFailure or onResponse. It is separate from the
	 * progress dialog that showTimeSlot keeps for itself.
	 */
	private ProgressDialog pd;

	/**
	 * Any missing key gives "". It must run before init, because init copies patientname into
	 * et_yourname.
	 */
	public void getPrefData() {
		SharedPreferences prefdata = getSharedPreferences("logindetails", MODE_PRIVATE);

		PatientUsername = prefdata.getString(Constants.UNAME, "");
		patientname = prefdata.getString(Constants.FNAME, "");
		PatientID = prefdata.getString(Constants.PATIENTID, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, even though the first block has
		// text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.mm_booktest_fromtest);

		toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Order matters: the preference values have to be loaded before init fills in the name
		// field.
		getPrefData();
		init();

		today = Calendar.getInstance();
		selectdate = Calendar.getInstance();
		prefbookdetails = getSharedPreferences("homevisistdetails", MODE_PRIVATE);
		// Missing prices read as 0f, so Netprice is then 0.0 as well.
		TotalAmount = prefbookdetails.getFloat("TotalPrice", 0f);
		TotalDiscount = prefbookdetails.getFloat("TotalDiscount", 0f);
		Netprice = TotalAmount - TotalDiscount;
		testdetails=prefbookdetails.getString("details","");
		// Both address blocks show their address field, and submit rejects an empty address from
		// whichever block is active.
		et_adress.setVisibility(View.VISIBLE);
		et_otheradress.setVisibility(View.VISIBLE);
		// Only a type equal to "test" (ignoring case) picks the test endpoint. Any other value,
		// including a missing one, picks the health-package endpoint and the HPID key. murl is a
		// relative path handed to OkHttpConnectionClass.
		if (prefbookdetails.getString("type", "").equalsIgnoreCase("test")) {
			type = "TestId";
			murl="ws_booktest.asmx/BookforHomevisitTest";
		} else {
			murl="ws_booktest.asmx/BookforHomevisithealthpackage";
			type = "HPID";
		}
		TestId = prefbookdetails.getString("testid", "");

		// The same adapter instance backs both spinners; they share items but keep their own
		// selections.
		ArrayAdapter<String> testforadapter = new ArrayAdapter<String>(
				MM_Booktestfrom_HomeVisits.this, R.layout.textviewspinner,
				gender);

		testforadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		sp_gender.setAdapter(testforadapter);
		sp_othergender.setAdapter(testforadapter);
	}


	public void init() {
		iv_selectedtest = (TextView) findViewById(R.id.iv_selectedtest);
		sp_selectdate = (TextView) findViewById(R.id.sp_selectdate);
		sp_selecttimeslot = (TextView) findViewById(R.id.sp_selecttimeslot);
		tv_back_to_tests = (TextView) findViewById(R.id.tv_back_to_tests);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		et_yourname = (EditText) findViewById(R.id.et_yourname);
		et_age = (EditText) findViewById(R.id.et_age);
		et_contactnumber = (EditText) findViewById(R.id.et_contactnumber);
		et_otherusername = (EditText) findViewById(R.id.et_otherusername);
		et_otherage = (EditText) findViewById(R.id.et_otherage);
		et_otheradress = (EditText) findViewById(R.id.et_otheradress);
		et_adress = (EditText) findViewById(R.id.et_adress);
		et_othercontactnumber = (EditText) findViewById(R.id.et_othercontactnumber);

		parentview = (LinearLayout) findViewById(R.id.parentview);
		sp_gender = (Spinner) findViewById(R.id.sp_gender);
		sp_othergender = (Spinner) findViewById(R.id.sp_othergender);

		cb_iampatient = (CheckBox) findViewById(R.id.cb_iampatient);

		ll_yourinformation = (LinearLayout) findViewById(R.id.ll_yourinformation);
		ll_patientinformation = (LinearLayout) findViewById(R.id.ll_patientinformation);

		rg_choose = (RadioGroup) findViewById(R.id.rg_choose);
		rb_payonline = (RadioButton) findViewById(R.id.rb_payonline);
		rb_payatdc = (RadioButton) findViewById(R.id.rb_payatdc);
		// Only the label changes; getModeOfpayment still maps this button to 3.
		rb_payatdc.setText(getResources().getString(R.string.payathome));

		// The listener is attached before setChecked, so if the call changes the state,
		// onCheckedChanged sets the visibility of both blocks.
		cb_iampatient.setOnCheckedChangeListener(this);
		cb_iampatient.setChecked(true);

		tv_back_to_tests.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		sp_selectdate.setOnClickListener(this);
		sp_selecttimeslot.setOnClickListener(this);
		iv_selectedtest.setOnClickListener(this);

		ll_yourinformation.setOnClickListener(this);
		ll_patientinformation.setOnClickListener(this);
		// patientname still holds the preference value here, since getPrefData ran first.
		et_yourname.setText(patientname);
		// Hides the other-patient block whether or not setChecked above fired the listener.
		ll_patientinformation.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(final String message, int requestcode) {
		// A null message shows nothing.
		if (message != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pd.dismiss();
					SnackbarView.showSnackbar(parentview, message);
				}
			});
		}
	}

	@Override
	public void onResponse(Response response, final int requestcode) {
		if (response != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// pd is the dialog created in submitTest.
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}
			});
			try {
				// The body is read and parsed on the thread that called onResponse; only the UI
				// work is posted with runOnUiThread. A body that is not JSON shows a generic
				// failure message, while an IOException is only logged.
				JSONObject jobject = new JSONObject(response.body().string());
				final JSONObject jobject1 = jobject;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							String message = jobject1.getString("Status");
							// A Status that starts with "http" is taken as the payment page URL
							// and passed on as the "carturl" extra. Any other text, such as a
							// server error, is shown as it is.
							if (message.startsWith("http")) {
								Intent intent = new Intent(MM_Booktestfrom_HomeVisits.this,
										MM_Medimarg_Payment_Activity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("carturl", message);
								startActivity(intent);
							} else {
								SnackbarView.showSnackbar(parentview, jobject1.getString("Status"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SnackbarView.showSnackbar(parentview, "Unable to complete the booking, please try again");
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == sp_selectdate) {
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			// Process to get Current Date
			final Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			// Resets today's date fields on every open, so the past-date check uses the current
			// day.
			today.set(mYear, mMonth, mDay);

			// Launch Date Picker Dialog
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@TargetApi(Build.VERSION_CODES.HONEYCOMB)
						@Override
						public void onDateSet(DatePicker view, int year,
											  int monthOfYear, int dayOfMonth) {
							// Display Selected date in textbox
							selectdate.set(year, monthOfYear, dayOfMonth);
							// A past date leaves DCCalcender, the label and the slots as they were
							// and only shows a message.
							if (selectdate.before(today)) {
								SnackbarView.showSnackbar(parentview, "Please select valid date");
							} else {
								// Zero-pads day and month; monthOfYear counts from zero. For
								// example, day 5 and monthOfYear 2 give the label "05-03-" plus
								// the year, and DCCalcender becomes the year followed by "-03-05".
								sp_selectdate.setText((dayOfMonth < 10 ? "0"
										: "") + dayOfMonth + "-"
										+ (monthOfYear + 1 < 10 ? "0" : "")
										+ (monthOfYear + 1) + "-" + year);
								DCCalcender = year + "-"
										+ (monthOfYear + 1 < 10 ? "0" : "")
										+ (monthOfYear + 1) + "-"
										+ (dayOfMonth < 10 ? "0" : "")
										+ dayOfMonth;
								// A new task is needed for each date, since an AsyncTask instance
								// can run only once.
								new showTimeSlot().execute();
							}
						}
					}, mYear, mMonth, mDay);
			// Back presses and outside touches don't close the picker; the dialog's own buttons
			// still can.
			dpd.setCancelable(false);
			dpd.show();
		} else if (v == sp_selecttimeslot) {
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			if (DCCalcender.isEmpty()) {
				SnackbarView.showSnackbar(sp_selecttimeslot, "Please select date");
			} else {
				// arraytimes is null until the first fetch and empty when no slots came back; in
				// both cases the dialog is not opened.
				if (arraytimes != null && arraytimes.size() > 0) {
					final Dialog dialog = new Dialog(this);
					// The layout supplies its own title view.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_list);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

					TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
					tv.setText("Select Time Slot");
					tv.setTextColor(Color.WHITE);

					ListView lv = (ListView) dialog.findViewById(R.id.lv_list);

					// ArrayAdapter shows each item's toString, which is the slot's display text.
					ArrayAdapter<timeslotmodel> sadapter = new ArrayAdapter<timeslotmodel>(this,
							android.R.layout.simple_list_item_1, arraytimes);

					lv.setAdapter(sadapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int position, long arg3) {
							dialog.dismiss();
							// The id goes into timeslot for the request, and the readable text
							// goes onto the label.
							timeslot = arraytimes.get(position).getDCTSCalandarID();
							sp_selecttimeslot.setText(arraytimes.get(position).getTimeslot());
						}
					});

					try {
						dialog.show();
					} catch (Exception e) {
					}
				} else {
					SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available");
				}
			}
		} else if (v == tv_back_to_tests) {
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			onBackPressed();
		} else if (v == iv_selectedtest) {
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View mview = getLayoutInflater().inflate(R.layout.alertdialogwith_textandok, null);
			builder.setView(mview);

			TextView tv_title = (TextView) mview.findViewById(R.id.tv_title);
			TextView tv_textdescription = (TextView) mview.findViewById(R.id.tv_textdescription);
			TextView tv_close = (TextView) mview.findViewById(R.id.tv_close);

			tv_title.setText("Selected test");
			// testdetails is wrapped in bold and read as HTML, so any markup inside it is rendered
			// too.
			tv_textdescription.setText(Html.fromHtml("<b>" + testdetails + "</b><br/>"));
			tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// alert is assigned below, before the dialog is shown, so it refers to this
					// dialog when tapped.
					alert.dismiss();
				}
			});

			alert = builder.create();
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			try {
				alert.show();
			} catch (Exception e) {
			}

		} else if (v == tv_submit) {
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonpressed));
			// The checkbox decides which block's fields are read: your own details when checked,
			// the other patient's when not.
			if (cb_iampatient.isChecked()) {
				patientname = et_yourname.getText().toString().trim();
				patientage = et_age.getText().toString().trim();
				patientmobile = et_contactnumber.getText().toString().trim();
				patientgender = sp_gender.getSelectedItem().toString();
				patientaddress = et_adress.getText().toString().trim();
			} else {
				patientname = et_otherusername.getText().toString().trim();
				patientage = et_otherage.getText().toString().trim();
				patientmobile = et_othercontactnumber.getText().toString().trim();
				patientgender = sp_othergender.getSelectedItem().toString();
				patientaddress = et_otheradress.getText().toString().trim();
			}
			// Checks run in this order, and only the first failing one shows a message. Age and
			// mobile are checked only for being non-empty.
			if (DCCalcender.isEmpty()) {
				SnackbarView.showSnackbar(parentview, "Please select appointment date");
			} else if (timeslot == null || timeslot.isEmpty()) {
				SnackbarView.showSnackbar(parentview, "Please select time");
			} else if (patientname.isEmpty()) {
				SnackbarView.showSnackbar(parentview, "Please enter patient name");
			} else if (patientage.isEmpty()) {
				SnackbarView.showSnackbar(parentview, "Please enter patient age");
			} else if (patientmobile.isEmpty()) {
				SnackbarView.showSnackbar(parentview, "Please select contact number");
			} else if (patientaddress.isEmpty()) {
				SnackbarView.showSnackbar(parentview, "Please select patient address");
			} else if (getModeOfpayment() == -1) {
				SnackbarView.showSnackbar(parentview, "Please select mode of payment");
			} else {
				submitTest();
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The cast holds because this listener is attached only to cb_iampatient.
		CheckBox cb = (CheckBox) buttonView;
		if (cb.isChecked()) {
			ll_yourinformation.setVisibility(View.VISIBLE);
			ll_patientinformation.setVisibility(View.GONE);
		} else {
			ll_yourinformation.setVisibility(View.GONE);
			ll_patientinformation.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	private void ChangeBackgroundColor(EditText et, boolean status) {
		if (status) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				et.setBackground(getResources().getDrawable(
						R.drawable.edittextbackgroundtwo));
			} else {
				et.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edittextbackgroundtwo));
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				et.setBackground(getResources().getDrawable(
						R.drawable.edittextbackgroundtwodark));
			} else {
				et.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edittextbackgroundtwodark));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up arrow goes through onBackPressed, so it also asks before leaving.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The progress dialog is shown before the request and stays until a response or a failure
	 * message arrives.
	 */
	public void submitTest() {
		// A new dialog is made on every submit and stored in the field, so the network callbacks
		// can dismiss it.
		pd = new ProgressDialog(this);
		pd.setMessage("Please wait..");
		pd.setCancelable(false);
		pd.show();

		HashMap<String, String> params = new HashMap<>();
		params.put("DCCalcender", DCCalcender);
		params.put("timeslot", timeslot);
		params.put("PatientID", PatientID);
		params.put("patientname", patientname);
		params.put("patientage", patientage);
		params.put("patientgender", patientgender);
		params.put("patientmobile", patientmobile);
		// The key comes from type, chosen in onCreate, so only one of TestId or HPID is sent.
		params.put(type, TestId);
		params.put("TotalAmount", String.valueOf(TotalAmount));
		params.put("TotalDiscount", String.valueOf(TotalDiscount));
		params.put("Netprice", String.valueOf(Netprice));
		// By the time submit calls this, validation has already ruled out -1, so only 1 or 3 is
		// sent.
		params.put("PaymentType", String.valueOf(getModeOfpayment()));
		params.put("Homevisitaddress", patientaddress);

		// Request code 1 is passed through, but onResponse and onFailure don't branch on it.
		OkHttpConnectionClass okHttpConnectionClass = new OkHttpConnectionClass(this, murl, params, 1);
		okHttpConnectionClass.connectToServer();
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly. OK opens Medimarg_MainActivity with CLEAR_TOP,
		// and Cancel just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View mview = getLayoutInflater().inflate(R.layout.alertdialogwith_okandcancel, null);
		builder.setView(mview);

		TextView tv_title = (TextView) mview.findViewById(R.id.tv_title);
		TextView tv_textdescription = (TextView) mview.findViewById(R.id.tv_textdescription);
		TextView tv_ok = (TextView) mview.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) mview.findViewById(R.id.tv_cancel);

		tv_title.setText("Exit");
		tv_textdescription.setText("Do you want to cancel the booking ?");
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				Intent intent = new Intent(MM_Booktestfrom_HomeVisits.this, Medimarg_MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});

		alert = builder.create();
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		try {
			alert.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Online is checked first: 1 for online, 3 for pay at home, and -1 when neither button is
	 * checked.
	 */
	public int getModeOfpayment() {
		if (rb_payonline.isChecked()) {
			return 1;
		} else if (rb_payatdc.isChecked()) {
			return 3;
		} else {
			return -1;
		}
	}

	/////Asyntask to get time slot data..
	private class showTimeSlot extends AsyncTask<Void, Void, ArrayList<timeslotmodel>> {

		/**
		 * Built from Constants.siteAddress, unlike the booking request, which passes only a
		 * relative path.
		 */
		private final String URL = Constants.siteAddress + "ws_addtocart.asmx/TimeslotsbyDate";

		/**
		 * This dialog hides the activity's pd. It is created when the task is built, which happens
		 * in onDateSet on the UI thread.
		 */
		ProgressDialog pd = new ProgressDialog(MM_Booktestfrom_HomeVisits.this);
		private Exception ep, ep1, ep2, ep3;

		@Override
		protected void onPreExecute() {
			pd.setMessage("checking please wait...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<timeslotmodel> doInBackground(Void... params) {
			ArrayList<timeslotmodel> timeslotlist = null;

			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			// The shared list is replaced before the request, so the slot dialog always reads the
			// latest date's results.
			arraytimes = new ArrayList<>();

			HashMap<String, String> pair = new HashMap<>();
			pair.put("SelectedDate", DCCalcender);
			pair.put("DcID", "305");
			// Making a request to URL and getting response
			String jsonstr = sh.makeServiceCall(URL, "POST", pair);

			// If Constants.getReponse rejects the reply, nothing is parsed and null is returned.
			if (Constants.getReponse(jsonstr)) {
				try {
					JSONObject jobject = new JSONObject(jsonstr);
					JSONArray jarray = jobject.getJSONArray("TimeslotsbyDate");
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jchildobject = jarray.getJSONObject(i);
						// One slot with a null or empty TSID discards every slot before it. For
						// example, if the second of three entries has no TSID, arraytimes is
						// cleared, null is returned, and the user sees "Time slots not available".
						if (jchildobject.isNull("TSID") || jchildobject.getString("TSID").isEmpty()) {
							arraytimes.clear();
							return timeslotlist;
						} else {
							arraytimes.add(new timeslotmodel(jchildobject.getString("TSID"),
									jchildobject.getString("timeslot")));
						}
					}
					// The result is the same list object as arraytimes. A JSONException leaves the
					// result null, but any entries added before the error stay in arraytimes.
					timeslotlist = arraytimes;
				} catch (JSONException e) {
					Log.e("Exception", e.toString());
				}
			}
			return timeslotlist;
		}

		@Override
		protected void onPostExecute(ArrayList<timeslotmodel> result) {
			// Clears any slot picked for an earlier date, whatever the outcome.
			timeslot = "";
			sp_selecttimeslot.setText("Select Time slot");
			// Null (request rejected or a slot without TSID) and an empty list (the server sent an
			// empty array) both show the no-slots message. A non-empty list only closes the
			// progress dialog.
			if (result == null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available");
			} else {
				if (result != null && result.size() > 0) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					sp_selecttimeslot.setText("Select Time slot");
					timeslot = "";
				} else if (result.size() <= 0) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available");
				}
			}
		}
	}

	/////Objects class for get time slot data from Asynctask
	public class timeslotmodel {

		/**
		 * Holds the server's TSID, which submitTest sends as "timeslot".
		 */
		private String DCTSCalandarID;
		private String timeslot;

		public timeslotmodel(String DCTSCalandarID, String timeslot) {
			this.DCTSCalandarID = DCTSCalandarID;
			this.timeslot = timeslot;
		}

		public String getDCTSCalandarID() {
			return DCTSCalandarID;
		}

		public void setDCTSCalandarID(String DCTSCalandarID) {
			this.DCTSCalandarID = DCTSCalandarID;
		}

		public String getTimeslot() {
			return timeslot;
		}

		public void setTimeslot(String timeslot) {
			this.timeslot = timeslot;
		}

		/**
		 * Returns the display text, which the slot list's ArrayAdapter shows for each row.
		 */
		@Override
		public String toString() {
			return timeslot;
		}
	}
}
