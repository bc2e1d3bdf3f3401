/*
 * Each start request gets its own FitTask and its own GoogleApiClient. onStartCommand checks the
 * login and the Fit setting, builds a client limited to the History API and the activity-read
 * scope, and connects it. The connection callback launches the task. Its background step reads
 * both daily totals, posts them, inserts the local row and builds the JSON for the broadcast. Its
 * post step broadcasts only when asked, then disconnects the client and calls stopSelf with the
 * start id it was created for. A failed connection stops that start id without reading anything.
 */
package com.mm.mapmylabnew;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads today's step count and calories burned from the Google Fit history, sends them to the
 * server (ws_googlefit.asmx/InsertandUpdateGooglefitSteps) and stores them as a row of
 * GoogleFitContentProvider for the logged-in user (step_update 1 when the server took them, else
 * 0). Started by a screen with "from"="service", it also broadcasts "com.googlefitexample" with
 * "data" = {"steps","calories"}; the alarm start (GoogleFitReciever) only stores and sends.
 * Nothing is done when nobody is logged in or Fit is not enabled.
 */
public class GoogleFitServiceClass extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Only a "from" extra equal to "service" asks for the broadcast; a null intent counts as
        // no.
        boolean fromService = intent != null && "service".equals(intent.getStringExtra("from"));
        if ("".equals(LoginPreferences.getUsername(this)) || !GoogleFitPreference.checkIfGoogleFitEnabled(this)) {
            // Returns without connecting. START_NOT_STICKY means the system does not restart the
            // service for this request if the process is killed.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The task is built before the client so the callbacks below can refer to it. Its client
        // field is filled in right after and before connect(), so the field is set by the time
        // onConnected runs.
        final FitTask task = new FitTask(fromService, startId);
        task.client = new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // onConnected can run again after a reconnect, and an AsyncTask can be
                        // executed only once, so a task that is already running or finished is
                        // left alone.
                        if (task.getStatus() == AsyncTask.Status.PENDING) {
                            task.execute();
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        // Nothing is read, stored or broadcast; only this start id is stopped.
                        stopSelf(startId);
                    }
                })
                .build();
        // connect() returns at once; the work starts in onConnected.
        task.client.connect();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * Reads, sends and stores off the main thread; returns the JSON that is broadcast.
     */
    private class FitTask extends AsyncTask<Void, Void, String> {
        /**
         * Set by onStartCommand after construction, used for both reads, and disconnected in
         * onPostExecute.
         */
        GoogleApiClient client;
        boolean fromService;
        int startId;

        FitTask(boolean fromService, int startId) {
            this.fromService = fromService;
            this.startId = startId;
        }

        @Override
        protected String doInBackground(Void... params) {
            int steps = 0;
            float calories = 0;
            // await blocks this background thread for up to a minute. A null total leaves steps at
            // 0; otherwise each point's FIELD_STEPS is added, so points of 1200 and 300 give 1500.
            DataSet stepSet = Fitness.HistoryApi.readDailyTotal(client, DataType.TYPE_STEP_COUNT_DELTA).await(1, TimeUnit.MINUTES).getTotal();
            if (stepSet != null) {
                for (DataPoint dp : stepSet.getDataPoints()) {
                    steps += dp.getValue(Field.FIELD_STEPS).asInt();
                }
            }
            // Summed the same way as steps, but as floats in calories.
            DataSet calorieSet = Fitness.HistoryApi.readDailyTotal(client, DataType.TYPE_CALORIES_EXPENDED).await(1, TimeUnit.MINUTES).getTotal();
            if (calorieSet != null) {
                for (DataPoint dp : calorieSet.getDataPoints()) {
                    calories += dp.getValue(Field.FIELD_CALORIES).asFloat();
                }
            }
            // Rounded once, and the same whole number goes to the server, the row and the
            // broadcast: 1234.6 becomes 1235, 1234.4 becomes 1234.
            int calorie = Math.round(calories);

            HashMap<String, String> pair = new HashMap<String, String>();
            pair.put("PatientID", LoginPreferences.getPatientid(GoogleFitServiceClass.this));
            pair.put("Stepdate", GoogleFitPreference.getDate());
            pair.put("StepCount", String.valueOf(steps));
            pair.put("Calories", String.valueOf(calorie));
            // A blocking POST on this background thread; its reply only decides the STEP_UPDATE
            // value.
            String json = new ServiceHandler().makeServiceCall(Constants.siteAddress + "ws_googlefit.asmx/InsertandUpdateGooglefitSteps", "POST", pair);
            int update = 0;
            // update stays 0 when Constants.getJSONReponse returns false, when the reply cannot be
            // parsed, or when Status is anything other than True in any letter case.
            if (Constants.getJSONReponse(json)) {
                try {
                    if (new JSONObject(json).getString("Status").equalsIgnoreCase("True")) {
                        update = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The row is inserted even when the post failed, with the same steps and rounded
            // calories that were sent.
            ContentValues values = new ContentValues();
            values.put(GoogleFitDatabase.USERID, LoginPreferences.getUsername(GoogleFitServiceClass.this));
            values.put(GoogleFitDatabase.STEP_DATE, GoogleFitPreference.getDate());
            values.put(GoogleFitDatabase.STEP_TIME, GoogleFitPreference.getTime());
            values.put(GoogleFitDatabase.STEP_COUNT, steps);
            values.put(GoogleFitDatabase.STEP_UPDATE, update);
            values.put(GoogleFitDatabase.STEP_CALORIESBURNED, calorie);
            getContentResolver().insert(GoogleFitContentProvider.CONTENTURI, values);

            // Values are stored as strings, e.g. {"steps":"1500","calories":"1235"}.
            JSONObject data = new JSONObject();
            try {
                data.put("steps", String.valueOf(steps));
                data.put("calories", String.valueOf(calorie));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This runs on the main thread after the work. Whether or not it broadcasts, it always
            // disconnects the client and stops this start id.
            if (fromService) {
                Intent intent = new Intent("com.googlefitexample");
                intent.putExtra("data", result);
                LocalBroadcastManager.getInstance(GoogleFitServiceClass.this).sendBroadcast(intent);
            }
            client.disconnect();
            stopSelf(startId);
        }
    }
}
