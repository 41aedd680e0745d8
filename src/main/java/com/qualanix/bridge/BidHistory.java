package com.qualanix.bridge;

import android.view.ViewGroup;

    public class BidHistory {

    private static String TAG = "BidHistory";
    private static boolean replayMode = false;
    /**
     * In normal mode, bids[0..bidCount-1] holds the recorded auction.
     */
    private static int bidCount; // index of next bid to be placed
    /**
     * Record does not check this bound, so bid number 113 would overflow the array.
     */
    private static final int MAXENTRIES = 112;
    public static int replayCount;  // index of next bid to be extracted when in replay mode
    public static BidView[] bids;


    public static void Restart() {
        bids = new BidView[MAXENTRIES];
        bidCount = 0;
        replayCount = 0;
    }

// ----------------------------------------- BidHistory.Record --------------------------------------------

    public static void Record(BidView bid, int originalPlayer) {
        Log.i(TAG, "Record entry");
        // While replaying, bids are read back from the array, so recording would overwrite the
        // auction being replayed.
        if (IsReplayMode()) { // if replay mode don't need to record anything
            Log.d(TAG, "replayRound set so don't record");
            return;
        }

        bids[bidCount] = bid;
        Log.d(TAG, "stored " + bid.ToString() + " direction " +  C.dirText(originalPlayer) + " bidCount index " + Integer.toString(bidCount));
        bidCount++;

    }

// ----------------------------------------- BidHistory.SetReplayMode --------------------------------------------

    public static void SetReplayMode(boolean replayState) {
        replayMode = replayState;
        if (replayState == true) {
            // if entering replay mode reset replayCount
            replayCount = 0;
        } else {
            // If exiting replaymode need to reset the bids array, remove any bids beyond the replay count.
            for (int i = replayCount; i<MAXENTRIES; i++) {
                bids[i] = null;
            }
            bidCount = replayCount;

        }
    }

// ----------------------------------------- BidHistory.IsReplayMode --------------------------------------------

    public static boolean IsReplayMode() {
        return replayMode != false;
    }

    public static int GetBidCount(){
        return bidCount;
    }

    public static BidView GetFirstNextBid() {

        Log.i(TAG, "GetFirstNextBid entry");

        // Only bidCount is checked, so an empty slot at replayCount still returns null, which
        // BidOrphan logs.
        if (bidCount == 0) {
            Log.e(TAG, "bid null because bidCount == 0");
            return null;
        }

        BidView next = bids[replayCount];
        Log.i(TAG, " returns " + ((next==null)?"null":next.ToString()));
        // Advances even when the slot was null, so the next call moves on to the following slot.
        replayCount++;
        return BidOrphan(next);
    }

    //----------------------------------------- BidHistory.BidOrphan

    // removes the bid from its parent view so that it can be shown again
    private static BidView BidOrphan(BidView bid) {
        if (bid == null) Log.e(TAG, "BidOrphan bid = null");
        else {
            ViewGroup vg = (ViewGroup) bid.getParent();
            if (vg != null) {
                // A view can have only one parent, so the stored bid is detached before it is
                // added again elsewhere.
                vg.removeView(bid);
            }
        }
        return bid;
    }

    public static String ToString(){
        if (bidCount == 0) return "no bids";
        // In replay, only the bids replayed so far are listed.
        int c = ( IsReplayMode()) ? replayCount : bidCount;

        String history = "";
        for(int i = 0; i < c; i++) {
            BidView bid = bids[i];
            // A gap cuts the output short and returns "null" instead of a partial history.
            if (bid == null) {
                Log.d(TAG, "ToString bidIndex " + Integer.toString(i) + " is null");
                return "null";
            }
            history = history + C.dirText(bid.getMyNSEWDirection()) + ": " + bid.ToString() + " | ";
        }

        Log.d(TAG, "Bids: " + history);

        return history;
    }
}
