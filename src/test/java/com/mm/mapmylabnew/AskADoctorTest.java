/*
 * Drives the ask-a-doctor screens under Robolectric against a local backend server that the
 * Backend rule starts for each test, checking both what the screens show and the Query rows the
 * server stores. The helpers build on one another: logIn saves a patient login through the login
 * screen, main opens the home screen with a saved city, and start turns an intent that an activity
 * fired into a running activity. laidOut, row, text and texts read list rows after a fixed layout.
 * Each test walks the screens in the order the app opens them, taking every next intent from the
 * previous activity's shadow.
 */
package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Ask a doctor against the backend stand-in: free and paid questions, the doctors, their profiles,
 * articles and comments, and the patient's questions with their replies.
 */
@RunWith(RobolectricTestRunner.class)
public class AskADoctorTest {
    /**
     * The rule starts a fresh server before each test and closes it afterwards, so rows one test
     * writes are never seen by the next; this is why every test can expect the Query table to
     * start at three rows.
     */
    @Rule
    public final Backend backend = new Backend();

    /** Logs in through the login screen, as the ask-a-doctor screens open it (for a result). */
    static void logIn() throws InterruptedException {
        // The "askadoctor" extra is the value the ask-a-doctor screen puts on its own login
        // intent, as loggedOutTheLoginComesFirstAndTheQuestionIsSentAfterIt asserts, so the login
        // screen takes the same path it takes in the app.
        MM_Medimarg_Login login = Robolectric.buildActivity(MM_Medimarg_Login.class, new Intent().putExtra("login", "askadoctor")).setup().get();
        ((EditText) login.findViewById(R.id.et_loginid)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("ravi1234");
        login.findViewById(R.id.tv_login).performClick();
        // The login request runs asynchronously, and the screen finishing is the sign that it went
        // through; later requests then carry the patient id 1001 that the stored rows are checked
        // for.
        ContactUsTest.waitFor(login::isFinishing);
    }

    /** The main screen of a run with a saved city. */
    static Medimarg_MainActivity main() {
        // The city is saved before setupActivity, so the main screen is built as it is on a run
        // that has already chosen a city.
        LoginPreferences.setCity("1", "Hyderabad", RuntimeEnvironment.getApplication());
        return Robolectric.setupActivity(Medimarg_MainActivity.class);
    }

    /** Starts the activity an intent names, as the device would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // Because of erasure, the unchecked cast does not fail here: a wrong target type shows up
        // as a ClassCastException where the caller assigns the result. An intent without a
        // component throws a NullPointerException here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list a fragment of the main screen shows. */
    static RecyclerView fragmentList(Medimarg_MainActivity main) {
        // Idling the main looper lets the fragment transaction queued by the tile click commit;
        // without it, findFragmentById could still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(R.id.recyclerview);
    }

    /** Lays a view out on a 480 x 1600 screen, so that its lists make their rows. */
    static View laidOut(View view) {
        // A RecyclerView creates only the rows that fit its height, so the exact 480 x 1600
        // measure and layout give getChildAt enough children to read. Rows below 1600 pixels would
        // not exist.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    /**
     * After layout, child indexes follow the on-screen order, so index 0 is the top row. An index
     * past the laid-out rows returns null, and the caller's lookup then fails.
     */
    static View row(RecyclerView list, int index) {
        return ((ViewGroup) laidOut(list)).getChildAt(index);
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException; either one fails the test at this lookup.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts shown in a view and its children. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree, because the
        // child loop below also requires VISIBLE. A visible but empty TextView still adds an empty
        // string.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Buttons and EditTexts are TextViews, so their texts are collected as well.
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static Map<String, String> lastRow(List<Map<String, String>> rows) {
        // Rows come back in stored order, so the last one is the row the test just wrote. An empty
        // table throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    /**
     * The activity is returned unchanged after the tap, so callers can check either the login it
     * starts for a result or the error it sets on the field.
     */
    private static MM_Medimarg_MyAskadoctorQueries_AskDoctor ask(String question) {
        MM_Medimarg_MyAskadoctorQueries_AskDoctor activity = Robolectric.setupActivity(MM_Medimarg_MyAskadoctorQueries_AskDoctor.class);
        ((EditText) activity.findViewById(R.id.et_question)).setText(question);
        activity.findViewById(R.id.tv_freequery).performClick();
        return activity;
    }

    private static void assertOpensTheQueries(Intent intent) {
        // A successful send opens the main screen with class "doctor", and the tests then start
        // that intent to reach the list of the patient's questions.
        assertEquals(Medimarg_MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("doctor", intent.getStringExtra("class"));
    }

    /**
     * Every field of the paid form is filled. Spinner index 1 is the choice stored as Gender
     * "male". Idling before the tap lets the spinner deliver its selection, so the form reads the
     * chosen gender and not the default.
     */
    private static MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor fillPaidQuestion(Intent intent) throws ClassNotFoundException {
        MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor form = start(intent);
        ((EditText) form.findViewById(R.id.et_body)).setText("Chest pain after running");
        ((EditText) form.findViewById(R.id.et_email)).setText("ravi@example.com");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("9876543210");
        ((EditText) form.findViewById(R.id.et_age)).setText("42");
        ((EditText) form.findViewById(R.id.et_chiefcomplaints)).setText("Chest pain");
        ((Spinner) form.findViewById(R.id.sp_gender)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_continue).performClick();
        return form;
    }

    /** The doctors list, once its cards are drawn. */
    private static RecyclerView doctors(MM_Medimarg_MyAskadoctorQueries_Doctors activity) throws InterruptedException {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The adapter is set only once the doctors response has arrived, so a non-null adapter
        // means the cards have data to bind.
        ContactUsTest.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void aFreeQuestionFromTheHomeTileIsStoredAndListed() throws Exception {
        // Logging in first lets the free question go out at once instead of detouring through the
        // login screen.
        logIn();
        Medimarg_MainActivity main = main();
        main.findViewById(R.id.framelayout_askadoctor).performClick();
        // Backend.nextStarted waits for the intent the tile tap fires and checks that it names a
        // component, which start needs.
        MM_Medimarg_MyAskadoctorQueries_AskDoctor ask = start(Backend.nextStarted(main));
        ((EditText) ask.findViewById(R.id.et_question)).setText("Is a cough two weeks after a cold normal?");
        ask.findViewById(R.id.tv_freequery).performClick();
        Intent queries = Backend.nextStarted(ask);
        assertOpensTheQueries(queries);
        // After sending, the form opens the queries and finishes itself, so going back does not
        // return to the filled form.
        assertTrue(ask.isFinishing());
        Map<String, String> stored = lastRow(backend.server.rows("Query"));
        // QueryTypeId "2" is the free type, while the paid test stores "1". PatientID and
        // QueryEmail come from the login made above.
        assertEquals("2", stored.get("QueryTypeId"));
        assertEquals("1001", stored.get("PatientID"));
        assertEquals("ravi@example.com", stored.get("QueryEmail"));

        RecyclerView list = fragmentList(start(queries));
        ContactUsTest.waitFor(() -> list.getAdapter() != null);
        // The patient starts with three seeded questions, as myQuestionsOpenTheirReplies shows, so
        // four items means the new question was listed.
        assertEquals(4, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("Is a cough two weeks after a cold normal?", text(newest, R.id.tv_question));
        assertEquals("Free", text(newest, R.id.tv_freeorpaid));
        // The new question is in row 0 because the list shows the newest first. It has no answer
        // yet, so its status reads "Reply Not given".
        assertEquals("Reply status  :  Reply Not given", text(newest, R.id.tv_replystatus));
    }

    @Test
    public void loggedOutTheLoginComesFirstAndTheQuestionIsSentAfterIt() throws Exception {
        // No login has been saved in this test, so the tap starts the login screen for a result
        // instead of sending the question.
        MM_Medimarg_MyAskadoctorQueries_AskDoctor activity = ask("Is a fever of 101 serious?");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MM_Medimarg_Login.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("askadoctor", login.intent.getStringExtra("login"));
        // 10001 is the request code the login result must come back with; the table is still at
        // its three seeded rows, so nothing was sent yet.
        assertEquals(10001, login.requestCode);
        assertEquals(3, backend.server.rows("Query").size());
        // Clearing the queue drops the login intent, so the nextStarted call below sees only what
        // the returned result triggers.
        shadowOf(activity).clearNextStartedActivities();
        logIn();
        // The login has really happened before the result is replayed, so the pending question
        // goes out with PatientID 1001.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertOpensTheQueries(Backend.nextStarted(activity));
        Map<String, String> stored = lastRow(backend.server.rows("Query"));
        assertEquals("Is a fever of 101 serious?", stored.get("QueryDescryption"));
        assertEquals("1001", stored.get("PatientID"));
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        logIn();
        // A question of spaces only is treated as empty and gets the field error.
        MM_Medimarg_MyAskadoctorQueries_AskDoctor activity = ask("  ");
        assertEquals("Please enter your question", ((EditText) activity.findViewById(R.id.et_question)).getError().toString());
        // The short sleep and idle give any request that was started by mistake time to finish,
        // before the test checks that nothing was started and the table still has three rows.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, backend.server.rows("Query").size());
    }

    @Test
    public void aDoctorsProfileShowsTheirArticlesAndAPaidQuestionOpensItsUnpaidPaymentPage() throws Exception {
        logIn();
        MM_Medimarg_MyAskadoctorQueries_AskDoctor ask = Robolectric.setupActivity(MM_Medimarg_MyAskadoctorQueries_AskDoctor.class);
        ask.findViewById(R.id.tv_doctors).performClick();
        // tv_doctors starts the list directly, so the intent is already queued and is read without
        // waiting.
        MM_Medimarg_MyAskadoctorQueries_Doctors list = start(shadowOf(ask).getNextStartedActivity());
        RecyclerView grid = doctors(list);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Row 1 is the second seeded doctor; its id is the "2" the paid question later stores as
        // DoctorID.
        View card = row(grid, 1);
        assertEquals("Dr. Priya Sharma", text(card, R.id.tv_name));
        assertEquals("Cardiology", text(card, R.id.tv_specialization));
        // The card's ll body is its clickable area, and tapping it opens the profile for that
        // doctor.
        card.findViewById(R.id.ll).performClick();

        MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation profile = start(shadowOf(list).getNextStartedActivity());
        assertEquals("Dr. Priya Sharma", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("MBBS, DM (Cardiology)", ((TextView) profile.findViewById(R.id.tv_education)).getText().toString());
        View pages = profile.findViewById(R.id.viewpager);
        // The pager pages fill only after their own requests return, so the laid-out pages are
        // polled for a known article title before the rest is checked. The 400 shown here is the
        // same 400 the paid question stores as Amount.
        ContactUsTest.waitFor(() -> texts(laidOut(pages)).contains("Walk for your heart"));
        assertTrue(texts(pages).toString(), texts(pages).containsAll(List.of("Cardiology", "400",
                "Heart health through early checks and a steady lifestyle.", "Apr 15, 2026")));

        profile.findViewById(R.id.tv_askquestion).performClick();
        // The profile starts the paid form with the doctor's ids, so the stored row gets DoctorID
        // and SpecilazationId "2".
        MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor form = fillPaidQuestion(shadowOf(profile).getNextStartedActivity());
        Intent cart = Backend.nextStarted(form);
        assertEquals(MM_Medimarg_MyAskadoctorQueries_Cart.class.getName(), cart.getComponent().getClassName());
        Map<String, String> stored = lastRow(backend.server.rows("Query"));
        // QueryTypeId "1" marks a paid question, the counterpart of the free "2".
        assertEquals("1", stored.get("QueryTypeId"));
        assertEquals("2", stored.get("DoctorID"));
        assertEquals("2", stored.get("SpecilazationId"));
        assertEquals("male", stored.get("Gender"));
        assertEquals("400", stored.get("Amount"));

        MM_Medimarg_MyAskadoctorQueries_Cart payment = start(cart);
        String page = shadowOf((WebView) payment.findViewById(R.id.webview)).getLastLoadedUrl();
        // The cart loads the server's payment page for the stored QId, so the expected URL is
        // built from the row just written.
        assertEquals(backend.server.address() + "www/Payment.aspx?QId=" + stored.get("QId"), page);
        try (InputStream in = new URL(page).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page is fetched over plain HTTP from the test thread to check the server's own
            // view of the question: linked to the right doctor and amount, and still unpaid.
            assertTrue(html, html.contains("to Dr. Priya Sharma: Rs. 400") && html.contains("Status: unpaid"));
        }
    }

    @Test
    public void aNewCommentShowsInTheCommentsAndTheirCount() throws Exception {
        MM_Medimarg_MyAskadoctorQueries_Doctors list = Robolectric.setupActivity(MM_Medimarg_MyAskadoctorQueries_Doctors.class);
        View card = row(doctors(list), 0);
        // The first doctor starts with two seeded comments.
        assertEquals("Comments (2)", text(card, R.id.tv_comments));
        card.findViewById(R.id.ll).performClick();
        MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation profile = start(shadowOf(list).getNextStartedActivity());
        profile.findViewById(R.id.tv_feedback).performClick();
        MM_Medimarg_MyAskadoctorQueries_Feedback feedback = start(shadowOf(profile).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.et_title)).setText("Ravi");
        ((EditText) feedback.findViewById(R.id.et_mn)).setText("9876543210");
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Answered all my questions.");
        // Sending is a menu action, so the tap goes through the shadow's clickMenuItem instead of
        // a view click.
        shadowOf(feedback).clickMenuItem(R.id.menu_send);
        ContactUsTest.waitFor(feedback::isFinishing);
        // The screen finishes only after the server accepts the comment, and then it toasts the
        // confirmation.
        assertEquals("Feedback sent to doctor", ShadowToast.getTextOfLatestToast());

        // A new list activity is built because the old one still holds the count it loaded before
        // the comment.
        list = Robolectric.setupActivity(MM_Medimarg_MyAskadoctorQueries_Doctors.class);
        card = row(doctors(list), 0);
        assertEquals("Comments (3)", text(card, R.id.tv_comments));
        card.findViewById(R.id.tv_comments).performClick();
        MM_Medimarg_MyAskadoctorQueries_DoctorComments comments = start(shadowOf(list).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) comments.findViewById(R.id.recyclerView);
        ContactUsTest.waitFor(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Comments are listed newest first, so the new one is row 0 and the oldest seeded comment
        // is row 2; its date appears in the tv_doctorname field.
        View newest = row(rows, 0);
        assertEquals("Ravi", text(newest, R.id.tvtype));
        assertEquals("Answered all my questions.", text(newest, R.id.tvreply));
        assertEquals("Sunita", text(row(rows, 2), R.id.tvtype));
        assertEquals("Mar 05, 2026", text(row(rows, 2), R.id.tv_doctorname));
    }

    @Test
    public void aRefusedPaidQuestionShowsTheFailureMessage() throws Exception {
        // The form is started from a hand-built intent naming doctor 99, which the server does not
        // know, so the paid insert is refused.
        logIn();
        // a doctor the backend does not know
        MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor form = fillPaidQuestion(new Intent()
                .setClass(RuntimeEnvironment.getApplication(), MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.class)
                .putExtra("did", "99").putExtra("sid", "1"));
        ContactUsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed to send query please try again later...", ShadowToast.getTextOfLatestToast());
        // On failure the form stays open, starts nothing and adds no row.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(3, backend.server.rows("Query").size());
    }

    @Test
    public void myQuestionsOpenTheirReplies() throws Exception {
        logIn();
        Medimarg_MainActivity main = main();
        // This tile swaps the my-questions fragment into fl_container instead of starting an
        // activity, which is why the list is read from the fragment.
        main.findViewById(R.id.linearlayout_askadoctor).performClick();
        RecyclerView list = fragmentList(main);
        ContactUsTest.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // In the seeded order, row 0 is unanswered, row 1 is paid and linked to a doctor, and row
        // 2 is free and answered.
        View paid = row(list, 1), free = row(list, 2);
        assertEquals("Paid", text(paid, R.id.tv_freeorpaid));
        assertEquals("Asked to Dr. Priya Sharma", text(paid, R.id.tv_askedto));
        assertEquals("View followups", text(paid, R.id.tv_viewreply));
        assertEquals("Reply status  :  Reply Given", text(free, R.id.tv_replystatus));

        free.findViewById(R.id.tv_viewreply).performClick();
        MM_Medimarg_MyAskadoctorQueries_Free replies = start(Backend.nextStarted(main));
        RecyclerView thread = (RecyclerView) replies.findViewById(R.id.recyclerView);
        ContactUsTest.waitFor(() -> thread.getAdapter() != null);
        assertEquals(2, thread.getAdapter().getItemCount());
        // A free thread lists the question first and the doctor's reply after it.
        assertEquals("Is a fever of 101 normal the day after a flu shot?", text(row(thread, 0), R.id.tvreply));
        assertEquals("Dr. Anil Mehta", text(row(thread, 1), R.id.tv_doctorname));
        assertTrue(text(row(thread, 1), R.id.tvreply).startsWith("A mild fever for a day or two"));

        paid.findViewById(R.id.tv_viewreply).performClick();
        MM_Medimarg_MyAskadoctorQueries_Paid followups = start(Backend.nextStarted(main));
        RecyclerView paidThread = (RecyclerView) followups.findViewById(R.id.recyclerView);
        ContactUsTest.waitFor(() -> paidThread.getAdapter() != null);
        assertEquals(3, paidThread.getAdapter().getItemCount());
        View question = row(paidThread, 0), reply = row(paidThread, 1), followup = row(paidThread, 2);
        // Each paid thread entry is labelled with its type and date. The question row hides the
        // doctor name, which only reply rows show.
        assertEquals("Question  (05-04-2026)", text(question, R.id.tvtype));
        assertEquals(View.GONE, question.findViewById(R.id.tv_doctorname).getVisibility());
        assertEquals("Reply  (06-04-2026)", text(reply, R.id.tvtype));
        assertEquals("Dr. Priya Sharma", text(reply, R.id.tv_doctorname));
        assertEquals("Followup  (06-04-2026)", text(followup, R.id.tvtype));
        assertEquals("I have booked both tests for Monday.", text(followup, R.id.tvreply));
    }

    @Test
    public void aQuestionWithNoRepliesShowsNone() throws Exception {
        logIn();
        Medimarg_MainActivity main = main();
        main.findViewById(R.id.linearlayout_askadoctor).performClick();
        RecyclerView list = fragmentList(main);
        // The fragment is cast so the test can read arrayQuestions, the items the rows are built
        // from.
        MM_Medimarg_MyAskadoctorQueries_Fragment queries =
                (MM_Medimarg_MyAskadoctorQueries_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ContactUsTest.waitFor(() -> list.getAdapter() != null);
        View unanswered = row(list, 0);
        assertEquals("Can I take vitamin D with my thyroid tablet?", text(unanswered, R.id.tv_question));
        assertEquals("Reply status  :  Reply Not given", text(unanswered, R.id.tv_replystatus));
        // Unanswered rows hide the view-reply link, so the thread has to be opened by hand with
        // the same "value" extra.
        assertEquals(View.GONE, unanswered.findViewById(R.id.tv_viewreply).getVisibility());
        // its thread, opened as the row would open it
        MM_Medimarg_MyAskadoctorQueries_Free replies = start(new Intent()
                .setClass(main, MM_Medimarg_MyAskadoctorQueries_Free.class).putExtra("value", queries.arrayQuestions.get(0)));
        RecyclerView thread = (RecyclerView) replies.findViewById(R.id.recyclerView);
        ContactUsTest.waitFor(() -> thread.getAdapter() != null);
        assertEquals("No replies for this query", ShadowToast.getTextOfLatestToast());
        // With no replies the screen shows a toast, yet the list still holds one item: the
        // question itself.
        assertEquals(1, thread.getAdapter().getItemCount());
    }
}
