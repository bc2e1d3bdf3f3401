/*
 * Sends one HTTP request and reads the whole response body into a string, or returns a marker word
 * when the request fails. makeServiceConnection form-encodes any post data with getQuery and
 * writes it before it reads the response. Callers must tell the body apart from the two markers:
 * "internet" when the host cannot be resolved, and "server" for any other exception.
 */
package com.mm.mapmylabnew.handlers;

import com.mm.mapmylabnew.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public  class ConnectionToHttpurlConnection {

	public static final String POST = "POST";
	public static final String GET = "GET";

	/* make connection */
	public String makeServiceConnection(String urlString, String method, HashMap<String, String> postData) {

		String jsonstring = null;
		StringBuffer sb = null;

		try
		{
			URL url = new URL(urlString);

			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			// Connecting may take up to 15 s and each read may wait up to 10 s. Going past either
			// limit throws a timeout that ends in the "server" branch.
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
						
			// For HTTP error statuses getInputStream throws, so those responses also come back as
			// "server".
			InputStream inStream = conn.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
			String data = null;
			sb = new StringBuffer();
			// readLine strips each line terminator, and the loop puts a carriage return in its
			// place. A body of "a\nb" therefore comes back as "a\rb\r".
			while (( data = in.readLine()) != null){
				sb.append(data);
				sb.append("\r");
				}
			in.close();

		}
		
		catch (UnknownHostException e)
		{ // unknown host exception
			LogUtils.v("unknownlhostexception", "" + e);
			jsonstring="internet";
			return jsonstring;
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.v("UnsupportedEncodingException", "" + e);
		}
		catch (Exception e)
		{ // server exception
			LogUtils.v("IOException", "" + e);
			jsonstring="server";
			return jsonstring;
		}
		
		jsonstring = sb.toString();
		return jsonstring;

	}

	/* Translates the parameters to a URL-encoded query string */
	public String getQuery(HashMap<String, String> params) throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;

		// Pairs come out in HashMap iteration order, not insertion order. For example, {a=1, b=x
		// y} may give "a=1&b=x+y" or "b=x+y&a=1".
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
