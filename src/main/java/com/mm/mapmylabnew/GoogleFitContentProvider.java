/*
 * Serves a GoogleFitDatabase through a ContentProvider with URIs for a fit-data table and a
 * user-id table, each also matched with a trailing number. insert opens the database, writes to
 * the matched table and notifies observers of the table URI. query builds a SQLiteQueryBuilder for
 * the matched table, filters by the trailing number when there is one, and registers the URI on
 * the cursor. delete, getType and update throw UnsupportedOperationException.
 */
package com.mm.mapmylabnew;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class GoogleFitContentProvider extends ContentProvider {
    /**
     * Built in onCreate; insert and query both get their database handles from it.
     */
    private GoogleFitDatabase myDatabase;
    /**
     * Values that uriMatcher returns; each _ID code matches its table path followed by a numeric
     * segment.
     */
    public static final int FIT_DATA = 100;
    public static final int FIT_DATA_ID = 110;

    public static final int FIT_USER = 120;
    public static final int FIT_USER_ID = 130;

    /**
     * Content URIs built from this reach the provider only if it is registered under the same
     * authority string.
     */
    private static String AUTHORITY = "com.example.googlefitexample.GoogleFitContentProvider";
    public static Uri BASEURI = Uri.parse("content://" + AUTHORITY);
    public static Uri CONTENTURI = Uri.withAppendedPath(BASEURI, GoogleFitDatabase.TBL_FITDATA);
    public static Uri USERURI = Uri.withAppendedPath(BASEURI, GoogleFitDatabase.TBL_USERIDS);

    public static Uri USERURIIDS = Uri.withAppendedPath(BASEURI, GoogleFitDatabase.TBL_USERIDS + "/#");

    /**
     * Set by openDatabase and used by insert and closeDatabase; query opens its own readable
     * handle.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Unknown URIs match NO_MATCH, which hits no case in either switch, so insert returns null for
     * them.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, GoogleFitDatabase.TBL_FITDATA, FIT_DATA);
        uriMatcher.addURI(AUTHORITY, GoogleFitDatabase.TBL_FITDATA + "/#", FIT_DATA_ID);

        uriMatcher.addURI(AUTHORITY, GoogleFitDatabase.TBL_USERIDS, FIT_USER);
        uriMatcher.addURI(AUTHORITY, GoogleFitDatabase.TBL_USERIDS + "/#", FIT_USER_ID);
    }

    /**
     * Tries for a writable handle and falls back to read-only if that fails. On a read-only
     * handle, SQLiteDatabase.insert returns -1, so insert yields null.
     */
    public void openDatabase() throws SQLiteException {
        try {
            sqLiteDatabase = myDatabase.getWritableDatabase();
        } catch (SQLiteException ex) {
            sqLiteDatabase = myDatabase.getReadableDatabase();
        }
    }

    /**
     * Close failures, including one on a handle that was never opened, are logged and not
     * rethrown.
     */
    public void closeDatabase() throws SQLiteException {
        try {
            sqLiteDatabase.close();
        } catch (SQLiteException dbEx) {
            Log.e("databaseclosed", "failed to close databse");
        } catch (Exception ex) {
            Log.e("databaseclosed", "failed to close databse");
        }
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file opens on the first insert or query.
        myDatabase = new GoogleFitDatabase(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Implement this to handle requests to delete one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        // TODO: Implement this to handle requests for the MIME type of the data
        // at the given URI.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Runs on every insert; the helper hands back its cached handle once the database is open.
        openDatabase();
        long id;
        Uri muri = null;
        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case FIT_DATA:
                id = sqLiteDatabase.insert(GoogleFitDatabase.TBL_FITDATA, null, values);
                // insert returns -1 on failure, so any id of 0 or more builds the row URI; id 7
                // appends /7 to the table URI.
                if (id >= 0) {
                    muri = ContentUris.withAppendedId(uri, id);
                    // Observers registered on the table URI learn of the new row.
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case FIT_USER:
                id = sqLiteDatabase.insert(GoogleFitDatabase.TBL_USERIDS, null, values);
                // Only a positive id counts as success here; SQLite row ids normally start at 1.
                if (id > 0) {
                    muri = ContentUris.withAppendedId(uri, id);
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
        }
        // null when the URI is an _ID form, unmatched, or the insert failed.
        return muri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case FIT_DATA:
                sqLiteQueryBuilder.setTables(GoogleFitDatabase.TBL_FITDATA);
                break;

            // The id cases set the same table as their table URI. The path
            // segment is also matched against the user id column, not the row id.
            case FIT_DATA_ID:
                sqLiteQueryBuilder.setTables(GoogleFitDatabase.TBL_FITDATA);
                // For a URI ending in /42, this adds USERID=42, which is ANDed with any caller
                // selection.
                sqLiteQueryBuilder.appendWhere(GoogleFitDatabase.USERID + "=" + uri.getLastPathSegment());
                break;

            case FIT_USER:
                sqLiteQueryBuilder.setTables(GoogleFitDatabase.TBL_USERIDS);
                break;

            case FIT_USER_ID:
                sqLiteQueryBuilder.setTables(GoogleFitDatabase.TBL_USERIDS);
                sqLiteQueryBuilder.appendWhere(GoogleFitDatabase.MAINUSERID + "=" + uri.getLastPathSegment());
                break;
        }

        // Uses a new readable handle rather than sqLiteDatabase, so query works before any insert.
        // projection, selection, selectionArgs and sortOrder are passed through unchanged.
        Cursor cursor = sqLiteQueryBuilder.query(myDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // Lets observers of the returned cursor hear change notifications for this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // TODO: Implement this to handle requests to update one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
