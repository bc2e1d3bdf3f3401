/*
 * Books a set of services chosen on an earlier screen for the logged-in user or for another
 * patient. onCreate reads login data from shared preferences, then init binds the form and
 * rebuilds the service list and price totals from the stored booking data. The user picks a date
 * in a picker and a time slot from a list fetched in showTimeSlot, chooses a payment mode, and
 * submits. submitTest then posts the collected fields and either opens the payment screen or shows
 * the server's message. The activity fields are the shared state: they are filled by init, the
 * dialogs and the form, and read by the background tasks.
 */
package com.mm.mapmylabnew;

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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

import com.mm.mapmylabnew.dbhelper.DBHelper;
import com.mm.mapmylabnew.handlers.ConnectionToHttpurlConnection;
import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.GlobalActivityResultCodes;
import com.mm.mapmylabnew.utils.SnackbarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
this activity collects patient details, date and time slot to book the selected services
 */
public class MM_Booktestfrom_Services extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    TextView iv_selectedtest;
    TextView sp_selectdate;
    TextView sp_selecttimeslot;
    TextView tv_back_to_tests;
    TextView tv_submit;

    EditText et_yourname;
    EditText et_age;
    EditText et_contactnumber;


    /**
     * Fields for another patient, shown only while the box is unchecked; on submit they replace
     * the fields above as the data source.
     */
    EditText et_otherusername;
    EditText et_otherage;
    EditText et_othercontactnumber;

    Spinner sp_gender;
    Spinner sp_othergender;

    CheckBox cb_iampatient;

    private LinearLayout ll_yourinformation;
    private LinearLayout ll_patientinformation;
    LinearLayout parentview;

    RadioGroup rg_choose;
    RadioButton rb_payonline;
    RadioButton rb_payathome;
    TextView tv_note;


    /**
     * Backs both gender spinners through one adapter; the chosen string is sent as the Gender
     * value.
     */
    private String[] gender = {"Male", "Female"};

    /**
     * Appointment date as dd-MM-yyyy, for example "05-03-" followed by the year; it stays empty
     * until a date on or after today is picked, and submit and the time slot tap check for that.
     */
    private String DCCalcender = "";
    /**
     * Display name of the chosen time slot; it stays empty until a row in the slot dialog is
     * tapped, and submit refuses while empty.
     */
    private String timeslot = "";

    /**
     * Time slots loaded from the server and reused on later taps; the slot dialog's adapter and
     * item clicks read this same list.
     */
    private ArrayList<timeslotmodel> arraytimes;
    /**
     * Both are created in onCreate, and set(year, month, day) changes only their date fields, so
     * both keep the same time of day and only the date decides the before() check.
     */
    private Calendar selectdate;
    private Calendar today;


    private Toolbar toolbar1;
    private SharedPreferences pref;
    private DBHelper mdbhelper;

    private SharedPreferences prefbookdetails;

    //Data to submit
    private String PatientUsername;
    /**
     * Starts as the first name from the login preferences, which prefills the name box; on submit
     * it is overwritten with the text from whichever form is showing.
     */
    private String patientname;
    private String PatientID;
    private String DCID;

    private String patientage;
    private String patientgender;
    private String patientmobile;
    private String TestId;

    String discount;
    String price;
    StringBuilder mStringBuilder;

    /**
     * TotalAmount sums price minus discount for each service, and TotalDiscount sums the
     * discounts; both are filled once in init.
     */
    private float TotalAmount = 0;
    private float TotalDiscount = 0;
    private float Netprice = 0;

    /**
     * Held in a field so the OK and Cancel listeners built before create() can dismiss the dialog
     * that create() returns later.
     */
    private AlertDialog alert = null;

    private ArrayList<SelectedTestModel> selectedtestdetails;

    /**
     * Service ids joined with "-", sent as ServiceTestID.
     */
    String serviceid = "";
    String ServiceName = "";
    /**
     * Scratch values for the row being parsed in init; after the loop they hold the last service's
     * values.
     */
    double mprice = 0;
    double mdiscount = 0;


    double Totaltestamount = 0;


    /**
     * Copies user name, first name and patient id from the "logindetails" preferences, with "" for
     * any missing key; PatientID is sent with the booking.
     */
    public void getPrefData() {
        pref = getSharedPreferences("logindetails", MODE_PRIVATE);
        PatientUsername = pref.getString(Constants.UNAME, "");
        patientname = pref.getString(Constants.FNAME, "");
        PatientID = pref.getString(Constants.PATIENTID, "");
    }


    /**
     * Binds every view and wires listeners to this activity, prefills the name, then rebuilds the
     * service list and totals from the BOOKSERVICES preferences; selectedtestdetails must already
     * exist.
     */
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
        et_othercontactnumber = (EditText) findViewById(R.id.et_othercontactnumber);


        sp_gender = (Spinner) findViewById(R.id.sp_gender);
        sp_othergender = (Spinner) findViewById(R.id.sp_othergender);


        cb_iampatient = (CheckBox) findViewById(R.id.cb_iampatient);

        ll_yourinformation = (LinearLayout) findViewById(R.id.ll_yourinformation);
        ll_patientinformation = (LinearLayout) findViewById(R.id.ll_patientinformation);

        rg_choose = (RadioGroup) findViewById(R.id.rg_choose);
        rb_payonline = (RadioButton) findViewById(R.id.rb_payonline);
        rb_payathome = (RadioButton) findViewById(R.id.rb_payathome);
        tv_note = (TextView) findViewById(R.id.tv_note);
        parentview = (LinearLayout) findViewById(R.id.parentview);

        cb_iampatient.setOnCheckedChangeListener(this);
        // The listener is attached first, so setting the box to checked goes through
        // onCheckedChanged. When the box is already checked, no change event fires, and the
        // ll_patientinformation.setVisibility(View.GONE) below hides the other-patient form.
        cb_iampatient.setChecked(true);

        tv_back_to_tests.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        sp_selectdate.setOnClickListener(this);
        sp_selecttimeslot.setOnClickListener(this);

        iv_selectedtest.setOnClickListener(this);


        arraytimes = new ArrayList<>();

        // patientname was read in getPrefData, so that must run before init.
        et_yourname.setText(patientname);

        ll_patientinformation.setVisibility(View.GONE);

        try {
            // The "data" entry holds a JSON array of objects whose "text" value packs one service
            // as comma-separated fields.
            SharedPreferences prefs = getSharedPreferences(GlobalActivityResultCodes.BOOKSERVICES, MODE_PRIVATE);
            String json = prefs.getString("data", "");
            JSONArray mjsonarra = new JSONArray(json);
            for (int i = 0; i < mjsonarra.length(); i++) {
                JSONObject jchildobject = mjsonarra.getJSONObject(i);
                // The split keeps the fields in the order id, price, discount, name, so the
                // indexes below depend on that order.
                String data[] = jchildobject.getString("text").split(",");


                /**
                 * id:data[0],Price:data[1],Discount:data[2],Service name:data[3]
                 */
                if (i + 1 != mjsonarra.length()) {
                    // A dash goes after every id except the last, so ids 12, 15 and 20 give
                    // "12-15-20".
                    serviceid = serviceid + data[0] + "-";
                } else {
                    serviceid = serviceid + data[0];
                }

                mprice = Double.parseDouble(data[1]);
                mdiscount = Double.parseDouble(data[2]);
                ServiceName = String.valueOf(data[3]);

                // For price 500 and discount 50 the net is 450; adding a second service at 300
                // with no discount gives TotalAmount 750 and TotalDiscount 50.
                Totaltestamount = mprice - mdiscount;
                TotalAmount = (float) (TotalAmount + Totaltestamount);
                TotalDiscount = (float) (TotalDiscount + mdiscount);


                SelectedTestModel obj = new SelectedTestModel();
                obj.setServiceName(ServiceName);
                obj.setPrice(String.valueOf(mprice));
                obj.setDiscount(String.valueOf(mdiscount));
                obj.setNetprice(String.valueOf(Totaltestamount));
                // The list is created in onCreate before init runs, which is why that order is
                // needed.
                selectedtestdetails.add(obj);


            }
        } catch (JSONException e) {
            // If the stored text is not a valid JSON array, the loop does not run and the list
            // stays empty with zero totals; a parse error partway through keeps the rows already
            // added.
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // keep the keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_booktest_fromservice);

        mdbhelper = new DBHelper(this);

        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //will show up arrow
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Login data must be read and the service list created before init, which uses both.
        getPrefData();
        selectedtestdetails = new ArrayList<>();

        init();

        // Each picker tap overwrites the date fields of today, and selectdate holds the last date
        // picked.
        today = Calendar.getInstance();
        selectdate = Calendar.getInstance();

        // One adapter feeds both spinners, so both offer the same two values with Male first.
        ArrayAdapter<String> testforadapter = new ArrayAdapter<String>(this, R.layout.textviewspinner, gender);
        testforadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        sp_gender.setAdapter(testforadapter);
        sp_othergender.setAdapter(testforadapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returning true for every item marks every menu selection as handled here.
        return true;
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back action with a confirm dialog; the screen is left only when OK
        // is tapped.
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
                Intent intent = new Intent(MM_Booktestfrom_Services.this, Medimarg_MainActivity.class);
                // With CLEAR_TOP, if the main activity is already in the task, the activities
                // above it, this one included, are finished instead of a new copy being stacked.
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
        // The transparent window background lets only the inflated layout's own background show.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any exception thrown by show() is swallowed, so no dialog appears and the screen stays
        // as it is.
        try {
            alert.show();
        } catch (Exception e) {

        }


    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap before the tapped view is checked.
        Constants.hideSoftKeyboard(getApplicationContext(), v);
        if (v == sp_selectdate) {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
            // date picker dialog
            today.set(mYear, mMonth, mDay);

            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            selectdate.set(year, monthOfYear, dayOfMonth);
                            // Picking today's date passes because both calendars carry the same
                            // time of day; picking yesterday shows the message and leaves the old
                            // date in place.
                            if (selectdate.before(today)) {
                                SnackbarView.showSnackbar(parentview, "Please select valid date");
                            } else {
                                // monthOfYear counts from 0, so it gets +1, and day and month
                                // below 10 get a leading zero; day 5 with monthOfYear 2 gives
                                // "05-03-" and then the year.
                                sp_selectdate.setText(
                                        (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "-"
                                                + (monthOfYear + 1 < 10 ? "0" : "")
                                                + (monthOfYear + 1) + "-" + year);

                                DCCalcender = (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "-"
                                        + (monthOfYear + 1 < 10 ? "0" : "")
                                        + (monthOfYear + 1) + "-" + year;
                            }
                        }
                    }, mYear, mMonth, mDay);

            dpd.show();
        } else if (v == sp_selecttimeslot) {
            // Only a message is shown here; the slot fetch on the next line runs in either case.
            if (DCCalcender.isEmpty()) {
                SnackbarView.showSnackbar(sp_selecttimeslot, "Please select date");
            }
            // A new task object is needed for each tap, because an AsyncTask can run only once.
            new showTimeSlot().execute();

        } else if (v == tv_back_to_tests) {
            onBackPressed();
        } else if (v == iv_selectedtest) {
            // Builds a dialog that lists each selected service with its prices and the totals
            // worked out in init.
            final Dialog mdialog = new Dialog(MM_Booktestfrom_Services.this);
            mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mdialog.setContentView(R.layout.dialoglisselectedtest);
            mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ListView lv_list = (ListView) mdialog.findViewById(R.id.lv_list);
            TextView tv_showtitle = (TextView) mdialog.findViewById(R.id.tv_showtitle);
            TextView tv_cancel = (TextView) mdialog.findViewById(R.id.tv_cancel);
            TextView tv_showtotal = (TextView) mdialog.findViewById(R.id.tv_showtotal);
            TextView tv_showdiscount = (TextView) mdialog.findViewById(R.id.tv_showdiscount);


            // TotalAmount already has the discounts taken off, because init summed net prices into
            // it.
            tv_showtotal.setText(Html.fromHtml("<b>Total Amount:" + TotalAmount));
            tv_showdiscount.setText(Html.fromHtml("<b>Total Discount:" + TotalDiscount));


            tv_showtitle.setText("Test details");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdialog.dismiss();
                }
            });


            // The adapter uses the list built in init directly, so the dialog shows whatever rows
            // init parsed.
            SelectedServicesListAdapter arraytest = new SelectedServicesListAdapter(selectedtestdetails);
            lv_list.setAdapter(arraytest);
            try {
                mdialog.show();
            } catch (Exception e) {

            }

        } else if (v == tv_submit) {
            Constants.hideSoftKeyboard(this, tv_submit);
            // The checkbox picks which form supplies the patient's name, age, mobile and gender.
            if (cb_iampatient.isChecked()) {
                patientname = et_yourname.getText().toString().trim();
                patientage = et_age.getText().toString().trim();
                patientmobile = et_contactnumber.getText().toString().trim();
                patientgender = sp_gender.getSelectedItem().toString();
            } else {
                patientname = et_otherusername.getText().toString().trim();
                patientage = et_otherage.getText().toString().trim();
                patientmobile = et_othercontactnumber.getText().toString().trim();
                patientgender = sp_othergender.getSelectedItem().toString();
            }


            // Checks run in this order, and only the first failing one shows its message, so a
            // form missing both date and name reports only the date.
            if (DCCalcender.isEmpty()) {
                SnackbarView.showSnackbar(parentview, "Please select appointment date");
            } else if (timeslot.isEmpty()) {
                SnackbarView.showSnackbar(parentview, "Please select time");
            } else if (patientname.isEmpty()) {
                SnackbarView.showSnackbar(parentview, "Please enter patient name");
            } else if (patientage.isEmpty()) {
                SnackbarView.showSnackbar(parentview, "Please enter patient age");
            } else if (patientmobile.isEmpty()) {
                SnackbarView.showSnackbar(parentview, "Please enter patient contact number");
            } else if (getModeOfpayment() == -1) {
                SnackbarView.showSnackbar(parentview, "Please select mode of payment");
            } else {
                Netprice = TotalAmount - TotalDiscount;
                new submitTest().execute();
            }


        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the user's own form and hides the other-patient form; unchecked does the
        // reverse, so only one is visible at a time.
        CheckBox cb = (CheckBox) buttonView;
        if (cb.isChecked()) {
            ll_yourinformation.setVisibility(View.VISIBLE);
            ll_patientinformation.setVisibility(View.GONE);
        } else {
            ll_yourinformation.setVisibility(View.GONE);
            ll_patientinformation.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Pairs a slot id with its display name, as parsed from the server's time slot list.
     */
    public class timeslotmodel {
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
         * ArrayAdapter shows each item's toString(), so the slot dialog rows show the slot name.
         */
        @Override
        public String toString() {
            return this.timeslot;
        }
    }


    /**
     * Maps the payment choice to 1 for online and 2 for pay at home; the same code is checked on
     * submit and sent as Paymentmode.
     */
    public int getModeOfpayment() {
        int mode = -1;
        if (rb_payonline.isChecked()) {
            mode = 1;
        } else if (rb_payathome.isChecked()) {
            mode = 2;
        }
        return mode;
    }

    public class submitTest extends AsyncTask<Void, Void, String> {

        /**
         * Posts the booking and turns the server reply into either a payment URL or a message for
         * the user.
         */
        private final String murl = Constants.siteAddress + "ws_bookservices.asmx/BookServiceAppointmentforServiceTestID";
        ProgressDialog pd;

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> pair = new HashMap<>();
            pair.put("PatientID", PatientID);

            pair.put("Firstname", patientname);
            pair.put("Age", patientage);
            pair.put("Gender", patientgender);

            pair.put("mobile", patientmobile);
            pair.put("ServiceTestID", serviceid);
            pair.put("appointmentdate", DCCalcender);
            pair.put("TimeSlot", timeslot);
            // The Netprice value sent is TotalAmount, the sum of price minus discount per service.
            pair.put("Netprice", String.valueOf(TotalAmount));
            pair.put("Paymentmode", String.valueOf(getModeOfpayment()));



            String jsonstr = "";
            ConnectionToHttpurlConnection con = new ConnectionToHttpurlConnection();
            jsonstr = con.makeServiceConnection(murl, "POST", pair);
            // When the helper accepts the response, the Status value replaces the raw text;
            // otherwise, or if the JSON cannot be parsed, the raw response is returned unchanged.
            if (Constants.getReponse(jsonstr)) {
                try {

                    JSONObject mjsonobj = new JSONObject(jsonstr);
                    jsonstr = mjsonobj.getString("Status");
                } catch (JSONException e) {
                }
            }

            return jsonstr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(MM_Booktestfrom_Services.this);
            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd.isShowing()) {
                pd.dismiss();
            }

            //a URL result opens the payment page, anything else is shown as a message
            if (result.startsWith("http")) {
                Intent intent = new Intent(MM_Booktestfrom_Services.this, MM_Medimarg_Payment_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The URL from Status goes to the payment screen under the "carturl" extra.
                intent.putExtra("carturl", result);
                startActivity(intent);
            } else {
                SnackbarView.showSnackbar(parentview, result);
            }
        }
    }


    private class showTimeSlot extends AsyncTask<Void, Void, ArrayList<timeslotmodel>> {
        private final String URL = Constants.siteAddress + "ws_bookservices.asmx/GetserviceTimeslot";
        ProgressDialog pd;

        private Exception ep,ep1,ep2,ep3;

        /**
         * The progress dialog is built when the task is created; onClick creates the task on the
         * UI thread.
         */
        public showTimeSlot() {
            pd = new ProgressDialog(MM_Booktestfrom_Services.this);
        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("checking please wait...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<timeslotmodel> doInBackground(Void... voids) {
            ArrayList<timeslotmodel> arraytime = null;
            ServiceHandler sh = new ServiceHandler();
            // A list already loaded in an earlier run is reused, so only the first successful tap
            // sends a request.
            if (arraytimes != null && arraytimes.size() > 0) {
                arraytime = arraytimes;
            } else {
                // The request is a POST with no parameters, so the slot list depends on neither
                // the chosen date nor the services.
                String jsonstr = sh.makeServiceCall(URL, "POST", null);
                if (Constants.getReponse(jsonstr)) {
                    try {
                        JSONObject jextralevel = new JSONObject(jsonstr);
                        // The reply must hold a GetserviceTimeslot array whose rows carry
                        // TimeslotID and Timeslotname.
                        JSONArray jarray = jextralevel.getJSONArray("GetserviceTimeslot");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jchildobject = jarray.getJSONObject(i);
                            // When a row has a null or empty TimeslotID, the loop stops and
                            // returns null. Rows already added to arraytimes are cleared, so the
                            // next tap fetches the list again.
                            if (jchildobject.isNull("TimeslotID") || jchildobject.getString("TimeslotID").isEmpty()) {
                                arraytimes.clear();
                                return arraytime;
                            } else {
                                // Rows are added to the shared field directly, so the returned
                                // list and the dialog adapter are the same object.
                                arraytimes.add(new timeslotmodel(jchildobject.getString("TimeslotID"), jchildobject.getString("Timeslotname")));
                            }
                        }
                        // If the server array is empty, this returns an empty list, and
                        // onPostExecute takes the last branch.
                        arraytime = arraytimes;
                    } catch (JSONException e) {

                    }
                }
            }
            return arraytime;
        }

        @Override
        protected void onPostExecute(ArrayList<timeslotmodel> result) {
            // A null result means the response failed, a row had a bad id, or JSON parsing failed
            // before arraytime was assigned the list. In each of these cases the progress dialog is
            // closed and the same message as for an empty list is shown.
            if (result == null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available");
            } else if (result != null && result.size() > 0) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                final Dialog dialog = new Dialog(MM_Booktestfrom_Services.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_list);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                // The window animation style is set through the window attributes before show().
                dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

                TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
                tv.setText("Select Time Slot");
                tv.setTextColor(Color.WHITE);
                ListView lv = (ListView) dialog.findViewById(R.id.lv_list);
                ArrayAdapter<timeslotmodel> sadapter = null;
                // The adapter wraps arraytimes itself rather than a copy, so positions match the
                // list read in the click handler.
                sadapter = new ArrayAdapter<timeslotmodel>(MM_Booktestfrom_Services.this, android.R.layout.simple_list_item_1, arraytimes);


                lv.setAdapter(sadapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // The slot's display name is stored, not its id, and that name is what
                        // submit sends as TimeSlot.
                        timeslot = arraytimes.get(position).getTimeslot();
                        sp_selecttimeslot.setText(arraytimes.get(position).getTimeslot());
                    }
                });
                try {
                    dialog.show();
                } catch (Exception e) {

                }
            } else if (result.size() <= 0) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available");
            }

        }
    }


    /**
     * Feeds the selected-services dialog, one row per SelectedTestModel.
     */
    public class SelectedServicesListAdapter extends BaseAdapter {

        ArrayList<SelectedTestModel> arraydata;
        LayoutInflater inflater;

        public SelectedServicesListAdapter(ArrayList<SelectedTestModel> arraydata) {
            this.arraydata = arraydata;
        }

        @Override
        public int getCount() {
            return arraydata.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the model; the rows are built from arraydata
            // directly in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // A recycled row is reused, and a new one is inflated only when none is passed in.
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.simple_list_item2, null);
            }
            TextView tv_textdescription1 = (TextView) row.findViewById(R.id.tv_textdescription1);
            TextView tv_textdescription2 = (TextView) row.findViewById(R.id.tv_textdescription2);
            TextView tv_textdescription3 = (TextView) row.findViewById(R.id.tv_textdescription3);
            TextView tv_textdescription4 = (TextView) row.findViewById(R.id.tv_textdescription4);
            TextView view = (TextView) row.findViewById(R.id.tv_textdescription5);
            View v = row.findViewById(R.id.view);

            // Html.fromHtml returns a Spanned that + turns into plain text, so a price of 500
            // shows as "Price:500.0", because init stored it with String.valueOf(double).
            tv_textdescription1.setText(Html.fromHtml("Service name:") + arraydata.get(position).getServiceName());
            tv_textdescription2.setText(Html.fromHtml("Price:") + arraydata.get(position).getPrice());
            tv_textdescription3.setText(Html.fromHtml("Discount:") + arraydata.get(position).getDiscount());
            tv_textdescription4.setText(Html.fromHtml("Net Price:") + arraydata.get(position).getNetprice());

            return row;
        }
    }

    /**
     * Holds each service's values as text made in init from doubles, so the net price 450 is
     * stored as "450.0".
     */
    public class SelectedTestModel {
        String ServiceName;
        String Discount;
        String Price;
        String Netprice;


        public String getServiceName() {
            return ServiceName;
        }

        public void setServiceName(String serviceName) {
            ServiceName = serviceName;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String discount) {
            Discount = discount;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public String getNetprice() {
            return Netprice;
        }

        public void setNetprice(String netprice) {
            Netprice = netprice;
        }
    }


}
