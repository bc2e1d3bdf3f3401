/*
 * Payment page of a paid ask-a-doctor query. MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor
 * opens it when InsertAskAQueryforPaid answers with a payment address ("url"); the page is shown
 * as it stands in a WebView and the gateway alone decides whether the query is paid. Same screen
 * as MM_Medimarg_Payment_Activity (shares its layout), but leaving it (back or up) returns to the
 * main screen showing the patient's queries ("class" = "doctor"), where the query is listed.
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
public class MM_Medimarg_MyAskadoctorQueries_Cart extends AppCompatActivity {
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
        webView.setWebViewClient(new WebViewClient());
        // the caller only checks that the address contains "www", so it may come without a scheme
        String url = getIntent().getStringExtra("url");
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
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
        Intent intent = new Intent(this, Medimarg_MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("class", "doctor");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
    }
}
