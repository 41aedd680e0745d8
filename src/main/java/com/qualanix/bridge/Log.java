/*
 * Forwards messages to android.util.Log with filtering: each level method writes only when
 * C.Prefs.loggingOn is set and LogRequired finds its level at or above the threshold for the tag's
 * category. The x and Fe methods reuse the INFO and VERBOSE thresholds.
 */
package com.qualanix.bridge;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

// LOG routines
public class Log {
	
	static OutputStreamWriter logFile;
	static boolean firstEntry = true;


	/**
	 * Skips both loggingOn and the thresholds; createLogFile uses it to report a failed open.
	 */
	static void logErrorAlways(String TAG, String message) {
		android.util.Log.e(TAG, message);
	}
	
	static void v(String TAG, String message) {
		if(C.Prefs.loggingOn && LogRequired(TAG, message, C.Prefs.VERBOSE))
		   android.util.Log.v(TAG, message);
	}

	static void i(String TAG, String message) {
		if(C.Prefs.loggingOn && LogRequired(TAG, message, C.Prefs.INFO))
		   android.util.Log.i(TAG, message);
	}
	static void d(String TAG, String message) {
		if(C.Prefs.loggingOn && LogRequired(TAG, message, C.Prefs.DEBUG))
			android.util.Log.d(TAG, message);
		}
	static void e(String TAG, String message) {
		if(C.Prefs.loggingOn && LogRequired(TAG, message, C.Prefs.ERROR))
			android.util.Log.e(TAG, message);
	}
	static void w(String TAG, String message) {
		if(C.Prefs.loggingOn && LogRequired(TAG, message, C.Prefs.WARN)) 
		    android.util.Log.w(TAG, message);
	}
	// x: extra information (intent and consent traces), at info level
	static void x(String TAG, String message) {
		if(C.Prefs.loggingOn && LogRequired(TAG, message, C.Prefs.INFO))
			android.util.Log.i(TAG, message);
	}
	// Fe: fine detail from layout passes and loops, at verbose level
	static void Fe(String TAG, String message) {
		if(C.Prefs.loggingOn && LogRequired(TAG, message, C.Prefs.VERBOSE))
			android.util.Log.v(TAG, message);
	}

	/**
	 * For example, "LinToPbnConverter: " starts with 'L', so it uses the threshold in
	 * C.Prefs.logging[2].
	 */
	private static boolean LogRequired(String TAG, String message, int level) {
		
		// the first character of the TAG picks the category; anything outside 0..2 counts as 2
		char TAGcat = TAG.charAt(0);
		if(TAGcat<'0' || TAGcat>'2')
			TAGcat = '2';	
		return(level >= C.Prefs.logging[TAGcat -'0']);
	}

	
	static void createLogFile() {
		// firstEntry is cleared only once C.dealDir is non-null, so earlier calls retry later;
		// after one attempt, even a failed one, the file is not opened again.
		if( firstEntry && C.dealDir != null ) {
			firstEntry = false;
			try {
        		logFile = new
               		OutputStreamWriter(new
               		FileOutputStream(C.dealDir+"/brijLog.txt" ));
			} catch( FileNotFoundException e) {
				logErrorAlways("LOG", "failed opening output for logging");
			}
		}
	}
	
	static void logEntry( String stuff, String msgText) {
	}


	static void writeLogFile(String TAG, String msg) {
	}
}
