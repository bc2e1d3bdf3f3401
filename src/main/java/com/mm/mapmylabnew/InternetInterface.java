/*
 * Callback contract with one refresh hook taking no arguments and returning nothing.
 */
package com.mm.mapmylabnew;

public interface InternetInterface {
	void refresh();
}
