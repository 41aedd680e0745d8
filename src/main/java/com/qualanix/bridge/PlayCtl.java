package com.qualanix.bridge;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs the card play: whose turn it is, the current trick, robot plays after C's pauses, putting
 * finished tricks away, the tricks made and the score at the end of the hand. Seats are screen
 * positions (0 top, 1 right, 2 bottom, 3 left), the same as HandViewCtl.mOrientation.
 */
public class PlayCtl {

	static final String TAG = "PlayCtl";

	static int mDeclarer = 0;					// screen position of declarer
	static int mPlayDirection = 0;				// screen position of the seat to play
	static int mRoundNumber = 0;				// trick number from 1; 14 once the hand is over
	static int mLeadSuit = -1;					// suit led to this trick, -1 before the lead
	static int mContractSuit = C.NT;				// trumps, 4 for no trumps
	static int mTricksMade = 0;					// tricks won by declarer's side
	static boolean mMakeableTricksMode = false;	// playing out off screen for the BriJ targets
	static Handler mPutAwayHandler = null;		// set while a finished trick waits to be put away

	/**
	 * Only entries 0 to mTrickCount-1 belong to the current trick; later slots keep cards from
	 * earlier tricks.
	 */
	static CardView[] mTrick = new CardView[4];	// cards of this trick in playing order
	static int mTrickCount = 0;					// cards played to this trick
	private static int mTrickWinner = 0;		// seat that won the last complete trick
	private static boolean mAdvanced = true;	// advanced declarer play in makeable mode
	private static Handler mHandler = null;
	private static DelayView mDelayView = null;
	private static InferredData[] mAuctionInfers = new InferredData[4];	// what the auction showed, by seat

	private static Runnable mRobotRunnable = new Runnable() {
		@Override
		public void run() {
			RobotPlay();
		}
	};

	private static Runnable mPutAwayRunnable = new Runnable() {
		@Override
		public void run() {
			// A null handler means the trick was already put away by TriggerClearPlays or
			// StopPlay, so a late run does nothing.
			if (mPutAwayHandler != null && !mMakeableTricksMode)
				PutAway(true);
		}
	};

	private static Handler MainHandler() {
		// Created on the main looper, so the robot and put-away runnables always run on the UI
		// thread.
		if (mHandler == null)
			mHandler = new Handler(Looper.getMainLooper());
		return mHandler;
	}

	// PlayEngine keeps the same trump suit and seat under its own names
	private static void SetContractSuit(int suit) {
		// Trumps and the seat to play are always set through these two helpers, so PlayEngine's
		// copies stay in step.
		mContractSuit = PlayEngine.mContractSuit = suit;
	}

	private static void SetPlayDirection(int dir) {
		mPlayDirection = PlayEngine.mPlayDirection = dir;
	}

	private static void InitPlay(int declarer, int contractSuit) {
		mDeclarer = declarer;
		SetContractSuit(contractSuit);
		SetPlayDirection(C.lho(declarer));			// opening lead from declarer's left
		mRoundNumber = 1;
		mLeadSuit = -1;
		mTrickCount = 0;
		mTricksMade = 0;
		// Off-screen play leaves the play history of the hand at the table alone.
		if (!mMakeableTricksMode)
			PlayHistory.Restart();
		for (int i = 0; i < 4; i++)
			C.GetHandAtUpDownOrientation(i).mBidAndCountInfers.InitialiseForNewRound();
	}

	/**
	 * Called by BidCtl at the end of the auction. The ContractLayout statics are already set. The
	 * hands are dealt again with trumps first and dummy marked, dummy is laid out in columns, and
	 * play starts with the opening lead from declarer's left.
	 */
	static void StartPlay(int declarerScreenPos, int contractSuit) {
		Log.i(TAG, "StartPlay: declarer " + C.dirText(declarerScreenPos) + " in " + C.suitChar(contractSuit));
		// Cancels a robot card or put-away still pending from an earlier hand, so it cannot land
		// in this one.
		StopPlay();
		C.SetPlayingMode();
		// SetAutoState's own NextPlay returns at once here, because StopPlay has set mRoundNumber
		// to 0. Play starts with the NextPlay at the end.
		ContractLayout.SetAutoState(HintView.autoState);	// Auto pressed in the auction plays on
		int dummy = BridgeU12Activity.mDummy = C.Partner(declarerScreenPos);
		BridgeU12Activity.RedealHands(contractSuit, dummy);
		InitPlay(declarerScreenPos, contractSuit);
		for (int i = 0; i < 4; i++) {
			HandView hand = C.GetHandAtUpDownOrientation(i);
			hand.FanCards(i != dummy);
			hand.RemoveBids();
			// Kept so that EndOfHand can give BriJ's replay only what the auction showed, not what
			// the play revealed.
			mAuctionInfers[i] = hand.mBidAndCountInfers.CopyInferredData();
		}
		BridgeU12Activity.ReSizeMainView();		// lays the hands out again, dummy in columns
		if (BridgeU12Activity.mContractWindow != null)
			BridgeU12Activity.mContractWindow.Show();
		// Marks the seat to play before NextPlay shows its hint or schedules a robot card.
		ShowTurn();
		NextPlay();
	}

	// Continues play after a pause screen (BridgeU12Activity.RestartGamePlay).
	static void ResumePlay() {
		if (!C.Playing() || mMakeableTricksMode)
			return;
		if (BridgeU12Activity.mContractWindow != null)
			BridgeU12Activity.mContractWindow.Show();
		// A trick that was waiting when the game paused is put away now. PutAway(true) then calls
		// NextPlay.
		if (mPutAwayHandler != null)
			TriggerClearPlays();
		else {
			ShowTurn();
			NextPlay();
		}
	}

	// Cancels any pending robot play and put-away and hides the contract box.
	static void StopPlay() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mRobotRunnable);
			mHandler.removeCallbacks(mPutAwayRunnable);
		}
		// With mRoundNumber 0, IsLegal, NextPlay and RobotPlay refuse everything until InitPlay.
		mPutAwayHandler = null;
		mRoundNumber = 0;
		mLeadSuit = -1;
		mTrickCount = 0;
		if (BridgeU12Activity.mContractWindow != null)
			BridgeU12Activity.mContractWindow.setVisibility(View.GONE);
	}

	/**
	 * False only before the opening lead, that is in round 1 with no lead suit, and also after
	 * StopPlay. It turns true as soon as the lead is made.
	 */
	static boolean DummyExposed() {
		return !(mRoundNumber < 2 && mLeadSuit == -1);
	}

	private static boolean Paused() {
		return C.pauseView != null && C.pauseView.getVisibility() == View.VISIBLE;
	}

	// Robots play the seat when auto play runs, or when the seat is not the user's.
	private static boolean IsRobot(int dir) {
		HandView hand = C.GetHandAtUpDownOrientation(dir);
		// Refreshes mAutomation before it is read.
		hand.SetAutomation(hand.mOrientation);
		// While auto play runs, every seat is a robot, including the user's.
		return ContractLayout.autoStage != ContractLayout.autoState.STOPPED || hand.mAutomation != C.ME;
	}

	// True when the user may not play a card now; the touched card's seat is checked by IsCardLegit.
	static boolean NotReadyForMe() {
		// Also true while a finished trick waits to be put away, and outside rounds 1 to 13.
		return !C.Playing() || mMakeableTricksMode || C.IsBusy(BriJ.context()) || mRoundNumber < 1 ||
				mRoundNumber > 13 || mPutAwayHandler != null || IsRobot(mPlayDirection);
	}

	// The card belongs to the seat to play, is still in hand and follows suit when it can.
	static boolean IsLegal(CardView card) {
		// Refuses a card from the wrong seat, a card already played, won or lost, and any card
		// once four are on the table.
		if (card.getMyDirection() != mPlayDirection || mRoundNumber < 1 || mRoundNumber > 13 ||
				mTrickCount >= 4 || card.state == CardView.stateType.PLAYED ||
				card.state == CardView.stateType.WON || card.state == CardView.stateType.LOST)
			return false;
		// Any card may lead. After the lead a card must be in the lead suit, unless
		// PlayEngine.Lowest finds none of that suit in the hand.
		return mTrickCount == 0 || card.GetSuit() == mLeadSuit ||
				PlayEngine.Lowest(card.myHand, mLeadSuit, null) == null;
	}

	// The user's touch on a card: as IsLegal, with a message when the card may not be played.
	static boolean IsCardLegit(CardView card, int x) {
		if (IsLegal(card))
			return true;
		// Only the wrong seat and a failure to follow suit get a message; other refusals are
		// silent.
		if (card.getMyDirection() != mPlayDirection)
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.not_your_turn_to_play_a_card), Toast.LENGTH_SHORT).show();
		else if (mTrickCount > 0 && mTrickCount < 4 && card.GetSuit() != mLeadSuit)
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.you_must_follow_suit) + " " + C.suitChar(mLeadSuit),
					Toast.LENGTH_SHORT).show();
		return false;
	}

	// The robot's choice for the seat to play, with its reason set on the card.
	static CardView Suggest() {
		int dir = mPlayDirection;
		SetPlayDirection(dir);
		SetContractSuit(mContractSuit);
		PlayEngine.mPartnerHand = C.GetHandAtUpDownOrientation(C.Partner(dir));
		PlayEngine.mDeclOrDummy = C.SameSide(dir, mDeclarer);
		// Off-screen play uses the advanced flag given to GetMakeableTricks; at the table it uses
		// the user's preference.
		return PlayEngine.ChooseCard(C.GetHandAtUpDownOrientation(dir),
				mMakeableTricksMode ? mAdvanced : C.Prefs.advancedDeclarerPlay);
	}

	static CardView TrickWinner() {
		CardView winner = null;
		// Starts from null, so Beats(null, ...) must be true for the first card. With no cards
		// played the result is null.
		for (int i = 0; i < mTrickCount; i++)
			if (mTrick[i].Beats(winner, mContractSuit))
				winner = mTrick[i];
		return winner;
	}

	// gives the card what its player, at dir, could see and infer when choosing it
	private static void CopyCardsSeen(CardView card, int dir) {
		card.myHand.SetCardsSeen(dir, DummyExposed());
		card.CopyCardsSeen(card.myHand.GetCardsSeen());
		// Each hand's inferences are given relative to dir.
		for (int i = 0; i < 4; i++)
			card.SetInferred(C.GetRelDir(i, dir), C.GetHandAtUpDownOrientation(i).mBidAndCountInfers);
	}

	/**
	 * Plays a READYTOPLAY card for seat dir: records it, moves it to the table, passes the turn on
	 * and, after the fourth card, finds the winner and schedules the put-away. The card is always
	 * handled here (a refused card goes back to the hand), so the result is always true.
	 */
	static boolean cardPlayed(CardView card, int dir) {
		HandView hand = card.myHand;
		// A card played while a robot card is pending cancels that card, so the robot cannot play
		// a second one.
		if (!mMakeableTricksMode)
			MainHandler().removeCallbacks(mRobotRunnable);
		if (dir != mPlayDirection || !IsLegal(card)) {
			Log.i(TAG, "cardPlayed refused " + card.toString() + " from " + C.dirText(dir));
			card.setState(CardView.stateType.INHAND);
			card.isTouched = false;
			if (!mMakeableTricksMode)
				hand.LayoutCardsThisDirection();
			return true;
		}
		Log.i(TAG, "cardPlayed " + card.toString() + " from " + C.dirText(dir) + " trick " + Integer.toString(mRoundNumber));

		if (!mMakeableTricksMode) {
			CopyCardsSeen(card, dir);
			// a user's card gets the robot's view of the play as its reason
			if (card.getRobotCard() != null)
				card.setExplain(card.getRobotCard() == card ? card.getRobotExplain() :
						"BriJ would play " + card.getRobotCard().toStringTrans() + ". " + card.getRobotExplain());
			if (card.getExplain() == null)
				card.setExplain("");
		}

		// A card off the lead suit shows that the hand is void in that suit.
		if (mTrickCount == 0)
			mLeadSuit = card.GetSuit();
		else if (card.GetSuit() != mLeadSuit)
			hand.mBidAndCountInfers.InferVoid(mLeadSuit);
		mTrick[mTrickCount++] = card;
		hand.mBidAndCountInfers.SetLastPlayed(card);
		hand.mBidAndCountInfers.UpdateInferredCounts(card);

		// READYTOPLAY is what LayoutCardsThisDirection moves to the table. Off-screen play goes
		// straight to PLAYED with no layout.
		card.setState(CardView.stateType.READYTOPLAY);
		if (mMakeableTricksMode) {
			hand.cardsPlayedList.add(card);
			card.setState(CardView.stateType.PLAYED);
		} else {
			PlayHistory.Record(card);
			hand.LayoutCardsThisDirection();		// moves the READYTOPLAY card to the table
		}

		// Overwritten with the trick winner below once the fourth card is played.
		SetPlayDirection(C.Rotate(dir));
		if (mTrickCount == 4) {
			mTrickWinner = TrickWinner().getMyDirection();
			// Tricks won by dummy count for declarer too.
			if (C.SameSide(mTrickWinner, mDeclarer))
				mTricksMade++;
			SetPlayDirection(mTrickWinner);
			if (mMakeableTricksMode) {
				// Off-screen play puts the trick away at once, with no pause or view.
				PutAway(false);
				return true;
			}
			// The delay view appears after the first trick only, when auto play is off and the
			// preference asks for it.
			if (mRoundNumber == 1 && ContractLayout.autoStage == ContractLayout.autoState.STOPPED && C.Prefs.PutAwayDlgReqd())
				ShowDelayView();
			// A non-null mPutAwayHandler marks a trick waiting; NotReadyForMe, NextPlay and
			// RobotPlay hold off until PutAway clears it.
			mPutAwayHandler = MainHandler();
			mPutAwayHandler.postDelayed(mPutAwayRunnable, C.StartOfRoundPause());
		}
		if (!mMakeableTricksMode) {
			ShowTurn();
			// While a trick waits, NextPlay comes later from PutAway(true).
			if (mPutAwayHandler == null)
				NextPlay();
			else if (BridgeU12Activity.hintView != null && ContractLayout.autoStage == ContractLayout.autoState.STOPPED)
				BridgeU12Activity.hintView.ExplainPlay(null, "", false);		// no stale 'touch to play' link
		}
		return true;
	}

	private static void ShowDelayView() {
		if (mDelayView == null)
			mDelayView = new DelayView(BridgeU12Activity.mBrij, BridgeU12Activity.mCardTable);
		else
			mDelayView.Resurrect(BridgeU12Activity.mCardTable);
	}

	// If a finished trick waits to be put away, put it away now. Otherwise nothing happens.
	static void TriggerClearPlays() {
		if (mPutAwayHandler == null || mMakeableTricksMode)
			return;
		// Removed so the posted put-away cannot run after this one.
		mPutAwayHandler.removeCallbacks(mPutAwayRunnable);
		PutAway(true);
	}

	// As TriggerClearPlays, but no robot play is started as the user's card is about to be played.
	static void TriggerClearPlaysForCardTouched() {
		if (mPutAwayHandler == null || mMakeableTricksMode)
			return;
		mPutAwayHandler.removeCallbacks(mPutAwayRunnable);
		PutAway(false);
	}

	// The finished trick goes to the winner's side; after 13 tricks the score is shown.
	private static void PutAway(boolean next) {
		// Cleared first, so the NextPlay at the end does not see a trick waiting.
		mPutAwayHandler = null;
		// After the 13th trick this is 14, which ends the hand below and stops IsLegal, NextPlay
		// and the makeable loop.
		mRoundNumber++;
		mLeadSuit = -1;
		mTrickCount = 0;
		for (int i = 0; i < 4; i++) {
			HandView hand = C.GetHandAtUpDownOrientation(i);
			hand.PlayedCardtoTrick(mTrickWinner, mRoundNumber);
			hand.mBidAndCountInfers.InitialiseForNewRound();
		}
		// In makeable mode there is no ShowTurn and no EndOfHand; GetMakeableTricks reads the
		// result itself.
		if (mMakeableTricksMode)
			return;
		ShowTurn();
		if (mRoundNumber > 13)
			EndOfHand();
		else if (next)
			NextPlay();
	}

	private static void EndOfHand() {
		Log.i(TAG, "EndOfHand: declarer's side made " + Integer.toString(mTricksMade) + " tricks");
		// Without a score sheet there is neither a score nor BriJ's replay.
		if (BridgeU12Activity.mScoreSheet == null)
			return;
		BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.MYGAME, ScoreSheet.Me, ContractLayout.mContractlevel,
				mContractSuit, ContractLayout.mDoubled, ContractLayout.mRedoubled, mDeclarer, mTricksMade, false, false);
		// BriJ's lines, worked out off the screen from the deal as dealt: its play of the same
		// contract from what the auction showed, and the contract that its robots bid, played by
		// BriJ (the tricks 0 in suit 0 of a pass out). The cards on the table stay as they are.
		ArrayList<ArrayList<CardView>> held = new ArrayList<>(), played = new ArrayList<>();
		// The redeals and the off-screen play change these lists, so copies are taken here and put
		// back below.
		for (int i = 0; i < 4; i++) {
			HandView hand = BridgeU12Activity.hands[i];
			held.add(new ArrayList<>(hand.cardsInHand));
			played.add(new ArrayList<>(hand.cardsPlayedList));
			RestoreInferred(C.GetHandAtUpDownOrientation(i).mBidAndCountInfers, mAuctionInfers[i]);
		}
		// BriJTricks leaves makeable mode off when it returns.
		BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.BRIJ_MYCONTRACT, "BriJ1", ContractLayout.mContractlevel,
				mContractSuit, ContractLayout.mDoubled, ContractLayout.mRedoubled, mDeclarer, BriJTricks(mDeclarer, mContractSuit), false, false);
		// Makeable mode is on for the redeal and RobotContract, as in BriJTricks, and off again
		// before the hands are restored.
		mMakeableTricksMode = true;
		BridgeU12Activity.RedealHands(-1, C.NODIRECTION);
		BidCtl.Contract robots = BidCtl.RobotContract();
		BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.BRIJ_BRIJCONTRACT, "BriJ2", robots.bid == null ? 0 : robots.bid.mBidLevel,
				robots.bid == null ? 0 : robots.bid.mBidSuit, robots.doubled, robots.redoubled, robots.declarer, robots.tricks, false, false);
		mMakeableTricksMode = false;
		for (int i = 0; i < 4; i++) {
			HandView hand = BridgeU12Activity.hands[i];
			hand.cardsInHand.clear();
			hand.cardsInHand.addAll(held.get(i));
			hand.cardsPlayedList.clear();
			hand.cardsPlayedList.addAll(played.get(i));
			// Set again from mDummy, because the last redeal was given C.NODIRECTION for dummy.
			hand.mDummyHand = hand.mOrientation == BridgeU12Activity.mDummy;
		}
		BridgeU12Activity.mScoreSheet.EndPlay();
	}

	// The tricks that BriJ makes in the contract, played off the screen from the deal, as the Aim
	// tab's targets are
	static int BriJTricks(int declarer, int strain) {
		mMakeableTricksMode = true;
		// Trumps and dummy are the same as in StartPlay. GetMakeableTricks turns makeable mode off
		// again.
		BridgeU12Activity.RedealHands(strain, C.Partner(declarer));
		return GetMakeableTricks(declarer, strain, true);
	}

	// Marks the seat to play on every hand and redraws the cards, as their face-up rules follow it.
	private static void ShowTurn() {
		for (int i = 0; i < 4; i++) {
			HandView hand = C.GetHandAtUpDownOrientation(i);
			hand.ShowPlayDirection(mPlayDirection);
			for (CardView card : hand.cardsInHand)
				card.invalidate();
		}
	}

	// Shows the hint for the seat to play and, for a robot seat, schedules its card.
	static void NextPlay() {
		// A robot card is scheduled only while a trick is in play, none waits to be put away, and
		// the pause screen is hidden.
		if (mMakeableTricksMode || !C.Playing() || mRoundNumber < 1 || mRoundNumber > 13 ||
				mPutAwayHandler != null || Paused())
			return;
		boolean robot = IsRobot(mPlayDirection);
		ShowHint();
		if (robot) {
			// Removed first, so at most one robot card is ever pending.
			MainHandler().removeCallbacks(mRobotRunnable);
			// A longer pause before a lead than before the other cards of a trick.
			MainHandler().postDelayed(mRobotRunnable, mTrickCount == 0 ? C.autoPlayRoundPause : C.autoPlayPause);
		}
	}

	private static void RobotPlay() {
		// Checked again, because the state may have changed during the delay.
		if (mMakeableTricksMode || !C.Playing() || mRoundNumber < 1 || mRoundNumber > 13 ||
				mPutAwayHandler != null || Paused())
			return;
		if (!IsRobot(mPlayDirection)) {			// auto play was stopped
			ShowHint();
			return;
		}
		CardView card = Suggest();
		// With no card, nothing is scheduled and play stops at this seat.
		if (card == null) {
			Log.e(TAG, "RobotPlay: no card for " + C.dirText(mPlayDirection));
			return;
		}
		card.setState(CardView.stateType.READYTOPLAY);
		cardPlayed(card, mPlayDirection);
	}

	private static void ShowHint() {
		HintView hintView = BridgeU12Activity.hintView;
		if (hintView == null)
			return;
		// With auto play on, the hint is cleared. At the user's seat with auto hints off, it is
		// disabled. Otherwise the robot's suggestion is shown, at robot seats too.
		if (ContractLayout.autoStage != ContractLayout.autoState.STOPPED)
			hintView.ClearHintInAutoMode();
		else if (C.GetHandAtUpDownOrientation(mPlayDirection).mAutomation == C.ME && !C.Prefs.IsAutoHintOn())
			hintView.DisablePlayHint();
		else {
			CardView card = Suggest();
			if (card != null)
				CopyCardsSeen(card, mPlayDirection);
			hintView.ExplainPlay(card, card == null ? "" : card.getExplain(), true);
		}
	}

	/**
	 * The tricks declarer's side wins when the robot plays all four seats, strain as trumps and the
	 * lead from declarer's left. The caller has redealt the hands without views, runs this on a
	 * worker thread and uses the result at once, so there are no handlers, animation or view calls.
	 * The play state is restored afterwards and makeable mode is left off, so the table draws again.
	 */
	static int GetMakeableTricks(int declarer, int strain, boolean advanced) {
		// The off-screen play overwrites all of these fields, so they are saved first.
		int declarer0 = mDeclarer, dir0 = mPlayDirection, round0 = mRoundNumber, lead0 = mLeadSuit;
		int suit0 = mContractSuit, tricks0 = mTricksMade, count0 = mTrickCount, winner0 = mTrickWinner;
		// A copy of the array, so the slots cardPlayed writes below leave the table's trick alone;
		// it is assigned back at the end.
		CardView[] trick0 = mTrick.clone();
		InferredData[] infers0 = new InferredData[4];
		for (int i = 0; i < 4; i++)
			infers0[i] = C.GetHandAtUpDownOrientation(i).mBidAndCountInfers.CopyInferredData();

		mMakeableTricksMode = true;
		mAdvanced = advanced;
		InitPlay(declarer, strain);
		// Ends when PutAway of the 13th trick makes mRoundNumber 14. A missing or illegal card
		// stops it early, with the tricks counted so far.
		while (mRoundNumber <= 13) {
			CardView card = Suggest();
			// IsLegal is checked here because cardPlayed only returns an illegal card to the hand,
			// and the same card would be suggested again forever.
			if (card == null || !IsLegal(card)) {
				Log.e(TAG, "GetMakeableTricks: no card for " + C.dirText(mPlayDirection));
				break;
			}
			cardPlayed(card, mPlayDirection);
		}
		int made = mTricksMade;

		mDeclarer = declarer0;
		SetPlayDirection(dir0);
		SetContractSuit(suit0);
		mRoundNumber = round0;
		mLeadSuit = lead0;
		mTricksMade = tricks0;
		mTrickCount = count0;
		mTrickWinner = winner0;
		mTrick = trick0;
		for (int i = 0; i < 4; i++)
			RestoreInferred(C.GetHandAtUpDownOrientation(i).mBidAndCountInfers, infers0[i]);
		// Always off on return, whatever it was on entry; BriJTricks and EndOfHand rely on this.
		mMakeableTricksMode = false;
		return made;
	}

	// copied field by field, as the bidding code holds references to the hands' InferredData
	static void RestoreInferred(InferredData to, InferredData from) {
		to.ltc = from.ltc;
		to.hcpMin = from.hcpMin;
		to.hcpMax = from.hcpMax;
		to.fitSuit = from.fitSuit;
		to.Status = from.Status;
		for (int s = 0; s < 4; s++) {
			to.suitCountsMin[s] = from.suitCountsMin[s];
			to.suitCountsMax[s] = from.suitCountsMax[s];
			to.suitsVoid[s] = from.suitsVoid[s];
			to.prevDenom[s] = from.prevDenom[s];
		}
		to.InitialiseForNewRound();
		to.SetExplain(from.GetExplain());
		// When from has no last card, to keeps its own.
		if (from.GetLastPlayed() != null)
			to.SetLastPlayed(from.GetLastPlayed());
	}
}
