package com.mm.mapmylabnew.handlers;

import java.util.HashMap;

/**
 * Blocking request used from AsyncTasks and IntentServices. The work is done by
 * ConnectionToHttpurlConnection, so the result is the body text, or "internet" / "server" on
 * failure.
 */
public class ServiceHandler extends ConnectionToHttpurlConnection {

	/* params may be null, which sends no body */
	public String makeServiceCall(String url, String method, HashMap<String, String> params) {
		return makeServiceConnection(url, method, params);
	}
}
