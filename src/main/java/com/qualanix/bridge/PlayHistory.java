package com.qualanix.bridge;

import java.util.ArrayList;

/**
 * The cards of this deal in the order they were played, four to a trick. Hint popups walk it with
 * Next and Previous, and PbnReader writes it as the [Play] section.
 */
public class PlayHistory {

	private static String TAG = "PlayHistory";
	/**
	 * Room for a full deal: 52 cards, 13 tricks of four.
	 */
	private static ArrayList<CardView> plays = new ArrayList<CardView>(52);

	public static void Restart() {
		// Must run before a deal's first play, or GetCard(0) would return the last deal's opening
		// lead.
		plays.clear();
	}

	public static void Record(CardView card) {
		// plays.size() before the add is the index the card gets.
		Log.d(TAG, "Record " + card.toString() + " as play " + Integer.toString(plays.size()));
		plays.add(card);
	}

	public static int GetPlayCount() {
		return plays.size();
	}

	// null outside 0..GetPlayCount()-1
	public static CardView GetCard(int i) {
		return (i < 0 || i >= plays.size()) ? null : plays.get(i);
	}
}
