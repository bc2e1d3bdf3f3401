package com.mm.mapmylabnew;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.CalendarView;

import java.util.Calendar;

/**
 * Date picking dialog showing a TempCalendarView, opened today. OK hands the picked day to the
 * host activity, which must implement OnDateSelected, with the month zero-based as CalendarView
 * gives it; Cancel closes without a call.
 */
public class Temp_CalendarViewClass extends DialogFragment {

    private int mYear, mMonth, mDay;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DAY_OF_MONTH);

        TempCalendarView calendarView = new TempCalendarView(getActivity());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(calendarView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnDateSelected) getActivity()).DateSelected(mYear, mMonth, mDay);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
