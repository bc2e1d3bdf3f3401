/*
 * Tests health tips and the knowledge centre, opened from the main screen's drawer, using
 * AskADoctorTest helpers to start screens and read laid-out rows. The main screen only asks for
 * Service_KnowledgeCenter to start, so runKnowledgeService finds that intent and runs the service
 * by hand. The "kpref" shared preference, "false" or "true", decides whether opening the knowledge
 * centre starts the service or lists from the local table. Tests set it, drive one load, and check
 * it afterwards.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Health tips and the knowledge centre, from the drawer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthTipsAndKnowledgeTest {
    @Rule
    public final Backend backend = new Backend();

    /** The knowledge service the main screen was asked to start, if any, run as the device would. */
    private static boolean runKnowledgeService(Medimarg_MainActivity main) {
        // Started-service intents are consumed in order, and any that are not the knowledge
        // service are dropped. It returns false when none was requested.
        for (Intent started; (started = shadowOf(main).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(Service_KnowledgeCenter.class.getName())) {
                // The service is created and then given a start command with flags 0 and startId
                // 1, as the system would do.
                Robolectric.buildService(Service_KnowledgeCenter.class, started).create().startCommand(0, 1);
                return true;
            }
        }
        return false;
    }

    /** The diseases the knowledge centre lists, once its list is drawn. */
    private static List<String> diseases(Medimarg_MainActivity main) throws InterruptedException {
        // The list is laid out before its texts are read, so only rows on screen count.
        RecyclerView list = AskADoctorTest.fragmentList(main);
        ContactUsTest.waitFor(() -> list.getAdapter() != null);
        return AskADoctorTest.texts(AskADoctorTest.laidOut(list));
    }

    @Test
    public void aHealthTipOpensInFullAndItsAuthorsProfile() throws Exception {
        Medimarg_MainActivity main = AskADoctorTest.main();
        main.findViewById(R.id.linearlayout_healthtips).performClick();
        RecyclerView tips = AskADoctorTest.fragmentList(main);
        ContactUsTest.waitFor(() -> tips.getAdapter() != null);
        // Three tips come back, and row 1 is the one opened below.
        assertEquals(3, tips.getAdapter().getItemCount());
        View tip = AskADoctorTest.row(tips, 1);
        assertEquals("Walk for your heart", AskADoctorTest.text(tip, R.id.tipname));
        // The author and the date share one view, joined by four spaces.
        assertEquals("Dr. Priya Sharma    Apr 15, 2026", AskADoctorTest.text(tip, R.id.tipdoctorname));
        tip.findViewById(R.id.ll).performClick();

        MM_Medimarg_HealthTips_Fulltext full = AskADoctorTest.start(Backend.nextStarted(main));
        assertEquals("Walk for your heart", ((TextView) full.findViewById(R.id.tipname)).getText().toString());
        assertTrue(((TextView) full.findViewById(R.id.tipcontent)).getText().toString().startsWith("Thirty minutes of brisk walking"));
        assertEquals(View.VISIBLE, full.findViewById(R.id.iv_articleicon).getVisibility());
        // The doctors menu item opens the tip author's profile.
        shadowOf(full).clickMenuItem(R.id.menu_doctors);
        MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation profile = AskADoctorTest.start(Backend.nextStarted(full));
        assertEquals("Dr. Priya Sharma", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        // The profile receives the extras sid "2" and qp "400".
        assertEquals("2", profile.getIntent().getStringExtra("sid"));
        assertEquals("400", profile.getIntent().getStringExtra("qp"));
    }

    @Test
    public void theKnowledgeCentreListsTheDiseasesByLetterAndOpensOne() throws Exception {
        // a start with a saved city: the splash resets the knowledge list's flag, so the drawer entry loads it
        LoginPreferences.setCity("1", "Hyderabad", RuntimeEnvironment.getApplication());
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Medimarg_MainActivity main = AskADoctorTest.start(Backend.nextStarted(splash));
        main.findViewById(R.id.linearlayout_knowledgecenter).performClick();
        // Idling runs the posted work that asks for the knowledge service.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(runKnowledgeService(main));
        assertEquals(List.of("Anaemia", "Asthma", "Diabetes", "Hypertension", "Malaria"), diseases(main));

        ListView index = (ListView) main.findViewById(R.id.lv_index);
        AskADoctorTest.laidOut(index);
        // "All" comes first, then one entry per first letter. "Anaemia" and "Asthma" give a single
        // "A".
        assertEquals(List.of("All", "A", "D", "H", "M"), AskADoctorTest.texts(index));
        // Child 1 is "A", so the list narrows to the two diseases starting with A.
        index.getChildAt(1).findViewById(R.id.tv1).performClick();
        assertEquals(List.of("Anaemia", "Asthma"), diseases(main));

        RecyclerView list = AskADoctorTest.fragmentList(main);
        // Row 1 of the narrowed list is Asthma.
        AskADoctorTest.row(list, 1).findViewById(R.id.tv1).performClick();
        MM_Medimarg_KnowledgeCenter_Description description = AskADoctorTest.start(Backend.nextStarted(main));
        assertEquals("Asthma", description.getSupportActionBar().getTitle().toString());
        WebView page = (WebView) description.findViewById(R.id.webview);
        // The description reaches the WebView through loadDataWithBaseURL, so its data is checked,
        // not a URL.
        ContactUsTest.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("the airways narrow and swell"));
    }

    @Test
    public void theKnowledgeListIsLoadedOnceThenReadFromTheLocalTable() throws Exception {
        Medimarg_MainActivity main = AskADoctorTest.main();
        // as the app's start leaves it
        main.getSharedPreferences("kpref", 0).edit().putString("kpref", "false").commit();
        // a reply that breaks off: the spinner goes, and the list is not marked as loaded
        try (TestServer failing = new TestServer()) {
            // The status is 200 but the JSON array is cut off after one entry.
            failing.reply("ws_general.asmx/GetAllKnowledge", 200, "{\"GetAllKnowledge\":[{\"KnowledgeID\":\"1\",\"DiseaseName\":\"Asthma\",\"Isactive\":true},");
            main.findViewById(R.id.linearlayout_knowledgecenter).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(runKnowledgeService(main));
            ContactUsTest.waitFor(() -> main.findViewById(R.id.linear_progressbar).getVisibility() == View.GONE);
        }
        // The failed load left the flag "false", so the next opening requests the list again.
        assertEquals("false", main.getSharedPreferences("kpref", 0).getString("kpref", ""));
        main.findViewById(R.id.linearlayout_knowledgecenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(runKnowledgeService(main));
        // The full load sets the flag to "true" and lists five diseases.
        ContactUsTest.waitFor(() -> "true".equals(main.getSharedPreferences("kpref", 0).getString("kpref", ""))
                && AskADoctorTest.fragmentList(main).getAdapter().getItemCount() == 5);

        // opened again, with the backend gone: no load, the list comes from the local table at once
        backend.server.close();
        main.findViewById(R.id.linearlayout_knowledgecenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag "true", no service is requested, so nothing reaches the closed server.
        assertFalse(runKnowledgeService(main));
        RecyclerView list = AskADoctorTest.fragmentList(main);
        assertEquals(5, list.getAdapter().getItemCount());
        // The local table lists Anaemia first, as in the alphabetical order seen earlier.
        assertEquals("Anaemia", AskADoctorTest.text(AskADoctorTest.row(list, 0), R.id.tv1));
    }
}
