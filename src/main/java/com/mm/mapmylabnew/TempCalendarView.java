/*
 * CalendarView subclass with no added behaviour. Its three constructors forward to CalendarView's
 * so it can be created in code or from XML.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

public class TempCalendarView extends CalendarView {
	public TempCalendarView(Context context) {
		super(context);
	}
	
	public TempCalendarView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public TempCalendarView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}

	
}
