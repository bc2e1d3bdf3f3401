/*
 * Drives the contact form end to end under Robolectric. A click on the drawer row must start the
 * contact screen, the filled form is sent, and the outcome is read from three places: the latest
 * toast, whether the screen is finishing, and the rows the backend rule recorded. fill types one
 * set of valid values and lets each test vary only the email, so a single field decides the
 * outcome. The other screen tests in this package also call waitFor, to let network replies reach
 * the main thread.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contact us, from the drawer: the form is checked, sent to the backend stand-in, and the reply shown. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    /**
     * A fresh rule for each test. Its server's rows show what was stored, and an empty
     * ContactMessage table means nothing was sent.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Fills every field with valid text except the email, which the caller passes. It returns the
     * same activity so it can wrap the setup call.
     */
    private static MM_Medimarg_Contact_Activity fill(MM_Medimarg_Contact_Activity activity, String email) {
        ((EditText) activity.findViewById(R.id.et_contactus_firstname)).setText("Asha");
        ((EditText) activity.findViewById(R.id.et_contactus_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_contactus_contact_no)).setText("9876543210");
        ((EditText) activity.findViewById(R.id.et_contactus_subject)).setText("Reports");
        ((EditText) activity.findViewById(R.id.et_contactus_message)).setText("When are they ready?");
        return activity;
    }

    /** Runs the main thread until the condition holds: up to about 30 s, as a loaded machine may need. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each sleep, so a condition that already holds costs no
        // wait, and the loop stops after 3000 rounds of 10 ms. Idling the main looper runs what
        // background replies have posted, such as the callback that finishes the screen.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so one that never holds fails the
        // test here instead of letting it carry on.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theDrawersContactUsSendsTheMessageAndItIsStored() throws Exception {
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        main.findViewById(R.id.linearlayout_contactus).performClick();
        // The click only has to request the screen. The test reads the started intent and builds
        // the activity from it, so any extras it carries reach the form.
        Intent next = Backend.nextStarted(main);
        assertEquals(MM_Medimarg_Contact_Activity.class.getName(), next.getComponent().getClassName());
        MM_Medimarg_Contact_Activity activity = fill(Robolectric.buildActivity(MM_Medimarg_Contact_Activity.class, next).setup().get(),
                "asha@example.com");
        activity.findViewById(R.id.tv_sendquery).performClick();
        // Finishing marks a successful send, so the toast and the stored row are checked only
        // after it.
        waitFor(activity::isFinishing);
        assertEquals("Message sent to server", ShadowToast.getTextOfLatestToast());
        assertEquals("[{Name=Asha, EmailID=asha@example.com, Contactno=9876543210, subject=Reports, Requirement=When are they ready?}]",
                backend.server.rows("ContactMessage").toString());
    }

    @Test
    public void aServerErrorIsShownAndTheFormStays() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_general.asmx/ContactUS", 500, "");
            MM_Medimarg_Contact_Activity activity = fill(Robolectric.setupActivity(MM_Medimarg_Contact_Activity.class), "asha@example.com");
            activity.findViewById(R.id.tv_sendquery).performClick();
            // Any toast counts here, since none has been shown yet in this test; its text is
            // checked next.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("failed to send please try again..", ShadowToast.getTextOfLatestToast());
            assertTrue(!activity.isFinishing());

            // a reply that the message was not taken is shown as well, and the form stays
            server.reply("ws_general.asmx/ContactUS", 200, "{\"Type\":\"Fail\"}");
            activity.findViewById(R.id.tv_sendquery).performClick();
            // The earlier failure toast is still the latest, so this waits for the new text itself
            // rather than for any toast.
            waitFor(() -> "Unable to send message".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void anInvalidOrMissingEntryIsNotSent() throws Exception {
        MM_Medimarg_Contact_Activity activity = fill(Robolectric.setupActivity(MM_Medimarg_Contact_Activity.class), "asha");
        activity.findViewById(R.id.tv_sendquery).performClick();
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_contactus_subject)).setText(" ");
        activity.findViewById(R.id.tv_sendquery).performClick();
        assertEquals("Please enter subject", ((EditText) activity.findViewById(R.id.et_contactus_subject)).getError().toString());
        // No stored row shows that neither click reached the server.
        assertTrue(backend.server.rows("ContactMessage").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
