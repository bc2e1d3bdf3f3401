/*
 * Books a health package at a diagnostic center and hands the booking to payment. Login details
 * and the chosen package's center, amounts and ID are read from two SharedPreferences files on
 * create. Picking a date stores it in DCCalcender and starts showTimeSlot, which fetches that
 * center's slots in the background and replaces arraytimes. The slot dialog reads arraytimes and
 * stores the chosen slot ID in timeslot. On submit, the patient fields are read from whichever
 * form the checkbox selects and checked in order, then submitTest posts everything and opens the
 * payment screen when the server answers with an http URL.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.mapmylabnew.dbhelper.DBHelper;
import com.mm.mapmylabnew.handlers.ConnectionToHttpurlConnection;
import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.SnackbarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Booktestfrom_HealthPackages extends ActionBarActivity implements OnClickListener,OnCheckedChangeListener{

	private Toolbar toolbar1;
	private SharedPreferences prefbookdetails;
	TextView tv_back_to_tests,tv_submit,iv_selectedtest;
	LinearLayout parentview;
	/**
	 * The patient* values are overwritten on each submit from the visible form and then read by
	 * submitTest on its background thread.
	 */
	private String PatientUsername="",patientname,PatientID,patientmobile,patientgender,patientage;
	
	/**
	 * Null until a date is picked, and set back to null when a fetch fails, so the slot dialog
	 * checks for both null and empty.
	 */
	private ArrayList<timeslotmodel> arraytimes;
	Spinner sp_gender,sp_othergender;
	/**
	 * Both gender spinners share this array, and the selected item's text is sent as
	 * patientgender.
	 */
	private String[] gender={"Male","Female"};
	CheckBox cb_iampatient;
	EditText et_yourname,et_age,et_contactnumber,et_otherusername,et_otherage,et_othercontactnumber;
	private LinearLayout ll_yourinformation,ll_patientinformation;
	private DBHelper mdbhelper;
	RadioGroup rg_choose;
	RadioButton rb_payonline,rb_payatdc;
	/**
	 * All but Netprice come from the "bookdetails" preferences in onCreate; Netprice is recomputed
	 * on submit.
	 */
	private String DCID,TotalAmount,TotalDiscount,Netprice,HPID,healthpackagename;
	TextView tv_note,sp_selectdate,sp_selecttimeslot;
	/**
	 * Chosen date as year-month-day with zero padding; while it is empty, the slot dialog and
	 * submit both refuse to go on.
	 */
	private String DCCalcender="";
	/**
	 * today is reset to the current date on each date-picker open, and selectdate takes the picked
	 * date, so past dates can be rejected.
	 */
	private Calendar today,selectdate;
	/**
	 * Holds the slot ID (TSID), not the label shown on screen; an empty value or null means no
	 * slot has been chosen.
	 */
	private String timeslot;
	/**
	 * Shared by the package-info dialog and the exit dialog; each close handler dismisses
	 * whichever dialog was created last.
	 */
	private AlertDialog alert = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mm_booktest_fromtest);
		mdbhelper = new DBHelper(this);
		toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// getPrefData must run before init, because init copies patientname into the name field.
		getPrefData();
		init();
		today = Calendar.getInstance();
		selectdate = Calendar.getInstance();
		prefbookdetails = getSharedPreferences("bookdetails",MODE_PRIVATE);
		TotalAmount = prefbookdetails.getString("totalamount", "");
		TotalDiscount = prefbookdetails.getString("totaldiscount", "");
		Netprice = prefbookdetails.getString("totalnetprice","");
		DCID = prefbookdetails.getString("dcid", "");
		HPID = prefbookdetails.getString("testid","");
		healthpackagename = prefbookdetails.getString("testname","");
		// When "pt" is false, online payment is disabled and pay-at-center is preselected, so
		// getModeOfpayment returns 2 and the note is shown.
		if(!prefbookdetails.getBoolean("pt", false))
		{
			tv_note.setVisibility(View.VISIBLE);
			rb_payonline.setEnabled(false);
			rb_payatdc.setChecked(true);
		}
		else
		{
			tv_note.setVisibility(View.GONE);
		}
		// One adapter feeds both spinners, so their gender choices always match.
		ArrayAdapter<String> testforadapter = new ArrayAdapter<String> (MM_Booktestfrom_HealthPackages.this,R.layout.textviewspinner,gender);
		testforadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		sp_gender.setAdapter(testforadapter);
		sp_othergender.setAdapter(testforadapter);
	}

	/**
	 * Binds the views, wires the listeners and sets the start state with the patient's own details
	 * form shown.
	 */
	public void init()
	{
		iv_selectedtest = (TextView)findViewById(R.id.iv_selectedtest);
		sp_selectdate = (TextView)findViewById(R.id.sp_selectdate);
		sp_selecttimeslot = (TextView)findViewById(R.id.sp_selecttimeslot);
		tv_back_to_tests = (TextView)findViewById(R.id.tv_back_to_tests);
		tv_submit = (TextView)findViewById(R.id.tv_submit);
		
		et_yourname = (EditText)findViewById(R.id.et_yourname);
		
		et_age = (EditText)findViewById(R.id.et_age);

		et_contactnumber = (EditText)findViewById(R.id.et_contactnumber);

		et_otherusername = (EditText)findViewById(R.id.et_otherusername);
		
		et_otherage = (EditText)findViewById(R.id.et_otherage);
		
		et_othercontactnumber = (EditText)findViewById(R.id.et_othercontactnumber);
				
		parentview = (LinearLayout)findViewById(R.id.parentview);
		
		sp_gender = (Spinner)findViewById(R.id.sp_gender);
		
		sp_othergender = (Spinner)findViewById(R.id.sp_othergender);
		
		cb_iampatient = (CheckBox)findViewById(R.id.cb_iampatient);
		
		ll_yourinformation = (LinearLayout)findViewById(R.id.ll_yourinformation);

		ll_patientinformation = (LinearLayout)findViewById(R.id.ll_patientinformation);	
		
		rg_choose  = (RadioGroup)findViewById(R.id.rg_choose);
		
		rb_payonline = (RadioButton)findViewById(R.id.rb_payonline);
		
		rb_payatdc = (RadioButton)findViewById(R.id.rb_payatdc);
		
		tv_note = (TextView)findViewById(R.id.tv_note);
		
		// The listener is registered before setChecked(true) so that any change this causes runs
		// onCheckedChanged.
		cb_iampatient.setOnCheckedChangeListener(this);
		
		cb_iampatient.setChecked(true);
		
        tv_back_to_tests.setOnClickListener(this);
		
		tv_submit.setOnClickListener(this);
		
		sp_selectdate.setOnClickListener(this);
		
		sp_selecttimeslot.setOnClickListener(this);
		
		iv_selectedtest.setOnClickListener(this);
		
	    et_yourname.setText(patientname);
	    
	    // Hides the other-patient panel directly, since setChecked triggers no callback if the box
	    // is already checked.
	    ll_patientinformation.setVisibility(View.GONE);
		
	}
	
	/**
	 * Missing keys come back as empty strings, so patientname is "" rather than null for a user
	 * who is not logged in.
	 */
	public void getPrefData()
	{
		SharedPreferences pref = getSharedPreferences("logindetails", MODE_PRIVATE);
		PatientUsername = pref.getString(Constants.UNAME, "");
		patientname = pref.getString(Constants.FNAME,"");
		PatientID = pref.getString(Constants.PATIENTID, "");
	}
	
	/**
	 * Routes the toolbar Up button through onBackPressed, so it shows the same cancel-booking
	 * prompt as the back key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Checked shows the patient's own details and unchecked shows the other-patient form; submit
	 * reads the same checkbox to decide which fields to use.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		CheckBox cb = (CheckBox)buttonView;
		if(cb.isChecked())
		{
			ll_yourinformation.setVisibility(View.VISIBLE);
			ll_patientinformation.setVisibility(View.GONE);
		}
		else
		{
			ll_yourinformation.setVisibility(View.GONE);
			ll_patientinformation.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		if(v == sp_selectdate)
		{
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			// Get Current Date
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			// Only year, month and day are set, so both calendars keep the time of day from when
			// onCreate made them. selectdate was made just after today, so picking today's date is
			// not "before" today and is accepted.
			today.set(mYear, mMonth, mDay);
			DatePickerDialog dpd = new DatePickerDialog(MM_Booktestfrom_HealthPackages.this, new OnDateSetListener() {
				
				@SuppressLint("NewApi")
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					selectdate.set(year, monthOfYear, dayOfMonth);
					if(selectdate.before(today))
					{
						SnackbarView.showSnackbar(parentview, "please select valid date");
					}
					else
					{
						// Shown as day-month-year; for example, dayOfMonth 5 and monthOfYear 2
						// give "05-03-" followed by the year.
						sp_selectdate.setText(new StringBuilder()
						// Month is 0 based, just add 1
						.append(dayOfMonth < 10 ? "0": "").append(dayOfMonth).append("-")
						.append((monthOfYear + 1) < 10 ? "0": "").append(monthOfYear + 1).append("-")
						.append(year));
						// The same date goes to the server as year-month-day, which is the form
						// both web calls receive.
						DCCalcender=new StringBuilder()
				        .append(year).append("-")													  // Month is 0 based, just add 1
				        .append((monthOfYear + 1) < 10 ? "0": "").append(monthOfYear + 1).append("-")
				        .append(dayOfMonth < 10 ? "0": "").append(dayOfMonth).toString();
						// Each accepted date starts a new fetch, which also clears any slot chosen
						// for an earlier date.
						new showTimeSlot().execute();
					}

				}
			},mYear, mMonth,mDay);
			
			 dpd.show();
		}
		else if(v == sp_selecttimeslot)
		{
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			
			// Slots belong to a date, so the list cannot be offered before a date is chosen.
			if(DCCalcender.isEmpty())
			{
				SnackbarView.showSnackbar(sp_selecttimeslot, "Please select date");
			}
			else if(arraytimes!=null && arraytimes.size()>0)
			{
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_list);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
				tv.setText("Select Time Slot");
				tv.setTextColor(Color.WHITE);
				ListView lv =(ListView) dialog.findViewById(R.id.lv_list);
				// The plain ArrayAdapter shows each item's toString(), which is the slot label.
				ArrayAdapter<timeslotmodel> sadapter = new ArrayAdapter<timeslotmodel>(this, android.R.layout.simple_list_item_1,arraytimes);
				lv.setAdapter(sadapter);
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
						dialog.dismiss();
						// Keeps the slot ID for submitTest and shows only the label.
						timeslot = arraytimes.get(position).getDCTSCalandarID();
						sp_selecttimeslot.setText(arraytimes.get(position).getTimeslot());
					}

				});
				try{
					dialog.show();
				}catch(Exception e)
				{
				}
			}
			else
			{
				SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available..");
			}
		}
		else if(v == tv_back_to_tests)
		{
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			onBackPressed();
		}
		else if(v==iv_selectedtest)
		{
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			AlertDialog.Builder builder = new AlertDialog.Builder(MM_Booktestfrom_HealthPackages.this);
			View mview = getLayoutInflater().inflate(R.layout.alertdialogwith_textandok, null);
			builder.setView(mview);
			TextView tv_title = (TextView)mview.findViewById(R.id.tv_title);
			TextView tv_textdescription = (TextView)mview.findViewById(R.id.tv_textdescription);
			TextView tv_close = (TextView)mview.findViewById(R.id.tv_close);
			tv_title.setText("Health package");
			// Shows the package name, price and discount from the booking preferences, formatted
			// with HTML bold tags.
			tv_textdescription.setText(Html.fromHtml("<b>"+healthpackagename+"</b><br/><br/><b>Price: </b>"+TotalAmount+"<br/><b>Discount: </b>"+TotalDiscount));
			tv_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});
			alert = builder.create();
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			try{
				alert.show();
			}catch(Exception e)
			{
			}
		}
		else if(v == tv_submit)
		{
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			
			v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.buttonpressed));

			// Picks the source fields by checkbox state, so the hidden form's contents are
			// ignored.
			if(cb_iampatient.isChecked())
			{
			    patientname = et_yourname.getText().toString().trim();
			
			    patientage = et_age.getText().toString().trim();
			
			    patientmobile = et_contactnumber.getText().toString().trim();
			
			    patientgender = sp_gender.getSelectedItem().toString();
			}
			else
			{
				patientname = et_otherusername.getText().toString().trim();
				
				patientage = et_otherage.getText().toString().trim();
				
				patientmobile = et_othercontactnumber.getText().toString().trim();
				
				patientgender = sp_othergender.getSelectedItem().toString();
				
			}
			
			// Checks run in this order and only the first failing check shows a message; the phone
			// number is checked only for being empty.
			if(DCCalcender.isEmpty())
			{
				SnackbarView.showSnackbar(parentview, "Please select appointment date");
			}
			else if(timeslot == null || timeslot.isEmpty())
			{
				SnackbarView.showSnackbar(parentview, "Please select time");
			}
			else if(patientname.isEmpty())
			{
				SnackbarView.showSnackbar(parentview, "Please enter patient name");
			}
			else if(patientage.isEmpty())
			{
				SnackbarView.showSnackbar(parentview, "Please enter patient age");
			}
			else if(patientmobile.isEmpty())
			{
				SnackbarView.showSnackbar(parentview, "Please select contact number");
			}
			else if(getModeOfpayment()==-1)
			{
				SnackbarView.showSnackbar(parentview, "Please select mode of payment");
			}
			else
			{
				// Both amounts must parse as floats. For example, "500" and "50" give 450.0, which
				// is sent as "450.0".
				float val = Float.parseFloat(TotalAmount) - Float.parseFloat(TotalDiscount);
				Netprice = String.valueOf(val);
				new submitTest().execute();
			}
			
		}
	}

	
	
	/**
	 * Sets the light or dark edit-text background depending on status. It uses setBackground on
	 * API 16 and above and setBackgroundDrawable below that.
	 */
	@SuppressLint("NewApi")
	private void ChangeBackgroundColor(EditText et,boolean status) {
		if(status)
		{
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
			{
				et.setBackground(getResources().getDrawable(R.drawable.edittextbackgroundtwo));
			}
			else
			{
				et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextbackgroundtwo));
			}
		}
		else
		{
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
			{
				et.setBackground(getResources().getDrawable(R.drawable.edittextbackgroundtwodark));
			}
			else
			{
				et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextbackgroundtwodark));
			}
		}
		
	}
	
	/**
	 * Pairs a slot's server ID with its display label; toString returns the label so list adapters
	 * show it directly.
	 */
	public class timeslotmodel {
		private String DCTSCalandarID;

		private String timeslot;
		
		public timeslotmodel(String dCTSCalandarID, String timeslot) {
			super();
			DCTSCalandarID = dCTSCalandarID;
			this.timeslot = timeslot;
		}

		public String getDCTSCalandarID() {
			return DCTSCalandarID;
		}

		public void setDCTSCalandarID(String dCTSCalandarID) {
			DCTSCalandarID = dCTSCalandarID;
		}

		public String getTimeslot() {
			return timeslot;
		}

		public void setTimeslot(String timeslot) {
			this.timeslot = timeslot;
		}
		
		@Override
		public String toString() {
			return timeslot;
		}

	}

	/**
	 * Shows a blocking progress dialog, posts the date and center ID, and returns the parsed slot
	 * list. Any failure returns null.
	 */
	private class showTimeSlot extends AsyncTask<Void, Void,ArrayList<MM_Booktestfrom_HealthPackages.timeslotmodel>>
	{   
		private Exception ep,ep1,ep2,ep3;
		ProgressDialog pd = new ProgressDialog(MM_Booktestfrom_HealthPackages.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage("checking please wait...");
			pd.setCancelable(false);
	        pd.show();
			super.onPreExecute();
		}

		/**
		 * Time slots are fetched by date from the cart web service.
		 */
		private final String URL = Constants.siteAddress+"ws_addtocart.asmx/TimeslotsbyDate";

		@Override
		protected ArrayList<timeslotmodel> doInBackground(Void... params) 
		{

			ServiceHandler sh= new ServiceHandler();

			// The field is replaced before the request and read later by the time-slot dialog. If
			// the fetch returns null partway through, onPostExecute drops the partial list.
			arraytimes = new ArrayList<timeslotmodel>();

			HashMap<String, String>  pair= new HashMap<String,String>();

			pair.put("SelectedDate", DCCalcender);

			pair.put("DcID",DCID);

			String jsonstr= sh.makeServiceCall(URL, "POST", pair);

			// The body is parsed only when Constants.getReponse accepts it; otherwise the task
			// returns null.
			boolean reponse= Constants.getReponse(jsonstr);

			if(reponse)
			{
				try
				{
					JSONObject jchild = new JSONObject(jsonstr);

					JSONArray jarray = jchild.getJSONArray("TimeslotsbyDate");


					for(int i=0;i<jarray.length();i++)
					{
						jchild = jarray.getJSONObject(i);
						
						// A single entry with a null or empty TSID makes the whole result null
						// instead of being skipped. For example, if the second of three entries
						// has no TSID, the user sees "Time slots not available..".
						if(!jchild.isNull("TSID"))
						{
							if(!jchild.getString("TSID").isEmpty())
							{
								// getString throws JSONException if "timeslot" is missing, and the
								// catch below turns that into null.
								arraytimes.add(new timeslotmodel(jchild.getString("TSID"),jchild.getString("timeslot")));
							}
							else
							{
								return null;
							}
						}
						else
						{
							return null;
						}

					}
					
					return arraytimes;


				}catch(JSONException e)
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<MM_Booktestfrom_HealthPackages.timeslotmodel> result) 
		{

			// Any result replaces the list and clears the chosen slot, so a slot from an earlier
			// date can never be submitted with a new date.
			arraytimes = result;
			timeslot = "";
			sp_selecttimeslot.setText("Select Time slot");
			// Null and empty results both show "not available", and a non-empty list only closes
			// the progress dialog. Every branch dismisses pd.
			if(result==null)
			{
				if(pd.isShowing())
				{
					pd.dismiss();
				}
				SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available..");
			}
			else if(result!=null && result.size()>0){
				if(pd.isShowing())
				{
					pd.dismiss();
				}
				sp_selecttimeslot.setText("Select Time slot");
				timeslot = "";
			}
			else if(result.size()<=0)
			{
				if(pd.isShowing())
				{
					pd.dismiss();
				}
				SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available..");	
			}
		}
	}
	
	
	/**
	 * super is never called, so the back key alone does not close this screen. OK opens the main
	 * activity with CLEAR_TOP, which removes the activities above it when it is already in the
	 * task, and Cancel only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View mview = getLayoutInflater().inflate(R.layout.alertdialogwith_okandcancel, null);
		builder.setView(mview);
		TextView tv_title = (TextView)mview.findViewById(R.id.tv_title);
		TextView tv_textdescription = (TextView)mview.findViewById(R.id.tv_textdescription);
		TextView tv_ok = (TextView)mview.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView)mview.findViewById(R.id.tv_cancel);
		tv_title.setText("Exit");
		tv_textdescription.setText("Do you want to cancel the booking ?");
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				Intent intent = new Intent(MM_Booktestfrom_HealthPackages.this,Medimarg_MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		try{
			alert.show();
		}catch(Exception e)
		{
		}
		
	}
	
	
	/**
	 * Posts the full booking under a non-cancelable progress dialog and returns either the
	 * server's Status string or the raw response.
	 */
	public class submitTest extends AsyncTask<Void,Void,String>
	{
		
		ProgressDialog pd;
		
		/**
		 * Bookings go to the booking web service's health-package method.
		 */
		private final String murl = Constants.siteAddress+"ws_booktest.asmx/"+"BookforHealthpackage";
		
		@Override
		protected String doInBackground(Void... params) {
			
			HashMap<String, String>  pair= new HashMap<String,String>();

			pair.put("DCCalcender",DCCalcender);
			
			pair.put("timeslot",timeslot);
			
			pair.put("DCID", DCID);

			pair.put("PatientID",PatientID);
			
			pair.put("patientname",patientname);
			
			pair.put("patientage", patientage);
			
			pair.put("patientgender", patientgender);

			pair.put("patientmobile",patientmobile);
			
			pair.put("HPID", HPID);
			
			pair.put("TotalAmount", TotalAmount);
			
			pair.put("TotalDiscount", TotalDiscount);
			
			pair.put("Netprice", Netprice);
			
			// Sends 1 or 2; submit only starts this task after getModeOfpayment has returned
			// something other than -1.
			pair.put("PaymentType", String.valueOf(getModeOfpayment()));

		    ConnectionToHttpurlConnection con = new ConnectionToHttpurlConnection();
			
			String jsonstr = con.makeServiceConnection(murl, "POST", pair);
			
		    // Only an accepted response has its Status field read. If that parse fails, jsonstr
		    // keeps the raw response, which is what gets returned.
		    boolean reponse = Constants.getReponse(jsonstr);
			
			if(reponse)
			{
				JSONObject jchild = null;
				try {
					jchild = new JSONObject(jsonstr);
					jsonstr=jchild.getString("Status");
				} 
				 catch (JSONException e) {
				}
			}
			
			return jsonstr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MM_Booktestfrom_HealthPackages.this);
			pd.setMessage("Please wait..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pd.isShowing())
			{
				pd.dismiss();
			}
			
			// A result starting with "http" is taken as the payment URL and passed on as the
			// "carturl" extra. Any other text is shown to the user as the error message.
			if(!result.startsWith("http"))
			{
				SnackbarView.showSnackbar(parentview, result);
			}
			else
			{
				Intent intent = new Intent(MM_Booktestfrom_HealthPackages.this,MM_Medimarg_Payment_Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("carturl", result);
				startActivity(intent);
			}

		}
	}
	
	
	/**
	 * Maps the radio buttons to 1 for online payment, 2 for pay at center and -1 when neither is
	 * checked. The same number drives validation and the PaymentType field.
	 */
	public int getModeOfpayment()
	{
		if(rb_payonline.isChecked())
		{
			return 1;
		}
		else if(rb_payatdc.isChecked())
		{
			return 2;
		}
		else
		{
			return -1;
		}
	}
	
}
