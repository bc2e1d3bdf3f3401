/*
 * Opens a local SQLite database named "googlefit" with two tables. One holds users keyed by a text
 * id; the other holds per-user step rows of date, time, count, an update value and calories,
 * linked to the users table by a foreign key. Both tables are created on first open, and
 * removeStepCount empties the step table. The public column names are also used by
 * GoogleFitDailyTracker's query.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mm.mapmylabnew.utils.LogUtils;

public class GoogleFitDatabase extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "googlefit";
    public static int DATABASE_VERSION = 1;
    public static String TBL_FITDATA = "tbl_fitdata";
    public static String TBL_USERIDS = "tbl_users";
    public static String USERID = "_id";
    public static String STEP_DATE = "step_date";
    public static String STEP_TIME = "step_time";
    public static String STEP_COUNT = "step_count";
    public static String STEP_UPDATE = "step_update";
    public static String STEP_CALORIESBURNED = "calories_burned";
    /**
     * USERID and MAINUSERID are both "_id", so the step table's user column and the users table's
     * key share one name; the tracker's selection on MAINUSERID filters step rows by this column.
     */
    public static String MAINUSERID = "_id";

    private String CREATE_TABLE_FITDATA = "CREATE TABLE " + TBL_FITDATA + "(" + USERID + " TEXT," + STEP_DATE + " TEXT," + STEP_TIME + " TEXT," + STEP_COUNT + " INTEGER," + STEP_UPDATE + " INTEGER,"
            + STEP_CALORIESBURNED + " INTEGER, FOREIGN KEY(" + USERID + ") REFERENCES " + TBL_USERIDS + "(" + MAINUSERID + "))";
    private String CREATE_TABLE_USERDATA = "CREATE TABLE " + TBL_USERIDS + "(" + MAINUSERID + " TEXT PRIMARY KEY)";


    public GoogleFitDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        try {
            // The users table is created first because the step table's foreign key refers to it.
            db.execSQL(CREATE_TABLE_USERDATA);
            db.execSQL(CREATE_TABLE_FITDATA);

        } catch (Exception e) {
            // A failure is only logged, and onCreate still returns normally.
            Log.e(TBL_FITDATA, "Failed to create");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void removeStepCount() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A null where-clause deletes every step row, for all users.
            db.delete(TBL_FITDATA, null, null);
            LogUtils.v(TBL_FITDATA, "Deleted");
            db.close();


        } catch (SQLException e) {

            LogUtils.v(TBL_FITDATA, "Failed to delete");
        }

    }
}
