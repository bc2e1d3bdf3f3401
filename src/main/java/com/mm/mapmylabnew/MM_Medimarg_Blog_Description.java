/*
 * Shows one blog entry. onCreate binds the views and sets up the toolbar with an up arrow and no
 * title. It then passes the name extra as the HTML body and the image extra as the picture source
 * to setText. setText wraps them in a styled page and loads it into the WebView. Both the toolbar
 * up arrow and back leave with a slide-down animation.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

public class MM_Medimarg_Blog_Description extends AppCompatActivity {
    @Bind(R.id.webview)
    WebView webView;

    @Bind(R.id.toolbar1)
    Toolbar toolbar1;
    String image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloglistdescription);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setText("", getIntent().getStringExtra("name"),getIntent().getStringExtra("image"));
    }

    public void setText(String title, String body, String image) {
        // The image tag sits before the typography div, so the picture comes first at full width,
        // above the body text.
        String image1 = "<img src=" +   image  + "  height='50%' width='100%' alt='samplehealth'/>" ;
        String style = "<div class=\"typography\">";
        // The inline CSS limits body images to 40% width and colours bold text and widget titles.
        // These rules reach only content inside the typography div, not the leading image.
        String html = "<HTML><HEAD><style type=\"text/css\">" +
                ".typography img { width:40%; height:30%} " +
                "  .typography p b, .typography  b{ color:#008fd5 !important; font-size:16px;}" +
                ".typography .widget-title {font-size:17px !important; color: #008fd5 !important}" +
                "</style></HEAD>" +
                "<body>" + image1 + style + body + "</div></body></HTML>";
        // The asset base URL lets relative references in the HTML resolve against the app's assets
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slideindown, R.anim.slideoutdown);
    }
}
