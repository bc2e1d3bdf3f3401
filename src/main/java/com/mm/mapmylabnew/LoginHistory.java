package com.mm.mapmylabnew;

import android.app.IntentService;
import android.content.Intent;

import com.mm.mapmylabnew.handlers.ServiceHandler;
import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.LoginPreferences;

import java.util.HashMap;

/**
 * Records an app start of the logged-in user with the server (ws_login.asmx/InsertLoginHistory),
 * then stops. Nothing is sent when nobody is logged in; the reply is not needed.
 */
public class LoginHistory extends IntentService {
	public LoginHistory() {
		super("LoginHistoryService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (!"".equals(LoginPreferences.getUsername(this))) {
			ServiceHandler sh = new ServiceHandler();
			HashMap<String, String> pair = new HashMap<String, String>();
			pair.put("LoginID", LoginPreferences.getUsername(this));
			pair.put("PatientID", LoginPreferences.getPatientid(this));
			pair.put("TokenID", LoginPreferences.getTokenId(this));
			sh.makeServiceCall(Constants.siteAddress + "ws_login.asmx/InsertLoginHistory", "POST", pair);
		}
	}
}
