/*
 * Suggests card plays in one suit by matching a string that records who holds each remaining card
 * against ordered regex tables for the opening lead, second seat and third seat. In that string M
 * is a card of ours, P a card of partner's and O an unseen card, and X marks a card already on the
 * table. Each find method compiles and tries every pattern in its table, and each one that matches
 * can yield a PlayChoice with a suggested card, an explanation and a priority. The priority sums
 * the pattern's base value, flexibility, excess length and case adjustments. Helpers write into
 * the shared static mExplainLocal and mPriorityAdjustment, which each loop resets per pattern and
 * reads back after the switch. Choices enter the caller's list through
 * AddPlayChoiceInPrioritySequence in descending priority order, so the head of the list is the
 * strongest suggestion.
 */
package com.qualanix.bridge;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * <p>
 *     Templates for regex patterns for Advanced play techniques
 * </p>
 */
public class regexClass {
    /**
     * Log tag passed to every Log call in this class, including those in PlayChoice.
     */
    static String TAG = "regex";

    /**
     * Opening-lead patterns, each tried with Matcher.find(), so a pattern without a leading ^ may
     * match anywhere and one without $ need not reach the end of the shape. Every matching entry
     * is handled on its own, so several can add choices for the same suit. The last constructor
     * argument is the base priority; the ruffing entries start far above the rest. Capture groups
     * are read by number in findLeadSet, so changing a regex's groups means changing the matching
     * case there.
     */
    static MatchPattern[] mLeadPatterns = {
            new MatchPattern("[MP]{2}OOOOO[MP]{6}$", "duck a card to make 4 tricks", LeadType.DUCK, 9),
            new MatchPattern("^PMO(P[MP]+)", " e.g. Kx to AJTx, lead K inprep for finesse of Q", LeadType.PREP_FINESSE, 8),
            new MatchPattern("^MPO(P[MP]+)", " e.g. Kx to AJTx, lead K inprep for finesse of Q", LeadType.PREP_FINESSE, 8),
            new MatchPattern("(^POP+)(O)(.*)(M)[PO]*$", "simple finesse (no touching with M) )", LeadType.INDIRECT_FINESSE, 6),
            new MatchPattern("(^POP)([P]*O)([OM]*)(M)O*$", "simple finesse (no partner low card) )", LeadType.INDIRECT_FINESSE, 6),
            new MatchPattern("(^POP[MP]*)(O)([OM]*)(M)O*$", "simple finesse (no partner low card, Q84 -> AJ10. lead 4) )", LeadType.INDIRECT_FINESSE, 8),
            new MatchPattern("(^POMP)([P]*O)([OM]*)(M)O*$", "simple finesse (no partner low card, Q84 -> AJ10. lead 4) )", LeadType.INDIRECT_FINESSE, 8),
            new MatchPattern("(^PO[PM])([PM]*M[PM]*+O)([OM]*)(P)", "direct finesse (with partner low card)", LeadType.DIRECT_FINESSE, 7),
            new MatchPattern("(^PO[PM])([PM]*M[PM]*O)([OM]*)$", "direct finesse (no partner low card)", LeadType.DIRECT_FINESSE, 7),
            new MatchPattern("(^POMP)([PM]+O).*$", "direct finesse (touching cards, e.g. Q84 -> AJ10. lead Q) )", LeadType.DIRECT_FINESSE, 10),
            new MatchPattern("(^POPOP)([P]*O)([OM]*)(M)[MO]*$", "double finesse (indirect, no ptnr low card)", LeadType.DOUBLE_FINESSE_INDIRECT, 9),
            new MatchPattern("(^POPOP)(P*O)(.*)(M).*", "double finesse (indirect, no touching card to lead)", LeadType.DOUBLE_FINESSE_INDIRECT, 7),
            new MatchPattern("(^POOP)([PM]+)([OM]*)(M)", "double finesse, 2 consec missing (indirect, no ptnr low card)", LeadType.DOUBLE_FINESSE_INDIRECT, 9),
            new MatchPattern("(^POOP)(P+O)(.*)(M).*", "double finesse, 2 consec missing (indirect, no touching card to lead)", LeadType.DOUBLE_FINESSE_INDIRECT, 7),
            new MatchPattern("(^POOP)([MP]*M[MP]*O)(.*)(P)", "double finesse, 2 consec missing (direct, with partner low card)", LeadType.DOUBLE_FINESSE_DIRECT, 11),
            new MatchPattern("(^POOM)([PM]+O)(.*)(P)", "double finesse, 2 consec missing (direct, with partner low card)", LeadType.DOUBLE_FINESSE_DIRECT, 11),
            new MatchPattern("(^POPOP+)(M+O)(.*)(P)", "double finesse (direct, with partner low card)", LeadType.DOUBLE_FINESSE_DIRECT, 11),
            new MatchPattern("(^O)([PM]*P[PM]*)O(.*)(M)", "low to near top to force out top card (type of finesses)", LeadType.LOW_TO_NEARTOP, 7),
            new MatchPattern("(^O)([PM]{2,})O([OP]*)$", "missing top; can't lead low so lead top", LeadType.MISSING_TOP_CANT_LEAD_LOW, 3),
            new MatchPattern("^MO([PM]*)O?([PM]*)$", "opposition have only 1 or 2 cards, so play for drop", LeadType.PLAY_HIGH_FOR_DROP, 3),
            new MatchPattern("^PO([PM]*)O?([PM]*)$", "opposition have only 1 or 2 cards, so play low for drop", LeadType.PLAY_LOW_FOR_DROP, 14),
            new MatchPattern("(^[MP][PM]+)(O).*(M)[OP]*$", "play top winners: can play low", LeadType.PLAY_TOUCHING_WINNERS, 6),
            new MatchPattern("(^[MP][PM]+)(O)([OP]*)$", "play top winners: can't play low", LeadType.PLAY_TOUCHING_WINNERS, 4),
            new MatchPattern("(^[MP]+)$", "all winners: lead low", LeadType.ALL_WINNERS, 6),
            new MatchPattern("(^M)O*$", "we have just one winner", LeadType.ONE_WINNER, 8),
            new MatchPattern("^O([MP]{2,})$", "Opposition only has one card left in this suit. Play if we have entries to this hand", LeadType.OUTNUMBER_OPPO, 4),
            new MatchPattern("(^OO{1,2})([MP]*)O.*$", "Play touching cards to drive out opposition cards", LeadType.TOUCHING, 4),
            new MatchPattern("^MM?O+[MO]*P[MO]*$", "Look for singleton ruff before short trump suit is void", LeadType.RUFF_TO_SINGLETON, 40),
            new MatchPattern("^O+M[MO]*$", "Look for void ruff before short trump suit is void; no top", LeadType.RUFF_VOID, 41),
            new MatchPattern("^[PO]+M[PO]*$", "Look for singleton lead before short trump suit is void", LeadType.RUFF_LEAD_SINGLETON, 40)};

    /**
     * Second-seat patterns. The cards of ours above or below the X show whether we can cover the
     * card on the table. Only the TOUCHING case reads a capture group, so the groups in the other
     * entries can change without touching find2ndPlaySet.
     */
    static MatchPattern[] m2ndSeatPatterns = {
            new MatchPattern("^O?(M{2,})O?XO?[OP]*M.*$", "cover high card (typically 10+) if we have near top and at least 1 touching card; no partner high card", LeadType.COVER, 20),
            new MatchPattern("^O?(M*P[MP]*)O?X[PM]*O+[OP]*M.*$", "don't cover if partner has touching high card", LeadType.DONT_COVER_1, 20),
            new MatchPattern("^O?(M+)O?XP+O+.*P.*$", "cover if we have top and partner has 1 below lead plus a lower card", LeadType.COVER, 20),
            new MatchPattern("^O(M)O?XO+[OP]*M.*$", "don't cover if our combined hand has only one cover (not a winner) - play low", LeadType.DONT_COVER_2, 20),
            new MatchPattern("^(O{0,2})(M{2,})O*[MO]*X.*$", "Play from our touching near winners if partner has none", LeadType.TOUCHING, 15),
            new MatchPattern("^MOM+O.*$", "simple finesse after opp lead)", LeadType.FINESSE_2ND, 101),
            new MatchPattern("^MOM*P+.*$", "leave finesse to partner after opp lead)", LeadType.FINESSE_2ND_LEAVE_TO_PARTNER, 101)};

    /**
     * Third-seat patterns, matched the same way. Several cases in find3rdPlaySet rely on the group
     * layouts here. For example, group 1 of both FINESSE_MISSING_TOP patterns is exactly OMO, and
     * group 2 holds the cards scanned for our lead card, so editing a regex can silently move the
     * suggested card.
     */
    static MatchPattern[] m3rdSeatPatterns = {
            new MatchPattern("[MP]{2}O{5}[MPX]{6}$", "duck a card to make 4 tricks", LeadType.DUCK, 9),
            new MatchPattern("(^OMO)([MPX]+)[MPO]*$", "direct", LeadType.FINESSE_MISSING_TOP_DIRECT, 8),
            new MatchPattern("(^OMO)(P*M[PM]*)O[MPOX]*$", "indirect", LeadType.FINESSE_MISSING_TOP_INDIRECT, 8),
            new MatchPattern("(^MOM)([MP]*)O(.*)(X)", "simple finesse (indirect) )", LeadType.INDIRECT_FINESSE, 5),
            new MatchPattern("(^MO)([MPX]{2,})", "direct finesse", LeadType.DIRECT_FINESSE, 6),
            new MatchPattern("(^MOMO)(M)([MO]*)O(.*)(X)", "double finesse (indirect)", LeadType.DOUBLE_FINESSE_INDIRECT, 9),
            new MatchPattern("(^MOO)([MP]+)[MOP]*X", "double finesse, 2 consec missing (indirect)", LeadType.DOUBLE_FINESSE_INDIRECT, 9),
            new MatchPattern("(^MO[MP]O)([MPX]{2,})", "double finesse (direct)", LeadType.DOUBLE_FINESSE_DIRECT, 11),
            new MatchPattern("(^MOO)([MPX]{2,})", "double finesse, 2 consec missing (direct)", LeadType.DOUBLE_FINESSE_DIRECT, 11),
            new MatchPattern("(^[MP][PM]+O[PM]*)(X).*$", "partner played to our top winner", LeadType.TOUCHING_WINNERS_LED_LOW, 6),
            new MatchPattern("(^[MP][PM]+)(X).*$", "partner already played a touching winner", LeadType.TOUCHING_WINNERS_LED_TOUCHING, 7),
            new MatchPattern("(^O)([PM]*M[PM]*)(.*)(X)", "respond to low to near top (high if a winner)", LeadType.LOW_TO_NEARTOP, 7),
            new MatchPattern("(^[PMX]{2,})O*$", "all winners: overtake if nec.", LeadType.ALL_WINNERS, 10),
            new MatchPattern("^MO([PMX]*)O?([PMX]*)$", "opposition have only 1 or 2 cards, so play high for drop", LeadType.PLAY_HIGH_FOR_DROP, 20)};

    /**
     * One candidate play: the suggested card number from C.cardNoFromText, the suit it belongs to,
     * the rule type that produced it, the text shown to the player and the priority that orders
     * the list.
     */
    static class PlayChoice {
        LeadType playType;
        int cardSuggestion;
        int leadSuit;
        String explain;
        int priority;

        /**
         * Starts as an empty choice with a null type, which toString reports as not set until a
         * case fills it in.
         */
        PlayChoice() {
            init();
        }

        /**
         * Builds a finished choice in one step and logs it. The long-suit fallback in findLeadSet
         * uses this form with an empty explanation and sets explain afterwards.
         */
        PlayChoice(LeadType t, int c, int s, String e, int p) {
            playType = t;
            cardSuggestion = c;
            leadSuit = s;
            explain = e;
            priority = p;
            Log.i(TAG,"New PlayChoice " + e + " priority " + Integer.toString(p) ) ;
        }

        /**
         * Resets all five fields so the object can be reused; a null playType is what toString and
         * the default switch cases use for a choice with no rule.
         */
        void init() {
            playType = null;
            cardSuggestion = 0;
            leadSuit = 0;
            explain = "";
            priority = 0;
        }

        /**
         * Overwrites all five fields with those of m, so this object then describes the same play
         * as m.
         */
        void copy(PlayChoice m) {
            playType = m.playType;
            cardSuggestion = m.cardSuggestion;
            leadSuit = m.leadSuit;
            explain = m.explain;
            priority = m.priority;
        }

        /**
         * Used in log lines; a choice whose type was never set prints a fixed message instead of
         * calling toString on a null type.
         */
        public String toString() {
            if (playType == null)
                return "playType not set";
            return "playChoice.tostr " + playType.toString() + " : " + explain + " (pr" + Integer.toString(priority) + ")";
        }
    }

    /**
     * Extra priority for the pattern being processed, set by the case code and the AdJust helpers
     * and added into the final sum. It is reset to 0 only when a pattern matches. Some helpers add
     * to it and others overwrite it, so the order of calls within a case decides the result.
     */
    static int mPriorityAdjustment = 0;

    /**
     * Explanation text for the pattern being processed, shared with the helpers that append
     * caveats to it. A case rejects a hand by leaving it empty; after the switch an empty value
     * skips the pattern entirely.
     */
    static String mExplainLocal = "";

    static void findLeadSet(ArrayList<PlayChoice> list,
                            CardShape cardShape,
                            int trickNo,
                            int suit,
                            boolean preferOpeningLeadForTrump,
                            int contractSuit ) {

        // Without a card of ours in the suit there is nothing to lead from this hand, so the list
        // is left unchanged.
        if (!cardShape.cardShape.contains("M")) {
            Log.d(TAG,"no cards in my hand for the suit");
            return; // no cards in this suit
        }
        // Trump counts still held in each of our hands, left at 0 in no trumps. They feed
        // SuitableToSetupRuff in the ruffing cases, where 0 rejects the ruff.
        HandView myHand = C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection);
        HandView pHand = C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection));
        int myTrumpRemaining = 0;
        int ptnrTrumpRemaining = 0;
        if (PlayEngine.mContractSuit < C.NT) {
            myTrumpRemaining = myHand.SuitCountRemaining(PlayEngine.mContractSuit);
            ptnrTrumpRemaining = pHand.SuitCountRemaining(PlayEngine.mContractSuit);
        }

        Log.d(TAG, "________________PLAY LEAD ______________________________");
        Log.i(TAG, cardShape.ToString(trickNo) + C.suitChar(suit));

        // Excess is how many cards our longer hand holds beyond the rounds the suit is expected to
        // take, less one, and it is added to every choice's priority. Example: a 5-card holding
        // with 3 expected rounds gives 5 - 3 - 1 = 1.
        int longestHand = Math.max(cardShape.myCardCount, cardShape.ptnrCardCount);
        final int defaultExcess = longestHand - cardShape.expectedRounds - 1;
        int excess = defaultExcess;
        // Example: a 5-card longer hand against 3 unseen cards, with the left-hand opponent void,
        // gives an excess of 2 instead of the default.
        if ((cardShape.lhoVoid) || (cardShape.rhoVoid)) {
            // an opponent is void, so measure the excess against the opposition's cards
            excess = longestHand - cardShape.oppoCardCount;
        }

        // Set once any pattern adds a choice; the generic long-suit fallback after the loop runs
        // only when it stays false.
        boolean didOne = false;
        for (int i = 0; i < mLeadPatterns.length; i++) {
            int pr = mLeadPatterns[i].basePriority;
            PlayChoice m = new PlayChoice();
            // Each pattern is compiled anew on every call, and the loop keeps going after a hit,
            // so later patterns are still tried.
            Pattern p = Pattern.compile(mLeadPatterns[i].regexPattern);
            Matcher matcher = p.matcher(cardShape.cardShape);
            // Cleared before matching so that a pattern which fails to match leaves it empty and
            // is skipped after the switch.
            mExplainLocal = "";
            Log.d(TAG, cardShape.ToString(trickNo) + C.suitChar(suit));
            Log.d(TAG, "try pattern: " + mLeadPatterns[i].regexPattern + mLeadPatterns[i].explain);
            // Position in the shape of the card to suggest, and the count of spare or touching
            // cards that later raises the priority. Both stay 0 unless the chosen case sets them.
            int leadCardPos = 0;
            int flexibility = 0;

            if (matcher.find()) {
                Log.i(TAG, "match found");
                mExplainLocal = "";
                // The adjustment is reset only on a match. A pattern that does not match never
                // reaches the priority sum, because its explanation stays empty.
                mPriorityAdjustment = 0;

                Log.i(TAG, "\n" + mLeadPatterns[i].ToString (i) + " excess=" + Integer.toString(excess));
                m.playType = mLeadPatterns[i].leadType;

                // Each case picks leadCardPos, using indexOf('M') for our highest card or
                // lastIndexOf('M') for our lowest, since the shape lists cards from the top down.
                // It sets mExplainLocal only when the play is advised.
                switch (m.playType) {
                    case DUCK:
                        // Our lowest card. The explanation is set unconditionally, so a match here
                        // always adds a choice.
                        leadCardPos = cardShape.cardShape.lastIndexOf('M');
                        mExplainLocal = "Lead low and duck in partner hand to make 4 tricks in this suit";
                        break;

                    case PREP_FINESSE: {
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            // In both PREP_FINESSE patterns group 1 starts at index 3, so the
                            // finesse target works out to position 2, the O after the two top
                            // cards.
                            int denomToFinesse = matcher.start(1) - 1;  // top missing card after top winners played

                            // The explanation, and so the choice, is produced only when our first
                            // card sits at or below the target position. Flexibility is then the
                            // length of group 1; for example, PMOPMP gives 3.
                            if (leadCardPos >= denomToFinesse) {
                                flexibility = matcher.group(1).length(); // no of freebies
                                mExplainLocal = "Play top to prepare to finesse the " + PosnToDenomTrans(cardShape, denomToFinesse, suit);
                            }
                        }
                        break;

                    case INDIRECT_FINESSE:   // indirect finesse
                        {
                            // Lead our lowest card. Every pattern of this type starts at ^, so
                            // start(1) + 1 is position 1, the first missing card. Example: POPPOM
                            // matched by the second pattern has group 2 PO, giving a flexibility
                            // of 2.
                            leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            flexibility = matcher.group(2).length();    // no of freebies
                            mExplainLocal = "Lead low to finesse the " + PosnToDenomTrans(cardShape,    matcher.start(1) + 1, suit);
                        }
                        break;

                    case DIRECT_FINESSE:
                        {
                            // Lead our highest card and name the missing card at position 1 as the
                            // target. The helper called below may add caveats and shift the
                            // adjustment for void opponents or a void partner.
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            flexibility = matcher.group(2).length();    // no of freebies
                            mExplainLocal = "lead touching (high) card to finesse the " + PosnToDenomTrans(cardShape, 1, suit);     // highest missing card
                            // adjust for void seats and for a void partner holding trumps
                            AdJustFinesseForVoidSeatsAnd9Never(cardShape, false, preferOpeningLeadForTrump);
                        }
                        break;

                    case DOUBLE_FINESSE_DIRECT:
                            {
                            // The target is end(1) - 2. For (^POOM), group 1 ends at 4, giving
                            // position 2, the second of the two missing cards. For (^POPOP+) on
                            // POPOPMO, group 1 ends at 5, giving 3. Passing true to the helper
                            // costs 2 more when fewer than five cards are unseen.
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            flexibility = matcher.group(2).length();    // no of freebies
                            mExplainLocal = "lead touching (high) card for a double finesse, firstly to finesse the " + PosnToDenomTrans(cardShape, matcher.end(1) - 2, suit);
                            // adjust for void seats and for a void partner holding trumps
                            AdJustFinesseForVoidSeatsAnd9Never(cardShape, true, preferOpeningLeadForTrump);
                        }
                        break;

                    case DOUBLE_FINESSE_INDIRECT: {
                            // Same target rule as the direct case: group 1 POPOP ends at 5, so the
                            // second missing card at position 3 is named, and the lead is our
                            // lowest card.
                            leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            flexibility = matcher.group(2).length();    // no of freebies
                            mExplainLocal = "Lead low for a double finesse, firstly to finesse the: " + PosnToDenomTrans (cardShape,matcher.end(1) - 2, suit);
                            // adjust for void seats and for a void partner holding trumps
                        AdJustFinesseForVoidSeatsAnd9Never(cardShape, true, preferOpeningLeadForTrump);
                    }
                    break;

                    case MISSING_TOP_CANT_LEAD_LOW:
                        {
                            // Lead our highest card to knock out the top missing card at position
                            // 0. The explanation gains its opening phrase only when partner still
                            // holds cards in this suit.
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            flexibility = matcher.group(2).length();    // no of freebies
                            if (cardShape.ptnrCardCount > 0) {
                                mExplainLocal = "we cannot lead low from this seat, so ";
                            }
                            mExplainLocal += "Lead our top card to force out the " + PosnToDenomTrans(cardShape, 0, suit);  // our best winner to force out top opposition card
                        }
                        break;

                    case LOW_TO_NEARTOP:
                            {
                            // Our lowest card normally, but with exactly two cards we lead the
                            // higher of them. A touching-card prefix is added when group 2 holds
                            // more than one card.
                            flexibility = matcher.group(2).length();    // no of freebies
                            leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            if (cardShape.myCardCount == 2 )
                                leadCardPos = cardShape.cardShape.indexOf('M');
                            mExplainLocal = "Lead low to our partner's near top card, to win a trick or force out the " + PosnToDenomTrans(cardShape, 0, suit);
                            mExplainLocal = ExplainTouching(flexibility,mExplainLocal);
                            // adjust for void seats
                            AdJustNearTopForVoidSeats(cardShape);
                        }
                        break;

                    case PLAY_LOW_FOR_DROP:
                        // Partner holds the top card in this pattern, so we lead low. A single
                        // unseen card adds 5; otherwise the drop helper may overwrite the
                        // adjustment for a void opponent. Flexibility is fixed at 1, too small for
                        // the flexibility bonus below.
                        leadCardPos = cardShape.cardShape.lastIndexOf('M');
                        if (cardShape.OppoCardCount() == 1) {
                            mExplainLocal = "With only 1 card in opponent hands, we have all winners. Play low";
                            mPriorityAdjustment += 5;
                        } else {
                            mExplainLocal = "With only 1 or 2 cards in opponent hands, play low for drop under partner's high card ";
                            AdJustDropForVoidSeats(cardShape, true);
                        }
                        flexibility = 1;
                        break;

                    case PLAY_HIGH_FOR_DROP:
                        // We hold the top card here. One unseen card adds 5, and a void partner
                        // adds 15 more, 20 in all. If partner has cards, 6 is added only for our
                        // singleton when it sits after partner's first card in the shape, i.e.
                        // below it.
                        leadCardPos = cardShape.cardShape.indexOf('M');
                        if (cardShape.OppoCardCount() == 1) {
                            mExplainLocal = "With only 1 card in opponent hands, we have all winners";
                            mPriorityAdjustment += 5;
                            if (cardShape.ptnrCardCount == 0)  {
                                mPriorityAdjustment += 15; // especially when partner is void, so we can win any trick
                                mExplainLocal += " (choose with increased priority when partner is void) ";
                            } else {
                                if ((cardShape.myCardCount == 1) && (cardShape.cardShape.indexOf('M') > cardShape.cardShape.indexOf('P'))){
                                    // partner's card beats our only card
                                    mPriorityAdjustment += 6;
                                    mExplainLocal += " (choose with increased priority when we have only 1 card that beats our partner) ";
                                }
                            }
                        } else {
                            // opposition have only 2 cards in this suit, play high to cater for a drop
                            mExplainLocal = "With only 2 cards in opponent hands, play high for drop";
                            // The drop helper assigns the adjustment rather than adding to it, so
                            // it must run before the partner-void additions or it would wipe them
                            // out. Example: partner void with the trump-lead preference ends at
                            // +20 unless the helper set a value first.
                            AdJustDropForVoidSeats(cardShape, false);
                            if (cardShape.ptnrCardCount == 0)  {
                                mPriorityAdjustment += 10; // especially when partner is void, so we can win any trick
                                mExplainLocal += " (with increased priority when partner is void) ";
                                if (preferOpeningLeadForTrump)
                                    mPriorityAdjustment += 10;
                            }
                        }
                        flexibility = 1;
                        break;

                    case OUTNUMBER_OPPO:
                            // opp only have 1
                            flexibility = Math.max(cardShape.myCardCount, cardShape.ptnrCardCount);    // no of freebies
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            // The explanation is set only when one of our hands holds more than
                            // one card. Two singletons give no choice, even though the pattern
                            // matched.
                            if ((cardShape.myCardCount > 1) || (cardShape.ptnrCardCount > 1)) {
                                mExplainLocal = "Opposition only have one card left in this suit and we have more; play to develop later winner(s)";
                                // lower priority in the trump suit when we don't hold its top card
                                if ((suit == PlayCtl.mContractSuit) && (cardShape.cardShape.charAt(0) != 'M') && (cardShape.cardShape.charAt(0) != 'P')){
                                    pr -= 10;
                                }
                            }
                            // The cut goes into pr, so it reaches the final priority only when the
                            // explanation above was set.
                            if (trickNo > 9) {
                                pr -= 5;  // lower priority late in the play
                            }
                        break;

                    case PLAY_TOUCHING_WINNERS: // we have 2 or more winners
                        // Group 1 is the unbroken run of our side's cards from the top. For
                        // example, MPMO followed by more cards gives 3.
                        flexibility = matcher.group(1).length(); // this is number of touching winners we have
                        // With a singleton and at least two unseen cards, the only card is played,
                        // with a bonus of 2.
                        if ((cardShape.myCardCount ==1) && cardShape.oppoCardCount >= 2){
                            // we hold a single card, so play it
                            mPriorityAdjustment += 2;
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            mExplainLocal = "We have " + Integer.toString(flexibility) + " touching winning cards. Play the only card we have.";
                        } else {
                            // When our hand is at least as long as partner's, lead low if partner
                            // holds one of the top winners, so the shorter hand's winner is taken
                            // first; otherwise lead high.
                            if (cardShape.myCardCount >= cardShape.ptnrCardCount) {
                                if (matcher.group(1).contains("P")) {
                                    leadCardPos = cardShape.cardShape.lastIndexOf('M');
                                    mExplainLocal = "When we have " + Integer.toString(flexibility) + " touching winning cards, lead low to winner in partner's shorter (or equal length) hand.";
                                } else {
                                    leadCardPos = cardShape.cardShape.indexOf('M');
                                    mExplainLocal = "When we have " + Integer.toString(flexibility) + " touching winning cards, play high unless partner's shorter hand has winners. If necessary, overtake partner's high card.";
                                    // A void partner and under 7 high-card points outside this
                                    // suit (whole hand minus this suit) adds 9, plus 10 more with
                                    // the trump-lead preference.
                                    if (cardShape.ptnrCardCount == 0 && myHand.hcp()-myHand.hcp (suit) < 7) {
                                        mExplainLocal += " Increased priority when partner is void in this suit.";
                                        mPriorityAdjustment += 9;
                                        if (preferOpeningLeadForTrump)
                                            mPriorityAdjustment += 10;
                                    }
                                }
                            } else {
                                // Partner is longer. A doubleton with one of our cards in the top
                                // run leads high; otherwise we lead low if partner has a top
                                // winner and high if not.
                                if ((cardShape.myCardCount == 2) && matcher.group(1).contains("M")) {
                                    Log.d(TAG,"matcher.start(1) = " + Integer.toString(matcher.start(1)));
                                    leadCardPos = cardShape.cardShape.indexOf('M');
                                    mExplainLocal = "When we have " + Integer.toString(flexibility) + " touching winning cards, lead high winner from a doubleton suit";
                                } else {
                                    if (matcher.group(1).contains("P")) {
                                        leadCardPos = cardShape.cardShape.lastIndexOf('M');
                                        mExplainLocal = "When we have " + Integer.toString(flexibility) + " winners , lead low to partner's winner.";
                                    } else {
                                        leadCardPos = cardShape.cardShape.indexOf('M');
                                        mExplainLocal = "When we have " + Integer.toString(flexibility) + " winners and partner has no winner, lead high.";
                                    }
                                }
                            }
                        }
                        break;

                    case ALL_WINNERS: // we hold all remaining cards of this suit

                        // Our hand is at least as long as partner's: lead high by default, but
                        // lead low when partner holds two or more cards in this suit.
                        if (cardShape.myCardCount >= cardShape.ptnrCardCount) {
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            flexibility = matcher.group(1).length(); // this is number of touching winners we have
                            mExplainLocal = "We have all winning cards in this suit. ";
                            if (cardShape.ptnrCardCount >= 2) {
                                mExplainLocal += "Lead low to winner in partner's shorter (or equal length) hand.";
                                leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            }
                            // The bonus of 10, or 20 with the preference, needs a void partner and
                            // TrumpsExhausted returning true. TrumpsExhausted always returns true
                            // for a suit number above 3.
                            if (cardShape.ptnrCardCount == 0 && TrumpsExhausted(PlayEngine.mContractSuit)){
                                // partner is void in this suit and opposition have no trumps left
                                mExplainLocal += " (with increased priority when partner is void) ";
                                mPriorityAdjustment += 10;

                                if (preferOpeningLeadForTrump)
                                    mPriorityAdjustment += 10;
                            }
                        } else {
                            // Partner is longer, so we lead our highest card towards partner's
                            // winners.
                            flexibility = matcher.group(1).length(); // this is number of touching winners we have
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            mExplainLocal = "We have all winning cards in this suit, lead high from the shorter hand to partner's winner. Overtake in partner's hand if necessary.";
                        }

                        break;

                    case ONE_WINNER:   // we have one winner.
                        // With trickNo at 9 or less and tricks made equal to the contract level
                        // minus one, no explanation is set and this pattern adds nothing.
                        // Otherwise we lead our winner.
                        if (trickNo <= 9 && PlayCtl.mTricksMade == ContractLayout.mBriJContractLevel - 1) {
                            leadCardPos = 0;
                            flexibility = 0;
                        } else {
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            mExplainLocal = "Play our winner to ensure the contract is made";
                        }
                        break;

                    case TOUCHING:  // low card to drive out opposition top/near top
                        {
                            // Group 2 is our side's run just after the top one or two missing
                            // cards. Example: OOMPO gives group 2 MP, a flexibility of 2, with one
                            // partner card in it.
                            flexibility = matcher.group(2).length();    // no of freebies
                            int usefulTouchingCount = Math.min(flexibility, Math.max(cardShape.myCardCount, cardShape.ptnrCardCount));
                            String s = matcher.group(2);
                            // Counts the P cards in group 2 as the length lost when they are
                            // removed from it.
                            int ptnrTouchingCount = s.length() - s.replace("P","").length();

                            Log.d(TAG,"usefulTouchingCount = " + Integer.toString (usefulTouchingCount) + " vs expectedRounds = " + Integer.toString (cardShape.expectedRounds));
                            // Touching cards count only up to the longer hand's length. The play
                            // is advised only when that covers the expected rounds; otherwise no
                            // choice is made.
                            if (cardShape.expectedRounds <= usefulTouchingCount) {
                                mExplainLocal = ExplainTouching(flexibility,"Play cards to drive out opposition top cards");
                                // Lead low when partner holds any of the touching cards, so
                                // partner's card can win the round; otherwise lead high.
                                if (ptnrTouchingCount > 0) {
                                    leadCardPos = cardShape.cardShape.lastIndexOf('M');
                                    mExplainLocal += ", lead low";
                                }
                                else {
                                    leadCardPos = cardShape.cardShape.indexOf('M');
                                    mExplainLocal += ", lead high";
                                }
                            }
                        }
                        break;

                    case RUFF_TO_SINGLETON:
                        // Needs at least two of our cards in the suit and trumps left in partner's
                        // hand; otherwise this case adds nothing.
                        if (!SuitableToSetupRuff(cardShape, PlayEngine.mContractSuit, cardShape.myCardCount, ptnrTrumpRemaining, pHand))
                            break;
                        // Rejects shapes where our side holds both of the top two cards.
                        if ((cardShape.cardShape.charAt(0) == 'P') || (cardShape.cardShape.charAt(0) == 'M')) {
                            if (cardShape.cardShape.charAt(1) == 'P')
                                break;
                            else if (cardShape.cardShape.charAt(1) == 'M')
                                break;
                        }
                        leadCardPos = cardShape.cardShape.indexOf('M');
                        mExplainLocal = "partner has a singleton so we can ruff next time.";
                        // GetPriorityForRuffing signals "cannot ruff" with -100 or lower. Clearing
                        // the explanation then drops the choice.
                        pr = GetPriorityForRuffing(cardShape, suit,pr);
                        if (pr < -99) {
                            mExplainLocal = "";
                            break;
                        }
                        // Compares original trump lengths: 40 is taken off when partner started
                        // with more trumps than we did.
                        if (C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).OrigSuitCount(PlayEngine.mContractSuit) < C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection)).OrigSuitCount(PlayEngine.mContractSuit)) {
                            mExplainLocal += " May be best to avoid this when partner has the longer trump suit.";
                            pr -= 40;
                        }
                        break;

                    case RUFF_LEAD_SINGLETON:   // we have a singleton - strongly consider looking for a ruff
                        // Here the singleton is ours, so suitability checks partner's card count
                        // in the suit and our own remaining trumps.
                        if (SuitableToSetupRuff(cardShape, PlayEngine.mContractSuit, cardShape.ptnrCardCount, myTrumpRemaining, myHand)) {
                            if ((cardShape.cardShape.charAt(0) == 'P') || (cardShape.cardShape.charAt(0) == 'M')) {
                                if (cardShape.cardShape.charAt(1) == 'P')
                                    break;
                                else if (cardShape.cardShape.charAt(1) == 'M')
                                    break;
                            }
                            Log.i(TAG,"contract level " + Integer.toString(BidCtl.mCurrentLevel));
                            Log.i(TAG,"contract level " + Integer.toString(ContractLayout.mBriJContractLevel));
                            // A contract level of 5 or more gives no choice, and so does a
                            // singleton at position 1 of the shape.
                            if (ContractLayout.mBriJContractLevel >= 5){
                                // no ruffing setup at the 5 level or above
                                break;
                            }
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            if (leadCardPos == 1) {
                                break;
                            }
                            mExplainLocal = "we have a singleton. Play it so that partner can ruff next time.";
                            // Partner holding the top card adds 5 before the ruffing deductions
                            // are applied.
                            if (cardShape.cardShape.charAt(0)== 'P') {
                                pr += 5; // higher priority when partner holds the top card
                            }
                            pr = GetPriorityForRuffing(cardShape, suit,pr);
                            if (pr < -99) {
                                mExplainLocal = "";
                                break;
                            }
                            // Takes 40 off when partner started with fewer trumps than we did.
                            if (C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection)).OrigSuitCount(PlayEngine.mContractSuit) < C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).OrigSuitCount(PlayEngine.mContractSuit)) {
                                mExplainLocal += " May be best to avoid this when we have the longer trump suit.";
                                pr -= 40;
                            }
                        }
                        break;

                    case RUFF_VOID:   // partner is void - lead for a ruff
                        // A count of 13 always meets the two-card minimum, so only partner's
                        // remaining trumps decide whether the ruff is suitable.
                        if (SuitableToSetupRuff(cardShape, PlayEngine.mContractSuit, 13, ptnrTrumpRemaining, pHand)) {
                            leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            mExplainLocal = "Lead for a ruff as partner has a void in this suit.";
                            pr = GetPriorityForRuffing(cardShape, suit,pr);
                            if (pr < -99) {
                                mExplainLocal = "";
                                break;
                            }
                            // Compares remaining trumps, not original ones as the singleton cases
                            // do: 40 is taken off when we hold fewer than partner.
                            if (C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).SuitCountRemaining(PlayEngine.mContractSuit) < C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection)).SuitCountRemaining(PlayEngine.mContractSuit)) {
                                mExplainLocal += " May be best to avoid this when partner has the longer trump suit.";
                                pr -= 40;
                            }
                        }

                        break;

                    // A type with no case here leaves the explanation empty, so the pattern is
                    // skipped.
                    default:
                        m.playType = null;
                        flexibility = 0;
                        leadCardPos = 0;
                        break;
                }
            }

            // A skip here means no priority or card is computed for patterns that were rejected or
            // did not match.
            if (mExplainLocal.isEmpty()) {
                Log.i(TAG,"end if match,find. mExplainLocal=" + mExplainLocal);
                continue;
            }
            // Flexibility bonus, on top of flexibility itself being added below. Example:
            // flexibility 4 with 3 expected rounds adds 4 - 2 + 5 = 7; with 5 expected rounds it
            // adds (4 - 2) * 2 = 4. ALL_WINNERS can only take the second form.
            if ((m.playType != LeadType.ALL_WINNERS) && (flexibility >= 3) && (cardShape.expectedRounds < flexibility)) {
                pr += flexibility - 2 + 5;  // increase priority by 5 if we need the flexibility
            } else if (flexibility >= 3) {
                pr += (flexibility - 2) * 2; // More flexibility = higher priority
            }

            // Worked example: INDIRECT_FINESSE with base 6, flexibility 3 and 2 expected rounds
            // gives pr = 6 + 6 = 12. A 4-card longer hand gives excess 4 - 2 - 1 = 1, so the
            // priority is 12 + 3 + 1 + 0 = 16.
            m.priority = pr + flexibility + excess + mPriorityAdjustment;

            Log.i(TAG,"PRIORITY CALC=" + Integer.toString(m.priority) + " "
                    + Integer.toString(pr) + " "
                    + Integer.toString(flexibility) + " "
                    + Integer.toString(excess) + " "
                    + Integer.toString(mPriorityAdjustment));

            Log.i(TAG,"leadCardPos=" + Integer.toString(leadCardPos));
            // The suggested card number is taken from the denomination at the chosen shape
            // position.
            m.cardSuggestion = C.cardNoFromText(cardShape.GetDenom (leadCardPos));
            m.leadSuit = suit;
            Log.d(TAG,"cardShape.GetDenom(leadCardPos)="+ C.StrDenom(m.cardSuggestion,false));

            Log.d(TAG,"mExplainLocal for suit " + C.suitChar(suit) + ": " + mExplainLocal);

            Log.i(TAG, "end if match,find. mExplainLocal=" + mExplainLocal);

            // Add this playChoice to the priority sorted list
            if (!mExplainLocal.isEmpty()) {
                Log.i(TAG, "1. about to add playChoice: " + m.toString());
                m.explain = mExplainLocal;
                Log.i(TAG, "2. about to add playChoice: " + m.toString());
                // The trump policy must run before insertion, because the entry's place in the
                // list is fixed from its priority at insertion time.
                ExplainTrumpLeadPolicy(m,cardShape,0,suit,preferOpeningLeadForTrump,contractSuit);
                Log.d(TAG, "3. about to add playChoice: " + m.toString());
                // Insertion may still replace the priority with 1 for the contract suit once no
                // unseen cards remain.
                AddPlayChoiceInPrioritySequence(list,m,cardShape);
                didOne = true;
            }

        } // looping through patterns

        // Fallback when no pattern advised anything. It adds one LONG_SUIT choice, and only when
        // our longer hand exceeds the expected rounds.
        if (!didOne) {
            Log.i(TAG,"no match for this suit, try some generic stuff");
            if (cardShape.expectedRounds < longestHand) {
                // Excess weighs ten times here. Example: an excess of 1 gives 15. With top four
                // MOPO our side holds 2, so (4 - 2) * 2 = 4 is taken off, leaving 11.
                int priority = 5 + (excess)*10;

                if (cardShape.cardShape.length() >= 4) {
                    int ourCount = cardShape.cardShape.substring(0,4).replace("O", "").length();
                    priority -= ((4 - ourCount) * 2); // less priority the fewer of the top 4 cards our side holds
                    Log.e(TAG,"ourCount " + Integer.toString(ourCount));
                }

                // Original suit lengths, used only in the text, so the message reports the
                // combined holding we started with.
                int myNoOfcards = C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).OrigSuitCount(suit);
                int pNoOfCards = C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection)).OrigSuitCount(suit);

                int leadCardPos;
                String howToPlay;

                PlayChoice m;
                // If we hold the top card we lead it. Otherwise we lead low when partner has
                // either of the top two cards, and our highest card if not.
                if (cardShape.cardShape.charAt(0) == 'M') {
                    leadCardPos = 0;
                    howToPlay = "Play high";
                    m = new PlayChoice(LeadType.LONG_SUIT, C.cardNoFromText(cardShape.GetDenom(leadCardPos)), suit, "", priority);
                } else {
                    if ((cardShape.cardShape.charAt(0) == 'P') || (cardShape.cardShape.charAt(1) == 'P')) {
                        // partner holds one of the top two cards, so lead low
                        leadCardPos = cardShape.cardShape.lastIndexOf('M');
                        howToPlay = "Play low";
                    }
                    else {
                        leadCardPos = cardShape.cardShape.indexOf('M');
                       howToPlay = "Play high";
                    }
                    // When partner is void and we do not hold the top card, the long-suit lead
                    // loses 30.
                    if (cardShape.ptnrCardCount == 0) {
                        // lower priority when partner is void in this suit
                        priority -= 30;
                    }
                    m = new PlayChoice(LeadType.LONG_SUIT, C.cardNoFromText(cardShape.GetDenom(leadCardPos)),suit, "",priority );
                }

                // The explanation reports the original combined length and the unseen cards still
                // out; trump policy and ordered insertion then follow exactly as for pattern
                // choices.
                m.explain = "Our longer hand outnumbers the opposition as we started with " + Integer.toString(myNoOfcards+pNoOfCards) + " cards in this suit. " +
                        "With only " + Integer.toString(cardShape.oppoCardCount) + " opposition cards left: " + howToPlay + ". ";
                ExplainTrumpLeadPolicy(m,cardShape,0,suit,preferOpeningLeadForTrump,contractSuit);

                Log.i(TAG,"about to add playChoice: " + m.toString());

                AddPlayChoiceInPrioritySequence(list,m,cardShape);
            }
        }

    }

    /**
     * Result is the card name from C.StrDenomTrans for the suggested card, then the suit
     * character, a colon and s.
     */
    static String EmbellishedExplanation(PlayChoice c, int leadSuit, String s) {
        return  C.StrDenomTrans(c.cardSuggestion, false) + C.suitChar(leadSuit) + ": " + s;
    }

   /**
    * Adds the count prefix only when more than one touching card exists; with 0 or 1 the text is
    * returned unchanged.
    */
   static String ExplainTouching(int flexibility,String s) {
        if (flexibility > 1)
            s = "We have " + Integer.toString(flexibility) + " touching cards. " + s;
        return s;
   }

    // for a trump lead: raise its priority while opponents hold trumps, otherwise drop it to zero
    static void ExplainTrumpLeadPolicy(PlayChoice m, CardShape cardShape, int trickNo, int suit, boolean preferOpeningLeadForTrump, int contractSuit) {
        Log.d(TAG, "a. ExplainTrumpLeadPolicy playchoice = " + m.toString());
        // Applies only to the contract suit with the trump-lead preference set. It adds 25 while
        // unseen trumps remain; otherwise it sets the priority to 0 outright, whatever it was
        // before.
        if (preferOpeningLeadForTrump &&  (contractSuit == suit)) {
            if (cardShape.oppoCardCount > 0) {
                m.priority += 25;
                m.explain += " You should normally play out trumps unless there is a good reason not to. ";
            } else {
                m.priority = 0; // lowest priority
                m.explain += " Don't lead trumps once opposition are void in trumps, except to cross to partner";
            }
        }
        Log.i(TAG, "b. ExplainTrumpLeadPolicy playchoice = " + m.toString());
    }

    /**
     * Effects add up, so several conditions can combine. Example: the last player void plus a
     * double finesse against 4 unseen cards gives +5 - 2 = +3. The void-partner check reads
     * PlayEngine.mPartnerHand and the contract suit directly.
     */
    static void AdJustFinesseForVoidSeatsAnd9Never(CardShape cardShape, boolean doubleFinesse, boolean preferOpeningLeadForTrump) {
        if (cardShape.rhoVoid) {
            mExplainLocal += ", but the finesse is unnecessary because the last player is void";
            mPriorityAdjustment += 5;
        }
        if (cardShape.lhoVoid) {
            mExplainLocal += ", but the finesse can't work because second player is void";
            mPriorityAdjustment -= 7;
        }
        if (doubleFinesse && (cardShape.oppoCardCount < 5) ) {
            mExplainLocal += ". However, maybe a double finesse shouldn't be chosen when the opposition has 4 or fewer cards. Instead, try the simple finesse or the drop";
            mPriorityAdjustment -= 2;
        }
        if ((cardShape.ptnrCardCount == 0) && preferOpeningLeadForTrump && PlayEngine.mPartnerHand.SuitCountRemaining (PlayEngine.mContractSuit) > 0) {
            mExplainLocal += ", but don't normally play the finesse if partner is void, with trumps available";
            mPriorityAdjustment -= 40;
        }
    }

    /**
     * Unlike the finesse helper, this overwrites mPriorityAdjustment and discards anything added
     * earlier for the pattern. The last player's void is checked first, so the second player's
     * void matters only when the last player holds cards.
     */
    static void AdJustNearTopForVoidSeats(CardShape cardShape) {
        if (cardShape.rhoVoid) {
            mExplainLocal += ". The last player is void, so this strategy will always work";
            mPriorityAdjustment = 5;
        }
        else if (cardShape.lhoVoid) {
            mExplainLocal += ". However, this strategy can't work because second player is void";
            mPriorityAdjustment = -7;
        }
    }

    /**
     * Also overwrites the adjustment. For a low play it acts only when partner holds exactly two
     * cards: 5 when the last player is void, else -5 when the second player is void. For a high
     * play it sets -7 when one opponent is void and partner holds two cards.
     */
    static void AdJustDropForVoidSeats(CardShape cardShape, boolean weareLow) {
        if (weareLow) {
            if (cardShape.rhoVoid && (cardShape.ptnrCardCount == 2)) {
                mExplainLocal += ".When the last player is void, this is an especially good play";
                mPriorityAdjustment = 5;
            } else if (cardShape.lhoVoid && (cardShape.ptnrCardCount == 2)) {
                mExplainLocal += ". When the second player is void, this is a poor choice";
                mPriorityAdjustment = -5;
            }
        }
        else if (cardShape.oneOppoVoid) {
            if ((cardShape.ptnrCardCount == 2)) {
                mExplainLocal += ". A poor choice when an opponent hand is void";
                mPriorityAdjustment = -7;
            }
        }
    }

    /**
     * Returns -100 at once in no trumps. In the trump suit, or when partner has no trumps left,
     * priority becomes -100 but the later deductions still apply. This is why callers test for less
     * than -99.
     */
    static int GetPriorityForRuffing(CardShape cardShape, int suit, int priority) {
        if (PlayEngine.mContractSuit == C.NT) {
            // no ruffing in no trumps
            return -100;
        }
        if ((suit == PlayEngine.mContractSuit) || (PlayEngine.mPartnerHand.SuitCountRemaining (PlayEngine.mContractSuit) <= 0)) {
            priority = -100;  // cannot ruff
        }

        // This deduction also applies after the -100 assignment, e.g. -100 - 20 = -120, which
        // callers still treat as rejected. For a base of 40 with three unseen cards and trumps
        // still out, the result is 20.
        if ((cardShape.oppoCardCount <= 3) && !TrumpsExhausted(PlayEngine.mContractSuit)) {
            // opposition short in this suit while holding trumps, so an over-ruff is likely
            priority += -20;
            mExplainLocal += " Lower priority as opposition has only " + Integer.toString(cardShape.oppoCardCount) + " cards, so is likely to over-ruff.";
        }

        // This test and the previous one cannot both hold, so at most one of the two deductions
        // applies.
        if (TrumpsExhausted(PlayEngine.mContractSuit)) {
            priority -= 10;  // opposition trumps already drawn
        }


        return priority;
    }

    // 2nd seat: cover high cards, or finesse after an opponent's lead
    static void find2ndPlaySet(ArrayList<PlayChoice> list,
                            CardShape cardShape,
                            int trickNo,
                            int suit,
                            boolean preferOpeningLeadForTrump,
                            int contractSuit ) {

        // No card of ours in the suit means there is no second-seat play to suggest.
        if (!cardShape.cardShape.contains("M")) {
            Log.i(TAG,"no cards in my hand for the suit");
            return; // no cards in this suit
        }

        Log.d(TAG, "____________________PLAY 2ND __________________________________");

        Log.i(TAG, cardShape.ToString(trickNo) + C.suitChar(suit));

        // Unlike the lead search, excess here ignores void opponents, no flexibility bonus is
        // added, and there is no generic fallback after the loop.
        for (int i = 0; i < m2ndSeatPatterns.length; i++) {
            int pr = m2ndSeatPatterns[i].basePriority;
            // Built from the same values on every pass, so every pattern gets the same excess.
            int excess = Math.max(cardShape.myCardCount, cardShape.ptnrCardCount) - cardShape.expectedRounds - 1;

            PlayChoice m = new PlayChoice();
            Pattern p = Pattern.compile(m2ndSeatPatterns[i].regexPattern);
            Matcher matcher = p.matcher(cardShape.cardShape);
            mExplainLocal = "";

            Log.d(TAG, "try pattern: " + m2ndSeatPatterns[i].regexPattern + " " + m2ndSeatPatterns[i].explain);
            int leadCardPos = 0;
            int flexibility = 0;

            if (matcher.find()) {
                mExplainLocal = "";
                mPriorityAdjustment = 0;

                Log.d(TAG, "\n" + m2ndSeatPatterns[i].ToString(i) + " excess=" + Integer.toString(excess));
                m.playType = m2ndSeatPatterns[i].leadType;

                switch (m.playType) {
                    case COVER:
                        // Cover with our highest card.
                        leadCardPos = cardShape.cardShape.indexOf('M');
                        mExplainLocal = "Cover the card led as we have another higher card";
                        break;

                    case FINESSE_2ND:
                        {
                            // Our second card from the top, position 2 in MOM..., is the finesse
                            // card. It is suggested only when the right-hand opponent's last card
                            // is in this suit and ranks below it.
                            int finesseCardPos = 2;
                            int finesseCardNo = C.cardNoFromText(cardShape.GetDenom (finesseCardPos));
                            leadCardPos = finesseCardPos;
                            CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                            if ((pLastPlayed != null) && (pLastPlayed.GetSuit() == suit)) {
                                if (pLastPlayed.GetDenom() < finesseCardNo) {
                                    // RHO led below our finesse card

                                    if (cardShape.oppoCardCount <= 2){
                                        // with only 2 unseen cards, play high for the drop
                                        leadCardPos = cardShape.cardShape.indexOf('M');
                                        mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans(cardShape, 1, suit) + " but with only 2 unseen cards in this suit, play high for the drop";
                                    }
                                    else {
                                        mExplainLocal = "Play card to finesse the " + PosnToDenomTrans (cardShape,1,suit);
                                        AdJustFinesseForVoidSeatsAnd9Never (cardShape,false,preferOpeningLeadForTrump);
                                    }
                                } else {
                                    mExplainLocal = "";
                                }
                            }
                            else {
                                mExplainLocal = "";
                            }
                        }
                        break;

                    case FINESSE_2ND_LEAVE_TO_PARTNER:
                        {
                            // The default is our lowest card, leaving the finesse to partner. Here
                            // the right-hand opponent's card must rank below the missing card at
                            // position 1 rather than below one of ours.
                            leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            int finesseCardPos = 1;
                            int finesseCardNo = C.cardNoFromText(cardShape.GetDenom (finesseCardPos));
                            CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                            if ((pLastPlayed != null) && (pLastPlayed.GetSuit() == suit)) {
                                if (pLastPlayed.GetDenom() < finesseCardNo) {
                                    // RHO led below the finesse card
                                    if (cardShape.oppoCardCount <= 2) {
                                        // with only 2 unseen cards, play high for the drop
                                        leadCardPos = cardShape.cardShape.indexOf('M');
                                        mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans(cardShape, 1, suit) + " but with only 2 unseen cards in this suit, play high for the drop";
                                    } else {
                                        mExplainLocal = "Leave partner to finesse the " + PosnToDenomTrans(cardShape, finesseCardPos, suit);
                                        AdJustFinesseForVoidSeatsAnd9Never(cardShape, false, preferOpeningLeadForTrump);
                                    }
                                } else {
                                    mExplainLocal = "";
                                }
                            }
                            else {
                                mExplainLocal = "";
                            }
                        }
                        break;

                    case DONT_COVER_1:
                        // Both don't-cover types play our lowest card.
                        leadCardPos = cardShape.cardShape.lastIndexOf('M');
                        mExplainLocal = "Play low in 2nd seat as partner has a touching high card cover";
                        break;

                    case DONT_COVER_2:
                        leadCardPos = cardShape.cardShape.lastIndexOf('M');
                        mExplainLocal = "Play low in 2nd seat as our combined hand only has one cover card";
                        break;

                    case TOUCHING:
                    {
                        // In this table's TOUCHING pattern, group 2 is two or more M cards, so the
                        // wording about driving out top cards is always added.
                        flexibility = matcher.group(2).length();    // no of freebies

                        mExplainLocal = "Play from " + Integer.toString(flexibility) + " touching near winners";
                        if (flexibility > 0)
                            mExplainLocal += " to drive out opposition top cards";
                        leadCardPos = cardShape.cardShape.indexOf('M');
                    }
                    break;


                    default:
                        m.playType = null;
                        flexibility = 0;
                        leadCardPos = 0;
                        break;
                }
                // A null type only logs; its empty explanation then skips the pattern below.
                if (m.playType == null) {
                    Log.d(TAG,"playType == null, try some generic stuff for this suit");
                }
            }
            if (mExplainLocal.isEmpty()) {
                continue;
            }
            // Example: COVER with base 20 and a 3-card longer hand with 2 expected rounds gives
            // excess 0 and priority 20.
            m.priority = pr +  flexibility + excess + mPriorityAdjustment;

            Log.i(TAG, "leadCardPos=" + Integer.toString(leadCardPos));
            m.cardSuggestion = C.cardNoFromText(cardShape.GetDenom(leadCardPos));
            m.leadSuit = suit;
            Log.i(TAG, "cardShape.GetDenom(leadCardPos)=" + C.StrDenom(m.cardSuggestion,false));

            Log.i(TAG, "mExplainLocal for suit " + C.suitChar(suit) + ": " + mExplainLocal);

            // The seat prefix is added after logging, so only the stored explanation carries it;
            // with the prefix the explanation is never empty.
            mExplainLocal = "2nd seat: " + mExplainLocal;

            Log.d(TAG, "2nd end if match,find. mExplainLocal=" + mExplainLocal);
            if (!mExplainLocal.isEmpty()) {
                m.explain = mExplainLocal;
                Log.i(TAG, "2nd play about to add playChoice: " + m.toString());
                AddPlayChoiceInPrioritySequence(list, m, cardShape);
            }
        }
    }

    // 3rd seat: respond to partner's lead ('X' marks the card already led)
    static void find3rdPlaySet(ArrayList<PlayChoice> list,
                             CardShape cardShape,
                             int trickNo,
                             int suit,
                             boolean preferOpeningLeadForTrump,
                             int contractSuit ) {

        // No card of ours in the suit means there is no third-seat play to suggest.
        if (!cardShape.cardShape.contains("M")) {
            Log.i(TAG,"no cards in my hand for the suit");
            return; // no cards in this suit
        }

        Log.d(TAG, "_________________________________________________________________");

        Log.i(TAG, cardShape.ToString(trickNo) + C.suitChar(suit));

        for (int i = 0; i < m3rdSeatPatterns.length; i++) {
            int pr = m3rdSeatPatterns[i].basePriority;
            // Same priority scheme as second seat: base plus flexibility, excess and adjustment,
            // with no flexibility bonus.
            int excess = Math.max(cardShape.myCardCount, cardShape.ptnrCardCount) - cardShape.expectedRounds - 1;

            PlayChoice m = new PlayChoice();
            Pattern p = Pattern.compile(m3rdSeatPatterns[i].regexPattern);
            Matcher matcher = p.matcher(cardShape.cardShape);
            mExplainLocal = "";

            Log.d(TAG, "try pattern: " + m3rdSeatPatterns[i].regexPattern + " " + m3rdSeatPatterns[i].explain);
            int leadCardPos = 0;
            int flexibility = 0;

            if (matcher.find()) {
                mExplainLocal ="";
                mPriorityAdjustment = 0;

                Log.d(TAG, "\n" + m3rdSeatPatterns[i].ToString(i) + " excess=" + Integer.toString(excess));
                m.playType = m3rdSeatPatterns[i].leadType;

                switch (m.playType) {
                    case DUCK:
                        leadCardPos = cardShape.cardShape.lastIndexOf('M');
                        mExplainLocal = "Duck first round to make 4 tricks later in this suit";
                        break;

                    case DIRECT_FINESSE:
                        {
                            // The lead is our first card in group 2, and the finesse target is at
                            // position 1, after the "^MO" prefix.
                            if (!matcher.group(2).contains("M")) {
                                mExplainLocal = "";
                                break;
                            }
                            // Example: MOPMX gives group 2 starting at 2, and our first card in it
                            // is at position 3. That card is then compared with the right-hand
                            // opponent's last card.
                            leadCardPos = matcher.start(2) + matcher.group(2).indexOf('M');
                            int finesseDenomPos = matcher.start(1)+1;

                            int finesseCardNo = C.cardNoFromText(cardShape.GetDenom(leadCardPos));
                            flexibility = matcher.group(2).length();    // no of freebies
                            CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                            if ((pLastPlayed != null) && (pLastPlayed.GetSuit() == suit)) {
                                if (pLastPlayed.GetDenom() < finesseCardNo) {
                                    // RHO played below our finesse card

                                    if (cardShape.oppoCardCount <= 3){
                                        // few unseen cards, so play high for the drop
                                        leadCardPos = cardShape.cardShape.indexOf('M');
                                        mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans(cardShape, finesseDenomPos, suit) + " but with only 2 unseen cards in this suit, play high for the drop";
                                    }
                                    else {
                                        mExplainLocal = "Play card to finesse the " + PosnToDenomTrans (cardShape, finesseDenomPos,suit);
                                        AdJustFinesseForVoidSeatsAnd9Never(cardShape, false, preferOpeningLeadForTrump);
                                    }
                                } else {
                                    mExplainLocal = "";
                                }
                            }
                            else {
                                mExplainLocal = "";
                            }
                        }
                        break;

                    case INDIRECT_FINESSE:
                        {
                            // The threshold is partner's last card, or -1 when partner has played
                            // nothing, which rejects the choice. The right-hand opponent's card
                            // must be in this suit and rank below partner's.
                            leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            // Every third-seat pattern of this type begins at ^, so the target is
                            // position 1.
                            int finesseDenomPos = matcher.start(1)+1;

                            CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection)).GetLastPlayed();
                            int finesseCardNo = pLastPlayed == null ? -1 : pLastPlayed.GetDenom();
                             flexibility = matcher.group(2).length();    // no of freebies

                            pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                            if ((finesseCardNo != -1) && (pLastPlayed.GetSuit() == suit)) {
                                if (pLastPlayed.GetDenom() < finesseCardNo) {
                                    // RHO played below partner's card

                                    if (cardShape.oppoCardCount <= 3){
                                        // few unseen cards, so play high for the drop
                                        leadCardPos = cardShape.cardShape.indexOf('M');
                                        mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans(cardShape, finesseDenomPos, suit) + " but with only 2 unseen cards in this suit, play high for the drop";
                                    }
                                    else {
                                        mExplainLocal = "Play low. Let partner's card finesse the " + PosnToDenomTrans (cardShape, finesseDenomPos,suit) + " first";
                                        AdJustFinesseForVoidSeatsAnd9Never(cardShape, false, preferOpeningLeadForTrump);
                                    }
                                } else {
                                    mExplainLocal = "";
                                }
                            }
                            else {
                                mExplainLocal = "";
                            }
                        }
                        break;

                    case DOUBLE_FINESSE_DIRECT:

                            {
                                // Our lowest card by default. The target is the first missing card
                                // from position 2 down, found by FindDoubleFinessedCardPos.
                                leadCardPos = cardShape.cardShape.lastIndexOf('M');
                                int finesseDenomPos = FindDoubleFinessedCardPos(cardShape);

                                CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection)).GetLastPlayed();
                                int finesseCardNo = pLastPlayed == null ? -1 : pLastPlayed.GetDenom();
                                flexibility = matcher.group(2).length();    // no of freebies

                                pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                                if ((finesseCardNo != -1) && (pLastPlayed.GetSuit() == suit)) {
                                    if (pLastPlayed.GetDenom() < finesseCardNo) {
                                        // RHO played below partner's card

                                        if (cardShape.oppoCardCount <= 3) {
                                            // few unseen cards, so play high for the drop
                                            leadCardPos = cardShape.cardShape.indexOf('M');
                                            mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans(cardShape, finesseDenomPos, suit) + " but with only 2 unseen cards in this suit, play high for the drop";
                                        } else {
                                            mExplainLocal = "For a double direct finesse, play low. Let partner's card finesse the " + PosnToDenomTrans(cardShape, finesseDenomPos, suit);
                                            AdJustFinesseForVoidSeatsAnd9Never(cardShape, false, preferOpeningLeadForTrump);
                                        }
                                    } else {
                                        mExplainLocal = "";
                                    }
                                } else {
                                    mExplainLocal = "";
                                }
                            }
                            break;

                    case DOUBLE_FINESSE_INDIRECT:
                        // The lead must come from our own cards in group 2; with none there, no
                        // choice is made.
                        if (!matcher.group(2).contains("M")) {
                            mExplainLocal = "";
                            break;
                        }
                            {
                                // Our card in group 2 is the one the right-hand opponent's last
                                // card must rank below.
                                leadCardPos = matcher.start(2) + matcher.group(2).indexOf('M');
                                int finesseCardPos = FindDoubleFinessedCardPos(cardShape);
                                int finesseCardNo = C.cardNoFromText(cardShape.GetDenom(leadCardPos));
                                flexibility = matcher.group(2).length();    // no of freebies

                                // check that RHO played below the card we would play
                                CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                                if (pLastPlayed.GetSuit() == suit) {
                                    if (pLastPlayed.GetDenom() < finesseCardNo) {

                                        if (cardShape.oppoCardCount <= 3){
                                            // few unseen cards, so play high for the drop
                                            leadCardPos = cardShape.cardShape.indexOf('M');
                                            mExplainLocal = "We could play a card to finesse the " + PosnToDenomTrans(cardShape, finesseCardPos, suit) + " but with only 2 unseen cards in this suit, play high for the drop";
                                        }
                                        else {
                                            mExplainLocal = "For an indirect double finesse, play card to finesse first the " + PosnToDenomTrans (cardShape, finesseCardPos,suit);
                                            AdJustFinesseForVoidSeatsAnd9Never(cardShape, false, preferOpeningLeadForTrump);
                                        }
                                    } else {
                                        mExplainLocal = "";
                                    }
                                }
                            }
                            break;

                    case LOW_TO_NEARTOP:
                        {
                            // Needs a last card from the right-hand opponent; without one there is
                            // no choice.
                            CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                            if (pLastPlayed == null) {
                                mExplainLocal = "";
                                break;
                            }
                            int pLastSuit = pLastPlayed.GetSuit();
                            int pLastDenom = pLastPlayed.GetDenom();

                            // Our highest card and its number are what the right-hand opponent's
                            // card is compared with.
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            int leadCardNo = C.cardNoFromText(cardShape.GetDenom(leadCardPos));

                            // is the card already led ('X') below our top card?
                            boolean ledCardBelowOurs = false;
                            if (leadCardPos >= 0) {
                                // Scanning stops at the first X to the right of our top card.
                                for (int pos = leadCardPos + 1; pos < cardShape.cardShape.length(); pos++) {
                                    if (cardShape.cardShape.charAt(pos) == 'X') {
                                        ledCardBelowOurs = true;
                                        break;
                                    }
                                }
                            }
                            if (ledCardBelowOurs) {
                                mExplainLocal = "";
                            } else if ((pLastSuit == suit) && (pLastDenom < leadCardNo)) {
                                mExplainLocal = "Play top to force out opponent's high card";
                            } else {
                                mExplainLocal = "";
                            }
                        }
                        break;

                    case FINESSE_MISSING_TOP_DIRECT:
                        {
                            leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            // Group 1 is always OMO, so end(1) - 1 is position 2, the missing card
                            // just below our card at position 1.
                            int finesseCardPos = matcher.end(1) - 1;
                            CardView pPlayed = C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection)).GetLastPlayed();
                            // Without a card from partner the case ends with no explanation, so
                            // nothing is suggested.
                            if (pPlayed == null) {
                                break;
                            }
                            int partnerCard = pPlayed.GetDenom();
                            flexibility = matcher.group(2).length();    // no of freebies
                            CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                            // The right-hand opponent's card must be in this suit and rank below
                            // partner's card.
                            if ((pLastPlayed.GetSuit() == suit) && (pLastPlayed.GetDenom() < partnerCard)) {
                                mExplainLocal = "Play low. Let partner's card finesse the " + PosnToDenomTrans(cardShape, finesseCardPos, suit) + "and the top card first";
                                AdJustFinesseForVoidSeatsAnd9Never(cardShape, false, preferOpeningLeadForTrump);
                            } else {
                                mExplainLocal = "";
                            }
                        }
                        break;

                    case FINESSE_MISSING_TOP_INDIRECT: // missing indirect finesse
                        {
                            // Group 1 is OMO and starts at 0, so adding its length turns the index
                            // within group 2 into a position in the whole shape. Group 2 always
                            // contains an M, so the index is never -1.
                            leadCardPos = matcher.group(2).indexOf('M') + matcher.group(1).length();
                            Log.i(TAG,"FINESSE_MISSING_TOP_INDIRECT");
                            int finesseCardPos = matcher.end(1)-1; // card to finesse is at end of group 1
                            // Unlike the direct version, the right-hand opponent's card is
                            // compared with our own lead card, not partner's.
                            int finesseCardNo = C.cardNoFromText(cardShape.GetDenom(leadCardPos));
                            flexibility = matcher.group(2).length();    // no of freebies

                            // check that RHO played below the card we would play
                            CardView pLastPlayed = C.GetHandAtUpDownOrientation(C.rho(PlayCtl.mPlayDirection)).GetLastPlayed();
                            if ((pLastPlayed != null) && (pLastPlayed.GetSuit() == suit) && (pLastPlayed.GetDenom() < finesseCardNo)) {
                                mExplainLocal = "Play card to finesse the " + PosnToDenomTrans (cardShape, finesseCardPos, suit) + " and the top card first";
                                AdJustFinesseForVoidSeatsAnd9Never (cardShape,false,preferOpeningLeadForTrump);
                            } else {
                                mExplainLocal = "";
                            }
                        }
                        break;

                    case TOUCHING_WINNERS_LED_LOW:
                        // Our highest card.
                        leadCardPos = cardShape.cardShape.indexOf('M');
                        mExplainLocal = "Play to win if partner played low. We have touching winners.";
                        break;

                    case TOUCHING_WINNERS_LED_TOUCHING:
                        // Flexibility is the top run plus one. Example: a run of MP gives 3, so
                        // with a doubleton we overtake with our highest card; otherwise we play
                        // low.
                        flexibility = 1 + matcher.group(1).length();
                        if ((cardShape.myCardCount ==2) && flexibility > 2 ){
                            //overtake
                            leadCardPos = cardShape.cardShape.indexOf('M');
                            mExplainLocal = "Overtake with a doubleton and at least 3 touching winners.";
                        } else {
                            leadCardPos = cardShape.cardShape.lastIndexOf('M');
                            mExplainLocal = "Play low if partner's card can't be beated. We have touching winners.";
                        }
                        break;

                    case ALL_WINNERS:
                            // Contract suit with the trump-lead preference plays low. A void
                            // partner plays high when the preference is set or the top run covers
                            // the expected rounds. Otherwise we play low, except a doubleton with
                            // more than two touching winners, which plays high.
                            if (preferOpeningLeadForTrump && (suit == PlayCtl.mContractSuit)) {
                                leadCardPos = cardShape.cardShape.lastIndexOf('M');
                                mExplainLocal = "Play low when this is the trump suit";
                            } else if ((cardShape.ptnrCardCount == 0) && (preferOpeningLeadForTrump || matcher.group(1).length() >= cardShape.expectedRounds)) {
                                leadCardPos = cardShape.cardShape.indexOf('M');
                                mExplainLocal = "Overtake partner so that we can play the last winning cards in ths suit.";
                            } else {
                                flexibility = matcher.group(1).length(); // this is number of touching winners we have
                                leadCardPos = cardShape.cardShape.lastIndexOf('M');
                                if ((cardShape.myCardCount == 2) && (flexibility > 2)) {
                                    leadCardPos = cardShape.cardShape.indexOf('M');
                                    mExplainLocal = "Overtake if necessary to play more winners.";
                                } else {
                                    mExplainLocal = "Play low to allow partner to play more winners.";
                                }
                            }
                        break;

                    case PLAY_HIGH_FOR_DROP:
                        // Both branches suggest our highest card; only the text depends on whether
                        // one unseen card remains.
                        leadCardPos = cardShape.cardShape.indexOf('M');
                        if (cardShape.OppoCardCount() == 1) {
                            mExplainLocal = "With only 1 card in opponent hands, we have all winners. Play high";
                        } else {
                            mExplainLocal = "With only 2 cards in opponent hands, play high for drop";
                        }
                        break;

                       default:
                        m.playType = null;
                        flexibility = 0;
                        leadCardPos = 0;
                        break;
                }
            }
            if (mExplainLocal.isEmpty()) {
                continue;
            }
            // Example: DIRECT_FINESSE with base 6, group 2 of length 3, and a 4-card longer hand
            // with 2 expected rounds gives 6 + 3 + 1 + 0 = 10, before any void adjustment.
            m.priority = pr + flexibility + excess + mPriorityAdjustment;

            Log.i(TAG,"leadCardPos=" + Integer.toString(leadCardPos));
            m.cardSuggestion = C.cardNoFromText(cardShape.GetDenom(leadCardPos));
            m.leadSuit = suit;
            Log.i(TAG,"cardShape.GetDenom(leadCardPos)=" + C.StrDenom(m.cardSuggestion,false));

            Log.i(TAG,"mExplainLocal for suit " + C.suitChar(suit) + ": " + mExplainLocal);

            mExplainLocal = "3rd seat: " + mExplainLocal;

            Log.d(TAG,"3rd end if match,find. mExplainLocal=" + mExplainLocal);
            if (!mExplainLocal.isEmpty()) {
                m.explain = mExplainLocal;
                Log.i(TAG,"3rd play about to add playChoice: " + m.toString());
                AddPlayChoiceInPrioritySequence(list,m,cardShape);
            }

        } // for loop

        Log.d(TAG,"3rd seat end of pattern matching mExpainLocal=" + mExplainLocal);
        // Fallback when the list has fewer than two entries. The count includes anything the list
        // held before this call, not only choices added for this suit.
        if (list.size() < 2) {
            Log.d(TAG,"matching playType not found for 3rd seat, try some generic stuff for this suit");
            int ourCount = 0;
            // Counts our side's cards from the top until the first card that is not M or P.
            // Example: MPO gives 2; an X also stops the count.
            while ((ourCount < cardShape.cardShape.length())) {
                // count our side's cards at the top of the suit
                if ((cardShape.cardShape.charAt(ourCount) == 'M') || (cardShape.cardShape.charAt(ourCount) == 'P'))
                    ourCount++;
                else
                    break;
            }
            Log.d(TAG,"cardShape.oppoCardCount=" + Integer.toString(cardShape.oppoCardCount));
            // With two or more top cards and at most three unseen, a priority-30 choice goes
            // straight to the head of the list. That bypasses the ordered insertion, so it can sit
            // ahead of higher-priority entries.
            if (ourCount >=2  && cardShape.oppoCardCount <= 3) {
                PlayChoice m = new PlayChoice();
                m.priority = 30;
                int leadCardPos = cardShape.cardShape.indexOf('M');
                Log.i(TAG,"leadCardPos=" + Integer.toString(leadCardPos));
                // indexOf('M') cannot be -1 here, because the method returned early when the shape
                // held no M.
                m.cardSuggestion = C.cardNoFromText(cardShape.GetDenom(leadCardPos));
                m.leadSuit = suit;
                m.playType = LeadType.PLAY_HIGH_FOR_DROP;
                m.explain = "Play top with 2 top winners in our combined hands and only 2 unseen cards";
                list.add(0, m);
            }
        }
    }

    // insert before the first entry whose priority is not higher, else append

    static void AddPlayChoiceInPrioritySequence(ArrayList<PlayChoice> list, PlayChoice m, CardShape cardShape) {
        Log.i(TAG,"AddPlayChoiceInPrioritySequence " + m.toString());

        // An entry for the contract suit with no unseen cards left gets priority 1 whatever was
        // computed, and a note is appended to its text.
        if ((m.leadSuit == PlayEngine.mContractSuit) && cardShape.oppoCardCount <= 0){
            m.priority = 1;
            m.explain += ". (Opponent trumps have aleady been drawn) ";
        }

        // Ties go in front of existing equal entries, so among equal priorities the latest
        // addition comes first. Example: with priorities 20, 10, 5, a new 10 goes in at index 1,
        // ahead of the old 10.
        for (int i = 0; i < list.size(); i++) {
            PlayChoice t = list.get(i);
            // add new m entry at first occurrence of prio being >= our new entry
            if (m.priority >= t.priority) {
                list.add(i, m);
                Log.i(TAG,"AddPlayChoiceInPrioritySequence  added at " + Integer.toString(i));
                return;
            }
        }
        Log.d(TAG,"AddPlayChoiceInPrioritySequence  added at end at " + Integer.toString(list.size()));
        // Reached when the list is empty or every entry has a higher priority.
        list.add(list.size(),m); // got no other choice but to stick at the end
    }

    static int FindDoubleFinessedCardPos(CardShape cardShape) {
        // Positions 0 and 1 are skipped, so the search starts at position 2. Example: MOMOPX gives
        // 3. With no O from position 2 on, it falls back to position 1.
        int pos = cardShape.cardShape.indexOf('O', 2);
        if (pos >=0)
            return pos;
        else
            return 1;
    }

    static String PosnToDenomTrans (CardShape cardShape, int pos, int suit) {
        // Suit character followed by the full name of the denomination at pos, for use inside
        // explanation sentences.
        return C.suitChar(suit) + StrDenomVerbose(C.cardNoFromText(cardShape.GetDenom(pos)),false);
    }

    static String StrDenomVerbose(int denom, boolean translated) {
               // Denominations run from 0 for a two up to 12 for an ace. Values 0 to 8 print as
               // face numbers, e.g. 7 gives 9, and only the translated form of 8 comes from the
               // app's string resource.
               if (translated && (denom == 8))
            return BriJ.context().getString(R.string.denomT);
                   switch (denom) {
            //0 is 2.... 12 = ace
            case 9: return "Jack";
            case 10: return "Queen";
            case 11: return "King";
            case 12: return "Ace";
            default : return Integer.toString(denom+2);
        }
    }

    static boolean TrumpsExhausted(int suit) {
        // A suit number above 3 has no trumps to exhaust, so the result is true.
        if (suit > 3)
            return true;
        // Compares opponents' played cards in the suit with the cards outside our two original
        // hands. Example: we started with 8 trumps, so 5 were elsewhere; once the opponents have
        // played 5, the result is true.
        int myAndPartnerCount = C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).OrigSuitCount(suit) +
                C.GetHandAtUpDownOrientation(C.Partner(PlayCtl.mPlayDirection)).OrigSuitCount(suit);
        int count = 0;
        for( HandView hand : BridgeU12Activity.hands) {
            // Hands on our own side are skipped, judged from PlayEngine.mPlayDirection.
            if (C.SameSide(PlayEngine.mPlayDirection, hand.mOrientation))
                continue; // oppo only
            // Null entries in a played list are ignored and not counted.
            for (CardView c : hand.cardsPlayedList) {
                if ((c != null) && (suit == c.GetSuit()))
                    count ++;
            }
        }
        if ( count >= (13-myAndPartnerCount))
            return true;
        return false;
    }

    static boolean SuitableToSetupRuff(CardShape cardShape, int suit,int myCardCount, int ptnrTrumpSuitlength, HandView pHand) {
        // Only the two counts decide: fewer than two cards in the suit, or no trumps in the
        // ruffing hand, gives false.
        if (myCardCount < 2){
            // too few cards in this suit
            return false;
        }
        if (ptnrTrumpSuitlength == 0) {
            // no trumps to ruff with
            return false;
        }

        return true;
    }

}
