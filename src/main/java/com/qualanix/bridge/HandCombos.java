/*
 * Looks up how two hands hold one suit in a fixed table of patterns. FindEntry walks the table in
 * order and, for each row, MatchesCombo tests every character of the first pattern against the
 * first hand and then every character of the second against the second hand. Each character goes
 * through SuitLengthOK for the suit length and FindCardInHand for the card itself. The index of
 * the first row where both hands pass is returned, or -1 when no row does. In a pattern an honour
 * letter needs that card, 'x' needs any card of the suit, and '-' accepts any holding.
 */
package com.qualanix.bridge;

public class HandCombos {
    static String TAG = "HandCombos";

    /**
     * OneCombo is an inner class, so the static table below needs an enclosing object to build its
     * rows. Java runs static initializers in textual order, so this line must stay above combos.
     */
    static HandCombos instance = new HandCombos();

    /**
     * One table row: a pattern string for each hand, with the bestHand and bestLead values carried
     * alongside.
     */
    class OneCombo {
        OneCombo(String hand0_, String hand1_, int bestHand_, char bestLead_) {
            hand0 = hand0_;
            hand1 = hand1_;
            bestHand = bestHand_;
            bestLead = bestLead_;
        }

        String hand0;
        String hand1;
        int bestHand;
        char bestLead;
    }

    /**
     * Row order decides overlaps, because FindEntry returns the first match. A first hand holding
     * A and K with the second hand void matches row 0 before row 3 is reached. A first hand
     * holding the A while the second holds the J takes row 2 ahead of row 3.
     */
    static OneCombo[] combos = {
            instance.new OneCombo("AK-", "-", 0, 'K'),
            instance.new OneCombo("Axx", "-", 1, 'L'),
            instance.new OneCombo("A-", "J-", 1, 'A'),
            instance.new OneCombo("A-", "-", 1, 'L'),



    };

    /**
     * hand0 is always tested against a row's first pattern and hand1 against its second, so
     * swapping the arguments can change the row found.
     */
    static int FindEntry(HandView hand0, HandView hand1, int suit) {
        for (int i = 0; i < combos.length; i++) {
            if (MatchesCombo(combos[i].hand0, hand0, combos[i].hand1, hand1, suit)) {
                Log.d(TAG, "MatchesCombo at entry " + Integer.toString(i));
                return i;
            }
        }
        Log.d(TAG, "Fails FindEntry for suit " + C.suitChar(suit));
        return -1;
    }

    /**
     * Stops at the first character that misses. The first hand is checked fully before the second
     * is looked at, and an empty pattern string puts no condition on its hand.
     */
    static boolean MatchesCombo(String combo0, HandView hand0, String combo1, HandView hand1, int suit) {
        int i;
        for (i=0; i<combo0.length(); i++) {
            if (!SuitLengthOK(combo0, i, hand0, suit)) {
                Log.i(TAG, "wrong suit length for 1st hand");
                return false;
            }
            if (!FindCardInHand(hand0, combo0.charAt(i), suit)) {
                Log.i(TAG, "honours do not match for 1st hand");
                return false;
            }
        }
        for (i=0; i<combo1.length(); i++) {
            if (!SuitLengthOK(combo1, i, hand1, suit)) {
                Log.i(TAG, "wrong suit length for 2nd hand");
                return false;
            }
            if (!FindCardInHand(hand1, combo1.charAt(i), suit)) {
                Log.e(TAG, "honours do not match for 2nd hand");
                return false;
            }
        }
        Log.i(TAG, "length and honours match for both hands");
        return true;
    }

    /**
     * Only an 'x' or '-' position triggers a length test; honour positions return true at once. A
     * pattern with neither character therefore never has its length checked.
     */
    static boolean SuitLengthOK(String combo, int ix, HandView hand, int suit) {
        boolean anyLen;

        if (combo.charAt(ix) == 'x' ||
                combo.charAt(ix) == '-') {

            anyLen = true;
        } else {
            anyLen = false;
        }
        if (!anyLen) {
            return true;
        }
        // The counts cover the whole pattern, not just position ix, so the same test is repeated
        // for every 'x' or '-' in it.
        int countOfX = Count(combo, 'x');
        Log.w(TAG, "count of 'x's = " + Integer.toString(countOfX));
        int countOfDash = Count(combo, '-');
        Log.w(TAG, "count of '-'s = " + Integer.toString(countOfDash));
        // Without a '-', the pattern length must equal the suit length: "Axx" needs exactly three
        // cards. With a '-', the x count is only a minimum: "A-" has no x, so any length passes
        // here, a void included.
        if (countOfDash == 0) {
            if (combo.length() != hand.SuitCount(suit)) {
                Log.w(TAG, "no '-' specifiers, and suit length does not match the specifier");
                return false;
            }
        } else if (hand.SuitCount(suit) < countOfX) {
            Log.w(TAG, "The is a '-' specifier, and suit length is too short");
            return false;
        }
        Log.i(TAG, "This hand matches the specifier length for the given suit");
        return true;
    }

    /**
     * Returns the number of times charToCount occurs in str, which is 0 for an empty string.
     */
    static int Count(String str, char charToCount) {
        int count = 0, ix;

        for (ix=0; ix<str.length(); ix++) {
            if (str.charAt(ix) == charToCount) {
                count++;
            }
        }
        Log.i(TAG, Integer.toString(count) + " " +
                charToCount + " characters found in this hand specifier string");
        return count;
    }

    /**
     * A '-' matches any holding, a void included. An 'x' matches as soon as the hand holds any card
     * in the suit, so it is false on a void. An honour spec is converted with C.cardNoFromText and
     * must match the denomination exactly.
     */
    static boolean FindCardInHand(HandView hand, char denom, int suit) {
        Log.d(TAG, "FindCardInHand for denom '" + denom + "'");
        if (denom == '-') {
            return true;
        }

        // Several x's can all be met by the same card, since this only asks whether one card of
        // the suit exists. It is the length test in SuitLengthOK that makes "Axx" mean three
        // cards.
        for (CardView card : hand.cardsInHand) {
            if (suit == card.GetSuit()) {
                if (denom == 'x' ||
                        denom == '-') {
                    Log.i(TAG, "wild spec lets all cards through, whether honour or not");
                    return true;
                }
                Log.d(TAG, "specd denom " + Integer.toString(
                        C.cardNoFromText(denom)) +
                        " vs card denom " + card.GetDenom());
                if (suit == card.GetSuit() &&
                        C.cardNoFromText(denom) == card.GetDenom()) {
                    Log.d(TAG, "found required denom ");
                    return true;
                }
            }
        }
        Log.d(TAG, "card not found in this hand");
        return false;
    }

}
