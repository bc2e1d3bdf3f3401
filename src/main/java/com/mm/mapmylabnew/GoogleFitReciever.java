/*
 * Starts GoogleFitServiceClass as a service whenever any broadcast reaches this receiver, ignoring
 * the intent's action and extras.
 */
package com.mm.mapmylabnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GoogleFitReciever extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent mintent = new Intent(context,GoogleFitServiceClass.class);
		context.startService(mintent);
		
		
	}

}
