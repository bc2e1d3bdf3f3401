/*
 * Handles Android runtime permissions for fine location, reading external storage, camera, phone
 * calls and reading the calendar. Each check method asks ContextCompat whether one permission is
 * granted, shows a short toast with the outcome and returns it as a boolean. Each request method
 * does nothing below API 23. From API 23 up, it either requests the permission at once or first
 * shows a rationale dialog whose Yes button makes the request. Every request passes the same
 * request code, so the answer arrives in the calling Activity's onRequestPermissionsResult and
 * must be told apart by the permission names it carries.
 */
package com.mm.mapmylabnew.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.mm.mapmylabnew.R;

public class PermissionCheck {

    private static int permsRequestCode = 200;
    /**
     * Request code sent with every request below. Android hands it back in
     * onRequestPermissionsResult, so location, storage, camera, call and calendar requests all
     * return the same value, 201.
     */
    public static int PERMISSION_REQUEST_CODE = 201;

    /**
     * True on API 23 and above, where dangerous permissions are granted at run time. At API 22
     * (LOLLIPOP_MR1) and below they are granted at install, so each request method skips all work
     * there.
     */
    public static boolean ShouldAskPermission(){
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * True when the device runs API 19 (KITKAT) or newer, inclusive.
     */
    public static boolean isKitkat()
    {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    /**
     * Any result other than PERMISSION_GRANTED returns false. A toast appears on every call, so
     * the Context must be able to show UI.
     */
    public  static boolean checkPermission(final Context _context){
        boolean ret = false;
        // ContextCompat gives the correct answer on every API level. Below API 23 it reflects the
        // install-time grant.
        int result = ContextCompat.checkSelfPermission(_context,Manifest.permission.ACCESS_FINE_LOCATION);
        if(result== PackageManager.PERMISSION_GRANTED) {
            ret = true;
            Toast.makeText(_context,"Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(_context,"Permission not granted", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * The outcome is asynchronous. It comes back through the Activity's onRequestPermissionsResult
     * with PERMISSION_REQUEST_CODE, not through a return value. On API 22 and below nothing
     * happens and no callback arrives.
     */
    public static void requestPermission(final Activity _context){
        if(ShouldAskPermission()){
            // shouldShowRequestPermissionRationale is true after the user has denied the
            // permission once without choosing never to be asked again, so the dialog explains the
            // need first. On a first request it is false, and the system prompt is requested
            // directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(_context, Manifest.permission.ACCESS_FINE_LOCATION)){
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setIcon(R.mipmap.noerroricon);
                builder.setTitle("Location Permission");
                builder.setMessage("Location permission allows us to access location data. Please allow in App Settings for additional functionality.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The rationale dialog is closed before the system prompt is requested, so
                        // it is not left on screen behind the prompt.
                        ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
                    }
                });
                // Cancel only closes the dialog. No request is made, so no
                // onRequestPermissionsResult call follows for this attempt.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            else
            {
                // No rationale is needed, so the system prompt is requested straight away with the
                // shared request code.
                ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Same pattern as checkPermission, for READ_EXTERNAL_STORAGE. It returns true only on
     * PERMISSION_GRANTED and shows a toast on each call.
     */
    public static boolean checkStoragePermission(Activity _context){
        boolean ret = false;
        int result = ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if(result== PackageManager.PERMISSION_GRANTED) {
            ret = true;
            Toast.makeText(_context,"Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(_context,"Permission not granted", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * Same flow as requestPermission, for READ_EXTERNAL_STORAGE. The rationale dialog uses storage
     * wording, and the result shares request code 201 with the other requests.
     */
    public static void requestStoragePermission(final Activity _context){
        if(ShouldAskPermission()){
            // The rationale dialog shows only after an earlier denial. Its Yes button makes the
            // same request as the else branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(_context, Manifest.permission.READ_EXTERNAL_STORAGE)){
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setIcon(R.mipmap.noerroricon);
                builder.setTitle("Storage Permission");
                builder.setMessage("Storage permission allows to access files and photos to upload. Please allow in App Settings for additional functionality.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            else
            {
                ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
    }


    /**
     * Same granted-or-not check, for CAMERA, with a toast on every call.
     */
    public static boolean checkCameraPermission(Activity _context){
        boolean ret = false;
        int result = ContextCompat.checkSelfPermission(_context,Manifest.permission.CAMERA);
        if(result== PackageManager.PERMISSION_GRANTED) {
            ret = true;
            Toast.makeText(_context,"Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(_context,"Permission not granted", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * Same flow as requestPermission, for CAMERA. It returns nothing on API 22 and below.
     */
    public static void requestCameraPermission(final Activity _context){
        if(ShouldAskPermission()){
            // Camera rationale dialog, shown only after an earlier denial. Cancel makes no
            // request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(_context, Manifest.permission.CAMERA)){
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setIcon(R.mipmap.noerroricon);
                builder.setTitle("Camera Permission");
                builder.setMessage("Camera to capture image and upload. Please allow in App Settings for additional functionality.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            else
            {
                ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Same granted-or-not check, for CALL_PHONE, with a toast on every call.
     */
    public static boolean checkCallPermission(Activity _context){
        boolean ret = false;
        int result = ContextCompat.checkSelfPermission(_context,Manifest.permission.CALL_PHONE);
        if(result== PackageManager.PERMISSION_GRANTED) {
            ret = true;
            Toast.makeText(_context,"Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(_context,"Permission not granted", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * Same granted-or-not check, for READ_CALENDAR, with a toast on every call.
     */
    public static boolean checkCalendarPermission(Activity _context){
        boolean ret = false;
        int result = ContextCompat.checkSelfPermission(_context,Manifest.permission.READ_CALENDAR);
        if(result== PackageManager.PERMISSION_GRANTED) {
            ret = true;
            Toast.makeText(_context,"Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(_context,"Permission not granted", Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    /**
     * Same flow as requestPermission, for CALL_PHONE.
     */
    public static void requestCallPermission(final Activity _context){
        if(ShouldAskPermission()){
            if (ActivityCompat.shouldShowRequestPermissionRationale(_context, Manifest.permission.CALL_PHONE)){
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setIcon(R.mipmap.noerroricon);
                builder.setTitle("Call Permission");
                builder.setMessage("Permission to make a call from application. Please allow in App Settings for additional functionality.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            else
            {
                ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Same flow as the other request methods, asking for READ_CALENDAR with the shared request
     * code.
     */
    public static void requestCalndarPermission(final Activity _context){
        if(ShouldAskPermission()){
            if (ActivityCompat.shouldShowRequestPermissionRationale(_context, Manifest.permission.READ_CALENDAR)){
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setIcon(R.mipmap.noerroricon);
                builder.setTitle("Call Permission");
                builder.setMessage("Permission to make a call from application. Please allow in App Settings for additional functionality.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.READ_CALENDAR}, PERMISSION_REQUEST_CODE);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            else
            {
                ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.READ_CALENDAR}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    String[] perms = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
}
