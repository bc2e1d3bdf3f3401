/*
 * Lets the user move a booked test to a new date and time slot. A date picked in the dialog is
 * checked against today, written as year-MM-dd into DCCalcender, and starts showTimeSlot.
 * showTimeSlot posts that date with DCID to the TimeslotsbyDate service and stores the parsed
 * slots in arraytimes. The slot dialog reads arraytimes and keeps the chosen slot's ID in
 * timeslot. Submit runs submitAppointmentChanges only once both DCCalcender and timeslot are
 * non-empty, so the user must pick a date, then a slot, then submit; a "success" status sends the
 * user back to Medimarg_MainActivity.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Medimarg_MyTests_ChangeAppointment extends AppCompatActivity implements
		android.view.View.OnClickListener {

	TextView tv_back_to_tests, tv_submit, sp_selectdate, sp_selecttimeslot;
	private String ttestid, validtill, DCID, tdid, temptestfor;
	private ArrayList<timeslotmodel> arraytimes;
	private Calendar today, selectdate;
	private String DCCalcender = "";
	private String timeslot;
	private String transactionid;
	private Toolbar toolbar1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mm_tests_changeappointments);
		toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Change appointment");
		initializeViews();
		// today is created before selectdate, so selectdate's time of day is never earlier than
		// today's; the date listener changes only their date fields, which lets a pick of the
		// current day pass the before() check.
		today = Calendar.getInstance();
		selectdate = Calendar.getInstance();

	}

	/**
	 * The toolbar's up arrow behaves like the back button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}





	@SuppressWarnings("deprecation")
	public void initializeViews() {
		// tdid is sent as TransactionDetailID on submit and DCID as DcID in the slot lookup; a
		// missing extra leaves the field null, and the null goes into the request map.
		tdid = getIntent().getStringExtra("tdid");
		ttestid = getIntent().getStringExtra("ttestid");
		validtill = getIntent().getStringExtra("deadlinedate");
		DCID = getIntent().getStringExtra("dcid");
		temptestfor = getIntent().getStringExtra("testfor");
		sp_selectdate = (TextView) findViewById(R.id.sp_selectdate);
		sp_selectdate = (TextView) findViewById(R.id.sp_selectdate);
		sp_selecttimeslot = (TextView) findViewById(R.id.sp_selecttimeslot);

		tv_back_to_tests = (TextView) findViewById(R.id.tv_back_to_tests);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		sp_selectdate.setOnClickListener(this);
		sp_selecttimeslot.setOnClickListener(this);

		tv_submit.setOnClickListener(this);
		tv_back_to_tests.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Clicks are routed by comparing the clicked view with the stored field references, so the
		// fields must be set in initializeViews before any click arrives.
		if (v == sp_selectdate) {

			Calendar c = Calendar.getInstance();

			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);

			int mDay = c.get(Calendar.DAY_OF_MONTH);
			// today is reset to the current date on every open of the picker, so the past-date
			// check uses the day the picker was opened.
			today.set(mYear, mMonth, mDay);
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
						public void onDateSet(DatePicker view, int year,
											  int monthOfYear, int dayOfMonth) {

							selectdate.set(year, monthOfYear, dayOfMonth);

							// Dates before today only raise a toast and leave DCCalcender, the
							// shown text and the slot list unchanged.
							if (selectdate.before(today)) {
								Toast.makeText(MM_Medimarg_MyTests_ChangeAppointment.this,
										"please select valid date",
										Toast.LENGTH_SHORT).show();
							} else {

								// monthOfYear is zero-based and both parts are zero-padded; for
								// example monthOfYear 2 and dayOfMonth 5 give "-03-05" after the
								// year.
								sp_selectdate
										.setText(new StringBuilder()
												// Month is 0 based so add 1
												.append(year)
												.append("-")
												.append(monthOfYear + 1 < 10 ? "0"
														: "")
												.append((monthOfYear + 1))
												.append("-")
												.append(dayOfMonth < 10 ? "0"
														: "").append(dayOfMonth).toString());
								// DCCalcender holds the same string and is what is sent as
								// SelectedDate and patientSelectTestDate; while it is empty, the
								// slot dialog and submit are both blocked.
								DCCalcender = new StringBuilder()
										// Month is 0 based so add 1
										.append(year)
										.append("-")
										.append(monthOfYear + 1 < 10 ? "0" : "")
										.append((monthOfYear + 1))
										.append("-")
										.append(dayOfMonth < 10 ? "0" : "")
										.append(dayOfMonth).toString();

								// Each new date fetches slots again. onPostExecute clears timeslot
								// whatever the outcome, so a slot chosen for the previous date
								// cannot be submitted with the new one.
								new showTimeSlot().execute();

							}

						}

					}, mYear, mMonth, mDay);

			dpd.show();

		} else if (v == sp_selecttimeslot) {

			if (DCCalcender.isEmpty()) {
				showDialogDate("Please select date", "select!");
			} else {

				// A null or empty slot list makes the tap do nothing, which is the case before the
				// first fetch finishes or after a failed or empty one.
				if (arraytimes != null && arraytimes.size() > 0) {

					final Dialog dialog = new Dialog(
							MM_Medimarg_MyTests_ChangeAppointment.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.dialog_list);
					TextView tv = (TextView) dialog
							.findViewById(R.id.dialogTitle);
					tv.setText("Select Time Slot");
					tv.setBackgroundColor(getResources().getColor(
							R.color.blue_back));
					tv.setTextColor(Color.WHITE);
					ListView lv = (ListView) dialog.findViewById(R.id.lv_list);
					ArrayAdapter<timeslotmodel> sadapter = new timesSlotAdapter(
							MM_Medimarg_MyTests_ChangeAppointment.this,
							R.layout.textviewinflater, arraytimes);
					lv.setAdapter(sadapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							dialog.dismiss();
							// timeslot keeps the server's slot ID, which is what submit sends,
							// while the field shows only the slot's label.
							timeslot = arraytimes.get(position).getDCTSCalandarID();
							sp_selecttimeslot
									.setText(arraytimes.get(position).getTimeslot());

						}
					});

					// An exception from show() is ignored, so the dialog simply does not appear
					// and no slot is chosen.
					try {
						dialog.show();
					} catch (Exception e) {

					}

				}
			}
		}

		else if (v == tv_submit) {
			v.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.buttonpressed));
			if (DCCalcender.isEmpty()) {
				ToastMessage.message(this, "Please select appointment date");

			} else if (timeslot == null || timeslot.isEmpty()) {
				ToastMessage.message(this, "Please select time");

			} else {
				new submitAppointmentChanges().execute();
			}

		} else if (v == tv_back_to_tests) {
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing main activity in the task and
			// finishes the activities above it, including this one, instead of stacking a new
			// copy.
			Intent intent = new Intent(this, Medimarg_MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
	}

	/**
	 * Shows each slot's label in layout_spinner_inflater rows. A recycled convertView is reused,
	 * so only the label text is set on each call.
	 */
	public class timesSlotAdapter extends ArrayAdapter<timeslotmodel> {
		LayoutInflater inflater;
		private ArrayList<timeslotmodel> timeslots;
		private Activity activity;

		public timesSlotAdapter(Activity context, int resource,
								ArrayList<timeslotmodel> timeslots) {
			super(context, resource, timeslots);
			this.timeslots = timeslots;
			this.activity = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;

			if (row == null) {
				inflater = activity.getLayoutInflater();
				row = inflater.inflate(R.layout.layout_spinner_inflater, null);

			}
			TextView tv = (TextView) row.findViewById(R.id.cust_view);
			tv.setText(timeslots.get(position).getTimeslot());
			return row;
		}
	}

	/**
	 * Pairs the server's slot ID with the label shown to the user; toString returns the label, so
	 * default adapter rendering also shows the label.
	 */
	public class timeslotmodel {
		private String DCTSCalandarID, mtimeslot;

		public timeslotmodel(String ID, String timeslot) {
			DCTSCalandarID = ID;

			mtimeslot = timeslot;

		}

		public String getDCTSCalandarID() {
			return DCTSCalandarID;
		}

		public void setDCTSCalandarID(String DCTSCalandarID) {
			this.DCTSCalandarID = DCTSCalandarID;
		}

		public String getTimeslot() {
			return mtimeslot;
		}

		public void setTimeslot(String timeslot) {
			mtimeslot = timeslot;
		}

		@Override
		public String toString() {
			return mtimeslot;
		}

	}

	private class showTimeSlot extends
			AsyncTask<Void, Void, ArrayList<timeslotmodel>> {

		private Exception exception, exception1, exception2, exception3;
		private final String URL = Constants.siteAddress
				+ "ws_addtocart.asmx/TimeslotsbyDate";
		/**
		 * The progress dialog cannot be cancelled, so the user stays blocked until onPostExecute
		 * dismisses it.
		 */
		ProgressDialog pd = new ProgressDialog(
				MM_Medimarg_MyTests_ChangeAppointment.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage("checking please wait...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<timeslotmodel> doInBackground(Void... params) {

			ArrayList<timeslotmodel> arraytemp = null;
			ServiceHandler sh = new ServiceHandler();
			// The list is built locally here and only handed to arraytimes in onPostExecute, so
			// the slot dialog never sees an incomplete or failed list.
			ArrayList<timeslotmodel> fetched = new ArrayList<timeslotmodel>();
			// The request sends the chosen date string and the lab ID from the intent; if
			// DCCalcender changes while the task runs, the value read here at run time is what is
			// sent.
			HashMap<String, String> pair = new HashMap<String, String>();
			pair.put("SelectedDate", DCCalcender);
			pair.put("DcID", DCID);

			String jsonstr = sh.makeServiceCall(URL, "POST", pair);
			// The response is parsed only when Constants.getReponse accepts it; otherwise
			// arraytemp stays null and the fetch counts as failed.
			if (Constants.getReponse(jsonstr)) {
				try {
					JSONObject jobject = new JSONObject(jsonstr);
					JSONArray jarray = jobject.getJSONArray("TimeslotsbyDate");
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jchildobject = jarray.getJSONObject(i);
						fetched.add(new timeslotmodel(
								jchildobject.getString("TSID"),
								jchildobject.getString("timeslot")));
					}
					arraytemp = fetched;

				} catch (JSONException e) {

				}

			}
			return arraytemp;
		}

		@Override
		protected void onPostExecute(ArrayList<timeslotmodel> result) {

			// arraytimes is replaced even with null, so after a failed fetch the slot dialog stays
			// closed until a later date succeeds.
			arraytimes = result;
			timeslot = "";
			// Three outcomes follow: null shows a retry toast, a non-empty list enables the slot
			// field, and an empty list disables it with a toast; each branch dismisses the
			// progress dialog.
			if (result == null) {
				if (pd.isShowing())
					pd.dismiss();
				Toast.makeText(
						MM_Medimarg_MyTests_ChangeAppointment.this,
						"Problem with getting time slot please try again..",
						Toast.LENGTH_SHORT).show();
			} else if (result != null && result.size() > 0) {
				if (pd.isShowing())
					pd.dismiss();
				sp_selecttimeslot.setEnabled(true);
				sp_selecttimeslot.setText("Select Time slot");
				timeslot = "";

			} else if (result.size() <= 0) {
				if (pd.isShowing())
					pd.dismiss();
				sp_selecttimeslot.setEnabled(false);
				Toast.makeText(MM_Medimarg_MyTests_ChangeAppointment.this,
						"No timeslots available for this date",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * The dialog cannot be dismissed by tapping outside it; Ok sets tv back to the prompt text and
	 * clears both the date and the slot, so the user must start the picking again.
	 */
	public void showDialog(String msg, String title, final TextView tv) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setCancelable(false);
		adb.setTitle(title);
		adb.setMessage(msg);
		adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				tv.setText("Select Test Date");
				DCCalcender = "";
				timeslot = "";

			}
		});
		adb.show();
	}

	/**
	 * Shows a plain message with an Ok button; state is left as it was.
	 */
	public void showDialogDate(String msg, String title) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setCancelable(false);
		adb.setTitle(title);
		adb.setMessage(msg);
		adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		adb.show();
	}

	/**
	 * Asks for confirmation, then Ok runs the normal back navigation and Cancel only closes the
	 * dialog.
	 */
	public void showBackDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setCancelable(false);
		adb.setTitle("cancel!");
		adb.setMessage("Do you want to exit ?");
		adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBackPressed();
			}
		});
		adb.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		adb.show();
	}

	private class submitAppointmentChanges extends
			AsyncTask<Void, Void, String> {

		private final String URL = Constants.siteAddress
				+ "ws_mytest.asmx/UpdateAppointmentChangesforTransactionTestDetails";

		ProgressDialog pd = new ProgressDialog(
				MM_Medimarg_MyTests_ChangeAppointment.this);

		@Override
		protected String doInBackground(Void... params) {
			ServiceHandler sh = new ServiceHandler();
			HashMap<String, String> pair = new HashMap<String, String>();

			// The patient and token IDs come from LoginPreferences, not from the intent; the slot
			// sent is the server ID chosen in the dialog.
			pair.put("TransactionDetailID", tdid);
			pair.put("patientSelectTestDate", DCCalcender);
			pair.put("timeslotid", timeslot);
			pair.put("PatientID",
					LoginPreferences
							.getPatientid(MM_Medimarg_MyTests_ChangeAppointment.this));

			pair.put("TokenID",
					LoginPreferences
							.getTokenId(MM_Medimarg_MyTests_ChangeAppointment.this));

			String jsonstr = sh.makeServiceCall(URL, "POST", pair);
			String status = "";
			// status stays "" when the response is rejected or cannot be parsed; only the first
			// element's Status is read, and an empty array throws and also leaves "".
			if (Constants.getReponse(jsonstr)) {
				try {
					JSONObject jobject = new JSONObject(jsonstr);
					JSONArray jarray = jobject
							.getJSONArray("UpdateAppointmentChangesforTransactionTestDetails");
					JSONObject jchild = jarray.getJSONObject(0);
					status = jchild.getString("Status");

				} catch (JSONException e) {

				}
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			// A status equal to "success" in any letter case confirms and then returns to the main
			// activity; any other accepted status is shown as the toast text.
			if (Constants.getReponse(result)) {
				if (result.equalsIgnoreCase("success")) {
					new AlertDialog.Builder(
							MM_Medimarg_MyTests_ChangeAppointment.this)
							.setMessage("Updated Successfully")
							.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent(
													MM_Medimarg_MyTests_ChangeAppointment.this,
													Medimarg_MainActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
										}
									}).show();

				} else {
					Constants.hideSoftKeyboard(
							MM_Medimarg_MyTests_ChangeAppointment.this,
							tv_submit);
					Toast.makeText(
							MM_Medimarg_MyTests_ChangeAppointment.this,
							result,
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
