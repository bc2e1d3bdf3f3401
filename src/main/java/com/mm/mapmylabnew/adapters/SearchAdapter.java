/*
 * Shows each row of a database cursor as a one-line list item: the searchitem layout is inflated
 * for the row, and its text view is filled from the KEY_DCNAME column. The list calls newView only
 * when it has no recycled row to reuse, then calls bindView to fill the row from the cursor's
 * current position.
 */
package com.mm.mapmylabnew.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.mapmylabnew.R;
import com.mm.mapmylabnew.utils.DB_Utils;

public class SearchAdapter extends CursorAdapter {
 
	public SearchAdapter(Context context, Cursor cursor) {
		// Passing false turns off auto-requery, so the adapter does not re-run the cursor's query
		// when the data changes.
		super(context, cursor, false);
	}
 
	@Override
	public void bindView(View arg0, Context arg1, Cursor arg2) {
		// look the label up in the view being bound, which may be a recycled one
		((TextView) arg0.findViewById(R.id.text)).setText(arg2.getString(arg2.getColumnIndex(DB_Utils.KEY_DCNAME)));
	}
 
	@Override	
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		final LayoutInflater inflater = (LayoutInflater) arg0.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the list attaches the returned row itself; arg2 is passed
        // only so the layout parameters resolve.
        View view = inflater.inflate(R.layout.searchitem, arg2, false);
        
        text = (TextView) view.findViewById(R.id.text);
        return view;
	}
	
	TextView text;
}
