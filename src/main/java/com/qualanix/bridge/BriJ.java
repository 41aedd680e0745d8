package com.qualanix.bridge;

import android.app.Application;
import android.content.Context;

/**
 * The application object: gives the app context to static code, the package name and the
 * analytics hook.
 */
public class BriJ extends Application {
	static final String TAG = "BriJ";
	static BriJ mApp;

	@Override
	public void onCreate() {
		super.onCreate();
		// mApp is set here. Android runs this before any activity is created, so context() and
		// ProgName() are usable from the activities.
		mApp = this;
	}

	/**
	 * This returns null if called before onCreate has run.
	 */
	static Context context() {
		return mApp;
	}

	// the package name, e.g. com.qualanix.bridge
	static String ProgName() {
		return mApp.getPackageName();
	}

	// an analytics event: it is only logged
	static void TrackEvent(String category, String action) {
		Log.i(TAG, "TrackEvent " + category + ": " + action);
	}
}
