/*
 * On any broadcast it receives, schedules a repeating wake-up alarm that sends a broadcast to
 * GoogleFitReciever.
 */
package com.mm.mapmylabnew;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootCompletedReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        Intent alarmintent = new Intent(context, GoogleFitReciever.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,alarmintent,0);
        // Fires now, then every 14400000 ms (4 hours); reusing request code 0 with the same intent
        // replaces an earlier alarm rather than adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(),14400000, pendingIntent);
    }
}
