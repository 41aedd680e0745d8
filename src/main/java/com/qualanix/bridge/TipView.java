package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The tip pop-up on the table: "did you know" tips, glossary entries and special messages.
 * It starts hidden; touching it hides it again.
 */
public class TipView extends TextView {
	static final String TAG = "TipView";

	public TipView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 255, 225));
		setTextColor(Color.BLACK);
		int pad = C.dp2px(8);
		setPadding(pad, pad, pad, pad);
		// GONE rather than INVISIBLE, so it takes no room in the layout until shown.
		setVisibility(View.GONE);
	}

	// the tip text, as html (glossary entries and tips)
	void SetGlossary(String html) {
		setText(Html.fromHtml(html));
	}

	// shows the current text; a tip the user did not ask for only when tips are wanted
	void DisplayTip(boolean userAsked) {
		// A tip the user asked for always shows; any other only with the showTipsReqd preference
		// on.
		if (!userAsked && !C.Prefs.showTipsReqd) return;
		Log.i(TAG, "DisplayTip");
		setVisibility(View.VISIBLE);
		// Raised over the table's other views, which may have been added after it.
		bringToFront();
	}

	// a message in its own colours, e.g. "only in PRO"
	void SpecialTip(SpannableStringBuilder ssb) {
		setText(ssb);
		DisplayTip(true);
	}

	void Cancel() {
		setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) Cancel();
		// Every touch is consumed, so none reaches the table under the tip; only the down hides
		// it.
		return true;
	}
}
