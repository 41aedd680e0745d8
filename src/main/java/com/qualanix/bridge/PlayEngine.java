package com.qualanix.bridge;

import java.util.ArrayList;

/**
 * Chooses a robot's card for the seat at PlayCtl.mPlayDirection. Declarer and dummy use the
 * regexClass patterns when advanced play is on; defenders, and declarer's side where no pattern
 * gives a card the hand holds and may play, use plain rules built from their own cards and the trick.
 * The statics describe the seat being played for. PlayCtl sets them before every choice, and
 * mContractSuit and mPlayDirection always hold the same values as PlayCtl's fields of those names.
 */
public class PlayEngine {

	/**
	 * Tag for this class's log lines.
	 */
	static final String TAG = "PlayEngine";

	static int mContractSuit = C.NT;			// trump suit, 4 for no trumps
	static int mPlayDirection = 0;			// screen position of the seat being played for
	static HandView mPartnerHand = null;	// hand of that seat's partner
	static boolean mDeclOrDummy = false;	// that seat is declarer or dummy

	/**
	 * Declarer's side with advanced play tries the patterns first. Every seat falls back on the
	 * plain rules, so null comes back only when those find no card either.
	 */
	static CardView ChooseCard(HandView hand, boolean advanced) {
		CardView card = null;
		if (mDeclOrDummy && advanced)
			card = PatternCard(hand);
		if (card == null)
			card = RuleCard(hand);
		Log.d(TAG, "ChooseCard for " + C.dirText(mPlayDirection) + ": " + (card == null ? "none" : card.getExplain()));
		return card;
	}

	// The regexClass choices come best first; the first one this hand holds and may play is taken.
	static CardView PatternCard(HandView hand) {
		ArrayList<regexClass.PlayChoice> list = new ArrayList<regexClass.PlayChoice>();
		int trickNo = PlayCtl.mRoundNumber;
		int led = PlayCtl.mLeadSuit;
		// True in every suit contract and false in no trumps, since C.NT (4) is above the four
		// suits.
		boolean drawTrumps = mContractSuit < C.NT;		// declarer's side in a suit contract

		// Cards already in this trick. The fourth seat (3) has no pattern set, so the list stays
		// empty and the plain rules choose.
		switch (PlayCtl.mTrickCount) {
			case 0:
				// On lead every suit is offered, and the choices are tried in the order these four
				// calls added them.
				for (int s = 0; s < 4; s++)
					regexClass.findLeadSet(list, Shape(s, null), trickNo, s, drawTrumps, mContractSuit);
				break;
			case 1:
				regexClass.find2ndPlaySet(list, Shape(led, PlayCtl.mTrick[0]), trickNo, led, drawTrumps, mContractSuit);
				break;
			case 2:
				regexClass.find3rdPlaySet(list, Shape(led, PlayCtl.mTrick[0]), trickNo, led, drawTrumps, mContractSuit);
				break;
		}
		for (regexClass.PlayChoice c : list) {
			CardView card = Find(hand, c.cardSuggestion, c.leadSuit);
			// A suggestion may name a card this hand lacks or may not play; the next choice is
			// then tried.
			if (card != null && PlayCtl.IsLegal(card)) {
				card.setExplain(regexClass.EmbellishedExplanation(c, c.leadSuit, c.explain));
				return card;
			}
		}
		return null;
	}

	// One suit from the top down as the seat being played for sees it: M its own card, P partner's,
	// O an opponent's and X the card led to this trick. Other cards already played are left out.
	static CardShape Shape(int suit, CardView led) {
		HandView me = C.GetHandAtUpDownOrientation(mPlayDirection);
		HandView lho = C.GetHandAtUpDownOrientation(C.lho(mPlayDirection));
		HandView rho = C.GetHandAtUpDownOrientation(C.rho(mPlayDirection));
		StringBuilder shape = new StringBuilder();
		StringBuilder denoms = new StringBuilder();

		// Highest denomination first. The led card takes X before any other letter, and a card no
		// longer in a hand matches nothing and is left out.
		for (int d = 12; d >= 0; d--) {
			char c = (led != null && led.GetSuit() == suit && led.GetDenom() == d) ? 'X' :
					Find(me, d, suit) != null ? 'M' :
					Find(mPartnerHand, d, suit) != null ? 'P' :
					(Find(lho, d, suit) != null || Find(rho, d, suit) != null) ? 'O' : ' ';
			if (c != ' ') {
				shape.append(c);
				denoms.append(C.StrDenom(d, true));
			}
		}
		return new CardShape(shape.toString(), denoms.toString(),
				lho.mBidAndCountInfers.suitsVoid[suit], rho.mBidAndCountInfers.suitsVoid[suit], "");
	}

	// Plain rules: lead low from the longest suit; follow with the lowest card that wins the trick,
	// or low when partner is winning or nothing wins; when void, ruff with the lowest trump that wins
	// if an opponent is winning, otherwise discard low from the longest other suit.
	static CardView RuleCard(HandView hand) {
		CardView card;
		CardView winner = PlayCtl.TrickWinner();
		int led = PlayCtl.mLeadSuit;
		boolean partnerWinning = winner != null && winner.getMyDirection() == C.Partner(mPlayDirection);
		String explain;

		if (PlayCtl.mTrickCount == 0) {
			// An empty hand gives suit -1, and so no card.
			card = Lowest(hand, Longest(hand, -1), null);
			explain = "Lead low from our longest suit";
		} else if (Lowest(hand, led, null) != null) {
			// With partner winning, no attempt is made to overtake.
			card = partnerWinning ? null : Lowest(hand, led, winner);
			explain = "Play the lowest card that wins the trick";
			if (card == null) {
				card = Lowest(hand, led, null);
				explain = partnerWinning ? "Partner is winning the trick, so play low" : "We cannot win this trick, so play low";
			}
		} else {
			// Ruff only in a suit contract and only when partner is not winning. When no trump
			// beats the current winner this gives null, and a discard follows.
			card = (mContractSuit < C.NT && !partnerWinning) ? Lowest(hand, mContractSuit, winner) : null;
			explain = "Void in the suit led, so ruff with the lowest trump that wins the trick";
			if (card == null) {
				// Longest suit other than trumps. A result of -1 means only trumps are left, so a
				// low trump goes; in no trumps nothing is skipped.
				int s = Longest(hand, mContractSuit);
				card = Lowest(hand, s < 0 ? mContractSuit : s, null);
				explain = "Void in the suit led, so discard low from our longest other suit";
			}
		}
		if (card != null)
			card.setExplain(C.StrDenomTrans(card.GetDenom(), false) + C.suitChar(card.GetSuit()) + ": " + explain);
		return card;
	}

	// a card still in hand; a raised (half played) card has not been played yet
	static boolean Available(CardView card) {
		return card.state == CardView.stateType.INHAND || card.state == CardView.stateType.HALF_PLAYED;
	}

	static CardView Find(HandView hand, int denom, int suit) {
		for (CardView card : hand.cardsInHand)
			if (Available(card) && card.GetDenom() == denom && card.GetSuit() == suit)
				return card;
		return null;
	}

	// lowest card of the suit that beats toBeat (any card of the suit when toBeat is null)
	static CardView Lowest(HandView hand, int suit, CardView toBeat) {
		CardView lowest = null;
		for (CardView card : hand.cardsInHand)
			if (Available(card) && card.GetSuit() == suit && card.Beats(toBeat, mContractSuit) &&
					(lowest == null || card.GetDenom() < lowest.GetDenom()))
				lowest = card;
		return lowest;
	}

	// suit with most cards left, -1 when only the skipped suit (or nothing) is left
	static int Longest(HandView hand, int skipSuit) {
		int[] count = new int[4];
		int longest = -1;
		for (CardView card : hand.cardsInHand)
			if (Available(card))
				count[card.GetSuit()]++;
		for (int s = 0; s < 4; s++)
			if (s != skipSuit && count[s] > 0 && (longest < 0 || count[s] > count[longest]))
				longest = s;
		return longest;
	}
}
