/*
 * Drives the payment and receipt screens under Robolectric, with the Backend rule serving the
 * replies. The query test builds the cart screen from an intent that carries a URL, then checks
 * what its WebView was told to load and where the Up button leads. The transactions test opens the
 * list from the main screen, reads two rows, taps the paid row's receipt link and replays the
 * started intent into the receipt screen. The last test starts the receipt screen directly for an
 * unpaid transaction and expects a toast and empty fields.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Paying a booking or a doctor's query in the payment page, and a transaction's receipt. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAndReceiptTest {
    /**
     * Declared as a JUnit rule, so it runs around every test method in this class.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Robolectric's WebView shadow records each load call, so this returns the address last passed
     * to the view rather than any page content.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    // A booking's payment page, from the booking screens to the stand-in's page: LabBookingTest.
    @Test
    public void theQueryPaymentPageShowsTheGatewayAndLeadsBackToTheQueries() {
        Intent query = new Intent().putExtra("url", "www.pay.example/query/5");
        MM_Medimarg_MyAskadoctorQueries_Cart cart = Robolectric.buildActivity(MM_Medimarg_MyAskadoctorQueries_Cart.class, query).setup().get();
        assertEquals("http://www.pay.example/query/5", loadedUrl(cart));
        // Simulates the action bar's Up button. The screen must then start the main screen with
        // class "doctor" and finish itself.
        shadowOf(cart).clickMenuItem(android.R.id.home);
        Intent back = shadowOf(cart).getNextStartedActivity();
        assertEquals(Medimarg_MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("doctor", back.getStringExtra("class"));
        assertTrue(cart.isFinishing());
    }

    @Test
    @Config(qualifiers = "h1600dp") // a tall screen, so that every row of the list is laid out
    public void theTransactionsShowTheirTotalsAndAPaidOnesReceipt() throws Exception {
        Backend.logIn("ravi@example.com", "ravi1234");
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        // open returns the fragment, so getView() is needed to reach the list inside it.
        RecyclerView list = (RecyclerView) MyAppointmentsTest.open(main, R.id.linearlayout_transactions, "transactions").getView()
                .findViewById(R.id.recyclerview);
        // Rows are found by their transaction id text rather than by position, so the order of the
        // list does not affect these checks.
        View unpaid = MyAppointmentsTest.row(list, R.id.tv_transactionid, "Transaction id: 1201");
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Status: Pending", ((TextView) unpaid.findViewById(R.id.tv_status)).getText().toString());
        // An unpaid row shows 0 as the paid amount and "Pending" where a paid row shows its
        // receipt link.
        assertEquals("0", ((TextView) unpaid.findViewById(R.id.tv_paidamount)).getText().toString());
        assertEquals("Pending", ((TextView) unpaid.findViewById(R.id.tv_viewrecipet)).getText().toString());
        View paid = MyAppointmentsTest.row(list, R.id.tv_transactionid, "Transaction id: 1202");
        assertEquals("Status: Paid", ((TextView) paid.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("View Reciept", ((TextView) paid.findViewById(R.id.tv_viewrecipet)).getText().toString());

        // Tapping the link starts the receipt screen. nextStarted hands back that intent so it can
        // be built into a real activity.
        paid.findViewById(R.id.tv_viewrecipet).performClick();
        Intent intent = Backend.nextStarted(main);
        MM_MyTransactions_Reciept receipt = Robolectric.buildActivity(MM_MyTransactions_Reciept.class, intent).setup().get();
        TextView amount = (TextView) receipt.findViewById(R.id.tv_paidamount);
        // The receipt's fields are filled after a backend reply. The test waits for the amount
        // before it reads the other fields.
        ContactUsTest.waitFor(() -> amount.getText().length() > 0);
        assertEquals("800", amount.getText().toString());
        assertEquals("Transaction id: 1202", ((TextView) receipt.findViewById(R.id.tv_transactionid)).getText().toString());
        assertEquals("Transaction date: 2026-11-20", ((TextView) receipt.findViewById(R.id.tv_transactiondate)).getText().toString());
        // The actual amount of 800 less the discount of 0 gives the paid 800 checked above.
        assertEquals("800", ((TextView) receipt.findViewById(R.id.tv_actualamount)).getText().toString());
        assertEquals("0", ((TextView) receipt.findViewById(R.id.tv_discount)).getText().toString());
        assertEquals("Status: Paid", ((TextView) receipt.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void anUnpaidTransactionHasNoReceipt() throws Exception {
        // as the transactions list would open it, had transaction 1201 been paid
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("pid", "1001").putExtra("tid", "1201");
        // The ids match the list's data, but transaction 1201 is the unpaid one, so the backend
        // offers no receipt for it.
        MM_MyTransactions_Reciept receipt = Robolectric.buildActivity(MM_MyTransactions_Reciept.class, intent).setup().get();
        // The toast appears only after the reply, so the test waits until one has been shown.
        ContactUsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Receipt not available", ShadowToast.getTextOfLatestToast());
        // An empty amount shows that no field is filled when the receipt is refused.
        assertEquals("", ((TextView) receipt.findViewById(R.id.tv_paidamount)).getText().toString());
    }
}
