/*
 * Books a doctor appointment in three server round trips: fetch the doctor's open dates, fetch the
 * time slots for a picked date, then post the booking. Each request goes through an
 * OkHttpConnectionClassTwo built with request code 1, 2 or 3. The single onResponse callback
 * branches on that code, parses the JSON body and moves UI work onto the main thread with
 * runOnUiThread. Picking a date in its dialog stores both date strings and starts the slot fetch,
 * and picking a slot stores the slot id and times. Submit checks those fields and the patient
 * details before sending. The doctor id and price come from the DOCTORAPPOINTEMENT preferences
 * file, and the patient id and name from the login preferences.
 */
package com.mm.mapmylabnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the checkbox listener, as the click listener for every clickable view bound in init,
 * and as the network callback target through okConnection and InternetInterface, whose refresh,
 * onFailure and onResponse methods are implemented below.
 */
public class MM_Booktestfrom_Doctors extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener,okConnection,InternetInterface {
    private DBHelper mdbhelper;
    private SharedPreferences pref;
    private String PatientUsername;
    SnackbarSingleton mSnackbarSingleton;
    TextView iv_selectedtest;
    TextView sp_selectdate;
    TextView sp_selecttimeslot;
    TextView tv_back_to_tests;
    TextView tv_submit;
    EditText et_yourname;
    EditText et_age;
    EditText et_contactnumber;
    EditText et_otherusername;
    EditText et_otherage;
    EditText et_othercontactnumber;
    /**
     * Both gender spinners share one adapter over this array, so getSelectedItem on submit yields
     * the text "Male" or "Female".
     */
    private String[] gender = {"Male", "Female"};
    Spinner sp_gender;
    Spinner sp_othergender;
    private String TestId;
    private ArrayList<DateModel> arrayDates;
    private ArrayList<timeslotmodel> arraytimes;
    CheckBox cb_iampatient;
    private LinearLayout ll_yourinformation;
    private LinearLayout ll_patientinformation;
    private Calendar today;
    private Calendar selectdate;
    private String DCCalcender="";
    /**
     * Display form (DCTSFormat) of the picked date. While empty it means no date has been picked,
     * which blocks both the time-slot tap and submit.
     */
    private String SelectedDate="";
    /**
     * Label of the picked slot. While empty it means no slot has been picked, which blocks submit;
     * picking a new date resets it to empty.
     */
    private String timeslot="";
    /**
     * CalendarDate of the picked date, the value sent to the server both for the slot query and as
     * DCCalcender when booking.
     */
    private String SendingDate="";
    private String starttime;
    private String endtime;
    /**
     * TimeSlotMappID of the picked slot, sent as TimeSlotMappID when booking, and cleared together
     * with timeslot whenever a new date is picked.
     */
    private String timeslotsend="";
    private float TotalAmount=0;
    private float TotalDiscount=0;

    private SharedPreferences prefbookdetails;

    private String PatientID,DCID,patientname,patientage,patientmobile,patientgender;
    private ArrayList<String> selectedtestdetails;
    RadioButton rb_payonline;
    RadioButton rb_payathome;
    RadioGroup rg_choose;
    TextView tv_note;
    private Toolbar toolbar1;
    private AlertDialog alert=null;
    LinearLayout parentview;


    OkHttpConnectionClassTwo okHttpConnectionClassTwo;
    ArrayList<DateModel> arrayDoctorCalendarList;
    /**
     * Filled only by the request-code-2 response; whether it is non-empty decides if tapping the
     * time-slot view fetches slots again.
     */
    ArrayList<timeslotmodel> arrayDoctorTimeSlotList;
    /**
     * DoctorClinicMappingID sent with all three requests. It is read in init and is an empty
     * string when the preference is absent.
     */
    String doctorid;
    /**
     * Price text sent unchanged as both TotalAmount and Netprice when booking.
     */
    String price;
    String discount;



    /**
     * Reads the login preferences, with a missing key becoming an empty string. It must run before
     * init, because init copies patientname into the name field.
     */
    public void getPrefData() {
        pref = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
        PatientUsername = pref.getString(Constants.UNAME, "");
        patientname = pref.getString(Constants.FNAME, "");
        PatientID= pref.getString(Constants.PATIENTID, "");
    }

    public void init() {
        iv_selectedtest = (TextView)findViewById(R.id.iv_selectedtest);
        sp_selectdate = (TextView)findViewById(R.id.sp_selectdate);
        sp_selecttimeslot = (TextView)findViewById(R.id.sp_selecttimeslot);
        tv_back_to_tests = (TextView) findViewById(R.id.tv_back_to_tests);
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        et_yourname = (EditText)findViewById(R.id.et_yourname);
        et_age = (EditText)findViewById(R.id.et_age);
        et_contactnumber = (EditText)findViewById(R.id.et_contactnumber);
        et_otherusername = (EditText)findViewById(R.id.et_otherusername);
        et_otherage = (EditText)findViewById(R.id.et_otherage);
        et_othercontactnumber= (EditText)findViewById(R.id.et_othercontactnumber);
        sp_gender  = (Spinner)findViewById(R.id.sp_gender);
        sp_othergender  = (Spinner)findViewById(R.id.sp_othergender);
        cb_iampatient = (CheckBox)findViewById(R.id.cb_iampatient);
        ll_yourinformation = (LinearLayout)findViewById(R.id.ll_yourinformation);
        ll_patientinformation = (LinearLayout)findViewById(R.id.ll_patientinformation);
        rg_choose = (RadioGroup)findViewById(R.id.rg_choose);
        rb_payonline = (RadioButton)findViewById(R.id.rb_payonline);
        rb_payathome = (RadioButton)findViewById(R.id.rb_payathome);
        tv_note = (TextView)findViewById(R.id.tv_note);
        parentview = (LinearLayout)findViewById(R.id.parentview);




        cb_iampatient.setOnCheckedChangeListener(this);
        cb_iampatient.setChecked(true);
        tv_back_to_tests.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        sp_selectdate.setOnClickListener(this);
        sp_selecttimeslot.setOnClickListener(this);
        iv_selectedtest.setOnClickListener(this);
        arraytimes =new ArrayList<>();
        et_yourname.setText(patientname);
        // The other-patient panel is hidden here directly as well, because setChecked(true) calls
        // onCheckedChanged only when the state actually changes.
        ll_patientinformation.setVisibility(View.GONE);

        // The doctor id and the price are read from the same preferences file. The doctor id uses
        // the file name itself as its key, while the price uses "Price".
        SharedPreferences docappointment=getSharedPreferences(GlobalActivityResultCodes.DOCTORAPPOINTEMENT, Context.MODE_PRIVATE);
        doctorid = docappointment.getString(GlobalActivityResultCodes.DOCTORAPPOINTEMENT,"");

        SharedPreferences Price =getSharedPreferences(GlobalActivityResultCodes.DOCTORAPPOINTEMENT, Context.MODE_PRIVATE);
        price= Price.getString("Price","");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the keyboard does not pop up when the
        // form first shows, even though it holds text fields.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_booktest_fromdoctor);
        mdbhelper = new DBHelper(this);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mSnackbarSingleton = SnackbarSingleton.getInstance();
        mSnackbarSingleton.init(this);
        getPrefData();
        init();

        today = Calendar.getInstance();
        selectdate = Calendar.getInstance();

        ArrayAdapter<String> testforadapter = new ArrayAdapter<String>(this,
                R.layout.textviewspinner, gender);
        testforadapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        sp_gender.setAdapter(testforadapter);
        sp_othergender .setAdapter(testforadapter);

        // These lists are created once here and stay the same objects for the activity's life.
        // Responses clear and refill them rather than replacing them.
        this.selectedtestdetails = new ArrayList<>();
        arrayDoctorCalendarList = new ArrayList<>();
        arrayDoctorTimeSlotList=new ArrayList<>();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same exit confirmation as the back key. Returning
        // true reports every menu item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted without calling super.onBackPressed, so this method never finishes
        // the activity itself. Only the OK button leaves, by starting Medimarg_MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mview =getLayoutInflater().inflate(R.layout.alertdialogwith_okandcancel,null);
        builder.setView(mview);
        final TextView tv_title = (TextView)mview.findViewById(R.id.tv_title);
        final TextView tv_textdescription = (TextView)mview.findViewById(R.id.tv_textdescription);
        final TextView tv_ok = (TextView)mview.findViewById(R.id.tv_ok);
        final TextView tv_cancel = (TextView)mview.findViewById(R.id.tv_cancel);
        tv_title.setText("Exit");
        tv_textdescription.setText("Do you want to cancel the booking ?");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();
                Intent intent = new Intent(MM_Booktestfrom_Doctors.this,Medimarg_MainActivity.class);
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
        // alert is assigned before show, so both button listeners, which run later, dismiss the
        // dialog created here. An exception from show is swallowed, and the screen then stays as
        // it was.
        alert=builder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            alert.show();
        }catch (Exception e)
        {

        }

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in init, and the keyboard is
        // hidden before any branch runs.
        Constants.hideSoftKeyboard(getApplicationContext(),v);
        if (v==sp_selectdate)
        {
            // Every tap on the date view fetches the dates again (request 1). The date dialog
            // opens later, from the response.
            getCalendarData();
        }
        else if (v==sp_selecttimeslot)
        {
            Constants.hideSoftKeyboard(getApplicationContext(),v);
            if (SelectedDate.isEmpty())
            {
                SnackbarView.showSnackbar(sp_selecttimeslot,"Please select date");
            }
            else {
                    // The slot list only holds rows after a date was picked and its slot fetch
                    // returned at least one slot. In that case the tap refetches slots for
                    // SendingDate and the dialog opens again. If the picked date had no slots, the
                    // message shows without any network call.
                    if (arrayDoctorTimeSlotList != null && arrayDoctorTimeSlotList.size() > 0) {
                    getTimeSlotData(SendingDate);
                } else {
                    SnackbarView.showSnackbar(sp_selecttimeslot, "Time slots not available..");
                }
            }
        }
        else if (v==tv_back_to_tests)
        {
            onBackPressed();
        }
        else if (v == iv_selectedtest)
        {
            final Dialog mdialog = new Dialog(this);
            mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mdialog.setContentView(R.layout.dialoglistviewwithoktwo);
            mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final ListView lv_list = (ListView)mdialog.findViewById(R.id.lv_list);
            TextView tv_showtitle = (TextView)mdialog.findViewById(R.id.tv_showtitle);
            TextView tv_cancel = (TextView)mdialog.findViewById(R.id.tv_cancel);
            tv_showtitle.setText("Test details");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdialog.dismiss();
                }
            });
            // Lists whatever strings selectedtestdetails currently holds, one row per string.
            ArrayAdapter<String> arraytest = new ArrayAdapter<String>(MM_Booktestfrom_Doctors.this,
                    R.layout.simple_list_item2, selectedtestdetails);
            lv_list.setAdapter(arraytest);
            try {
                mdialog.show();
            }catch (Exception e)
            {

            }
        }
        else if (v==tv_submit)
        {
            Constants.hideSoftKeyboard(MM_Booktestfrom_Doctors.this,v);
            // The checkbox decides which form supplies the patient details: checked uses the "your
            // information" fields, unchecked uses the other-patient fields.
            if (cb_iampatient.isChecked())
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
                patientmobile= et_othercontactnumber.getText().toString().trim();
                patientgender= sp_othergender.getSelectedItem().toString();
            }

                // Checks run in order and only the first failure is shown. For example, with a
                // date and slot picked and a name and age entered, a mobile of "98765" fails the
                // length check (5 < 10). Any length of 10 or more passes.
                if (SelectedDate.isEmpty()) {
                    SnackbarView.showSnackbar(parentview, "Please select appointment date");
                }
                else if (timeslot.isEmpty())
                {
                    SnackbarView.showSnackbar(parentview, "Please select time");
                }
                else if (patientname.isEmpty()) {
                    SnackbarView.showSnackbar(parentview, "Please enter patient name");
                } else if (patientage.isEmpty()) {
                    SnackbarView.showSnackbar(parentview, "Please enter patient age");
                }
                else if (patientmobile.isEmpty()) {
                    SnackbarView.showSnackbar(parentview, "Please enter patient contact number");
                }
                else if (patientmobile.length() < 10)
                {
                    SnackbarView.showSnackbar(parentview, "Please enter 10 digit contact number");
                }
                else {
                    submitData();
                }

        }

    }

    /**
     * Sends request code 1 with the doctor id. The result arrives in onResponse, which opens the
     * date dialog.
     */
    private void getCalendarData() {
        FormEncodingBuilder builder=new FormEncodingBuilder();
        builder.add("DoctorClinicMappingID",doctorid);

        okHttpConnectionClassTwo=new OkHttpConnectionClassTwo(MM_Booktestfrom_Doctors.this,"ws_doctorappointment.asmx/DoctorCalenderAvailableDatesByDoctorID",builder,1);
        okHttpConnectionClassTwo.connectToServer();
    }

    /**
     * Sends request code 2. The caller passes CalendarDate, the server value, not the display
     * string.
     */
    private void getTimeSlotData(String Date) {
        FormEncodingBuilder builder=new FormEncodingBuilder();
        builder.add("DoctorClinicMappingID",doctorid);
        builder.add("CalendarDate",Date);

        okHttpConnectionClassTwo=new OkHttpConnectionClassTwo(MM_Booktestfrom_Doctors.this,"ws_doctorappointment.asmx/GetTimeslotforAvailableDatesByDoctorID",builder,2);
        okHttpConnectionClassTwo.connectToServer();
    }

    /**
     * Reached from submit after its checks pass. SendingDate, timeslotsend, starttime and endtime
     * therefore hold the values from the last date pick and the last slot pick.
     */
    public void submitData()
    {
        FormEncodingBuilder builder=new FormEncodingBuilder();
        builder.add("DCCalcender",SendingDate);
        builder.add("TimeSlotMappID",timeslotsend);

        builder.add("Starttime",starttime);
        builder.add("Endtime",endtime);
        builder.add("DoctorClinicMappingID",doctorid);

        builder.add("PatientID",PatientID);
        builder.add("patientname",patientname);
        builder.add("patientage",patientage);
        builder.add("patientgender",patientgender);
        builder.add("patientmobile",patientmobile);

        // Amount and net price both take price, with the discount fixed at "0.00". For example, a
        // price of "500" sends TotalAmount 500, TotalDiscount 0.00 and Netprice 500.
        builder.add("TotalAmount",price);
        builder.add("TotalDiscount","0.00");
        builder.add("Netprice",price);

        // Sends request code 3. Success or failure is reported from onResponse.
        okHttpConnectionClassTwo=new OkHttpConnectionClassTwo(MM_Booktestfrom_Doctors.this,"ws_doctorappointment.asmx/BookforDoctorAppointment",builder,3);
        okHttpConnectionClassTwo.connectToServer();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The panels are chosen from the checkbox's own state, so exactly one of the two forms is
        // visible at a time.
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

    /**
     * Empty, so this screen does nothing when asked to refresh.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message is dropped. Other messages are posted to the UI thread, because this
        // method is also called from onResponse's catch blocks on the callback thread.
        if (message!=null) {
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
        // The request codes match those passed to OkHttpConnectionClassTwo. A null response in any
        // branch does nothing, so the user sees no message.
        if (requestcode==1)
        {
            if (response!=null)
            {
                try {
                    // The body is read and parsed on the callback thread. On a parse or read
                    // failure the exception is printed and a message is shown to the user.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("DoctorCalenderAvailableDatesByDoctorID");
                    // The list is cleared before it is refilled, so a second date fetch replaces
                    // the earlier dates rather than adding to them. The dialog is handed a copy of
                    // this list.
                    arrayDoctorCalendarList.clear();
                    if (jsonArray.length() > 0)
                    {
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jchildobject = jsonArray.getJSONObject(i);
                            // Each row needs both CalendarDate and DCTSFormat. A missing key
                            // throws JSONException, which leaves the list holding the rows added
                            // so far and shows the failure message.
                            arrayDoctorCalendarList.add(new DateModel(jchildobject.getString("CalendarDate"),
                                    jchildobject.getString("DCTSFormat")));
                        }
                    }
                    if (arrayDoctorCalendarList != null && arrayDoctorCalendarList.size() > 0) {
                        final ArrayList<DateModel> dates = new ArrayList<>(arrayDoctorCalendarList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDataDialouge(dates);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SnackbarView.showSnackbar(sp_selecttimeslot, "Doctor Dates are not available..");
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Unable to load doctor dates..", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Unable to load doctor dates..", requestcode);
                }
            }
        }
        else if (requestcode==2)
        {
            if (response!=null)
            {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Clears and refills the list, the same way as the date branch, so a second
                    // fetch replaces the earlier slots.
                    JSONArray jsonArray = jsonObject.getJSONArray("GetTimeslotforAvailableDatesByDoctorID");
                    arrayDoctorTimeSlotList.clear();
                    if (jsonArray.length() > 0)
                    {
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jchildobject = jsonArray.getJSONObject(i);
                            // Five keys are read per row. DoctorSlotMappID is kept in the model,
                            // while TimeSlotMappID is the id the booking sends.
                            arrayDoctorTimeSlotList.add(new timeslotmodel(jchildobject.getString("DoctorSlotMappID"),
                                    jchildobject.getString("Timeslot"),
                                    jchildobject.getString("Starttime"),jchildobject.getString("Endtime"),jchildobject.getString("TimeSlotMappID")));
                        }
                    }
                    else
                    {
                        // An empty array leaves the list empty. Tapping the time view then shows
                        // "Time slots not available.." until another date returns slots.
                        SnackbarView.showSnackbar(toolbar1,"No Times Slots Available for this date");
                    }

                    if (arrayDoctorTimeSlotList != null && arrayDoctorTimeSlotList.size() > 0) {
                        // The dialog gets a copy, so a later refill of the shared list does not
                        // change rows already on screen.
                        final ArrayList<timeslotmodel> slots = new ArrayList<>(arrayDoctorTimeSlotList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTimeDialouge(slots);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Unable to load time slots..", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Unable to load time slots..", requestcode);
                }
            }
        }
        else if (requestcode==3)
        {
            if (response!=null)
            {
                try {

                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // getString throws JSONException when Status is missing. That exception is
                    // caught below and a message is shown to the user.
                    final String status=jsonObject.getString("Status");
                    // The match on "Success" is exact and case-sensitive. Any other Status text is
                    // shown to the user as it is.
                    if (status.equals("Success"))
                    {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog.Builder builder = new AlertDialog.Builder(MM_Booktestfrom_Doctors.this);
                                builder.setMessage(R.string.doctorappointmentsuccess )
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                Intent intent=new Intent(MM_Booktestfrom_Doctors.this,Medimarg_MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        });
                                builder.show();


                            }
                        });
                    }
                    else
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SnackbarView.showSnackbar(parentview,status);
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure("Unable to confirm the booking..", requestcode);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure("Unable to confirm the booking..", requestcode);
                }
            }
        }
    }

    /**
     * Builds a list dialog from the given dates. ArrayAdapter renders each row through
     * DateModel.toString, which gives the display format.
     */
    public void setDataDialouge(final ArrayList<DateModel> arraydata)
    {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        final TextView tv = (TextView)dialog.findViewById(R.id.dialogTitle);
        tv.setText("Select Appointment Date");
        tv.setTextColor(Color.WHITE);

        ListView lv = (ListView) dialog.findViewById(R.id.lv_list);

        ArrayAdapter<DateModel> sadapter = new ArrayAdapter<DateModel>(this, android.R.layout.simple_list_item_1, arraydata);
        lv.setAdapter(sadapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                dialog.dismiss();

                // Both strings come from the same row: SelectedDate keeps the display text, and
                // SendingDate the server value used for the slot query and the booking.
                SelectedDate = arraydata.get(position).getDCTSFormat();
                SendingDate=arraydata.get(position).getCalendarDate();
                sp_selectdate.setText(arraydata.get(position).getDCTSFormat());
                timeslot="";
                timeslotsend="";
                // starttime and endtime are left as they were here. Submit needs a fresh slot
                // pick, and that pick overwrites them.
                sp_selecttimeslot.setText("");

                // Picking a date fetches its slots at once, so the time dialog opens straight
                // after the date dialog when slots exist. The earlier time selection is
                // cleared, so a slot must be picked again for the new date.
                getTimeSlotData(arraydata.get(position).getCalendarDate());
            }
        });
        // An exception from show is ignored. The date strings are only set once a row is clicked,
        // so a dialog that never shows leaves the earlier selection in place.
        try {
            dialog.show();
        }catch (Exception e)
        {

        }
    }

    /**
     * Uses the same layout and animation as the date dialog. Rows show timeslotmodel.toString,
     * which is the slot label.
     */
    public void setTimeDialouge(final ArrayList<timeslotmodel> arraydata)
    {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        final TextView tv = (TextView)dialog.findViewById(R.id.dialogTitle);
        tv.setText("Select Time Slot");
        tv.setTextColor(Color.WHITE);



        ListView lv = (ListView) dialog.findViewById(R.id.lv_list);

        ArrayAdapter<timeslotmodel> sadapter = new ArrayAdapter<timeslotmodel>(this, android.R.layout.simple_list_item_1, arraydata);
        lv.setAdapter(sadapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                dialog.dismiss();
                // All four slot fields are taken from the same row, so the label, id and times
                // sent by submitData always describe one slot.
                timeslot =arraydata.get(position).getTimeslot();
                timeslotsend=arraydata.get(position).getTimeSlotMappID();
                starttime=arraydata.get(position).getStarttime();
                endtime=arraydata.get(position).getEndtime();
                sp_selecttimeslot.setText(arraydata.get(position).getTimeslot());
            }
        });
        try {
            dialog.show();
        }catch (Exception e)
        {

        }
    }

    /**
     * Holds one available date: CalendarDate is the value sent to the server and DCTSFormat the
     * text shown. toString returns DCTSFormat so that ArrayAdapter rows display it.
     */
    public class DateModel {
        private String CalendarDate;
        private String DCTSFormat;

        public DateModel(String CalendarDate,String DCTSFormat)
        {
            this.CalendarDate=CalendarDate;
            this.DCTSFormat=DCTSFormat;
        }


        public String getCalendarDate() {
            return CalendarDate;
        }

        public void setCalendarDate(String calendarDate) {
            CalendarDate = calendarDate;
        }

        public String getDCTSFormat() {
            return DCTSFormat;
        }

        public void setDCTSFormat(String DCTSFormat) {
            this.DCTSFormat = DCTSFormat;
        }
        @Override
        public String toString() {
            return DCTSFormat;
        }

    }

    /**
     * Holds one slot row from the request-code-2 response. toString returns the slot label, which
     * the list dialog displays.
     */
    public class timeslotmodel {
        private String DoctorSlotMappID;
        private String timeslot;
        private String Starttime;
        private String Endtime;
        private String TimeSlotMappID;

        public timeslotmodel(String DoctorSlotMappID,String timeslot,String Starttime,String Endtime,String TimeSlotMappID)
        {
            this.DoctorSlotMappID=DoctorSlotMappID;
            this.timeslot=timeslot;
            this.Starttime=Starttime;
            this.Endtime=Endtime;
            this.TimeSlotMappID=TimeSlotMappID;
        }


        public String getDoctorSlotMappID() {
            return DoctorSlotMappID;
        }

        public void setDoctorSlotMappID(String doctorSlotMappID) {
            DoctorSlotMappID = doctorSlotMappID;
        }

        public String getStarttime() {
            return Starttime;
        }

        public void setStarttime(String starttime) {
            Starttime = starttime;
        }

        public String getEndtime() {
            return Endtime;
        }

        public void setEndtime(String endtime) {
            Endtime = endtime;
        }

        public String getTimeSlotMappID() {
            return TimeSlotMappID;
        }

        public void setTimeSlotMappID(String timeSlotMappID) {
            TimeSlotMappID = timeSlotMappID;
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
