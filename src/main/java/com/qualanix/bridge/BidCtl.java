package com.qualanix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs the auction: whose turn it is, the robot's calls, the user's calls from the bidding box or
 * the hint, and the end of the auction (the contract and play, or a pass out and the next deal).
 * The dealer and the seats are screen positions.
 */
public class BidCtl {

	static final String TAG = "0BidCtl";

	static int mDealer = 0;					// the dealer
	static int mBidDirection = 0;			// the seat to bid
	static int mCurrentLevel = 0;			// the highest bid so far; suit -1 before the first bid
	static int mCurrentSuit = -1;
	static boolean mStopPlayed = false;		// a STOP card is on the table
	static String mContract = "";			// the last contract reached on this deal, "" for none
	static String mRoboTargetContract = null;	// the contract when the robot bid every seat
	static boolean mIsAutoBidMode = false;	// the robot bids every seat, the user's too
	static int mBidSeqNo = 0;				// index of the call about to be made

	static BidEngineConfirm mEngine;
	private static boolean mBiddingStarted = false;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	private static Runnable mRobotStep = null;		// the robot's next call, waiting its pause


	static boolean BiddingIsStarted() {
		return mBiddingStarted;
	}

	// A new auction of the deal on the table
	public static void DoBidding(int dealer) {
		Log.i(TAG, "DoBidding, dealer " + C.dirText(C.OrigPosition(dealer)));
		// Unlike Rebid, this empties the history, so no call comes back from a former auction.
		BidHistory.Restart();
		BidHistory.SetReplayMode(false);
		mContract = "";
		mRoboTargetContract = null;
		StartAuction(dealer);
	}

	// The auction of the same deal again from the dealer. The robots' calls come back from the
	// history up to the user's first turn; from there the auction is bid afresh.
	public static void Rebid() {
		Log.i(TAG, "Rebid");
		StopBidding();
		PlayCtl.StopPlay();
		C.ClearPause();
		C.SetBiddingMode();
		BridgeU12Activity.RedealHands(-1, C.NODIRECTION);		// the cards back in the hands
		BridgeU12Activity.ReSizeMainView();
		// The history is kept, not restarted, so replay can give back the robots' former calls. It
		// is created only when none exists yet.
		if (BidHistory.bids == null) BidHistory.Restart();
		BidHistory.SetReplayMode(true);
		StartAuction(mDealer);
	}

	// Cancels the robot's pending call and hides the bidding box
	public static void StopBidding() {
		// Removing the pending step keeps a robot call from arriving after the auction was stopped
		// or restarted.
		if (mRobotStep != null) mHandler.removeCallbacks(mRobotStep);
		mRobotStep = null;
		mBiddingStarted = false;
		if (BridgeU12Activity.mBiddingBox != null)
			BridgeU12Activity.mBiddingBox.setVisibility(View.GONE);
	}

	public static void ShowBidDirection(int dir) {
		for (HandView hand : BridgeU12Activity.hands)
			hand.ShowPlayDirection(dir);
	}

	/**
	 * The user's call (from the bidding box or the hint) for the seat to bid. level and suit are the
	 * auction's current ones. A call out of turn, or one that is not allowed (not above the last
	 * bid, a double of nothing to double), is refused with a message and changes nothing.
	 */
	public static void PlaceBid(BidView bid, int level, int suit, int dir) {
		// Refused cases: any call before StartAuction or after the end, any seat out of turn, and
		// any seat the robot bids.
		if (!BiddingIsStarted() || dir != mBidDirection || IsRobot(dir)) {
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.please_wait_until_it_s_your_turn_to_bid), Toast.LENGTH_SHORT).show();
			return;
		}
		if (bid.mSpecialType == BiddingBox.specialType.STOP || bid.mSpecialType == BiddingBox.specialType.ALERT) {
			// a STOP or ALERT card goes on the table, the call is still to come
			bid.myDirection = dir;
			C.GetHandAtUpDownOrientation(dir).AddBid(bid);
			if (bid.mSpecialType == BiddingBox.specialType.STOP) {
				mStopPlayed = true;
				BridgeU12Activity.mBiddingBox.RevealHideSheets();
			}
			// The turn stays with this seat.
			return;
		}
		if (!MakeCall(bid, ""))
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.that_call_is_not_allowed_now), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The robot's call for seat dir, when dir is to bid and the robot bids it. The auction goes on
	 * from there.
	 */
	public static void DoAutoBid(int dir, int level, int suit) {
		if (!BiddingIsStarted() || dir != mBidDirection || !IsRobot(dir)) return;
		// A call made now replaces the queued one, so the pause cannot make the seat call twice.
		if (mRobotStep != null) mHandler.removeCallbacks(mRobotStep);
		mRobotStep = null;

		mEngine.SetHandBidRefs();
		// with the opposition passing throughout, East and West always pass
		boolean oppositionPasses = C.Prefs.oppositionPasses && C.isEW(dir);
		BidView bid = oppositionPasses ? null : ChooseBid(C.GetHandAtUpDownOrientation(dir));
		if (bid == null)
			MakeCall(new BidView("", "pass"), oppositionPasses ? "" : BriJ.context().getString(R.string.no_call_in_the_bidding_table_fits_this_hand_so_pass_));
		else
			MakeCall(bid, "");
	}

	//================================  the turns ==================================

	private static void StartAuction(int dealer) {
		StopBidding();
		C.SetBiddingMode();
		// Built once and kept for later auctions.
		if (BidEngineCtl.statusDictionary == null)			// ConfirmBid reads it
			BidEngineCtl.CreateBidInferDictionary(BriJ.context());
		mEngine = new BidEngineConfirm();
		mEngine.SetHands(BridgeU12Activity.hands, dealer);
		// Both start at the dealer, because the first call is the dealer's.
		mDealer = mBidDirection = dealer;
		mCurrentLevel = 0;
		mCurrentSuit = -1;
		mStopPlayed = false;
		mBidSeqNo = 0;
		for (HandView hand : BridgeU12Activity.hands)
			hand.RemoveBids();

		// the bidding box (placed and sized by the main screen) is reused with all sheets from
		// level 1 up; it is shown at the user's turn
		BiddingBox box = BridgeU12Activity.mBiddingBox;
		box.ReScroll(1, -1);
		box.ReUse(box.myWidth, box.myHeight);
		box.setVisibility(View.GONE);

		// Set before NextTurn, since DoAutoBid and PlaceBid refuse every call while it is false.
		mBiddingStarted = true;
		NextTurn();
	}

	private static void NextTurn() {
		ShowBidDirection(mBidDirection);
		mEngine.SetHandBidRefs();
		boolean robot = IsRobot(mBidDirection);
		if (BidHistory.IsReplayMode()) {
			// In replay, only robot seats take recorded calls, and only while calls are left. The
			// first user turn ends the replay, so that call and all after it are bid afresh.
			if (robot && BidHistory.replayCount < BidHistory.GetBidCount()) {
				MakeCall(BidHistory.GetFirstNextBid(), null);		// with the reason it had
				return;
			}
			BidHistory.SetReplayMode(false);		// the history ends here
		}
		if (robot) {
			mRobotStep = new Runnable() {
				@Override
				public void run() {
					mRobotStep = null;
					// Auto mode may be switched during the pause, so the seat is checked again
					// when the step runs.
					if (IsRobot(mBidDirection))
						DoAutoBid(mBidDirection, mCurrentLevel, mCurrentSuit);
					else
						UserTurn();				// auto mode was stopped meanwhile
				}
			};
			// The call waits C.BidPauseDuration() on the main looper. StopBidding and DoAutoBid
			// remove it.
			mHandler.postDelayed(mRobotStep, C.BidPauseDuration());
		} else
			UserTurn();
	}

	// The user's turn: the bidding box is shown and the hint tab suggests the robot's call
	private static void UserTurn() {
		BiddingBox box = BridgeU12Activity.mBiddingBox;
		// Shown and scrolled only when hidden, so a box already on screen keeps its scroll.
		if (box.getVisibility() != View.VISIBLE) {
			box.setVisibility(View.VISIBLE);
			box.bringToFront();
			box.ReScroll();
		}
		HandView hand = C.GetHandAtUpDownOrientation(mBidDirection);
		BidView bid = ChooseBid(hand);
		String explain;
		if (bid == null) {
			bid = new BidView("", "pass");
			explain = BriJ.context().getString(R.string.no_call_in_the_bidding_table_fits_this_hand_so_pass_);
		} else
			explain = BidEngineCtl.GetHint(bid.Status, bid);
		Describe(bid, hand, true);
		bid.mExplain = explain;
		BridgeU12Activity.hintView.ExplainBid(bid, explain, true);
		BridgeU12Activity.hintView.ShowHintPanel();
	}

	/**
	 * The call for the seat to bid, read by ConfirmBid (false, changing nothing, when it is not
	 * allowed), is shown in the bidder's bid row, recorded and explained; the auction then ends or
	 * goes on to the next seat. note goes before the explanation (null keeps the call's own).
	 */
	private static boolean MakeCall(BidView bid, String note) {
		HandView hand = C.GetHandAtUpDownOrientation(mBidDirection);
		bid.myDirection = mBidDirection;
		// Nothing changes before ConfirmBid accepts the call, so a refused call leaves the auction
		// as it was.
		if (!mEngine.ConfirmBid(bid)) return false;
		Describe(bid, hand, false);
		String hint = BidEngineCtl.GetHint(bid.Status, bid);
		// A null note comes from replay, and the recorded explanation is kept.
		if (note != null) bid.mExplain = note + hint;
		Log.i(TAG, C.dirText(bid.getMyNSEWDirection()) + " calls " + bid.ToString() + ": " + bid.mExplain);

		// The history takes the compass seat; the bid row takes the screen one through
		// myDirection.
		BidHistory.Record(bid, bid.getMyNSEWDirection());
		hand.AddBid(bid);
		mStopPlayed = false;
		// Only a level and suit call raises the current bid. Passes, doubles and redoubles leave
		// it.
		if (bid.IsNormalNonPass()) {
			mCurrentLevel = bid.mBidLevel;
			mCurrentSuit = bid.mBidSuit;
			BridgeU12Activity.mBiddingBox.SelectSheet(bid.mBidSuit, bid.mBidLevel, bid.mSpecialType, bid.ToString());
			BridgeU12Activity.mBiddingBox.ScrollTo(bid.mBidLevel, bid.mBidSuit);
		}
		BridgeU12Activity.hintView.ExplainBid(bid, bid.mExplain, false);
		// Read after ConfirmBid has counted the call.
		mBidSeqNo = BidEngineCtl.bidIndex;		// the call just made was explained as mBidSeqNo
		if (mIsAutoBidMode)
			BridgeU12Activity.hintView.ClearHintInAutoMode();

		// The end is checked before the turn moves, so mBidDirection still names the last bidder.
		if (AuctionOver()) {
			EndAuction();
		} else {
			mBidDirection = C.Rotate(mBidDirection);
			NextTurn();
		}
		return true;
	}

	// three passes after a bid, or four passes, end the auction
	private static boolean AuctionOver() {
		int n = BidEngineCtl.bidIndex;
		// n counts the calls made. P P P (n = 3) leaves the fourth seat to call. P P P P, or 1C P
		// P P, ends the auction.
		return n >= 4 && BidEngineCtl.bids.get(n - 1).IsPass() && BidEngineCtl.bids.get(n - 2).IsPass() && BidEngineCtl.bids.get(n - 3).IsPass();
	}

	private static void EndAuction() {
		Log.i(TAG, "EndAuction: " + BidHistory.ToString());
		StopBidding();
		if (BidHistory.IsReplayMode()) BidHistory.SetReplayMode(false);
		BridgeU12Activity.hintView.ClearHint();

		// The level stays 0 only when no level and suit call was made, which is a pass out.
		if (mCurrentLevel == 0) {
			// passed out: the next dealer deals a new hand
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.the_hand_was_passed_out), Toast.LENGTH_SHORT).show();
			// The deal passes to the next seat, and the vulnerability follows the new dealer's
			// compass seat.
			mDealer = C.Rotate(mDealer);
			BridgeU12Activity.vulnerability = C.OrigPosition(mDealer);
			BridgeU12Activity.PrepareAndStartNewGame(mDealer);
			return;
		}

		Contract contract = new Contract();
		ContractLayout.mContractlevel = contract.bid.mBidLevel;
		ContractLayout.mBriJContractLevel = contract.bid.mBidLevel;
		ContractLayout.mContractSuit = contract.bid.mBidSuit;
		ContractLayout.mDoubled = contract.doubled;
		ContractLayout.mRedoubled = contract.redoubled;
		ContractLayout.mDeclarer = C.OrigPosition(contract.declarer);
		// For example 4HX followed by the declarer's compass seat. Contract already clears X when
		// XX is set.
		mContract = contract.bid.ToString() + (contract.redoubled ? "XX" : contract.doubled ? "X" : "") + " " + C.dirText(C.OrigPosition(contract.declarer));
		if (mIsAutoBidMode)
			mRoboTargetContract = mContract;
		Log.i(TAG, "contract " + mContract);
		PlayCtl.StartPlay(contract.declarer, contract.bid.mBidSuit);
	}

	// The contract of the auction in BidEngineCtl.bids: the last bid (null when passed out),
	// doubled or redoubled after it, played by the first of its side to name the suit
	static class Contract {
		BidView bid = null;
		boolean doubled = false, redoubled = false;
		/**
		 * With no bid, bid stays null and the declarer stays the dealer.
		 */
		int declarer = mDealer, tricks = 0;			// tricks: BriJ's, for RobotContract

		Contract() {
			int last = BidEngineCtl.bidIndex - 1;
			while (last >= 0 && !BidEngineCtl.bids.get(last).IsNormalNonPass()) last--;
			if (last < 0) return;
			bid = BidEngineCtl.bids.get(last);
			for (int i = last + 1; i < BidEngineCtl.bidIndex; i++) {
				if (BidEngineCtl.bids.get(i).IsDouble()) doubled = true;
				// Only doubles after the last bid count; an earlier one belongs to a lower bid.
				if (BidEngineCtl.bids.get(i).IsReDouble()) redoubled = true;
			}
			// A redouble replaces the double it answers, so at most one of the two stays true.
			doubled &= !redoubled;
			declarer = bid.getMyDirection();
			// Calls alternate seats, so indices of the same parity as last belong to the bidding
			// side. Example: last = 5 looks at calls 1 and 3. The first in the same strain
			// declares; otherwise the last bidder does.
			for (int i = last % 2; i < last; i += 2) {
				if (BidEngineCtl.bids.get(i).IsNormalNonPass() && BidEngineCtl.bids.get(i).mBidSuit == bid.mBidSuit) {
					declarer = BidEngineCtl.bids.get(i).getMyDirection();
					break;
				}
			}
		}
	}

	/**
	 * BriJ's own contract on the deal: the robots bid all four seats of the hands that the caller
	 * has redealt off the screen, from a fresh engine, as Auto bids them, and BriJ plays the
	 * contract they reach (PlayCtl.BriJTricks) from what that auction showed. The game's auction
	 * is put back afterwards.
	 */
	static Contract RobotContract() {
		// Kept before the engine is replaced, so Restore puts back the game's engine and auction.
		Kept kept = new Kept();
		mEngine = new BidEngineConfirm();
		mEngine.SetHands(BridgeU12Activity.hands, mDealer);
		// Seats call from the dealer until AuctionOver, on the new engine's auction, with no
		// pause, history or bid row.
		for (mBidDirection = mDealer; !AuctionOver(); mBidDirection = C.Rotate(mBidDirection)) {
			mEngine.SetHandBidRefs();
			BidView bid = (C.Prefs.oppositionPasses && C.isEW(mBidDirection)) ? null : ChooseBid(C.GetHandAtUpDownOrientation(mBidDirection));
			if (bid == null) bid = new BidView("", "pass");
			bid.myDirection = mBidDirection;
			mEngine.ConfirmBid(bid);
		}
		Contract contract = new Contract();
		if (contract.bid != null)
			contract.tricks = PlayCtl.BriJTricks(contract.declarer, contract.bid.mBidSuit);
		kept.Restore();
		return contract;
	}

	// The robot bids a seat in auto mode, and any seat whose automation is not the user's
	private static boolean IsRobot(int dir) {
		HandView hand = C.GetHandAtUpDownOrientation(dir);
		// Refreshed from the hand's orientation before it is read.
		hand.SetAutomation(hand.mOrientation);
		return mIsAutoBidMode || hand.mAutomation != C.ME;
	}

	// The bidder's points and losers go with the call, and what partner and the opponents had
	// shown, with the partnership's totals: from the bidder's own hand in the hint for the user's
	// turn (own), from what the bidder has shown once the call is made
	private static void Describe(BidView bid, HandView hand, boolean own) {
		bid.myDirection = mBidDirection;
		bid.hcp = hand.hcp();
		bid.ltc = hand.ltc();
		bid.myInf = BidEngineCtl.myInf.CopyInferredData();
		bid.partnerInf = BidEngineCtl.partnerInf.CopyInferredData();
		bid.rhoInf = BidEngineCtl.rhoInf.CopyInferredData();
		bid.lhoInf = BidEngineCtl.lhoInf.CopyInferredData();
		// For the hint (own), the bidder's real points count; after the call, only what was shown.
		// Partner always counts what was shown.
		bid.minTotHcp = (own ? bid.hcp : bid.myInf.hcpMin) + bid.partnerInf.hcpMin;
		// Capped at the 40 points in the deck: 21 + 22 gives 40, not 43.
		bid.maxTotHcp = Math.min(40, (own ? bid.hcp : bid.myInf.hcpMax) + bid.partnerInf.hcpMax);
		bid.minTotLtc = (own ? bid.ltc : bid.myInf.ltc) + bid.partnerInf.ltc;
	}

	//================================  the robot's choice ==================================

	/**
	 * The robot's call for the seat to bid (SetHandBidRefs done), or null when none fits. Each call
	 * is read through the table row that ConfirmBid would take for it, the first that matches after
	 * partner's status; the hand fits when its points, losers and suit lengths lie inside that
	 * row's limits, and the meaning that ConfirmBid then gives the call fits it too (Meaning). Of
	 * the calls that fit, the longest suit wins (partner's shown length counts; NT and doubles count
	 * the longest suit held), then the earlier row, then the cheaper call. The choice carries the
	 * status ConfirmBid gives it.
	 */
	private static BidView ChooseBid(HandView hand) {
		C.Prefs.AdjCounts adj = mEngine.FindAdjustmentCase(hand.WeAreVulnerable());
		// No situation gives no allowance.
		int hcpAdj = (adj == null) ? 0 : adj.hcpAdj, ltcAdj = (adj == null) ? 0 : adj.ltcAdj;
		BidEngineCtl.BidTableEntry[] table = mEngine.BidTable;
		// One card is reused for every trial, and the choice is built anew at the end, so it
		// carries nothing from the trials.
		BidView bid = new BidView("", "");			// each call in turn: 1C to 7NT, X, XX
		int bestCall = -1, bestLength = -1, bestRow = 0;
		BidEngineCtl.statusType bestStatus = null;

		// Calls 0 to 34 are level and suit, five strains a level; 35 is double and 36 redouble.
		// Example: call 17 is level 4, suit 2.
		for (int call = 0; call < 37; call++) {
			bid.mSpecialType = (call < 35) ? BiddingBox.specialType.NONE : (call == 35) ? BiddingBox.specialType.DOUBLE : BiddingBox.specialType.REDOUBLE;
			bid.mBidLevel = (call < 35) ? call / 5 + 1 : 0;
			bid.mBidSuit = (call < 35) ? call % 5 : -1;
			// Calls that may not be made now are skipped before any table work.
			if (!bid.IsValid(BidEngineCtl.currentBid)) continue;

			int row = 0;
			while (row < table.length && !mEngine.TableEntryMatches(table[row], bid)) row++;
			if (row == table.length || !Fits(table[row], bid, hand, hcpAdj, ltcAdj)) continue;
			BidEngineCtl.statusType status = Meaning(bid, hand, hcpAdj);
			// A row can fit while ConfirmBid gives the call another meaning, and that meaning must
			// fit too.
			if (status == null) continue;

			int suit = bid.mBidSuit;
			// A suit counts the hand's cards plus partner's shown minimum. NT (suit 4) and doubles
			// (suit -1) count the hand's longest suit.
			int length = (suit >= 0 && suit < 4) ? hand.SuitCount(suit) + BidEngineCtl.partnerInf.suitCountsMin[suit]
					: hand.SuitCount(hand.LongestSuit());
			// Ties go to the earlier row. On equal length and row the first call stays, which is
			// the cheaper one since calls go up.
			if (length > bestLength || length == bestLength && row < bestRow) {
				bestCall = call;
				bestLength = length;
				bestRow = row;
				bestStatus = status;
			}
		}
		if (bestCall < 0) return null;

		BidView choice = (bestCall < 35) ? new BidView("", bestCall / 5 + 1, bestCall % 5)
				: new BidView("", (bestCall == 35) ? "double" : "redouble");
		// The status Meaning read from ConfirmBid, so GetHint explains the call as ConfirmBid
		// will.
		choice.Status = bestStatus;
		choice.adjHcp = hcpAdj;
		choice.adjLtc = ltcAdj;
		choice.adjReason = (adj == null) ? "" : adj.adjReason;
		Log.i(TAG, "ChooseBid: " + choice.ToString() + " by table row " + bestRow + " to " + choice.Status.toString());
		return choice;
	}

	// The hand fits a row when its points (with the seat's allowance), losers and suit lengths lie
	// inside the row's limits, 0 being no limit; a row for any suit keeps the limits of the suit bid
	// in slot 0. ConfirmBid gives a suit or NT call the row's lengths or the style's own, which
	// Meaning checks, so only a double's lengths are checked here. A row that limits nothing would
	// fit every hand, so it serves a natural call or the answer to partner's convention, but starts
	// no convention. The robot does not ask for aces (the table has nothing for the asker after the
	// answer); it answers with the aces it holds. A double row serves in the mode it names
	// (ConfirmBid reads a double in either mode).
	private static boolean Fits(BidEngineCtl.BidTableEntry row, BidView bid, HandView hand, int hcpAdj, int ltcAdj) {
		InferredData inf = row.inf;
		int hcp = hand.hcp(), min = Points(inf.hcpMin, row.toStatus), max = Points(inf.hcpMax, row.toStatus);
		// The allowance only lowers the points needed and removes losers. The maximum is checked
		// against the bare count.
		if (min != 0 && hcp + hcpAdj < min || max != 0 && hcp > max || inf.ltc != 0 && hand.ltc() - ltcAdj > inf.ltc)
			return false;
		boolean limits = min != 0 || max != 0 || inf.ltc != 0;
		for (int s = 0; s < 4; s++) {
			// For a row of any suit, only slot 0 is checked, against the length of the suit bid,
			// and the loop stops there.
			int count = hand.SuitCount(row.BidSuit == C.ANY ? bid.mBidSuit : s);
			if (row.special != BiddingBox.specialType.NONE && (inf.suitCountsMin[s] != 0 && count < inf.suitCountsMin[s] || inf.suitCountsMax[s] != 0 && count > inf.suitCountsMax[s]))
				return false;
			limits |= inf.suitCountsMin[s] != 0 || inf.suitCountsMax[s] != 0;
			if (row.BidSuit == C.ANY) break;
		}
		if (row.toStatus == BidEngineCtl.statusType.fourNT || row.toStatus == BidEngineCtl.statusType.Gerber)
			return false;
		if (row.special == BiddingBox.specialType.DOUBLE && row.overcalling != mEngine.Overcalling(bid))
			return false;
		if (!limits && BidEngineCtl.IsConventional(row.toStatus) && !BidEngineCtl.IsConventional(mEngine.partnerStatus))
			return false;
		return AceAnswerFits(row.toStatus, hand);
	}

	// The answer to an ace ask must be the one for the hand: Gerber and Blackwood count aces (0 and
	// 4 share an answer); RKCB counts key cards in the agreed suit (1430 or 0314), and with two tells
	// whether the trump queen is held. Other statuses are not answers.
	private static boolean AceAnswerFits(BidEngineCtl.statusType to, HandView hand) {
		// Relies on Gerber1 to Gerber4 and BlackwoodKey1 to BlackwoodKey4 being consecutive in
		// statusType, in answer order.
		boolean gerber = to.compareTo(BidEngineCtl.statusType.Gerber1) >= 0 && to.compareTo(BidEngineCtl.statusType.Gerber4) <= 0;
		boolean blackwood = to.compareTo(BidEngineCtl.statusType.BlackwoodKey1) >= 0 && to.compareTo(BidEngineCtl.statusType.BlackwoodKey4) <= 0;
		if (!gerber && !blackwood) return true;
		// The step of the answer, 0 for the first status of its range.
		int answer = to.ordinal() - (gerber ? BidEngineCtl.statusType.Gerber1 : BidEngineCtl.statusType.BlackwoodKey1).ordinal();
		// Example: 4 aces give 4 % 4 = 0, the same step as none.
		if (gerber || !C.Prefs.RKCB) return answer == hand.AcesCount() % 4;
		int trump = (BidEngineCtl.partnerInf.fitSuit >= 0) ? BidEngineCtl.partnerInf.fitSuit : BidEngineCtl.myInf.fitSuit;
		int keys = hand.KeyCardCount(trump) % 3;		// 1 or 4, 0 or 3, 2
		if (keys == 2) return answer == (hand.Holds(10, trump) ? 3 : 2);
		// With 1430, 1 or 4 keys answer step 0 and 0 or 3 answer step 1. RKCB0314 swaps the two.
		return answer == (((keys == 1) != C.Prefs.RKCB0314) ? 0 : 1);
	}

	/**
	 * The status that ConfirmBid gives the call for the seat to bid, read without changing the game,
	 * or null when the meaning it gives does not fit the hand: the points (with the seat's
	 * allowance) or suit lengths that the call sets, or a natural call in a suit that an opponent
	 * has bid.
	 */
	private static BidEngineCtl.statusType Meaning(BidView bid, HandView hand, int hcpAdj) {
		Kept kept = new Kept();
		// was is a copy taken before the call; is stays the live inference that ConfirmBid
		// updates.
		InferredData was = hand.mBidAndCountInfers.CopyInferredData(), is = hand.mBidAndCountInfers;
		int bidder = BidEngineCtl.bidIndex;			// the seat, counted from the dealer
		bid.myDirection = mBidDirection;
		mEngine.ConfirmBid(bid);
		int hcp = hand.hcp();
		// Only limits the call changed are checked; an unchanged minimum or maximum passes
		// whatever the hand holds.
		boolean fits = (is.hcpMin == was.hcpMin || hcp + hcpAdj >= is.hcpMin) && (is.hcpMax == was.hcpMax || hcp <= is.hcpMax);
		for (int s = 0; s < 4; s++)
			fits &= (is.suitCountsMin[s] == was.suitCountsMin[s] || hand.SuitCount(s) >= is.suitCountsMin[s])
					&& (is.suitCountsMax[s] == was.suitCountsMax[s] || hand.SuitCount(s) <= is.suitCountsMax[s]);
		// A negative first means no one has named the suit.
		int first = bid.isNaturalSuit() ? BidEngineCtl.suitsBid[bid.mBidSuit] : -1;
		// An even distance means the bidder or partner named the suit first. Example: first 0,
		// bidder 4 fits; first 1, bidder 4 does not.
		fits &= first < 0 || (first - bidder) % 2 == 0;
		BidEngineCtl.statusType status = bid.Status;
		// The trial call is taken back, and the auction, inferences and seat are as before.
		kept.Restore();
		return fits ? status : null;
	}

	/**
	 * The auction's state that ConfirmBid changes (the engine, the seat to bid, the shared state
	 * and every hand's inferences), kept when made and put back by Restore, so that calls can be
	 * read as ConfirmBid reads them and the game goes on as it was.
	 */
	private static class Kept {
		final BidEngineConfirm engine = mEngine;
		final int direction = mBidDirection;
		/**
		 * Copies, since ConfirmBid adds to the live list and arrays.
		 */
		final ArrayList<BidView> calls = new ArrayList<>(BidEngineCtl.bids);
		final int count = BidEngineCtl.bidIndex, nsSuit = BidEngineCtl.mNSlastSuit, ewSuit = BidEngineCtl.mEWlastsuit;
		final BidView current = BidEngineCtl.currentBid;
		final int[] suitsBid = BidEngineCtl.suitsBid.clone();
		/**
		 * This is the array of the engine current at construction.
		 */
		final boolean[] started = mEngine.biddingStarted.clone();
		final boolean opened = BidEngineCtl.biddingOpened, forcing = BidEngineSuggest.gameForcing2over1;
		final InferredData[] infers = new InferredData[4];

		Kept() {
			for (int i = 0; i < 4; i++)
				infers[i] = BridgeU12Activity.hands[i].mBidAndCountInfers.CopyInferredData();
		}

		void Restore() {
			// The engine goes back first, so biddingStarted below is written into the kept engine.
			mEngine = engine;
			mBidDirection = direction;
			BidEngineCtl.bids.clear();
			BidEngineCtl.bids.addAll(calls);
			BidEngineCtl.bidIndex = count;
			BidEngineCtl.mNSlastSuit = nsSuit;
			BidEngineCtl.mEWlastsuit = ewSuit;
			BidEngineCtl.currentBid = current;
			System.arraycopy(suitsBid, 0, BidEngineCtl.suitsBid, 0, 4);
			System.arraycopy(started, 0, mEngine.biddingStarted, 0, 4);
			BidEngineCtl.biddingOpened = opened;
			BidEngineSuggest.gameForcing2over1 = forcing;
			for (int i = 0; i < 4; i++)
				PlayCtl.RestoreInferred(BridgeU12Activity.hands[i].mBidAndCountInfers, infers[i]);
			// The hands' bid references are set again from the restored auction.
			mEngine.SetHandBidRefs();
		}
	}

	// Point codes of 100 and more stand for the C.Prefs ranges that DoSpecials puts in their place
	private static int Points(int code, BidEngineCtl.statusType to) {
		switch (code) {
			case 100: return C.Prefs.twoNTMin;									// 2NT opening
			case 101: return C.Prefs.twoNTMax;
			case 102: return C.Prefs.oneNTMin;									// 1NT opening
			case 103: return C.Prefs.oneNTMax;
			// Derived from the game total and the 1NT range. Example: if game takes 25 and 1NT
			// tops at 17, code 104 gives 8.
			case 104: case 108: return C.ptsForGame - C.Prefs.oneNTMax;			// 2NT over 1NT
			case 109: return C.ptsForGame - C.Prefs.oneNTMin - 1;
			case 105: case 106: return C.ptsForGame - C.Prefs.oneNTMin;			// 2NT, 3NT over 1NT
			case 107: return (to == BidEngineCtl.statusType.passAfter1NT) ?		// pass or 3NT over 1NT
					C.ptsForGame - C.Prefs.oneNTMax - 1 : C.SLAMASK - C.Prefs.oneNTMax;
			// Codes below 100 are points as they stand.
			default: return code;
		}
	}
}
