package com.qualanix.bridge;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Card play (issue 4): from the opening lead to the score sheet, through the main screen's own views. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	// compass seats N E S W, each "spades.hearts.diamonds.clubs"; South declares 2NT after an Auto auction
	static final String[] SOUTH_DECLARES = {"QJ3.J42.Q54.7654", "T98.T98.T98.QJT9", "AK2.AQ3.KJ32.A32", "7654.K765.A76.86"};
	// the same hands one seat on: East declares, so South (the user) leads and West is dummy
	static final String[] EAST_DECLARES = {"T98.T98.T98.QJT9", "AK2.AQ3.KJ32.A32", "7654.K765.A76.86", "QJ3.J42.Q54.7654"};

	/**
	 * These match the seat numbers C and PlayCtl use, since the asserts compare them directly.
	 */
	static final int N = 0, E = 1, S = 2, W = 3;	// screen positions (the table is not rotated)

	/**
	 * Advances the paused main looper's clock by ms and runs whatever falls due.
	 */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	static HandView hand(int seat) {
		return C.GetHandAtUpDownOrientation(seat);
	}

	/**
	 * A name is suit letter then rank, as in "SA". "CDHS" gives clubs 0 up to spades 3, and
	 * "23456789TJQKA" gives the two 0 up to the ace 12.
	 */
	static CardView card(int seat, String name) {
		for (CardView c : hand(seat).cardsInHand)
			if (c.GetSuit() == "CDHS".indexOf(name.charAt(0)) && c.GetDenom() == "23456789TJQKA".indexOf(name.charAt(1)))
				return c;
		// A card that is not held fails the test at once and names the card.
		throw new AssertionError(name + " not held");
	}

	// a card the seat to play may play, and one it may not (null when every card is legal)
	static CardView legal(boolean isLegal) {
		// Only cards still in hand count, and the first match in hand order is returned.
		for (CardView c : hand(PlayCtl.mPlayDirection).cardsInHand)
			if (c.state == CardView.stateType.INHAND && PlayCtl.IsLegal(c) == isLegal)
				return c;
		return null;
	}

	static void deal(String... hands) {
		for (int seat = 0; seat < 4; seat++) {
			// Hands come in seat order N, E, S, W, and each hand writes spades first.
			String[] suits = hands[seat].split("\\.");
			int k = 0;
			for (int s = 0; s < suits.length; s++)
				for (char d : suits[s].toCharArray())
					CardPack.mHand[seat][k++] = (3 - s) * 13 + "23456789TJQKA".indexOf(d);
			// Every hand string must hold exactly 13 cards.
			assertEquals(13, k);
		}
		BridgeU12Activity.DealToTable();
	}

	// Auto bids the deal on the table; Stop auto at the start of play gives the user the play
	static void auctionToPlay(boolean stopAuto) {
		HintView.btnAuto.performClick();
		// Polls at most 2000 × 50 ms, 100 s of looper time, for the auction to end.
		for (int i = 0; i < 2000 && !C.Playing(); i++)
			idle(50);
		assertTrue(C.Playing());
		// A second click of the same button stops Auto.
		if (stopAuto)
			HintView.btnAuto.performClick();
	}

	static void idleUntilUsersTurn() {
		// Allows at most 20 s of looper time for play to reach a seat the user plays.
		for (int i = 0; i < 200 && PlayCtl.NotReadyForMe(); i++)
			idle(100);
		assertFalse(PlayCtl.NotReadyForMe());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast().toString();
	}

	static String text(TextView v) {
		return v.getText().toString();
	}

	static void clickSpan(TextView v, String containing) {
		// The text must be a Spanned, as link text is. Plain text fails the cast.
		Spanned text = (Spanned) v.getText();
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
			if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(containing)) {
				span.onClick(v);
				return;
			}
		throw new AssertionError("no link '" + containing + "' in " + text);
	}

	// a fresh main screen; the game keeps its settings in statics, so the ones the tests change start over
	static BridgeU12Activity startMain() {
		HintView.autoState = false;
		BidCtl.mIsAutoBidMode = false;
		ContractLayout.autoStage = ContractLayout.autoState.STOPPED;
		C.Prefs.twoTouchPlay = false;
		C.Prefs.mTimesPlayed = 0;
		BridgeU12Activity.vulnerability = 0;
		ShadowChoreographer.setPaused(true);		// frames keep to the clock, so idle(ms) is ms
		BridgeU12Activity main = Robolectric.buildActivity(BridgeU12Activity.class).setup().get();
		// Lets the work posted during setup run.
		idle(100);
		return main;
	}

	@Before
	public void start() {
		startMain();
	}

	@Test
	public void openingLeadFromDeclarersLeftThenDummyFaceUp() {
		deal(EAST_DECLARES);
		auctionToPlay(true);
		assertEquals(E, PlayCtl.mDeclarer);
		assertEquals(View.VISIBLE, BridgeU12Activity.mContractWindow.getVisibility());
		assertEquals(S, PlayCtl.mPlayDirection);					// declarer's left leads: the user
		assertTrue(hand(W).mDummyLaidOut);
		assertTrue(hand(W).cardsInHand.get(0).IsCardHidden());	// dummy waits for the lead
		assertFalse(PlayCtl.NotReadyForMe());

		tap(legal(true));
		// The lead turns dummy face up, while North stays hidden.
		assertEquals(1, PlayHistory.GetPlayCount());
		assertEquals(W, PlayCtl.mPlayDirection);
		for (CardView c : hand(W).cardsInHand)
			assertFalse(c.IsCardHidden());
		assertTrue(hand(N).cardsInHand.get(0).IsCardHidden());
	}

	@Test
	public void userPlaysLegalCardsRefusesOthersAndTwoTouchRaisesFirst() {
		deal(SOUTH_DECLARES);
		auctionToPlay(true);
		assertEquals(S, PlayCtl.mDeclarer);
		idleUntilUsersTurn();
		assertEquals(N, PlayCtl.mPlayDirection);					// the user plays dummy too
		assertEquals(1, PlayHistory.GetPlayCount());

		CardView offSuit = legal(false);
		// An off-suit card is refused with a toast and stays in hand, and nothing is added to the
		// play.
		tap(offSuit);
		assertEquals("You must follow suit " + C.suitChar(PlayCtl.mLeadSuit), toast());
		assertEquals(CardView.stateType.INHAND, offSuit.state);
		assertEquals(1, PlayHistory.GetPlayCount());

		CardView follow = legal(true);
		tap(follow);
		assertEquals(CardView.stateType.PLAYED, follow.state);
		assertSame(follow, PlayHistory.GetCard(1));
		assertEquals(E, PlayCtl.mPlayDirection);

		CardView early = hand(S).cardsInHand.get(0);				// East, a robot, is to play
		tap(early);
		assertEquals("Not your turn to play a card", toast());
		assertEquals(CardView.stateType.INHAND, early.state);
		assertEquals(2, PlayHistory.GetPlayCount());

		idleUntilUsersTurn();
		// Switched on mid-hand, so from now on a first tap only raises a card.
		C.Prefs.twoTouchPlay = true;
		CardView raised = legal(true);
		tap(raised);
		assertEquals(CardView.stateType.HALF_PLAYED, raised.state);
		// Raising does not play the card. Three cards are down, and the raised card will be the
		// fourth, index 3.
		assertEquals(3, PlayHistory.GetPlayCount());
		// A second touch plays the raised card.
		touch(raised, MotionEvent.ACTION_DOWN);
		assertEquals(CardView.stateType.PLAYED, raised.state);
		assertSame(raised, PlayHistory.GetCard(3));
	}

	@Test
	public void robotsPlayInTurnAfterThePauseWithTheirReasons() {
		deal(EAST_DECLARES);
		auctionToPlay(true);
		tap(legal(true));										// the user's opening lead
		for (int seat : new int[] {W, N, E}) {
			int played = PlayHistory.GetPlayCount();
			assertEquals(seat, PlayCtl.mPlayDirection);
			// The robot's card lands exactly autoPlayPause ms after its turn comes, never sooner.
			idle(C.autoPlayPause - 1);
			assertEquals(played, PlayHistory.GetPlayCount());		// the robot waits its pause
			idle(1);
			// Indices run from 0, so index played is the card just added.
			CardView c = PlayHistory.GetCard(played);
			assertEquals(seat, c.getMyDirection());
			// TopCard null means the seat holds none of the led suit, so a discard is allowed.
			assertTrue(c.GetSuit() == PlayCtl.mLeadSuit || hand(seat).TopCard(PlayCtl.mLeadSuit) == null);
			// An explanation reads rank, suit symbol, a colon, then the reason.
			assertTrue(c.getExplain().startsWith(C.StrDenomTrans(c.GetDenom(), false) + C.suitChar(c.GetSuit()) + ": "));
		}
	}

	// the user plays a card whenever play reaches a user's seat, until four cards are on the table
	static void playTrick() {
		// mPutAwayHandler is set once the fourth card is down and the trick waits to be put away.
		// At most 200 rounds are tried.
		for (int i = 0; i < 200 && PlayCtl.mPutAwayHandler == null; i++)
			if (PlayCtl.NotReadyForMe())
				idle(100);
			else
				tap(legal(true));
		assertNotNull(PlayCtl.mPutAwayHandler);
	}

	@Test
	public void tricksGoToTheWinnerAndArePutAwayAtATouchOrAfterTheDelay() {
		C.Prefs.mTimesPlayed = -1;								// PutAwayDlgReqd asks for the DelayView
		deal(SOUTH_DECLARES);
		auctionToPlay(true);
		playTrick();
		// 2NT has no trumps, so the highest card of the led suit wins. Card 0 is the lead.
		CardView winner = PlayHistory.GetCard(0);
		for (int i = 0; i < 4; i++) {
			CardView c = PlayHistory.GetCard(i);
			assertEquals(CardView.stateType.PLAYED, c.state);
			if (c.GetSuit() == winner.GetSuit() && c.GetDenom() > winner.GetDenom())
				winner = c;
		}
		assertEquals(winner.getMyDirection(), PlayCtl.mPlayDirection);	// the winner leads next
		boolean delayShown = false;
		for (int i = 0; i < BridgeU12Activity.mCardTable.getChildCount(); i++)
			delayShown |= BridgeU12Activity.mCardTable.getChildAt(i) instanceof DelayView;
		assertTrue(delayShown);

		long t = SystemClock.uptimeMillis();
		// Sent straight to the table, the touch puts the trick away at once.
		BridgeU12Activity.mCardTable.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(PlayCtl.mPutAwayHandler);
		assertEquals(2, PlayCtl.mRoundNumber);
		// South declares, so mTricksMade counts North-South tricks.
		assertEquals(C.SameSide(winner.getMyDirection(), S) ? 1 : 0, PlayCtl.mTricksMade);
		for (int i = 0; i < 4; i++) {
			CardView c = PlayHistory.GetCard(i);
			assertEquals(C.SameSide(c.getMyDirection(), winner.getMyDirection()) ? CardView.stateType.WON : CardView.stateType.LOST, c.state);
		}

		playTrick();
		// Left untouched, the trick is put away after putAwayDelay ms and not a millisecond
		// earlier.
		idle(C.Prefs.putAwayDelay - 1);
		assertEquals(2, PlayCtl.mRoundNumber);
		idle(1);
		assertEquals(3, PlayCtl.mRoundNumber);
		// Card 7 closes trick two.
		assertNotEquals(CardView.stateType.PLAYED, PlayHistory.GetCard(7).state);
	}

	@Test
	public void endOfHandShowsTheScoreSheetWithItsBreakdownAndKeepsTheAverage() {
		deal(SOUTH_DECLARES);
		auctionToPlay(false);					// Auto plays on to the end
		// Allows at most 150 s of looper time for all 13 tricks.
		for (int i = 0; i < 300 && PlayCtl.mRoundNumber <= 13; i++)
			idle(500);
		assertEquals(52, PlayHistory.GetPlayCount());
		ScoreSheet sheet = BridgeU12Activity.mScoreSheet;
		assertEquals(View.VISIBLE, sheet.getVisibility());
		int me = 0;
		// If the user's line is absent, the search ends in an index exception.
		while (!ScoreSheet.mScoresList.get(me).player.equals(ScoreSheet.Me))
			me++;
		ScoreSheet.ResultLine line = ScoreSheet.mScoresList.get(me);
		assertEquals("2NT South " + PlayCtl.mTricksMade, line.contract + " " + line.declarer + " " + line.tricks);
		assertEquals(1, ScoreSheet.mGamesPlayed);
		assertEquals(ScoreSheet.mCumulativePercent,
				BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE).getFloat("cumulativepercent", -1), 0);

		View row = ScoreSheet.mScoreLinesAdapter.getView(me, null, ScoreSheet.mScoresListView);
		// Touching a line's score cell opens its breakdown.
		touch(row.findViewById(R.id.txtDupScorei), MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, ScoreSheet.mScoreBd.getVisibility());
		assertTrue(text(ScoreSheet.txtScoreBdDetail).endsWith("South total score: " + line.dupscore));
		touch(ScoreSheet.mScoreBd, MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, ScoreSheet.mScoreBd.getVisibility());

		touch(sheet.mScoreSheet, MotionEvent.ACTION_DOWN);		// touching the sheet closes it
		assertEquals(View.GONE, sheet.getVisibility());
		HintView.btnScores.performClick();						// Show score
		assertEquals(View.VISIBLE, sheet.getVisibility());

		HintView.btnNewGame.performClick();						// the average goes on to the next game
		assertEquals(1, ScoreSheet.mGamesPlayed);
		assertTrue(text(ScoreSheet.txtPercentages).contains("Games played 1"));
	}

	// BriJ's two lines, worked out off the screen: its play of the user's 2NT, and of the contract
	// its robots bid (Auto bid 2NT South here); the user, playing low throughout, goes down
	@Test
	public void scoreSheetComparesTheUserWithBriJsPlayOfTheSameAndItsOwnContract() {
		deal(SOUTH_DECLARES);
		auctionToPlay(true);
		// The auction's length now, to show that working out BriJ's lines adds no calls.
		int calls = BidHistory.GetBidCount();
		for (int i = 0; i < 2000 && PlayCtl.mRoundNumber <= 13; i++) {
			if (PlayCtl.NotReadyForMe()) {
				idle(100);
				continue;
			}
			CardView low = null;
			// Picks the lowest legal card by rank, whatever its suit.
			for (CardView c : hand(PlayCtl.mPlayDirection).cardsInHand)
				if (c.state == CardView.stateType.INHAND && PlayCtl.IsLegal(c) && (low == null || c.GetDenom() < low.GetDenom()))
					low = c;
			tap(low);
		}
		// 2NT needs 8 tricks, so fewer means the user went down.
		assertTrue(PlayCtl.mTricksMade < 8);
		ScoreSheet.ResultLine me = null, brij1 = null, brij2 = null;
		for (ScoreSheet.ResultLine line : ScoreSheet.mScoresList)
			if (line.player.equals(ScoreSheet.Me)) me = line;
			else if (line.player.equals("BriJ1")) brij1 = line;
			else if (line.player.equals("BriJ2")) brij2 = line;
		assertEquals("2NT South", brij1.contract + " " + brij1.declarer);
		assertTrue(brij1.trickCount >= 8);
		assertEquals(BidCtl.mRoboTargetContract, brij2.contract + " " + brij2.declarer);
		assertTrue(brij2.duplicateScore > 0);
		assertEquals(0, me.perc, 0);							// below both BriJ lines
		assertTrue(text(ScoreSheet.txtPercentages).startsWith(BriJ.context().getString(R.string.match_score_) + "0.0%"));
		// the table, the auction and the play stay as the user left them
		assertEquals(calls, BidHistory.GetBidCount());
		assertEquals(52, PlayHistory.GetPlayCount());
		for (int i = 0; i < 52; i++)
			assertTrue(PlayHistory.GetCard(i).myHand.cardsInHand.contains(PlayHistory.GetCard(i)));
		assertTrue(hand(N).mDummyHand);
	}

	@Test
	public void touchingAPlayedCardShowsWhyWithNextAndPrevious() {
		deal(SOUTH_DECLARES);
		auctionToPlay(true);
		idleUntilUsersTurn();
		tap(legal(true));
		idleUntilUsersTurn();									// West, North and East have played
		CardView lead = PlayHistory.GetCard(0);
		touch(lead, MotionEvent.ACTION_DOWN);
		HintPopup popup = BridgeU12Activity.mCurrentHintPopup;
		assertSame(lead.hintPopup, popup);
		assertEquals(View.VISIBLE, popup.hintPopup.getVisibility());
		assertTrue(text(popup.txtHintPopup).contains(lead.getExplain()));
		assertTrue(text(popup.txtHintPopup).contains("Inferences from bidding and play"));

		popup.btnNext.performClick();
		// Next moves to the following card's popup, and Previous moves back.
		assertSame(PlayHistory.GetCard(1).hintPopup, BridgeU12Activity.mCurrentHintPopup);
		assertTrue(text(BridgeU12Activity.mCurrentHintPopup.txtHintPopup).contains(PlayHistory.GetCard(1).getExplain()));
		BridgeU12Activity.mCurrentHintPopup.btnPrevious.performClick();
		popup = BridgeU12Activity.mCurrentHintPopup;
		assertSame(lead.hintPopup, popup);
		popup.btnPrevious.performClick();							// nothing before the opening lead
		assertTrue(text(popup.txtHintPopup).trim().startsWith("There are no more earlier hints to show"));
	}

	@Test
	public void hintTabOffersTheRobotsCardWithTouchToPlay() {
		deal(EAST_DECLARES);
		auctionToPlay(true);						// the user leads
		String hint = text(HintView.mTextSuggest);
		CardView suggested = HintView.mPlayCard;
		assertEquals(S, suggested.getMyDirection());
		assertTrue(hint, hint.contains(suggested.toStringTrans() + " Touch to play"));
		assertTrue(hint, hint.contains(suggested.getExplain()));
		// Clicking the link plays the suggested card as the opening lead.
		clickSpan(HintView.mTextSuggest, "Touch to play");
		assertEquals(CardView.stateType.PLAYED, suggested.state);
		assertSame(suggested, PlayHistory.GetCard(0));
		assertEquals(W, PlayCtl.mPlayDirection);
	}

	@Test
	public void autoPlaysTheUsersSeatsUntilStopped() {
		deal(SOUTH_DECLARES);
		auctionToPlay(true);
		idleUntilUsersTurn();
		int played = PlayHistory.GetPlayCount();
		HintView.btnAuto.performClick();
		assertEquals("Stop auto", text(HintView.btnAuto));
		idle(C.autoPlayPause);
		// Auto plays the user's seat after the same pause as a robot.
		assertEquals(played + 1, PlayHistory.GetPlayCount());	// the robot played the user's card
		idle(3000);
		HintView.btnAuto.performClick();
		assertEquals("Auto", text(HintView.btnAuto));
		idleUntilUsersTurn();
		played = PlayHistory.GetPlayCount();
		// With Auto stopped, 10 s pass without a card because play waits for the user.
		idle(10000);
		assertEquals(played, PlayHistory.GetPlayCount());
	}

	// tests beyond the jobs

	// North is void in hearts: West leads H2, North plays S2, East HA, South H3
	static final String[] NORTH_VOID = {"AKQJ2..AKQJ.AKQJ", "T98.AKQJ.T98.T98", "765.T983.765.765", "43.76542.432.432"};

	static void playAs(int seat, String name) {
		CardView c = card(seat, name);
		c.setState(CardView.stateType.READYTOPLAY);				// as the robot and the hint's link do
		PlayCtl.cardPlayed(c, seat);
	}

	@Test
	public void trickGoesToTheHighestCardOfTheLedSuitUnlessTrumped() {
		deal(NORTH_VOID);
		// The second argument is the trump suit, numbered as in the comments: 3 spades, 4 no
		// trumps.
		PlayCtl.StartPlay(S, 4);								// no trumps: the spade is a discard
		playAs(W, "H2"); playAs(N, "S2"); playAs(E, "HA"); playAs(S, "H3");
		assertEquals(E, PlayCtl.mPlayDirection);
		// East's ace wins, so declarer's side has no trick.
		assertEquals(0, PlayCtl.mTricksMade);

		// The same deal is started again, so the same four cards can be played with spades as
		// trumps.
		PlayCtl.StartPlay(S, 3);								// spades: North ruffs the ace
		playAs(W, "H2"); playAs(N, "S2"); playAs(E, "HA"); playAs(S, "H3");
		assertEquals(N, PlayCtl.mPlayDirection);
		// North's ruff wins, which gives declarer's side one trick.
		assertEquals(1, PlayCtl.mTricksMade);
	}

	@Test
	public void robotsAlwaysFollowSuitWhenTheyCanDeclarerByPatternsDefendersByRules() {
		deal(NORTH_VOID);
		// The contract level is set directly because no auction is run.
		ContractLayout.mContractlevel = 4;
		PlayCtl.StartPlay(S, 3);
		// Touching the pause screen starts play.
		touch(C.pauseView, MotionEvent.ACTION_DOWN);			// play starts
		HintView.btnAuto.performClick();						// the robots play every seat
		for (int i = 0; i < 300 && PlayCtl.mRoundNumber <= 13; i++)
			idle(500);
		assertEquals(52, PlayHistory.GetPlayCount());
		String rules = "Lead low from our longest suit|Play the lowest card that wins the trick|Partner is winning the trick, so play low|"
				+ "We cannot win this trick, so play low|Void in the suit led, so ruff with the lowest trump that wins the trick|"
				+ "Void in the suit led, so discard low from our longest other suit";
		int patterns = 0;
		for (int i = 0; i < 52; i++) {
			CardView c = PlayHistory.GetCard(i);
			// i - i % 4 is the trick's lead: card 9 belongs to the trick led by card 8.
			int led = PlayHistory.GetCard(i - i % 4).GetSuit();
			boolean byRule = c.getExplain().matches(".*: (" + rules + ")");
			// A card no defenders' rule explains must belong to North or South.
			assertTrue(c.getExplain(), byRule || C.SameSide(c.getMyDirection(), S));
			patterns += byRule ? 0 : 1;
			// Played cards stay in cardsInHand, so a led-suit card of this hand must not turn up
			// from this trick's lead onward.
			if (c.GetSuit() != led)								// void: every card of the suit led went earlier
				for (CardView x : c.myHand.cardsInHand)
					if (x.GetSuit() == led)
						for (int j = i - i % 4; j < 52; j++)
							assertNotSame(c + " did not follow " + x, x, PlayHistory.GetCard(j));
		}
		assertTrue(patterns > 0);								// regexClass chose some of declarer's cards
	}

	static String score(int level, int suit, boolean doubled, int declarer, int tricks) {
		BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.MYGAME, ScoreSheet.Me, level, suit, doubled, false, declarer, tricks, false, false);
		ScoreSheet.mScoreLinesAdapter.getView(0, null, ScoreSheet.mScoresListView).findViewById(R.id.txtDupScorei)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return ScoreSheet.mScoresList.get(0).dupscore + " " + text(ScoreSheet.txtScoreBdDetail);
	}

	@Test
	public void duplicateScoresOfMadeOvertrickAndDoubledDefeatedContracts() {
		BridgeU12Activity.vulnerability = 2;					// East-West vulnerable
		// 4 × 30 = 120 trick points plus the 300 non-vulnerable game bonus.
		assertTrue(score(4, 2, false, S, 10).startsWith("420 "));		// 4H made, not vulnerable
		// 40 + 30 + 30 = 100 plus 300 for game plus 30 for the overtrick.
		assertTrue(score(3, 4, false, N, 10).startsWith("430 "));		// 3NT + 1
		// Two down, doubled and vulnerable, is 200 + 300 = 500, a plus for North-South.
		String down = score(4, 3, true, E, 8);					// 4SX by East two down, vulnerable
		assertTrue(down, down.startsWith("500 ") && down.contains("Contract down 2  tricks, for a doubled penalty score of -500"));
		// 2 × 30 doubled is 120, which is a game: 120 + 500 + 50 = 670, a minus because West
		// declared.
		String made = score(2, 3, true, W, 8);					// 2SX made: game, vulnerable
		assertTrue(made, made.startsWith("-670 ") && made.contains("doubled vulnerable  contract bonus of 550"));
		// 7 × 30 × 2 = 420, plus 500 game, 1500 grand slam and 50, gives 2470.
		assertTrue(score(7, 3, true, E, 13).startsWith("-2470 "));		// 7SX made: grand slam, vulnerable
	}

	@Test
	public void trickCountStandsUnderTheTricksHeading() {
		score(4, 2, false, S, 10);
		TableRow headings = BridgeU12Activity.mScoreSheet.mScoreSheet.findViewById(R.id.tabRowColHeadings);
		ViewGroup row = (ViewGroup) ScoreSheet.mScoreLinesAdapter.getView(0, null, ScoreSheet.mScoresListView);
		// A row's cells line up with the headings, so the heading's index finds the tricks cell.
		assertEquals("10", text((TextView) row.getChildAt(headings.indexOfChild(headings.findViewById(R.id.txtColTricks)))));
	}

	@Test
	public void playHintListsOnlyTheCardsItsPlayerCannotSee() {
		deal(SOUTH_DECLARES);
		auctionToPlay(true);
		idleUntilUsersTurn();
		tap(legal(true));										// dummy follows West's heart lead
		idleUntilUsersTurn();									// East has played: South's turn
		assertEquals(S, PlayCtl.mPlayDirection);
		String hint = text(HintView.mTextSuggest);				// East's and West's spades; South's and dummy's are seen
		// The seven spades East and West hold between them, T98 and 7654.
		assertTrue(hint, hint.contains(C.suitChar(3) + ": 10 9 8 7 6 5 4\n"));
		assertTrue(hint, hint.contains("RHO (E): points < 10 . 8" + C.suitChar(2) + "  played"));	// and what it infers
	}

	// South, declarer in spades with the longer trumps, on lead with a singleton heart: a ruff in
	// the long trump hand gains nothing, so the robot leads no singleton for it
	@Test
	public void declarerWithTheLongerTrumpsDoesNotLeadItsSingletonForARuff() {
		deal("76543.9876.753.A", ".AKQJ.QJ2.KQJT98", "AKQJT982.5.AK4.3", ".T432.T986.76542");
		ContractLayout.mBriJContractLevel = 4;
		PlayCtl.StartPlay(S, 3);
		playAs(W, "DT"); playAs(N, "D3"); playAs(E, "DQ"); playAs(S, "DA");
		// Puts the trick away. South's diamond ace won it, so South leads.
		PlayCtl.TriggerClearPlays();
		assertEquals(S, PlayCtl.mPlayDirection);
		// H5 is South's singleton heart.
		assertNotSame(card(S, "H5"), PlayCtl.Suggest());
	}

	// a card view set to another card shows that card; the suit symbol is drawn once at the default
	// size; landscape phone play spreads South over the whole width, an empty hand as 13 cards
	@Test
	public void cardsShowTheirCardAndSouthsWidthWhenItsHandIsEmpty() {
		deal(SOUTH_DECLARES);
		CardView ace = card(S, "SA");
		// Reset(0) makes the view card 0, the two of clubs.
		ace.Reset(0);
		assertEquals(C.StrDenom(0, false) + C.suitChar(0), ace.toString());
		// The suit bitmap is built once and then returned again.
		assertSame(C.GetBitmapSuit(3, 0, 0), C.GetBitmapSuit(3, 0, 0));
		C.SetPlayingMode();
		hand(S).cardsInHand.clear();
		C.isPortrait = false;
		C.Prefs.isPhoneMode = true;
		try {
			// Thirteen cards fill the width, so at 1300 px each card is 100.
			assertEquals(C.mBrijWidth / 13, C.SouthCardWidth());
		} finally {
			C.isPortrait = true;
			C.Prefs.isPhoneMode = false;
		}
	}
}
