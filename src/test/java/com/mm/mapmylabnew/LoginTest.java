/*
 * Drives the login screen under Robolectric with the Backend rule's server behind it. The static
 * login helper builds the screen from an intent, fills the id and password fields and clicks log
 * in. Each test then waits, either for the screen to finish or for a toast, before checking three
 * things: what LoginPreferences saved, which screen was started next, and which Session rows the
 * server holds. The intent's "login" extra picks where a successful login leads: the home drawer,
 * the EHR screen, or a bare RESULT_OK for the ask-a-doctor case.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mm.mapmylabnew.utils.LoginPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log-in against the backend stand-in: the entry is checked, the login saved, and the gate's screen opened. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit applies this rule around each test method; its server field is where the Session rows
     * the tests compare against are read.
     */
    @Rule
    public final Backend backend = new Backend();

    /** Fills the login screen started by the intent and taps log in. */
    static MM_Medimarg_Login login(Intent intent, String id, String password) {
        // setup() takes the activity through create, start and resume, so the fields and the login
        // button exist before they are filled and clicked.
        MM_Medimarg_Login activity = Robolectric.buildActivity(MM_Medimarg_Login.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_loginid)).setText(id);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click only begins the login, so callers wait on isFinishing or a toast before
        // asserting anything about the outcome.
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void theDrawersLoginLogsInAndShowsTheLoggedInDrawer() throws Exception {
        // Logged out, the drawer's login entry must start the login screen with "home" as its
        // login extra.
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        main.findViewById(R.id.linearlayout_login).performClick();
        Intent next = Backend.nextStarted(main);
        assertEquals(MM_Medimarg_Login.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("login"));
        // The id is given with a capital letter and a trailing space, and the saved username is
        // expected back trimmed and lower-cased.
        MM_Medimarg_Login login = login(next, "Ravi@example.com ", "ravi1234");
        ContactUsTest.waitFor(login::isFinishing);
        next = Backend.nextStarted(login);
        assertEquals(Medimarg_MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ravi@example.com", LoginPreferences.getUsername(login));
        assertEquals("1001", LoginPreferences.getPatientid(login));
        assertEquals("Ravi", LoginPreferences.getFirstname(login));
        // The token kept on the device must be the one in the first Session row the server
        // recorded for this login.
        assertEquals(backend.server.rows("Session").get(0).get("TokenID"), LoginPreferences.getTokenId(login));
        // The main screen is rebuilt from the intent the login started, so its drawer reads the
        // saved login: logout and profile are shown, login is hidden.
        Medimarg_MainActivity home = Robolectric.buildActivity(Medimarg_MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout_logout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout_profile).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linearlayout_login).getVisibility());
    }

    @Test
    public void aGateOpensItsScreenAndTheAskADoctorGateReturnsOk() throws Exception {
        MM_Medimarg_Login ehr = login(new Intent().putExtra("login", "ehr"), "ravi@example.com", "ravi1234");
        ContactUsTest.waitFor(ehr::isFinishing);
        assertEquals(EHR_MainScreen.class.getName(), Backend.nextStarted(ehr).getComponent().getClassName());

        // The ask-a-doctor gate opens no screen of its own: the activity finishes with RESULT_OK
        // and leaves its caller to continue.
        MM_Medimarg_Login askadoctor = login(new Intent().putExtra("login", "askadoctor"), "ravi@example.com", "ravi1234");
        ContactUsTest.waitFor(askadoctor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(askadoctor).getResultCode());
        assertNull(shadowOf(askadoctor).getNextStartedActivity());
    }

    @Test
    public void aWrongOrEmptyEntryLogsNobodyIn() throws Exception {
        // A wrong password gets an error toast, and the username preference stays at its empty
        // default.
        MM_Medimarg_Login activity = login(new Intent().putExtra("login", "home"), "ravi@example.com", "wrong");
        ContactUsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid login id or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", LoginPreferences.getUsername(activity));
        ((EditText) activity.findViewById(R.id.et_password)).setText("");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("Please enter password", ((EditText) activity.findViewById(R.id.et_password)).getError().toString());
        ((EditText) activity.findViewById(R.id.et_loginid)).setText(" ");
        ((EditText) activity.findViewById(R.id.et_password)).setText("ravi1234");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("Please enter login id", ((EditText) activity.findViewById(R.id.et_loginid)).getError().toString());
        // None of the three attempts may have created a session, saved a token or closed the
        // screen.
        assertTrue(backend.server.rows("Session").isEmpty());
        assertEquals("", LoginPreferences.getTokenId(activity));
        assertFalse(activity.isFinishing());
    }
}
