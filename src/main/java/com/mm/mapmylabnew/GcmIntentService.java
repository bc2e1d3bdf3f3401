/*
 * Turns GCM push messages into one system notification each. The "message" extra is parsed as
 * JSON, and the Loginid, Test, type and image fields pick one of several sender methods. Each
 * sender builds a NotificationCompat whose PendingIntent opens a given activity with extras for
 * that case. A message is handled when Loginid is "Open", and also when it matches the stored
 * username ignoring case; both checks can fire for the same message. Every sender posts under
 * NOTIFICATION_ID, and the image senders download their picture before posting.
 */
package com.mm.mapmylabnew;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.mm.mapmylabnew.utils.LoginPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends GcmListenerService {
    /**
     * Shared id for every notification posted here. notify() with an id that is already showing
     * updates that notification instead of adding another, so only the latest message stays
     * visible.
     */
    public static final int NOTIFICATION_ID = 1;
    private final static String TAG = "debug message";
    /**
     * Each sender fetches this again just before use; nothing reads it between calls.
     */
    NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Only the data bundle drives what follows; the sender id in from is not checked.
        super.onMessageReceived(from, data);

        // The whole payload is one JSON string under the "message" key; a missing or empty value
        // skips all work.
        String msg = data.getString("message");
        if(msg != null && !msg.isEmpty()) {
            // Logs the time since boot at which a non-empty payload arrived.
            Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
            try {
                // Malformed JSON throws JSONException, which is caught at the end, so no
                // notification is shown.
                JSONObject jsonObject = new JSONObject(msg);
                // getString throws if a key is absent, so Loginid is required. Later lookups of
                // mess, tit, Test, type, image and the appointment fields end handling the same
                // way when their key is missing.
                String uname = jsonObject.getString("Loginid");

                //------------------------------Open------------------------------------------//

                if (uname.equalsIgnoreCase("Open")) {
                    // A message without a Test key gets the plain text notification. With Test,
                    // both Test and type must be non-empty, otherwise this branch posts nothing.
                    if (jsonObject.has("Test")) {
                        if (!"".equals(jsonObject.getString("Test")) && !"".equals(jsonObject.getString("type"))) {
                            // If the image key is present but its value is empty, nothing is
                            // posted; without the key, a text notification carrying the test id is
                            // sent.
                            if (jsonObject.has("image")) {
                                if (!"".equals(jsonObject.getString("image"))) {

                                    // type picks the target screen: hmp, doctor and home each have
                                    // their own sender, and any other value, for example "lab",
                                    // uses the special-offer sender.
                                    if (jsonObject.getString("type").equals("hmp")) {
                                        sendHmpNotificationWithImage(jsonObject.getString("mess"),
                                                jsonObject.getString("tit"),
                                                jsonObject.getString("image"), jsonObject.getString("Test"),
                                                jsonObject.getString("type"));
                                    } else if (jsonObject.getString("type").equals("doctor")) {
                                        sendDoctorNotificationWithImage(jsonObject.getString("mess"),
                                                jsonObject.getString("tit"),
                                                jsonObject.getString("image"), jsonObject.getString("Test"),
                                                jsonObject.getString("type"));
                                    } else if (jsonObject.getString("type").equals("home")) {
                                        sendHomeNotificationWithImage(jsonObject.getString("mess"),
                                                jsonObject.getString("tit"),
                                                jsonObject.getString("image"), jsonObject.getString("Test"),
                                                jsonObject.getString("type"));
                                    } else {

                                        sendNotificationWithImage(jsonObject.getString("mess"), jsonObject.getString("tit"),
                                                jsonObject.getString("image"), jsonObject.getString("Test"),
                                                jsonObject.getString("type"));
                                    }
                                }
                            } else {
                                // This branch does not single out the report or app types, so
                                // those also arrive here when there is no image key.
                                sendNotificationwithTestId(jsonObject.getString("mess"), jsonObject.getString("tit"),
                                        jsonObject.getString("Test"), jsonObject.getString("type"));
                            }
                        }
                    } else {
                        sendNotification(jsonObject.getString("mess"), jsonObject.getString("tit"));
                    }
                }
                // Runs after, and independently of, the Open check. It needs a non-empty stored
                // username equal to Loginid ignoring case, so "ALICE" matches a stored "alice".
                if (!"".equals(LoginPreferences.getUsername(getApplicationContext())) &&
                        LoginPreferences.getUsername(getApplicationContext() ).
                                equalsIgnoreCase(uname)) {

                    if (jsonObject.has("Test")) {

                        if (!"".equals(jsonObject.getString("Test")) && !"".equals(jsonObject.getString("type"))) {

                            // Image routing is the same as in the Open branch. Without an image
                            // key, type can also choose the report or appointment screens.
                            if (jsonObject.has("image")) {

                                if (!"".equals(jsonObject.getString("image"))) {

                                    if (jsonObject.getString("type").equals("hmp")) {
                                        sendHmpNotificationWithImage(jsonObject.getString("mess"), jsonObject.getString("tit"),
                                                jsonObject.getString("image"), jsonObject.getString("Test"),
                                                jsonObject.getString("type"));
                                    } else if (jsonObject.getString("type").equals("doctor")) {
                                        sendDoctorNotificationWithImage(jsonObject.getString("mess"),
                                                jsonObject.getString("tit"),
                                                jsonObject.getString("image"), jsonObject.getString("Test"),
                                                jsonObject.getString("type"));
                                    } else if (jsonObject.getString("type").equals("home")) {
                                        sendHomeNotificationWithImage(jsonObject.getString("mess"),
                                                jsonObject.getString("tit"),
                                                jsonObject.getString("image"), jsonObject.getString("Test"),
                                                jsonObject.getString("type"));
                                    }

                                    else {
                                        sendNotificationWithImage(jsonObject.getString("mess"), jsonObject.getString("tit"),
                                                jsonObject.getString("image"), jsonObject.getString("Test"),
                                                jsonObject.getString("type"));
                                    }
                                }
                            } else if (jsonObject.getString("type").equals("report")) {
                                    // Opens the main screen with only the Report marker; Test and
                                    // type are passed in but do not reach the intent.
                                    sendReportNotification(jsonObject.getString("mess")
                                            , jsonObject.getString("tit"), jsonObject.getString("Test")
                                            , jsonObject.getString("type"));

                            }else if (jsonObject.getString("type").equals("app")) {
                                // Appointment messages must also carry date, STime, Precaution and
                                // Desc; if any is missing, the call throws and nothing is posted.
                                sendAppNotification(jsonObject.getString("mess")
                                        , jsonObject.getString("tit"), jsonObject.getString("Test")
                                        , jsonObject.getString("type"),jsonObject.getString("date"),
                                        jsonObject.getString("STime"),jsonObject.getString("Precaution"),
                                        jsonObject.getString("Desc"));
                            }
                            else {

                                // Without an image, any type other than report or app opens the
                                // special-offer screen with the test id.
                                sendNotificationwithTestId(jsonObject.getString("mess"),
                                        jsonObject.getString("tit"),
                                        jsonObject.getString("Test"),
                                        jsonObject.getString("type"));
                            }
                        }
                    } else {
                        sendNotification(jsonObject.getString("mess"), jsonObject.getString("tit"));
                    }
                }
            } catch (JSONException e) {
                // Parse errors and missing-key errors are only printed; the message is dropped
                // with no retry.
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts an expandable text notification that opens Medimarg_MainActivity with the text as the
     * "message" extra.
     */
    private void sendNotification(String msg,String Tit) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent myintent = new Intent(this, Medimarg_MainActivity.class);
        myintent.putExtra("message", msg);
        // PendingIntents are matched without their extras. Every sender that opens this activity
        // with request code 0 therefore shares one PendingIntent, and FLAG_UPDATE_CURRENT replaces
        // its extras with those of the latest call.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        // BigTextStyle shows the whole message when expanded. DEFAULT_LIGHTS requests only the
        // default light, with no sound or vibration.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_mm_logo)
                .setColor(Color.parseColor("#4E9190"))
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                .setContentTitle(Tit)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_LIGHTS);

        // Tapping the notification also dismisses it.
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    /**
     * Same look as sendNotification, but the intent carries only the "Report" marker extra, with
     * the same string as key and value.
     */
    private void sendReportNotification(String msg,String Tit,String Test,String Type) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent myintent = new Intent(this, Medimarg_MainActivity.class);
        myintent.putExtra("Report", "Report");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_mm_logo)
                .setColor(Color.parseColor("#4E9190"))
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                .setContentTitle(Tit)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_LIGHTS);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    /**
     * Text notification for an appointment. Date, start time, description and precaution travel as
     * extras for the main activity. Extras are looked up by exact key, so the literal key strings
     * here must match the reader's spelling.
     */
    private void sendAppNotification(String msg,String Tit,String Test,String Type,String Appdate,
                                     String Starttime,String precaution,String Desc) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent myintent = new Intent(this, Medimarg_MainActivity.class);
        myintent.putExtra("appointmemt", "appointmemt");
        myintent.putExtra("AppDate", Appdate);
        myintent.putExtra("Starttime", Starttime);
        myintent.putExtra("Desc", Desc);
        myintent.putExtra("Precaution", precaution);

        // Shares the main-activity PendingIntent slot, so a later sendNotification or home
        // notification replaces these extras before the user taps.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_mm_logo)
                .setColor(Color.parseColor("#4E9190"))
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                .setContentTitle(Tit)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_LIGHTS);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    /**
     * Big-picture notification that downloads its image from src. A tap opens
     * MM_Medimarg_SpecialOffersActivity with the message, test id, type and a testidgcm marker.
     */
    private void sendNotificationWithImage(String msg,String Tit,String src,
                                           String testId, String Type) {
        Bitmap remote_picture = null;
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(Tit);
        notiStyle.setSummaryText(msg);
        InputStream in = null;
        // The image is fetched synchronously before posting. On IOException remote_picture stays
        // null, and the notification is still posted, only without a picture.
        try {
            in = (InputStream)new URL(src).getContent();
            // decodeStream returns null for data it cannot decode, which ends the same way as a
            // failed download.
            remote_picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream in finally, whether decoding succeeded or not.
            closeQuietly(in);
        }
        notiStyle.bigPicture(remote_picture);
        // The app logo is the large icon beside the collapsed notification.
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.mm_logo);
        Intent myintent = new Intent(this, MM_Medimarg_SpecialOffersActivity.class);
        myintent.putExtra("message", msg);
        myintent.putExtra("id", testId);
        myintent.putExtra("type", Type);
        myintent.putExtra("testidgcm", "testidgcm");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Image notifications use a darker accent colour and vibrate by default, where the text
        // notifications use lights.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_mm_logo)
                .setColor(Color.parseColor("#1e3837"))
                .setStyle(notiStyle)
                .setLargeIcon(icon)
                .setContentTitle(Tit)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_VIBRATE);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Same as sendNotificationWithImage, except that a tap opens MM_Medimarg_HM_Packages with the
     * same four extras.
     */
    private void sendHmpNotificationWithImage(String msg,String Tit,String src,
                                              String testId, String Type) {
        Bitmap remote_picture = null;
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(Tit);
        notiStyle.setSummaryText(msg);
        InputStream in = null;
        try {
            in = (InputStream)new URL(src).getContent();
            remote_picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        notiStyle.bigPicture(remote_picture);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.mm_logo);
        Intent myintent = new Intent(this, MM_Medimarg_HM_Packages.class);
        myintent.putExtra("message", msg);
        myintent.putExtra("id", testId);
        myintent.putExtra("type", Type);
        myintent.putExtra("testidgcm", "testidgcm");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_mm_logo)
                .setColor(Color.parseColor("#1e3837"))
                .setStyle(notiStyle)
                .setLargeIcon(icon)
                .setContentTitle(Tit)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_VIBRATE);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Same picture notification, but a tap opens MM_Medimarg_DoctorAppointment without any extras.
     */
    private void sendDoctorNotificationWithImage(String msg,String Tit,String src,
                                                 String testId, String Type) {
        Bitmap remote_picture = null;
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(Tit);
        notiStyle.setSummaryText(msg);
        InputStream in = null;
        try {
            in = (InputStream)new URL(src).getContent();
            remote_picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        notiStyle.bigPicture(remote_picture);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.mm_logo);
        // The intent has no extras, so testId and Type reach only this method and not the
        // activity.
        Intent myintent = new Intent(this, MM_Medimarg_DoctorAppointment.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_mm_logo)
                .setColor(Color.parseColor("#1e3837"))
                .setStyle(notiStyle)
                .setLargeIcon(icon)
                .setContentTitle(Tit)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_VIBRATE);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Same picture notification, opening Medimarg_MainActivity without extras. It shares request
     * code 0 with the other main-activity senders, so FLAG_UPDATE_CURRENT empties the extras of a
     * notification already posted by them.
     */
    private void sendHomeNotificationWithImage(String msg,String Tit,String src,
                                               String testId, String Type) {
        Bitmap remote_picture = null;
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(Tit);
        notiStyle.setSummaryText(msg);
        InputStream in = null;
        try {
            in = (InputStream)new URL(src).getContent();
            remote_picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        notiStyle.bigPicture(remote_picture);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.mm_logo);
        Intent myintent = new Intent(this, Medimarg_MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_mm_logo)
                .setColor(Color.parseColor("#1e3837"))
                .setStyle(notiStyle)
                .setLargeIcon(icon)
                .setContentTitle(Tit)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_VIBRATE);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
    /**
     * Closes a stream that may be null. A close failure is printed, not rethrown, so the callers'
     * finally blocks cannot throw.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Text notification that opens MM_Medimarg_SpecialOffersActivity with the test id, type and
     * testidgcm marker. Unlike the image variant, it adds no "message" extra.
     */
    private void sendNotificationwithTestId(String msg,String Tit,String testId, String Type) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent myintent = new Intent(this, MM_Medimarg_SpecialOffersActivity.class);
        myintent.putExtra("id", testId);
        myintent.putExtra("type", Type);
        myintent.putExtra("testidgcm", "testidgcm");
        // Shares a PendingIntent slot with sendNotificationWithImage, since both target the same
        // activity with request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_mm_logo)
                .setColor(Color.parseColor("#4E9190"))
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                .setContentTitle(Tit)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_LIGHTS);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }
}
