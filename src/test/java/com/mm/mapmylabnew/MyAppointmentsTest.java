/*
 * Runs the appointment screens under Robolectric, logged in through Backend, with the server's
 * rows read back to check what changed. Static helpers serve the tests in order of use. open taps
 * a drawer entry and waits for its fragment's view. tap clicks a view and drains the main looper.
 * views and texts walk a view tree for TextViews of an id. row polls a RecyclerView until a row
 * shows a text. pickDate drives the latest date picker. Activities that a click would start are
 * rebuilt by hand from Backend.nextStarted, because Robolectric records started intents without
 * launching them. Several helpers are static, so other tests can reuse them.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My appointments (drawer): the lists of each kind, cancelling, moving a booked test or a
 * health-monitoring test; the main screen opened for an appointment; and the "my tests" screens
 * that nothing in the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so that every row of a list is laid out
public class MyAppointmentsTest {
    @Rule
    public final Backend backend = new Backend();

    /** Taps a drawer entry of the main screen and waits for the fragment it shows. */
    static Fragment open(Medimarg_MainActivity main, int entry, String tag) throws InterruptedException {
        // A tagged fragment can be found before its view is created, so the wait requires both the
        // fragment and a non-null getView.
        main.findViewById(entry).performClick();
        ContactUsTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void tap(View view) {
        // Idling the main looper after the click runs anything the click posted, such as dialogs
        // or fragment changes, before tap returns.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first, parent before children, so matches come out in layout order; a
     * view with the id that is not a TextView is skipped, but its children are still searched.
     */
    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id && view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The TextViews of an id under a view, in order. */
    static List<TextView> views(View root, int id) {
        List<TextView> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * Collects the displayed strings of the views that views finds, in the same order.
     */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, id)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * Runs ContactUsTest.waitFor; if it fails with an AssertionError, rethrows it with the state
     * text as the message and the original as the cause; state is only evaluated when the wait
     * fails.
     */
    static void waitFor(java.util.function.BooleanSupplier done, java.util.function.Supplier<String> state) throws InterruptedException {
        try {
            ContactUsTest.waitFor(done);
        } catch (AssertionError e) {
            throw new AssertionError(state.get(), e);
        }
    }

    /** Waits until a list shows the text in a row's view of that id; returns the row. */
    static View row(RecyclerView list, int id, String text) throws InterruptedException {
        // A one-element array lets the lambda record the row; if several rows match, the last
        // child scanned wins.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i), id).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            // The list itself must also be shown, so a row matched on a list that is still hidden
            // is not accepted.
            return found[0] != null && list.isShown();
        }, () -> texts(list, id) + " shown " + list.isShown() + " rows " + (list.getAdapter() == null ? null : list.getAdapter().getItemCount()));
        return found[0];
    }

    /** The text of the last snackbar shown on the activity, or null. */
    static String snackbar(android.app.Activity activity) {
        // Idling first lets a snackbar that has just been posted be attached; the whole decor view
        // is searched, and the last match in traversal order is returned.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Picks a date in the date picker a tap opened. */
    static void pickDate(LocalDate date) {
        // Idling makes sure the picker opened by the preceding tap is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero while LocalDate months count from one, so
        // February (2) is passed as 1.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button hands the date to the screen's listener, which can then load slots
        // or update a field.
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private Map<String, String> transactionTest(String id) {
        // Returns the first TransactionTest row with this id; get() throws if the server has no
        // such row.
        return backend.server.rows("TransactionTest").stream().filter(r -> r.get("TransactionTestID").equals(id)).findFirst().get();
    }

    private Medimarg_MainActivity appointmentsOfRavi() throws InterruptedException {
        // The login is saved before the activity is built so the drawer offers the appointment
        // entries; visible() attaches the window, which isShown checks rely on.
        Backend.logIn("ravi@example.com", "ravi1234");
        return Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
    }

    @Test
    public void eachKindListsThePatientsBookingsAndAReadyReportOpensTheReports() throws Exception {
        Medimarg_MainActivity main = appointmentsOfRavi();
        // Each kind of appointment is a tab of the "tests" fragment, and they all share one
        // RecyclerView.
        View page = open(main, R.id.linearlayout_myappointments, "tests").getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recylerview);

        tap(page.findViewById(R.id.ll_tests));
        View booked = row(list, R.id.tv_testorpackage, "Complete Blood Count, Lipid Profile");
        // The tests tab holds two bookings: one that can still be cancelled or changed, and one
        // whose report is ready and has no cancel.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("City Diagnostics", ((TextView) booked.findViewById(R.id.tv_dcname)).getText().toString());
        assertEquals("Purchased on: 2026-12-10\nAppointment date: 2027-01-05", ((TextView) booked.findViewById(R.id.tv_validtill)).getText().toString());
        assertEquals("08:00 AM - 10:00 AM", ((TextView) booked.findViewById(R.id.tv_testtimeslot)).getText().toString());
        assertTrue(booked.findViewById(R.id.tv_cancel).isShown());
        assertEquals("Change", ((TextView) booked.findViewById(R.id.tv_change)).getText().toString());
        View ready = row(list, R.id.tv_testorpackage, "Thyroid Profile (T3, T4, TSH)");
        assertFalse(ready.findViewById(R.id.tv_cancel).isShown());

        // In the package tab a pending report turns the change button into a disabled "Report
        // pending" label.
        tap(page.findViewById(R.id.ll_package));
        View pack = row(list, R.id.tv_testorpackage, "Basic Health Check");
        assertEquals("Package", ((TextView) pack.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("Report pending", ((TextView) pack.findViewById(R.id.tv_change)).getText().toString());
        assertFalse(pack.findViewById(R.id.tv_change).isEnabled());
        assertEquals(1, list.getAdapter().getItemCount());

        tap(page.findViewById(R.id.ll_healthservice));
        View service = row(list, R.id.tv_testorpackage, "Physiotherapy session (45 min)");
        assertEquals("Timeslot:10:00 AM - 11:00 AM", ((TextView) service.findViewById(R.id.tv_testtimeslot)).getText().toString());
        assertEquals("Status:Confirmed", ((TextView) service.findViewById(R.id.tv_teststatus)).getText().toString());

        tap(page.findViewById(R.id.ll_doctor));
        // Doctor rows are matched on tv_doctorname rather than tv_testorpackage, and they offer
        // neither change nor cancel.
        View doctor = row(list, R.id.tv_doctorname, "Dr. Anil Mehta");
        assertEquals("Clinic Name: Sunrise Family Clinic", ((TextView) doctor.findViewById(R.id.tv_clinicname)).getText().toString());
        assertEquals("Timeslot :09:30 AM - 10:00 AM", ((TextView) doctor.findViewById(R.id.tv_testtimeslot)).getText().toString());
        assertFalse(doctor.findViewById(R.id.tv_change).isShown() || doctor.findViewById(R.id.tv_cancel).isShown());

        tap(page.findViewById(R.id.ll_hmp));
        View hmp = row(list, R.id.tv_testorpackage, "Wellness Watch (6 months)");
        assertEquals("Net Price: 2000", ((TextView) hmp.findViewById(R.id.tv_testnetprice)).getText().toString());
        // A health-monitoring package can be changed but not cancelled.
        assertTrue(hmp.findViewById(R.id.tv_change).isShown() && !hmp.findViewById(R.id.tv_cancel).isShown());

        tap(page.findViewById(R.id.ll_tests));
        ready = row(list, R.id.tv_testorpackage, "Thyroid Profile (T3, T4, TSH)");
        // For a ready report the change button reads "Reports", and tapping it swaps the report
        // fragment into fl_container.
        assertEquals("Reports", ((TextView) ready.findViewById(R.id.tv_change)).getText().toString());
        tap(ready.findViewById(R.id.tv_change));
        ContactUsTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("report") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MM_Medimarg_MyReportFragment);
    }

    @Test
    public void aCancelledBookingShowsAsCancelled() throws Exception {
        Medimarg_MainActivity main = appointmentsOfRavi();
        View page = open(main, R.id.linearlayout_myappointments, "tests").getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recylerview);
        tap(page.findViewById(R.id.ll_tests));
        // Cancelling shows a snackbar and marks the booking's Transaction row as Cancelled on the
        // server.
        tap(row(list, R.id.tv_testorpackage, "Complete Blood Count, Lipid Profile").findViewById(R.id.tv_cancel));
        ContactUsTest.waitFor(() -> "Your Appointment is canceled successfully".equals(snackbar(main)));
        assertEquals("Cancelled", backend.server.rows("Transaction").stream()
                .filter(t -> t.get("TransactionID").equals("1201")).findFirst().get().get("Status"));

        tap(page.findViewById(R.id.ll_tests));
        // The tab is reloaded, and the wait holds until the first of the two rows has lost its
        // cancel button, so the refreshed list is the one checked and not the stale one.
        ContactUsTest.waitFor(() -> list.getChildCount() == 2 && !list.getChildAt(0).findViewById(R.id.tv_cancel).isShown());
        View cancelled = row(list, R.id.tv_testorpackage, "Complete Blood Count, Lipid Profile");
        assertFalse(cancelled.findViewById(R.id.tv_cancel).isShown());
        assertFalse(cancelled.findViewById(R.id.tv_change).isShown());

        // The transactions list must show the same transaction as cancelled, with no receipt link.
        RecyclerView transactions = (RecyclerView) open(main, R.id.linearlayout_transactions, "transactions").getView().findViewById(R.id.recyclerview);
        View transaction = row(transactions, R.id.tv_transactionid, "Transaction id: 1201");
        assertEquals("Status: Cancelled", ((TextView) transaction.findViewById(R.id.tv_status)).getText().toString());
        assertFalse(transaction.findViewById(R.id.tv_viewrecipet).isShown());
    }

    @Test
    public void aBookedTestIsMovedToAnOpenSlot() throws Exception {
        Medimarg_MainActivity main = appointmentsOfRavi();
        View page = open(main, R.id.linearlayout_myappointments, "tests").getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recylerview);
        tap(page.findViewById(R.id.ll_tests));
        tap(row(list, R.id.tv_testorpackage, "Complete Blood Count, Lipid Profile").findViewById(R.id.tv_change));
        // Change starts MM_Medimarg_MyTests_ChangeAppointment; it is built from the recorded
        // intent, so it gets exactly the extras the list passed.
        Intent intent = Backend.nextStarted(main);
        assertEquals(MM_Medimarg_MyTests_ChangeAppointment.class.getName(), intent.getComponent().getClassName());
        MM_Medimarg_MyTests_ChangeAppointment change = Robolectric.buildActivity(MM_Medimarg_MyTests_ChangeAppointment.class, intent).setup().get();

        // City Diagnostics opens its slots from Monday to Saturday
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        tap(change.findViewById(R.id.sp_selectdate));
        pickDate(monday);
        TextView slot = (TextView) change.findViewById(R.id.sp_selecttimeslot);
        // Once slots for the picked date have loaded, the slot field resets to its "Select Time
        // slot" prompt.
        ContactUsTest.waitFor(() -> "Select Time slot".equals(slot.getText().toString()));
        tap(slot);
        ListView slots = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        assertEquals(2, slots.getCount());
        // ListView.performItemClick needs a row view, so the adapter supplies one for position 1,
        // the second of the two slots.
        slots.performItemClick(slots.getAdapter().getView(1, null, slots), 1, 1);
        assertEquals("10:00 AM - 12:00 PM", slot.getText().toString());
        tap(change.findViewById(R.id.tv_submit));
        // The submit result is an AlertDialog, so the wait skips the earlier date picker, which is
        // still the latest dialog until the new one shows.
        ContactUsTest.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog) && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Updated Successfully", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Both tests of the booking, 1201 and 1202, must be moved to the new date and slot
        // together.
        for (String test : new String[]{"1201", "1202"}) {
            assertEquals(monday.toString(), transactionTest(test).get("AppointmentDate"));
            assertEquals("10:00 AM - 12:00 PM", transactionTest(test).get("AppointmentTimeSlot"));
        }

        tap(page.findViewById(R.id.ll_tests));
        String moved = "Purchased on: 2026-12-10\nAppointment date: " + monday;
        // Reloading the tests tab must show the new appointment date beside the unchanged purchase
        // date.
        ContactUsTest.waitFor(() -> texts(list, R.id.tv_validtill).contains(moved));
    }

    @Test
    public void aDateWithNoSlotsOffersNone() throws Exception {
        // No main screen is needed here; the change screen is built directly from the extras shown
        // below.
        Backend.logIn("ravi@example.com", "ravi1234");
        // as the appointments list opens it for booking 1201 at City Diagnostics
        Intent intent = new Intent().putExtra("tdid", "1201").putExtra("ttestid", "1,2").putExtra("deadlinedate", "2027-01-10")
                .putExtra("dcid", "1").putExtra("testfor", "Ravi Kumar");
        MM_Medimarg_MyTests_ChangeAppointment change = Robolectric.buildActivity(MM_Medimarg_MyTests_ChangeAppointment.class, intent).setup().get();
        // a slot picked for a Monday first is not sent with the Sunday picked after it
        tap(change.findViewById(R.id.sp_selectdate));
        pickDate(LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)));
        TextView slot = (TextView) change.findViewById(R.id.sp_selecttimeslot);
        ContactUsTest.waitFor(() -> "Select Time slot".equals(slot.getText().toString()));
        tap(slot);
        ListView slots = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // The first slot for the Monday is picked before the date is changed.
        slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);
        tap(change.findViewById(R.id.sp_selectdate));
        pickDate(LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY)));
        ContactUsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A date without slots gives a toast and disables the slot field.
        assertEquals("No timeslots available for this date", ShadowToast.getTextOfLatestToast());
        assertFalse(change.findViewById(R.id.sp_selecttimeslot).isEnabled());
        // Submitting now asks for a time, which shows the Monday slot was dropped, and the
        // booking's stored date stays as it was.
        tap(change.findViewById(R.id.tv_submit));
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        assertEquals("2027-01-05", transactionTest("1201").get("AppointmentDate"));
    }

    @Test
    public void aHealthMonitoringTestIsMovedWithinItsWeek() throws Exception {
        Medimarg_MainActivity main = appointmentsOfRavi();
        View page = open(main, R.id.linearlayout_myappointments, "tests").getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recylerview);
        tap(page.findViewById(R.id.ll_hmp));
        tap(row(list, R.id.tv_testorpackage, "Wellness Watch (6 months)").findViewById(R.id.tv_change));
        Intent intent = Backend.nextStarted(main);
        // The health-monitoring change screen is keyed by the transaction id, not by the test id.
        assertEquals("1204", intent.getStringExtra("TransactionID"));
        MM_Medimarg_HM_PackageAppointment_Change change = Robolectric.buildActivity(MM_Medimarg_HM_PackageAppointment_Change.class, intent).setup().visible().get();
        RecyclerView schedule = (RecyclerView) change.findViewById(R.id.recylerview);
        // The schedule lists three dates; the earlier one, still awaiting its sample, shows
        // "Pending For Sample" instead of a change button.
        View scheduled = row(schedule, R.id.tv_appdate, "Conformed Test Date : 05/02/2027");
        assertEquals(3, schedule.getAdapter().getItemCount());
        assertEquals("Pending For Sample", ((TextView) row(schedule, R.id.tv_appdate, "Conformed Test Date : 10/12/2026")
                .findViewById(R.id.tv_buynow)).getText().toString());

        // The button on a scheduled row opens a dialog with its own date field and submit button.
        tap(scheduled.findViewById(R.id.tv_buynow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.sp_selectdate));
        pickDate(LocalDate.of(2027, 2, 8));
        // The dialog's date field shows day, month and year separated by dashes, while the
        // schedule rows use slashes.
        assertEquals("08-02-2027", ((TextView) dialog.findViewById(R.id.sp_selectdate)).getText().toString());
        tap(dialog.findViewById(R.id.tv_submit));
        // If the wait fails, the latest snackbar text becomes the error message, so any error the
        // server reports shows up.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog), () -> snackbar(change));
        assertEquals("Appointment date changed successfully...",
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // A fresh screen built from the same intent reloads the schedule from the server, which
        // proves the new date was saved.
        MM_Medimarg_HM_PackageAppointment_Change again = Robolectric.buildActivity(MM_Medimarg_HM_PackageAppointment_Change.class, intent).setup().visible().get();
        row((RecyclerView) again.findViewById(R.id.recylerview), R.id.tv_appdate, "Conformed Test Date : 08/02/2027");
    }

    @Test
    public void openedForAnAppointmentTheMainScreenAddsTheEventAndShowsThePrecautions() throws Exception {
        Backend.logIn("ravi@example.com", "ravi1234");
        // as a push of type "app" opens it, on a device set to another language
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Medimarg_MainActivity.class).putExtra("appointmemt", "appointmemt")
                .putExtra("AppDate", "05/01/2027").putExtra("Starttime", "08:30 AM")
                .putExtra("Desc", "Complete Blood Count at <b>City Diagnostics</b>").putExtra("Precaution", "Fast for 10 hours");
        java.util.Locale locale = java.util.Locale.getDefault();
        // The default locale is changed only while the activity is created, and restored in
        // finally so later tests are not affected even if creation throws.
        java.util.Locale.setDefault(java.util.Locale.CHINA);
        Medimarg_MainActivity main;
        try {
            org.robolectric.android.controller.ActivityController<Medimarg_MainActivity> controller = Robolectric.buildActivity(Medimarg_MainActivity.class, push);
            // The resolver's insert ids are fixed before setup, so the EVENT_ID written with the
            // reminder can be checked against a known number.
            shadowOf(controller.get().getContentResolver()).setNextDatabaseIdForInserts(41);
            main = controller.setup().get();
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // The appointment extra puts the "App" fragment on screen and opens the details dialog
        // right away.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("App") instanceof MM_Medimarg_MyAppointments);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Appointment Details", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        // The description's HTML is rendered, so the bold tags do not appear in the shown text.
        assertEquals("Complete Blood Count at City Diagnostics", ((TextView) dialog.findViewById(R.id.tv_testdetails)).getText().toString());
        assertEquals("Fast for 10 hours", ((TextView) dialog.findViewById(R.id.tv_testprecaution)).getText().toString());
        // the event is added once the user grants what inserting it needs
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_CALENDAR));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric does not answer permission requests, so the result is delivered by hand; a
        // zeroed int array means every permission is PERMISSION_GRANTED, which is 0.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts = shadowOf(main.getContentResolver()).getInsertStatements();
        android.content.ContentValues event = inserts.get(0).getContentValues();
        // AppDate is read day first and Starttime on a 12-hour clock, combined in the system zone;
        // DTEND is five minutes (5 × 60000 ms) after DTSTART.
        long start = java.time.LocalDateTime.of(2027, 1, 5, 8, 30).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(start, (long) event.getAsLong(android.provider.CalendarContract.Events.DTSTART));
        assertEquals(start + 5 * 60000, (long) event.getAsLong(android.provider.CalendarContract.Events.DTEND));
        // the reminder belongs to the event just added
        assertEquals(android.provider.CalendarContract.Reminders.CONTENT_URI, inserts.get(1).getUri());
        assertEquals(42L, (long) inserts.get(1).getContentValues().getAsLong(android.provider.CalendarContract.Reminders.EVENT_ID));
        // back leaves the screen opened for the appointment
        main.onBackPressed();
        // Back finishes this activity rather than returning to a drawer page.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMyTestsScreensNothingStartsOpenWithTheirExtras() throws Exception {
        Backend.logIn("ravi@example.com", "ravi1234");
        // MM_Medimarg_MyTestsFragment is hosted by no screen: put where the drawer puts its lists
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        // The fragment is committed by hand; commit is asynchronous, so the test waits for the
        // fragment and its view before reading the list.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new MM_Medimarg_MyTestsFragment(), "mytests").commit();
        ContactUsTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mytests") != null
                && main.getSupportFragmentManager().findFragmentByTag("mytests").getView() != null);
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("mytests").getView().findViewById(R.id.recylerview);
        // This list shows three items, with the package last; a ready test's status reads "Ready"
        // and its date is formatted as month, day and year.
        View ready = row(list, R.id.tv_testorpackage, "Thyroid Profile (T3, T4, TSH)");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Status : Ready", ((TextView) ready.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Nov 20, 2026", ((TextView) ready.findViewById(R.id.tv_validtill)).getText().toString());
        assertEquals("Change", ((TextView) row(list, R.id.tv_testorpackage, "Complete Blood Count, Lipid Profile").findViewById(R.id.tv_change)).getText().toString());
        assertEquals("Basic Health Check", texts(list, R.id.tv_testorpackage).get(2));

        // On the ready row the change button opens the details screen with the booking id as the
        // "tid" extra.
        tap(ready.findViewById(R.id.tv_change));
        Intent intent = Backend.nextStarted(main);
        assertEquals("1202", intent.getStringExtra("tid"));
        MM_Medimarg_MyTestFragment_DetailsActivity details = Robolectric.buildActivity(MM_Medimarg_MyTestFragment_DetailsActivity.class, intent).setup().visible().get();
        RecyclerView tests = (RecyclerView) details.findViewById(R.id.recylerview);
        View test = row(tests, R.id.tv_testorpackage, "Thyroid Profile (T3, T4, TSH)");
        assertEquals("Appointment on : 2026-11-25  at  09:00 AM - 11:00 AM", ((TextView) test.findViewById(R.id.tv_validtill)).getText().toString());
        // The ready booking offers no appointment change on its details screen.
        assertFalse(details.findViewById(R.id.tv_changeappointments).isShown());

        tap(test.findViewById(R.id.tv_change));
        intent = Backend.nextStarted(details);
        // The test's change button opens the reports screen with the test id as "ttestid".
        assertEquals("1203", intent.getStringExtra("ttestid"));
        MM_Medimarg_MyTests_Reports report = Robolectric.buildActivity(MM_Medimarg_MyTests_Reports.class, intent).setup().get();
        // The image details appear once the report has loaded; the name text is trimmed before
        // comparing, because surrounding whitespace is not part of what is checked.
        ContactUsTest.waitFor(() -> report.findViewById(R.id.ll_imagedetails).getVisibility() == View.VISIBLE);
        assertEquals("Name: thyroid-profile", ((TextView) report.findViewById(R.id.tv_imagedetails)).getText().toString().trim());
    }
}
