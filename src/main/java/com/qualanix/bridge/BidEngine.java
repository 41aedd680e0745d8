/*
 * Keeps the state of one auction and sets up, before each bid, which hands, inferences and earlier
 * bids belong to the seat to act. Initialise clears the bid list and per-seat state; the
 * constructor calls it. SetHands fills the seat array starting from the dealer. SetHandBidRefs
 * needs that array filled, because it reads seats by bidIndex modulo 4: +1 is left-hand opponent,
 * +2 partner, +3 right-hand opponent.
 */
package com.qualanix.bridge;

@SuppressWarnings("ALL")
public class BidEngine  extends BidEngineCtl
                            {
    String TAG = "0BidEngine((((((((((((((((((";


     public BidEngine() {
		// search BidEngineCtl for  objects created there
		Initialise();
	}


	//================================  general functions ==================================

	// ------------------------------------- Initialise ------------

	public void Initialise() {
		Log.i(TAG, "Initialise");

        bids.removeAll(bids);

        bidIndex = 0;
		currentBid = new BidView(BriJ.context(), 4, -1, 0, BiddingBox.specialType.NONE, "initialised",0,0, 0);
		mNSlastSuit = -1;
        mEWlastsuit = -1;

		partnerBid = null;
		rhoBid = null;
		lhoBid = null;

		// On the first Initialise these references are still null, since only SetHandBidRefs
		// assigns them.
		if (myInf != null) myInf.Initialise();

		if (partnerInf != null) partnerInf.Initialise();
		if (rhoInf != null) rhoInf.Initialise();
		if (lhoInf != null) lhoInf.Initialise();

        for (int i = 0; i < 4; i++) hands[i] = null;


        biddingStarted = new boolean[]{false, false, false, false};
        biddingOpened = false;

        for (int i = 0; i < 4; i++) suitsBid[i] = -1;

        for (int i = 0; i < 4; i++) biddingStarted[i] = false;

		 BidEngineSuggest.gameForcing2over1 = false;
	}

	//--------------------------------  SetHands -----------------------

	//  Resets the inferences of every hand and assigns the hands to the bidding seats,
    //  starting from the dealer's original position

    public void SetHands(HandView[] xhands, int dealer){
                Log.i(TAG, "SetHands, dealer = " + Integer.toString(dealer));

                for (int i = 0; i < 4; i++)   xhands[i].mBidAndCountInfers.Initialise();

               // Seat 0 takes the hand at C.OrigPosition(dealer) and the others follow round the
               // table; for example, if that value is 2, seats 0 to 3 get xhands 2, 3, 0, 1.
               for (int i = C.OrigPosition(dealer); i < C.OrigPosition(dealer) + 4; i++) {
                    hands[i - C.OrigPosition(dealer)] = xhands[i % 4];
                }
    }

	//  SetHandBidRefs sets up this player's hand, inference and bid references before making a bid.

	protected void SetHandBidRefs() {
        hand = hands[bidIndex % 4];
		// If the seat has no hand, the inference and bid references keep the values from the
		// previous turn.
		if (hand == null) return;
        myInf =  hands[bidIndex % 4].mBidAndCountInfers;
        partnerHand = hands[(bidIndex + 2) % 4];
        partnerInf = hands[(bidIndex + 2) % 4].mBidAndCountInfers;
        rhoInf = hands[(bidIndex + 3) % 4].mBidAndCountInfers;
        lhoInf = hands[(bidIndex + 1) % 4].mBidAndCountInfers;

		// Bids are stored one per turn, so at bidIndex 5 the right-hand opponent's bid is bids[4],
		// partner's is bids[3] and the left-hand opponent's is bids[2].
		if (bidIndex >= 1) rhoBid = bids.get(bidIndex-1); else rhoBid = null;
		if (bidIndex >= 2) {
			partnerBid = bids.get(bidIndex-2);
			partnerStatus = partnerBid.Status;
		} else {partnerBid = null;
			partnerStatus = statusType.noPrevBid;
        }
		if (bidIndex >= 3) lhoBid = bids.get(bidIndex-3); else lhoBid = null;

		  Log.i(TAG, String.format( "SetHandBidRefs: partnerStatus %s partnerInf %s",
				  partnerStatus.toString(), partnerInf.ToString()));

	}


	//--------------------------------------- BidOrPass -----------------------
	protected BidView BidOrPass(String reason, int level, int suit) {
		// If LowerThan rejects the requested level and suit, a pass is returned instead, with a
		// note appended to the reason.
		if (currentBid.LowerThan(level,suit)) return new BidView(reason, level, suit);
		return new BidView(reason + BriJ.context().getString(R.string._no_room_to_bid), "pass");
	}
}
