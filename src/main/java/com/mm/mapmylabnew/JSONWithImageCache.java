/*
 * Wraps a Volley GET for a JSON object at Constants.siteAddress plus a relative path, and forwards
 * the parsed response or the error to a VolleyResponse callback. The callback is either the given
 * Context, cast, or an object passed in explicitly. jsonobjectrequest must run before
 * cancelRequest, because it creates the request that cancel acts on.
 */
package com.mm.mapmylabnew;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mm.mapmylabnew.utils.Constants;

import org.json.JSONObject;

public class JSONWithImageCache 
{
	private String url;
	private JsonObjectRequest jsonObjectRequest;
	private VolleyResponse volleyresponse;
	
	public JSONWithImageCache(Context context,String url){
		this.url = Constants.siteAddress+url;
		// The context must implement VolleyResponse, or this cast throws ClassCastException.
		volleyresponse = (VolleyResponse)context;
	}
	
	public JSONWithImageCache(Context context,String url,VolleyResponse volleyresponse){
		this.url = Constants.siteAddress+url;
		this.volleyresponse = volleyresponse;
	}
	
	/**
	 * Both listeners only relay to volleyresponse, passing on Volley's parsed object or error
	 * unchanged.
	 */
	public Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() 
	{
		@Override
		public void onResponse(JSONObject response) 
		{
			volleyresponse.onResponse(response);
		}
	};
	
	Response.ErrorListener errorListener = new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError error) 
		{
			volleyresponse.onErrorResponse(error);
		}
	};
	
	
	/**
	 * Sends a GET to the url passed to the constructor.
	 */
	public void jsonobjectrequest()
	{
		jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, listener, errorListener);
		// With caching off and any stored entry for the url removed, each call fetches fresh data
		// from the network.
		jsonObjectRequest.setShouldCache(false);
		MyApplication.getInstance().getRequestQueue().getCache().remove(url);
		MyApplication.getInstance().getRequestQueue().add(jsonObjectRequest);    
	}
	
	public void cancelRequest()
	{
		jsonObjectRequest.cancel();
	}


}
