/*
 * Payment page of a paid ask-a-doctor query. MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor
 * opens it when InsertAskAQueryforPaid answers with a payment address ("url"); the page is shown
 * as it stands in a WebView and the gateway alone decides whether the query is paid. It is
 * MM_Medimarg_Payment_Activity with the address read from "url", and leaving it (back or up)
 * returns to the main screen showing the patient's queries ("class" = "doctor"), where the query
 * is listed.
 */
package com.mm.mapmylabnew;

import android.content.Intent;

public class MM_Medimarg_MyAskadoctorQueries_Cart extends MM_Medimarg_Payment_Activity {

    @Override
    protected String getUrl() {
        // the caller only checks that the address contains "www", so it may come without a scheme
        String url = getIntent().getStringExtra("url");
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    protected Intent getBackIntent() {
        Intent intent = super.getBackIntent();
        intent.putExtra("class", "doctor");
        return intent;
    }
}
