/*
 * Builds one read-only page of text from the stored bidding settings: the style name, the
 * aggression, the opening point ranges, and the convention switches split into played and not
 * played. Switches() and Ranges() copy C.Prefs into new arrays whose order matches switchNames and
 * rangeNames. ConventionActivity reuses these four members, and StyleName(), to build its edit
 * form. onCreate formats this snapshot, with headings added through appendBoldY, into a scrolling
 * TextView.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the convention card: the bidding style, the opening ranges and each convention switch
 * that C.Prefs.ChangeBiddingPreferences stores.
 */
public class ConventionCard extends Activity {
	static final String TAG = "ConventionCard";

	// the stored convention switches, in the order of Switches() and ConventionActivity.SetSwitches()
	static final String[] switchNames = {
		"Benji Acol 2C and 2D openings", "Strong 2C opening", "Strong 2D opening", "Strong 2H opening",
		"Strong 2S opening", "Five-card majors", "2 over 1 game forcing",
		"Transfers to the majors over 1NT", "Transfers to the minors over 1NT", "Transfers over 2NT",
		"Stayman over 2NT", "Puppet Stayman over 2NT", "Baron 3C over 2NT", "Quantitative 4NT over NT",
		"Blackwood 4NT", "Roman Key Card Blackwood", "RKCB 3014 responses", "Gerber 4C over NT",
		"Gerber 4C always", "Inverted minors", "Jacoby 2NT", "Truscott 2NT", "Ogust 2NT",
		"Splinter bids", "Crowhurst", "New minor forcing", "Fourth suit forcing",
		"Unassuming cue bids", "Strong jump overcalls", "Landy over 1NT", "ASPTRO over 1NT",
		"ELH two-suited overcalls", "Double of 1NT always for penalties",
		"Penalty doubles from 3H up (otherwise from 2S up)"};

	/**
	 * Returns a new array on every call, so callers may change it without touching C.Prefs; index
	 * i is the setting named by switchNames[i].
	 */
	static boolean[] Switches() {
		return new boolean[] {
			C.Prefs.Benji2s, C.Prefs.clubsStrong, C.Prefs.diamondsStrong, C.Prefs.heartsStrong,
			C.Prefs.spadesStrong, C.Prefs.fiveCardMajors, C.Prefs.twoOverOne,
			C.Prefs.majorTransfers, C.Prefs.minorTransfers, C.Prefs.twoNTTransfers,
			C.Prefs.twoNTStayman, C.Prefs.Puppet, C.Prefs.baron3C, C.Prefs.quant4NT,
			C.Prefs.Blackwood, C.Prefs.RKCB, C.Prefs.RKCB0314, C.Prefs.Gerber,
			C.Prefs.GerberAlways, C.Prefs.invertedMinors, C.Prefs.jacoby2NT, C.Prefs.truscott2NT, C.Prefs.ogust2NT,
			C.Prefs.splinter, C.Prefs.crowhurst, C.Prefs.nmf, C.Prefs.fsf,
			C.Prefs.ucb, C.Prefs.strongJumpOvercall, C.Prefs.Landy, C.Prefs.ASPTRO,
			C.Prefs.ELH, C.Prefs.oneNTdoubleAlwaysPenalty,
			C.Prefs.penaltyOver3H};
	}

	// the stored point ranges, in the order of Ranges() and ConventionActivity.SetRanges()
	static final String[] rangeNames = {
		"1NT opening, minimum points", "1NT opening, maximum points",
		"2NT opening, minimum points", "2NT opening, maximum points",
		"One of a suit opening, minimum points", "One of a suit opening, maximum points",
		"Strong 2C opening, minimum points"};

	/**
	 * A new array on each call; index 6 holds only a minimum, which the card prints as an
	 * open-ended range such as 20+.
	 */
	static int[] Ranges() {
		return new int[] {C.Prefs.oneNTMin, C.Prefs.oneNTMax, C.Prefs.twoNTMin, C.Prefs.twoNTMax,
				C.Prefs.oneSuitMin, C.Prefs.oneSuitMax, C.Prefs.strongClubMin};
	}

	// e.g. "Benji Acol basic"
	static String StyleName() {
		// An empty version name gives "not chosen"; any other value is shown from its fourth
		// character on, so it must be at least three characters long.
		String s = C.getVERSION_NAME();
		return s.equals("") ? "not chosen" : s.substring(3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.convention_card);

		int[] r = Ranges();
		boolean[] on = Switches();
		StyleableSpannableStringBuilder card = new StyleableSpannableStringBuilder();
		card.appendBoldY(getString(R.string.convention_card) + "\n\n");
		card.append("Bidding style: " + StyleName() + "\n");
		card.append("Bidding aggression: " + C.Prefs.GetAggression() + "\n");
		card.appendBoldY("\nOpening bids\n");
		// The pairs r[0]-r[1], r[2]-r[3] and r[4]-r[5] are minimum and maximum, e.g. 12 and 14
		// print as "1NT: 12-14 points".
		card.append("1NT: " + r[0] + "-" + r[1] + " points\n");
		card.append("2NT: " + r[2] + "-" + r[3] + " points\n");
		card.append("One of a suit: " + r[4] + "-" + r[5] + " points\n");
		card.append("Strong 2C: " + r[6] + "+ points\n");
		card.appendBoldY("\nConventions played\n");
		// Both loops walk the same snapshot, so each switch is listed exactly once: under the
		// played heading when on, under the not played heading when off.
		for (int i = 0; i < on.length; i++)
			if (on[i]) card.append(switchNames[i] + "\n");
		card.appendBoldY("\nNot played\n");
		for (int i = 0; i < on.length; i++)
			if (!on[i]) card.append(switchNames[i] + "\n");

		TextView text = new TextView(this);
		text.setBackgroundColor(Color.BLACK);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setPadding(20, 10, 20, 10);
		text.setText(card);
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundColor(Color.BLACK);
		scroll.addView(text);
		setContentView(scroll);
		Log.i(TAG, "onCreate: style " + StyleName());
	}
}
