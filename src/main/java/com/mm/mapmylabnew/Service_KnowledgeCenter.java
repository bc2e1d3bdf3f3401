/*
 * Streams the knowledge response with JsonReader instead of loading the whole body, walking the
 * top-level object and skipping every key except GetAllKnowledge. For that key it clears
 * tbl_knowledgelist, inserts one row per array element and then sets the "kpref" preference to
 * "true". SplashScreen resets that flag to "false" on launch. If makeServiceConnection returns
 * null, nothing is parsed and no broadcast is sent.
 */
package com.mm.mapmylabnew;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.JsonReader;

import com.mm.mapmylabnew.dbhelper.DBHelper;
import com.mm.mapmylabnew.handlers.HttpUrlConnectionService;
import com.mm.mapmylabnew.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Replaces the local knowledge list with the server's GetAllKnowledge array and broadcasts
 * "com.knowledgecenter" with "success", or with "failure" when the response breaks off.
 */
public class Service_KnowledgeCenter extends IntentService {
	/**
	 * The request is sent as a POST with no parameters.
	 */
	public String mUrl =  Constants.siteAddress + "ws_general.asmx/GetAllKnowledge";
	/**
	 * Created fresh in each onHandleIntent call.
	 */
	private  DBHelper mdbhelper;
	
	public Service_KnowledgeCenter() {
		super("KnowledgeCenterService");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		mdbhelper = new DBHelper(this);
		HttpUrlConnectionService handler = new HttpUrlConnectionService();
		InputStream is = handler.makeServiceConnection(mUrl, "POST", null);
		try {
			if (is != null) {
				JsonReader mreader = new JsonReader(new InputStreamReader(is, "UTF-8"));
				mreader.beginObject();
				while (mreader.hasNext()) {
					String mname = mreader.nextName();
					if (mname.equalsIgnoreCase("GetAllKnowledge")) {
						// The table is emptied before the array is read. If the stream breaks
						// midway, only the rows inserted so far remain.
						mdbhelper.deleteTableRow("tbl_knowledgelist");
						mreader.beginArray();
						while (mreader.hasNext()) {
							// Defaults for fields an element lacks: such an element is stored with
							// an empty id or name and "false" for the active flag.
							String mKnowledgeId ="";
							String mDeaseName ="";
							boolean mIsactive = false;
							mreader.beginObject();
							while (mreader.hasNext()) {
								String childname = mreader.nextName();
								if (childname.equalsIgnoreCase("KnowledgeID")) {
									mKnowledgeId = mreader.nextString();
								} else if (childname.equalsIgnoreCase("DiseaseName")) {
									mDeaseName = mreader.nextString();
								} else if (childname.equalsIgnoreCase("Isactive")) {
									// The value must be a JSON boolean, and String.valueOf later
									// stores it as "true" or "false".
									mIsactive = mreader.nextBoolean();
								} else {
									// Unknown fields are skipped so new server fields don't break
									// parsing.
									mreader.skipValue();
								}
							}
							mreader.endObject();
							HashMap<String, String> pair = new HashMap<String, String>();
						
							mdbhelper.insertKnowledgeCenterList(mKnowledgeId, mDeaseName, String.valueOf(mIsactive));
						}
						// The flag is written once all rows are inserted, just before the array is
						// closed.
						SharedPreferences kpref = getSharedPreferences("kpref",Context.MODE_PRIVATE);
						SharedPreferences.Editor medit = kpref.edit();
						medit.putString("kpref", "true");
						medit.commit();
						
						mreader.endArray();
						
					} else {
						mreader.skipValue();
					}

				}
				// The success broadcast is sent only when the whole object parses; an IOException
				// sends the failure one instead.
				mreader.endObject();
				Intent intent1 = new Intent("com.knowledgecenter");
				intent1.putExtra("data", "success");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

				
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Intent failed = new Intent("com.knowledgecenter");
			failed.putExtra("data", "failure");
			LocalBroadcastManager.getInstance(this).sendBroadcast(failed);
		} finally {
			// The stream is closed on every path, including after a failure broadcast.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
