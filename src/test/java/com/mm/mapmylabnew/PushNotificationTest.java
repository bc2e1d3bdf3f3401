/*
 * Tests GcmIntentService by starting it directly with a JSON message in its extras, then
 * inspecting the notification it posts. deliver builds and hands over the message. tap fires the
 * notification's PendingIntent, reads the activity it started, then clears both the notification
 * and the PendingIntent so the next delivery starts fresh. The tests cover a message for everyone,
 * one message per type with the extras each screen receives, and messages for another login, which
 * must post nothing. The context and notification manager are shared fields, so delivery, tap and
 * the assertions all act on the same Robolectric shadows.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push notifications: a message delivered to GcmIntentService through the GCM stand-in (by
 * starting the service with the message as its extras) posts a notification whose tap opens its
 * type's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * A JUnit rule, applied around each test method.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * JUnit makes a new instance for each test, so these fields are read again for every test.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a message as the GCM stand-in does: the service started with the message data as extras. */
    private void deliver(String... keysAndValues) throws Exception {
        // Arguments come in pairs: key at an even index, value at the next. For example, ("tit",
        // "Home", "mess", "Hi") gives {"tit":"Home","mess":"Hi"}. An odd count throws on
        // keysAndValues[i + 1].
        JSONObject message = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // "from" carries the app's SENDER_ID string resource. The whole message goes in "message"
        // as a single JSON string.
        Intent intent = new Intent(context, GcmIntentService.class)
                .putExtra("from", context.getString(R.string.SENDER_ID))
                .putExtra("message", message.toString());
        // Takes the service through onCreate and then onStartCommand, with flags 0 and start id 1.
        Robolectric.buildService(GcmIntentService.class, intent).create().startCommand(0, 1);
    }

    /** Taps the posted notification: the screen it starts. */
    private Intent tap() throws Exception {
        // The lookup uses the service's fixed NOTIFICATION_ID, so only the latest notification
        // under that id is seen. If the delivery posted nothing, the assertNotNull fails the test.
        Notification notification = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertNotNull(notification);
        // send() fires the PendingIntent as a user's tap would. Robolectric records the activity
        // it starts on the application.
        notification.contentIntent.send();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertNotNull(opened);
        // Cleared so that the next tap reads only the notification from the delivery just before
        // it.
        notifications.cancelAll();
        // Android replaces the extras of the next notification's PendingIntent (same screen, same
        // request code) where Robolectric merges them, so the tapped one is dropped
        notification.contentIntent.cancel();
        return opened;
    }

    /**
     * Gives names of the form ".Medimarg_MainActivity", which is the form the assertions compare
     * against.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void aMessageForEveryoneIsPostedAndItsTapOpensTheMainScreen() throws Exception {
        // a returning user, logged in: the main screen registers the device for pushes with the backend
        LoginPreferences.setCity("1", "Hyderabad", context);
        // logIn returns the login screen. Its next started intent is the one that opens the main
        // screen, so the main screen is built as it would be after a login.
        Robolectric.buildActivity(Medimarg_MainActivity.class, Backend.nextStarted(Backend.logIn("ravi@example.com", "ravi1234"))).setup();
        // Two registration rows are expected: SplashScreenTest shows one with an empty LoginID and
        // one with the login's id.
        ContactUsTest.waitFor(() -> backend.server.rows("GCMRegistration").size() == 2);

        // A Loginid of "Open" addresses every user. The title comes from "tit" and the text from
        // "mess".
        deliver("Loginid", "Open", "tit", "Health check week", "mess", "20% off all health packages this week");
        Notification notification = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Health check week", shadowOf(notification).getContentTitle().toString());
        assertEquals("20% off all health packages this week", shadowOf(notification).getContentText().toString());
        Intent opened = tap();
        assertEquals(".Medimarg_MainActivity", screen(opened));
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class, opened).setup().get();
        // The tap's intent carries no extras, so the main screen shows its "home" fragment.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("home"));
    }

    @Test
    public void eachTypeOpensItsScreenWithItsExtras() throws Exception {
        // Saves the login that the "report" and "app" messages below are addressed to.
        new PrefUtils(context).setSharedPreference("ravi@example.com", "1001", "Ravi");
        // the device has run the main screen before (it registers for pushes there), which keeps
        // the home page's offers for the next start
        Robolectric.setupActivity(Medimarg_MainActivity.class);
        // Waits until the "json" preference holds the cached home page data before any message is
        // delivered.
        ContactUsTest.waitFor(() -> !context.getSharedPreferences("json", Context.MODE_PRIVATE).getString("json", "").isEmpty());
        // The image address points at the test backend.
        String image = backend.server.address() + "images/push/offer.png";

        // "Test" carries the id and "type" picks the screen. The "home" type opens the main screen
        // with no extras.
        deliver("Loginid", "Open", "tit", "Home", "mess", "New on the home page", "Test", "0", "type", "home", "image", image);
        Intent opened = tap();
        assertEquals(".Medimarg_MainActivity", screen(opened));
        // The extras may be absent or empty, and either one passes.
        assertTrue(opened.getExtras() == null || opened.getExtras().isEmpty());

        deliver("Loginid", "ravi@example.com", "tit", "Reports", "mess", "Your report is ready", "Test", "4", "type", "report");
        opened = tap();
        // The report type sets "Report" to "Report". The main screen then shows the fragment
        // tagged "Report".
        assertEquals("Report", opened.getStringExtra("Report"));
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class, opened).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Report"));

        // the appointment goes into the calendar the user lets the app use
        shadowOf(context).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The precaution text contains HTML bold tags, which the dialog checked below must not
        // show as raw text.
        deliver("Loginid", "ravi@example.com", "tit", "Appointment", "mess", "Sample pickup tomorrow", "Test", "4", "type", "app",
                "date", "19/12/2026", "STime", "07:30 AM", "Precaution", "Fast for <b>10 hours</b>", "Desc", "Blood Sugar (Fasting)");
        opened = tap();
        // The date and start time reach the screen as two separate extras, AppDate and Starttime.
        assertEquals("19/12/2026 07:30 AM", opened.getStringExtra("AppDate") + " " + opened.getStringExtra("Starttime"));
        main = Robolectric.buildActivity(Medimarg_MainActivity.class, opened).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("App"));
        // Picks the calendar event insert out of every insert the content resolver recorded. get()
        // fails the test if no event was inserted.
        ShadowContentResolver.InsertStatement event = shadowOf(context.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(CalendarContract.Events.CONTENT_URI)).findFirst().get();
        // DTSTART must equal the message's date and time parsed in local time with the pattern
        // dd/MM/yyyy hh:mm a, so the pattern has to match the fields as they were sent.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm a").parse("19/12/2026 07:30 AM").getTime(),
                (long) event.getContentValues().getAsLong(CalendarContract.Events.DTSTART));
        Dialog precaution = ShadowDialog.getLatestDialog();
        assertEquals("Blood Sugar (Fasting)", ((TextView) precaution.findViewById(R.id.tv_testdetails)).getText().toString());
        // The tags are gone from the shown text, so the precaution is rendered as HTML.
        assertEquals("Fast for 10 hours", ((TextView) precaution.findViewById(R.id.tv_testprecaution)).getText().toString());

        deliver("Loginid", "Open", "tit", "Monitoring", "mess", "Diabetes care for a year", "Test", "1", "type", "hmp", "image", image);
        opened = tap();
        assertEquals(".MM_Medimarg_HM_Packages", screen(opened));
        // The hmp type passes the message's "Test" value as id, and its own name as type.
        assertEquals("1 hmp", opened.getStringExtra("id") + " " + opened.getStringExtra("type"));

        deliver("Loginid", "Open", "tit", "Doctors", "mess", "Book a cardiologist", "Test", "2", "type", "doctor", "image", image);
        assertEquals(".MM_Medimarg_DoctorAppointment", screen(tap()));

        deliver("Loginid", "Open", "tit", "Offer", "mess", "Lipid profile at half price", "Test", "2", "type", "test");
        opened = tap();
        assertEquals(".MM_Medimarg_SpecialOffersActivity", screen(opened));
        // The test and healthpackage types both open special offers. Besides id and type, each
        // sets the extra testidgcm to the literal "testidgcm".
        assertEquals("2 test testidgcm", opened.getStringExtra("id") + " " + opened.getStringExtra("type") + " " + opened.getStringExtra("testidgcm"));

        deliver("Loginid", "Open", "tit", "Offer", "mess", "Diabetes care package", "Test", "2", "type", "healthpackage", "image", image);
        opened = tap();
        assertEquals(".MM_Medimarg_SpecialOffersActivity", screen(opened));
        assertEquals("2 healthpackage testidgcm", opened.getStringExtra("id") + " " + opened.getStringExtra("type") + " " + opened.getStringExtra("testidgcm"));
    }

    @Test
    public void aMessageForAnotherLoginPostsNothing() throws Exception {
        new PrefUtils(context).setSharedPreference("ravi@example.com", "1001", "Ravi");
        // Both messages name a login other than the saved one. One has a type and one has none,
        // and both must be dropped.
        deliver("Loginid", "asha@example.com", "tit", "Reports", "mess", "Your report is ready", "Test", "4", "type", "report");
        deliver("Loginid", "asha@example.com", "tit", "Hello", "mess", "A plain message");
        assertEquals(0, shadowOf(notifications).size());
        // With no notification there is nothing to tap, and no screen was started.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
