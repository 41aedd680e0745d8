/*
 * Holds one hand's picture of a deal for the bidding and play logic. mCardsSeen is a
 * suit-by-denomination grid of cards marked as seen. SetCardsSeen rebuilds it, and
 * CanCardBeBeaten, TopDenomUnseen, FindWinner and GetLowerOfTenace read it, so it must be
 * refreshed before those are called. The other methods measure the cards held: points, losing
 * tricks, suit lengths and shape tests, honour and ace counts, and single cards picked by suit and
 * rank. Denominations run 0 to 12 and suits 0 to 3, with suits 2 and 3 treated as the majors.
 */
package com.qualanix.bridge;

import android.content.Context;

import java.util.Iterator;

public class HandView extends HandViewCtl {

    /**
     * Indexed [suit][denom]; an entry is true once SetCardsSeen finds that card played, ready to
     * play, or in a hand this player may see.
     */
    private boolean[][] mCardsSeen = new boolean[4][13];

    public HandView(Context ctx, int orientation, boolean isDummy) {
        super(ctx, orientation, isDummy);
    }

    /**
     * Returns the live array rather than a copy, so writes made by a caller change this hand's
     * grid.
     */
    public boolean[][] GetCardsSeen() {
        return mCardsSeen;
    }

    void InitCardsSeen () {
        for (int i=0; i<4; i++) {
            for (int j=0; j<13; j++) {
                mCardsSeen[i][j] = false;
            }
        }
    }

    // this active player holds the card the opponent has just played, but is it *sure* to beat it?
    boolean CanCardBeBeaten(CardView playedCard, int denom, int trump) {
        // The suit examined is the one passed as trump. The result is true when the played card is
        // in that suit and outranks denom, or when any higher denomination of the suit is
        // unmarked. It is false only when every higher one is marked: for denom 10 with 11 and 12
        // both seen, the result is false.
        Log.i("HandViewCtl =============", "CanCardBeBeaten? " +
                C.StrDenom(denom, false) + C.suitChar(trump));

        // are we sure at this point no even higher card in the suit can be anywhere from our
        // viewpoint?
        if (playedCard != null &&
                playedCard.GetSuit() == trump &&
                playedCard.GetDenom() > denom) {

            return true;
        }

        for (int ix=denom+1; ix<13; ix++) {
            if (mCardsSeen[trump][ix] == false) {
                // a higher card in the suit has not been seen
                Log.d("HandViewCtl =============", " card has not been seen, so this one CAN be beaten");
                return true;
            }
        }
        Log.d("HandViewCtl =============", " all higher cards HAVE been seen, so this one can't be beaten");
        return false;
    }

    /**
     * The scan runs from 12 down, so the first unmarked entry is the highest unseen card. When
     * every card of the suit is seen it also returns 0, the same value as when only the lowest
     * card is unseen.
     */
    int TopDenomUnseen(int suit) {
        for (int ix=12; ix>=0; ix--) {
            if (mCardsSeen[suit][ix] == false) {
                // highest card in the suit that has not been seen
                return ix;
            }
        }
        return 0;
    }

    /**
     * wantedSuit is a suit index, and -1 means any suit. A card is returned only
     * when checkCanBeBeaten is true and it beats the other hand's top card in that suit; otherwise
     * the result is always null.
     */
    CardView FindWinner(int wantedSuit, boolean checkCanBeBeaten, HandView otherHand) {

        for (CardView card:cardsInHand) {
            if (card.state == CardView.stateType.INHAND &&
                    (wantedSuit == -1 ||
                    card.GetSuit() == wantedSuit)) {

                int suit;

                suit = card.GetSuit();
                // Example: you hold the K (11), with the K itself and the A marked and the Q
                // unmarked. TopDenomUnseen gives 10, and 11 > 10 passes. If the K itself is
                // unmarked, the test becomes 11 > 11 and fails.
                if (card.GetDenom() > TopDenomUnseen(suit)) {
                    // this card could win, providing opponents'
                    // card cant beat it
                    Log.d("HandViewCtl =============", "checking card " + card.toString() + " IS ouright winner");
                    if (checkCanBeBeaten) {
                        if (card.Beats(otherHand.TopCard(suit),
                                C.NT)) {
                            return card;
                        }
                    }
                }
            }
        }
        return null;
    }

    public int hcp() {
        int points = 0;

        Iterator<CardView> iter = cardsInHand.iterator();
        CardView card;
        while (iter.hasNext()) {
            card = iter.next();

            if (card == null || card.HasBeenExposed() == true) {
                continue;
            }

            // Denomination minus 8 gives the score, so 12 scores 4, 9 scores 1, and 8 or lower
            // scores nothing.
            if (card.GetDenom() > 8) {
                // aces=4, kings=3, queens=2, jacks=1
                points += card.GetDenom() - 8;
            }
        }
        return points;
    }

    // 5-3-3-2 is not truly balanced, but is in many contexts
    public boolean IsBalancedIsh() {
        // Rejects any void or singleton and any major of more than five cards. A doubleton holding
        // fewer than two cards ranked 10 or higher counts as weak, and a second weak doubleton is
        // rejected. Example: 4-4-3-2 passes, six cards in suit 3 fail, six in suit 0 pass, and
        // doubletons Kx plus Jx together fail.
        int suitCount;
        int i;
        boolean doubletonSeen = false;

        for (i=0; i<4; i++) {
            suitCount = SuitCount(i);

            if (suitCount < 2) {
                return false;
            }
            if (i > 1 && suitCount > 5) {
                // just checking majors
                return false;
            }
            if (suitCount == 2) {
                // very weak hand with no long suit, or a paltry 2-2 doubleton
                if (Top3Hons(i) < 2) {
                    // e.g. Kx or Jx
                    if (doubletonSeen) {
                        return false;
                    }
                    doubletonSeen = true;
                }
            }
        }
        return true;
    }

    /**
     * Same test as IsBalancedIsh(), except that the suit at index partnerSuit is exempt from
     * the singleton and weak-doubleton rules.
     */
    public boolean IsBalancedIsh(int partnerSuit) {
        // Passing -1, or any value that is not a suit index, gives the same answer as
        // IsBalancedIsh().
        int suitCount;
        int i;
        boolean doubletonSeen = false;

        for (i=0; i<4; i++) {
            suitCount = SuitCount(i);

            if (suitCount < 2 && i != partnerSuit) {
                return false;
            }
            if (i > 1 && suitCount > 5) {
                // just checking majors
                return false;
            }
            if (suitCount == 2) {
                // very weak hand with no long suit, or a paltry 2-2 doubleton
                if (Top3Hons(i) < 2 && i != partnerSuit) {
                    // e.g. Kx or Jx
                    if (doubletonSeen) {
                        return false;
                    }
                    doubletonSeen = true;
                }
            }
        }
        return true;
    }

    /**
     * Every suit needs at least two cards, majors may hold at most four and minors at most five,
     * and only one doubleton of any strength is allowed. Example: 4-4-3-2 passes, and so does
     * 5-3-3-2 with the five in a minor. 5-4-2-2 fails on its second doubleton.
     */
    public boolean IsBalanced() {
        int longestSuit = LongestMajor();
        int suitCount = SuitCount(longestSuit);

        if (suitCount > 4 && hcp(longestSuit) >= 3) {
            return false;
        }

        int suitCount_ = 0;
        boolean doubletonSeen = false;

        for (int i = 0; i < 4; i++) {
            suitCount_ = SuitCount(i);

            if (suitCount_ < 2) {
                return false;
            }
            if (suitCount_ > 4 && i > 1) {
                // just checking majors
                return false;
            }
            if (suitCount_ > 5 && i < 2) {
                // just checking minors
                return false;
            }
            if (suitCount_ == 2) {
                // very weak hand with no long suit, or a paltry 2-2 doubleton
                if (doubletonSeen) {
                    return false;
                }
                doubletonSeen = true;
            }

        }
        Log.d("HandViewCtl =============", "Is balanced");
        return true;
    }

    /**
     * Marks the played cards of all four seats and every card in the READYTOPLAY state. It also
     * marks whole hands: the user's own seat, the declarer's partner when updateDummy is set, and
     * the declarer when the user sits as declarer's partner.
     */
    void SetCardsSeen(int userOrientation, boolean updateDummy) {
        HandViewCtl hand;
        CardView card;
        int i, j;

        // The reset must come first, because the steps below only ever set entries to true;
        // without it, marks from an earlier deal would remain.
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 13; j++) {
                mCardsSeen[i][j] = false;
            }
        }

        int partnersOrientation = C.Partner(PlayCtl.mDeclarer);

        for (i = 0; i < 4; i++) {
            hand = C.GetHandAtUpDownOrientation(i);

            for (CardView cardInHand : hand.cardsInHand) {
                if (cardInHand.getState() == CardView.stateType.READYTOPLAY) {

                    mCardsSeen[cardInHand.GetSuit()][cardInHand.GetDenom()] = true;
                }
            }
            Iterator<CardView> iter = hand.cardsPlayedList.iterator();
            while (iter.hasNext()) {
                card = iter.next();
                mCardsSeen[card.GetSuit()][card.GetDenom()] = true;
            }
            // The branches exclude each other, yet the user's own hand is marked in every case.
            // When the user is declarer's partner and updateDummy is false, the last branch still
            // marks it.
            if (i == partnersOrientation && updateDummy) {
                for (CardView cardInHand : hand.cardsInHand) {
                    mCardsSeen[cardInHand.GetSuit()][cardInHand.GetDenom()] = true;
                }
            } else if (userOrientation == partnersOrientation &&
                    i ==  PlayCtl.mDeclarer) {

                for (CardView cardInHand : hand.cardsInHand) {
                    mCardsSeen[cardInHand.GetSuit()][cardInHand.GetDenom()] = true;
                }
            } else {
                if (i == userOrientation) {
                    for (CardView cardInHand : hand.cardsInHand) {
                        mCardsSeen[cardInHand.GetSuit()][cardInHand.GetDenom()] = true;
                    }
                }
            }
        }
    }

    /**
     * Records in mBidAndCountInfers the shape limits that IsBalanced tests: at least two cards in
     * every suit, at most five in suits 0 and 1, and at most four in suits 2 and 3.
     */
    public void InferBalanced() {
        mBidAndCountInfers.suitCountsMin[2] =
                mBidAndCountInfers.suitCountsMin[0] = 2;

        mBidAndCountInfers.suitCountsMin[3] =
                mBidAndCountInfers.suitCountsMin[1] = 2;

        mBidAndCountInfers.suitCountsMax[0] =
                mBidAndCountInfers.suitCountsMax[1] = 5;

        mBidAndCountInfers.suitCountsMax[2] =
                mBidAndCountInfers.suitCountsMax[3] = 4;
    }

    /**
     * For each suit, the top min(length, 3) ranks counting down from C.ACE are tested, and each
     * rank not held adds one. Example: Kxxx checks A, K and Q and scores 2; A5 checks A and K and
     * scores 1; a void scores 0.
     */
    public int ltc() {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            int suitCount = SuitCount(i);
            if (suitCount > 3) {
                suitCount = 3;
            }
            for (int suitMiddleNo = 0; suitMiddleNo < suitCount; suitMiddleNo++) {
                if (Holds(C.ACE - suitMiddleNo, i) == false) {
                    count++;
                }
            }
        }
        return count;
    }

    // Callers pass the denomination first, then the suit.
    public boolean Holds(int denom, int suit) {
        CardView card = Get(denom, suit);

        if (card == null) {
            return false;
        }
        Log.d("HandViewCtl =============", "Holds returns true for " +
                C.StrDenom(denom, false) + C.suitChar(suit));
        return true;
    }

    // first matching card that has not been exposed
    public CardView Get(int denom, int suit) {

        for (CardView card:cardsInHand) {
            if (card != null &&
                    card.HasBeenExposed() == false &&
                    card.GetDenom() == denom &&
                    card.GetSuit() == suit) {

                return card;
            }
        }
        return null;
    }

    // now the card must be in our hand now
    public CardView IsInHand(int denom, int suit) {
        // Get accepts any card that has not been exposed; this method instead requires the card to
        // be in the INHAND state.
        Iterator<CardView> iter = cardsInHand.iterator();
        CardView card;

        while (iter.hasNext()) {
            card = iter.next();
            if (card != null &&
                    card.state == CardView.stateType.INHAND &&
                    card.GetDenom() == denom &&
                    card.GetSuit() == suit) {

                return card;
            }
        }
        return null;
    }

    public int StrongestSuit() {
        // Every suit gets the same hcp() value, so only length decides. The best score must exceed
        // 0, and ties go to the lower index. Example: 10 points with lengths 5,4,2,2 scores 10, 7,
        // 1, 1 and returns suit 0. 0 points with the same lengths returns -1.
        int maxSuit = -1;
        int maxPoints = 0;
        int i;

        for (i = 0; i < 4; i++) {
            if (((SuitCount(i) - 5) * 3 + hcp()) > maxPoints) {
                maxPoints = ((SuitCount(i) - 5) * 3 + hcp());
                maxSuit = i;
            }
        }
        return maxSuit;
    }

    public int LongestMajor() {
        return LongestMajMinor(true, false);
    }

    public int LongestMinor() {
        return LongestMajMinor(false, true);
    }

     /**
      * The strict comparison keeps the lower index on ties, so four cards in both suit 2 and suit
      * 3 give 2. A void is never chosen. If every examined suit is void, the result falls back to
      * 2 when major is set and to 0 otherwise.
      */
     public int LongestMajMinor(boolean major,boolean minor) {
        int suit;
        int longest = 0, longSuit = -1;

        for (suit = 0; suit < 4; suit++) {
            if ((major && (suit == 3 || suit == 2)) ||
                    (minor && (suit == 0 || suit == 1))) {
                if (SuitCount(suit) > longest) {
                    longest = SuitCount(suit);
                    longSuit = suit;
                }
            }
        }
         if (longSuit >= 0) {
             return longSuit;
         }
         if (major) {
             return 2;
         }
        return 0;
     }

    public int LongestSuit() {
        return LongestSuit(-1);
    }
    /**
     * Because of >=, ties go to the higher index, the opposite of LongestMajMinor: lengths 4,4,3,2
     * give suit 1. longest starts at 0, so even a void qualifies, and -1 comes back only when
     * every suit is skipped.
     */
    public int LongestSuit(int excludingSuit) {
        int suit;
        int longest = 0, longSuit = -1;

        for (suit = 0; suit < 4; suit++) {
            if (suit != excludingSuit) {
                if (SuitCount(suit) >= longest) {
                    longest = SuitCount(suit);
                    longSuit = suit;
                }
            }
        }
        return longSuit;
    }

    public int LongestSuit(int skipHigherSuit, int skipLowerSuit) {
        int suit;
        int longest = 0, longSuit = -1;

        for (suit = 0; suit < 4; suit++) {
            if (suit != skipHigherSuit && suit != skipLowerSuit) {
                if (SuitCount(suit) >= longest) {
                    longest = SuitCount(suit);
                    longSuit = suit;
                }
            }
        }
        return longSuit;
    }

    /**
     * Counts the unplayed cards of the suit ranked 10 or higher, the top three denominations;
     * Top4Hons below also counts rank 9.
     */
    public int Top3Hons(int suit) {
        int topHoncount = 0;

        for (CardView card:cardsInHand) {
            if (card != null) {
                if (card.IsPlayed() == false &&
                        card.GetSuit() == suit &&
                        card.GetDenom() >= 10) {
                    topHoncount++;
                }
            }
        }
        return topHoncount;
    }

    public int Top4Hons(int suit) {
        int topHoncount = 0;

        for (CardView card:cardsInHand) {
            if (card != null) {
                if (card.IsPlayed() == false &&
                        card.GetSuit() == suit &&
                        card.GetDenom() >= 9) {
                    topHoncount++;
                }
            }
        }
        return topHoncount;
    }

    /**
     * Returns the first unexposed card of the suit in cardsInHand order, or null if none is left.
     * That card is the highest only when the list holds each suit from high to low, and BottomCard
     * and NextHigherCardDenom read the list the same way.
     */
    @Override
    public CardView TopCard(int suit) {

        for (CardView card:cardsInHand) {
            if (card != null) {
                if (card.HasBeenExposed() == false &&
                        card.GetSuit() == suit) {

                    return card;
                }
            }
        }
        return null;
    }

    public CardView BottomCard(int suit) {
        CardView chosencard = null;

        for (CardView card:cardsInHand) {
            if (card != null) {
                if (card.HasBeenExposed() == false &&
                        card.GetSuit() == suit) {

                    chosencard = card;
                }
            }
        }
        Log.d("HandViewCtl =============", "BottomCard for suit " + C.suitChar(suit) + "=" +
                (chosencard == null ? "null" : chosencard.toString()));
        return chosencard;
    }

    /**
     * The walk starts from the end of the list, so with suits held high to low the first hit is
     * the lowest card above denomination. The result is -1 when no unexposed card of the suit
     * outranks it.
     */
    public int NextHigherCardDenom(int suit, int denomination) {

        for (int i=cardsInHand.size()-1; i>=0; i--) {
            CardView card= cardsInHand.get(i);

            if (card != null) {
                if (card.HasBeenExposed() == false &&
                        card.GetSuit() == suit &&
                        card.GetDenom() > denomination) {

                    return card.GetDenom();
                }
            }
        }
        return -1;
    }

    /**
     * Counts every unplayed ace plus the unplayed king of the trump suit, so two aces and the
     * trump king give 3.
     */
    public int KeyCardCount(int trump) {

        int keyCount = 0;

        for (CardView card:cardsInHand) {
            if (card != null &&
                    card.IsPlayed() == false &&
                    (card.GetDenom() == C.ACE || // aces
                            (card.GetDenom() == C.KING && card.GetSuit() == trump))) {  // trump king
                keyCount++;
            }
        }
        return keyCount;
    }

    public int AcesCount() {
        int aceCount = 0;

        for (CardView card:cardsInHand) {
            if (card != null &&
                    card.IsPlayed() == false &&
                    card.GetDenom() == C.ACE) {

                aceCount++;
            }
        }
        return aceCount;
    }

    @Override
    CardView GetLastPlayed() {
        CardView card = mBidAndCountInfers.GetLastPlayed();
        Log.d("HandViewCtl =============", "GetLastPlayed(): " +
                ( card == null ? "null" : card.toString()));
        return card;
    }

    CardView GetLowerOfTenace(int suit, boolean opponentHasLeadInSuit) {

        Log.i("HandViewCtl =============", "GetLowerOfTenace");

        CardView topCard = TopCard(suit);
        int cardSkip2Denom;

        if (topCard == null) {
            return null;
        }
        if (topCard.GetDenom() < 10) {
            // too weak; lead from the suit
            return null;
        }
        // The rank just below the top card must be neither held nor seen, or there is no gap to
        // form a split holding.
        if (Holds(topCard.GetDenom() - 1, suit) == true ||
                GetCardsSeen()[suit][topCard.GetDenom() - 1] == true) {
            // not in a tenace
            return null;
        }
        // The scan starts two ranks below the top card. A seen rank is passed over only while
        // PlayEngine.mDeclOrDummy is set and the partner hand lacks that rank. If every rank is
        // passed over, the starting value is kept. Example: with the A (12) on top and the K
        // neither held nor seen, the scan starts at 10. If 10 is not passed over, Get(10) must
        // find the Q, or the result is null.
        cardSkip2Denom = topCard.GetDenom() - 2;
        for (int ix = cardSkip2Denom; ix >= 0; ix--) {
            if ((GetCardsSeen()[suit][ix] == true) &&
                    PlayEngine.mDeclOrDummy &&
                    PlayEngine.mPartnerHand != null  &&
                    PlayEngine.mPartnerHand.Holds(ix, suit) == false) {

                Log.d("HandViewCtl =============", "GetLowerOfTenace; drop lower card as intervening card has been seen");
                continue;
            }
            cardSkip2Denom = ix;
            break;
        }

        CardView cardSkip2 = Get(cardSkip2Denom, suit);
        if (cardSkip2 == null) {
            Log.i("HandViewCtl =============", "GetLowerOfTenace returns null: have honours, but no tenace");
            return null;
        }
        Log.i("HandViewCtl =============", "GetLowerOfTenace returns " + cardSkip2.toString());
        return cardSkip2;
    }
}
