/*
 * Fetches patient details for the stored login and saves the first entry of the GetPatientDetails
 * array into the profile preferences through LoginPreferences. Nothing is requested when no
 * username is stored, and nothing is saved unless Constants.getReponse accepts the raw reply.
 */
package com.mm.mapmylabnew;

import android.app.IntentService;
import android.content.Intent;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Service_Profile extends IntentService {
	public Service_Profile() {
		super("ProfileIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		com.mm.mapmylabnew.handlers.ServiceHandler sh = new com.mm.mapmylabnew.handlers.ServiceHandler();

		HashMap<String, String> pair = new HashMap<String, String>();
		
		if(!"".equals(LoginPreferences.getUsername(this))){
		pair.put("LoginId", LoginPreferences.getUsername(this));
		// Posts the stored username as the LoginId field.
		String jsonStr = sh.makeServiceCall(Constants.siteAddress + "ws_General.asmx/GetPatientDetails","POST", pair);
		if (Constants.getReponse(jsonStr)) {
			try {
				JSONObject jmainobject = new JSONObject(jsonStr);
				JSONArray jchildren = jmainobject.getJSONArray("GetPatientDetails");
				// Only element 0 is used. An empty or missing array throws JSONException, which is
				// swallowed, so the earlier profile stays as it was.
				JSONObject jchildobject = jchildren.getJSONObject(0);
				// optString yields an empty string for a missing key, so absent fields are saved
				// as "".
				String FirstName = jchildobject.optString("FirstName");
				String LastName = jchildobject.optString("LastName");
				String Address = jchildobject.optString("Address");
				String Mobile = jchildobject.optString("Mobile");
				String BloodGroup = jchildobject.optString("BloodGroup");
				LoginPreferences.setProfileSharedPreferences(this, FirstName, LastName, Address, Mobile, BloodGroup);
			         
				
			} catch (JSONException e) {
			}
			}

		}
		
		
	}
}
