/*
 * Drives the emergency-services screens under Robolectric. Each test saves a city with
 * LoginPreferences, opens the types list from the main screen's tile, and opens one type by its
 * row position. types() waits for the types adapter. providers() taps a row and waits until the
 * providers list either gets an adapter or is hidden. shown() lets the main looper run before
 * reading the names in the laid-out rows. field() reads declared fields by reflection, so the map
 * test can inspect the markers held by the map screen's map object.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mm.mapmylabnew.utils.LoginPreferences;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Emergency services near me: the types, a type's providers in the saved city, their filters, the dialer and the map. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyServicesTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * This is the Robolectric application that LoginPreferences saves the city into and that the
     * location service is taken from.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The emergency types screen, opened from the home tile of the main screen. */
    private MM_Medimarg_EmergencyServices types() throws Exception {
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        main.findViewById(R.id.framelayout_emergencyservice).performClick();
        // The tap only records an intent, so the next screen is built by hand from that intent.
        Intent next = Backend.nextStarted(main);
        // Checking the target first makes a wrong tile fail here, not as a missing view further
        // on.
        assertEquals(MM_Medimarg_EmergencyServices.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps its extras. visible() attaches the window so the
        // RecyclerView lays out rows that getChildAt can return.
        MM_Medimarg_EmergencyServices types = Robolectric.buildActivity(MM_Medimarg_EmergencyServices.class, next).setup().visible().get();
        RecyclerView list = (RecyclerView) types.findViewById(R.id.recyclerview);
        // The adapter appears only once the types have arrived, so the rows cannot be read before
        // this.
        ContactUsTest.waitFor(() -> list.getAdapter() != null);
        return types;
    }

    /** The providers screen of the type at a position of the types list. */
    private MM_Medimarg_EmergencyServiceDetails providers(MM_Medimarg_EmergencyServices types, int position) throws Exception {
        RecyclerView list = (RecyclerView) types.findViewById(R.id.recyclerview);
        // position indexes laid-out children, not adapter items, so it can only name a row that is
        // on screen.
        list.getChildAt(position).findViewById(R.id.fl).performClick();
        Intent next = Backend.nextStarted(types);
        MM_Medimarg_EmergencyServiceDetails details = Robolectric.buildActivity(MM_Medimarg_EmergencyServiceDetails.class, next).setup().visible().get();
        // the list is shown, or hidden when there is nothing to show
        ContactUsTest.waitFor(() -> details.recyclerview.getAdapter() != null || details.recyclerview.getVisibility() == View.GONE);
        return details;
    }

    /** The names the providers list shows; empty when the list is hidden. */
    private static String shown(MM_Medimarg_EmergencyServiceDetails details) {
        // a frame passes, so the list lays out its rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = details.recyclerview;
        StringBuilder names = new StringBuilder();
        // A hidden list gives the empty string. Otherwise the names come in row order, for example
        // "Lifeline Ambulance Service, City Care Ambulance".
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The separator goes only before the second and later names.
                names.append(names.length() == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText());
            }
        }
        return names.toString();
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses. setAccessible
     * lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theTileListsTheTypesThenATypesProvidersInTheCityAndTheMapShowsOne() throws Exception {
        // City id "1" must be saved before types(), because the providers requested later depend
        // on it.
        LoginPreferences.setCity("1", "Hyderabad", context);
        MM_Medimarg_EmergencyServices types = types();
        RecyclerView list = (RecyclerView) types.findViewById(R.id.recyclerview);
        // Row 0, Ambulance, is the one providers(types, 0) opens below.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Ambulance", ((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString());

        MM_Medimarg_EmergencyServiceDetails details = providers(types, 0);
        assertEquals("Ambulance", details.getSupportActionBar().getTitle());
        assertEquals("Lifeline Ambulance Service, City Care Ambulance", shown(details));
        // City Care has no picture: tapping its placeholder opens the picture dialog
        details.recyclerview.getChildAt(1).findViewById(R.id.iv_image_icon).performClick();
        // The dialog's title view reads "image".
        assertEquals("image", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_showtitle)).getText().toString());

        // Row 0 is Lifeline, so its map button opens the map for that provider.
        details.recyclerview.getChildAt(0).findViewById(R.id.fl_map).performClick();
        Intent next = Backend.nextStarted(details);
        assertEquals(Fragment_MapDialog.class.getName(), next.getComponent().getClassName());
        Fragment_MapDialog map = Robolectric.buildActivity(Fragment_MapDialog.class, next).setup().visible().get();
        assertEquals("Lifeline Ambulance Service", map.getSupportActionBar().getTitle());
        assertEquals("Address: 7-1-58 Ameerpet, Hyderabad", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        // the map stand-in keeps the markers put on it
        Object googleMap = map.mapFragment.getMap();
        // Markers are placed after the map is ready, so the test waits for exactly one. Reflection
        // errors are rethrown unchecked, so a renamed field fails the test.
        ContactUsTest.waitFor(() -> {
            try {
                return ((List<?>) field(googleMap, "markers")).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Object marker = field(((List<?>) field(googleMap, "markers")).get(0), "options");
        assertEquals("Lifeline Ambulance Service", field(marker, "title"));
        LatLng position = (LatLng) field(marker, "position");
        // A delta of 0 requires exactly 17.4375 and 78.4483.
        assertEquals(17.4375, position.latitude, 0);
        assertEquals(78.4483, position.longitude, 0);
    }

    /** Android's geocoder as it answers in Ameerpet, Hyderabad (Robolectric's own knows no address). */
    @Implements(Geocoder.class)
    public static class AmeerpetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Srinivasa Nagar, Ameerpet, Hyderabad, Telangana 500016, India");
            address.setPostalCode("500016");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = AmeerpetGeocoder.class)
    public void providersAreFilteredBySubareaAndByThePostalCodeWhereTheDeviceIsAndCallOpensTheDialer() throws Exception {
        LoginPreferences.setCity("1", "Hyderabad", context);
        MM_Medimarg_EmergencyServiceDetails details = providers(types(), 0);

        details.ll_filterbysubarea.performClick();
        // the subarea list follows the "loading" dialog
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_list) != null);
        ListView subareas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Hyderabad's Ambulance providers offer three subareas.
        assertEquals(3, subareas.getCount());
        // Picking position 1, with id 1, narrows the list to City Care only.
        subareas.performItemClick(null, 1, 1);
        assertEquals("City Care Ambulance", shown(details));

        // Show all brings back both providers in their first order.
        details.ll_showall.performClick();
        assertEquals("Lifeline Ambulance Service, City Care Ambulance", shown(details));

        // the device is in Ameerpet, and Android's geocoder gives that place's postal code
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 17.4370, 78.4480 lies next to Lifeline's 17.4375, 78.4483. The geocoder above answers
        // 500016 for any point, so near me keeps Lifeline alone.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.4370);
        here.setLongitude(78.4480);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        details.ll_nearme.performClick();
        ContactUsTest.waitFor(() -> "Lifeline Ambulance Service".equals(shown(details)));

        details.recyclerview.getChildAt(0).findViewById(R.id.fl_call).performClick();
        // The dial intent is read straight from the shadow, since it opens no screen of the app.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // This is Lifeline's number, because the near-me filter left it in row 0.
        assertEquals("tel:9000000101", dial.getDataString());
    }

    @Test
    public void aTypeOrACityWithNoProvidersShowsNoList() throws Exception {
        LoginPreferences.setCity("1", "Hyderabad", context);
        // Position 2 is Poison Control, which has no providers in Hyderabad.
        MM_Medimarg_EmergencyServiceDetails details = providers(types(), 2);
        assertEquals("Poison Control", details.getSupportActionBar().getTitle());
        assertEquals(View.GONE, details.recyclerview.getVisibility());
        assertEquals("No data available", details.text.getText().toString());

        // The saved city lasts across screens, so a fresh types screen asks for Chennai (id "3"),
        // where Ambulance has no providers.
        LoginPreferences.setCity("3", "Chennai", context);
        details = providers(types(), 0);
        assertEquals(View.GONE, details.recyclerview.getVisibility());
    }

    @Test
    public void withoutThePermissionOrTheLocationNearMeLeavesTheList() throws Exception {
        LoginPreferences.setCity("1", "Hyderabad", context);
        MM_Medimarg_EmergencyServiceDetails details = providers(types(), 0);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // no permission: it is asked for, and the list stays
        details.ll_nearme.performClick();
        // Robolectric grants no permissions by default, so near me shows a toast and asks for fine
        // location.
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Lifeline Ambulance Service, City Care Ambulance", shown(details));

        // permission, but GPS off
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        details.ll_nearme.performClick();
        assertEquals("Please enable gps", ShadowToast.getTextOfLatestToast());
        // No GPS tracker is created while the provider is off.
        assertNull(details.gps);

        // GPS on, but no fix yet: the list stays while it waits
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        details.ll_nearme.performClick();
        // The tracker runs and the refresh spinner turns while no fix comes, and the list is not
        // touched.
        ContactUsTest.waitFor(() -> details.gps != null && details.gps.isGpsRunning());
        assertTrue(details.swipeRefreshLayout.isRefreshing());
        assertEquals("Lifeline Ambulance Service, City Care Ambulance", shown(details));
    }
}
