/*
 * Callback that forwards a window focus change as a single boolean.
 */
package com.mm.mapmylabnew;

public interface  OnFocusChanged {
	public void onWindowFocusChanged(boolean hasFocus);
}
