/*
 * Collects the details needed to book a set of lab tests at one centre, posts the booking to a web
 * service, and then either opens a payment screen or shows the server's message. onCreate reads
 * login data and booking data from two SharedPreferences files, wires the views and totals price
 * and discount from a stored JSON array. Picking a valid date starts showTimeSlot, which refills
 * the shared arraytimes list that the time-slot dialog reads; picking a slot stores its id in
 * timeslot. Submitting checks the fields in a fixed order and starts submitTest, which sends every
 * collected field. A date must be chosen before a slot, and each newly picked date clears the
 * chosen slot.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.mm.mapmylabnew.model.UserSelectedTestModel;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.SnackbarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Booktestfrom_Tests extends AppCompatActivity implements OnCheckedChangeListener, OnClickListener {
    /**
     * pref reads the "logindetails" file; prefbookdetails reads the "bookdetails" file, whose keys
     * dcid, testid, pt and details drive the booking.
     */
    private SharedPreferences pref, prefbookdetails;
    private String PatientUsername;
    private String patientname;
    private String PatientID;
    private Toolbar toolbar1;
    private DBHelper mdbhelper;
    private String DCID, TestId;
    /**
     * Items for both gender spinners; the selected string is sent unchanged as patientgender.
     */
    private String[] gender = { "Male", "Female" };
    private String patientgender;
    /**
     * Chosen date as year-month-day with zero padding. It stays empty until a valid date is
     * picked, and onClick treats empty as "no date", blocking the slot picker and submit.
     */
    private String DCCalcender = "";
    /**
     * Holds the id of the chosen slot (getDCTSCalandarID), not its label; showTimeSlot resets it
     * to empty whenever a new date loads.
     */
    private String timeslot;
    private Calendar today;
    TextView tv_back_to_tests;
    TextView tv_submit;
    TextView iv_selectedtest;
    private Calendar selectdate;
    TextView sp_selectdate;
    TextView sp_selecttimeslot;
    /**
     * Slots for the current DCCalcender, filled by showTimeSlot; null until the first fetch, which
     * is why the slot click checks for null.
     */
    private ArrayList<timeslotmodel> arraytimes;
    EditText et_yourname;
    EditText et_age;
    EditText et_contactnumber;
    EditText et_otherusername;
    EditText et_otherage;
    EditText et_othercontactnumber;
    Spinner sp_gender;
    Spinner sp_othergender;
    CheckBox cb_iampatient;
    private LinearLayout ll_yourinformation;
    private LinearLayout ll_patientinformation;
    private String patientage;
    private String patientmobile;
    RadioGroup rg_choose;
    RadioButton rb_payonline;
    RadioButton rb_payatdc;
    /**
     * Display lines for the test-details dialog, one per test object in the stored JSON.
     */
    private ArrayList<String> selectedtestdetails;
    /**
     * TotalAmount and TotalDiscount are sums over all stored tests; Netprice is set at submit as
     * their difference, e.g. prices 500 and 300 with discounts 50 and 0 give 800, 50 and 750.
     */
    private float TotalAmount = 0;
    private float TotalDiscount = 0;
    private float Netprice = 0;
    TextView tv_note;
    LinearLayout parentview;
    /**
     * Kept as a field so the dialog's button listeners, created before builder.create assigns it,
     * can dismiss it.
     */
    private AlertDialog alert = null;

    /**
     * Missing keys yield empty strings. Must run before init, which copies patientname into the
     * name field.
     */
    public void getPrefData() {
        pref = getSharedPreferences("logindetails", MODE_PRIVATE);
        PatientUsername = pref.getString(Constants.UNAME, "");
        patientname = pref.getString(Constants.FNAME, "");
        PatientID = pref.getString(Constants.PATIENTID, "");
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
        et_othercontactnumber = (EditText) findViewById(R.id.et_othercontactnumber);
        sp_gender = (Spinner) findViewById(R.id.sp_gender);
        sp_othergender = (Spinner) findViewById(R.id.sp_othergender);
        cb_iampatient = (CheckBox) findViewById(R.id.cb_iampatient);
        ll_yourinformation = (LinearLayout) findViewById(R.id.ll_yourinformation);
        ll_patientinformation = (LinearLayout) findViewById(R.id.ll_patientinformation);
        rg_choose = (RadioGroup) findViewById(R.id.rg_choose);
        rb_payonline = (RadioButton) findViewById(R.id.rb_payonline);
        rb_payatdc = (RadioButton) findViewById(R.id.rb_payatdc);
        tv_note = (TextView) findViewById(R.id.tv_note);
        parentview = (LinearLayout) findViewById(R.id.parentview);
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

    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, so no field grabs it on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_booktest_fromtest);
        mdbhelper = new DBHelper(this);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // getPrefData must come before init because init fills the name field from patientname.
        getPrefData();
        init();
        today = Calendar.getInstance();
        selectdate = Calendar.getInstance();
        prefbookdetails = getSharedPreferences("bookdetails", MODE_PRIVATE);
        DCID = prefbookdetails.getString("dcid", "");
        TestId = prefbookdetails.getString("testid", "");
        // pt false means online payment is not offered: the online option is disabled,
        // pay-at-centre is checked and the note is shown. When pt is true nothing here checks a
        // radio button, so getModeOfpayment returns -1 until the user picks one, unless the layout
        // checks one.
        boolean isonlinepayment = prefbookdetails.getBoolean("pt", false);
        if (isonlinepayment == false) {
            tv_note.setVisibility(View.VISIBLE);
            rb_payonline.setEnabled(false);
            rb_payatdc.setChecked(true);
        } else {
            tv_note.setVisibility(View.GONE);
        }
        // setting gender to the spinner
        ArrayAdapter<String> testforadapter = new ArrayAdapter<String>(this, R.layout.textviewspinner, gender);
        // One adapter serves both spinners, so both always list the same two choices.
        testforadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        sp_gender.setAdapter(testforadapter);
        sp_othergender.setAdapter(testforadapter);
        // The list must exist before getDataFromJsonArray adds to it.
        selectedtestdetails = new ArrayList<String>();
        getDataFromJsonArray();
    }

    /**
     * Only data starting with "[" is parsed; anything else leaves the list empty and the totals at
     * zero. Each object needs TestName, Price and Discount, and Price and Discount are strings
     * parsed as floats. For example {"TestName":"X","Price":"200","Discount":"20"} adds the line
     * "X", blank line, "Price : 200", "Discount : 20" and adds 200 and 20 to the totals. A
     * JSONException ends the loop, but lines and totals from earlier objects stay.
     */
    public void getDataFromJsonArray() {
        String data = prefbookdetails.getString("details", "");
        boolean isJsonArray = data.startsWith("[");
        if (isJsonArray)
        {
            JSONArray jchildarray = null;
            try {
                jchildarray = new JSONArray(data);
                int numberOfItemsInResp = jchildarray.length();
                for (int j = 0; j < numberOfItemsInResp; j++) {
                    JSONObject jc = jchildarray.getJSONObject(j);
                    String details = jc.getString("TestName") + "\n\n Price : " + jc.getString("Price") + "\n Discount : "
                            + jc.getString("Discount");
                    selectedtestdetails.add(details);
                    TotalAmount += Float.parseFloat(jc.getString("Price"));
                    TotalDiscount += Float.parseFloat(jc.getString("Discount"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Home goes through onBackPressed so the exit confirmation appears; true is returned for every
     * item, marking it handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Replaces the default back behaviour without calling super, so back never closes this screen
     * directly; it only shows the confirmation.
     */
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
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
                Intent intent = new Intent(MM_Booktestfrom_Tests.this, Medimarg_MainActivity.class);
                // With CLEAR_TOP, if the main activity is already in the task, the activities
                // above it, this one included, are finished instead of stacking a new copy.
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
        // The transparent window lets the custom layout's own background shape show.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any exception from show is caught and ignored, in which case the back press has no
        // visible effect.
        try {
            alert.show();
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches by comparing the clicked view with the stored fields; the keyboard is hidden
     * first for every click.
     */
    public void onClick(View v) {
        Constants.hideSoftKeyboard(getApplicationContext(), v);
        if (v == sp_selectdate) {
            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            // set changes only year, month and day, so today keeps the time of day from onCreate.
            // selectdate was created just after it, so picking the current day is not before today
            // and is accepted, while any earlier day is rejected.
            today.set(mYear, mMonth, mDay);
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    selectdate.set(year, monthOfYear, dayOfMonth);
                    // A rejected date keeps the previous DCCalcender, slot list and chosen slot.
                    if (selectdate.before(today)) {
                        SnackbarView.showSnackbar(parentview, "Please select valid date");
                        return;
                    } else {
                        // Shows day-month-year with zero padding, while DCCalcender stores
                        // year-month-day for the server. monthOfYear is zero-based, hence the +1:
                        // day 5 in month index 2 shows "05-03-" then the year.
                        sp_selectdate.setText(new StringBuilder().append(dayOfMonth < 10 ? "0" : "").append(dayOfMonth).append("-")
                                .append((monthOfYear + 1) < 10 ? "0" : "").append(monthOfYear + 1).append("-").append(year));
                        DCCalcender = new StringBuilder().append(year).append("-").append((monthOfYear + 1) < 10 ? "0" : "")
                                .append(monthOfYear + 1).append("-").append(dayOfMonth < 10 ? "0" : "").append(dayOfMonth).toString();
                        // Each accepted date starts a new slot fetch, which also clears any chosen
                        // slot.
                        new showTimeSlot().execute();
                    }
                }
            }, mYear, mMonth, mDay);
            dpd.show();
        } else if (v == sp_selecttimeslot) {
            if (DCCalcender.isEmpty()) {
                SnackbarView.showSnackbar(sp_selecttimeslot, "Please select date");
                return;
            } else {
                // arraytimes is null before any fetch and empty when the fetch found nothing; both
                // cases end in the "not available" message.
                if (arraytimes != null && arraytimes.size() > 0) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_list);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    TextView tv = (TextView) dialog.findViewById(R.id.dialogTitle);
                    tv.setText("Select Time Slot");
                    tv.setTextColor(Color.WHITE);
                    ListView lv = (ListView) dialog.findViewById(R.id.lv_list);
                    ArrayAdapter<timeslotmodel> sadapter = new ArrayAdapter<timeslotmodel>(this, android.R.layout.simple_list_item_1, arraytimes);
                    lv.setAdapter(sadapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            dialog.dismiss();
                            // The slot id is kept for submit while the label is shown to the user.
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
            onBackPressed();
        } else if (v == iv_selectedtest) {
            // Shows the per-test lines built in getDataFromJsonArray, with a single button that
            // closes the dialog.
            final Dialog mdialog = new Dialog(this);
            mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mdialog.setContentView(R.layout.dialoglistviewwithoktwo);
            mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView lv_list = (ListView) mdialog.findViewById(R.id.lv_list);
            TextView tv_showtitle = (TextView) mdialog.findViewById(R.id.tv_showtitle);
            TextView tv_cancel = (TextView) mdialog.findViewById(R.id.tv_cancel);
            tv_showtitle.setText("Test details");
            tv_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mdialog.dismiss();
                }
            });
            ArrayAdapter<String> arraytest = new ArrayAdapter<String>(this, R.layout.simple_list_item_maps, selectedtestdetails);
            lv_list.setAdapter(arraytest);
            try {
                mdialog.show();
            } catch (Exception e) {

            }
        } else if (v == tv_submit) {
            Constants.hideSoftKeyboard(this, tv_submit);
            // Reads from whichever section the checkbox shows: the user's own fields when checked,
            // the other-patient fields otherwise.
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
            // Checks run in order (date, slot, name, age, contact number, payment) and only the
            // first failure is reported; nothing is sent until all pass.
            if (DCCalcender.isEmpty()) {
                SnackbarView.showSnackbar(parentview, "Please select appointment date");
            } else if (timeslot == null || timeslot.isEmpty()) {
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
                // Netprice is computed only here, right before sending, so it is zero until a
                // submit passes all checks.
                Netprice = TotalAmount - TotalDiscount;
                new submitTest().execute();
            }
        }
    }

    /**
     * Checked shows the user's own information and hides the other-patient section; unchecked does
     * the reverse.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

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
     * Sets the light background when status is true and the dark one otherwise, using
     * setBackground from API 16 and setBackgroundDrawable below; the version check is why the
     * NewApi lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    private void ChangeBackgroundColor(EditText et, boolean status) {
        if (status) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                et.setBackground(getResources().getDrawable(R.drawable.edittextbackgroundtwo));
            } else {
                et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextbackgroundtwo));
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                et.setBackground(getResources().getDrawable(R.drawable.edittextbackgroundtwodark));
            } else {
                et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittextbackgroundtwodark));
            }
        }
    }

    /**
     * Posts the booking and returns either the response's Status field or, when that can't be
     * taken, the raw response string.
     */
    public class submitTest extends AsyncTask<Void, Void, String> {
        private final String murl = Constants.siteAddress + "ws_booktest.asmx/Bookfortest";
        ProgressDialog pd;

        protected String doInBackground(Void... params) {
            String jsonstr = null;
            HashMap<String, String> pair = new HashMap<String, String>();
            // Map keys are the parameter names the service receives, all values as strings.
            pair.put("DCCalcender", DCCalcender);
            pair.put("timeslot", timeslot);
            pair.put("DCID", DCID);
            pair.put("PatientID", PatientID);
            pair.put("patientname", patientname);
            pair.put("patientage", patientage);
            pair.put("patientgender", patientgender);
            pair.put("patientmobile", patientmobile);
            pair.put("TestId", TestId);
            pair.put("TotalAmount", String.valueOf(TotalAmount));
            pair.put("TotalDiscount", String.valueOf(TotalDiscount));
            pair.put("Netprice", String.valueOf(Netprice));
            // PaymentType is 1 for online and 2 for pay at centre; submit validation means -1 is
            // never sent.
            pair.put("PaymentType", String.valueOf(getModeOfpayment()));
            ConnectionToHttpurlConnection con = new ConnectionToHttpurlConnection();
            jsonstr = con.makeServiceConnection(murl, "POST", pair);
            // When getReponse accepts the response, it is replaced by its Status field; if that
            // parse fails, the raw response string is returned unchanged.
            boolean reponse = Constants.getReponse(jsonstr);
            if (reponse) {
                JSONObject jobject;
                try {
                    jobject = new JSONObject(jsonstr);
                    jsonstr = jobject.getString("Status");
                } catch (JSONException e) {

                }
            }
            return jsonstr;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MM_Booktestfrom_Tests.this);
            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // A result starting with "http" is taken as a payment address and passed as "carturl"
            // to the payment activity; any other string is shown to the user as a message.
            if (result.startsWith("http")) {
                Intent intent = new Intent(MM_Booktestfrom_Tests.this, MM_Medimarg_Payment_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("carturl", result);
                startActivity(intent);
            } else {
                SnackbarView.showSnackbar(parentview, result);
            }

        }
    }

    /**
     * Shows each item's toString as HTML in a simple one-line row, inflating a row only when no
     * recycled view is given.
     */
    private class arrayadapter extends ArrayAdapter<UserSelectedTestModel> {
        private Context _context;
        private List<UserSelectedTestModel> objects;

        public arrayadapter(Context context, int resource, List<UserSelectedTestModel> objects) {
            super(context, resource, objects);
            _context = context;
            this.objects = objects;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(android.R.layout.simple_list_item_1, parent, false);

            }
            TextView tv = (TextView) v.findViewById(android.R.id.text1);
            String text = objects.get(position).toString();
            tv.setText(Html.fromHtml(text));
            return v;
        }
    }

    /**
     * Maps the payment radio buttons to the codes sent as PaymentType: online first, then pay at
     * centre, else -1.
     */
    public int getModeOfpayment() {
        if (rb_payonline.isChecked()) {
            return 1;
        } else if (rb_payatdc.isChecked()) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Fetches the slots for the chosen date and centre (DCCalcender and DCID) and stores them in
     * arraytimes for the slot dialog.
     */
    private class showTimeSlot extends AsyncTask<Void, Void, ArrayList<timeslotmodel>> {
        private final String URL = Constants.siteAddress + "ws_addtocart.asmx/TimeslotsbyDate";
        /**
         * Created when the task object is built, which happens in onDateSet on the UI thread.
         */
        ProgressDialog pd = new ProgressDialog(MM_Booktestfrom_Tests.this);
        private Exception ep, ep1, ep2, ep3;

        protected void onPreExecute() {
            pd.setMessage("checking please wait...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        protected ArrayList<timeslotmodel> doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();
            // A fresh list replaces the old one at the start, so slots from an earlier date are
            // never offered for a new date.
            arraytimes = new ArrayList<timeslotmodel>();
            HashMap<String, String> pair = new HashMap<String, String>();
            pair.put("SelectedDate", DCCalcender);
            pair.put("DcID", DCID);
            String jsonstr = sh.makeServiceCall(URL, "POST", pair);

            boolean reponse = Constants.getReponse(jsonstr);
            try {
                if (reponse) {
                    JSONObject jobject = new JSONObject(jsonstr);
                    JSONArray jarray = jobject.getJSONArray("TimeslotsbyDate");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jchildobject = jarray.getJSONObject(i);
                        // One missing or empty TSID clears the whole list and returns null, so the
                        // date counts as having no slots even if earlier entries were valid.
                        if (jchildobject.isNull("TSID") || jchildobject.getString("TSID").isEmpty()) {
                            arraytimes.clear();
                            return null;
                        } else {
                            arraytimes.add(new timeslotmodel(jchildobject.getString("TSID"), jchildobject.getString("timeslot")));
                        }
                    }
                    return arraytimes;
                } else {
                    // An unaccepted response also returns null, leaving arraytimes empty so the
                    // slot click reports no slots.
                    return null;
                }
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Every outcome clears the chosen slot and resets the label, so a slot from an earlier
         * date can't be submitted. Null and empty results show "not available", and a non-empty
         * list only dismisses the progress dialog.
         */
        protected void onPostExecute(ArrayList<timeslotmodel> result) {
            timeslot = "";
            sp_selecttimeslot.setText("Select Time slot");
            if (result == null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available");
            } else if (result != null && result.size() > 0) {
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

    /**
     * Pairs a slot id with its label; toString returns the label, which is what the slot dialog's
     * ArrayAdapter displays.
     */
    public class timeslotmodel {
        private String DCTSCalandarID;
        private String timeslot;

        public timeslotmodel(String dCTSCalandarID, String timeslot) {
            this.DCTSCalandarID = dCTSCalandarID;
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

        public String toString() {
            return timeslot;
        }
    }
}
