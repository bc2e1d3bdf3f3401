/*
 * Reads and writes string flags in the "session" preferences file. getSessioDetails packs five
 * keys into a SessionModel, using "" for any that were never set. setSessioModel writes one key at
 * a time with a synchronous commit.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.mapmylabnew.model.SessionModel;
import com.mm.mapmylabnew.utils.DB_Utils;

public class SessionManager {
	int PRIVATE_MODE = 0;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context _context;
	
	public SessionManager(Context mcontext) {
		this._context = mcontext;
	}
	
	public SessionModel getSessioDetails(){
		// This local pref shadows the field, which is never assigned.
		SharedPreferences pref = _context.getSharedPreferences("session", _context.MODE_PRIVATE);
		SessionModel sm = new SessionModel(pref.getString(DB_Utils.KEY_TESTSESSION, ""),
				pref.getString(DB_Utils.KEY_DISEASESESSION, ""),
				pref.getString(DB_Utils.KEY_HEALTHPACAGESESSION, ""),
				pref.getString(DB_Utils.KEY_DCSSESSION, ""),
				pref.getString(DB_Utils.KEY_REPORTSESSION, ""));
		return sm;
	}
	
	public void setSessioModel(String key,String value){
		SharedPreferences pref = _context.getSharedPreferences("session", _context.MODE_PRIVATE);
		SharedPreferences.Editor medit  = pref.edit();
		medit.putString(key,value);
		// commit writes to disk before returning, so a read right after sees the new value.
		medit.commit();
	}
}
