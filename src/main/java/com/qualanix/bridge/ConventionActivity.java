/*
 * Builds a form from ConventionCard's two name lists: one number field per point range and one
 * checkbox per convention switch, each filled from the current C.Prefs values. Save reads the
 * widgets back into arrays in the same index order and writes them into C.Prefs through
 * SetSwitches and SetRanges. It then calls C.Prefs.ChangeBiddingPreferences and finishes with
 * RESULT_OK. Cancel finishes with RESULT_CANCELED and leaves C.Prefs as it was. Index i means the
 * same setting in every array, so the name lists, Switches(), Ranges() and the two setters must
 * keep one order.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * PRO: define the conventions. Each switch and point range that C.Prefs.ChangeBiddingPreferences
 * stores is shown as a checkbox or number field; Save stores them.
 */
public class ConventionActivity extends Activity {
	static final String TAG = "ConventionActivity";

	/**
	 * Sized from the name lists, so the widget count follows the names; Switches() and Ranges()
	 * must return at least that many values for the fill loops below.
	 */
	CheckBox[] mChecks = new CheckBox[ConventionCard.switchNames.length];
	EditText[] mRanges = new EditText[ConventionCard.rangeNames.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Define conventions");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.BLACK);
		layout.setPadding(20, 10, 20, 10);
		TextView head = new TextView(this);
		head.setTextColor(Color.YELLOW);
		head.setText("Bidding style: " + ConventionCard.StyleName());
		layout.addView(head);

		// Ranges() builds a new array on each call, so these values only give the fields their
		// starting text.
		int[] r = ConventionCard.Ranges();
		for (int i = 0; i < mRanges.length; i++) {
			LinearLayout row = new LinearLayout(this);
			TextView label = new TextView(this);
			label.setTextColor(Color.WHITE);
			label.setText(ConventionCard.rangeNames[i]);
			mRanges[i] = new EditText(this);
			mRanges[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			mRanges[i].setText(Integer.toString(r[i]));
			// The number field is added before its label, so it sits to the left in its row.
			row.addView(mRanges[i]);
			row.addView(label);
			layout.addView(row);
		}
		boolean[] on = ConventionCard.Switches();
		for (int i = 0; i < mChecks.length; i++) {
			mChecks[i] = new CheckBox(this);
			mChecks[i].setTextColor(Color.WHITE);
			mChecks[i].setText(ConventionCard.switchNames[i]);
			mChecks[i].setChecked(on[i]);
			layout.addView(mChecks[i]);
		}

		LinearLayout buttons = new LinearLayout(this);
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Save();
			}
		});
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		buttons.addView(save);
		buttons.addView(cancel);
		layout.addView(buttons);

		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);
	}

	void Save() {
		boolean[] b = new boolean[mChecks.length];
		for (int i = 0; i < b.length; i++) b[i] = mChecks[i].isChecked();
		// Starting from the stored ranges means a field that does not parse keeps its old value,
		// e.g. a blank 1NT minimum stays at whatever C.Prefs.oneNTMin held.
		int[] r = ConventionCard.Ranges();
		for (int i = 0; i < r.length; i++) {
			try {
				r[i] = Integer.parseInt(mRanges[i].getText().toString().trim());
			} catch (NumberFormatException e) {
				Log.e(TAG, "Save: " + ConventionCard.rangeNames[i] + " kept at " + r[i]);	// empty field
			}
		}
		// The C.Prefs fields are set first so that ChangeBiddingPreferences works on the new
		// values.
		SetSwitches(b);
		SetRanges(r);
		C.Prefs.ChangeBiddingPreferences();
		setResult(RESULT_OK);
		finish();
	}

	// in the order of ConventionCard.Switches()
	static void SetSwitches(boolean[] b) {
		// Each assignment takes the next index, so entry 0 goes to Benji2s and the last to
		// penaltyOver3H; a new switch must go in at the same place here, in Switches() and in
		// switchNames.
		int i = 0;
		C.Prefs.Benji2s = b[i++]; C.Prefs.clubsStrong = b[i++]; C.Prefs.diamondsStrong = b[i++]; C.Prefs.heartsStrong = b[i++];
		C.Prefs.spadesStrong = b[i++]; C.Prefs.fiveCardMajors = b[i++]; C.Prefs.twoOverOne = b[i++];
		C.Prefs.majorTransfers = b[i++]; C.Prefs.minorTransfers = b[i++]; C.Prefs.twoNTTransfers = b[i++];
		C.Prefs.twoNTStayman = b[i++]; C.Prefs.Puppet = b[i++]; C.Prefs.baron3C = b[i++]; C.Prefs.quant4NT = b[i++];
		C.Prefs.Blackwood = b[i++]; C.Prefs.RKCB = b[i++]; C.Prefs.RKCB0314 = b[i++]; C.Prefs.Gerber = b[i++];
		C.Prefs.GerberAlways = b[i++]; C.Prefs.invertedMinors = b[i++]; C.Prefs.jacoby2NT = b[i++]; C.Prefs.truscott2NT = b[i++]; C.Prefs.ogust2NT = b[i++];
		C.Prefs.splinter = b[i++]; C.Prefs.crowhurst = b[i++]; C.Prefs.nmf = b[i++]; C.Prefs.fsf = b[i++];
		C.Prefs.ucb = b[i++]; C.Prefs.strongJumpOvercall = b[i++]; C.Prefs.Landy = b[i++]; C.Prefs.ASPTRO = b[i++];
		C.Prefs.ELH = b[i++]; C.Prefs.oneNTdoubleAlwaysPenalty = b[i++];
		C.Prefs.penaltyOver3H = b[i++];
	}

	// in the order of ConventionCard.Ranges()
	static void SetRanges(int[] r) {
		// Fixed indices: 0 and 1 are the 1NT bounds, 2 and 3 the 2NT bounds, 4 and 5 one of a
		// suit, and 6 the strong club minimum.
		C.Prefs.oneNTMin = r[0]; C.Prefs.oneNTMax = r[1]; C.Prefs.twoNTMin = r[2]; C.Prefs.twoNTMax = r[3];
		C.Prefs.oneSuitMin = r[4]; C.Prefs.oneSuitMax = r[5]; C.Prefs.strongClubMin = r[6];
	}
}
