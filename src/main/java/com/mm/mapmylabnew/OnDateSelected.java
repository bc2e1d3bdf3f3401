/*
 * Callback that delivers a picked date as year, month and day integers.
 */
package com.mm.mapmylabnew;

public interface OnDateSelected {
	public void DateSelected(int year,int month,int day);
}
