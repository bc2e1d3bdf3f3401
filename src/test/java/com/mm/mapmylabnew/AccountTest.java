/*
 * Runs the account flows end to end through Robolectric activities backed by the Backend rule, and
 * reads the rule's server tables ("Patient", "Session", "Feedback") to check what each flow
 * stored. Fields are filled and buttons clicked by view id. The Intent that Backend.nextStarted
 * returns is then built as the next screen, so each test follows the app's own navigation.
 * Background work is awaited with ContactUsTest.waitFor on a toast text or a stored value before
 * anything is asserted. Covered are password reset, log-out, profile editing, feedback, and the
 * welcome and other screens.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs against the backend stand-in: forgot password, log-out, the profile and
 * feedback; and the screens nothing in the first commit starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Used to read the LoginPreferences values the app wrote during a flow.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Logs ravi in through the login screen, as the drawer's login does, and opens the main screen it goes to. */
    private Medimarg_MainActivity logIn() throws Exception {
        MM_Medimarg_Login login = LoginTest.login(new Intent().putExtra("login", "home"), "ravi@example.com", "ravi1234");
        ContactUsTest.waitFor(login::isFinishing);
        return Robolectric.buildActivity(Medimarg_MainActivity.class, Backend.nextStarted(login)).setup().get();
    }

    /** The fragment the main screen shows under the tag, once its view is there. */
    private static View page(Medimarg_MainActivity main, String tag) throws InterruptedException {
        // A one-element array lets the lambda keep the fragment it found.
        Fragment[] fragment = new Fragment[1];
        // Both checks are needed because a fragment can be found by its tag before its view has
        // been created.
        ContactUsTest.waitFor(() -> (fragment[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && fragment[0].getView() != null);
        return fragment[0].getView();
    }

    private static String text(View root, int id) {
        // Works for any TextView, including EditText fields.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String error(View root, int id) {
        CharSequence error = ((EditText) root.findViewById(id)).getError();
        // Gives null when no error is set, so a test can tell "no error" apart from an error's
        // text.
        return error == null ? null : error.toString();
    }

    private String patient(String column) {
        // Reads the first row only; these tests rely on the backend holding the one patient.
        return backend.server.rows("Patient").get(0).get(column);
    }

    @Test
    public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        // Built directly, so forgot-password can be pressed with only the login id typed.
        MM_Medimarg_Login login = Robolectric.buildActivity(MM_Medimarg_Login.class, new Intent().putExtra("login", "home")).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_loginid, "ravi@example.com");
        login.findViewById(R.id.tv_forgotpassword).performClick();
        Intent next = Backend.nextStarted(login);
        assertEquals(MM_Medimarg_ForgotPassword.class.getName(), next.getComponent().getClassName());
        // The reset screen receives the patient id that belongs to the typed login id.
        assertEquals("1001", next.getStringExtra("pid"));

        MM_Medimarg_ForgotPassword reset = Robolectric.buildActivity(MM_Medimarg_ForgotPassword.class, next).setup().get();
        type(reset.getWindow().getDecorView(), R.id.et_newpassword, "fresh5678");
        type(reset.getWindow().getDecorView(), R.id.et_confirmpassword, "fresh5678");
        reset.findViewById(R.id.tv_otpnumber).performClick();
        next = Backend.nextStarted(reset);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals(MM_Medimarg_Login.class.getName(), next.getComponent().getClassName());
        // The Intent back to login carries the same "home" extra that started the flow.
        assertEquals("home", next.getStringExtra("login"));
        assertEquals("fresh5678", patient("Password"));

        // The old password must now fail: there is a refusal toast, the login screen stays open,
        // and no Session row is created.
        MM_Medimarg_Login old = LoginTest.login(next, "ravi@example.com", "ravi1234");
        ContactUsTest.waitFor(() -> "Invalid login id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        assertTrue(backend.server.rows("Session").isEmpty());
        // The new password logs in and stores the patient id in the preferences.
        MM_Medimarg_Login fresh = LoginTest.login(next, "ravi@example.com", "fresh5678");
        ContactUsTest.waitFor(fresh::isFinishing);
        assertEquals(Medimarg_MainActivity.class.getName(), Backend.nextStarted(fresh).getComponent().getClassName());
        assertEquals("1001", LoginPreferences.getPatientid(context));
    }

    @Test
    public void theResetScreenRefusesEmptyOrUnequalPasswordsAndShowsARefusal() throws Exception {
        MM_Medimarg_Login login = Robolectric.buildActivity(MM_Medimarg_Login.class, new Intent().putExtra("login", "home")).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_loginid, "nobody@example.com");
        login.findViewById(R.id.tv_forgotpassword).performClick();
        // With an unknown login id, only a toast appears and no screen is started.
        ContactUsTest.waitFor(() -> "No account found for this login id".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        MM_Medimarg_ForgotPassword reset = Robolectric.buildActivity(MM_Medimarg_ForgotPassword.class,
                new Intent().putExtra("pid", "1001")).setup().get();
        View screen = reset.getWindow().getDecorView();
        // Each click reports only the first failing check, in order: new password empty, confirm
        // empty, then unequal.
        reset.findViewById(R.id.tv_otpnumber).performClick();
        assertEquals("Please enter new password", error(screen, R.id.et_newpassword));
        type(screen, R.id.et_newpassword, "fresh5678");
        reset.findViewById(R.id.tv_otpnumber).performClick();
        assertEquals("Please enter confirm password", error(screen, R.id.et_confirmpassword));
        // This differs from the new password by one character, which should trip the equality
        // check.
        type(screen, R.id.et_confirmpassword, "fresh567");
        reset.findViewById(R.id.tv_otpnumber).performClick();
        assertEquals("Passwords must be equal", error(screen, R.id.et_confirmpassword));
        // None of the refused attempts reached the stored password.
        assertEquals("ravi1234", patient("Password"));

        // a patient id the backend does not know is refused, and the screen says so
        MM_Medimarg_ForgotPassword unknown = Robolectric.buildActivity(MM_Medimarg_ForgotPassword.class,
                new Intent().putExtra("pid", "9999")).setup().get();
        type(unknown.getWindow().getDecorView(), R.id.et_newpassword, "fresh5678");
        type(unknown.getWindow().getDecorView(), R.id.et_confirmpassword, "fresh5678");
        // Patient id 9999 is not in the backend, so the call fails after local validation has
        // passed.
        unknown.findViewById(R.id.tv_otpnumber).performClick();
        ContactUsTest.waitFor(() -> "failed to reset password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertEquals("ravi1234", patient("Password"));
    }

    @Test
    public void logOutEndsTheTokenWipesTheLoginAndShowsTheLoggedOutDrawer() throws Exception {
        Medimarg_MainActivity main = logIn();
        // The live token is first proven to fetch the health record, so the refusal after log-out
        // can only come from ending the token.
        String token = LoginPreferences.getTokenId(context);
        HashMap<String, String> records = new HashMap<>();
        records.put("PatientID", "1001");
        records.put("RelationID", "1");
        records.put("TokenID", token);
        String url = Constants.siteAddress + "ws_ehr.asmx/GetPatientBasicInfo";
        assertTrue(new ServiceHandler().makeServiceCall(url, "POST", records).contains("01/15/2026"));

        main.findViewById(R.id.linearlayout_logout).performClick();
        Intent next = Backend.nextStarted(main);
        assertEquals(Medimarg_MainActivity.class.getName(), next.getComponent().getClassName());
        // Log-out finishes this screen, ends every session, and blanks the stored username and
        // token.
        assertTrue(main.isFinishing());
        assertTrue(backend.server.rows("Session").isEmpty());
        assertEquals("", LoginPreferences.getUsername(context));
        assertEquals("", LoginPreferences.getTokenId(context));
        // the ended token gets no health record, only the TokenStatus row
        String refused = new ServiceHandler().makeServiceCall(url, "POST", records);
        // The body is the failure message, so a failing run shows what the backend sent back.
        assertTrue(refused, refused.contains("TokenStatus") && !refused.contains("01/15/2026"));

        // A main screen built from the log-out Intent shows the login entry and hides log-out and
        // profile.
        Medimarg_MainActivity home = Robolectric.buildActivity(Medimarg_MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linearlayout_logout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linearlayout_profile).getVisibility());
    }

    @Test
    public void anEditedProfileIsStoredAndReloaded() throws Exception {
        Medimarg_MainActivity main = logIn();
        main.findViewById(R.id.linearlayout_profile).performClick();
        View profile = page(main, "profile");
        // The profile loads in the background; its fields are read only after the first name
        // arrives.
        ContactUsTest.waitFor(() -> text(profile, R.id.tv_firstname).equals("Ravi"));
        assertEquals("9876543210", text(profile, R.id.tv_mobilenumber));
        profile.findViewById(R.id.tvupdate).performClick();
        // The most recent dialog is the edit dialog that tvupdate opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View edit = dialog.getWindow().getDecorView();
        assertEquals("ravi@example.com", text(edit, R.id.et_edit_email));
        type(edit, R.id.et_edit_firstname, "Ravindra");
        type(edit, R.id.et_edit_mobile, "9123456780");
        edit.findViewById(R.id.tv_edit_change).performClick();
        ContactUsTest.waitFor(() -> text(profile, R.id.tv_firstname).equals("Ravindra"));
        assertEquals("9123456780", text(profile, R.id.tv_mobilenumber));
        // A successful update closes the dialog and refreshes the profile from the backend.
        assertFalse(dialog.isShowing());
        assertEquals("Ravindra", patient("FirstName"));
        assertEquals("9123456780", patient("Mobile"));
        // the name the app keeps with the login follows
        assertEquals("Ravindra", LoginPreferences.getFirstname(context));
    }

    @Test
    public void leavingTheProfileWhileItsUpdateIsSentStoresTheUpdateAndKeepsTheAppRunning() throws Exception {
        Medimarg_MainActivity main = logIn();
        main.findViewById(R.id.linearlayout_profile).performClick();
        View profile = page(main, "profile");
        ContactUsTest.waitFor(() -> text(profile, R.id.tv_firstname).equals("Ravi"));
        profile.findViewById(R.id.tvupdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.et_edit_firstname, "Ravindra");
        dialog.getWindow().getDecorView().findViewById(R.id.tv_edit_change).performClick();
        // back twice: the dialog, then the profile
        dialog.cancel();
        // The second back leaves the profile while its update may still be running.
        main.onBackPressed();
        // Waits until the update is stored and no AsyncTask is still active on the shared pool, so
        // its completion callback has been posted.
        ContactUsTest.waitFor(() -> "Ravindra".equals(patient("FirstName"))
                && ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Runs that posted callback after the profile is gone; reaching the next assertion shows
        // it did not crash the app.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Back from the profile lands on the home page in the main container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof HomePageFragment);
    }

    @Test
    public void aFailedProfileUpdateKeepsTheOldValues() throws Exception {
        Medimarg_MainActivity main = logIn();
        main.findViewById(R.id.linearlayout_profile).performClick();
        View profile = page(main, "profile");
        ContactUsTest.waitFor(() -> text(profile, R.id.tv_firstname).equals("Ravi"));
        profile.findViewById(R.id.tvupdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View edit = dialog.getWindow().getDecorView();
        // the dialog lets a blank first name through (it checks it untrimmed); the backend refuses it
        type(edit, R.id.et_edit_firstname, " ");
        type(edit, R.id.et_edit_mobile, "9123456780");
        edit.findViewById(R.id.tv_edit_change).performClick();
        ContactUsTest.waitFor(() -> "Failed to Update".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the dialog stays open, and the view, the backend and the preferences all keep
        // the old values.
        assertTrue(dialog.isShowing());
        assertEquals("Ravi", text(profile, R.id.tv_firstname));
        assertEquals("9876543210", text(profile, R.id.tv_mobilenumber));
        assertEquals("Ravi", patient("FirstName"));
        assertEquals("9876543210", patient("Mobile"));
        assertEquals("Ravi", LoginPreferences.getFirstname(context));
    }

    @Test
    public void feedbackIsSentAndStored() throws Exception {
        // Feedback needs no login, so the main screen is opened directly.
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        main.findViewById(R.id.linearlayout_feedback).performClick();
        View form = page(main, "feedback");
        type(form, R.id.et_feedback_firstname, "Asha");
        type(form, R.id.et_feedback_email, "asha@example.com");
        type(form, R.id.et_feedback_contact_no, "9876543210");
        type(form, R.id.et_feedback_subject, "Quick bookings, thanks");
        form.findViewById(R.id.tv_sendquery).performClick();
        ContactUsTest.waitFor(() -> "feedback sent to server".equals(ShadowToast.getTextOfLatestToast()));
        // The whole Feedback table is compared as text, so an extra row or a different set of
        // columns fails.
        assertEquals("[{Name=Asha, Email=asha@example.com, ContactNo=9876543210, Feedback=Quick bookings, thanks}]",
                backend.server.rows("Feedback").toString());
    }

    @Test
    public void feedbackWithAnEmptyFieldOrABadEmailIsNotSent() throws Exception {
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        main.findViewById(R.id.linearlayout_feedback).performClick();
        View form = page(main, "feedback");
        // The name is left empty and the email has no "@", to show which check comes first.
        type(form, R.id.et_feedback_email, "asha");
        type(form, R.id.et_feedback_contact_no, "9876543210");
        type(form, R.id.et_feedback_subject, "Quick bookings");
        form.findViewById(R.id.tv_sendquery).performClick();
        // The empty name is reported as a field error before the email is checked.
        assertEquals("Please enter name", error(form, R.id.et_feedback_firstname));
        type(form, R.id.et_feedback_firstname, "Asha");
        form.findViewById(R.id.tv_sendquery).performClick();
        // A bad email is reported by a toast instead of a field error.
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.rows("Feedback").isEmpty());
    }

    @Test
    public void theScreensNothingStartsOpenWithTheirLayouts() throws Exception {
        WelcomeScreen welcome = Robolectric.setupActivity(WelcomeScreen.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        assertEquals(4, pager.getAdapter().getCount());
        // The proceed button is visible on the last of the four pages.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.proceed).getVisibility());
        welcome.findViewById(R.id.proceed).performClick();
        // Before a city is saved, proceed opens the city chooser.
        assertEquals(CityActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Once a city is saved, proceed goes straight to the main screen.
        LoginPreferences.setCity("1", "Hyderabad", context);
        WelcomeScreen again = Robolectric.setupActivity(WelcomeScreen.class);
        again.findViewById(R.id.proceed).performClick();
        assertEquals(Medimarg_MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // no layout of its own: an empty screen
        assertEquals(0, content(Robolectric.setupActivity(HomeScreenViewPager.class).getWindow().getDecorView()).getChildCount());
        // This screen's content is a single view group with no children.
        ViewGroup circle = content(Robolectric.setupActivity(Temp_CircleClass.class).getWindow().getDecorView());
        assertEquals(1, circle.getChildCount());
        assertEquals(0, ((ViewGroup) circle.getChildAt(0)).getChildCount());
        ViewGroup numbers = content(Robolectric.setupActivity(MM_Medimarg_EmrgencyNumber.class).getWindow().getDecorView());
        // The first view in this screen's layout holds the heading text.
        assertEquals("Emergency numbers", ((TextView) ((ViewGroup) numbers.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    private static ViewGroup content(View decor) {
        // android.R.id.content is the frame that holds the views set with setContentView.
        return (ViewGroup) decor.findViewById(android.R.id.content);
    }
}
