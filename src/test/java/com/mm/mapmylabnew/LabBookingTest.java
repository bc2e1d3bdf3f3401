/*
 * Drives the app's booking flows end to end under Robolectric against a local test backend, and
 * checks both what each screen shows and the records the backend has written. Each test walks the
 * screens in order: login where needed, a listing of offers, packages or tests, a centre list with
 * its filters, a booking form, and then either the payment page or a confirmation snackbar. The
 * helpers share one pattern: a tap posts work, ContactUsTest.waitFor polls until the screen shows
 * the result, and idle advances the main looper so views are laid out before texts reads them. A
 * new backend rule comes with each test instance, and each test reads the first Transaction and
 * TransactionDetail written as its own booking.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Booking tests and health packages against the backend stand-in: special offers, a package at a
 * centre, tests at a centre, home visits, and the payment page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LabBookingTest {
    /**
     * Built with the names of the record kinds the tests later read back through written. Being a
     * non-static rule field, it is created again for every test method.
     */
    @Rule
    public final Backend backend = new Backend("Transaction", "TransactionDetail", "TransactionTest", "BookingPatient");

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each screen opens with city id 1 already stored in the login
        // preferences, whatever an earlier test left there.
        LoginPreferences.setCity("1", "Hyderabad", RuntimeEnvironment.getApplication());
    }

    /** Logs in as the stand-in's user through the login screen, started with the given gate. */
    private static Intent logIn(Intent gate) throws Exception {
        // The gate intent's "login" extra decides where a successful login leads. The tests pass
        // either "home" or the "homevisit" intent that the offers screen started.
        MM_Medimarg_Login login = Robolectric.buildActivity(MM_Medimarg_Login.class, gate).setup().get();
        ((EditText) login.findViewById(R.id.et_loginid)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ravi1234");
        login.findViewById(R.id.tv_login).performClick();
        // Polls until the login screen finishes itself. Without this wait, nextStarted would run
        // before the screen had started anything.
        ContactUsTest.waitFor(login::isFinishing);
        return Backend.nextStarted(login);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails fast when the intent targets a different screen, so a wrong navigation shows up as
        // a class name mismatch rather than as a cast error later on.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so views get laid out and taps, snackbars and decor-view
        // lookups work on the built screen.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void idle() {
        // Advances the paused main looper by 50 ms of fake time and runs every task posted for
        // that span, such as layout passes and adapter updates. It does not wait for network
        // threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Depth-first search in layout order that checks the root itself as well as every descendant.
     * It collects every view with the id, so one match per list row is found.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Every text shown under the view, one after another. */
    private static String allTexts(View view) {
        // Starts with the view's own text, or an empty string for a non-text view, then appends
        // each child's texts followed by a newline. For a layout holding labels "A" and "B", the
        // result is "A\nB\n".
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(allTexts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return texts.toString();
    }

    private static List<String> texts(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        List<String> texts = new ArrayList<>();
        for (View view : found) {
            // Every view found must be a TextView or the cast throws. The order follows collect,
            // so rows come out top to bottom as they are laid out.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The texts a list's rows show in the view with the given id, once the list has rows. */
    private static List<String> rows(RecyclerView list, int id) throws InterruptedException {
        // Polls only until the first item exists, so a list that is still changing can be read
        // mid-change; tests that expect a particular count wait for it themselves. The idle then
        // lets the RecyclerView attach its rows as children. texts sees only attached rows, so a
        // list taller than the 2000dp screen set in Config would come back cut short.
        ContactUsTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle();
        return texts(list, id);
    }

    /** Taps the view with id tap in the list row whose view with id match shows text. */
    private static void tapInRow(RecyclerView list, int match, String text, int tap) throws InterruptedException {
        // Called only for its waiting; the returned texts are not needed here.
        rows(list, match);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches within one row's subtree so the tap lands on that row's own button rather
            // than a sibling's. The first matching row wins.
            if (texts(list.getChildAt(i), match).contains(text)) {
                list.getChildAt(i).findViewById(tap).performClick();
                idle();
                return;
            }
        }
        // Reached when rows have loaded but none shows the text, for example after a filter has
        // removed it.
        throw new AssertionError("no row shows " + text);
    }

    private static String snackbar(Activity activity) {
        idle();
        // Snackbars are added under the decor view, so the newest is the last match. null means
        // none is showing; callers turn that into "null" through String.valueOf before calling
        // startsWith.
        List<String> shown = texts(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The next date from tomorrow on that falls on the given day. */
    private static LocalDate next(DayOfWeek day) {
        // TemporalAdjusters.next is strictly after today, so the result is 1 to 7 days ahead. On a
        // Monday, next(MONDAY) is seven days later, never today.
        return LocalDate.now().with(TemporalAdjusters.next(day));
    }

    /** Picks the date in a booking screen's date picker and waits for the centre's slots on it. */
    private static void pickDate(Activity booking, LocalDate date) throws InterruptedException {
        booking.findViewById(R.id.sp_selectdate).performClick();
        // Tapping the date field opens the picker, which is then the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a LocalDate in month 3 is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close after OK, then idles so the screen can act on the chosen
        // date before the caller picks a slot.
        ContactUsTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle();
    }

    /** Picks the first offered time slot; returns its text. */
    private static String pickSlot(Activity booking) throws InterruptedException {
        TextView slot = (TextView) booking.findViewById(R.id.sp_selecttimeslot);
        // The field must show its prompt before it is tapped. The test treats that text as the
        // sign that slots for the chosen date are ready to pick.
        ContactUsTest.waitFor(() -> "Select Time slot".equals(slot.getText().toString()));
        slot.performClick();
        ListView list = shownList();
        String text = list.getItemAtPosition(0).toString();
        list.performItemClick(null, 0, 0);
        // The field now shows the picked slot. This same text is later expected in the written
        // AppointmentTimeSlot.
        assertEquals(text, slot.getText().toString());
        return text;
    }

    /** The list of the dialog shown last, once it shows. */
    private static ListView shownList() throws InterruptedException {
        // All three conditions must hold: a dialog exists, it is showing, and it contains lv_list.
        // A dialog without that list, such as the date picker, never satisfies the wait.
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
    }

    /**
     * Fills only age and contact number; the name field comes prefilled from the logged-in
     * account, as the first test checks.
     */
    private static void fillPatient(Activity booking) {
        ((EditText) booking.findViewById(R.id.et_age)).setText("41");
        ((EditText) booking.findViewById(R.id.et_contactnumber)).setText("9876543210");
    }

    private static String page(String address) throws Exception {
        // Opens the address as a plain HTTP GET and reads the whole body as UTF-8.
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The booking's payment page is the stand-in's page of the new transaction, which stays unpaid. */
    private void assertUnpaidPaymentPage(Activity booking) throws Exception {
        // The booking must have started the payment screen. Its web view must have loaded the
        // Payment.aspx page of the first Transaction written.
        MM_Medimarg_Payment_Activity payment = open(MM_Medimarg_Payment_Activity.class, Backend.nextStarted(booking));
        Map<String, String> transaction = backend.written("Transaction").get(0);
        String address = backend.server.address() + "Payment.aspx?TransactionID=" + transaction.get("TransactionID");
        assertEquals(address, shadowOf((WebView) payment.findViewById(R.id.webview)).getLastLoadedUrl());
        // Fetching the page directly checks that the backend itself reports the transaction
        // unpaid.
        assertTrue(page(address).contains("Status: unpaid"));
        // Re-read after the fetch, so the check covers the state after the page was loaded:
        // payment type 1 (the online choice), paid amount 0, status Pending.
        transaction = backend.written("Transaction").get(0);
        assertEquals("1|0|Pending", String.join("|", transaction.get("PaymentType"), transaction.get("PaidAmount"), transaction.get("Status")));
        // Back leaves the payment screen for the main screen with CLEAR_TOP, and the payment
        // screen finishes itself.
        payment.onBackPressed();
        Intent back = shadowOf(payment).getNextStartedActivity();
        assertEquals(Medimarg_MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(payment.isFinishing());
    }

    @Test
    public void aSpecialOfferFromTheDrawerIsBookedAtItsCentreAndPaidOnline() throws Exception {
        // The intent returned here is unused, because the main screen is built directly on the
        // next line.
        logIn(new Intent().putExtra("login", "home"));
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        main.findViewById(R.id.linearlayout_specialoffers).performClick();
        idle();
        RecyclerView banners = (RecyclerView) main.findViewById(R.id.recyclerview);
        // Two banners show; tapping Book now on the first one starts the offers screen for that
        // test.
        assertEquals(List.of("Lipid Profile", "Diabetes Care"), rows(banners, R.id.tvpackage));
        tapInRow(banners, R.id.tvpackage, "Lipid Profile", R.id.booknow);

        MM_Medimarg_SpecialOffersActivity offers = open(MM_Medimarg_SpecialOffersActivity.class, Backend.nextStarted(main));
        RecyclerView list = (RecyclerView) offers.findViewById(R.id.recyclerView);
        // Three centres offer it before any filter is applied.
        assertEquals(List.of("City Diagnostics", "Lotus Labs", "Care Point Clinic Lab"), rows(list, R.id.tv_dcname));
        // The subarea menu opens a dialog listing three subareas; choosing position 1 leaves only
        // the second centre.
        shadowOf(offers).clickMenuItem(R.id.menu_subarea);
        ListView subareas = (ListView) shownList();
        assertEquals(3, subareas.getCount());
        subareas.performItemClick(null, 1, 1);
        assertEquals(List.of("Lotus Labs"), rows(list, R.id.tv_dcname));
        // The offer price 520 is the 650 list price less the 130 discount, both of which the
        // written detail records below.
        assertEquals(List.of("Offer price: 520"), texts(list, R.id.tv_netprice));
        tapInRow(list, R.id.tv_dcname, "Lotus Labs", R.id.tv_buynow);

        MM_Booktestfrom_Tests booking = open(MM_Booktestfrom_Tests.class, Backend.nextStarted(offers));
        // The name field is prefilled from the logged-in account, and this value is written as
        // TestFor.
        assertEquals("Ravi", ((EditText) booking.findViewById(R.id.et_yourname)).getText().toString());
        // Monday is chosen because this centre has slots on Mondays, as the no-slot test below
        // relies on.
        pickDate(booking, next(DayOfWeek.MONDAY));
        pickSlot(booking);
        fillPatient(booking);
        // Paying online makes the booking continue to the payment screen instead of showing a
        // snackbar.
        booking.findViewById(R.id.rb_payonline).performClick();
        booking.findViewById(R.id.tv_submit).performClick();
        assertUnpaidPaymentPage(booking);
        Map<String, String> detail = backend.written("TransactionDetail").get(0);
        // DcID 2 and TestID 2 identify the offer's centre and test, and 650.0 minus 130.0 gives
        // the 520 shown in the list.
        assertEquals("2|Test|2|650.0|130.0|Ravi", String.join("|", detail.get("DcID"), detail.get("ItemType"), detail.get("TestID"),
                detail.get("Price"), detail.get("Discount"), detail.get("TestFor")));
    }

    @Test
    public void aHealthPackageIsBookedAtACentreFromTheHomeTile() throws Exception {
        logIn(new Intent().putExtra("login", "home"));
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        main.findViewById(R.id.framelayout_healthpackages).performClick();
        MM_Medimarg_Healthpackages categories = open(MM_Medimarg_Healthpackages.class, Backend.nextStarted(main));
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.lv_healthpackageslist);
        // Three package categories load; tapping the first category's row opens the centres that
        // offer it.
        assertEquals(List.of("Full Body Checkups", "Diabetes", "Heart Care"), rows(list, R.id.title));
        tapInRow(list, R.id.title, "Full Body Checkups", R.id.ll);

        MM_TestAndDiseaseDiagnosticcenterHealthPackages centres =
                open(MM_TestAndDiseaseDiagnosticcenterHealthPackages.class, Backend.nextStarted(categories));
        RecyclerView dcs = (RecyclerView) centres.findViewById(R.id.recyclerview);
        assertEquals(List.of("City Diagnostics", "Lotus Labs"), rows(dcs, R.id.tv_dcname));
        // The first centre shows 20%, which matches the 300 discount on a 1500 total written
        // below.
        assertEquals("20%", texts(dcs, R.id.tv_discount).get(0));
        // menu_three narrows the list to one centre; menu_higher then brings back both centres,
        // with the second centre ordered first.
        shadowOf(centres).clickMenuItem(R.id.menu_three);
        assertEquals(List.of("Lotus Labs"), rows(dcs, R.id.tv_dcname));
        shadowOf(centres).clickMenuItem(R.id.menu_higher);
        // rows only waits for a non-empty list, and the one-row filtered list already is one, so
        // the count of 2 has to be awaited before the new order is read.
        ContactUsTest.waitFor(() -> dcs.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Lotus Labs", "City Diagnostics"), rows(dcs, R.id.tv_dcname));
        tapInRow(dcs, R.id.tv_dcname, "City Diagnostics", R.id.tv_viewtests);
        // View tests lists three tests, the same number of TransactionTest rows that the booking
        // writes.
        ListView tests = shownList();
        assertEquals("Complete Blood Count", tests.getItemAtPosition(0));
        assertEquals(3, tests.getCount());
        // Dismissed so that later lookups of the latest dialog do not find this list still
        // showing.
        ShadowDialog.getLatestDialog().dismiss();
        tapInRow(dcs, R.id.tv_dcname, "City Diagnostics", R.id.iv_dcs_map);
        // The map screen is built separately, so the centres screen stays resumed and can still be
        // tapped afterwards.
        GoogleMapsActivityHealth map = open(GoogleMapsActivityHealth.class, Backend.nextStarted(centres));
        idle();
        assertTrue(allTexts(map.findViewById(R.id.myviewpager)).contains("DC Name : City Diagnostics"));
        tapInRow(dcs, R.id.tv_dcname, "City Diagnostics", R.id.tv_buynow);

        MM_Booktestfrom_HealthPackages booking = open(MM_Booktestfrom_HealthPackages.class, Backend.nextStarted(centres));
        pickDate(booking, next(DayOfWeek.SATURDAY));
        String slot = pickSlot(booking);
        fillPatient(booking);
        // Paying at the centre ends with a confirmation snackbar instead of a payment screen.
        booking.findViewById(R.id.rb_payatdc).performClick();
        booking.findViewById(R.id.tv_submit).performClick();
        // String.valueOf maps a missing snackbar to "null", so the poll keeps going instead of
        // throwing.
        ContactUsTest.waitFor(() -> String.valueOf(snackbar(booking)).startsWith("Booked"));
        Map<String, String> transaction = backend.written("Transaction").get(0);
        assertEquals("Booked: your transaction number is " + transaction.get("TransactionID") + ". Please pay at the time of the visit.",
                snackbar(booking));
        // A 1500.0 total less a 300 discount gives 1200.0 net. Payment type 2 marks paying at the
        // centre, and the status stays Pending.
        assertEquals("1500.0|300|1200.0|2|Pending", String.join("|", transaction.get("TotalAmount"), transaction.get("TotalDiscount"),
                transaction.get("NetAmount"), transaction.get("PaymentType"), transaction.get("Status")));
        Map<String, String> detail = backend.written("TransactionDetail").get(0);
        // A package detail carries HealthPackageID 1 and TestID 0.
        assertEquals("1|Package|1|0", String.join("|", detail.get("DcID"), detail.get("ItemType"), detail.get("HealthPackageID"), detail.get("TestID")));
        List<Map<String, String>> booked = backend.written("TransactionTest");
        assertEquals(3, booked.size());
        // Each test row carries the chosen date in LocalDate's yyyy-MM-dd form, the chosen slot
        // and a Pending report status; only the last row is checked.
        assertEquals(next(DayOfWeek.SATURDAY) + "|" + slot + "|Pending", String.join("|", booked.get(2).get("AppointmentDate"),
                booked.get(2).get("AppointmentTimeSlot"), booked.get(2).get("ReportStatus")));
    }

    @Test
    public void aCentreListReloadedAfterAFailedSubareaRequestShowsEachCentreOnce() throws Exception {
        // Opened directly with package id 1, without any login.
        MM_TestAndDiseaseDiagnosticcenterHealthPackages centres = open(MM_TestAndDiseaseDiagnosticcenterHealthPackages.class,
                new Intent(RuntimeEnvironment.getApplication(), MM_TestAndDiseaseDiagnosticcenterHealthPackages.class).putExtra("id", "1"));
        RecyclerView dcs = (RecyclerView) centres.findViewById(R.id.recyclerview);
        assertEquals(List.of("City Diagnostics", "Lotus Labs"), rows(dcs, R.id.tv_dcname));
        int closedPort;
        // Binding port 0 takes a free port. Closing the socket at once leaves nothing listening
        // there, so requests to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the app's service addresses at the dead port; the returned Runnable puts the
        // original addresses back.
        Runnable restore = TestServer.pointAddressesAt("http://127.0.0.1:" + closedPort + "/");
        shadowOf(centres).clickMenuItem(R.id.menu_subarea);
        Dialog progress = ShadowDialog.getLatestDialog();
        ContactUsTest.waitFor(() -> !progress.isShowing());
        // Restored only after the failed request's progress dialog has hidden, so the retry below
        // reaches the working backend.
        restore.run();
        assertEquals("No Internet Connection", snackbar(centres));
        // The snackbar action retries the load. The test then treats the swipe refresh view
        // becoming disabled as the end of the reload.
        centres.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        View refresh = centres.findViewById(R.id.swipeRefreshLayout);
        ContactUsTest.waitFor(() -> !refresh.isEnabled());
        // After the retry, the same two centres appear, each only once.
        assertEquals(List.of("City Diagnostics", "Lotus Labs"), rows(dcs, R.id.tv_dcname));
    }

    /** The tests screen with its list loaded, as the service it starts fills it. */
    private static MM_Medimarg_DiagnosticTests testsScreen() throws Exception {
        MM_Medimarg_DiagnosticTests tests = Robolectric.buildActivity(MM_Medimarg_DiagnosticTests.class).setup().visible().get();
        // Robolectric records started services without running them, so the test takes the
        // recorded intent and runs the service itself. startCommand(0, 1) passes no flags and
        // start id 1.
        Intent service = shadowOf(tests).getNextStartedService();
        assertEquals(Service_DiagnosticTest.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(Service_DiagnosticTest.class, service).create().startCommand(0, 1);
        ListView list = (ListView) tests.findViewById(R.id.lv_listtwo);
        // The full list has four tests; later tests pick them by position.
        ContactUsTest.waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
        return tests;
    }

    @Test
    public void aFailedTestListDownloadKeepsTheStoredListAndReportsFailureOnly() throws Exception {
        testsScreen();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The stored list file is read after the successful load, so it serves as the baseline a
        // failed download must leave untouched.
        java.nio.file.Path file = context.getFileStreamPath("tests").toPath();
        String stored = java.nio.file.Files.readString(file);
        // The receiver writes to this list while waitFor's poll reads it, hence a copy-on-write
        // list.
        List<Boolean> statuses = new java.util.concurrent.CopyOnWriteArrayList<>();
        android.support.v4.content.LocalBroadcastManager.getInstance(context).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent intent) {
                // A missing extra counts as true, so only an explicit false is recorded as a
                // failure.
                statuses.add(intent.getBooleanExtra("status", true));
            }
        }, new android.content.IntentFilter("test"));
        try (TestServer failing = new TestServer()) {
            // The failing server answers the GetAllTests call with a 500.
            failing.reply("ws_tests.asmx/GetAllTests", 500, "Server Error");
            download(statuses);
        }
        // Exactly one status arrives and it is false, and the stored file is unchanged byte for
        // byte.
        assertEquals("[false]", statuses.toString());
        assertEquals(stored, java.nio.file.Files.readString(file));
        // a reply that breaks off partway
        statuses.clear();
        // Listens on loopback with a backlog of 1, since a single download makes only one request.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Runnable restore = TestServer.pointAddressesAt("http://127.0.0.1:" + socket.getLocalPort() + "/");
            Thread reply = new Thread(() -> {
                try (java.net.Socket client = socket.accept()) {
                    // Reads the request once before answering. The headers then promise 1000
                    // bytes, but only an opening fragment of the JSON follows before the socket
                    // closes, so the body ends early.
                    client.getInputStream().read(new byte[8192]);
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n{\"AllTest\":[".getBytes(StandardCharsets.UTF_8));
                } catch (java.io.IOException ignored) {
                }
            });
            reply.start();
            download(statuses);
            // Restored only after the download has reported, so the broken reply is the one the
            // download sees.
            restore.run();
        }
        // The cut-short body also yields exactly one false status.
        assertEquals("[false]", statuses.toString());
    }

    /** Runs the test list download and waits until it has reported and finished. */
    private static void download(List<Boolean> statuses) throws Exception {
        // Each call runs a new service instance, the same way testsScreen does.
        Robolectric.buildService(Service_DiagnosticTest.class).create().startCommand(0, 1);
        // Finished only once a status has arrived and the shared OkHttp client has no running
        // calls, so the next step cannot overlap an unfinished request.
        ContactUsTest.waitFor(() -> !statuses.isEmpty() && MyApplication.getInstance().getOkHttpClient().getDispatcher().getRunningCallCount() == 0);
        // Runs whatever tasks the finished call left on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the tests at the positions and searches the centres that offer them all. */
    private static MM_TestAndDiseaseDiagnosticcenterTests searchCentres(MM_Medimarg_DiagnosticTests tests, int... positions) throws Exception {
        ListView list = (ListView) tests.findViewById(R.id.lv_listtwo);
        for (int position : positions) {
            // Clicks each position in the given order, with the item id equal to the position.
            list.performItemClick(null, position, position);
        }
        tests.findViewById(R.id.search_diagnosticcenter).performClick();
        return open(MM_TestAndDiseaseDiagnosticcenterTests.class, Backend.nextStarted(tests));
    }

    @Test
    public void testsPickedAreBookedAtACentreThatOffersThemAll() throws Exception {
        // Logging in first lets the booking proceed without a detour through the login screen.
        logIn(new Intent().putExtra("login", "home"));
        // Positions 0 and 3 are the tests that end up written with TestID 1 and 4.
        MM_TestAndDiseaseDiagnosticcenterTests centres = searchCentres(testsScreen(), 0, 3);
        RecyclerView dcs = (RecyclerView) centres.findViewById(R.id.recyclerview);
        assertEquals(List.of("Home Visit", "City Diagnostics"), rows(dcs, R.id.tv_dcname));
        // Each centre row shows the picked test names joined without a separator.
        assertEquals(List.of("Complete Blood CountBlood Sugar (Fasting)", "Complete Blood CountBlood Sugar (Fasting)"),
                texts(dcs, R.id.tv_healthpackagename));
        // menu_four leaves both rows in the same order.
        shadowOf(centres).clickMenuItem(R.id.menu_four);
        assertEquals(List.of("Home Visit", "City Diagnostics"), rows(dcs, R.id.tv_dcname));
        tapInRow(dcs, R.id.tv_dcname, "City Diagnostics", R.id.iv_dcs_map);
        GoogleMapsActivityTest map = open(GoogleMapsActivityTest.class, Backend.nextStarted(centres));
        idle();
        assertTrue(allTexts(map.findViewById(R.id.myviewpager)).contains("DC Name : City Diagnostics"));
        tapInRow(dcs, R.id.tv_dcname, "City Diagnostics", R.id.tv_buynow);

        MM_Booktestfrom_Tests booking = open(MM_Booktestfrom_Tests.class, Backend.nextStarted(centres));
        pickDate(booking, next(DayOfWeek.WEDNESDAY));
        pickSlot(booking);
        fillPatient(booking);
        booking.findViewById(R.id.rb_payonline).performClick();
        booking.findViewById(R.id.tv_submit).performClick();
        assertUnpaidPaymentPage(booking);
        Map<String, String> detail = backend.written("TransactionDetail").get(0);
        // TestID joins the two ids with a comma, with price 420.0 and discount 30.0 recorded for
        // the pair.
        assertEquals("1|Test|1,4|420.0|30.0", String.join("|", detail.get("DcID"), detail.get("ItemType"), detail.get("TestID"),
                detail.get("Price"), detail.get("Discount")));
        // One TransactionTest is written per picked test, in the order they were picked.
        assertEquals(List.of("1", "4"), backend.written("TransactionTest").stream().map(r -> r.get("TestID")).toList());
    }

    @Test
    public void noCentreOffersAllThePickedTests() throws Exception {
        MM_TestAndDiseaseDiagnosticcenterTests centres = searchCentres(testsScreen(), 2, 3);
        RecyclerView dcs = (RecyclerView) centres.findViewById(R.id.recyclerview);
        // When no centre offers both tests, the list is hidden, has no adapter, and a message
        // shows instead.
        ContactUsTest.waitFor(() -> dcs.getVisibility() == View.GONE);
        assertEquals(null, dcs.getAdapter());
        assertEquals("No data available", ((TextView) centres.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void loggedOutAHomeVisitOfferGoesThroughTheLoginAndIsBookedToPayAtHome() throws Exception {
        // No logIn here, so buying later has to go through the login screen.
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        android.support.v4.view.ViewPager carousel = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager_offers);
        // The carousel must have all three pages before one is chosen.
        ContactUsTest.waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == 3);
        // Moving to the last page makes the pager build the pages near the end as children.
        carousel.setCurrentItem(2);
        idle();
        Intent offer = null;
        // Taps each page's image until one starts an offer of type "healthpackage".
        // getNextStartedActivity consumes each recorded start, so intents of other types are
        // dropped.
        for (int i = 0; i < carousel.getChildCount() && offer == null; i++) {
            View image = carousel.getChildAt(i).findViewById(R.id.iv);
            if (image != null) {
                image.performClick();
                Intent started = shadowOf(main).getNextStartedActivity();
                offer = "healthpackage".equals(started.getStringExtra("type")) ? started : null;
            }
        }
        // Offer id 2 becomes the HealthPackageID written below.
        assertEquals("2", offer.getStringExtra("id"));

        MM_Medimarg_SpecialOffersActivity offers = open(MM_Medimarg_SpecialOffersActivity.class, offer);
        RecyclerView list = (RecyclerView) offers.findViewById(R.id.recyclerView);
        assertEquals(List.of("Home Visit", "City Diagnostics"), rows(list, R.id.tv_dcname));
        tapInRow(list, R.id.tv_dcname, "Home Visit", R.id.tv_viewtests);
        ListView tests = shownList();
        assertEquals(List.of("Complete Blood Count", "Blood Sugar (Fasting)"), List.of(tests.getItemAtPosition(0), tests.getItemAtPosition(1)));
        ShadowDialog.getLatestDialog().dismiss();
        tapInRow(list, R.id.tv_dcname, "Home Visit", R.id.tv_buynow);
        Intent login = Backend.nextStarted(offers);
        // Buying while logged out starts the login screen with the "homevisit" gate; passing that
        // intent to logIn returns the home-visit booking intent.
        assertEquals("homevisit", login.getStringExtra("login"));

        MM_Booktestfrom_HomeVisits booking = open(MM_Booktestfrom_HomeVisits.class, logIn(login));
        pickDate(booking, next(DayOfWeek.SUNDAY));
        pickSlot(booking);
        fillPatient(booking);
        ((EditText) booking.findViewById(R.id.et_adress)).setText("12 MG Road, Hyderabad");
        // On a home-visit booking this radio means paying at home, which is written as PaymentType
        // 3.
        booking.findViewById(R.id.rb_payatdc).performClick();
        booking.findViewById(R.id.tv_submit).performClick();
        ContactUsTest.waitFor(() -> String.valueOf(snackbar(booking)).startsWith("Booked"));
        Map<String, String> transaction = backend.written("Transaction").get(0);
        // A 900.0 total less a 150.0 discount gives the 750.0 net.
        assertEquals("900.0|150.0|750.0|3", String.join("|", transaction.get("TotalAmount"), transaction.get("TotalDiscount"),
                transaction.get("NetAmount"), transaction.get("PaymentType")));
        Map<String, String> detail = backend.written("TransactionDetail").get(0);
        // DcID 305 is the centre of the "Home Visit" row.
        assertEquals("305|Package|2", String.join("|", detail.get("DcID"), detail.get("ItemType"), detail.get("HealthPackageID")));
        assertEquals("12 MG Road, Hyderabad", backend.written("BookingPatient").get(0).get("HomeVisitAddress"));
    }

    @Test
    public void aDateWithNoOpenSlotOffersNoTimeAndCannotBeBooked() throws Exception {
        logIn(new Intent().putExtra("login", "home"));
        // as the centre list leaves it for Lotus Labs, open on Mondays, Wednesdays and Fridays
        RuntimeEnvironment.getApplication().getSharedPreferences("bookdetails", 0).edit().putString("dcid", "2").putString("testid", "1")
                .putString("type", "t").putString("details", "[{\"TestName\":\"Complete Blood Count\",\"Price\":\"280\",\"Discount\":\"0\"}]")
                .putBoolean("pt", false).commit();
        // Built directly from the seeded preferences rather than from a centre list.
        MM_Booktestfrom_Tests booking = Robolectric.buildActivity(MM_Booktestfrom_Tests.class).setup().visible().get();
        // a slot picked on a Monday first is not kept for the Tuesday picked after it
        pickDate(booking, next(DayOfWeek.MONDAY));
        pickSlot(booking);
        pickDate(booking, next(DayOfWeek.TUESDAY));
        // Tuesday has no slots for this centre, so the screen reports that and the earlier Monday
        // slot does not carry over.
        ContactUsTest.waitFor(() -> "Time slots not available".equals(snackbar(booking)));
        booking.findViewById(R.id.sp_selecttimeslot).performClick();
        // no list of slots opens
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.lv_list));
        fillPatient(booking);
        // Submitting without a time is refused before anything is written.
        booking.findViewById(R.id.tv_submit).performClick();
        ContactUsTest.waitFor(() -> "Please select time".equals(snackbar(booking)));
        assertTrue(backend.written("Transaction").isEmpty());
    }

    @Test
    public void aRefusedOrFailedHomeVisitBookingShowsItsMessage() throws Exception {
        // a login the stand-in does not know, and a home visit as the centre list leaves it
        new PrefUtils(RuntimeEnvironment.getApplication()).setSharedPreference("asha@example.com", "17", "Asha");
        // Seeds the home-visit details, tests 1 and 4 with their totals, as the centre list would
        // leave them.
        RuntimeEnvironment.getApplication().getSharedPreferences("homevisistdetails", 0).edit().putString("testid", "1,4")
                .putString("type", "test").putString("details", "Complete Blood Count").putFloat("TotalPrice", 500f)
                .putFloat("TotalDiscount", 50f).commit();
        MM_Booktestfrom_HomeVisits booking = Robolectric.buildActivity(MM_Booktestfrom_HomeVisits.class).setup().visible().get();
        pickDate(booking, next(DayOfWeek.THURSDAY));
        pickSlot(booking);
        fillPatient(booking);
        ((EditText) booking.findViewById(R.id.et_adress)).setText("4 Lake View, Hyderabad");
        booking.findViewById(R.id.rb_payonline).performClick();
        booking.findViewById(R.id.tv_submit).performClick();
        // The backend refuses the unknown account, so no Transaction is written.
        ContactUsTest.waitFor(() -> "Booking failed: unknown patient, please log in again".equals(snackbar(booking)));
        assertTrue(backend.written("Transaction").isEmpty());
        // the message times out, so the next one shows at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        try (TestServer failing = new TestServer()) {
            // While this server is open, it answers the home-visit booking call with a 500.
            failing.reply("ws_booktest.asmx/BookforHomevisitTest", 500, "");
            booking.findViewById(R.id.tv_submit).performClick();
            ContactUsTest.waitFor(() -> "failed to send please try again..".equals(snackbar(booking)));
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog must close after the failure as well.
            ContactUsTest.waitFor(() -> !progress.isShowing());
        }
    }

    @Test
    public void theSpecialOfferBookingScreenThatNothingStartsOpensWhenStarted() {
        // the "specialoffers" preference it reads, which nothing in the app writes
        String until = new SimpleDateFormat("MMM dd,yyyy").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        RuntimeEnvironment.getApplication().getSharedPreferences("specialoffers", 0).edit().putString("TotalAmount", "900")
                .putString("NetPrice", "750").putString("dcid", "305").putString("type", "healthpackage").putString("testid", "2")
                .putString("details", "Diabetes Care").putString("to", until).commit();
        MM_Booktestfrom_SpecialOffers booking = Robolectric.buildActivity(MM_Booktestfrom_SpecialOffers.class).setup().visible().get();
        // With dcid 305, the home-visit centre seen earlier, the screen shows the address field
        // and labels the pay-at-centre radio with the payathome string.
        assertEquals(View.VISIBLE, booking.findViewById(R.id.et_adress).getVisibility());
        assertEquals(booking.getString(R.string.payathome), ((TextView) booking.findViewById(R.id.rb_payatdc)).getText().toString());
    }
}
