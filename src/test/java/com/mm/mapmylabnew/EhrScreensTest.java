/*
 * Walks the health-record screens the way a user would: from the EHR screen's menu into each list,
 * add screen and pager. It checks both what the screens show and the rows the backend rule stored.
 * Every test starts logged in as one patient, and records for that patient and for one relative
 * already exist before the test adds anything. The helpers read the view tree to find rows by
 * their visible text. Activities built separately do not pass results to each other, so an add
 * screen's result is handed back by hand to the screen that started it.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The health record, against the backend stand-in: family members, basic information, the health
 * tools, doctors, medical history, allergies, family history, lifestyle and drug interactions,
 * each from the EHR screen's menu, and the rules their forms and lists keep.
 */
@RunWith(RobolectricTestRunner.class)
public class EhrScreensTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * The application context, used for login preferences and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Today in month/day/year form, the shape the stored rows and lists use, for example
     * 01/15/2026. It is compared against what pickToday enters.
     */
    private static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

    @Before
    public void logIn() throws Exception {
        // Every test runs as this patient unless it logs in again. Rows written under this login
        // carry patient id 1001 and relation id 1, as the asserts below show.
        Backend.logIn("ravi@example.com", "ravi1234");
    }

    /** Taps a view and lets the main looper run, as between two taps on a device. */
    private static void tap(View view) {
        view.performClick();
        // Without idling, work posted by the click, such as opening a dialog, would not have run
        // when the next line looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Walks depth first, parent before children, so texts come out in view-tree order. EditTexts
     * and buttons are TextViews, so they are included.
     */
    private static void collect(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The texts shown under a view, joined by new lines. */
    private static String shown(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        StringBuilder texts = new StringBuilder();
        for (TextView view : found) {
            // Only visible views count, so text on hidden pages or off-screen views does not
            // match.
            if (view.isShown()) {
                texts.append(view.getText()).append('\n');
            }
        }
        return texts.toString();
    }

    private static String shown(Activity activity) {
        // Idles first, so text set by callbacks that were already posted is in the views before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity.getWindow().getDecorView());
    }

    /** The texts of the views of one id under a view. */
    private static List<String> texts(View root, int id) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        List<String> texts = new ArrayList<>();
        for (TextView view : found) {
            // Matches hidden and visible views alike, unlike shown.
            if (view.getId() == id) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The child of a list (or pager) that shows the text. */
    private static View item(ViewGroup list, String text) {
        // Idling lets pending layout bind rows before the search, because a RecyclerView only has
        // children for the rows it laid out. When several children match, the first one wins.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists what the list did show, which tells a missing row apart from
        // one not yet bound.
        throw new AssertionError("nothing shows " + text + " in " + shown(list));
    }

    /** The text of the snackbar last shown on the activity, or null. */
    private static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(activity.getWindow().getDecorView(), R.id.snackbar_text);
        // The last match in tree order is taken as the newest, and the result is null when there
        // is none.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Starts the activity the intent names, as the device would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
        // Resolves the class from the intent's component name and sets the activity up with that
        // intent, so its extras reach onCreate.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** The EHR screen, as the home tile opens it. */
    private ActivityController<EHR_MainScreen> ehr() throws Exception {
        Medimarg_MainActivity main = Robolectric.setupActivity(Medimarg_MainActivity.class);
        tap(main.findViewById(R.id.framelayout_ehr));
        // The tile is expected to start the EHR screen, and the activity is then built here from
        // that intent.
        return start(Backend.nextStarted(main));
    }

    /** Taps a row of the EHR screen's menu and opens the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(EHR_MainScreen ehr, String name) throws Exception {
        RecyclerView menu = (RecyclerView) ehr.findViewById(R.id.lv_ehroptionslist);
        // Scrolls the menu to the row's index in the names array, so that the row is laid out and
        // item can find it.
        menu.scrollToPosition(Arrays.asList(ehr.getResources().getStringArray(R.array.ehr_names)).indexOf(name));
        tap(item(menu, name).findViewById(R.id.tv_name));
        return start(Backend.nextStarted(ehr));
    }

    private <T extends Activity> ActivityController<T> open(String name) throws Exception {
        return open(ehr().get(), name);
    }

    /** Picks today in the date dialog the view opens. */
    private static void pickToday(View date) {
        tap(date);
        // Accepts the date dialog without changing it; the tests then expect the stored date to be
        // TODAY.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Waits for the dialog that holds a view of the id (the home page may have shown another). */
    private static Dialog dialogWith(int id) throws InterruptedException {
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for an add screen to close and hands its result to the screen that started it. */
    private static void saved(Activity add, Activity from, Intent started) throws InterruptedException {
        ContactUsTest.waitFor(add::isFinishing);
        // Activities built separately get no results from each other, so the add screen's result
        // code and intent are delivered to the starter by hand, matched to the intent that started
        // the add screen.
        shadowOf(from).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /** Waits until a screen shows the text. */
    private static void showing(Activity activity, String text) throws InterruptedException {
        ContactUsTest.waitFor(() -> shown(activity).contains(text));
    }

    /** The rows of a table of the stand-in's, one column's values. */
    private List<String> column(String table, String column) {
        List<String> values = new ArrayList<>();
        // Rows come in the server's order, so rows that existed before the test come before rows
        // the test added.
        for (Map<String, String> row : backend.server.rows(table)) {
            values.add(row.get(column));
        }
        return values;
    }

    private Map<String, String> last(String table) {
        List<Map<String, String>> rows = backend.server.rows(table);
        // The newest row. It throws if the table is empty.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void aRelativeIsAddedAndChosenAndTheRecordsShownAreTheirs() throws Exception {
        EHR_MainScreen ehr = ehr().get();
        Spinner members = (Spinner) ehr.findViewById(R.id.spinner_nav);
        // There are two entries at the start: the patient and the relative that already exists.
        ContactUsTest.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2);
        tap(ehr.findViewById(R.id.fab));
        Dialog add = dialogWith(R.id.spinner_courses);
        Spinner types = (Spinner) add.findViewById(R.id.spinner_courses);
        // There are five relation types. Choosing position 3 below is stored as RelationType 4, as
        // the assert shows.
        assertEquals(5, types.getAdapter().getCount());
        // The listener is called directly with the position, as a user's choice would report it.
        types.getOnItemSelectedListener().onItemSelected(types, null, 3, 3);
        ((EditText) add.findViewById(R.id.editone)).setText("Arjun Kumar");
        tap(add.findViewById(R.id.tv_save));
        // The new relative shows up as a third spinner entry once the members are fetched again.
        ContactUsTest.waitFor(() -> members.getAdapter().getCount() == 3);
        assertEquals("Relation added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> added = last("Relation");
        assertEquals(Arrays.asList("1001", "4", "Arjun Kumar"), Arrays.asList(added.get("PatientID"), added.get("RelationType"), added.get("RelationName")));

        // choosing the seeded relative shows her record only, and what is written is hers
        assertEquals("Lakshmi Kumar", ((Map<?, ?>) members.getAdapter().getItem(1)).get("RelationName"));
        // Choosing position 1 stores that relative's id, 2, in the login preferences, and the
        // screens opened later read it from there.
        members.getOnItemSelectedListener().onItemSelected(members, null, 1, 1);
        assertEquals("2", LoginPreferences.getRelationID(context));
        EHR_BasicInformation basic = EhrScreensTest.<EHR_BasicInformation>open(ehr, "Basic Health Information").get();
        // 02/02/2026 is the relative's record and 01/15/2026 the patient's, so only the first may
        // show.
        showing(basic, "02/02/2026");
        assertFalse(shown(basic).contains("01/15/2026"));
    }

    @Test
    public void basicInformationIsAddedAndEditedFromItsPager() throws Exception {
        ActivityController<EHR_BasicInformation> list = open("Basic Health Information");
        showing(list.get(), "01/15/2026");
        tap(list.get().findViewById(R.id.fab));
        Intent started = Backend.nextStarted(list.get());
        EHR_Basicinformation_Add add = (EHR_Basicinformation_Add) start(started).get();
        type(add, R.id.basicinformation_height, "165");
        type(add, R.id.basicinformation_weight, "60");
        type(add, R.id.basicinformation_bloodpressure, "118/76");
        type(add, R.id.basicinformation_fbs, "92");
        pickToday(add.findViewById(R.id.basicinformation_date));
        tap(add.findViewById(R.id.tv_addinformation));
        saved(add, list.get(), started);
        Map<String, String> row = last("BasicInfo");
        // The row takes the patient and relation ids from the login, the typed values as text, and
        // the date that was picked.
        assertEquals(Arrays.asList("1001", "1", "165", "60", "118/76", "92", TODAY), Arrays.asList(row.get("PatientID"),
                row.get("RelationID"), row.get("PatientHeight"), row.get("PatientWeight"), row.get("BloodPressure"),
                row.get("FBS"), row.get("LastPhysicalDate")));
        // Pausing and resuming makes the list fetch again, and the new row is expected to come
        // with that fetch.
        list.pause().resume();
        showing(list.get(), TODAY);

        // Opens the pager through the view link of the row that shows today's record.
        tap(item((ViewGroup) list.get().findViewById(R.id.recyclerView), TODAY).findViewById(R.id.tv_view));
        EHR_Basicinofrmation_viewpager pager = (EHR_Basicinofrmation_viewpager) start(Backend.nextStarted(list.get())).get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.viewpager);
        // Each pager page has its own edit button, so the page is found by the blood pressure just
        // added.
        tap(item(pages, "118/76").findViewById(R.id.fab));
        Intent edit = Backend.nextStarted(pager);
        EHR_Basicinformation_Add update = (EHR_Basicinformation_Add) start(edit).get();
        // The edit screen opens filled with the stored values.
        assertEquals("60", ((EditText) update.findViewById(R.id.basicinformation_weight)).getText().toString());
        type(update, R.id.basicinformation_weight, "61");
        tap(update.findViewById(R.id.tv_addinformation));
        saved(update, pager, edit);
        assertEquals("61", last("BasicInfo").get("PatientWeight"));
        // There are still two records for relation 1, the older one and the added one, so the edit
        // replaced a row instead of adding one.
        assertEquals(2, backend.server.rows("BasicInfo").stream().filter(r -> r.get("RelationID").equals("1")).count());
        // The page is looked up again on each try, since it refreshes only after the result is
        // delivered.
        ContactUsTest.waitFor(() -> shown(item(pages, "118/76")).contains("61"));
    }

    @Test
    public void theHealthToolsShowTheAnalysisOfTheNewestRecord() throws Exception {
        EHR_HealthAssessment tools = this.<EHR_HealthAssessment>open("Health Assessment").get();
        // There are four tabs, and their titles are read in order from the tab strip's text1
        // views.
        assertEquals(Arrays.asList("BMI", "Blood Pressure", "Blood Glucose", "Respiration"),
                texts(tools.findViewById(R.id.sliding_tabs), android.R.id.text1));
        // 78 kg at 172 cm
        showing(tools, "BMI :26.4 (Overweight)");
        // For the BMI above, 78 / 1.72² = 78 / 2.9584 ≈ 26.37, which shows to one decimal as 26.4
        // and is classed as overweight. The other tools read the same newest record and show their
        // value with its class.
        showing(tools, "128/84 (Normal)");
        showing(tools, "FBS: 104 (Normal)");
        showing(tools, "Respiratory Rate: 16 (Normal)");
        assertTrue(shown(tools).contains("Cut down on sugar and fried food; walk 30 minutes a day."));
    }

    /** Adds a basic information record of today, so the newest, through its add screen. */
    private void addBasicInformation(String height, String weight) throws Exception {
        // Built without an intent, so it opens as a new entry for the logged-in patient rather
        // than as an edit.
        EHR_Basicinformation_Add add = Robolectric.setupActivity(EHR_Basicinformation_Add.class);
        type(add, R.id.basicinformation_height, height);
        type(add, R.id.basicinformation_weight, weight);
        pickToday(add.findViewById(R.id.basicinformation_date));
        tap(add.findViewById(R.id.tv_addinformation));
        ContactUsTest.waitFor(add::isFinishing);
    }

    @Test
    public void aBmiOf24Point9IsNormalAnd25Overweight() throws Exception {
        // 72 / 1.70² = 72 / 2.89 ≈ 24.91, which shows as 24.9 and is still classed as normal.
        addBasicInformation("170", "72");
        EHR_HealthAssessment tools = Robolectric.setupActivity(EHR_HealthAssessment.class);
        showing(tools, "BMI :24.9 (Normal)");
        // 72.3 / 2.89 ≈ 25.02, which shows as 25.0 and is classed as overweight. Together with the
        // check before it, this pins the class boundary at 25 and shows that the newest record is
        // the one used.
        addBasicInformation("170", "72.3");
        // A new screen, so it fetches again after the second record is added.
        tools = Robolectric.setupActivity(EHR_HealthAssessment.class);
        showing(tools, "BMI :25.0 (Overweight)");
    }

    @Test
    public void withNoRecordTheHealthToolsOfferToAddOne() throws Exception {
        // A login whose patient has no basic information record.
        Backend.logIn("meera@example.com", "meera1234");
        EHR_HealthAssessment tools = Robolectric.setupActivity(EHR_HealthAssessment.class);
        // Each of the four tools shows its link once its texts are filled in; an empty string
        // means a tool has not finished loading.
        ContactUsTest.waitFor(() -> texts(tools.getWindow().getDecorView(), R.id.tvclick).size() == 4
                && !texts(tools.getWindow().getDecorView(), R.id.tvclick).contains("")
                && !texts(tools.getWindow().getDecorView(), R.id.tvname).contains(""));
        assertEquals(Arrays.asList("Add data", "Add data", "Add data", "Add data"), texts(tools.getWindow().getDecorView(), R.id.tvclick));
        assertEquals(Arrays.asList("BMI", "Blood pressure", "Blood glucose", "Respiratory Rate"), texts(tools.getWindow().getDecorView(), R.id.tvname));
        // findViewById returns the first tool's link. The link opens the basic information list,
        // marked as coming from the health tools.
        tap(tools.findViewById(R.id.tvclick));
        Intent next = Backend.nextStarted(tools);
        assertEquals(EHR_BasicInformation.class.getName(), next.getComponent().getClassName());
        assertEquals("healthtools", next.getStringExtra("from"));
    }

    @Test
    public void withTheBackendFailingTheHealthToolsStopLoadingAndShowNoData() throws Exception {
        try (TestServer failing = new TestServer()) {
            EHR_HealthAssessment tools = Robolectric.setupActivity(EHR_HealthAssessment.class);
            // A server given no replies gets the calls. split with limit -1 keeps trailing parts,
            // so 5 parts means the message shows 4 times, one per tool.
            ContactUsTest.waitFor(() -> shown(tools).split("No data available", -1).length == 5);
            // The four tools made four requests between them.
            assertEquals(4, failing.requests.size());
            for (Fragment tool : tools.getSupportFragmentManager().getFragments()) {
                // A failed load must also stop each tool's refresh spinner.
                assertFalse(((SwipeRefreshLayout) tool.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
            }
        }
    }

    @Test
    public void aDoctorIsAddedWithASpecializationAndEditedFromItsPager() throws Exception {
        ActivityController<EHR_DoctorsInformation> list = open("Doctors Information");
        tap(list.get().findViewById(R.id.fab));
        Intent started = Backend.nextStarted(list.get());
        EHR_DoctorsInformation_Add add = (EHR_DoctorsInformation_Add) start(started).get();
        // Tapping the field opens a dialog listing the specializations instead of taking typed
        // text.
        tap(add.findViewById(R.id.doctorinformation_specialization));
        Dialog picked = dialogWith(R.id.lv_list);
        ListView specializations = (ListView) picked.findViewById(R.id.lv_list);
        assertEquals(4, specializations.getCount());
        // Position 2 is stored as SpecializationID 3 and shown as Dermatology.
        specializations.performItemClick(null, 2, 2);
        type(add, R.id.doctorinformation_name, "Dr. Kavya Rao");
        type(add, R.id.doctorinformation_qualification, "MBBS, DDVL");
        type(add, R.id.doctorinformation_emailid, "kavya.rao@example.com");
        type(add, R.id.doctorinformation_mobilenumber, "9000000102");
        type(add, R.id.doctorinformation_hospitalname, "Skin Care Clinic");
        type(add, R.id.doctorinformation_hospitladdress, "Ameerpet, Hyderabad");
        tap(add.findViewById(R.id.tv_addinformation));
        ContactUsTest.waitFor(add::isFinishing);
        Map<String, String> row = last("EhrDoctor");
        assertEquals(Arrays.asList("1001", "1", "3", "Dr. Kavya Rao", "Skin Care Clinic"), Arrays.asList(row.get("PatientID"),
                row.get("RelationID"), row.get("SpecializationID"), row.get("DoctorName"), row.get("HospitalName")));
        list.pause().resume();
        showing(list.get(), "Dr. Kavya Rao");

        // Tapping the row's container opens the pager.
        tap(item((ViewGroup) list.get().findViewById(R.id.recyclerView), "Dr. Kavya Rao").findViewById(R.id.ll_container));
        EHR_DoctorsInformation_viewpager pager = (EHR_DoctorsInformation_viewpager) start(Backend.nextStarted(list.get())).get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.viewpager);
        View page = item(pages, "Dr. Kavya Rao");
        assertEquals("Dermatology", ((TextView) page.findViewById(R.id.tv_specialization)).getText().toString());
        tap(page.findViewById(R.id.fab));
        Intent edit = Backend.nextStarted(pager);
        EHR_DoctorsInformation_Add update = (EHR_DoctorsInformation_Add) start(edit).get();
        tap(update.findViewById(R.id.doctorinformation_specialization));
        // The first dialog may still be the latest, so this waits for a new one before looking for
        // its list.
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != picked);
        ((ListView) dialogWith(R.id.lv_list).findViewById(R.id.lv_list)).performItemClick(null, 3, 3);
        // Position 3, chosen just above, is stored as SpecializationID 4, together with the new
        // mobile number.
        type(update, R.id.doctorinformation_mobilenumber, "9000000199");
        tap(update.findViewById(R.id.tv_addinformation));
        saved(update, pager, edit);
        assertEquals(Arrays.asList("9000000199", "4"), Arrays.asList(last("EhrDoctor").get("Mobile"), last("EhrDoctor").get("SpecializationID")));
        ContactUsTest.waitFor(() -> shown(item(pages, "Dr. Kavya Rao")).contains("9000000199"));
    }

    /** The medical history fragment of a class, once the activity shows it. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(AppCompatActivity activity, Class<T> type) {
        // Returns the first fragment of the class that the activity's manager holds. All four tabs
        // are expected to exist as soon as the screen opens.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens a medical history tab's add screen (its fab) or a row's edit screen. */
    private static Activity addOrEdit(EHR_MedicalHistory history, Fragment tab, String row) throws Exception {
        View root = tab.getView();
        tap(row == null ? root.findViewById(R.id.fab) : item((ViewGroup) root.findViewById(R.id.recyclerView), row).findViewById(R.id.ivedit));
        // Peeks at the started intent without taking it, so that save can take it later and use it
        // as the request for the result. No other screen may be started in between.
        return start(shadowOf(history).peekNextStartedActivity()).get();
    }

    /** Saves an add screen of a medical history tab and hands its result back to the tab. */
    private static void save(EHR_MedicalHistory history, Activity add) throws Exception {
        // Takes the intent that addOrEdit left queued.
        Intent started = shadowOf(history).getNextStartedActivity();
        tap(add.findViewById(R.id.tv_save));
        saved(add, history, started);
    }

    @Test
    public void eachMedicalHistoryTabListsAddsAndEdits() throws Exception {
        EHR_MedicalHistory history = this.<EHR_MedicalHistory>open("Medical History").get();
        Fragment present = tab(history, EHR_History_PresentIllnessFragment.class);
        Fragment past = tab(history, EHR_History_PastIllness_Fragment.class);
        Fragment drugs = tab(history, EHR_History_DrugHistoryFragment.class);
        Fragment surgeries = tab(history, EHR_History_SurgeHistoryFragment.class);
        // Each tab's existing entry must show before any tab is changed.
        ContactUsTest.waitFor(() -> shown(present.getView()).contains("Headache") && shown(past.getView()).contains("Typhoid")
                && shown(drugs.getView()).contains("Metformin") && shown(surgeries.getView()).contains("Appendectomy"));

        Activity add = addOrEdit(history, present, null);
        type(add, R.id.chief_complaints, "Cough");
        type(add, R.id.since, "3 days");
        type(add, R.id.briefhistory, "Dry cough at night");
        type(add, R.id.assoicatedsymptomps, "Mild fever");
        save(history, add);
        ContactUsTest.waitFor(() -> shown(present.getView()).contains("Dry cough at night"));
        // Edits the existing Headache row through its edit icon.
        Activity edit = addOrEdit(history, present, "Headache");
        type(edit, R.id.since, "3 weeks");
        save(history, edit);
        ContactUsTest.waitFor(() -> shown(present.getView()).contains("3 weeks"));

        add = addOrEdit(history, past, null);
        type(add, R.id.et_diseasename, "Malaria");
        type(add, R.id.et_since, "2021");
        save(history, add);
        ContactUsTest.waitFor(() -> shown(past.getView()).contains("Malaria"));
        edit = addOrEdit(history, past, "Typhoid");
        type(edit, R.id.et_since, "2018");
        save(history, edit);
        ContactUsTest.waitFor(() -> shown(past.getView()).contains("2018"));

        add = addOrEdit(history, drugs, null);
        type(add, R.id.editone, "Amlodipine");
        type(add, R.id.edittwo, "5 mg");
        type(add, R.id.editthree, "Once a day");
        type(add, R.id.editfour, "Oral");
        save(history, add);
        ContactUsTest.waitFor(() -> shown(drugs.getView()).contains("Amlodipine"));
        edit = addOrEdit(history, drugs, "Metformin");
        type(edit, R.id.edittwo, "850 mg");
        save(history, edit);
        ContactUsTest.waitFor(() -> shown(drugs.getView()).contains("850 mg"));

        add = addOrEdit(history, surgeries, null);
        type(add, R.id.editone, "Cataract surgery");
        type(add, R.id.edittwo, "Eye Hospital");
        pickToday(add.findViewById(R.id.editthree));
        // Marks the new surgery as recent, which is stored as Recent in RecentorPast.
        tap(add.findViewById(R.id.rb_recent));
        save(history, add);
        ContactUsTest.waitFor(() -> shown(surgeries.getView()).contains("Cataract surgery"));
        edit = addOrEdit(history, surgeries, "Appendectomy");
        type(edit, R.id.edittwo, "Care Hospital");
        save(history, edit);
        ContactUsTest.waitFor(() -> shown(surgeries.getView()).contains("Care Hospital"));

        // Each table holds the row that was there before the test first and the added row second,
        // so the edits changed rows in place.
        assertEquals(Arrays.asList("Headache", "Cough"), column("PresentIllness", "Chiefcomplaints"));
        assertEquals(Arrays.asList("Typhoid", "Malaria"), column("PastIllness", "Diseases"));
        assertEquals(Arrays.asList("Metformin", "Amlodipine"), column("DrugHistory", "Drugname"));
        assertEquals(Arrays.asList("Past", "Recent"), column("Surgery", "RecentorPast"));
    }

    @Test
    public void anAllergyIsAddedAndEditedFromItsPager() throws Exception {
        ActivityController<EHR_AllergiesInformation> list = open("Allergies");
        showing(list.get(), "01/15/2026");
        tap(list.get().findViewById(R.id.fab));
        Intent started = Backend.nextStarted(list.get());
        EHR_AllergiesInformation_Add add = (EHR_AllergiesInformation_Add) start(started).get();
        type(add, R.id.et_foodallergies, "Peanuts");
        type(add, R.id.et_foodreaction, "Swelling");
        pickToday(add.findViewById(R.id.tv_date));
        tap(add.findViewById(R.id.tv_save));
        saved(add, list.get(), started);
        Map<String, String> row = last("Allergy");
        assertEquals(Arrays.asList("1001", "1", "Peanuts", "Swelling", TODAY), Arrays.asList(row.get("PatientID"),
                row.get("RelationID"), row.get("FoodAllergies"), row.get("ReactiontoFoodAllergies"), row.get("Date")));
        list.pause().resume();
        showing(list.get(), TODAY);

        // Opens the pager from the row of the older record, not the new one.
        tap(item((ViewGroup) list.get().findViewById(R.id.recyclerView), "01/15/2026").findViewById(R.id.tv_view));
        EHR_AllergiesInformation_viewpager pager = (EHR_AllergiesInformation_viewpager) start(Backend.nextStarted(list.get())).get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.viewpager);
        // Penicillin is on the older record's page, which has its own edit button.
        tap(item(pages, "Penicillin").findViewById(R.id.fab));
        Intent edit = Backend.nextStarted(pager);
        EHR_AllergiesInformation_Add update = (EHR_AllergiesInformation_Add) start(edit).get();
        // The drug reaction is already filled in, which shows the edit screen received the older
        // record.
        assertEquals("Skin rash", ((EditText) update.findViewById(R.id.et_drugreaction)).getText().toString());
        type(update, R.id.et_dustallergies, "House dust");
        tap(update.findViewById(R.id.tv_save));
        saved(update, pager, edit);
        // The first row in the table, the older record, now holds the new dust allergy.
        assertEquals("House dust", backend.server.rows("Allergy").get(0).get("DustAllergies"));
        ContactUsTest.waitFor(() -> shown(item(pages, "Penicillin")).contains("House dust"));
        // Going back from the pager is expected to start the list screen again, not just to
        // finish.
        pager.onBackPressed();
        Intent back = Backend.nextStarted(pager);
        assertEquals(EHR_AllergiesInformation.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void aFamilyHistoryOfOthersKeepsTheTypedDiseaseAndIsEdited() throws Exception {
        ActivityController<EHR_FamilyHistory> list = open("Family Medical History");
        showing(list.get(), "Diabetes");
        tap(list.get().findViewById(R.id.fab));
        EHR_FamilyHistory_Add add = (EHR_FamilyHistory_Add) start(Backend.nextStarted(list.get())).get();
        Spinner diseases = (Spinner) add.findViewById(R.id.spinner_courses);
        // The last entry is chosen both through setSelection and by calling the listener, so the
        // screen reacts as it would to a user's choice. This is the entry under which the disease
        // is typed.
        diseases.setSelection(diseases.getAdapter().getCount() - 1);
        diseases.getOnItemSelectedListener().onItemSelected(diseases, null, diseases.getAdapter().getCount() - 1, 0);
        type(add, R.id.editone, "Glaucoma");
        type(add, R.id.edittwo, "Mother");
        type(add, R.id.editthree, "60");
        type(add, R.id.editfour, "2015");
        tap(add.findViewById(R.id.tv_save));
        ContactUsTest.waitFor(add::isFinishing);
        // The stored disease is the typed text, after the Diabetes row that was already there.
        assertEquals(Arrays.asList("Diabetes", "Glaucoma"), column("FamilyHistory", "Disease"));
        list.pause().resume();
        showing(list.get(), "Glaucoma");

        // The row's edit icon opens the add screen filled with that row.
        tap(item((ViewGroup) list.get().findViewById(R.id.recyclerView), "Glaucoma").findViewById(R.id.iv_edit));
        EHR_FamilyHistory_Add edit = (EHR_FamilyHistory_Add) start(Backend.nextStarted(list.get())).get();
        assertEquals("Glaucoma", ((EditText) edit.findViewById(R.id.editone)).getText().toString());
        type(edit, R.id.editthree, "61");
        tap(edit.findViewById(R.id.tv_save));
        ContactUsTest.waitFor(edit::isFinishing);
        // The last row is still Glaucoma, now with age 61, so the edit updated it.
        assertEquals(Arrays.asList("Glaucoma", "61"), Arrays.asList(last("FamilyHistory").get("Disease"), last("FamilyHistory").get("Age")));
        list.pause().resume();
        showing(list.get(), "61");
    }

    @Test
    public void aFamilyHistoryEmptiedOnTheServerShowsNoRowsAndAnUnreadableReplyEndsTheLoad() throws Exception {
        // Each reply call sets the body that later requests to that path receive.
        try (TestServer server = new TestServer()) {
            server.reply("ws_ehr.asmx/GetPatientFamilyInfo", 200, "{\"GetPatientFamilyInfo\":[{\"Sno\":\"1\",\"Disease\":\"Diabetes\","
                    + "\"Relation\":\"Father\",\"Age\":\"58\",\"since\":\"2010\"}]}");
            // Built directly, without the menu, for the logged-in patient.
            ActivityController<EHR_FamilyHistory> list = Robolectric.buildActivity(EHR_FamilyHistory.class).setup();
            showing(list.get(), "Diabetes");
            // the last entry was removed on the server
            server.reply("ws_ehr.asmx/GetPatientFamilyInfo", 200, "{\"GetPatientFamilyInfo\":[]}");
            list.pause().resume();
            // An empty list must clear the rows shown before.
            ContactUsTest.waitFor(() -> !shown(list.get()).contains("Diabetes"));
            // a reply without the list
            server.reply("ws_ehr.asmx/GetPatientFamilyInfo", 200, "{}");
            list.pause().resume();
            // A body without the list ends the load with this snackbar.
            ContactUsTest.waitFor(() -> "Unable to load family history".equals(snackbar(list.get())));
            // The refresh indicator must stop as well.
            assertFalse(((SwipeRefreshLayout) list.get().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        }
    }

    @Test
    public void aLifestyleRecordIsAddedAndEditedFromItsPager() throws Exception {
        ActivityController<EHR_LifestyleAndStress> list = open("Lifestyle and Stress");
        showing(list.get(), "01/15/2026");
        tap(list.get().findViewById(R.id.fab));
        EHR_LifestyleAndStree_Add add = (EHR_LifestyleAndStree_Add) start(Backend.nextStarted(list.get())).get();
        type(add, R.id.lifestyleandstress_typeofexcercise, "Yoga");
        type(add, R.id.lifestyleandstress_durationinhrs, "1");
        tap(add.findViewById(R.id.rb_nonvegetarian));
        tap(add.findViewById(R.id.rb_disturbed));
        pickToday(add.findViewById(R.id.basicinformation_date));
        tap(add.findViewById(R.id.tv_addinformation));
        ContactUsTest.waitFor(add::isFinishing);
        Map<String, String> row = last("Lifestyle");
        // The radio choices are stored as codes: non-vegetarian as Diet 2 and disturbed sleep as
        // Sleep 2. The picked date goes into dtCreate.
        assertEquals(Arrays.asList("Yoga", "2", "2", TODAY), Arrays.asList(row.get("ExcerciseType"), row.get("Diet"), row.get("Sleep"), row.get("dtCreate")));
        list.pause().resume();
        showing(list.get(), TODAY);

        tap(item((ViewGroup) list.get().findViewById(R.id.recyclerView), TODAY).findViewById(R.id.tv_view));
        EHR_LifestyleAndStress_viewpager pager = (EHR_LifestyleAndStress_viewpager) start(Backend.nextStarted(list.get())).get();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.viewpager);
        tap(item(pages, "Yoga").findViewById(R.id.fab));
        Intent edit = Backend.nextStarted(pager);
        EHR_LifestyleAndStree_Add update = (EHR_LifestyleAndStree_Add) start(edit).get();
        type(update, R.id.lifestyleandstress_typeofexcercise, "Swimming");
        tap(update.findViewById(R.id.tv_addinformation));
        saved(update, pager, edit);
        assertEquals("Swimming", last("Lifestyle").get("ExcerciseType"));
        // The page is found by its new exercise text once the pager has refreshed.
        ContactUsTest.waitFor(() -> shown(item(pages, "Swimming")).contains("Swimming"));
    }

    @Test
    public void aDrugInteractionIsAddedAndEdited() throws Exception {
        ActivityController<EHR_Drug_Interaction> list = open("Drug Interaction");
        showing(list.get(), "Warfarin");
        tap(list.get().findViewById(R.id.fab));
        EHR_DrugInteration_Add add = (EHR_DrugInteration_Add) start(Backend.nextStarted(list.get())).get();
        type(add, R.id.et_fooddrug, "Atorvastatin");
        type(add, R.id.et_food, "Grapefruit");
        type(add, R.id.et_foodreaction, "Muscle pain");
        tap(add.findViewById(R.id.tv_save));
        ContactUsTest.waitFor(add::isFinishing);
        Map<String, String> row = last("DrugInteraction");
        // Only the food–drug fields were typed, so the drug–drug field is sent as an empty string
        // rather than left out.
        assertEquals(Arrays.asList("1001", "1", "", "Atorvastatin", "Grapefruit", "Muscle pain"), Arrays.asList(row.get("PatientID"),
                row.get("RelationID"), row.get("DDDrug1"), row.get("DFDrug"), row.get("DFFood"), row.get("DFRON")));
        list.pause().resume();
        showing(list.get(), "Grapefruit");

        // Aspirin is in the drug–drug row that was there before the test, the first in the table.
        // Its edit writes the reaction into DDRon.
        tap(item((ViewGroup) list.get().findViewById(R.id.recyclerView), "Aspirin").findViewById(R.id.iv_edit));
        EHR_DrugInteration_Add edit = (EHR_DrugInteration_Add) start(Backend.nextStarted(list.get())).get();
        type(edit, R.id.et_drugreaction, "Bleeding gums");
        tap(edit.findViewById(R.id.tv_save));
        ContactUsTest.waitFor(edit::isFinishing);
        assertEquals("Bleeding gums", backend.server.rows("DrugInteraction").get(0).get("DDRon"));
        list.pause().resume();
        showing(list.get(), "Bleeding gums");
    }

    @Test
    public void fieldsTheAddScreensRejectAreNotSent() throws Exception {
        EHR_AllergiesInformation_Add allergy = Robolectric.setupActivity(EHR_AllergiesInformation_Add.class);
        type(allergy, R.id.et_drugallergies, "Penicillin");
        tap(allergy.findViewById(R.id.tv_save));
        // With an allergy typed but no date, the date message is the one that shows.
        assertEquals("Please select date", snackbar(allergy));
        // it times out, so the next one shows at once rather than queued behind it, where the
        // design library holds it only weakly
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A single space counts as no allergy, even when a reaction and a date are given.
        type(allergy, R.id.et_drugallergies, " ");
        type(allergy, R.id.et_drugreaction, "Skin rash");
        pickToday(allergy.findViewById(R.id.tv_date));
        tap(allergy.findViewById(R.id.tv_save));
        assertEquals("Please enter allergies", snackbar(allergy));

        EHR_DrugInteration_Add interaction = Robolectric.setupActivity(EHR_DrugInteration_Add.class);
        type(interaction, R.id.et_drug1, "Warfarin");
        tap(interaction.findViewById(R.id.tv_save));
        // A first drug without a second is refused, with the error on the second drug field.
        assertEquals("Please enter drug 2", ((EditText) interaction.findViewById(R.id.et_drug2)).getError().toString());
        type(interaction, R.id.et_drug2, "Aspirin");
        type(interaction, R.id.et_food, "Spinach");
        tap(interaction.findViewById(R.id.tv_save));
        // A food typed without its drug is refused, with the error on the drug field.
        assertEquals("Please enter drug", ((EditText) interaction.findViewById(R.id.et_fooddrug)).getError().toString());

        EHR_Basicinformation_Add basic = Robolectric.setupActivity(EHR_Basicinformation_Add.class);
        type(basic, R.id.basicinformation_height, "170");
        type(basic, R.id.basicinformation_weight, "70");
        type(basic, R.id.basicinformation_bloodpressure, "120-80");
        pickToday(basic.findViewById(R.id.basicinformation_date));
        tap(basic.findViewById(R.id.tv_addinformation));
        // A dash in place of the slash fails the blood pressure format.
        assertEquals("Blood pressure should be in the format xxx/yy ex: 120/80",
                ((EditText) basic.findViewById(R.id.basicinformation_bloodpressure)).getError().toString());

        // Gives any request that did start time to arrive before the rows are counted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The counts match the rows that existed before the test, so none of the refused forms was
        // sent.
        assertEquals(1, backend.server.rows("Allergy").size());
        assertEquals(1, backend.server.rows("DrugInteraction").size());
        assertEquals(2, backend.server.rows("BasicInfo").size());
        assertFalse(allergy.isFinishing() || interaction.isFinishing() || basic.isFinishing());
    }

    @Test
    public void aRelativesRecordDoesNotShowForThePatient() throws Exception {
        // Sets the chosen relation to the existing relative, id 2, as choosing her in the EHR
        // spinner would.
        LoginPreferences.setRelationSharedPreferences(context, "2", "Mother", "2");
        EHR_AllergiesInformation_Add add = Robolectric.setupActivity(EHR_AllergiesInformation_Add.class);
        type(add, R.id.et_drugallergies, "Sulfa");
        pickToday(add.findViewById(R.id.tv_date));
        tap(add.findViewById(R.id.tv_save));
        ContactUsTest.waitFor(add::isFinishing);
        // The new allergy is stored under the relative's id.
        assertEquals("2", last("Allergy").get("RelationID"));
        EHR_AllergiesInformation hers = Robolectric.setupActivity(EHR_AllergiesInformation.class);
        showing(hers, TODAY);
        // The patient's allergy from 01/15/2026 must not show while the relative is chosen.
        assertFalse(shown(hers).contains("01/15/2026"));

        // the patient chosen again on the EHR screen
        EHR_MainScreen ehr = ehr().get();
        Spinner members = (Spinner) ehr.findViewById(R.id.spinner_nav);
        ContactUsTest.waitFor(() -> members.getAdapter() != null);
        // Position 0 is the patient, so choosing it changes the relation that the screens opened
        // next read.
        members.getOnItemSelectedListener().onItemSelected(members, null, 0, 0);
        EHR_AllergiesInformation his = EhrScreensTest.<EHR_AllergiesInformation>open(ehr, "Allergies").get();
        showing(his, "01/15/2026");
        // The relative's new record must not show for the patient.
        assertFalse(shown(his).contains(TODAY));
    }

    @Test
    public void anEndedTokenShowsNoAccessAndWritesNothing() throws Exception {
        // A token the backend is expected to refuse. Reads must then show no access, and saves
        // must fail.
        LoginPreferences.setTokenId("ended-token", context);
        String noAccess = context.getString(R.string.noaccess);
        EHR_BasicInformation basic = Robolectric.setupActivity(EHR_BasicInformation.class);
        // The list shows the no-access string as a snackbar and shows none of the records.
        ContactUsTest.waitFor(() -> noAccess.equals(snackbar(basic)));
        assertFalse(shown(basic).contains("01/15/2026"));

        EHR_AllergiesInformation_Add add = Robolectric.setupActivity(EHR_AllergiesInformation_Add.class);
        type(add, R.id.et_foodallergies, "Peanuts");
        pickToday(add.findViewById(R.id.tv_date));
        tap(add.findViewById(R.id.tv_save));
        ContactUsTest.waitFor(() -> "Failed to add allergies information".equals(snackbar(add)));
        assertFalse(add.isFinishing());
        // Only the allergy row that existed before, so the refused save stored nothing.
        assertEquals(1, backend.server.rows("Allergy").size());

        // a refused save keeps the form and what was typed in it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        EHR_History_DrugHistory_Add drug = Robolectric.setupActivity(EHR_History_DrugHistory_Add.class);
        type(drug, R.id.editone, "Amlodipine");
        type(drug, R.id.edittwo, "5 mg");
        type(drug, R.id.editthree, "Once a day");
        type(drug, R.id.editfour, "Oral");
        tap(drug.findViewById(R.id.tv_save));
        ContactUsTest.waitFor(() -> "Failed to save drug history".equals(snackbar(drug)));
        assertFalse(drug.isFinishing());
        // Lets the previous snackbar time out so the next one shows at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Only the relation, age and since fields are typed; the test expects the failed-add
        // snackbar.
        EHR_FamilyHistory_Add family = Robolectric.setupActivity(EHR_FamilyHistory_Add.class);
        type(family, R.id.edittwo, "Father");
        type(family, R.id.editthree, "58");
        type(family, R.id.editfour, "2010");
        tap(family.findViewById(R.id.tv_save));
        ContactUsTest.waitFor(() -> "Failed to add family history".equals(snackbar(family)));
        assertFalse(family.isFinishing());

        // the EHR screen lists the patient alone
        Spinner members = (Spinner) Robolectric.setupActivity(EHR_MainScreen.class).findViewById(R.id.spinner_nav);
        ContactUsTest.waitFor(() -> members.getAdapter() != null);
        // With this token the member spinner lists a single entry.
        assertEquals(1, members.getAdapter().getCount());
    }

    @Test
    public void theBmiChartOpensWithTheReadingsItIsGiven() throws Exception {
        // The dates and readings go in as parallel arrays of extras, so the screen needs no
        // server.
        Intent start = new Intent(context, BmiChartActivity.class)
                .putExtra("Date", new String[]{"Jan 15, 2026", "Feb 02, 2026"})
                .putExtra("Bmi", new float[]{26.4f, 24.9f});
        BmiChartActivity chart = Robolectric.buildActivity(BmiChartActivity.class, start).setup().get();
        assertEquals("BMI Comparision", chart.getSupportActionBar().getTitle());
        // A description starting with Note: is shown with the chart.
        assertTrue(((TextView) chart.findViewById(R.id.tv_desc)).getText().toString().startsWith("Note:"));
        // each reading stands under its own date
        assertEquals("[15=26, 02=24]", StepTrackingTest.chart(chart.mChart));
        assertFalse(chart.isFinishing());
    }
}
