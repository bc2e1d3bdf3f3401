/*
 * Runs the launcher flow under Robolectric, with the Backend rule serving the replies. A first run
 * goes from the splash screen to the city picker to the main screen, checking the saved city and
 * the home page built from it. A returning run, with a city and a login saved beforehand, goes
 * straight to the main screen; the test runs by hand the login history and profile services that
 * Robolectric only records. The last test swaps in a TestServer and checks that the city list is
 * left without an adapter.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/** The app's start from its launcher screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * JUnit builds a new instance for each test, so every test gets its own field.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFirstRunChoosesACityAndOpensTheHomePage() throws Exception {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // With no saved city, the splash screen starts the city picker.
        Intent next = Backend.nextStarted(splash);
        assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen may finish after it starts the next screen, so the test waits for
        // that.
        ContactUsTest.waitFor(splash::isFinishing);
        CityActivity city = Robolectric.buildActivity(CityActivity.class, next).setup().get();
        ListView cities = (ListView) city.findViewById(R.id.lv_showcities);
        ContactUsTest.waitFor(() -> cities.getAdapter() != null);
        assertEquals(3, cities.getCount());
        assertEquals("Bengaluru", cities.getItemAtPosition(1));
        // Picks position 1, Bengaluru. The saved id is "2", so the city id is not the list
        // position.
        cities.performItemClick(null, 1, 1);
        SharedPreferences saved = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        assertEquals("2", saved.getString("city", ""));
        assertEquals("Bengaluru", saved.getString("cityname", ""));
        next = Backend.nextStarted(city);
        assertEquals(Medimarg_MainActivity.class.getName(), next.getComponent().getClassName());
        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class, next).setup().visible().get();
        assertEquals("Bengaluru", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        // isShown holds only once the activity is visible, which is why visible() is called during
        // the build.
        assertTrue(main.findViewById(R.id.framelayout_healthpackages).isShown());
        ViewPager offers = (ViewPager) main.findViewById(R.id.viewpager_offers);
        // the Fit card, then the stand-in's two offers
        ContactUsTest.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 3);
    }

    @Test
    public void aReturningRunRecordsTheStartRegistersForPushAndCachesTheProfile() throws Exception {
        // a city and a login made on an earlier run
        LoginPreferences.setCity("1", "Hyderabad", context);
        // The login only leaves saved state behind. The intent it starts is read and discarded.
        Backend.nextStarted(Backend.logIn("ravi@example.com", "ravi1234"));

        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Intent next = Backend.nextStarted(splash);
        assertEquals(Medimarg_MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the LoginHistory start but does not run it, so the test builds and
        // starts the service itself.
        Intent history = shadowOf(splash).getNextStartedService();
        assertEquals(LoginHistory.class.getName(), history.getComponent().getClassName());
        Robolectric.buildService(LoginHistory.class, history).create().startCommand(0, 1);
        ContactUsTest.waitFor(() -> backend.server.rows("LoginHistory").size() == 1);
        // The recorded PatientID is the logged-in patient's id.
        assertEquals("1001", backend.server.rows("LoginHistory").get(0).get("PatientID"));

        Medimarg_MainActivity main = Robolectric.buildActivity(Medimarg_MainActivity.class, next).setup().get();
        SharedPreferences tokens = context.getSharedPreferences("regid", Context.MODE_PRIVATE);
        // Both regvalue and regvalue1 must be non-empty, which means both registrations have been
        // answered.
        ContactUsTest.waitFor(() -> !tokens.getString("regvalue", "").isEmpty() && !tokens.getString("regvalue1", "").isEmpty());
        // Sorted so the order in which the rows arrived does not matter. The empty LoginID sorts
        // first.
        assertEquals("[, ravi@example.com]", backend.server.rows("GCMRegistration").stream().map(r -> r.get("LoginID")).sorted().toList().toString());
        Intent profile = shadowOf(main).getNextStartedService();
        assertEquals(Service_Profile.class.getName(), profile.getComponent().getClassName());
        // The profile service must run before the last name and mobile appear in LoginPreferences.
        Robolectric.buildService(Service_Profile.class, profile).create().startCommand(0, 1);
        ContactUsTest.waitFor(() -> "Kumar".equals(LoginPreferences.getLastname(context)));
        assertEquals("9876543210", LoginPreferences.getMobile(context));
    }

    @Test
    public void withTheBackendFailingTheCityPickerShowsNoList() throws Exception {
        // While this TestServer is open, the city request goes to it; one request is recorded and
        // no list results.
        try (TestServer failing = new TestServer()) {
            CityActivity city = Robolectric.setupActivity(CityActivity.class);
            // The progress bar being gone marks the request as finished, whatever its outcome.
            ContactUsTest.waitFor(() -> city.findViewById(R.id.pb_progress).getVisibility() == View.GONE);
            assertEquals(1, failing.requests.size());
            assertNull(((ListView) city.findViewById(R.id.lv_showcities)).getAdapter());
        }
    }
}
