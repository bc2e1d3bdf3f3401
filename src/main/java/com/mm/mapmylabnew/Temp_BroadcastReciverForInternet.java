/*
 * An empty public class with no fields or methods.
 */
package com.mm.mapmylabnew;

public class Temp_BroadcastReciverForInternet {
}
