/*
 * An Android activity that books a special-offer lab test or health package for a chosen date and
 * time slot, then posts the booking to a web service. onCreate reads the login preferences and the
 * "specialoffers" preferences, then picks the endpoint URL, the request key for the item id and
 * the payment label from the stored dcid and type. It also builds the list of bookable dates.
 * Choosing a date runs showTimeSlot in the background, which refills arraytimes from the server;
 * choosing a slot sets timeslot. Submit validates the form that the checkbox selects and runs
 * submitTest, whose reply either opens the payment screen with a returned URL or is shown as a
 * message.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.mapmylabnew.handlers.ConnectionToHttpurlConnection;
import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.model.DateModel;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.Ipsum;
import com.mm.mapmylabnew.utils.SnackbarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Booktestfrom_SpecialOffers extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	TextView iv_selectedtest,sp_selectdate,sp_selecttimeslot,
			tv_back_to_tests,tv_submit;
	EditText et_yourname,et_age,et_contactnumber,et_otherusername,et_otherage,et_othercontactnumber,
			et_otheradress,et_adress;
	private Toolbar toolbar1;
	Spinner sp_gender,sp_othergender;
	/**
	 * Both gender spinners share one adapter over this array, and the selected item's text is sent
	 * as patientgender.
	 */
	private String[] gender = {"Male","Female"};
	private ArrayList<DateModel> arrayListOfDates;
	/**
	 * The send-format date of the chosen day. It stays empty until a date is picked, and the slot
	 * picker and submit both check that.
	 */
	private String DCCalcender = "";
	/**
	 * Holds the TSID of the chosen slot, not its display text. It is null until a slot is picked
	 * and is reset to an empty string after every slot fetch, so submit rejects a slot left over
	 * from an earlier date.
	 */
	private String timeslot;
	/**
	 * Replaced with a new list each time showTimeSlot runs. It is null before the first fetch,
	 * which the slot picker checks.
	 */
	private ArrayList<timeslotmodel> arraytimes;
	CheckBox cb_iampatient;
	LinearLayout parentview;
	private LinearLayout ll_yourinformation;
	private LinearLayout ll_patientinformation;
	private String patientname;
	private String patientage;
	private String patientmobile;
	private String patientgender;
	private String PatientUsername;
	private String PatientID;
	private String patientaddress;
	private Calendar today;
	private Calendar selectdate;
	private String TotalAmount;
	private String Netprice;
	private String TotalDiscount;
	private String DCID;
	private String type;
	private String testId;
	private String murl;
	private SharedPreferences prefbookdetails;
	private String healthpackagename;
	RadioGroup rg_choose;
	RadioButton rb_payonline,rb_payatdc;
	/**
	 * Shared by the selected-test dialog and the exit dialog, so each close button dismisses
	 * whichever of them was created last.
	 */
	private AlertDialog alert;

	/**
	 * Must run before init, because init copies patientname into the name field.
	 */
	public void getPrefData(){
		SharedPreferences pref = getSharedPreferences("logindetails",Context.MODE_PRIVATE);
		PatientUsername= pref.getString(Constants.UNAME,"");
		patientname = pref.getString(Constants.FNAME,"");
		PatientID = pref.getString(Constants.PATIENTID,"");

	}
	public void init(){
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
		parentview = (LinearLayout)findViewById(R.id.parentview);
		et_othercontactnumber = (EditText)findViewById(R.id.et_othercontactnumber);
		et_otheradress = (EditText)findViewById(R.id.et_otheradress);
		et_adress = (EditText)findViewById(R.id.et_adress);
		sp_gender = (Spinner)findViewById(R.id.sp_gender);
		sp_othergender = (Spinner)findViewById(R.id.sp_othergender);
		cb_iampatient = (CheckBox)findViewById(R.id.cb_iampatient);
		ll_yourinformation = (LinearLayout)findViewById(R.id.ll_yourinformation);
		ll_patientinformation = (LinearLayout)findViewById(R.id.ll_patientinformation);
		rb_payonline = (RadioButton)findViewById(R.id.rb_payonline);
		rb_payatdc = (RadioButton)findViewById(R.id.rb_payatdc);

		// The listener is attached before setChecked(true), so if the box starts unchecked the
		// callback runs and shows the own-details form. The other-patient form is hidden just
		// below either way.
		cb_iampatient.setOnCheckedChangeListener(this);
		cb_iampatient.setChecked(true);

		tv_back_to_tests.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		sp_selectdate.setOnClickListener(this);
		sp_selecttimeslot.setOnClickListener(this);
		iv_selectedtest.setOnClickListener(this);

		et_yourname.setText(patientname);

		ll_patientinformation.setVisibility(View.GONE);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that the soft keyboard stays hidden when the screen first
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mm_booktest_fromtest);		
		toolbar1 = (Toolbar)findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		
		// Order matters: getPrefData fills patientname, and init then writes it into the form and
		// wires the listeners.
		getPrefData();
		init();
		today = Calendar.getInstance();
		selectdate = Calendar.getInstance();

		prefbookdetails = getSharedPreferences("specialoffers",Context.MODE_PRIVATE);
		TotalAmount = prefbookdetails.getString("TotalAmount","");
		Netprice = prefbookdetails.getString("NetPrice","");
		// Discount is derived as total minus net, for example "500" and "400" give "100.0". Both
		// stored prices must parse as floats, or parseFloat throws and onCreate fails.
		TotalDiscount = String.valueOf(Float.parseFloat(TotalAmount)-Float.parseFloat(Netprice));
		DCID = prefbookdetails.getString("dcid","");
		// When DCID equals 305, the address fields are shown and the home-visit endpoints are
		// used. The second radio button is relabelled, and getModeOfpayment maps it to 3 instead
		// of 2. In both branches, type becomes the request key for testId: "TestId" when the
		// stored type is "Test" (compared case-insensitively), otherwise "HPID".
		if (DCID.equalsIgnoreCase("305")){
			et_adress.setVisibility(View.VISIBLE);
			et_otheradress.setVisibility(View.VISIBLE);
			rb_payatdc.setText(getResources().getString(R.string.payathome));
			if (prefbookdetails.getString("type","").equalsIgnoreCase("Test")){
				type = "TestId";
				murl = Constants.siteAddress+"ws_booktest.asmx/BookforHomevisitTest";
			}else{
				type = "HPID";
				murl = Constants.siteAddress+"ws_booktest.asmx/BookforHomevisithealthpackage";
			}
		}else{
			rb_payatdc.setText(getResources().getString(R.string.payatdc));
			if (prefbookdetails.getString("type","").equalsIgnoreCase("Test")){
				type = "TestId";
				murl = Constants.siteAddress+"ws_booktest.asmx/Bookfortest";
			}else{
				type = "HPID";
				murl = Constants.siteAddress+"ws_booktest.asmx/BookforHealthpackage";
			}
		}

		testId = prefbookdetails.getString("testid","");

		// HTML summary for the selected-item dialog. For example, details "Lipid", total 500 and
		// discount 100.0 give "<b>Lipid</b><br/> Price: 500   Discount: 100.0".
		healthpackagename = "<b>"+prefbookdetails.getString("details","")+"</b>"+
				"<br/>"+" Price: "+TotalAmount +"   "+"Discount: "+TotalDiscount;
		
		ArrayAdapter<String> testforadapter = new ArrayAdapter<String>(this, R.layout.textviewspinner, gender);
		testforadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		
		sp_gender.setAdapter(testforadapter);
		sp_othergender.setAdapter(testforadapter);

		// The date picker lists whatever Ipsum.getDates builds from the stored from and to values.
		arrayListOfDates = Ipsum.getDates(prefbookdetails.getString("from",""),prefbookdetails.getString("to",""));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by comparing the view reference with each stored widget, so only
		// the five views registered in init reach a branch.
		if (v == sp_selectdate) {
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_list);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
			TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
			tv.setText("Select Date");
			ListView lv = (ListView) dialog.findViewById(R.id.lv_list);

			ArrayAdapter<DateModel> sadapter = new ArrayAdapter<DateModel>(this,
					android.R.layout.simple_list_item_1, arrayListOfDates);
			lv.setAdapter(sadapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(
						AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					dialog.dismiss();
					// The picked date keeps two forms: the send format goes to the server and the
					// visible format goes on the label. A new slot fetch then starts, and that
					// fetch clears any earlier slot choice.
					DateModel dm = (DateModel) arg0.getAdapter().getItem(position);
					DCCalcender = dm.getSenddate();
					sp_selectdate.setText(dm.getVisibledate());
					new showTimeSlot().execute();
				}
			});
			try{
			dialog.show();
			}catch(Exception e){}
		} else if (v == sp_selecttimeslot) {
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			// Slots depend on the date, so the picker refuses to open until DCCalcender is set.
			if (DCCalcender.isEmpty()) {
				SnackbarView.showSnackbar(sp_selecttimeslot,
						"Please select date");
			} else {
				if (arraytimes!=null && arraytimes.size()>0) {
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_list);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
					TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
					tv.setText("Select Time Slot");
					tv.setTextColor(Color.WHITE);
					ListView lv = (ListView) dialog.findViewById(R.id.lv_list);

					ArrayAdapter<timeslotmodel> sadapter = new ArrayAdapter<timeslotmodel>(this,
							android.R.layout.simple_list_item_1, arraytimes);
					lv.setAdapter(sadapter);

					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {
							dialog.dismiss();
							// The slot's calendar id is stored for the request, while the label
							// shows the human-readable slot text.
							timeslot = arraytimes.get(position).getDCTSCalandarID();
							sp_selecttimeslot.setText(arraytimes.get(position).getTimeslot());

						}
					});
					try{
					dialog.show();
					}catch(Exception e){}
				}else{
					SnackbarView.showSnackbar(sp_selecttimeslot,
							"Time slots not available");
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
			// healthpackagename already bolds the item name; this wraps the whole summary, price
			// line included, in bold.
			tv_textdescription.setText(Html.fromHtml("<b>"+healthpackagename+"</b>" + "<br/>"));
			tv_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});


			alert = builder.create();
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			try {
				alert.show();
			}catch (Exception e)
			{

			}
		} else if (v == tv_submit) {
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.buttonpressed);
			v.setAnimation(animation);
			// The checkbox decides which form supplies the patient details. When it is checked,
			// the booker's own fields are used; otherwise the other-patient fields are used.
			if(cb_iampatient.isChecked()){
				patientname = et_yourname.getText().toString().trim();
				patientage = et_age.getText().toString().trim();
				patientmobile = et_contactnumber.getText().toString().trim();
				patientgender = sp_gender.getSelectedItem().toString();
				patientaddress = et_adress.getText().toString().trim();
			}else{
				patientname = et_otherusername.getText().toString().trim();
				patientage = et_otherage.getText().toString().trim();
				patientmobile = et_othercontactnumber.getText().toString().trim();
				patientgender = sp_othergender.getSelectedItem().toString();
				patientaddress = et_otheradress.getText().toString().trim();
			}
			// Checks run in this order and the first failure shows its message and stops. The
			// address is required only in the DCID 305 branch, so other bookings submit with the
			// address ignored.
			if (DCCalcender.isEmpty()) {
				SnackbarView.showSnackbar(parentview,
						"Please select appointment date");
			}else if(timeslot == null || timeslot.isEmpty()){
				SnackbarView.showSnackbar(parentview,
						"Please select time");
			}else if(patientname.isEmpty()){
				SnackbarView.showSnackbar(parentview,
						"Please enter patient name");
			}else if(patientage.isEmpty()){
				SnackbarView.showSnackbar(parentview,
						"Please select patient age");
			}else if(patientmobile.isEmpty()){
				SnackbarView.showSnackbar(parentview,
						"Please enter contact number");
			}else if(getModeOfpayment()==-1){
				SnackbarView.showSnackbar(parentview,
						"Please select mode of payment");
			}else if (DCID.equalsIgnoreCase("305")){
				if(patientaddress.isEmpty()){
					SnackbarView.showSnackbar(parentview,
							"Please enter address");
				}else{
					new submitTest().execute();
				}
			}else{

				new submitTest().execute();
			}
		}
	}
	
	/**
	 * Shows exactly one of the two detail forms, matching the checkbox state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CheckBox cb = (CheckBox)buttonView;
		if(cb.isChecked()){
			ll_yourinformation.setVisibility(View.VISIBLE);
			ll_patientinformation.setVisibility(View.GONE);
		}else{
			ll_yourinformation.setVisibility(View.GONE);
			ll_patientinformation.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Setting status to true applies edittextbackgroundtwo and false applies the dark variant. The
	 * version check uses setBackground from Jelly Bean onward and setBackgroundDrawable before
	 * that.
	 */
	@SuppressLint("NewApi")
	private void ChangeBackgroundColor(EditText et,boolean status){
		
		if(status){
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				et.setBackground(getResources().getDrawable(R.drawable.edittextbackgroundtwo));
			} else {
				et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextbackgroundtwo));
			}
		}else{
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				et.setBackground(getResources().getDrawable(R.drawable.edittextbackgroundtwodark));
			} else {
				et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextbackgroundtwodark));
			}
		}
		
	}
	
	/**
	 * Back never calls super, so the toolbar home button, the back-to-tests link and the system
	 * back key all go through this confirmation. Leaving happens only through OK.
	 */
	@Override
	public void onBackPressed() {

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
				Intent intent = new Intent(
						MM_Booktestfrom_SpecialOffers.this,
						Medimarg_MainActivity.class);
				// CLEAR_TOP returns to an existing main activity instance and finishes the
				// activities stacked above it, this booking screen included.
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
		}catch (Exception e)
		{

		}
	
	}

	/**
	 * 
	 * @return payonline-1,pay at DC-2,pay at home-3 Default is
	 *         -1:Error
	 */
	public int getModeOfpayment() {
		// Maps the radio state to the PaymentType code. Pay online is 1 in both branches. The
		// second button is 3 when DCID is 305 and 2 otherwise. For example, DCID "12" with the
		// second button checked gives 2.
		if (DCID.equalsIgnoreCase("305")) {
			if (rb_payonline.isChecked()) {
				return 1;
			}
			if (rb_payatdc.isChecked()) {
				return 3;
			}
		} else {
			if (rb_payonline.isChecked()) {
				return 1;
			}
			if (rb_payatdc.isChecked()) {
				return 2;
			}
		}
		return -1;

	}
	/**
	 * Posts the booking on a background thread. It reads the fields that onClick filled just
	 * before execute, so those must be set first.
	 */
	public class submitTest extends AsyncTask<Void, Void, String> {
		ProgressDialog pd;

		@Override
		protected String doInBackground(Void... params) {
			final HashMap<String, String> pair = new HashMap<String, String>();
			pair.put("DCCalcender", DCCalcender);
			pair.put("timeslot", timeslot);
			pair.put("PatientID", PatientID);
			// DCID is sent only to the non-305 endpoints, and Homevisitaddress only to the 305
			// ones, which matches the URL chosen in onCreate.
			if(!DCID.equalsIgnoreCase("305")){
				pair.put("DCID", DCID);
			}
			pair.put("patientname", patientname);
			pair.put("patientage", patientage);
			pair.put("patientgender", patientgender);
			pair.put("patientmobile", patientmobile);
			// The key is "TestId" or "HPID" as chosen in onCreate, so the same testId value
			// reaches the field that the chosen endpoint reads.
			pair.put(type, testId);
            pair.put("TotalAmount",TotalAmount);
            pair.put("TotalDiscount", TotalDiscount);
            pair.put("Netprice", Netprice);
            // The payment code is worked out again here from the radio buttons, giving the same 1,
            // 2 or 3 that submit validated.
            pair.put("PaymentType",String.valueOf(getModeOfpayment()));
			if (DCID.equalsIgnoreCase("305")) {
				pair.put("Homevisitaddress", patientaddress);
			}

			ConnectionToHttpurlConnection con = new ConnectionToHttpurlConnection();
			String jsonstr = con.makeServiceConnection(murl, "POST", pair);

			// On a success reply, the returned string becomes the "Status" field. If that field
			// can't be read, the raw reply is returned instead. On failure, the raw reply is
			// returned unchanged.
			boolean reponse = Constants.getReponse(jsonstr);

			if (reponse) {
				try {
					JSONObject job = new JSONObject(jsonstr);
					jsonstr = job.getString("Status");

				} catch (JSONException e) {

				}
			}
			return jsonstr;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MM_Booktestfrom_SpecialOffers.this);
			pd.setMessage("Please wait..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pd.isShowing()){
				pd.dismiss();
			}

			// A result starting with "http" is treated as the payment page URL and passed on as
			// "carturl". Any other text, such as an error status, is shown to the user as it is.
			if (result.startsWith("http")) {
				Intent intent = new Intent(MM_Booktestfrom_SpecialOffers.this,
						MM_Medimarg_Payment_Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("carturl", result);
				startActivity(intent);


			} else {
				SnackbarView.showSnackbar(parentview, result);
			}
		}

	}

	/**
	 * Fetches the slots for DCCalcender and DCID. It returns null on a failure reply, on a JSON
	 * error or on any entry without a TSID, and returns an empty list when the server sends no
	 * entries.
	 */
	private class showTimeSlot extends AsyncTask<Void, Void, ArrayList<timeslotmodel>>{
		ProgressDialog pd;
		private final String URL = Constants.siteAddress + "ws_addtocart.asmx/TimeslotsbyDate";
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(MM_Booktestfrom_SpecialOffers.this);
			pd.setMessage("checking please wait...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}
		@Override
		protected ArrayList<timeslotmodel> doInBackground(Void... params) {
			
			ServiceHandler sh = new ServiceHandler();
			// The shared list is replaced at the start of the fetch, so the picker never shows
			// slots from the previous date once this has run.
			arraytimes = new ArrayList<timeslotmodel>(); 
			final HashMap<String, String> pair = new HashMap<String, String>();
			pair.put("SelectedDate", DCCalcender);
			pair.put("DcID", DCID);
			String jsonstr = sh.makeServiceCall(URL, "POST", pair);
			boolean reponse = Constants.getReponse(jsonstr);
			try {
				if(reponse){
					JSONObject job = new JSONObject(jsonstr);
					JSONArray jarray = job.getJSONArray("TimeslotsbyDate");				
					for(int i=0;i<jarray.length();i++){
						JSONObject jchildobject = jarray.getJSONObject(i);
						// A single entry with a null or empty TSID discards every slot collected
						// so far, and the whole fetch is treated as failed.
						if(!(jchildobject.isNull("TSID") || jchildobject.getString("TSID").isEmpty())){							
						arraytimes.add(new timeslotmodel(jchildobject.getString("TSID"), jchildobject.getString("timeslot")));
				}else{
					arraytimes.clear();
					return null;
				}
					}
					return arraytimes;
				}else{
					return null;
				}
			} catch (JSONException e) {
				return null;
			}
			
		}

		@Override
		protected void onPostExecute(ArrayList<timeslotmodel> result) {
			// A null result means the server reported failure, a JSON error, or an entry without a
			// TSID. An empty list means the server returned no slots. Both show the same message,
			// and the earlier slot choice is cleared.
			sp_selecttimeslot.setText("Select Time slot");
			timeslot = "";
			if (result==null) {
				if(pd.isShowing()){
					pd.dismiss();
				}
				SnackbarView.showSnackbar(sp_selecttimeslot,
						"Time slots not available");
			}else if(result!=null && result.size()>0){
				if(pd.isShowing()){
					pd.dismiss();
				}
				sp_selecttimeslot.setText("Select Time slot");
				timeslot = "";
			}else if(result.size()<=0){
				if(pd.isShowing()){
					pd.dismiss();
				}
				SnackbarView.showSnackbar(sp_selecttimeslot,
						"Time slots not available");	
			}
			
		
			
			
		}
		
	}

	/**
	 * Pairs a slot's calendar id with its display text. toString returns the text, so the
	 * ArrayAdapter in the slot picker shows that text in each row.
	 */
	public class timeslotmodel{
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
}
