/*
 * Lets the user attach a medical report to their record and upload it, after entering report
 * details and choosing one of three sources with radio buttons: a PDF document, a new camera photo
 * or an image from storage. A tap on the upload view checks permissions, then starts a picker or
 * the camera. onActivityResult sends the result to an upload method, which Base64-encodes the
 * bytes and posts a form through OkHttpConnectionClass. The request code set on each connection
 * comes back to onResponse or onFailure, which dismiss the progress dialog shown before sending. A
 * reply of type Success sets a result and finishes the activity. imageUri links the camera launch
 * to its upload, and strAttachmentCoded is shared by the PDF readers.
 */
package com.mm.mapmylabnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mapmylabnew.utils.FilePathSring;
import com.mm.mapmylabnew.utils.GlobalActivityResultCodes;
import com.mm.mapmylabnew.utils.LogUtils;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.PermissionCheck;
import com.mm.mapmylabnew.utils.ProgressDialogView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the okConnection callback. The request code given to each
 * OkHttpConnectionClass is passed back to onResponse and onFailure, which use it to choose how the
 * reply is handled.
 */
public class HealthRecords_AddReport extends AppCompatActivity implements View.OnClickListener,okConnection{

    private static final String TAG = "addreports exception";
    EditText et_reportdetails;

    RadioButton rb_one,rb_two,rb_three;
    TextView tv_uploadreports;
    private OkHttpConnectionClass okHttpConnectionClass;
    /**
     * Target file Uri given to the camera in capturImage and read back in uploadCapturedImage. It
     * is saved in onSaveInstanceState and restored in onCreate, so it is still known if the
     * activity is recreated while the camera app is in front.
     */
    Uri imageUri;

    /**
     * Base64 text of the last file read by uploadPdfFileM or getFile. If a later read fails before
     * encoding, the field keeps its earlier value, and that value is what gets sent or returned.
     */
    String strAttachmentCoded="";
    /**
     * filesize holds File.length() as a decimal string for the upload methods that do not use a
     * local size variable.
     */
    String filesize,tempfileresponse="";
    ProgressDialogView progressDialogView;
    /**
     * The only type for which getOutputMediaFile builds a file path. Any other value gives null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Wraps the File from getOutputMediaFile as a file-scheme Uri. That File is null when the
     * directory cannot be made or the type is not MEDIA_TYPE_IMAGE.
     */
    private static Uri getOutputMediaFileUri(int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }

    @SuppressLint("SimpleDateFormat")
    private static File getOutputMediaFile(int type) {

        File mediaFile = null;
        File mediaStorageDev =
                new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES),
                        "MedimargApp");
        // Because of the short-circuit, mkdirs runs only when the folder is missing. If it fails,
        // only a log line is written and null is returned.
        if (!mediaStorageDev.exists() && !mediaStorageDev.mkdirs()){
            LogUtils.v("Directory", "Failed to create directory");
        } else {

            String timeStamp =
                    new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == MEDIA_TYPE_IMAGE){
                mediaFile =
                        new File(
                                mediaStorageDev.getPath() + File.separator + "IMG_" + timeStamp +
                                        ".jpg");
            }

        }

        return mediaFile;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationTracker.startTracker(this, "Add new reports");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationTracker.stopTracker(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (okHttpConnectionClass != null) {
            okHttpConnectionClass.cancelRequest();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Posts the toast to the UI thread, so it can be called from network callbacks as well as from
     * the main thread.
     */
    private void showUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HealthRecords_AddReport.this, "Upload failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.healthrecords_addreport);
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar1);

        setSupportActionBar(toolbar1);

        // getSupportActionBar() is non-null only because setSupportActionBar was called just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(0);
        getSupportActionBar().setTitle("Add report");
        progressDialogView=new ProgressDialogView(this);
        initializeViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow acts like Back, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the upload view gets a click listener. The radio buttons are read later, in uploadType.
     */
    public void initializeViews(){
        tv_uploadreports=(TextView)findViewById(R.id.tv_uploadreport);
        et_reportdetails=(EditText)findViewById(R.id.et_reportdetails);
        rb_one=(RadioButton)findViewById(R.id.rb_one);
        rb_two=(RadioButton)findViewById(R.id.rb_two);
        rb_three=(RadioButton)findViewById(R.id.rb_three);
        tv_uploadreports.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==tv_uploadreports){
            // The details must be non-blank after trimming. For example, "   " is rejected with a
            // toast and nothing is launched.
            if(et_reportdetails.getText().toString().trim().isEmpty()){
                ToastMessage.message(this,"Please enter Report details");
            }else{
                uploadType();
            }
        }
    }

    /**
     * Checks the radio buttons in order: one opens the PDF picker and needs storage permission,
     * two opens the camera and needs camera permission, three opens the image picker and needs
     * storage permission. When a permission is missing, the request is made and no picker opens in
     * this call, so the user has to tap upload again. When no button is checked, a centred toast
     * is shown.
     */
    public void uploadType(){
        if(rb_one.isChecked()){

            // When ShouldAskPermission() is false, the picker opens without any permission check.
            if (PermissionCheck.ShouldAskPermission()) {
                if(PermissionCheck.checkStoragePermission(HealthRecords_AddReport.this))
                {
                    pdfIntent();
                }
                else
                {
                    PermissionCheck.requestStoragePermission(HealthRecords_AddReport.this);
                }

            }
            else
            {
                pdfIntent();
            }
        }else if(rb_two.isChecked()){
            if (PermissionCheck.ShouldAskPermission()) {
                if(PermissionCheck.checkCameraPermission(HealthRecords_AddReport.this))
                {
                    capturImage();
                }
                else
                {
                    PermissionCheck.requestCameraPermission(HealthRecords_AddReport.this);
                }
            }
            else
            {
                capturImage();
            }
        }else if(rb_three.isChecked()){

            if (PermissionCheck.ShouldAskPermission()) {
                if(PermissionCheck.checkStoragePermission(HealthRecords_AddReport.this))
                {
                    imageIntent();
                }
                else
                {
                    PermissionCheck.requestStoragePermission(HealthRecords_AddReport.this);
                }
            }
            else
            {
                imageIntent();
            }

        }else{
            Toast toast=Toast.makeText(this,"Please select upload type",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    public void pdfIntent(){
        // Both branches use request code UPLOADPDFFILE, which onActivityResult sends to
        // uploadPdfFileM. When isKitkat() is true, ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE is
        // used; otherwise ACTION_GET_CONTENT is used.
        if(PermissionCheck.isKitkat()) {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            photoPickerIntent.setType("application/pdf");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "pdffile"), GlobalActivityResultCodes.UPLOADPDFFILE);
        }else{
            Intent intent = new Intent();
            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "pdffile"), GlobalActivityResultCodes.UPLOADPDFFILE);
        }
    }

    public void imageIntent(){
        if(PermissionCheck.isKitkat()) {
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "image"), GlobalActivityResultCodes.UPLOADIMAGE);
        }else{
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Image"),GlobalActivityResultCodes.UPLOADIMAGE);
        }
    }

    /**
     * A new target Uri is made and stored in imageUri before launch. The result handler ignores
     * the returned Intent and reads the photo from imageUri instead.
     */
    public void capturImage(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(
                Intent.createChooser(takePictureIntent, "Select Camera"),
                GlobalActivityResultCodes.CAPTUREIMAGE
        );
    }

    /**
     * Cuts the name at its first dot, so "report.v2.pdf" becomes "report". The name must contain a
     * dot: with none, indexOf gives -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public String removeExtension(String name){
        int dotIndex = name.indexOf(".");
        name = name.substring(0, dotIndex);
        return name;
    }

    @Override
    public void onActivityResult(int requsetcode, int resultcode, Intent data) {
        if(requsetcode== GlobalActivityResultCodes.UPLOADPDFFILE && resultcode==RESULT_OK){
            uploadPdfFileM(data);
        }else if(requsetcode==GlobalActivityResultCodes.CAPTUREIMAGE && resultcode==RESULT_OK){
            uploadCapturedImage();
        }else if(requsetcode==GlobalActivityResultCodes.UPLOADIMAGE && resultcode==RESULT_OK){
            // For images, getData() is called on the Intent directly, with no null check. The PDF
            // branch passes the whole Intent on and checks it there.
            Uri uri = data.getData();
            uploadImageFromMemoryM(uri);
        }

        super.onActivityResult(requsetcode, resultcode, data);
    }

    /**
     * Reads the picked PDF, encodes it as Base64 and uploads it.
     *
     * @param data
     */
    public void uploadPdfFileM(Intent data){
        // A null Intent means nothing happens and no dialog is shown.
        if (data != null) {

            try {
                Uri fileuri = data.getData();
                // The dialog is shown before any reading, so each failure path below must dismiss
                // it, and the outer catch does.
                progressDialogView.show("uploading please wait..");
                // The resolved path is used only for the display name and size. The bytes are read
                // through the ContentResolver from the Uri itself.
                String path = FilePathSring.getPath(this, fileuri);
                File file = new File(path);
                file.exists();
                String displayname = file.getName();
                // File.length() returns 0 for a path that does not exist, so the size can be "0"
                // even when the content reads correctly.
                String size = String.valueOf(file.length());

                InputStream is = this.getContentResolver().openInputStream(fileuri);
                BufferedInputStream bis = null;
                ByteArrayOutputStream objByteArrayOS = null;
                try {
                    bis = new BufferedInputStream(is);
                    objByteArrayOS = new ByteArrayOutputStream();
                    // Reads in chunks of up to 1024 bytes. For example, a 2500-byte file is read
                    // as 1024, 1024 and 452 bytes, and then read returns -1.
                    byte[] byteBufferString = new byte[1024];
                    int readNum;
                    while ((readNum = bis.read(byteBufferString)) != -1) {
                        objByteArrayOS.write(byteBufferString, 0, readNum);
                    }
                    // Base64.DEFAULT wraps the output into 76-character lines, each ending in a
                    // newline, and this text is sent as is.
                    strAttachmentCoded = new String(Base64.encode(objByteArrayOS.toByteArray(), Base64.DEFAULT));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The IOException is thrown again so the outer catch dismisses the dialog and
                    // shows the failure toast.
                    throw e;
                } finally {
                    try {
                        // Both streams are closed only when the ContentResolver returned a stream.
                        if (is != null) {
                            is.close();
                            bis.close();
                        }
                        if (objByteArrayOS != null) {
                            objByteArrayOS.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // On a read error, the upload is abandoned.
                FormEncodingBuilder builder = new FormEncodingBuilder();
                // The extension is always ".pdf", and the file field carries the full display
                // name, extension included.
                builder.add("extension", ".pdf");
                builder.add("file", displayname);
                builder.add("PatientID", LoginPreferences.getPatientid(this));
                builder.add("filesize", size);
                builder.add("strReportDetails", et_reportdetails.getText().toString());
                builder.add("bytesdata", strAttachmentCoded);
                // Request code UPLOADPDFFILE sends the server reply to the matching branch of
                // onResponse.
                okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_myreports.asmx/StoreReport", builder.build(), GlobalActivityResultCodes.UPLOADPDFFILE, false, false);
                okHttpConnectionClass.connectToServer();
            } catch (Exception e) {
                LogUtils.v("uploadfile", "" + e);
                progressDialogView.dismiss();
                showUploadFailed();
            }
        }

    }

    /**
     * Relies on imageUri having been set by capturImage or restored in onCreate.
     */
    public void uploadCapturedImage(){
        progressDialogView.show("uploading please wait..");
        String path = FilePathSring.getPath(this, imageUri);
        // The last path segment is the full generated name, such as "IMG_..._140509.jpg", so the
        // file field includes the extension, while the extension field is the part after the last
        // dot of the resolved path, here ".jpg".
        String typeoffile=imageUri.getLastPathSegment();
        String typeoffilename=path.substring(path.lastIndexOf(".")+1);
        File tempsizefile=new File(imageUri.getPath());
        // The size sent is that of the full photo on disk, while the bytes sent are the
        // downsampled and recompressed JPEG from compressbitmap, so the two can differ.
        filesize=String.valueOf(tempsizefile.length());
        FormEncodingBuilder builder=new FormEncodingBuilder();
        builder.add("extension","."+typeoffilename);
        builder.add("file",typeoffile);
        builder.add("PatientID",LoginPreferences.getPatientid(this));
        builder.add("filesize",filesize);
        builder.add("strReportDetails",et_reportdetails.getText().toString());
        // compressbitmap returns null when the file cannot be decoded, and then the upload is
        // abandoned.
        byte[] imageBytes =compressbitmap(path);
        if (imageBytes == null) {
            progressDialogView.dismiss();
            showUploadFailed();
            return;
        }
        builder.add("bytesdata", Base64.encodeToString(imageBytes, Base64.DEFAULT));
        okHttpConnectionClass=new OkHttpConnectionClass(this,"ws_myreports.asmx/StoreReport",builder.build(), GlobalActivityResultCodes.CAPTUREIMAGE,false,false);
        okHttpConnectionClass.connectToServer();
    }

    /**
     * Reads the file from its resolved path through getFile, rather than through the
     * ContentResolver. Exceptions are only logged.
     */
    public void uploadPdfFile(Uri fileuri){
        try{
            progressDialogView.show("uploading please wait..");

            String path = FilePathSring.getPath(this, fileuri);
            File file = new File(path);
            String typeoffile=fileuri.getLastPathSegment();
            // The extension is taken after the last dot, while removeExtension cuts the name at the
            // first dot. So "a.b.pdf" is sent as extension ".pdf" and file "a".
            String typeoffilename=typeoffile.substring(typeoffile.lastIndexOf(".")+1);
            typeoffile=removeExtension(typeoffile);
            // The size is File.length() of the resolved path, sent as a decimal string.
            filesize=String.valueOf(file.length());
            FormEncodingBuilder builder=new FormEncodingBuilder();
            builder.add("extension","."+typeoffilename);
            builder.add("file",typeoffile);
            builder.add("PatientID",LoginPreferences.getPatientid(this));
            builder.add("filesize",filesize);
            builder.add("strReportDetails",et_reportdetails.getText().toString());
            // getFile returns the Base64 text and also stores it in strAttachmentCoded.
            builder.add("bytesdata",getFile(file));
            okHttpConnectionClass=new OkHttpConnectionClass(this,"ws_myreports.asmx/StoreReport",builder.build(), GlobalActivityResultCodes.UPLOADPDFFILE,false,false);
            okHttpConnectionClass.connectToServer();
        }catch(Exception e){
            LogUtils.v("uploadfile",""+e);
        }
    }

    public void uploadImageFromMemoryM(Uri uri){
        // Any exception, including a null bitmap from an undecodable image, ends in a failure message.
        // In that case the progress dialog has not yet been shown.
        try{
            // A null Uri does nothing and shows no dialog.
            if(uri!=null){
                // The name and size come from the resolved path, while the pixels are read through
                // a file descriptor opened on the Uri.
                String path = FilePathSring.getPath(this, uri);
                File file = new File(path);
                String displayname = file.getName();
                String size = String.valueOf(file.length());
                ParcelFileDescriptor parcelFileDescriptor = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                byte mbyte[] = null;
                try {
                    parcelFileDescriptor = this.getContentResolver().openFileDescriptor(uri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    // Decodes at full resolution, unlike compressbitmap, which samples by 4.
                    Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    // The descriptor is closed as soon as decoding ends. The finally block then
                    // closes it again.
                    parcelFileDescriptor.close();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    // The image is always re-encoded as JPEG at quality 80, whatever its original
                    // format. The extension sent still comes from the name.
                    image.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    mbyte = byteArrayOutputStream.toByteArray();
                } finally {
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                }
                // The dialog appears only once the bytes are ready, so the outer catch can dismiss
                // a dialog that was never shown.
                progressDialogView.show("uploading please wait..");
                FormEncodingBuilder builder = new FormEncodingBuilder();
                /**
                 * extension file name and file size
                 */
                builder.add("extension", "." + displayname.substring(displayname.indexOf(".") + 1, displayname.length()));
                builder.add("file", displayname.substring(0, displayname.indexOf(".")));
                builder.add("PatientID", LoginPreferences.getPatientid(this));
                builder.add("filesize", size);
                builder.add("strReportDetails", et_reportdetails.getText().toString());
                builder.add("bytesdata", Base64.encodeToString(mbyte, Base64.DEFAULT));
                okHttpConnectionClass = new OkHttpConnectionClass(this, "ws_myreports.asmx/StoreReport", builder.build(), GlobalActivityResultCodes.UPLOADIMAGE, false, false);
                okHttpConnectionClass.connectToServer();
            }
        }catch(Exception ex){
            progressDialogView.dismiss();
            showUploadFailed();
        }
    }

    /**
     * Unlike uploadImageFromMemoryM, this shows the dialog first, takes the size from
     * uri.getPath(), and sends compressbitmap's downsampled bytes. Any exception is caught without
     * further action.
     */
    public void uploadImageFromMemory(Uri uri){
        try{
            progressDialogView.show("uploading please wait..");
            String path = FilePathSring.getPath(this, uri);
            String typeoffile=uri.getLastPathSegment();
            // The extension is taken after the last dot of the resolved path, while the file field
            // is the Uri's last segment.
            String typeoffilename=path.substring(path.lastIndexOf(".")+1);
            File tempsizefile=new File(uri.getPath());
            filesize=String.valueOf(tempsizefile.length());
            FormEncodingBuilder builder=new FormEncodingBuilder();
            /**
             * extension file name and file size
             */
            builder.add("extension","."+typeoffilename);
            builder.add("file",typeoffile);
            builder.add("PatientID",LoginPreferences.getPatientid(this));
            builder.add("filesize",filesize);
            builder.add("strReportDetails",et_reportdetails.getText().toString());
            byte[] imageBytes = compressbitmap(path);
            builder.add("bytesdata", Base64.encodeToString(imageBytes, Base64.DEFAULT));
            okHttpConnectionClass=new OkHttpConnectionClass(this,"ws_myreports.asmx/StoreReport",builder.build(), GlobalActivityResultCodes.UPLOADIMAGE,false,false);
            okHttpConnectionClass.connectToServer();
        }catch (Exception Ex){}
    }

    @Override
    public void onFailure(String message, int requestcode) {
        // Callbacks may arrive off the main thread, so toasts and dialogs are posted to the UI
        // thread. On failure the progress dialog is dismissed as well.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    progressDialogView.dismiss();
                    Toast.makeText(HealthRecords_AddReport.this, message, Toast.LENGTH_SHORT).show();
                }catch(Exception ex){
                }
            }
        });
    }

    @Override
    public void onResponse(Response response, int requestcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialogView.dismiss();
            }
        });

        if(requestcode== GlobalActivityResultCodes.CAPTUREIMAGE){
            try {
                // The body is read on the calling thread, not on the UI thread. Only a "Type" of
                // "Success" (case-insensitive) finishes the activity. Any other reply dismisses
                // the dialog and shows a failure message.
                JSONObject jobject=new JSONObject(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // getString throws JSONException when "Type" is absent. That exception
                            // is caught below with only a stack trace, so no failure toast
                            // appears.
                            if(jobject.getString("Type").equalsIgnoreCase("Success")){
                                Toast.makeText(HealthRecords_AddReport.this, "success", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent();
                                intent.putExtra("status",true);
                                // The caller receives REPORT_ADDREPORT as the result code, with a
                                // "status" extra set to true.
                                setResult(GlobalActivityResultCodes.REPORT_ADDREPORT,intent);
                                finish();
                            } else {
                                showUploadFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch(Exception ex){
                        }
                    }
                });
            } catch (JSONException e) {
                // A body that is not valid JSON leads to the failure toast.
                showUploadFailed();
            } catch (IOException e) {
                // An error while reading the body only prints a stack trace. The dialog has
                // already been dismissed.
                e.printStackTrace();
            }
        }else if(requestcode==GlobalActivityResultCodes.UPLOADPDFFILE){
            // Same handling as the CAPTUREIMAGE branch, for PDF uploads.
            try {
                JSONObject jobject=new JSONObject(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(jobject.getString("Type").equalsIgnoreCase("Success")){
                                Toast.makeText(HealthRecords_AddReport.this, "success", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent();
                                intent.putExtra("status",true);
                                setResult(GlobalActivityResultCodes.REPORT_ADDREPORT,intent);
                                finish();
                            } else {
                                showUploadFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch(Exception ex){
                        }
                    }
                });
            } catch (JSONException e) {
                showUploadFailed();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(requestcode==GlobalActivityResultCodes.UPLOADIMAGE){
            // Same handling again, for images picked from storage.
            try {
                JSONObject jobject=new JSONObject(response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(jobject.getString("Type").equalsIgnoreCase("Success")){
                                Toast.makeText(HealthRecords_AddReport.this, "success", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent();
                                intent.putExtra("status",true);
                                setResult(GlobalActivityResultCodes.REPORT_ADDREPORT,intent);
                                finish();
                            } else {
                                showUploadFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }catch(Exception ex){
                        }
                    }
                });
            } catch (JSONException e) {
                showUploadFailed();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the file with inSampleSize 4, so each side shrinks by about four times: a 4000x3000
     * photo becomes about 1000x750, roughly one sixteenth of the pixels. It then re-encodes the
     * result as JPEG at quality 80.
     */
    public byte[] compressbitmap(String path){
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        int scaleby = 4;
        options.inSampleSize = scaleby;
        // decodeFile returns null when the file cannot be decoded. compress then throws, the
        // exception is caught, and mbyte stays null, which is the null that callers check for.
        bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = true;
        ByteArrayOutputStream byteArrayOutputStream=null;
        byte[] mbyte=null;
        try{
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            mbyte = byteArrayOutputStream.toByteArray();
        }catch (Exception ex){

        }finally {
            if(byteArrayOutputStream!=null) {
                try {
                    if(bitmap!=null) {
                        // The bitmap is recycled once its bytes are written, since only the
                        // compressed bytes are returned.
                        bitmap.recycle();
                    }
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mbyte;
    }

    /**
     * Reads the whole file into memory in chunks of up to 1024 bytes, Base64-encodes it with
     * DEFAULT line wrapping, stores the text in strAttachmentCoded and returns it.
     */
    public String getFile(File path){
        InputStream is = null;
        ByteArrayOutputStream objByteArrayOS = null;
        try {
            is = new BufferedInputStream(new FileInputStream(path));
            objByteArrayOS = new ByteArrayOutputStream();
            byte[] byteBufferString = new byte[1024];
            int readNum;
            while ((readNum = is.read(byteBufferString)) != -1) {
                //Writes read data to ByteArrayOutputStream
                objByteArrayOS.write(byteBufferString, 0, readNum);
            }
            strAttachmentCoded=new String(Base64.encode(objByteArrayOS.toByteArray(), Base64.DEFAULT));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(is!=null){
                    is.close();
                }
                if (objByteArrayOS != null) {
                    objByteArrayOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strAttachmentCoded;
    }
}
