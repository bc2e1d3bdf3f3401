package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher screen: on a first run (no city saved) it opens the city picker, which lists the cities. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void aFirstRunReachesTheCityPicker() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_login.asmx/GetAllCities", 200, "{\"AllCities\":[{\"CityName\":\"Pune\",\"CityID\":\"4\"}]}");
            SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
            Intent[] next = new Intent[1];
            ContactUsTest.waitFor(() -> (next[0] = shadowOf(splash).peekNextStartedActivity()) != null);
            assertEquals(CityActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(splash.isFinishing());
            CityActivity city = Robolectric.buildActivity(CityActivity.class, next[0]).setup().get();
            ListView cities = (ListView) city.findViewById(R.id.lv_showcities);
            ContactUsTest.waitFor(() -> cities.getAdapter() != null);
            assertEquals("Pune", cities.getAdapter().getItem(0));
        }
    }
}
