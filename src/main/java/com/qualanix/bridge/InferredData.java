/*
 * Holds what is known or inferred about one player's hand: a high-card point range, per-suit
 * length ranges indexed spades to clubs, voids, a fit suit, a losing-trick count and a bidding
 * status. It also holds play state: the last card played, a play type and a text explanation.
 * During play, UpdateInferredCounts narrows the ranges for each card played, and InferVoid pins a
 * suit to zero. ToSummary and ToPlaySummary turn the ranges into text using app string resources.
 * Initialise resets everything to unknown, while InitialiseForNewRound clears only the play
 * fields.
 */
package com.qualanix.bridge;

 public class InferredData {
    /**
     * 10 acts as "no limit": ToSummary prints the count only when it is below 10.
     */
    public int ltc;
    /**
     * hcpMin 0 and hcpMax 40 mean no bound; summaries omit the range when both hold, and
     * UpdateInferredCounts never lowers a max of 40.
     */
    public int hcpMin;
    public int hcpMax;
    /**
     * -1 means no fit suit; ToSummary prints a fit only when this is 0 or more.
     */
    public int fitSuit;
    /**
     * A max of 13 means the suit length is unbounded, which UpdateInferredCounts and the summaries
     * treat specially.
     */
    public int[] suitCountsMin = new int[4];
    public int[] suitCountsMax = new int[4];
    public BidEngineCtl.statusType Status;
    public boolean[] suitsVoid = new boolean[4];
    public int[] prevDenom = new int[4];
    // created for the purpose of playing the hand
    static final String TAG = "InferredData";
    private String mExplain; // when we infer something about the hand, and can say why, record here.
    private CardView lastPlayed;
    private PlayEngineConfirm.PlayType playType;

    public InferredData() {
        Initialise();
    }

    /**
     * Argument pairs go in suit index order 0-3, starting with S and ending with C. Status and
     * playType are left null here, unlike in the no-argument constructor; the explanation is empty.
     */
    public InferredData(int ltc, int hcpMin, int hcpMax, int fitSuit,
                        int minS, int maxS, int minH, int maxH, int minD, int maxD, int minC, int maxC) {
        this.ltc = ltc;
        this.hcpMin = hcpMin;
        this.hcpMax = hcpMax;
        this.fitSuit = fitSuit;
        suitCountsMin[0] = minS;
        suitCountsMax[0] = maxS;
        suitCountsMin[1] = minH;
        suitCountsMax[1] = maxH;
        suitCountsMin[2] = minD;
        suitCountsMax[2] = maxD;
        suitCountsMin[3] = minC;
        suitCountsMax[3] = maxC;
        for (int i=0; i<4; i++) {
            suitsVoid[i] = false;
            prevDenom[i] = -1;
        }
        mExplain = "";
    }

    public CardView GetLastPlayed() {
        return lastPlayed;
    }

    public void SetLastPlayed(CardView card) {
        Log.d(TAG, "SetLastPlayed to " + card.toString());
        lastPlayed = card;
    }

    public void SetPlayType(PlayEngineConfirm.PlayType bestplay) {
        playType = bestplay;
    }

    /**
     * mExplain is null only after SetExplain(null); in that case the text replaces it rather than
     * being appended to it.
     */
    public void AppendExplain(String e) { if ( GetExplain() == null) mExplain = e; else mExplain = mExplain + e; }

    public void SetExplain(String explain) {
        Log.i(TAG, "SetExplain by: " + explain);
        mExplain = explain;
    }

    public String GetExplain() { return mExplain; }

    public void Initialise() {
        Status = BidEngineCtl.statusType.noPrevBid;
        ltc = 10;
        hcpMin = 0;
        hcpMax = 40;
        fitSuit = -1;
        for (int i=0; i<4; i++) {
            suitCountsMin[i] = 0;
            suitCountsMax[i] = 13;
            suitsVoid[i] = false;
            prevDenom[i] = -1;
        }
        mExplain = "";
        lastPlayed = null;
        playType = PlayEngineConfirm.PlayType.NOTPLAYEDYET;
    }

    public void InitialiseForNewRound()
    {
        // these are done at the start of the round only. dont wipe out status etc until the next hand.
        playType = PlayEngineConfirm.PlayType.NOTPLAYEDYET;
        lastPlayed = null;
        mExplain = "";
    }

     /**
      * Arrays are copied element by element, so the copy's arrays are independent, but lastPlayed
      * is the same CardView reference.
      */
     InferredData CopyInferredData() {
         InferredData x = new InferredData();
         x.ltc = ltc;
         x.hcpMin = hcpMin;
         x.hcpMax = hcpMax;
         x.fitSuit = fitSuit;
         x.Status = Status;
         for (int i = 0; i < 4; i++) {
             x.suitCountsMin[i] = suitCountsMin[i];
             x.suitCountsMax[i] = suitCountsMax[i];
             x.suitsVoid[i] = suitsVoid[i];
             x.prevDenom[i] = prevDenom[i];
         }
         // Throws if mExplain is null. Both constructors set it to "", so it stays non-null unless
         // SetExplain is given null.
         x.mExplain = new String(mExplain);
         x.playType = playType;
         x.lastPlayed = lastPlayed;
         return x;
    }

    public String ToString() {
        String result = "ltc=" + Integer.toString(ltc) + " hcpMin=" + Integer.toString(hcpMin) +
                " hcpMax=" + Integer.toString(hcpMax) + " fitSuit=" + C.suitChar(fitSuit);
        for (int i = 0; i < 4; i++) {
            // Only suits with an exact known length are listed; spades at 4 to 4 add a newline,
            // "4-4" and suitChar(0).
            if (suitCountsMin[i] == suitCountsMax[i]) {
                result += "\n" +
                        Integer.toString(suitCountsMin[i]) +
                        ((suitCountsMin[i] == suitCountsMax[i]) ? ("-" + Integer.toString(suitCountsMax[i])) : "") +
                        C.suitChar(i);
            }
            // The void marker is added whether or not the length was listed.
            if ( suitsVoid[i]) {
                result += "(void)";
            }
        }
        return result;
    }

    public String ToPlaySummary() {
        String point = BriJ.context().getString(R.string.points);
        StringBuilder sb = new StringBuilder();
        // With min 0 and max 12 this gives "points < 13 "; with 12 and 40 it gives "12+ points ".
        if ( hcpMin > 0 || hcpMax < 40) {
            if ( hcpMin == 0)
                sb.append( point + " < " + Integer.toString(hcpMax+1) + " ");
            else if ( hcpMax == 40)
                sb.append( Integer.toString(hcpMin) + "+ " + point + " ");
            else if ( hcpMax == hcpMin)
                sb.append( Integer.toString(hcpMin) + " " + point);
            else
                sb.append( Integer.toString(hcpMin) + "-" + Integer.toString(hcpMax) + " " + point);
        }

        for (int i = 0; i < 4; i++) {
            int minc = suitCountsMin[i];
            int maxc = suitCountsMax[i];
            // Min 4 and max 13 give " 4+", min 0 and max 3 give " <4", and min 0 and max 13 print
            // nothing.
            if ( minc == maxc)
                // found exact count in that suit
                sb.append( " " + Integer.toString(minc));
            else if ( minc != 0 && maxc != 13)
                sb.append( " " + Integer.toString(minc) + "-" + Integer.toString(maxc));
            else if ( minc != 0)
                sb.append( " " + Integer.toString(minc) + "+" );
            else if ( maxc != 13)
                sb.append( " <" + Integer.toString(maxc+1));

            if ( minc != 0 || maxc != 13)
                // unless a range 0-13, show suit char
                sb.append(C.suitChar(i));
            if ( suitsVoid[i] ) {
                sb.append( "(" + BriJ.context().getString(R.string._void) + ")");
            }
         }
        sb.append(GetPlayInference());
        return sb.toString();
    }

    String GetPlayInference() {
        String explain = GetExplain();
        // Uses the CardView's toString; an empty explanation is replaced by the "played" resource
        // text.
        if ( lastPlayed != null)
            return ". " + lastPlayed + " " + ( explain.equals("") ? (" " + BriJ.context().getString(R.string.played)) : explain);
        else
            return "";
    }

    void InferVoid(int s) {
        Log.i(TAG, "infer void in " + C.suitChar(s));
        // The log line runs before this check, so suitChar also receives the negative value.
        if ( s < 0)
            return;
        suitCountsMin[s] = 0;
        suitCountsMax[s] = 0;
        suitsVoid[s] = true;
    }
    void UpdateInferredCounts(CardView cardPlayed) {
        Log.i(TAG, "UpdateInferredData from card just played: " + cardPlayed.toString() + "summary " + ToPlaySummary());
        // The suit is used directly as an array index, so it must be 0-3.
        int s = cardPlayed.GetSuit();
        int d = cardPlayed.GetDenom();
        // For example, hearts at 3-5 become 2-4 after a heart is played; min never drops below 0.
        if ( suitCountsMax[s] != 13)
            // unless the max count is unbounded, lower it for the card just played
            suitCountsMax[s] = Math.max(suitCountsMax[s] - 1, 0);
        suitCountsMin[s] = Math.max(suitCountsMin[s] - 1, 0);
        // For example, 12-14 points and a card whose C.Hcp is 4 give 8-10, floored at 0.
        if ( hcpMax != 40)
            hcpMax = Math.max(hcpMax - C.Hcp(d), 0);
        hcpMin = Math.max(hcpMin - C.Hcp(d), 0);
    }


    public String ToSummary() {
        String point = BriJ.context().getString(R.string.points);
        // This local label string shadows the ltc field, so the count below is read as this.ltc.
        String ltc = BriJ.context().getString(R.string.ltc);
        StringBuilder sb = new StringBuilder();

        if ( Status != BidEngineCtl.statusType.noPrevBid)
            sb.append(BidEngineCtl.GetHint(Status, null) + ". ");
        if ( hcpMin > 0 || hcpMax < 40) {
            if ( hcpMin == 0)
                sb.append(point + " < " + Integer.toString(hcpMax+1) + " ");
            else if ( hcpMax == 40)
                sb.append( Integer.toString(hcpMin) + "+ " + point + " ");
            else
                sb.append( Integer.toString(hcpMin) + "-" + Integer.toString(hcpMax) + " " + point);
        }
        // For example, this.ltc of 7 appends ", " plus the label, " < 8.".
        if (this.ltc < 10) {
            sb.append(", " + ltc + " < " + Integer.toString(this.ltc+1) + ".");
        }

        for (int i = 0; i < 4; i++) {
            int minc = suitCountsMin[i];
            int maxc = suitCountsMax[i];
            if ( minc == maxc)
                // found exact count in that suit
                sb.append( " " + Integer.toString(minc));
            else if ( minc != 0 && maxc != 13)
                sb.append( " " + Integer.toString(minc) + "-" + Integer.toString(maxc));
            else if ( minc != 0)
                sb.append( " " + Integer.toString(minc) + "+" );
            else if ( maxc != 13)
                sb.append( " <" + Integer.toString(maxc+1));

            if ( minc != 0 || maxc != 13)
                // unless a range 0-13, show suit char
                sb.append(C.suitChar(i));
        }
        if ( fitSuit >= 0)
            sb.append (BriJ.context().getString(R.string._suit_fit_in_) + C.suitChar(fitSuit));

        String result = sb.toString();
        // Adds a final period unless the text already ends in one; strings of length 0 or 1 are
        // left unchanged.
        if ( result.length() > 1 && !result.substring(result.length()-1,result.length()).equals(".") )
            result += "." ;
        return result;
    }

}
