package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying a booking or a doctor's query in the payment page, and a transaction's receipt. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAndReceiptTest {

    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    // A booking's payment page, from the booking screens to the stand-in's page: LabBookingTest.
    @Test
    public void theQueryPaymentPageShowsTheGatewayAndLeadsBackToTheQueries() {
        Intent query = new Intent().putExtra("url", "www.pay.example/query/5");
        MM_Medimarg_MyAskadoctorQueries_Cart cart = Robolectric.buildActivity(MM_Medimarg_MyAskadoctorQueries_Cart.class, query).setup().get();
        assertEquals("http://www.pay.example/query/5", loadedUrl(cart));
        shadowOf(cart).clickMenuItem(android.R.id.home);
        Intent back = shadowOf(cart).getNextStartedActivity();
        assertEquals(Medimarg_MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("doctor", back.getStringExtra("class"));
        assertTrue(cart.isFinishing());
    }

    private MM_MyTransactions_Reciept openReceipt() {
        // as MM_Medimarg_MyTransactionsFragment opens it from a row whose Receipt is "view"
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("pid", "17").putExtra("tid", "T-9");
        return Robolectric.buildActivity(MM_MyTransactions_Reciept.class, intent).setup().get();
    }

    @Test
    public void theReceiptShowsTheTransaction() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_mytransaction.asmx/GetMyTransactionReceiptByTransactionID", 200,
                    "{\"GetMyTransactionReceiptByTransactionID\":[{\"TransactionID\":\"T-9\",\"TransactionDate\":\"05-03-2024\","
                            + "\"TotalAmount\":\"1200\",\"TotalDiscount\":\"200\",\"PaidAmount\":\"1000\",\"Status\":\"Paid\"}]}");
            MM_MyTransactions_Reciept receipt = openReceipt();
            TextView paid = (TextView) receipt.findViewById(R.id.tv_paidamount);
            ContactUsTest.waitFor(() -> paid.getText().length() > 0);
            assertEquals("1000", paid.getText().toString());
            assertEquals("Transaction id: T-9", ((TextView) receipt.findViewById(R.id.tv_transactionid)).getText().toString());
            assertEquals("Transaction date: 05-03-2024", ((TextView) receipt.findViewById(R.id.tv_transactiondate)).getText().toString());
            assertEquals("1200", ((TextView) receipt.findViewById(R.id.tv_actualamount)).getText().toString());
            assertEquals("200", ((TextView) receipt.findViewById(R.id.tv_discount)).getText().toString());
            assertEquals("Status: Paid", ((TextView) receipt.findViewById(R.id.tv_status)).getText().toString());
            String request = server.requests.get(0);
            assertTrue(request, request.startsWith("POST ws_mytransaction.asmx/GetMyTransactionReceiptByTransactionID "));
            assertTrue(request, request.contains("PatientID=17") && request.contains("TransactionID=T-9"));
        }
    }

    @Test
    public void aMissingReceiptIsReported() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_mytransaction.asmx/GetMyTransactionReceiptByTransactionID", 200, "{\"GetMyTransactionReceiptByTransactionID\":[]}");
            MM_MyTransactions_Reciept receipt = openReceipt();
            ContactUsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Receipt not available", ShadowToast.getTextOfLatestToast());
            assertEquals("", ((TextView) receipt.findViewById(R.id.tv_paidamount)).getText().toString());
        }
    }
}
