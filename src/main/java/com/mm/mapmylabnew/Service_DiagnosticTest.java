/*
 * Downloads the GetAllTests response, stores its raw bytes in the private file "tests", and
 * reports the outcome as a local broadcast with action "test" and a boolean "status" extra.
 * onHandleIntent only enqueues the request, so it returns before the download ends and the copy
 * runs on the client's callback thread. A network error, a non-success response or a failed copy
 * sends false. A true status is sent only after a complete write and close.
 */
package com.mm.mapmylabnew;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.ErrorMessages;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Service_DiagnosticTest extends IntentService {
	/**
	 * Name of the app-private file that holds the last downloaded test list.
	 */
	private String filename = "tests";
	private LocalBroadcastManager localBroadcastManager;
	boolean isFileAvailable;

	public Service_DiagnosticTest() {
		super("DiagnosticTests");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Request request = new Request.Builder()
				.url(Constants.siteAddress + "ws_tests.asmx/GetAllTests").build();
		MyApplication.getInstance().getOkHttpClient().newCall(request)
		.enqueue(new Callback() {
			@Override
            public void onFailure(Request request, IOException e) {
                    ErrorMessages.ShowErrorMessage(String.valueOf(e));
                    sendMessage(false);
            }
			@Override
            public void onResponse(Response response) throws IOException {
					// Only a successful response replaces the file; an error page leaves the stored
					// list as it was and reports failure.
					if (response != null && response.isSuccessful()) {
						writeStreamtoFile(response.body().byteStream());
					} else {
						sendMessage(false);
					}
					
            }
		});
	}

	/**
	 * Copies the stream in 8192-byte chunks until read returns -1. MODE_PRIVATE truncates any
	 * earlier file, so a failed copy can leave a partial file behind.
	 */
	public void writeStreamtoFile(InputStream is) {
		FileOutputStream fos = null;
		boolean copied = false;
		try {
			fos = openFileOutput(filename, Context.MODE_PRIVATE);
			final int buffersize = 8192;
			byte[] buffer = new byte[buffersize];
			while (true) {
				int count = is.read(buffer);
				if (count == -1) {
					break;
				}
				fos.write(buffer, 0, count);
			}
			fos.flush();
			copied = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			sendMessage(false);
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(false);
		} catch (Exception e) {
			sendMessage(false);
		} finally {
			// A true status is sent only when the whole copy went through and the file closes.
			if (fos != null) {
				try {
					fos.close();
					if (copied) {
						sendMessage(true);
					}
				} catch (IOException e) {
					sendMessage(false);
				}
			}
		}

	}

	/**
	 * Receivers register with LocalBroadcastManager for action "test" and read the "status"
	 * boolean, where true means the file was fully written.
	 */
	public void sendMessage(boolean message) {
		Intent mintent = new Intent("test");
		mintent.putExtra("status", message);
		localBroadcastManager.getInstance(this).sendBroadcast(mintent);
	}

}
