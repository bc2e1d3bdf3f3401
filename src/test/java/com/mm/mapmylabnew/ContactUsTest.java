package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contact us: the form is checked, sent through OkHttpConnectionClass, and the reply shown. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    private MM_Medimarg_Contact_Activity fill(String email) {
        MM_Medimarg_Contact_Activity activity = Robolectric.setupActivity(MM_Medimarg_Contact_Activity.class);
        ((EditText) activity.findViewById(R.id.et_contactus_firstname)).setText("Asha");
        ((EditText) activity.findViewById(R.id.et_contactus_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_contactus_contact_no)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.et_contactus_subject)).setText("Reports");
        ((EditText) activity.findViewById(R.id.et_contactus_message)).setText("When are they ready?");
        return activity;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void sendsTheMessageAndClosesOnSuccess() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_general.asmx/ContactUS", 200, "{\"Type\":\"Success\"}");
            MM_Medimarg_Contact_Activity activity = fill("asha@example.com");
            activity.findViewById(R.id.tv_sendquery).performClick();
            waitFor(activity::isFinishing);
            assertEquals("Message sent to server", ShadowToast.getTextOfLatestToast());
            String request = server.requests.get(0);
            assertTrue(request, request.startsWith("POST ws_general.asmx/ContactUS "));
            assertTrue(request, request.contains("EmailID=asha%40example.com") && request.contains("Requirement=When%20are%20they%20ready%3F"));
        }
    }

    @Test
    public void aServerErrorIsShownAndTheFormStays() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_general.asmx/ContactUS", 500, "");
            MM_Medimarg_Contact_Activity activity = fill("asha@example.com");
            activity.findViewById(R.id.tv_sendquery).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("failed to send please try again..", ShadowToast.getTextOfLatestToast());
            assertTrue(!activity.isFinishing());
        }
    }

    @Test
    public void anInvalidOrMissingEntryIsNotSent() throws Exception {
        try (TestServer server = new TestServer()) {
            MM_Medimarg_Contact_Activity activity = fill("asha");
            activity.findViewById(R.id.tv_sendquery).performClick();
            assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById(R.id.et_contactus_subject)).setText(" ");
            activity.findViewById(R.id.tv_sendquery).performClick();
            assertEquals("Please enter subject", ((EditText) activity.findViewById(R.id.et_contactus_subject)).getError().toString());
            Thread.sleep(100);
            assertTrue(server.requests.isEmpty());
        }
    }
}
