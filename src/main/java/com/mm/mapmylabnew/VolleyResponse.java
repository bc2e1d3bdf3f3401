/*
 * Callback pair for a Volley request: a parsed JSON object on success, a VolleyError on failure.
 */
package com.mm.mapmylabnew;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyResponse {
	public void onResponse(JSONObject response);
	public void onErrorResponse(VolleyError error);
}
