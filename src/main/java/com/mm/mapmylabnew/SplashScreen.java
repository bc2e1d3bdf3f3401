/*
 * Splash activity that resets per-launch state, then routes the user after a fixed delay. Each
 * launch clears the stored JSON response and sets four SessionModel flags and "kpref" to "false";
 * the health package session key keeps its old value. On first run it seeds four tempimage flags
 * as "true". After 2.5 seconds a background thread opens the main screen when a city is saved, or
 * CityActivity otherwise.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.mm.mapmylabnew.utils.DB_Utils;
import com.mm.mapmylabnew.utils.LoginPreferences;
import com.mm.mapmylabnew.utils.TempImagePreference;

public class SplashScreen extends AppCompatActivity {
    SessionManager sm;
    String val;
    TempImagePreference temppref;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView iv = new ImageView(this);
        temppref = new TempImagePreference(this);
        getSupportActionBar().hide();
        iv.setImageResource(R.drawable.splash);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        LoginPreferences.clearJsonResponse(this);
        sm = new SessionManager(this);
        sm.setSessioModel(DB_Utils.KEY_TESTSESSION, "false");
        sm.setSessioModel(DB_Utils.KEY_DISEASESESSION, "false");
        sm.setSessioModel(DB_Utils.KEY_DCSSESSION, "false");
        sm.setSessioModel(DB_Utils.KEY_REPORTSESSION, "false");
        SharedPreferences kpref = getSharedPreferences("kpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit = kpref.edit();
        medit.putString("kpref", "false");
        medit.commit();
        SharedPreferences citypref = getSharedPreferences("city", Context.MODE_PRIVATE);

        // An empty imageone value marks a first run, so the four flags are seeded only once and
        // later launches keep whatever was stored.
        if (temppref.getShredPrefrence("tempimage", "imageone").isEmpty()) {
            temppref.setSharedPreference("tempimage", "imageone", "true");
            temppref.setSharedPreference("tempimage", "imagetwo", "true");
            temppref.setSharedPreference("tempimage", "imagethree", "true");
            temppref.setSharedPreference("tempimage", "imagefour", "true");
        }

        // A saved city decides the route; "" means none has been chosen yet.
        if (!"".equals(citypref.getString("city", ""))) {
            IntentLauncher launcher = new IntentLauncher();
            launcher.start();
        } else {
            IntentLauncherLogin launcher = new IntentLauncherLogin();
            launcher.start();
        }

        // Setting the content after starting the thread is harmless because the thread sleeps
        // before it does anything.
        setContentView(iv);

    }

    /**
     * Sleeping on a separate thread keeps the UI responsive. If the sleep is interrupted, the
     * trace is printed and navigation happens at once.
     */
    private class IntentLauncherLogin extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(2500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(SplashScreen.this, CityActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private class IntentLauncher extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(2500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The LoginHistory service is started before the main activity, and the splash then
            // finishes so Back doesn't return to it.
            Intent historyintent = new Intent(SplashScreen.this, LoginHistory.class);
            startService(historyintent);
            Intent intent = new Intent(SplashScreen.this, Medimarg_MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

}
