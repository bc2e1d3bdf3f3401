/*
 * Checks two background jobs under Robolectric. The first is the LoginHistory service posting a
 * login record. The second is the Fit steps path, where a boot broadcast schedules an alarm, the
 * alarm starts GoogleFitServiceClass, and the service uploads the day's steps and stores a row in
 * GoogleFitContentProvider. Tests that check the raw requests open a TestServer and read its
 * recorded requests; the boot test reads the rows stored by the Backend rule's server instead.
 * startFit registers a local receiver before starting the service, so any "data" broadcast is
 * captured, and it returns only after the service stops itself. storedUpdateFlag checks the single
 * stored row and returns its upload flag.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background services: the login history of an app start, and the daily Fit steps upload. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    @Rule
    public final Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Broadcasts are gathered here, and every test expects this list to stay empty.
     */
    private final List<String> broadcasts = new CopyOnWriteArrayList<>();

    private void logIn() {
        // as MM_Medimarg_Login saves a login
        new PrefUtils(context).setSharedPreference("asha@example.com", "17", "Asha");
        LoginPreferences.setTokenId("t-1", context);
    }

    private GoogleFitServiceClass startFit(Intent intent) throws InterruptedException {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                broadcasts.add(i.getStringExtra("data"));
            }
        }, new IntentFilter("com.googlefitexample"));
        // Flags 0 and start id 1 stand in for one system start. Waiting for isStoppedBySelf means
        // the service has finished its upload and its storing.
        GoogleFitServiceClass service = Robolectric.buildService(GoogleFitServiceClass.class, intent).create().startCommand(0, 1).get();
        ContactUsTest.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private int storedUpdateFlag(String user) {
        // The provider must hold exactly one row, for this user on today's date with a step count
        // of 0. The update flag it returns is 1 after an accepted upload and 0 after a refused
        // one.
        try (Cursor rows = context.getContentResolver().query(GoogleFitContentProvider.CONTENTURI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(user, rows.getString(rows.getColumnIndex(GoogleFitDatabase.USERID)));
            assertEquals(GoogleFitPreference.getDate(), rows.getString(rows.getColumnIndex(GoogleFitDatabase.STEP_DATE)));
            assertEquals(0, rows.getInt(rows.getColumnIndex(GoogleFitDatabase.STEP_COUNT)));
            return rows.getInt(rows.getColumnIndex(GoogleFitDatabase.STEP_UPDATE));
        }
    }

    @Test
    public void anAppStartOfALoggedInUserIsRecorded() throws Exception {
        try (TestServer server = new TestServer()) {
            logIn();
            Robolectric.buildService(LoginHistory.class, new Intent(context, LoginHistory.class)).create().startCommand(0, 1);
            ContactUsTest.waitFor(() -> !server.requests.isEmpty());
            String request = server.requests.get(0);
            assertTrue(request, request.startsWith("POST ws_login.asmx/InsertLoginHistory "));
            // The form body is URL-encoded, so the @ in the login id arrives as %40.
            assertTrue(request, request.contains("LoginID=asha%40example.com") && request.contains("PatientID=17") && request.contains("TokenID=t-1"));
        }
    }

    @Test
    public void aBootSetsTheAlarmWhoseStartUploadsTheDayToTheBackendAndStoresIt() throws Exception {
        // as MM_Medimarg_Login saves a login the backend knows, and GoogleFitData enables Fit
        new PrefUtils(context).setSharedPreference("ravi@example.com", "1001", "Ravi");
        GoogleFitPreference.setGoogleFitEnabled(context);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The boot receiver schedules a repeating alarm; 14400000 ms is four hours.
        assertEquals(14400000, alarm.getIntervalMs());

        // Firing the alarm's PendingIntent starts the service; the start intent is captured and
        // then run through startFit.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertEquals(GoogleFitServiceClass.class.getName(), start.getComponent().getClassName());
        startFit(start);
        // Index 3 is the first row after the three seeded FitSteps rows, so it is the row this
        // upload wrote.
        Map<String, String> today = backend.server.rows("FitSteps").get(3);
        assertEquals("1001 " + GoogleFitPreference.getDate() + " 0 0",
                today.get("PatientID") + " " + today.get("Stepdate") + " " + today.get("StepCount") + " " + today.get("Calories"));
        assertEquals(1, storedUpdateFlag("ravi@example.com"));
        // started by the alarm, not by a screen: nothing to tell
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void theAlarmStartStoresAFailedUploadWithoutBroadcasting() throws Exception {
        try (TestServer server = new TestServer()) {
            // A 500 reply from the steps endpoint makes the upload fail.
            server.reply("ws_googlefit.asmx/InsertandUpdateGooglefitSteps", 500, "");
            logIn();
            GoogleFitPreference.setGoogleFitEnabled(context);
            // as GoogleFitReciever starts it, without "from"
            startFit(new Intent(context, GoogleFitServiceClass.class));
            assertEquals(1, server.requests.size());
            // Exactly one upload was tried, and the row stored after it keeps flag 0.
            assertEquals(0, storedUpdateFlag("asha@example.com"));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(broadcasts.isEmpty());
        }
    }

    @Test
    public void nothingIsSentWhenNobodyIsLoggedIn() throws Exception {
        try (TestServer server = new TestServer()) {
            GoogleFitPreference.setGoogleFitEnabled(context);
            Robolectric.buildService(LoginHistory.class, new Intent(context, LoginHistory.class)).create().startCommand(0, 1);
            startFit(new Intent(context, GoogleFitServiceClass.class).putExtra("from", "service"));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            // Nothing is saved in preferences here, so neither service sends a request and the
            // provider stays empty.
            assertTrue(server.requests.toString(), server.requests.isEmpty());
            assertTrue(broadcasts.isEmpty());
            try (Cursor rows = context.getContentResolver().query(GoogleFitContentProvider.CONTENTURI, null, null, null, null)) {
                assertEquals(0, rows.getCount());
            }
        }
    }
}
