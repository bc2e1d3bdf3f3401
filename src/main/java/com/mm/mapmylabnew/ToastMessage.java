/*
 * Static helper that shows a short toast with the given text in the given context.
 */
package com.mm.mapmylabnew;

import android.content.Context;
import android.widget.Toast;

public class ToastMessage {

	public static final void message(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
    
}
