/*
 * Passes debug messages to Android's Log at debug level.
 */
package com.obletec.bplusc.util;

import android.util.Log;

public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
