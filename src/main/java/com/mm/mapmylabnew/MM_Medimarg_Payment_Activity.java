/*
 * Online payment page of a booking. The booking screens (tests, health packages, home visits,
 * services, special offers, health monitoring packages) open it when the booking reply's Status is
 * a URL ("carturl"); the page is shown as it stands in a WebView and the gateway alone decides
 * whether the transaction is paid. Leaving the screen (back or up) returns to the main screen and
 * clears the booking screens above it, as the pay-later path of the booking screens does.
 * MM_Medimarg_MyAskadoctorQueries_Cart reuses it, changing only where the address comes from and
 * where back leads.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class MM_Medimarg_Payment_Activity extends AppCompatActivity {
    Toolbar toolbar1;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_payment);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Payment");

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // keeps the gateway's own redirects inside this screen instead of an outside browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    /** Address of the payment page, as the booking screens pass it. */
    protected String getUrl() {
        return getIntent().getStringExtra("carturl");
    }

    /** Screen that back (or up) leads to. */
    protected Intent getBackIntent() {
        Intent intent = new Intent(this, Medimarg_MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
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
        startActivity(getBackIntent());
        finish();
        overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
    }
}
