/*
 * Sends one HTTP request and returns the raw response stream without reading it, or null when the
 * request fails. Any post data is form-encoded with getQuery and written before the response
 * stream is fetched. The caller gets an open stream and must read and close it; nothing here
 * disconnects the connection.
 */
package com.mm.mapmylabnew.handlers;

import com.mm.mapmylabnew.utils.LogUtils;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public  class HttpUrlConnectionService {

	public static final String POST = "POST";
	public static final String GET = "GET";

	/* make connection */
	public InputStream makeServiceConnection(String urlString, String method, HashMap<String, String> postData) {

		InputStream inputStream = null;

		try
		{
			URL url = new URL(urlString);

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(15000);// 15secs
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setRequestMethod(method);
			// Any non-null map writes a body, even an empty map. A null map sends no body.
			if (postData!=null){
				conn.setDoOutput(true);
				BufferedWriter writer = new BufferedWriter(		   
						new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));

				writer.write(getQuery(postData));
				writer.flush();
				writer.close();
			}
			conn.connect();
			// For HTTP error statuses getInputStream throws, so those responses also return null.
			inputStream = conn.getInputStream();

		}
		catch (UnknownHostException e)
		{ // unknown host exception
			inputStream = null;
			LogUtils.v("unknownlhostexception", "" + e);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.v("UnsupportedEncodingException", "" + e);
		}
		catch (Exception e)
		{ // server exception
			inputStream = null;
			LogUtils.v("IOException", "" + e);    		}

		// inputStream is set only by the last statement of the try block. Every failure path,
		// including the encoding error, therefore returns null, and null is the only failure
		// signal.
		return inputStream;

	}

	/* Translates the parameters to a URL-encoded query string */
	public String getQuery(HashMap<String, String> params) throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;

		// Pairs come out in HashMap iteration order. For example, {q=a&b} encodes to "q=a%26b", so
		// values cannot break the separators.
		for (Map.Entry<String, String> pair : params.entrySet())
		{
			// The first flag puts & only between pairs, so an empty map gives an empty string.
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(pair.getKey(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		return result.toString();
	}
}
