/*
 * Static helpers that keep a few app settings in three private SharedPreferences files: "target"
 * holds the integers ht, wt and ts, "fit" holds one boolean flag and "sub" holds another. Setters
 * save with commit, which writes synchronously. Readers fall back to a default when a key is
 * absent. ClearAllData empties all three files, after which checkIfTargetSet and
 * checkIfGoogleFitEnabled read false again. The class also tests whether a package is installed
 * and formats the current date and time as strings.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GoogleFitPreference{
	public static boolean checkIfTargetSet(Context _context){
		SharedPreferences pref = _context.getSharedPreferences("target", _context.MODE_PRIVATE);
		
		// -1 marks a missing ht, so only ht decides the answer; a stored ht of -1 would also read
		// as not set.
		int mres = pref.getInt("ht", -1);
		if(mres == -1){
			return false;
		}else{
			return true;
		}
	}
	
	public static void setTargetPref(Context _context,int ht,int wt,int ts){
		SharedPreferences pref = _context.getSharedPreferences("target", _context.MODE_PRIVATE);
		SharedPreferences.Editor medit = pref.edit();
		medit.putInt("ht", ht);
		medit.putInt("wt", wt);
		medit.putInt("ts", ts);
		medit.commit();
	}

	/**
	 * pos picks the field: 0 gives ht, 1 gives wt and 2 gives ts; any other pos, or a missing key,
	 * gives 0.
	 */
	public static int getTargetData(Context _context,int pos){
		int res = 0;
		if(pos == 0){
			SharedPreferences pref = _context.getSharedPreferences("target", _context.MODE_PRIVATE);
			res = pref.getInt("ht", 0);
		}else if(pos == 1){
			SharedPreferences pref = _context.getSharedPreferences("target", _context.MODE_PRIVATE);
			res = pref.getInt("wt", 0);
		}else if(pos == 2){
			SharedPreferences pref = _context.getSharedPreferences("target", _context.MODE_PRIVATE);
			res = pref.getInt("ts", 0);
		}
		return res;
	}

	public static boolean checkIfGoogleFitEnabled(Context _context){
		SharedPreferences pref = _context.getSharedPreferences("fit", _context.MODE_PRIVATE);
		return pref.getBoolean("fit", false); 
	}
	
	public static void setGoogleFitEnabled(Context _context){
		SharedPreferences pref = _context.getSharedPreferences("fit", _context.MODE_PRIVATE);  
		SharedPreferences.Editor edt = pref.edit();
		edt.putBoolean("fit", true);
		edt.commit();
	}
	
	public static boolean checkIfGooglePlayServicesAvailable(){
		return false;
	}
	
	public static void setSubscriptionPreference(Context context){
		SharedPreferences pref = context.getSharedPreferences("sub", context.MODE_PRIVATE);
		SharedPreferences.Editor medit = pref.edit();
		medit.putBoolean("sub", true);
		medit.commit();
	}
	
	public static boolean getSubscriptionPreference(Context context){
		SharedPreferences pref = context.getSharedPreferences("sub", context.MODE_PRIVATE);
		return pref.getBoolean("sub",true);
	}
	
	public static boolean checkIfGoogleFitAvailable(Context _context){
		   PackageManager pm = _context.getPackageManager();
		    boolean app_installed = false;
		    try
		    {
		    	// getApplicationInfo throws NameNotFoundException when the package is not
		    	// installed, and that is the only path to false.
		    	pm.getApplicationInfo("com.google.android.apps.fitness", 0 );
		        app_installed = true;
		    }
		    catch (PackageManager.NameNotFoundException e)
		    {
		    	e.printStackTrace();
		        app_installed = false;
		    }
		    
		    return app_installed;
	}
	
	public static String getDate(){
		// The pattern gives a two-digit day and month and a four-digit year joined by dashes, in
		// the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date mdate = new Date();
		String fdate = sdf.format(mdate);
		
		return fdate;
	}
	
	public static String getTime(){
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY runs from 0 to 23, so the clock is 24-hour; values below 10 get a leading
		// zero, so hour 9 and minute 5 give "09:05".
		int hour = c.get(c.HOUR_OF_DAY);
		int minutes = c.get(c.MINUTE);
		String mhs = null;
		String msa = null;
		
		if(hour < 10){
			mhs = "0";
			mhs= mhs+hour;
		}else{
			mhs = hour+"";
		}
		
		if(minutes < 10){
			msa = "0";
			msa= msa+minutes;
		}else{
			msa = minutes+"";
		}
		
		return mhs+":"+msa;
	}

	public static void ClearAllData(Context _context){
		
		SharedPreferences pref = _context.getSharedPreferences("target", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.clear().commit();
		SharedPreferences pref1 = _context.getSharedPreferences("fit", Context.MODE_PRIVATE);
		pref1.edit().clear().commit();
		SharedPreferences pref2 = _context.getSharedPreferences("sub", Context.MODE_PRIVATE);
		pref2.edit().clear().commit();
	}
}
