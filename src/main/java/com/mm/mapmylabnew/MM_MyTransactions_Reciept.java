/*
 * Receipt of one transaction, opened from MM_Medimarg_MyTransactionsFragment when the row's
 * Receipt is "view" (extras "pid" = PatientID, "tid" = TransactionID). The receipt comes from
 * ws_mytransaction.asmx/GetMyTransactionReceiptByTransactionID, whose first row carries the same
 * fields as a GetMyTransactionsByPatientID row: TransactionID, TransactionDate, TotalAmount,
 * TotalDiscount, PaidAmount and Status.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one transaction's receipt and fills six labels with it. onCreate binds the views, then
 * starts a single request with request code 1, passing this screen as the okConnection callback.
 * The reply arrives in onResponse or onFailure, and every view or toast change is posted through
 * runOnUiThread. onStop cancels an unfinished request and onRestart sends it again, until a reply
 * has been received.
 */
public class MM_MyTransactions_Reciept extends AppCompatActivity implements okConnection {
    Toolbar toolbar1;
    TextView tv_transactionid, tv_transactiondate, tv_actualamount, tv_discount, tv_paidamount, tv_status;
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * Written by the response callback and read by onRestart on the main thread, hence volatile;
     * once true, returning to the screen does not refetch.
     */
    private volatile boolean receiptReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_mytransactions_reciept);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Receipt");
        tv_transactionid = (TextView) findViewById(R.id.tv_transactionid);
        tv_transactiondate = (TextView) findViewById(R.id.tv_transactiondate);
        tv_actualamount = (TextView) findViewById(R.id.tv_actualamount);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_paidamount = (TextView) findViewById(R.id.tv_paidamount);
        tv_status = (TextView) findViewById(R.id.tv_status);

        HashMap<String, String> params = new HashMap<>();
        params.put("PatientID", getIntent().getStringExtra("pid"));
        params.put("TransactionID", getIntent().getStringExtra("tid"));
        // This screen sends only this one request, so neither callback checks the request code.
        okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_mytransaction.asmx/GetMyTransactionReceiptByTransactionID",
                params, 1, this);
        okHttpConnectionClass.connectToServer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the request when the screen leaves view; onRestart resends it with the same
        // connection object and parameters.
        if (okHttpConnectionClass != null)
            okHttpConnectionClass.cancelRequest();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A reply that arrived, even one that failed to parse, is never fetched again.
        if (!receiptReceived && okHttpConnectionClass != null)
            okHttpConnectionClass.connectToServer();
    }

    @Override
    public void onFailure(final String message, int requestcode) {
        // A null message shows no toast, so a failure reported without text stays silent.
        if (message != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MM_MyTransactions_Reciept.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        if (response != null) {
            // Set before parsing, so only a missing reply leads to a retry on restart.
            receiptReceived = true;
            try {
                // The body is read and parsed here, off the main thread; string() can throw
                // IOException, which is caught below.
                JSONObject jobject = new JSONObject(response.body().string());
                final JSONArray jarray = jobject.getJSONArray("GetMyTransactionReceiptByTransactionID");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only the first row is shown; an empty array, for example for an
                            // unknown TransactionID, gives a toast and leaves the labels as the
                            // layout has them.
                            if (jarray.length() > 0) {
                                JSONObject receipt = jarray.getJSONObject(0);
                                tv_transactionid.setText("Transaction id: " + receipt.getString("TransactionID"));
                                tv_transactiondate.setText("Transaction date: " + receipt.getString("TransactionDate"));
                                // The three amounts are shown as the server's raw text with no
                                // prefix, unlike the id, date and status.
                                tv_actualamount.setText(receipt.getString("TotalAmount"));
                                tv_discount.setText(receipt.getString("TotalDiscount"));
                                tv_paidamount.setText(receipt.getString("PaidAmount"));
                                tv_status.setText("Status: " + receipt.getString("Status"));
                            } else {
                                Toast.makeText(MM_MyTransactions_Reciept.this, "Receipt not available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MM_MyTransactions_Reciept.this, "Receipt could not be loaded", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Routed through onFailure so that the toast is posted on the main thread.
                onFailure("Receipt could not be loaded", requestcode);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure("Receipt could not be loaded", requestcode);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and returns to the one that opened it, then plays the slide-down
        // animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
    }
}
