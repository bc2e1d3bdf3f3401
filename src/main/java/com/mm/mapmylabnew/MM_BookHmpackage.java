/*
 * Books a health monitoring package for the logged-in user or for another person. onCreate loads
 * the user's name and ID, then the chosen package's ID, name and prices, from SharedPreferences,
 * builds the views and fills the gender spinners. The user picks a date, enters patient details
 * and chooses a payment mode. Submit validates these fields, then posts them as a form with
 * request code 3. onResponse reads the returned Status and either opens the payment screen with it
 * as a URL or shows it as a message. getPrefData must run before init, because init copies
 * patientname into the name field.
 */
package com.mm.mapmylabnew;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.mapmylabnew.dbhelper.DBHelper;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.GlobalActivityResultCodes;
import com.mm.mapmylabnew.utils.SnackbarSingleton;
import com.mm.mapmylabnew.utils.SnackbarView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MM_BookHmpackage  extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener,okConnection,InternetInterface{
	TextView iv_selectedtest,sp_selectdate,sp_selecttimeslot,tv_back_to_tests,tv_submit;
	EditText et_yourname , et_age , et_contactnumber,et_otherusername,et_otherage,et_othercontactnumber,et_adress,et_otheradress;
	Spinner sp_gender,sp_othergender;
	CheckBox cb_iampatient;
	private LinearLayout ll_yourinformation,ll_patientinformation;
	RadioGroup rg_choose;
	RadioButton rb_payonline , rb_payathome;
	TextView tv_note;
	LinearLayout parentview;
	private SharedPreferences pref,prefbookdetails;
	private String PatientID,PatientUsername;
	private String[] gender = {"Male", "Female"};
	/**
	 * The patient fields are filled from whichever form is visible when submit is tapped;
	 * patientname first holds the stored first name so init can prefill the user's own name field.
	 */
	private String TestId,patientname,patientage,patientmobile,patientgender,patientaddress,DCID,
				   endtime,starttime;
	private ArrayList<String> selectedtestdetails;
	/**
	 * Stays empty until a date on or after the current day is picked, so submit treats an empty
	 * value as no date chosen; it is sent in year-month-day form.
	 */
	private String DCCalcender = "";
	private String SelectedDate = "";
	private String timeslot = "";
	private String SendingDate = "";
	private String timeslotsend = "";
	private Calendar selectdate;
	private Calendar today;
	private Toolbar toolbar1;
	private float TotalDiscount = 0;
	 SnackbarSingleton mSnackbarSingleton;
	 private DBHelper mdbhelper;
	/**
	 * Assigned in onBackPressed just before the dialog is shown; the OK and Cancel listeners read
	 * this field when clicked, so they dismiss the current dialog.
	 */
	private AlertDialog alert = null;
	/**
	 * The package values are read as strings in init and are sent to the server and shown in the
	 * details dialog unchanged; a missing key leaves them empty.
	 */
	String hmpid = "";
	String Totalamount = "";
	String Netprice = "";
	String TotalDiscountfinal = "";
	String hmpname = "";
	OkHttpConnectionClassTwo okHttpConnectionClassTwo;

	/**
	 * Reads the login preferences; each missing key yields an empty string rather than null, so
	 * later isEmpty checks and form fields never see null.
	 */
	public void getPrefData(){

		pref = getSharedPreferences("logindetails", MODE_PRIVATE);
		PatientUsername = pref.getString(Constants.UNAME,"");
		patientname =  pref.getString(Constants.FNAME,"");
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
		et_othercontactnumber = (EditText)findViewById(R.id.et_othercontactnumber);
		et_adress = (EditText)findViewById(R.id.et_adress);
		et_otheradress = (EditText)findViewById(R.id.et_otheradress);
		sp_gender = (Spinner)findViewById(R.id.sp_gender);
		sp_othergender = (Spinner)findViewById(R.id.sp_othergender);
		cb_iampatient = (CheckBox)findViewById(R.id.cb_iampatient);
		ll_yourinformation = (LinearLayout)findViewById(R.id.ll_yourinformation);
		ll_patientinformation =(LinearLayout)findViewById(R.id.ll_patientinformation);
		rg_choose = (RadioGroup)findViewById(R.id.rg_choose);
		rb_payonline = (RadioButton)findViewById(R.id.rb_payonline);
		rb_payathome = (RadioButton)findViewById(R.id.rb_payathome);
		tv_note = (TextView)findViewById(R.id.tv_note);
	    parentview = (LinearLayout)findViewById(R.id.parentview);

		// The listener is set before setChecked so the form visibility follows the checkbox
		// whenever its state changes.
		cb_iampatient.setOnCheckedChangeListener(this);
		// setChecked fires onCheckedChanged only if the state actually changes, so the explicit
		// GONE below still hides the other patient's form when the box is already checked.
		cb_iampatient.setChecked(true);

		tv_back_to_tests.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		sp_selectdate.setOnClickListener(this);
		sp_selecttimeslot.setOnClickListener(this);
		iv_selectedtest.setOnClickListener(this);
		et_yourname.setText(patientname);
		ll_patientinformation.setVisibility(View.GONE);
		// All five package values come from the same preferences file, and the package ID uses the
		// file name as its key.
		hmpid = getSharedPreferences(GlobalActivityResultCodes.Hmp,MODE_PRIVATE).getString(GlobalActivityResultCodes.Hmp,"");
		Totalamount = getSharedPreferences(GlobalActivityResultCodes.Hmp,MODE_PRIVATE).getString("TotalAmount","");;
		Netprice = getSharedPreferences(GlobalActivityResultCodes.Hmp,MODE_PRIVATE).getString("Netprice","");;
		TotalDiscountfinal = getSharedPreferences(GlobalActivityResultCodes.Hmp,MODE_PRIVATE).getString("TotalDiscount","");;
		hmpname = getSharedPreferences(GlobalActivityResultCodes.Hmp,MODE_PRIVATE).getString("hmpname","");;

	 }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The soft input mode is set on the window before the content view is built, so the
		// keyboard stays hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookhmp);

		mdbhelper = new DBHelper(this);
		
		toolbar1 = (Toolbar)findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar1);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mSnackbarSingleton = SnackbarSingleton.getInstance();
		mSnackbarSingleton.init(this);
		getPrefData();
		init();

		// Both calendars are created here, with today made first, so selectdate carries a time of
		// day no earlier than today's; picking the current date then passes the before check.
		today = Calendar.getInstance();
		selectdate = Calendar.getInstance();
		

		// One adapter feeds both spinners, so both list Male then Female, and the default
		// selection is the first entry.
		ArrayAdapter<String> testforadapter = new ArrayAdapter<String>(this, R.layout.textviewspinner, gender);
		testforadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		sp_gender.setAdapter(testforadapter);
		sp_othergender.setAdapter(testforadapter);
	
		selectedtestdetails = new ArrayList<String>();
		
		
	}


	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {

	  // Any menu item returns true, but only the home arrow does something, by routing into the
	  // same cancel-booking dialog as the back key.
	  if (item.getItemId() == android.R.id.home) {
		  onBackPressed();
	  }
	  return true;
	 }

	 /**
	  * Back never finishes the screen directly; it asks for confirmation, and only OK leaves by
	  * starting the main activity.
	  */
	 @Override
		public void onBackPressed() {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View mview = getLayoutInflater().inflate(R.layout.alertdialogwith_okandcancel,null);
			builder.setView(mview);
			TextView tv_title = (TextView)mview.findViewById(R.id.tv_title);
			TextView tv_textdescription =(TextView)mview.findViewById(R.id.tv_textdescription);
			TextView tv_ok = (TextView)mview.findViewById(R.id.tv_ok);
			TextView tv_cancel = (TextView)mview.findViewById(R.id.tv_cancel);

			tv_title.setText("Exit");
			tv_textdescription.setText("Do you want to cancel the booking ?");
			
			
			tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alert.dismiss();
					
					Intent intent = new Intent(MM_BookHmpackage.this,Medimarg_MainActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, if the main activity is already in the back
					// stack, the activities above it, this one included, are finished.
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
			
			alert =    builder.create();
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// Any exception from show is swallowed, so a failed show just leaves the screen as it
			// was.
			try{
				alert.show();
			}
			catch (Exception ex)
			{}
			
		}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every handled click, whichever view was tapped.
		Constants.hideSoftKeyboard(getApplicationContext(), v);
		if(v == sp_selectdate){
			Constants.hideSoftKeyboard(getApplicationContext(), v);
			 
			 final Calendar c = Calendar.getInstance();
		     int mYear = c.get(Calendar.YEAR);
		     int mMonth = c.get(Calendar.MONTH);
		     int mDay = c.get(Calendar.DAY_OF_MONTH);
		     
		     // today is reset to the current date on each tap, so the past-date check stays right
		     // if the screen stays open across midnight.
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
		                        // A rejected date leaves both the label and DCCalcender as they
		                        // were, so an earlier valid choice is kept.
		                        if (selectdate.before(today)) {
		                        	SnackbarView.showSnackbar(parentview, "please select valid date");
		                        } else{
		                        	
		                        	// Day and month are zero-padded and the zero-based month gets
		                        	// one added; for example day 5 with monthOfYear 2 shows
		                        	// 05-03-yyyy and stores yyyy-03-05.
		                        	sp_selectdate.setText(new StringBuilder().append(dayOfMonth < 10 ? "0" : "").append(dayOfMonth).append("-")
		                            		.append(monthOfYear + 1 < 10 ? "0" : "").append(monthOfYear + 1).append("-").append(year)
		                            		.toString());
				           	        
				           	        DCCalcender = new StringBuilder().append(year).append("-")
		                            		.append(monthOfYear + 1 < 10 ? "0" : "").append(monthOfYear + 1).append("-")
		                            		.append(dayOfMonth < 10 ? "0" : "").append(dayOfMonth).toString();
		                        }
		                        
		                        
		                    }
		                }, mYear, mMonth, mDay);
		                dpd.show();
			   }
		
		else if(v == sp_selecttimeslot){

			
			
		}
		
		else if(v == tv_back_to_tests){
			
			onBackPressed();
			
		}
		
		else if(v == iv_selectedtest){
			
			final Dialog mdialog = new Dialog(this);
			mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mdialog.setContentView(R.layout.dialogbmpdetails);
			mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			TextView tv_dialogTitle = (TextView)mdialog.findViewById(R.id.dialogTitle);
			ImageView iv_close = (ImageView)mdialog.findViewById(R.id.iv_close);

			TextView tv_bmpdetails =(TextView)mdialog.findViewById(R.id.tv_bmpdetails);
			
			
			tv_dialogTitle.setText("Package details");

			String s = "<b>Package Name</b>" + " : " + hmpname; //setting text bold
			String s1 = "<b>Total Amount</b>" + " : " + Totalamount;
			String s2 = "<b>Total Discount</b>" + " : " + TotalDiscountfinal;
			String s3 = "<b>Net Price</b>" + " : " + Netprice;
			// Each entry is joined with an HTML line break, and fromHtml renders the bold labels.
			String Details = s + "<br>" + s1+ "<br>" + s2+ "<br>" + s3; // one line per entry
			tv_bmpdetails.setText(Html.fromHtml(Details)); //using HTML class to make it look decent

			iv_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					mdialog.dismiss();
				}
			});
			mdialog.show();		
		}
		
		else if(v == tv_submit){
			Constants.hideSoftKeyboard(this, tv_submit);
			
			// A checked box means the user is the patient, so values come from the user's own
			// form; otherwise they come from the other person's form.
			if(cb_iampatient.isChecked()){
				
				patientname = et_yourname.getText().toString().trim();
				patientage = et_age.getText().toString().trim();
				patientmobile  = et_contactnumber.getText().toString().trim();
				patientgender = sp_gender.getSelectedItem().toString();
				// The address is trimmed like the other fields, so an address of only
				// spaces fails the empty check below.
				patientaddress = et_adress.getText().toString().trim();
				
			}
			
			else{
				
				patientname = et_otherusername.getText().toString().trim();
				patientage = et_otherage.getText().toString().trim();
				patientmobile  = et_othercontactnumber.getText().toString().trim();
				patientgender = sp_othergender.getSelectedItem().toString();
				patientaddress = et_otheradress.getText().toString().trim();
			
			}
			
				// The checks run in order and only the first failing one shows a message;
				// submitData runs only when all pass.
				if(DCCalcender.isEmpty()){
				
					
					SnackbarView.showSnackbar(parentview, "Please select appointment date");
				
			}
				
				else if (patientname.isEmpty()) {
					
					SnackbarView.showSnackbar(parentview, "Please enter patient name");
				}
				
				else if (patientage.isEmpty()) {
					
					SnackbarView.showSnackbar(parentview, "Please enter patient age");
				}
				
				else if (patientmobile.isEmpty()) {
					
					SnackbarView.showSnackbar(parentview, "Please enter patient contact number");
				}
				
				else if (patientmobile.length() < 10) {
					
					SnackbarView.showSnackbar(parentview,"Please enter 10 digit contact number");
				}

				else if (patientaddress.isEmpty()) {
					
					SnackbarView.showSnackbar(parentview, "Please enter address");
				}
				
				else{
					submitData();
				}

			

		}
	}
 	/**
 	 * Every field is sent as a string, empty values included, and the request code 3 given below
 	 * is the one onResponse acts on.
 	 */
 	public void submitData(){

		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("DCCalcender", DCCalcender);
		builder.add("HMPID", hmpid);
		builder.add("PatientID", PatientID);
		builder.add("patientname", patientname);
		builder.add("patientage", patientage);
		builder.add("patientgender", patientgender);
		builder.add("patientmobile", patientmobile);
		builder.add("Patientaddress", patientaddress);
		builder.add("TotalAmount",Totalamount);
		builder.add("TotalDiscount", String.valueOf(TotalDiscountfinal));
		builder.add("Netprice", Netprice);
		// PAYMENT TYPE:- 1 = ONLINE AND 3 = AT HOME
		builder.add("PaymentType", String.valueOf(getModeOfpayment()));

		okHttpConnectionClassTwo = new OkHttpConnectionClassTwo(this, "ws_healthmonitoringpackage.asmx/BookforHealthpackage", builder,3);
		okHttpConnectionClassTwo.connectToServer();
	}

	/**
	 * Online gives 1, at home gives 3, and -1 is returned when neither button is checked.
	 */
	public int getModeOfpayment(){
		
		return rb_payonline.isChecked() ? 1 : rb_payathome.isChecked() ? 3 : -1;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		
		// The cast is valid because this listener is only registered on cb_iampatient.
		CheckBox cb = (CheckBox)buttonView;
		
		// Exactly one of the two forms is shown at a time, and submit reads from the one matching
		// this state.
		if(cb.isChecked()){
			
			ll_yourinformation.setVisibility(View.VISIBLE);
			ll_patientinformation.setVisibility(View.GONE);
		}
		
		else{
			
			ll_yourinformation.setVisibility(View.GONE);
			ll_patientinformation.setVisibility(View.VISIBLE);
		}
		
	}


	@Override
	public void refresh() {

	}

	@Override
	public void onFailure(final String message, int requestcode) {

		// A null message is ignored; otherwise the error is posted with runOnUiThread so the
		// snackbar is shown on the UI thread whatever thread calls this.
		if(message!=null){
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					mSnackbarSingleton.showErrorMessage(toolbar1, message);
				}
			});
		}
	}

	@Override
	public void onResponse(Response response, int requestcode) {

		// Responses with any request code other than 3, and null responses, are ignored.
		if(requestcode == 3){
			if(response!=null){
				try {
					// response.body().string() reads the body and can be called only once. A
					// missing Status key or a body that is not JSON ends up in the catch blocks,
					// which log the error and report a failure to the user.
					JSONObject jsonObject = new JSONObject(response.body().string());
					// A Status value starting with http is treated as the payment page address and
					// passed as the carturl extra; any other value is shown to the user as the
					// server's message.
					String url = jsonObject.getString("Status");
					if(url.startsWith("http")){
						Intent intent = new Intent(MM_BookHmpackage.this,MM_Medimarg_Payment_Activity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("carturl",url);
						startActivity(intent);
					}else{
						SnackbarView.showSnackbar(parentview,url);
					}
				} catch (JSONException e) {
					// Both catch blocks print the stack trace and pass the same message to
					// onFailure, so a body that is not JSON or cannot be read looks the same to
					// the user.
					e.printStackTrace();
					onFailure("Unable to complete the booking, please try again", requestcode);
				} catch (IOException e) {
					e.printStackTrace();
					onFailure("Unable to complete the booking, please try again", requestcode);
				}
			}
		}
	}


}
