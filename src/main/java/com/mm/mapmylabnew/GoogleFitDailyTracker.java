/*
 * Lists the step records stored locally for the logged-in user. onCreate starts loader 1, and the
 * LoaderManager calls onCreateLoader for a CursorLoader over GoogleFitContentProvider. That loader
 * selects date, time, count and calories for rows whose id column equals the saved username. The
 * cursor arrives in onLoadFinished, which wraps it in mDataAdapter for the ListView. The adapter
 * reads that cursor directly, moving it to each row as the row is drawn.
 */
package com.mm.mapmylabnew;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mapmylabnew.utils.LoginPreferences;

public class GoogleFitDailyTracker extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    ListView listview;
    mDataAdapter adapter;
    Toolbar toolbar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailytracker);
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        listview = (ListView) findViewById(R.id.listview);

        // Loader id 1 with no arguments; initLoader reuses an existing loader with that id instead
        // of querying again.
        getSupportLoaderManager().initLoader(1, null, this);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Daily Tracker");

    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Uri uri = GoogleFitContentProvider.CONTENTURI;
        String[] projection = {GoogleFitDatabase.STEP_DATE, GoogleFitDatabase.STEP_TIME, GoogleFitDatabase.STEP_COUNT,
                GoogleFitDatabase.STEP_CALORIESBURNED};
        // The "?" placeholder is filled from selectionArgs, so the username is bound as a value
        // rather than pasted into the SQL.
        String selection = GoogleFitDatabase.MAINUSERID + "=?";
        String[] selectionArgs = {LoginPreferences.getUsername(this)};
        // A null sort order leaves row order to the content provider.
        CursorLoader cursorLoader = new CursorLoader(this, uri, projection, selection, selectionArgs, null);
        return cursorLoader;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapts the loader's cursor to list rows; it shares the one cursor across all rows, so its
     * position is only meaningful inside getView.
     */
    public class mDataAdapter extends BaseAdapter {
        Cursor cursor;
        LayoutInflater inflater;

        public mDataAdapter(Cursor cursor) {

            this.cursor = cursor;
            Log.i("cursor", DatabaseUtils.dumpCursorToString(cursor));
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            cursor.getCount();
            return cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row's data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Holder holder;
            // The cursor must be moved before the columns are read, because every row reads from
            // the same cursor.
            cursor.moveToPosition(position);

            // Recycled rows keep their Holder in the view tag, so the two TextView lookups happen
            // once per inflated row.
            if (view == null) {
                view = inflater.inflate(R.layout.dailytracker_inflater, parent, false);
                holder = new Holder();
                // The row layout must use the platform ids text1 and text2.
                holder.text1 = (TextView) view.findViewById(android.R.id.text1);
                holder.text2 = (TextView) view.findViewById(android.R.id.text2);

                view.setTag(holder);

            } else {
                holder = (Holder) view.getTag();
            }
            // Each column name must be in the projection from onCreateLoader; otherwise
            // getColumnIndex returns -1 and the read fails.
            holder.text1.setText(cursor.getString(cursor.getColumnIndex(GoogleFitDatabase.STEP_DATE)) + " " +
                    cursor.getString(cursor.getColumnIndex(GoogleFitDatabase.STEP_TIME)));
            holder.text2.setText("Step count: " + cursor.getString(cursor.getColumnIndex(GoogleFitDatabase.STEP_COUNT))
                    + " , " + "Calories: " + cursor.getString(cursor.getColumnIndex(GoogleFitDatabase.STEP_CALORIESBURNED)));
            return view;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every delivered cursor gets a fresh adapter, which replaces the previous one on the
        // list.
        adapter = new mDataAdapter(data);
        listview.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Caches a row's two TextViews so getView can skip findViewById on recycled rows.
     */
    public class Holder {
        TextView text1;
        TextView text2;
    }
}
