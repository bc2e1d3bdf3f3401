/*
 * Robolectric tests that drive the patient's reports screens through the app's activities, then
 * check both the screen and the rows the test server keeps. Each test logs in and builds the main
 * screen through reportsOf, which sets the main field that addReport, Backend.nextStarted and the
 * result hand-backs rely on, so reportsOf must run before addReport. An upload follows one path:
 * addReport opens the add screen and keeps its start intent in addIntent, a picker or camera
 * result is fed to that screen, the test waits for it to finish, and its result is handed back to
 * main so the list shows the new row. Stored reports are read from backend.server.rows and fetched
 * over HTTP with download.
 */
package com.mm.mapmylabnew;

import static com.mm.mapmylabnew.MyAppointmentsTest.open;
import static com.mm.mapmylabnew.MyAppointmentsTest.row;
import static com.mm.mapmylabnew.MyAppointmentsTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.Ipsum;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My reports (drawer): viewing a report, uploading one, sharing one with a doctor; the main screen opened for reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so that every row of a list is laid out
public class MyReportsTest {
    /**
     * Built with no table names, unlike the bookings tests; these tests read the server's tables
     * through backend.server.rows.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the grant is in place before any screen is built; the camera
        // tests add CAMERA on top of it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Set by reportsOf; null until then, so addReport and every Backend.nextStarted(main) call
     * need reportsOf to have run first.
     */
    private Medimarg_MainActivity main;
    /** What the reports list last started the add-report screen with. */
    private Intent addIntent;

    /**
     * Logs in first, then builds the main screen with setup().visible() and opens the drawer entry
     * whose fragment is tagged "reports"; the list returned is that fragment's recycler view,
     * which may still be loading.
     */
    private RecyclerView reportsOf(String id, String password) throws InterruptedException {
        Backend.logIn(id, password);
        main = Robolectric.buildActivity(Medimarg_MainActivity.class).setup().visible().get();
        return (RecyclerView) open(main, R.id.linearlayout_myreports, "reports").getView().findViewById(R.id.recyclerview);
    }

    /**
     * Fetches the whole body at the URL into memory; try-with-resources closes the stream even
     * when the read fails.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Opens the add-report screen from the reports list's menu. */
    private HealthRecords_AddReport addReport() throws InterruptedException {
        // Clicks the options item on the main screen, which is why main must already be built.
        shadowOf(main).clickMenuItem(R.id.menu_addreport);
        // Kept in the field because the add screen's result must later be delivered against this
        // same intent through receiveResult.
        addIntent = Backend.nextStarted(main);
        // The details text set next comes back as the new row's "Test details: ..." name.
        HealthRecords_AddReport add = Robolectric.buildActivity(HealthRecords_AddReport.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_reportdetails)).setText("Blood test at Apollo");
        return add;
    }

    /** Picks a PDF file with the content as its bytes in the picker the upload opens. */
    private static File pickPdf(HealthRecords_AddReport add, byte[] content) throws Exception {
        ((RadioButton) add.findViewById(R.id.rb_one)).setChecked(true);
        // The rb_one choice makes the upload start a chooser whose wrapped EXTRA_INTENT asks for
        // application/pdf, checked below.
        tap(add.findViewById(R.id.tv_uploadreport));
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals("application/pdf", ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blood-test.pdf");
        Files.write(pdf.toPath(), content);
        // The file is written before the result is delivered, so the screen finds the bytes at the
        // file URI when it handles RESULT_OK.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        return pdf;
    }

    @Test
    public void aReportOpensInTheImageViewer() throws Exception {
        // This account's list holds two reports, one of them the thyroid profile used here.
        RecyclerView list = reportsOf("ravi@example.com", "ravi1234");
        View report = row(list, R.id.tv_testname, "Test details: Thyroid Profile (T3, T4, TSH)");
        // Read only after row has found the named row, so the count is taken once the list has
        // loaded.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Patient name: Ravi", ((TextView) report.findViewById(R.id.tv_patientname)).getText().toString());
        assertEquals("2026-11-27", ((TextView) report.findViewById(R.id.tv_testdate)).getText().toString());
        tap(report.findViewById(R.id.tv_report));
        Intent intent = Backend.nextStarted(main);
        // The "type" extra decides which part of the viewer is shown: ".png" here shows
        // ll_imagedetails, ".pdf" later shows ll_pdfdetails.
        assertEquals(".png", intent.getStringExtra("type"));
        MM_MyTests_Test_Reports viewer = Robolectric.buildActivity(MM_MyTests_Test_Reports.class, intent).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ll_imagedetails).getVisibility());
        assertEquals("Thyroid Profile (T3, T4, TSH)", ((TextView) viewer.findViewById(R.id.tv_titlename)).getText().toString());
        byte[] image = download(intent.getStringExtra("url"));
        // Bytes 1 to 3 of a PNG signature read as ASCII give "PNG", so this checks that the served
        // file is a PNG image.
        assertEquals("PNG", new String(image, 1, 3, "US-ASCII"));
    }

    @Test
    public void anUploadedPdfIsKeptServedAndListed() throws Exception {
        RecyclerView list = reportsOf("ravi@example.com", "ravi1234");
        // Waiting for an existing row first makes sure the list has loaded before the upload, so
        // the later count of 3 is the two old reports plus the new one.
        row(list, R.id.tv_testname, "Test details: Thyroid Profile (T3, T4, TSH)");
        HealthRecords_AddReport add = addReport();
        byte[] content = "%PDF-1.4 haemoglobin 14.2 g/dL".getBytes("US-ASCII");
        pickPdf(add, content);
        // The add screen finishes only after the upload call succeeds; handing its result code and
        // intent to main is what makes the list reload.
        ContactUsTest.waitFor(add::isFinishing);
        shadowOf(main).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        View uploaded = row(list, R.id.tv_testname, "Test details: Blood test at Apollo");
        // Two reports before plus one upload gives 3; the new server row is the third one, at
        // index 2.
        assertEquals(3, list.getAdapter().getItemCount());
        Map<String, String> stored = backend.server.rows("Report").get(2);
        assertEquals("blood-test.pdf", stored.get("DownloadName"));
        tap(uploaded.findViewById(R.id.tv_report));
        Intent intent = Backend.nextStarted(main);
        assertEquals(".pdf", intent.getStringExtra("type"));
        MM_MyTests_Test_Reports viewer = Robolectric.buildActivity(MM_MyTests_Test_Reports.class, intent).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ll_pdfdetails).getVisibility());
        // The viewer loads the stored path appended to Ipsum.pdf_url, so the WebView's last URL
        // must be that exact concatenation.
        assertEquals(Ipsum.pdf_url + intent.getStringExtra("url"),
                shadowOf((WebView) viewer.findViewById(R.id.wv_pdfdetails)).getLastLoadedUrl());
        // Downloading the same path must return the picked bytes unchanged.
        assertArrayEquals(content, download(intent.getStringExtra("url")));
    }

    /** Writes a small photo to the file. */
    private static void photo(File file) throws Exception {
        // Creates missing parent folders, since the camera's output file can sit in a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            // A 40 by 30 bitmap at quality 90 gives a small but valid JPEG file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void photosFromTheGalleryAndTheCameraAreStoredAsJpegs() throws Exception {
        // Granted on top of the storage permission from setUp because this test also takes a
        // camera photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView list = reportsOf("ravi@example.com", "ravi1234");
        HealthRecords_AddReport add = addReport();
        ((RadioButton) add.findViewById(R.id.rb_three)).setChecked(true);
        tap(add.findViewById(R.id.tv_uploadreport));
        Intent picker = shadowOf(add).getNextStartedActivity();
        // rb_three opens the gallery picker, whose wrapped intent asks for any image type.
        assertEquals("image/*", ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prescription.jpg");
        photo(picked);
        // Result data carries the picked file's URI, as a gallery picker returns it.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ContactUsTest.waitFor(add::isFinishing);
        shadowOf(main).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        row(list, R.id.tv_testname, "Test details: Blood test at Apollo");

        add = addReport();
        ((RadioButton) add.findViewById(R.id.rb_two)).setChecked(true);
        tap(add.findViewById(R.id.tv_uploadreport));
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The camera intent is wrapped like the pickers; its EXTRA_OUTPUT names the file the
        // screen expects the camera to write.
        Uri shot = ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        photo(new File(shot.getPath()));
        // Null data, since with EXTRA_OUTPUT the photo is found at that file rather than in the
        // result intent; this second result is not handed back to main because only the server
        // rows are checked.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        ContactUsTest.waitFor(add::isFinishing);

        List<Map<String, String>> stored = backend.server.rows("Report");
        assertEquals(4, stored.size());
        // The gallery upload is stored under the picked file's name without its .jpg extension.
        assertEquals("prescription", stored.get(2).get("DownloadName"));
        assertEquals(shot.getLastPathSegment(), stored.get(3).get("DownloadName"));
        for (Map<String, String> report : stored.subList(2, 4)) {
            assertEquals(".jpg", report.get("Downloadtype"));
            // Each stored image is fetched from reports/<ReportID>.jpg on the test server,
            // whatever file type was picked.
            byte[] image = download(backend.server.address() + "reports/" + report.get("ReportID") + ".jpg");
            assertEquals(0xd8, image[1] & 0xff); // a JPEG
        }
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        reportsOf("ravi@example.com", "ravi1234");
        shadowOf(main).clickMenuItem(R.id.menu_addreport);
        // The controller is kept so that the same screen can be recreated below.
        ActivityController<HealthRecords_AddReport> screen = Robolectric.buildActivity(HealthRecords_AddReport.class, Backend.nextStarted(main)).setup();
        HealthRecords_AddReport add = screen.get();
        ((EditText) add.findViewById(R.id.et_reportdetails)).setText("Blood test at Apollo");
        ((RadioButton) add.findViewById(R.id.rb_two)).setChecked(true);
        tap(add.findViewById(R.id.tv_uploadreport));
        Intent camera = shadowOf(add).getNextStartedActivity();
        Uri shot = ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        photo(new File(shot.getPath()));
        // the system ends the screen while the camera app is open and makes it again on return
        add = screen.recreate().get();
        // The result reaches the rebuilt instance, which must still know the output file chosen
        // before the recreation; otherwise the stored name below would not match the camera file's
        // last path segment.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        ContactUsTest.waitFor(add::isFinishing);
        assertEquals(shot.getLastPathSegment(), backend.server.rows("Report").get(2).get("DownloadName"));
    }

    @Test
    public void aRefusedUploadKeepsTheScreen() throws Exception {
        reportsOf("ravi@example.com", "ravi1234");
        HealthRecords_AddReport add = addReport();
        // An empty PDF is the upload the server refuses.
        pickPdf(add, new byte[0]);
        // Taken right after the pick, while the upload's progress dialog is the latest one shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        ContactUsTest.waitFor(() -> !progress.isShowing());
        assertFalse(add.isFinishing());
        // Only the account's two original reports remain, so nothing was stored.
        assertEquals(2, backend.server.rows("Report").size());
    }

    @Test
    public void aReportIsSharedWithADoctorAddedFromTheEmptyList() throws Exception {
        RecyclerView list = reportsOf("ravi@example.com", "ravi1234");
        View report = row(list, R.id.tv_testname, "Test details: Thyroid Profile (T3, T4, TSH)");
        tap(report.findViewById(R.id.tv_sharereport));
        // Sharing loads the patient's doctors before showing a pick-list dialog, so the test waits
        // for it to be showing.
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog doctors = ShadowDialog.getLatestDialog();
        ListView names = (ListView) doctors.findViewById(R.id.lv_list);
        // With no doctors saved, the list holds one placeholder text entry instead of being empty.
        assertEquals(1, names.getCount());
        assertEquals("No data available", names.getItemAtPosition(0));

        tap(doctors.findViewById(R.id.tv_adddocotor));
        Intent addIntent = Backend.nextStarted(main);
        MM_Medimarg_AdddoctorActivity add = Robolectric.buildActivity(MM_Medimarg_AdddoctorActivity.class, addIntent).setup().get();
        tap(add.findViewById(R.id.doctorinformation_specialization));
        // The specialization dialog is the first one shown after the doctors dialog, hence the
        // inequality.
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog() != doctors && ShadowDialog.getLatestDialog().isShowing());
        ListView specializations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        assertEquals(4, specializations.getCount());
        // Position 1 is the second specialization; it shows as Cardiology and is stored below with
        // SpecializationID 2.
        specializations.performItemClick(null, 1, 1);
        assertEquals("Cardiology", ((TextView) add.findViewById(R.id.doctorinformation_specialization)).getText().toString());
        ((EditText) add.findViewById(R.id.doctorinformation_name)).setText("Dr. Leela Nair");
        ((EditText) add.findViewById(R.id.doctorinformation_emailid)).setText("leela.nair@example.com");
        ((EditText) add.findViewById(R.id.doctorinformation_hospitalname)).setText("Apollo Hospital");
        tap(add.findViewById(R.id.tv_addinformation));
        ContactUsTest.waitFor(add::isFinishing);
        // Hands the add-doctor result back to main, as the system would on return.
        shadowOf(main).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Map<String, String> doctor = backend.server.rows("EhrDoctor").get(0);
        assertEquals("1001", doctor.get("PatientID"));
        assertEquals("2", doctor.get("SpecializationID"));
        assertEquals("Apollo Hospital", doctor.get("HospitalName"));

        tap(report.findViewById(R.id.tv_sharereport));
        // Waits for a fresh doctors dialog, told apart from the first one by identity, that has
        // the add-doctor button.
        ContactUsTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_adddocotor) != null
                && ShadowDialog.getLatestDialog() != doctors && ShadowDialog.getLatestDialog().isShowing());
        names = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        assertEquals(1, names.getCount());
        // Once a doctor exists, list items are maps, and the name sits under DoctorName.
        assertEquals("Dr. Leela Nair", ((Map<?, ?>) names.getItemAtPosition(0)).get("DoctorName"));
        names.performItemClick(null, 0, 0);
        // Lets the click's posted work run before the OK button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        ContactUsTest.waitFor(() -> "Sent report to doctor".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> shared = backend.server.rows("ReportShare");
        assertEquals(1, shared.size());
        // The share row names the report's ID and the chosen doctor's email.
        assertEquals("1", shared.get(0).get("ReportID"));
        assertEquals("leela.nair@example.com", shared.get(0).get("DoctorEmail"));
    }

    @Test
    public void aPatientWithoutReportsSeesTheEmptyList() throws Exception {
        RecyclerView list = reportsOf("meera@example.com", "meera1234");
        View page = main.getSupportFragmentManager().findFragmentByTag("reports").getView();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout);
        // The test treats the refresh control turning disabled as the end of loading before it
        // checks the empty state.
        ContactUsTest.waitFor(() -> !refresh.isEnabled());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(page.findViewById(R.id.text).isShown());
        assertEquals("No reports available", ((TextView) page.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void openedForAReportTheMainScreenShowsTheReports() throws Exception {
        Backend.logIn("ravi@example.com", "ravi1234");
        // as a push of type "report" opens it
        Intent push = new Intent(RuntimeEnvironment.getApplication(), Medimarg_MainActivity.class).putExtra("Report", "Report");
        Medimarg_MainActivity opened = Robolectric.buildActivity(Medimarg_MainActivity.class, push).setup().visible().get();
        // Opened this way, the reports fragment is tagged "Report", not the drawer's "reports".
        View page = opened.getSupportFragmentManager().findFragmentByTag("Report").getView();
        row((RecyclerView) page.findViewById(R.id.recyclerview), R.id.tv_testname, "Test details: X-ray of the left wrist");
    }
}
