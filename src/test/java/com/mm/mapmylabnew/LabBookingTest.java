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

import butterknife.internal.DebouncingOnClickListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Booking tests and health packages against the backend stand-in: special offers, a package at a
 * centre, tests at a centre, home visits, and the payment page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LabBookingTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // ButterKnife ignores taps until a posted runnable re-enables them; one left pending by an
        // earlier test (its looper is reset) would swallow this test's first tap.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // a snackbar an earlier test left showing would hold this test's snackbars in the queue
        Class<?> manager = Class.forName("android.support.design.widget.SnackbarManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        for (String queued : new String[]{"mCurrentSnackbar", "mNextSnackbar"}) {
            Field field = manager.getDeclaredField(queued);
            field.setAccessible(true);
            field.set(getInstance.invoke(null), null);
        }
        LoginPreferences.setCity("1", "Hyderabad", RuntimeEnvironment.getApplication());
    }

    /** Logs in as the stand-in's user through the login screen, started with the given gate. */
    private static Intent logIn(Intent gate) throws Exception {
        MM_Medimarg_Login login = Robolectric.buildActivity(MM_Medimarg_Login.class, gate).setup().get();
        ((EditText) login.findViewById(R.id.et_loginid)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ravi1234");
        login.findViewById(R.id.tv_login).performClick();
        ContactUsTest.waitFor(login::isFinishing);
        return Backend.nextStarted(login);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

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

    private static List<String> texts(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        List<String> texts = new ArrayList<>();
        for (View view : found) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The texts a list's rows show in the view with the given id, once the list has rows. */
    private static List<String> rows(RecyclerView list, int id) throws InterruptedException {
        ContactUsTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle();
        return texts(list, id);
    }

    /** Taps the view with id tap in the list row whose view with id match shows text. */
    private static void tapInRow(RecyclerView list, int match, String text, int tap) throws InterruptedException {
        rows(list, match);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), match).contains(text)) {
                list.getChildAt(i).findViewById(tap).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String snackbar(Activity activity) {
        idle();
        List<String> shown = texts(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The next date from tomorrow on that falls on the given day. */
    private static LocalDate next(DayOfWeek day) {
        return LocalDate.now().with(TemporalAdjusters.next(day));
    }

    /** Picks the date in a booking screen's date picker and waits for its slots to be asked for. */
    private static void pickDate(Activity booking, LocalDate date) throws InterruptedException {
        TextView slot = (TextView) booking.findViewById(R.id.sp_selecttimeslot);
        String before = slot.getText().toString();
        booking.findViewById(R.id.sp_selectdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContactUsTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle();
    }

    /** Picks the first offered time slot; returns its text. */
    private static String pickSlot(Activity booking) throws InterruptedException {
        TextView slot = (TextView) booking.findViewById(R.id.sp_selecttimeslot);
        ContactUsTest.waitFor(() -> "Select Time slot".equals(slot.getText().toString()));
        slot.performClick();
        ListView list = shownList();
        String text = list.getItemAtPosition(0).toString();
        list.performItemClick(null, 0, 0);
        assertEquals(text, slot.getText().toString());
        return text;
    }

    /** The list of the dialog shown last, once it shows. */
    private static ListView shownList() throws InterruptedException {
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
    }

    private static void fillPatient(Activity booking) {
        ((EditText) booking.findViewById(R.id.et_age)).setText("41");
        ((EditText) booking.findViewById(R.id.et_contactnumber)).setText("9876543210");
    }

    private static String page(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The booking's payment page is the stand-in's page of the new transaction, which stays unpaid. */
    private void assertUnpaidPaymentPage(Activity booking) throws Exception {
        MM_Medimarg_Payment_Activity payment = open(MM_Medimarg_Payment_Activity.class, Backend.nextStarted(booking));
        Map<String, String> transaction = backend.server.rows("Transaction").get(0);
        String address = backend.server.address() + "Payment.aspx?TransactionID=" + transaction.get("TransactionID");
        assertEquals(address, shadowOf((WebView) payment.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page(address).contains("Status: unpaid"));
        assertEquals("1", transaction.get("PaymentType"));
        assertEquals("0", backend.server.rows("Transaction").get(0).get("PaidAmount"));
        assertEquals("Pending", backend.server.rows("Transaction").get(0).get("Status"));
    }

    @Test
    public void aSpecialOfferFromTheDrawerIsBookedAtItsCentreAndPaidOnline() throws Exception {
        logIn(new Intent().putExtra("login", "home"));
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        main.findViewById(R.id.linearlayout_specialoffers).performClick();
        idle();
        RecyclerView banners = (RecyclerView) main.findViewById(R.id.recyclerview);
        assertEquals(List.of("Lipid Profile", "Diabetes Care"), rows(banners, R.id.tvpackage));
        tapInRow(banners, R.id.tvpackage, "Lipid Profile", R.id.booknow);

        MM_Medimarg_SpecialOffersActivity offers = open(MM_Medimarg_SpecialOffersActivity.class, Backend.nextStarted(main));
        RecyclerView list = (RecyclerView) offers.findViewById(R.id.recyclerView);
        assertEquals(List.of("City Diagnostics", "Lotus Labs", "Care Point Clinic Lab"), rows(list, R.id.tv_dcname));
        shadowOf(offers).clickMenuItem(R.id.menu_subarea);
        ListView subareas = (ListView) shownList();
        assertEquals(3, subareas.getCount());
        subareas.performItemClick(null, 1, 1);
        assertEquals(List.of("Lotus Labs"), rows(list, R.id.tv_dcname));
        assertEquals(List.of("Offer price: 520"), texts(list, R.id.tv_netprice));
        tapInRow(list, R.id.tv_dcname, "Lotus Labs", R.id.tv_buynow);

        MM_Booktestfrom_Tests booking = open(MM_Booktestfrom_Tests.class, Backend.nextStarted(offers));
        assertEquals("Ravi", ((EditText) booking.findViewById(R.id.et_yourname)).getText().toString());
        pickDate(booking, next(DayOfWeek.MONDAY));
        pickSlot(booking);
        fillPatient(booking);
        booking.findViewById(R.id.rb_payonline).performClick();
        booking.findViewById(R.id.tv_submit).performClick();
        assertUnpaidPaymentPage(booking);
        Map<String, String> detail = backend.server.rows("TransactionDetail").get(0);
        assertEquals("2|Test|2|650.0|130.0|Ravi", String.join("|", detail.get("DcID"), detail.get("ItemType"), detail.get("TestID"),
                detail.get("Price"), detail.get("Discount"), detail.get("TestFor")));
    }
}
