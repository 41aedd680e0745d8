/*
 * Builds a list of buttons from two parallel arrays; pressing one passes that style's code to
 * ChooseStyle, which saves it, applies it and closes the screen with RESULT_OK.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The free build's choice of bidding style: Acol beginner, SAYC beginner or Benji Acol.
 * The choice is stored as "intBiddingStyle" (read at start-up) and applied at once.
 */
public class ConventionPreActivity extends Activity {
	static final String TAG = "ConventionPreActivity";

	// C.initialiseBiddingStyle's values (BiddingStyleCodes ordinals) and their names
	static final int[] styles = {0, 1, 6};
	static final String[] styleNames = {"Acol Beginner", "SAYC Beginner (Standard American)", "Benji Acol"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Bidding style");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.BLACK);
		layout.setPadding(20, 20, 20, 20);
		TextView intro = new TextView(this);
		intro.setTextColor(Color.WHITE);
		intro.setText("Choose your bidding style (now: " + ConventionCard.StyleName() + ")");
		layout.addView(intro);

		for (int i = 0; i < styles.length; i++) {
			// Copied into a final local so that each listener keeps its own code rather than the
			// loop index.
			final int style = styles[i];
			Button b = new Button(this);
			b.setText(styleNames[i]);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChooseStyle(style);
				}
			});
			layout.addView(b);
		}
		setContentView(layout);
	}

	void ChooseStyle(int style) {
		Log.i(TAG, "ChooseStyle " + style);
		// commit() writes synchronously, so the stored code is in place before the style is
		// applied and the activity closes.
		PreferenceManager.getDefaultSharedPreferences(BriJ.context()).edit().putInt("intBiddingStyle", style).commit();
		C.initialiseBiddingStyle(style);
		setResult(RESULT_OK);
		finish();
	}
}
