/*
 * Displays a fixed layout; creation only sets the content view, with no other behavior.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.os.Bundle;

public class MM_Medimarg_EmrgencyNumber extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mm__medimarg__emrgency_number);
	}

}
