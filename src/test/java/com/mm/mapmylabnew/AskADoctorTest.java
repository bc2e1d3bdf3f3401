package com.mm.mapmylabnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Ask a doctor: free and paid questions, a doctor's profile and comments, and a paid query's thread. */
@RunWith(RobolectricTestRunner.class)
public class AskADoctorTest {

    /** Logs in the way MM_Medimarg_Login does. */
    private static void logIn() {
        Context context = RuntimeEnvironment.getApplication();
        new PrefUtils(context).setSharedPreference("asha@example.com", "17", "Asha");
        LoginPreferences.setTokenId("t-1", context);
    }

    private static MM_Medimarg_MyAskadoctorQueries_AskDoctor ask(String question) {
        MM_Medimarg_MyAskadoctorQueries_AskDoctor activity = Robolectric.setupActivity(MM_Medimarg_MyAskadoctorQueries_AskDoctor.class);
        ((EditText) activity.findViewById(R.id.et_question)).setText(question);
        activity.findViewById(R.id.tv_freequery).performClick();
        return activity;
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        ContactUsTest.waitFor(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpensTheQueries(Intent intent) {
        assertEquals(Medimarg_MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("doctor", intent.getStringExtra("class"));
    }

    private static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aFreeQuestionIsPostedAndOpensTheQueries() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_askaquery.asmx/InsertAskAQueryforFree", 200, "{\"Status\":\"True\"}");
            logIn();
            MM_Medimarg_MyAskadoctorQueries_AskDoctor activity = ask("Is a fever of 101 serious?");
            assertOpensTheQueries(next(activity));
            assertTrue(activity.isFinishing());
            String request = server.requests.get(0);
            assertTrue(request, request.startsWith("POST ws_askaquery.asmx/InsertAskAQueryforFree "));
            assertTrue(request, request.contains("PatientID=17") && request.contains("QueryEmail=asha%40example.com")
                    && request.contains("QueryDescryption=Is%20a%20fever%20of%20101%20serious%3F"));
        }
    }

    @Test
    public void withoutALoginTheLoginOpensAndTheQuestionIsSentAfterIt() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_askaquery.asmx/InsertAskAQueryforFree", 200, "{\"Status\":\"True\"}");
            MM_Medimarg_MyAskadoctorQueries_AskDoctor activity = ask("Is a fever of 101 serious?");
            ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MM_Medimarg_Login.class.getName(), login.intent.getComponent().getClassName());
            assertEquals("askadoctor", login.intent.getStringExtra("login"));
            assertEquals(10001, login.requestCode);
            assertTrue(server.requests.isEmpty());
            shadowOf(activity).clearNextStartedActivities();
            logIn();
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
            assertOpensTheQueries(next(activity));
            assertTrue(server.requests.get(0), server.requests.get(0).contains("PatientID=17"));
        }
    }

    @Test
    public void anEmptyQuestionSendsNothing() throws Exception {
        try (TestServer server = new TestServer()) {
            logIn();
            MM_Medimarg_MyAskadoctorQueries_AskDoctor activity = ask("  ");
            assertEquals("Please enter your question", ((EditText) activity.findViewById(R.id.et_question)).getError().toString());
            Thread.sleep(100);
            assertTrue(server.requests.isEmpty());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void theProfileShowsTheDoctorAndAsksThemAQuestion() throws Exception {
        try (TestServer server = new TestServer()) {
            // The extras MM_Medimarg_MyAskadoctorQueries_Doctors passes for a doctor card.
            Intent intent = new Intent().putExtra("imageurl", "doctors/5.jpg").putExtra("did", "5").putExtra("dn", "Meera Rao")
                    .putExtra("ps", "Twenty years in practice").putExtra("ds", "Cardiology").putExtra("de", "MBBS, MD")
                    .putExtra("sid", "3").putExtra("qp", "300");
            MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation activity =
                    Robolectric.buildActivity(MM_Medimarg_MyAskadoctorQueries_DoctorFullInformation.class, intent).setup().get();
            assertEquals("DR Meera Rao", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("MBBS, MD", ((TextView) activity.findViewById(R.id.tv_education)).getText().toString());
            activity.findViewById(R.id.tv_askquestion).performClick();
            Intent form = shadowOf(activity).getNextStartedActivity();
            assertEquals(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.class.getName(), form.getComponent().getClassName());
            assertEquals("5", form.getStringExtra("did"));
            assertEquals("3", form.getStringExtra("sid"));
        }
    }

    @Test
    public void aSavedPaidQuestionOpensTheQueries() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_askaquery.asmx/InsertAskAQueryforPaid", 200, "{\"Status\":\"True\"}");
            logIn();
            Intent intent = new Intent().putExtra("did", "5").putExtra("sid", "3");
            MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor activity =
                    Robolectric.buildActivity(MM_Medimarg_MyAskadoctorQueries_AskQuestionFromDoctor.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.et_body)).setText("Chest pain after running");
            ((EditText) activity.findViewById(R.id.et_email)).setText("asha@example.com");
            ((EditText) activity.findViewById(R.id.et_mobile)).setText("9876543210");
            ((EditText) activity.findViewById(R.id.et_age)).setText("34");
            ((EditText) activity.findViewById(R.id.et_chiefcomplaints)).setText("Chest pain");
            ((Spinner) activity.findViewById(R.id.sp_gender)).setSelection(2);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            activity.findViewById(R.id.tv_continue).performClick();
            assertOpensTheQueries(next(activity));
            String request = server.requests.get(0);
            assertTrue(request, request.startsWith("POST ws_askaquery.asmx/InsertAskAQueryforPaid "));
            assertTrue(request, request.contains("DoctorID=5") && request.contains("SpecilazationId=3") && request.contains("Gender=female"));
        }
    }

    @Test
    public void theCommentsOnADoctorAreListed() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_doctor.asmx/GetAllfeedbackDetailsByDoctorID", 200,
                    "{\"GetAllfeedbackDetailsByDoctorID\":[{\"Userfirstname\":\"Ravi\",\"Feedback\":\"Very patient\",\"CreatedOn\":\"2016-03-05T14:20:00.000\"}]}");
            MM_Medimarg_MyAskadoctorQueries_DoctorComments activity = Robolectric.buildActivity(
                    MM_Medimarg_MyAskadoctorQueries_DoctorComments.class, new Intent().putExtra("did", "5")).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            ContactUsTest.waitFor(() -> list.getAdapter() != null);
            View row = row(list, 0);
            assertEquals("Ravi", text(row, R.id.tvtype));
            assertEquals("Mar 05, 2016", text(row, R.id.tv_doctorname));
            assertEquals("Very patient", text(row, R.id.tvreply));
            assertTrue(server.requests.get(0), server.requests.get(0).equals("POST ws_doctor.asmx/GetAllfeedbackDetailsByDoctorID DoctorID=5"));
        }
    }

    @Test
    public void aPaidQueryShowsItsQuestionAndReplies() throws Exception {
        try (TestServer server = new TestServer()) {
            server.reply("ws_askaquery.asmx/GetAllPaidQueryReplyDetailsByQuerId", 200, "{\"GetAllPaidQuestionReplysDetailsByQuerId\":["
                    + "{\"PostedBy\":\"Patient\",\"QueryDescryption\":\"Chest pain after running\",\"DoctorName\":null,\"dtCreate\":\"05-03-2016\"},"
                    + "{\"PostedBy\":\"Doctor\",\"QueryDescryption\":\"Please get an ECG\",\"DoctorName\":\"Dr Meera Rao\",\"dtCreate\":\"06-03-2016\"}]}");
            MM_Medimarg_MyAskadoctorQueries_Paid activity = Robolectric.buildActivity(MM_Medimarg_MyAskadoctorQueries_Paid.class,
                    new Intent().putExtra("qid", "41").putExtra("did", "5")).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            ContactUsTest.waitFor(() -> list.getAdapter() != null);
            View question = row(list, 0), reply = row(list, 1);
            assertEquals("Question  (05-03-2016)", text(question, R.id.tvtype));
            assertEquals("Chest pain after running", text(question, R.id.tvreply));
            assertEquals(View.GONE, question.findViewById(R.id.tv_doctorname).getVisibility());
            assertEquals("Reply  (06-03-2016)", text(reply, R.id.tvtype));
            assertEquals("Dr Meera Rao", text(reply, R.id.tv_doctorname));
            assertEquals("Please get an ECG", text(reply, R.id.tvreply));
            String request = server.requests.get(0);
            assertTrue(request, request.contains("QId=41") && request.contains("DoctorID=5"));
        }
    }
}
