package com.qualanix.bridge;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * A TextView for spanned text with touchable links. On Jelly Bean, measuring some spanned text
 * throws IndexOutOfBoundsException; the text is then shown without its spans rather than crash.
 */
public class JellyBeanSpanFixTextView extends TextView {
	static final String TAG = "JellyBeanSpanFix";

	public JellyBeanSpanFixTextView(Context context) {
		super(context);
		// Makes link spans in the text respond to touches.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "onMeasure: span fault, fall back to plain text " + e.toString());
			// A plain String carries no spans. If this second measure still throws, the exception
			// propagates.
			setText(getText().toString());
			// Measured again because the failed call set no measured dimension, and onMeasure must
			// set one.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
