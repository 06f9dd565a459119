/*
 * Formats a printf-style message with String.format and writes it to the Android info log under
 * the tag Kiss.
 */
package com.gardeza.engine;

import android.util.Log;

public class Kiss {
	public static void Log( String format, Object... args ) {
		Log.i( "Kiss", String.format( format, args ) );
	}
}
