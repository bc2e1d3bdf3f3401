package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Health records: the health assessment tabs, the allergy and drug interaction add/edit screens,
 * and the record pagers that show a record and hand it to its add screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EhrScreensTest {

    @Before
    public void logIn() throws Exception {
        // ButterKnife ignores taps until a posted runnable re-enables them; one left pending by
        // an earlier test (its looper is reset) would swallow this test's first tap.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The design library queues a snackbar behind the one it still counts as showing, and one
        // left by an earlier test never leaves, so its queue is emptied too.
        Class<?> manager = Class.forName("android.support.design.widget.SnackbarManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        for (String queued : new String[]{"mCurrentSnackbar", "mNextSnackbar"}) {
            Field field = manager.getDeclaredField(queued);
            field.setAccessible(true);
            field.set(getInstance.invoke(null), null);
        }
        new PrefUtils(RuntimeEnvironment.getApplication()).setSharedPreference("asha@example.com", "17", "Asha");
        LoginPreferences.setTokenId("t-1", RuntimeEnvironment.getApplication());
    }

    /** Taps a view and lets the main looper run, as between two taps on a device. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HashMap<String, Object> row(String... keysAndValues) {
        HashMap<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id && view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static List<String> texts(View root, int id) {
        List<TextView> found = new ArrayList<>();
        collect(root, id, found);
        List<String> texts = new ArrayList<>();
        for (TextView view : found) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The text of the snackbar last shown on the activity, or null. */
    private static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The pager page whose TextView id shows text. */
    private static View page(ViewPager pager, int id, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i), id).contains(text)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + text);
    }

    private static String sent(TestServer server, String path) throws InterruptedException {
        String[] request = new String[1];
        ContactUsTest.waitFor(() -> {
            for (String r : server.requests) {
                if (r.startsWith("POST " + path + " ")) {
                    request[0] = r;
                }
            }
            return request[0] != null;
        });
        return request[0];
    }

    /** Picks today in the date dialog the allergy screen opens; returns it as the screen sends it. */
    private static String pickToday(EHR_AllergiesInformation_Add add) {
        tap(add.findViewById(R.id.tv_date));
        shadowOf(Looper.getMainLooper()).idle();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date()).replace("/", "%2F");
    }

    @Test
    public void theEhrMenuOpensTheFourHealthToolsAndTheBmiShowsItsReply() throws Exception {
        try (TestServer server = new TestServer()) {
            String none = "{\"Status\":[{\"status\":\"False\"}]}";
            server.reply("ws_healthtools.asmx/BMI", 200, "{\"Status\":[{\"status\":\"True\"}],\"BMI\":[{\"BMI\":\"22.5\","
                    + "\"Date\":\"03/14/2026\",\"Height\":\"170\",\"Weight\":\"65\",\"BMIStatus\":\"Normal\","
                    + "\"Suggestions\":\"Keep walking\",\"Investigations\":\"None\",\"Consultations\":\"None\"}]}")
                    .reply("ws_healthtools.asmx/BloodPressure", 200, none)
                    .reply("ws_healthtools.asmx/BloodGlucose", 200, none)
                    .reply("ws_healthtools.asmx/Respiration", 200, none);
            EHR_MainScreen main = Robolectric.setupActivity(EHR_MainScreen.class);
            shadowOf(Looper.getMainLooper()).idle();
            List<TextView> rows = new ArrayList<>();
            collect(main.findViewById(R.id.lv_ehroptionslist), R.id.tv_name, rows);
            for (TextView row : rows) {
                if (row.getText().toString().equals("Health Assessment")) {
                    tap(row);
                }
            }
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(EHR_HealthAssessment.class.getName(), next.getComponent().getClassName());

            EHR_HealthAssessment tools = Robolectric.buildActivity(EHR_HealthAssessment.class, next).setup().get();
            assertEquals(Arrays.asList("BMI", "Blood Pressure", "Blood Glucose", "Respiration"),
                    texts(tools.findViewById(R.id.sliding_tabs), android.R.id.text1));
            ContactUsTest.waitFor(() -> texts(tools.findViewById(R.id.viewpager), R.id.tv_range).contains("BMI :22.5 (Normal)"));
            String request = sent(server, "ws_healthtools.asmx/BMI");
            assertTrue(request, request.contains("PatientID=17") && request.contains("TokenID=t-1"));
        }
    }

    @Test
    public void aNewAllergyRecordIsSentWithItsKeys() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_ehr.asmx/GetPatientAllergyInfo", 200, "{\"GetPatientAllergyInfo\":[]}")
                    .reply("ws_ehr.asmx/InsertPatientAllergyInfo", 200, "{\"Status\":\"True\"}");
            EHR_AllergiesInformation list = Robolectric.setupActivity(EHR_AllergiesInformation.class);
            tap(list.findViewById(R.id.fab));
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(EHR_AllergiesInformation_Add.class.getName(), next.getComponent().getClassName());

            EHR_AllergiesInformation_Add add = Robolectric.buildActivity(EHR_AllergiesInformation_Add.class, next).setup().get();
            ((EditText) add.findViewById(R.id.et_drugallergies)).setText("Penicillin");
            ((EditText) add.findViewById(R.id.et_drugreaction)).setText("Skin rash");
            String date = pickToday(add);
            tap(add.findViewById(R.id.tv_save));
            ContactUsTest.waitFor(add::isFinishing);
            assertEquals(1, shadowOf(add).getResultCode());
            String request = sent(server, "ws_ehr.asmx/InsertPatientAllergyInfo");
            for (String pair : new String[]{"PatientID=17", "TokenID=t-1", "RelationID=1", "DrugAllergies=Penicillin",
                    "ReactiontoDrugAllergies=Skin%20rash", "FoodAllergies=", "others=", "Date=" + date}) {
                assertTrue(request, request.contains(pair));
            }
        }
    }

    @Test
    public void anAllergyEntryWithoutDateOrAllergyIsNotSent() throws Exception {
        try (TestServer server = new TestServer()) {
            EHR_AllergiesInformation_Add add = Robolectric.setupActivity(EHR_AllergiesInformation_Add.class);
            ((EditText) add.findViewById(R.id.et_drugallergies)).setText("Penicillin");
            tap(add.findViewById(R.id.tv_save));
            assertEquals("Please select date", snackbar(add));
            // it times out, so the next one shows at once rather than queued behind it, where the
            // design library holds it only weakly
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            ((EditText) add.findViewById(R.id.et_drugallergies)).setText(" ");
            ((EditText) add.findViewById(R.id.et_drugreaction)).setText("Skin rash");
            pickToday(add);
            tap(add.findViewById(R.id.tv_save));
            assertEquals("Please enter allergies", snackbar(add));
            Thread.sleep(100);
            assertTrue(server.requests.isEmpty());
            assertFalse(add.isFinishing());
        }
    }

    @Test
    public void aRefusedAllergyRecordKeepsTheScreenOpen() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_ehr.asmx/InsertPatientAllergyInfo", 200, "{\"Status\":\"False\"}");
            EHR_AllergiesInformation_Add add = Robolectric.setupActivity(EHR_AllergiesInformation_Add.class);
            ((EditText) add.findViewById(R.id.et_foodallergies)).setText("Peanuts");
            pickToday(add);
            tap(add.findViewById(R.id.tv_save));
            ContactUsTest.waitFor(() -> "Failed to add allergies information".equals(snackbar(add)));
            assertFalse(add.isFinishing());
        }
    }

    @Test
    public void anAllergyEditedFromItsPagerUpdatesThePageAndBackReturnsToTheList() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_ehr.asmx/UpdatePatientAllergyInfo", 200, "{\"Status\":\"True\"}");
            ArrayList<HashMap<String, Object>> records = new ArrayList<>(Arrays.asList(
                    row("Sno", "1", "Date", "01/05/2026", "DrugAllergies", "Penicillin", "FoodAllergies", ""),
                    row("Sno", "2", "Date", "02/10/2026", "DrugAllergies", "Sulfa", "FoodAllergies", "")));
            Intent start = new Intent(RuntimeEnvironment.getApplication(), EHR_AllergiesInformation_viewpager.class)
                    .putExtra("data", records).putExtra("position", 1);
            EHR_AllergiesInformation_viewpager pager = Robolectric.buildActivity(EHR_AllergiesInformation_viewpager.class, start).setup().get();
            ViewPager pages = (ViewPager) pager.findViewById(R.id.viewpager);
            tap(page(pages, R.id.tv_drugallergies, "Sulfa").findViewById(R.id.fab));
            Intent edit = shadowOf(pager).getNextStartedActivity();

            EHR_AllergiesInformation_Add add = Robolectric.buildActivity(EHR_AllergiesInformation_Add.class, edit).setup().get();
            assertEquals("Sulfa", ((EditText) add.findViewById(R.id.et_drugallergies)).getText().toString());
            ((EditText) add.findViewById(R.id.et_foodallergies)).setText("Peanuts");
            tap(add.findViewById(R.id.tv_save));
            ContactUsTest.waitFor(add::isFinishing);
            String request = sent(server, "ws_ehr.asmx/UpdatePatientAllergyInfo");
            assertTrue(request, request.contains("Sno=2") && request.contains("FoodAllergies=Peanuts") && request.contains("Date=02%2F10%2F2026"));
            assertEquals(1, shadowOf(add).getResultCode());

            shadowOf(pager).receiveResult(edit, 1, shadowOf(add).getResultIntent());
            assertEquals(1, pages.getCurrentItem());
            assertEquals("Sulfa", ((TextView) page(pages, R.id.tv_foodallergies, "Peanuts").findViewById(R.id.tv_drugallergies)).getText().toString());
            pager.onBackPressed();
            Intent back = shadowOf(pager).getNextStartedActivity();
            assertEquals(EHR_AllergiesInformation.class.getName(), back.getComponent().getClassName());
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void aRecordPagerOpensAtThePositionAndEditsThatRecord() {
        HashMap<String, Object> second = row("PatientDoctorID", "9", "DoctorName", "Dr Rao", "Qualification", "MD",
                "SpecializationName", "Cardiology", "Email", "rao@example.com", "Mobile", "9876543210",
                "HospitalName", "City Care", "HospitalAddress", "MG Road");
        HashMap<String, Object> first = new HashMap<>(second);
        first.put("DoctorName", "Dr Iyer");
        ArrayList<HashMap<String, Object>> records = new ArrayList<>(Arrays.asList(first, second));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EHR_DoctorsInformation_viewpager.class)
                .putExtra("data", records).putExtra("position", 1);
        EHR_DoctorsInformation_viewpager pager = Robolectric.buildActivity(EHR_DoctorsInformation_viewpager.class, start).setup().get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.viewpager);
        assertEquals(1, pages.getCurrentItem());
        View shown = page(pages, R.id.tv_doctorname, "Dr Rao");
        assertEquals("rao@example.com", ((TextView) shown.findViewById(R.id.tv_email)).getText().toString());
        assertEquals(Arrays.asList("Dr Iyer", "Dr Rao"), texts(pager.findViewById(R.id.sliding_tabs), android.R.id.text1));

        tap(shown.findViewById(R.id.fab));
        Intent edit = shadowOf(pager).getNextStartedActivity();
        assertEquals(EHR_DoctorsInformation_Add.class.getName(), edit.getComponent().getClassName());
        assertEquals(second, edit.getSerializableExtra("data"));
        assertEquals(1, edit.getIntExtra("position", -1));
    }

    @Test
    public void aDrugInteractionIsAddedAndEditedAsTheListStartsThem() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_ehr.asmx/InsertPatientDrugInteractionInfo", 200, "{\"Status\":\"True\"}")
                    .reply("ws_ehr.asmx/UpdatePatientDrugInteractionInfo", 200, "{\"Status\":\"True\"}");
            EHR_DrugInteration_Add add = Robolectric.setupActivity(EHR_DrugInteration_Add.class);
            ((EditText) add.findViewById(R.id.et_drug1)).setText("Warfarin");
            ((EditText) add.findViewById(R.id.et_drug2)).setText("Aspirin");
            ((EditText) add.findViewById(R.id.et_drugreaction)).setText("Bleeding");
            tap(add.findViewById(R.id.tv_save));
            ContactUsTest.waitFor(add::isFinishing);
            assertEquals(1, shadowOf(add).getResultCode());
            String request = sent(server, "ws_ehr.asmx/InsertPatientDrugInteractionInfo");
            for (String pair : new String[]{"PatientID=17", "TokenID=t-1", "RelationID=1", "DDDrug1=Warfarin",
                    "DDDrug2=Aspirin", "DDRon=Bleeding", "DFDrug=", "DFFood=", "DFRON="}) {
                assertTrue(request, request.contains(pair));
            }

            Intent edit = new Intent(RuntimeEnvironment.getApplication(), EHR_DrugInteration_Add.class)
                    .putExtra("data", row("id", "5", "DDDrug1", "Warfarin", "DDDrug2", "Aspirin", "DDRon", "Bleeding",
                            "DFDrug", "", "DFFood", "", "DFRON", ""))
                    .putExtra("position", 0);
            EHR_DrugInteration_Add update = Robolectric.buildActivity(EHR_DrugInteration_Add.class, edit).setup().get();
            assertEquals("Aspirin", ((EditText) update.findViewById(R.id.et_drug2)).getText().toString());
            ((EditText) update.findViewById(R.id.et_fooddrug)).setText("Warfarin");
            ((EditText) update.findViewById(R.id.et_food)).setText("Spinach");
            tap(update.findViewById(R.id.tv_save));
            ContactUsTest.waitFor(update::isFinishing);
            request = sent(server, "ws_ehr.asmx/UpdatePatientDrugInteractionInfo");
            assertTrue(request, request.contains("id=5") && request.contains("DFFood=Spinach") && request.contains("DDDrug1=Warfarin"));
        }
    }

    @Test
    public void anIncompleteDrugInteractionIsNotSent() throws Exception {
        try (TestServer server = new TestServer()) {
            EHR_DrugInteration_Add add = Robolectric.setupActivity(EHR_DrugInteration_Add.class);
            ((EditText) add.findViewById(R.id.et_drug1)).setText("Warfarin");
            tap(add.findViewById(R.id.tv_save));
            assertEquals("Please enter drug 2", ((EditText) add.findViewById(R.id.et_drug2)).getError().toString());
            ((EditText) add.findViewById(R.id.et_drug2)).setText("Aspirin");
            ((EditText) add.findViewById(R.id.et_food)).setText("Spinach");
            tap(add.findViewById(R.id.tv_save));
            assertEquals("Please enter drug", ((EditText) add.findViewById(R.id.et_fooddrug)).getError().toString());
            Thread.sleep(100);
            assertTrue(server.requests.isEmpty());
            assertFalse(add.isFinishing());
        }
    }
}
