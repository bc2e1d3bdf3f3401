/*
 * Exercises the main screen's drawer under Robolectric with the Backend rule. The city entry opens
 * a list dialog, and a pick is saved to LoginPreferences and shown in the drawer. Logged out, only
 * the login entry is offered among the account entries, while rate and share start market and
 * chooser intents. A separate TestServer, whose received requests are recorded as text, is used to
 * check that the home screen still lays out and that no dialog or push token results from its
 * failed calls.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's drawer: changing the city, and what it offers to a logged-out user. */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * The application context, so preferences written here are the ones the activity reads at
     * launch.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theCityIsChangedFromTheDrawer() throws Exception {
        // The city is preset before the activity starts, so tv_city shows it as soon as the screen
        // is created.
        LoginPreferences.setCity("1", "Hyderabad", context);
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        TextView city = (TextView) main.findViewById(R.id.tv_city);
        assertEquals("Hyderabad", city.getText().toString());
        main.findViewById(R.id.linearlayout_city).performClick();
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView cities = (ListView) dialog.findViewById(R.id.lv_list);
        // The server offers three cities; a click at position 2 picks the third.
        assertEquals(3, cities.getCount());
        // Picking the third row saves its id "3" and its name under the "city" and "cityname"
        // keys, updates tv_city and dismisses the dialog.
        cities.performItemClick(null, 2, 2);
        assertEquals("Chennai", city.getText().toString());
        assertEquals("3", LoginPreferences.getCity("city", context));
        assertEquals("Chennai", LoginPreferences.getCity("cityname", context));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggedOutTheDrawerOffersLogInAndStartsRateAndShare() throws Exception {
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        // Logged out, every one of these account entries must be gone from the drawer.
        for (int id : new int[]{R.id.linearlayout_myreports, R.id.linearlayout_myappointments, R.id.linearlayout_askadoctor,
                R.id.linearlayout_transactions, R.id.linearlayout_profile, R.id.linearlayout_logout, R.id.linearlayout_inbox}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_login).getVisibility());
        // Rate us opens the market details page for this app's package with ACTION_VIEW.
        main.findViewById(R.id.linearlayout_rateus).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.mm.mapmylabnew", rate.getDataString());
        // Share wraps an ACTION_SEND in a chooser, so the send intent is unpacked from
        // EXTRA_INTENT before it is checked.
        main.findViewById(R.id.linearlayout_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/"));
    }

    @Test
    public void withTheBackendFailingHomeStillShowsAndNothingIsSaved() throws Exception {
        // try-with-resources closes the TestServer at the end of the test, even when an assertion
        // fails.
        try (TestServer failing = new TestServer()) {
            Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
            ViewPager offers = (ViewPager) main.findViewById(R.id.viewpager_offers);
            // only the Fit card, with the progress bar gone
            ContactUsTest.waitFor(() -> offers.getAdapter() != null);
            // With the backend calls failing, the offers pager holds a single page and the
            // progress bar is hidden.
            assertEquals(1, offers.getAdapter().getCount());
            assertEquals(View.GONE, main.findViewById(R.id.pb).getVisibility());
            main.findViewById(R.id.linearlayout_city).performClick();
            // Both requests are matched in the recorded request text, which shows the city list
            // and the push registration were both attempted.
            ContactUsTest.waitFor(() -> failing.requests.toString().contains("GetAllCities")
                    && failing.requests.toString().contains("InsertGCMReg1"));
            // The pause lets the failed responses come back, and idling the main looper then runs
            // anything they posted, so a late dialog would be caught.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            // With no cities returned, the city tap shows no dialog at all.
            assertNull(ShadowDialog.getLatestDialog());
            // no push token is kept, so the next launch registers again
            assertEquals("", context.getSharedPreferences("regid", Context.MODE_PRIVATE).getString("regvalue1", ""));
        }
    }
}
