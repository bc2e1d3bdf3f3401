package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mm.mapmylabnew.utils.LoginPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log-in: the entry is checked with the backend, the login saved, and the gate's screen opened. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String OK = "{\"Status\":\"success\",\"LoginID\":\"asha@example.com\",\"PatientID\":\"17\",\"FirstName\":\"Asha\",\"TokenID\":\"t-1\"}";

    private MM_Medimarg_Login login(String gate, String id, String password) {
        Intent intent = new Intent().putExtra("login", gate);
        MM_Medimarg_Login activity = Robolectric.buildActivity(MM_Medimarg_Login.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_loginid)).setText(id);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void aGoodLoginIsSavedAndOpensTheGatesScreen() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_login.asmx/CheckLogin", 200, OK);
            MM_Medimarg_Login activity = login("ehr", "Asha@example.com ", "secret");
            ContactUsTest.waitFor(activity::isFinishing);
            assertEquals(EHR_MainScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("asha@example.com", LoginPreferences.getUsername(activity));
            assertEquals("17", LoginPreferences.getPatientid(activity));
            assertEquals("t-1", LoginPreferences.getTokenId(activity));
            assertTrue(server.requests.get(0), server.requests.get(0).contains("Password=secret"));
        }
    }

    @Test
    public void theAskADoctorGateGetsResultOk() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_login.asmx/CheckLogin", 200, OK);
            MM_Medimarg_Login activity = login("askadoctor", "asha@example.com", "secret");
            ContactUsTest.waitFor(activity::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aWrongOrEmptyEntryLogsNobodyIn() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_login.asmx/CheckLogin", 200, "{\"Status\":\"fail\"}");
            MM_Medimarg_Login activity = login("home", "asha@example.com", "wrong");
            ContactUsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Invalid login id or password", ShadowToast.getTextOfLatestToast());
            assertEquals("", LoginPreferences.getUsername(activity));
            ((EditText) activity.findViewById(R.id.et_password)).setText("");
            activity.findViewById(R.id.tv_login).performClick();
            assertEquals("Please enter password", ((EditText) activity.findViewById(R.id.et_password)).getError().toString());
            assertEquals(1, server.requests.size());
            assertTrue(!activity.isFinishing());
        }
    }
}
