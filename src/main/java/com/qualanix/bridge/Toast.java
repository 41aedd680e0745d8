package com.qualanix.bridge;

import android.content.Context;
import android.view.Gravity;

/**
 * The app's toast: android.widget.Toast, optionally shown part way down the screen.
 */
public class Toast {
	static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
	static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

	private final android.widget.Toast mToast;

	private Toast(android.widget.Toast toast) {
		mToast = toast;
	}

	static Toast makeText(Context context, CharSequence text, int duration) {
		return new Toast(android.widget.Toast.makeText(context, text, duration));
	}

	// position n: shown 1/n of the screen height from the top (e.g. 4 keeps it clear of the user's hand)
	static Toast makeText(Context context, CharSequence text, int duration, int position) {
		Toast t = makeText(context, text, duration);
		// A position of 0 or less keeps the platform's default place and avoids a division by
		// zero.
		if (position > 0)
			t.mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
					context.getResources().getDisplayMetrics().heightPixels / position);
		return t;
	}

	void show() {
		mToast.show();
	}
}
