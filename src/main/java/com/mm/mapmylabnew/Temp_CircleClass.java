/*
 * Activity that only shows the temp_circleclass layout and has no logic of its own.
 */
package com.mm.mapmylabnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Temp_CircleClass extends AppCompatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_circleclass);
	}
}
