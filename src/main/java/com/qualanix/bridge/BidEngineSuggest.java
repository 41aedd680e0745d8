package com.qualanix.bridge;

/**
 * Seat and intervention allowances for the bidder, and the Landy and two over one conventions.
 * Everything here runs inside ConfirmBid, after SetHandBidRefs, so the bid references describe
 * the seat that is bidding and myInf is the inference being built for the call.
 */
public class BidEngineSuggest extends BidEngine {
	static String TAG = "0BidEngine.Suggest:-------------------<< ";

	/**
	 * The situations that earn an allowance, in the column order of C.Prefs.AdjCounts.adjEntries.
	 */
	public enum adj { POS2, POS3, PROTECT, OCALLRESP, DBLRESP, OPENSUPP }

	// C.Prefs.SetAggression builds the allowance table only while this is true
	static boolean firstGetAdjEntry = true;
	// set by a game forcing two over one response, cleared for every new auction
	static boolean gameForcing2over1 = false;


	//--------------------------------------- FindAdjustmentCase -----------------------

	// The allowance for the bidder's situation, or null when none applies (or before the
	// allowance table has been built).
	C.Prefs.AdjCounts FindAdjustmentCase(boolean vulnerable) {
		if (C.Prefs.AdjCounts.adjEntries == null) return null;
		adj situation = null;
		// bidIndex % 4 is the bidder's seat counted from the dealer, and + 2 is its partner.
		boolean ourSideSilent = !biddingStarted[bidIndex % 4] && !biddingStarted[(bidIndex + 2) % 4];

		// Here the third call follows two passes; bidIndex 3 below is the fourth call after three
		// passes.
		if (bidIndex == 2 && rhoBid.IsPass() && partnerBid.IsPass()) {
			situation = adj.POS2;
		} else if (bidIndex == 3 && rhoBid.IsPass() && partnerBid.IsPass() && lhoBid.IsPass()) {
			situation = adj.POS3;
		} else if (lhoBid != null && lhoBid.IsNormalNonPass() && partnerBid.IsPass() && rhoBid.IsPass() && ourSideSilent) {
			// the opening is about to be passed out, so we protect
			situation = adj.PROTECT;
		} else if (partnerBid != null && !rhoBid.IsPass()) {
			// partner has acted and the opponent on our right has intervened
			if (partnerBid.Status == statusType.suitOvercall || partnerBid.Status == statusType.weakJumpOvercall
					|| partnerBid.Status == statusType.strongJumpOvercall || partnerBid.Status == statusType.NTOvercall) {
				situation = adj.OCALLRESP;
			} else if (partnerBid.Status == statusType.takeoutDouble) {
				situation = adj.DBLRESP;
			} else if (partnerBid.openingBid) {
				situation = adj.OPENSUPP;
			}
		}
		Log.d(TAG, "FindAdjustmentCase: " + (situation == null ? "none" : situation.toString()));
		if (situation == null) return null;
		// Row 1 when vulnerable, row 0 otherwise. The adj order must stay the table's column
		// order.
		return C.Prefs.AdjCounts.adjEntries[vulnerable ? 1 : 0][situation.ordinal()];
	}


	//--------------------------------------- Landy -----------------------

	// 2C over the opponents' 1NT, before partner has acted, shows both majors with opening points
	boolean ConfirmLandy(BidView bidAct) {
		if (!C.Prefs.Landy || !bidAct.Is(2, 0)) return false;
		// the 1NT is RHO's, or LHO's when RHO passed
		BidView openedBid = rhoBid.IsPass() ? lhoBid : rhoBid;
		// With bidIndex up to 1, partner has not called yet; later, partner must have passed.
		if (openedBid.Status != statusType.oneNT || bidIndex > 1 && !partnerBid.IsPass()) return false;

		Log.i(TAG, "Landy 2C");
		myInf.suitCountsMin[0] = 0;			// the overcall row's club length does not apply
		// Slots 2 and 3 are the majors this call shows, at least 4 cards each.
		myInf.suitCountsMin[2] = Math.max(4, myInf.suitCountsMin[2]);
		myInf.suitCountsMin[3] = Math.max(4, myInf.suitCountsMin[3]);
		myInf.hcpMin = Math.max(myInf.hcpMin, C.Prefs.oneSuitMin);
		bidAct.Status = statusType.landy;
		bidAct.alertable = true;
		return true;
	}

	// Partner's reply to Landy: 2D is a relay, a major shows the holding (3 cards at the 2 level,
	// 4 above) and the level the strength, NT is strong, other calls are natural.
	boolean confirmAfterLandyResponse(BidView bidAct) {
		if (partnerBid == null || partnerBid.Status != statusType.landy || !bidAct.IsNormalNonPass()) return false;

		int suit = bidAct.mBidSuit, level = bidAct.mBidLevel;
		Log.i(TAG, "reply to Landy " + bidAct.ToString());
		if (suit == 2 || suit == 3) {
			// Example: two of a major shows 3 cards and 0-9 points, three shows 4 cards and 10-12,
			// four or more shows 4 cards and 13 up.
			myInf.suitCountsMin[suit] = Math.max(myInf.suitCountsMin[suit], level == 2 ? 3 : 4);
			// The point range is set outright, not narrowed, so the row's own range is replaced.
			myInf.hcpMin = level == 2 ? 0 : level == 3 ? 10 : 13;
			myInf.hcpMax = level == 2 ? 9 : level == 3 ? 12 : 40;
		} else if (suit == 4) {
			myInf.hcpMin = Math.max(myInf.hcpMin, 13);
		} else if (!bidAct.Is(2, 1)) {
			myInf.suitCountsMin[suit] = Math.max(myInf.suitCountsMin[suit], 6);
		}
		bidAct.Status = statusType.afterLandyResponse;
		bidAct.alertable = true;
		return true;
	}

	// The Landy bidder's rebid: a major is the longer one (a jump shows a strong hand), 3C shows a
	// very weak hand.
	boolean confirmAfterLandyRebid(BidView bidAct) {
		if (partnerBid == null || partnerBid.Status != statusType.afterLandyResponse || !bidAct.IsNormalNonPass()) return false;

		int suit = bidAct.mBidSuit;
		Log.i(TAG, "Landy rebid " + bidAct.ToString());
		if (suit == 2 || suit == 3) {
			myInf.suitCountsMin[suit] = Math.max(myInf.suitCountsMin[suit], 5);
			if (bidAct.mBidLevel > 2) myInf.hcpMin = Math.max(myInf.hcpMin, 15);
		} else if (bidAct.Is(3, 0)) {
			myInf.hcpMax = Math.min(myInf.hcpMax, 10);
		}
		bidAct.Status = statusType.afterLandyRebid;
		return true;
	}


	//--------------------------------------- two over one -----------------------

	// With 2/1 on, an unopposed response to partner's one of a suit: 1NT is 6-12 and forcing for a
	// round; a new suit at the 2 level below partner's suit shows 13+ points, 5 cards in a major or
	// 3 in a minor, and forces to game.
	boolean confirmTwoOverOne(BidView bidAct) {
		if (!C.Prefs.twoOverOne || partnerBid == null || partnerBid.mBidLevel != 1 || !rhoBid.IsPass()
				|| (partnerBid.Status != statusType.oneSuit && partnerBid.Status != statusType.phonyClub)) return false;

		if (bidAct.Is(1, 4)) {
			myInf.hcpMin = 6;
			myInf.hcpMax = 12;
			bidAct.Status = statusType.twoOverOne1NT;
		} else if (bidAct.IsNormalNonPass() && bidAct.mBidLevel == 2 && bidAct.mBidSuit < partnerBid.mBidSuit) {
			int suit = bidAct.mBidSuit;
			myInf.hcpMin = Math.max(myInf.hcpMin, 13);
			// Suits 2 and 3, the majors, need 5 cards; the minors need 3.
			myInf.suitCountsMin[suit] = Math.max(myInf.suitCountsMin[suit], suit >= 2 ? 5 : 3);
			bidAct.Status = statusType.twoOverOne2suit;
			// BidCtl.Kept saves and restores this, so trial calls in BidCtl.Meaning do not leave
			// it set.
			gameForcing2over1 = true;
		} else {
			return false;
		}
		Log.i(TAG, "two over one: " + bidAct.Status.toString());
		bidAct.alertable = GetBidProperties(bidAct.Status).alertable;
		return true;
	}
}
