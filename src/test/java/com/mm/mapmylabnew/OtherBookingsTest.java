/*
 * Robolectric tests that walk the booking flows for home services, doctors' appointments and
 * health-monitoring packages, then check the rows recorded through backend.written. Screens are
 * chained by taking each intent a screen starts from Backend.nextStarted and building the next
 * activity with open, which first checks the target class. Asynchronous loads are awaited through
 * ContactUsTest.waitFor: row waits for an exact row count, pickList for a dialog with a given
 * title, and waitForSnackbar for a snackbar's text. Some tests skip the navigation by writing the
 * login and booking shared preferences directly, as bookingScreenFor does, before building a
 * booking screen.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Booking a service, a doctor's appointment at a clinic and a health-monitoring package, from the home tiles, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherBookingsTest {
    /**
     * Each of the five table names given here is read back in these tests through backend.written.
     */
    @Rule
    public final Backend backend = new Backend("Transaction", "ServiceAppointment", "DoctorAppointment", "HMPPurchase", "HMPSchedule");
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startFresh() throws Exception {
        // Runs before each test, so every screen is built with city ID 1 already stored.
        LoginPreferences.setCity("1", "Hyderabad", context);
    }

    /** Logs in as ravi@example.com through the login screen, as the gate named by login leads there. */
    private static Intent logIn(Intent gate) throws InterruptedException {
        // The gate intent's "login" extra decides where a successful login leads; for "service" it
        // leads to the service booking screen, and the returned intent is that next screen.
        MM_Medimarg_Login login = Robolectric.buildActivity(MM_Medimarg_Login.class, gate).setup().get();
        ((EditText) login.findViewById(R.id.et_loginid)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ravi1234");
        login.findViewById(R.id.tv_login).performClick();
        return Backend.nextStarted(login);
    }

    /** The screen a home tile opens. */
    private static Intent tapTile(int tile) throws InterruptedException {
        // A fresh main screen is built for each tap, so tiles never share a main activity.
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        main.findViewById(tile).performClick();
        return Backend.nextStarted(main);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once when a screen started something other than the expected activity, before
        // any view lookup can fail more obscurely.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list's rows once it shows count of them, laid out as on a phone. */
    private static View row(RecyclerView list, int count, int index) throws InterruptedException {
        // Waits for an exact count, not a minimum; for example row(items, 3, 1) keeps waiting
        // while the adapter holds 0 or 2 items.
        ContactUsTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Measuring and laying out at 480 by 1600 pixels creates the child views; with every row
        // fitting from the top, the child index matches the adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted, so the next step sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the pick-list dialog next shown with this title. */
    private static ListView pickList(String title) throws InterruptedException {
        // Matches on the title text as well as on showing, so an earlier pick-list dialog still
        // shown is not mistaken for the next one.
        ContactUsTest.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialogTitle) != null
                    && title.equals(text(dialog.getWindow().getDecorView(), R.id.dialogTitle));
        });
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
    }

    private static List<String> items(ListView list) {
        // Each entry becomes its toString, so map entries appear as {key=value} in the asserted
        // strings.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i).toString());
        }
        return items;
    }

    /** Picks tomorrow in the date picker the view opens. */
    private static void pickTomorrow(View dateField) {
        tap(dateField);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePickerDialog counts months from 0 and LocalDate from 1, so a tomorrow in March
        // passes 2 here.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        // The positive button applies the chosen date to the booking screen.
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void fillPatient(Activity booking, String age, String mobile) {
        ((EditText) booking.findViewById(R.id.et_age)).setText(age);
        ((EditText) booking.findViewById(R.id.et_contactnumber)).setText(mobile);
    }

    /**
     * Walks the view tree depth first and collects the text of every view with the snackbar text
     * ID, at any depth.
     */
    private static void collect(View view, List<String> shown) {
        if (view.getId() == R.id.snackbar_text) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Waits for the activity to show a snackbar with this text. */
    private static void waitForSnackbar(Activity activity, String text) throws InterruptedException {
        // A new list is built on each poll, so texts from an earlier poll do not count.
        ContactUsTest.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), shown);
            return shown.contains(text);
        });
        // it times out, so that the next one shows at once rather than queued, where the design
        // library holds it only weakly
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void aServiceIsBookedAfterLoggingInAndOpensTheUnpaidPaymentPage() throws Exception {
        MM_Medimarg_Services services = open(MM_Medimarg_Services.class, tapTile(R.id.framelayout_bookservices));
        // the first service's items show at once
        RecyclerView items = (RecyclerView) services.findViewById(R.id.recyclerView);
        // The first service lists three items; the price of the second is checked as text.
        assertEquals("Injection at home", text(row(items, 3, 0), R.id.tv_name));
        assertEquals("Price: 500", text(row(items, 3, 1), R.id.tv_price));
        // The second and third items are ticked; with the 150 discount they give the 1300 total
        // checked below.
        tap(row(items, 3, 1).findViewById(R.id.cb_selectservice));
        tap(row(items, 3, 2).findViewById(R.id.cb_selectservice));
        tap(services.findViewById(R.id.ll_cart));
        Intent gate = Backend.nextStarted(services);
        // The cart asks for a login first, passing "service" so that the login screen returns to
        // the service booking.
        assertEquals("service", gate.getStringExtra("login"));

        MM_Booktestfrom_Services booking = open(MM_Booktestfrom_Services.class, logIn(gate));
        assertEquals("Ravi", ((EditText) booking.findViewById(R.id.et_yourname)).getText().toString());
        // Prefilled with the logged-in patient's name after the login.
        pickTomorrow(booking.findViewById(R.id.sp_selectdate));
        tap(booking.findViewById(R.id.sp_selecttimeslot));
        ListView slots = pickList("Select Time Slot");
        // Position 2 is the last slot, 04:00 PM - 06:00 PM, which each booked row carries.
        assertEquals("[07:00 AM - 09:00 AM, 09:00 AM - 11:00 AM, 04:00 PM - 06:00 PM]", items(slots).toString());
        slots.performItemClick(null, 2, 2);
        fillPatient(booking, "34", "9876543210");
        tap(booking.findViewById(R.id.rb_payonline));
        tap(booking.findViewById(R.id.tv_submit));

        Intent pay = Backend.nextStarted(booking);
        MM_Medimarg_Payment_Activity payment = open(MM_Medimarg_Payment_Activity.class, pay);
        // The payment page is the server's Payment.aspx for the first written transaction's ID.
        assertEquals(backend.server.address() + "Payment.aspx?TransactionID=" + backend.written("Transaction").get(0).get("TransactionID"),
                shadowOf((WebView) payment.findViewById(R.id.webview)).getLastLoadedUrl());
        Map<String, String> transaction = backend.written("Transaction").get(0);
        // The amounts fit NetAmount = TotalAmount - TotalDiscount: 1300.0 - 150.0 = 1150.0, with
        // nothing paid yet.
        assertEquals("1001|1300.0|150.0|1150.0|0|1|Pending", String.join("|", transaction.get("PatientID"), transaction.get("TotalAmount"),
                transaction.get("TotalDiscount"), transaction.get("NetAmount"), transaction.get("PaidAmount"), transaction.get("PaymentType"),
                transaction.get("Status")));
        List<Map<String, String>> booked = backend.written("ServiceAppointment");
        assertEquals(2, booked.size());
        // Service rows store the date as dd-MM-yyyy, unlike the dd/MM/yyyy of the package
        // schedule.
        String date = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        for (Map<String, String> appointment : booked) {
            assertEquals("1001|" + transaction.get("TransactionID") + "|Ravi|" + date + "|04:00 PM - 06:00 PM|false", String.join("|", appointment.get("PatientID"),
                    appointment.get("TransactionID"), appointment.get("PatientName"), appointment.get("AppointmentDate"),
                    appointment.get("TimeSlot"), appointment.get("Isactive")));
        }
        // One row is written per ticked item; sorting the names makes the check independent of
        // write order.
        assertEquals("[Catheter care, Wound dressing]", booked.stream().map(a -> a.get("ServiceTestName")).sorted().toList().toString());
    }

    /** The doctor booking screen for a doctor's clinic, opened from the doctor list as its "Book Appointment" does. */
    private static MM_Booktestfrom_Doctors clinicBooking(String specialization, int doctor, int clinic) throws InterruptedException {
        // Leads from the home tile to the specialization list, then the doctor list, then the
        // clinic dialog, and returns the booking screen the clinic's button opens.
        MM_Medimarg_DoctorAppointment specializations = open(MM_Medimarg_DoctorAppointment.class, tapTile(R.id.framelayout_docappointment));
        RecyclerView list = (RecyclerView) specializations.findViewById(R.id.recylerview);
        // Waits for three specializations so every one is laid out before the search.
        row(list, 3, 0);
        View picked = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last child whose title matches; if none matches, picked stays null and the
            // tap below fails.
            picked = specialization.equals(text(list.getChildAt(i), R.id.title)) ? list.getChildAt(i) : picked;
        }
        tap(picked.findViewById(R.id.title));
        MM_Medimarg_DoctorsList doctors = open(MM_Medimarg_DoctorsList.class, Backend.nextStarted(specializations));
        // Waits for exactly doctor + 1 rows, so doctor 0 expects a one-row list, then taps that
        // row's booking button.
        tap(row((RecyclerView) doctors.findViewById(R.id.recyclerView), 1 + doctor, doctor).findViewById(R.id.tv_buynow));
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        RecyclerView clinics = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The clinic dialog's row count is read as it stands, so row only lays out the rows
        // already there.
        tap(row(clinics, clinics.getAdapter().getItemCount(), clinic).findViewById(R.id.tv_buynow));
        return open(MM_Booktestfrom_Doctors.class, Backend.nextStarted(doctors));
    }

    /** The doctor booking screen as the doctor list leaves it for a clinic (DoctorClinicMappingID and price), logged in. */
    private MM_Booktestfrom_Doctors bookingScreenFor(String mapping, String price) {
        // Stores the login that the booking screen reads in place of going through the login
        // screen.
        new PrefUtils(context).setSharedPreference("ravi@example.com", "1001", "Ravi");
        // commit writes synchronously, so the values are stored before the activity built on the
        // next line reads them.
        context.getSharedPreferences("book_doctor", Context.MODE_PRIVATE).edit().putString("book_doctor", mapping).putString("Price", price).commit();
        return Robolectric.setupActivity(MM_Booktestfrom_Doctors.class);
    }

    @Test
    public void aDoctorsAppointmentIsBookedAndItsSlotIsNoLongerOffered() throws Exception {
        // Used only to log in; the intent it returns is not needed here.
        logIn(new Intent().putExtra("login", "home"));
        MM_Booktestfrom_Doctors booking = clinicBooking("General Physician", 0, 0);
        tap(booking.findViewById(R.id.sp_selectdate));
        ListView dates = pickList("Select Appointment Date");
        // The first doctor's clinic offers five dates.
        assertEquals(5, dates.getCount());
        dates.performItemClick(null, 0, 0);
        ListView slots = pickList("Select Time Slot");
        assertEquals("[09:00 AM - 09:30 AM, 09:30 AM - 10:00 AM, 10:00 AM - 10:30 AM]", items(slots).toString());
        // Position 1 picks 09:30 AM - 10:00 AM; its two ends are stored as Starttime and Endtime.
        slots.performItemClick(null, 1, 1);
        fillPatient(booking, "34", "9876543210");
        tap(booking.findViewById(R.id.tv_submit));
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.doctorappointmentsuccess), shadowOf(done).getMessage().toString());
        tap(done.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the success dialog leads back to the main screen.
        assertEquals(Medimarg_MainActivity.class.getName(), Backend.nextStarted(booking).getComponent().getClassName());

        Map<String, String> appointment = backend.written("DoctorAppointment").get(0);
        // The stored date equals the first date entry's calendar date, not its display text.
        assertEquals(((MM_Booktestfrom_Doctors.DateModel) dates.getItemAtPosition(0)).getCalendarDate(), appointment.get("AppointmentDate"));
        assertEquals("1001|Dr. Anil Mehta|Sunrise Family Clinic|09:30 AM|10:00 AM|Ravi|500|false|false", String.join("|",
                appointment.get("PatientID"), appointment.get("DoctorName"), appointment.get("ClinicName"), appointment.get("Starttime"),
                appointment.get("Endtime"), appointment.get("PatientName"), appointment.get("Price"), appointment.get("Ispayed"),
                appointment.get("Iscancelled")));
        // the same date again offers the two other slots only
        MM_Booktestfrom_Doctors again = bookingScreenFor("1", "500");
        tap(again.findViewById(R.id.sp_selectdate));
        pickList("Select Appointment Date").performItemClick(null, 0, 0);
        assertEquals("[09:00 AM - 09:30 AM, 10:00 AM - 10:30 AM]", items(pickList("Select Time Slot")).toString());
    }

    @Test
    public void aHealthMonitoringPackageIsBoughtPayingAtHomeWithItsTestsScheduled() throws Exception {
        logIn(new Intent().putExtra("login", "home"));
        MM_Medimarg_HM_Packages packages = open(MM_Medimarg_HM_Packages.class, tapTile(R.id.framelayout_healthmonitoringpackages));
        // Two packages are listed; the first is the one-year diabetes package.
        View first = row((RecyclerView) packages.findViewById(R.id.lv_healthpackageslist), 2, 0);
        assertEquals("Diabetes Monitoring (1 year)", text(first, R.id.title));
        tap(first.findViewById(R.id.ll));
        MM_Medimarg_HM_Packges_Details details = open(MM_Medimarg_HM_Packges_Details.class, Backend.nextStarted(packages));
        View diabetes = row((RecyclerView) details.findViewById(R.id.rv_hmpdetails), 2, 0);
        assertEquals("Diabetes Care", text(diabetes, R.id.tv_HealthPackageName));
        assertEquals("Duration: Every 3 months, 4 times", text(diabetes, R.id.tv_Duration));
        tap(diabetes.findViewById(R.id.tv_viewtests));
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.spinner_courses) != null);
        ListView tests = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_courses);
        // Test entries are maps, so their toString shows TestName keys.
        assertEquals("[{TestName=Blood Sugar (Fasting)}, {TestName=Complete Blood Count}]", items(tests).toString());
        // Dismissed so that the buy button is tapped on the details screen and not under a dialog.
        ShadowDialog.getLatestDialog().dismiss();
        tap(details.findViewById(R.id.tv_buynow));

        MM_BookHmpackage booking = open(MM_BookHmpackage.class, Backend.nextStarted(details));
        pickTomorrow(booking.findViewById(R.id.sp_selectdate));
        fillPatient(booking, "52", "9876543210");
        ((EditText) booking.findViewById(R.id.et_adress)).setText("12 MG Road, Hyderabad");
        tap(booking.findViewById(R.id.rb_payathome));
        tap(booking.findViewById(R.id.tv_submit));
        // The transaction row is awaited first because the snackbar text embeds its ID.
        ContactUsTest.waitFor(() -> backend.written("Transaction").size() == 1);
        Map<String, String> transaction = backend.written("Transaction").get(0);
        waitForSnackbar(booking, "Booked: your transaction number is " + transaction.get("TransactionID")
                + ". Please pay at the time of the visit.");
        // Here NetAmount = 5600.0 - 800.0 = 4800.0; no PaidAmount is checked for a payment at
        // home.
        assertEquals("1001|5600.0|800.0|4800.0|3|Pending", String.join("|", transaction.get("PatientID"), transaction.get("TotalAmount"),
                transaction.get("TotalDiscount"), transaction.get("NetAmount"), transaction.get("PaymentType"), transaction.get("Status")));
        Map<String, String> purchase = backend.written("HMPPurchase").get(0);
        assertEquals(transaction.get("TransactionID") + "|1001|1|true", String.join("|", purchase.get("TransactionID"), purchase.get("PatientID"),
                purchase.get("HealthMonitoringPackageID"), purchase.get("Isactive")));
        // Diabetes Care every 3 months from the start, and one Basic Health Check
        LocalDate start = LocalDate.now().plusDays(1);
        List<String> scheduled = new ArrayList<>();
        for (Map<String, String> test : backend.written("HMPSchedule")) {
            // One entry per schedule row, in the order the rows were written.
            scheduled.add(test.get("HealthPackageName") + " " + test.get("testdate"));
        }
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Every 3 months, 4 times from tomorrow gives offsets of 0, 3, 6 and 9 months; the list
        // comparison also checks order, with the Basic Health Check last.
        assertEquals(List.of("Diabetes Care " + start.format(day), "Diabetes Care " + start.plusMonths(3).format(day),
                "Diabetes Care " + start.plusMonths(6).format(day), "Diabetes Care " + start.plusMonths(9).format(day),
                "Basic Health Check " + start.format(day)), scheduled);
    }

    @Test
    public void aDoctorsDateWithNoSlotsOrADoctorWithNoDatesCannotBeBooked() throws Exception {
        // Dr. Anil Mehta on Saturdays at Green Cross Clinic: a date, but no slots
        MM_Booktestfrom_Doctors saturday = bookingScreenFor("2", "400");
        tap(saturday.findViewById(R.id.sp_selectdate));
        ListView dates = pickList("Select Appointment Date");
        // Exactly one date is offered, a Saturday by its "Sat, " prefix.
        assertEquals(1, dates.getCount());
        assertTrue(dates.getItemAtPosition(0).toString().startsWith("Sat, "));
        dates.performItemClick(null, 0, 0);
        waitForSnackbar(saturday, "No Times Slots Available for this date");
        // Tapping the slot field after a date with no slots gives its own message.
        tap(saturday.findViewById(R.id.sp_selecttimeslot));
        waitForSnackbar(saturday, "Time slots not available..");
        // Dr. Kiran Rao at Green Cross Clinic: no dates yet
        MM_Booktestfrom_Doctors none = bookingScreenFor("4", "600");
        tap(none.findViewById(R.id.sp_selectdate));
        waitForSnackbar(none, "Doctor Dates are not available..");
        tap(none.findViewById(R.id.tv_submit));
        // Submitting without a date is refused before anything is sent.
        waitForSnackbar(none, "Please select appointment date");
        // Neither refused screen wrote an appointment.
        assertTrue(backend.written("DoctorAppointment").isEmpty());
    }

    @Test
    public void aSlotPickedOnOneDateIsNotBookedOnAnotherDatePickedAfterIt() throws Exception {
        MM_Booktestfrom_Doctors booking = bookingScreenFor("1", "500");
        tap(booking.findViewById(R.id.sp_selectdate));
        pickList("Select Appointment Date").performItemClick(null, 0, 0);
        // Slot 0 is picked on the first date.
        pickList("Select Time Slot").performItemClick(null, 0, 0);
        // another date, whose slot list is closed without a pick
        tap(booking.findViewById(R.id.sp_selectdate));
        pickList("Select Appointment Date").performItemClick(null, 1, 1);
        pickList("Select Time Slot");
        // Closes the second date's slot list without a pick; the refusal below shows the earlier
        // slot was cleared when the date changed.
        ShadowDialog.getLatestDialog().dismiss();
        fillPatient(booking, "34", "9876543210");
        tap(booking.findViewById(R.id.tv_submit));
        waitForSnackbar(booking, "Please select time");
        assertTrue(backend.written("DoctorAppointment").isEmpty());
    }

    /** Books a doctor's slot as another patient's app would. */
    private void bookElsewhere(String form) throws Exception {
        // Calls the booking endpoint directly on the test server, without any screen.
        HttpURLConnection call = (HttpURLConnection) new URL(backend.server.address() + "ws_doctorappointment.asmx/BookforDoctorAppointment").openConnection();
        // Turning on output makes HttpURLConnection send the form body as a POST.
        call.setDoOutput(true);
        try (OutputStream out = call.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any reply other than the exact success JSON fails the test here, before the screen's own
        // booking is tried.
        assertEquals("{\"Status\":\"Success\"}", new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void aSlotTakenMeanwhileIsRefusedWithTheBackendsMessage() throws Exception {
        // Mapping 3 at price 900 is a clinic used only by this test.
        MM_Booktestfrom_Doctors booking = bookingScreenFor("3", "900");
        tap(booking.findViewById(R.id.sp_selectdate));
        ListView dates = pickList("Select Appointment Date");
        String date = ((MM_Booktestfrom_Doctors.DateModel) dates.getItemAtPosition(0)).getCalendarDate();
        dates.performItemClick(null, 0, 0);
        pickList("Select Time Slot").performItemClick(null, 0, 0);
        fillPatient(booking, "61", "9876543210");
        // Books the same date and doctor's clinic from outside after the screen has listed its
        // slots, so the screen's later submit meets a slot already taken.
        bookElsewhere("DCCalcender=" + date + "&TimeSlotMappID=9&DoctorClinicMappingID=3&PatientID=1001&patientname=Lakshmi");
        tap(booking.findViewById(R.id.tv_submit));
        waitForSnackbar(booking, "This time slot is no longer available. Please choose another.");
        // The one written appointment is the outside booking, named by its patient name.
        assertEquals(1, backend.written("DoctorAppointment").size());
        assertEquals("Lakshmi", backend.written("DoctorAppointment").get(0).get("PatientName"));
    }

    @Test
    public void aServiceBookingWithoutAnItemOrASlotIsNotSent() throws Exception {
        // Built with no login and no preferences; only the lists and the cart bar are checked
        // here.
        MM_Medimarg_Services services = Robolectric.setupActivity(MM_Medimarg_Services.class);
        View checkbox = row((RecyclerView) services.findViewById(R.id.recyclerView), 3, 0).findViewById(R.id.cb_selectservice);
        tap(checkbox);
        // The cart bar shows while at least one item is ticked and hides when the last tick is
        // removed.
        assertEquals(View.VISIBLE, services.findViewById(R.id.ll_cart).getVisibility());
        tap(checkbox);
        assertEquals(View.GONE, services.findViewById(R.id.ll_cart).getVisibility());
        // a tick does not carry over to the next service's items
        tap(checkbox);
        ((Spinner) services.findViewById(R.id.spinner_nav)).setSelection(1);
        // Running posted work loads the next service's two items before row looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        View other = row((RecyclerView) services.findViewById(R.id.recyclerView), 2, 0);
        assertFalse(((CheckBox) other.findViewById(R.id.cb_selectservice)).isChecked());
        // Switching services also hides the cart bar, since no tick carried over.
        assertEquals(View.GONE, services.findViewById(R.id.ll_cart).getVisibility());

        // one item picked, but no slot
        new PrefUtils(context).setSharedPreference("ravi@example.com", "1001", "Ravi");
        context.getSharedPreferences("book_service", Context.MODE_PRIVATE).edit()
                .putString("data", "[{\"text\":\"1,300,0,Injection at home\"}]").commit();
        MM_Booktestfrom_Services booking = Robolectric.setupActivity(MM_Booktestfrom_Services.class);
        pickTomorrow(booking.findViewById(R.id.sp_selectdate));
        fillPatient(booking, "34", "9876543210");
        tap(booking.findViewById(R.id.rb_payathome));
        tap(booking.findViewById(R.id.tv_submit));
        // A date but no time slot is refused with this message.
        waitForSnackbar(booking, "Please select time");
        // Both tables stay empty, so no transaction or appointment was sent.
        assertTrue(backend.written("Transaction").isEmpty() && backend.written("ServiceAppointment").isEmpty());
    }
}
