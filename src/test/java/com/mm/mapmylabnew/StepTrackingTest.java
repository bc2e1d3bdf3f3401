/*
 * Drives the step tracking screens under Robolectric, with the Backend rule serving the replies.
 * Before each test, a package under the Fit app's name is installed in the shadow package manager.
 * The first test follows the home card through login to the Fit screen. It sets a target in the
 * dialog, runs the steps service by hand, checks the chart and the alarm, reopens the dialog and
 * checks the home card. The second reads the history list and chart, plus the tracker's row from a
 * provider insert. The third checks that an empty history draws nothing and shows a snackbar.
 * chart reads the chart's private data by reflection so bars can be compared as text.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;
import com.squareup.okhttp.Dispatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Step tracking: the Fit screen from the home page's card, its target, today's steps and the history; the two history screens. */
@RunWith(RobolectricTestRunner.class)
public class StepTrackingTest {
    @Rule
    public final Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installTheFitApp() {
        PackageInfo fit = new PackageInfo();
        fit.packageName = "com.google.android.apps.fitness";
        fit.applicationInfo = new ApplicationInfo();
        fit.applicationInfo.packageName = fit.packageName;
        shadowOf(context.getPackageManager()).installPackage(fit);
    }

    /** The bar chart's x labels and bar values, as the chart stand-in keeps them; null when it has none. */
    static String chart(BarChart chart) throws Exception {
        // getDeclaredField finds only fields declared on BarChart itself. A field inherited from a
        // superclass would throw NoSuchFieldException.
        Field field = BarChart.class.getDeclaredField("mData");
        field.setAccessible(true);
        BarData data = (BarData) field.get(chart);
        // A chart with no data yet gives null, which the empty history test expects.
        if (data == null) {
            return null;
        }
        List<String> bars = new ArrayList<>();
        // Only the first data set is read. Each bar is written as the x label at its entry's
        // index, then its value cut to an int. For example, an entry at index 0 with value 6400.0
        // under label "12" gives "12=6400".
        for (BarEntry entry : data.getDataSets().get(0).getYVals()) {
            bars.add(data.getXVals().get(entry.getXIndex()) + "=" + (int) entry.getVal());
        }
        return bars.toString();
    }

    /** The target dialog the Fit screen shows once the settings come back. */
    private static Dialog targetDialog() throws InterruptedException {
        // Requiring et_height in the dialog keeps any other showing dialog from being taken for
        // the target dialog.
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_height) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the steps service the activity starts, as the device would (other services started before are passed over). */
    private static void runStepsService(android.app.Activity activity) throws InterruptedException {
        // A one-element array lets the lambda store the found intent, since a captured local
        // variable must be effectively final.
        Intent[] started = new Intent[1];
        ContactUsTest.waitFor(() -> {
            // Each getNextStartedService call removes one recorded intent. Services passed over
            // here are therefore gone for any later reader.
            for (Intent next; started[0] == null && (next = shadowOf(activity).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(GoogleFitServiceClass.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        GoogleFitServiceClass service = Robolectric.buildService(GoogleFitServiceClass.class, started[0]).create().startCommand(0, 1).get();
        // The wait ends only once the service has called stopSelf, so its work is finished before
        // the test goes on.
        ContactUsTest.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theFitCardLogsInThenTheTargetIsStoredTodaysStepsShowWithTheHistoryAndTheCardShowsTheDay() throws Exception {
        // A saved city lets the main screen open straight onto its home page.
        LoginPreferences.setCity("1", "Hyderabad", context);
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        // The card's view exists only after the home page has been built, so the test waits for it
        // before clicking.
        ContactUsTest.waitFor(() -> main.findViewById(R.id.tv_googlefit) != null);
        main.findViewById(R.id.tv_googlefit).performClick();
        Intent next = Backend.nextStarted(main);
        assertEquals(MM_Medimarg_Login.class.getName(), next.getComponent().getClassName());
        // The "fit" extra sends the login screen on to GoogleFitData after a login, as the next
        // assertion checks.
        assertEquals("fit", next.getStringExtra("login"));
        MM_Medimarg_Login login = Robolectric.buildActivity(MM_Medimarg_Login.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_loginid)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ravi1234");
        login.findViewById(R.id.tv_login).performClick();
        ContactUsTest.waitFor(login::isFinishing);
        next = Backend.nextStarted(login);
        assertEquals(GoogleFitData.class.getName(), next.getComponent().getClassName());

        // no target yet: a blank dialog asks for one, and the backend keeps it
        GoogleFitData fit = Robolectric.buildActivity(GoogleFitData.class, next).setup().visible().get();
        Dialog dialog = targetDialog();
        // An empty height field shows that no target was stored yet.
        assertEquals("", text(dialog, R.id.et_height));
        ((EditText) dialog.findViewById(R.id.et_height)).setText("170");
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("65");
        ((EditText) dialog.findViewById(R.id.et_estimatedsteps)).setText("8000");
        dialog.findViewById(R.id.tv_add).performClick();
        ContactUsTest.waitFor(() -> backend.server.rows("FitSetting").size() == 1);
        Map<String, String> saved = backend.server.rows("FitSetting").get(0);
        // The row holds the patient id followed by the three typed values.
        assertEquals("1001 170 65 8000", saved.get("PatientID") + " " + saved.get("Height") + " " + saved.get("Weight") + " " + saved.get("targetStep"));
        assertEquals("Target Steps: 8000", ((TextView) fit.findViewById(R.id.tv_targetsteps)).getText().toString());

        // connecting Fit starts the steps service: today's 0 steps (no Fit service here) are
        // uploaded and shown, with the history the backend has
        fit.findViewById(R.id.bt_yes).performClick();
        runStepsService(fit);
        ContactUsTest.waitFor(() -> ((TextView) fit.findViewById(R.id.tv_per)).getText().toString().equals("Step Count\n0"));
        assertEquals("Step Target: 8000", ((TextView) fit.findViewById(R.id.tv_mytargetsteps)).getText().toString());
        // 400 is the calorie target shown for 8000 steps at 170 height and 65 weight.
        assertEquals("Calorie Target: 400", ((TextView) fit.findViewById(R.id.tv_calorietarget)).getText().toString());
        // The chart's label for today is the part of this date before the first dash.
        String today = GoogleFitPreference.getDate();
        // The backend's three days come first, followed by today with 0 steps.
        String history = "[12=6400, 13=8150, 14=4720, " + today.split("-")[0] + "=0]";
        ContactUsTest.waitFor(() -> {
            try {
                // chart throws checked exceptions, which the lambda cannot, so they are wrapped in
                // an AssertionError.
                return history.equals(chart(fit.mChart));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(View.VISIBLE, fit.findViewById(R.id.ll2).getVisibility());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The steps service is scheduled to repeat every 60000 ms, which is one minute.
        assertEquals(60000, alarm.getIntervalMs());

        // the saved target is read back into the dialog
        fit.findViewById(R.id.floatingActionButton).performClick();
        // The test waits for a dialog other than the first, so targetDialog does not return the
        // earlier one.
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog again = targetDialog();
        assertEquals("170 65 8000", text(again, R.id.et_height) + " " + text(again, R.id.et_weight) + " " + text(again, R.id.et_estimatedsteps));

        // the home page's card shows the day's row
        Medimarg_MainActivity home = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        ContactUsTest.waitFor(() -> home.findViewById(R.id.ll_two) != null && home.findViewById(R.id.ll_two).isShown());
        // Unlike the Fit screen's label, the home card's text has no space after the colon.
        assertEquals("Step Target:8000", ((TextView) home.findViewById(R.id.tv_totalsteps)).getText().toString());
        assertEquals("Step Count\n0", ((TextView) home.findViewById(R.id.tv_per)).getText().toString());
        assertEquals("Calorie Target: 400", ((TextView) home.findViewById(R.id.tv_calorietarget)).getText().toString());
    }

    @Test
    public void theDailyHistoryListsTheDaysAndTheDailyTrackerTheStoredRows() throws Exception {
        // The login is saved directly, without going through the login screen.
        new PrefUtils(context).setSharedPreference("ravi@example.com", "1001", "Ravi");
        GoogleFitDailyHistory history = Robolectric.buildActivity(GoogleFitDailyHistory.class).setup().visible().get();
        RecyclerView days = history.recyclerView;
        // Three laid-out rows, one for each day the backend returns.
        ContactUsTest.waitFor(() -> days.getAdapter() != null && days.getChildCount() == 3);
        assertEquals("12-12-2026", ((TextView) days.getChildAt(0).findViewById(R.id.stepcountdate)).getText().toString());
        assertEquals("6400", ((TextView) days.getChildAt(0).findViewById(R.id.stepcounthistory)).getText().toString());
        assertEquals("14-12-2026", ((TextView) days.getChildAt(2).findViewById(R.id.stepcountdate)).getText().toString());
        assertEquals("[12=6400, 13=8150, 14=4720]", chart(history.mChart));

        // a day stored on the device, as GoogleFitServiceClass stores it
        ContentValues day = new ContentValues();
        day.put(GoogleFitDatabase.USERID, "ravi@example.com");
        day.put(GoogleFitDatabase.STEP_DATE, "15-12-2026");
        day.put(GoogleFitDatabase.STEP_TIME, "18:30");
        day.put(GoogleFitDatabase.STEP_COUNT, 5230);
        day.put(GoogleFitDatabase.STEP_UPDATE, 1);
        day.put(GoogleFitDatabase.STEP_CALORIESBURNED, 262);
        // The row is inserted through the provider's URI, so the tracker reads it as it would read
        // a stored day.
        context.getContentResolver().insert(GoogleFitContentProvider.CONTENTURI, day);
        GoogleFitDailyTracker tracker = Robolectric.buildActivity(GoogleFitDailyTracker.class).setup().visible().get();
        ListView rows = tracker.listview;
        ContactUsTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The row view comes from the adapter itself, so the check does not depend on the ListView
        // laying out its children.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("15-12-2026 18:30", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Step count: 5230 , Calories: 262", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void anEmptyStepHistoryDrawsNoChartAndListsNoDay() throws Exception {
        // a patient the backend has no steps for
        new PrefUtils(context).setSharedPreference("asha@example.com", "17", "Asha");
        // Saves a target of 160, 55 and 6000 before the Fit screen starts.
        GoogleFitPreference.setTargetPref(context, 160, 55, 6000);
        GoogleFitData fit = Robolectric.buildActivity(GoogleFitData.class).setup().visible().get();
        // Called directly so that the Fit screen requests its history without any user action.
        fit.getDataFromFit();
        GoogleFitDailyHistory history = Robolectric.buildActivity(GoogleFitDailyHistory.class).setup().visible().get();
        // both replies handled
        Dispatcher calls = MyApplication.getInstance().getOkHttpClient().getDispatcher();
        // No running and no queued calls means both screens' replies have come back.
        ContactUsTest.waitFor(() -> calls.getRunningCallCount() == 0 && calls.getQueuedCallCount() == 0);
        assertNull(chart(fit.mChart));
        assertNull(chart(history.mChart));
        assertNull(history.recyclerView.getAdapter());
        // the history says it has no data
        ContactUsTest.waitFor(() -> history.findViewById(R.id.snackbar_text) != null);
        assertEquals("No Data Available", ((TextView) history.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
