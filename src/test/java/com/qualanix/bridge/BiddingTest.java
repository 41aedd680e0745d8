package com.qualanix.bridge;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The auction as the main screen runs it: the robots' calls from the pause touch, the user's calls
 * from the bidding box and the hint, refused calls, the explanation of any call, the end of the
 * auction, Auto and Rebid, and the robot's choice of call. Fixed hands go in through CardPack's
 * stored deal and the main screen's own dealing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)		// real text layout, so the hint's link can be touched
public class BiddingTest {

	static final int NORTH = 0, EAST = 1, SOUTH = 2, WEST = 3;
	/**
	 * Level sheets fill 0..34 (seven levels of five); the special sheets such as Pass, Double and
	 * Stop start at 36.
	 */
	static final int PASS = 36 + BiddingBox.specialType.PASS.ordinal();
	static final int DOUBLE = 36 + BiddingBox.specialType.DOUBLE.ordinal();

	// North (dealer) opens 1NT with 13 balanced, East passes with 5; South's 14 ask with 2C
	static final String[] NT_DEAL = {"AK32.Q32.K32.J32", "J76.J765.J76.Q87", "Q54.AK4.Q54.K654", "T98.T98.AT98.AT9"};
	// too few points for any robot to open: North 9, East 9, West 0
	static final String[] WEAK_DEAL = {"K432.Q32.Q32.Q32", "Q65.K54.K54.J654", "AJ7.AJ76.AJ7.AKT", "T98.T98.T986.987"};

	/**
	 * A card's denomination is its index here: 2 is 0 and A is 12.
	 */
	static final String RANKS = "23456789TJQKA";

	// the level and suit sheet of the bidding box
	static int sheet(int level, int suit) {
		// Suit 0 is clubs and 4 no trumps, e.g. sheet(2, 0) = 5 is 2♣ and sheet(3, 4) = 14 is 3NT.
		return (level - 1) * 5 + suit;
	}

	static HandView hand(int seat) {
		return C.GetHandAtUpDownOrientation(seat);
	}

	static String text(int id) {
		return BriJ.context().getString(id);
	}

	static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down then up at one point, 50 ms apart, as a tap. The looper is then idled so the work
		// the tap posts runs.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	// a touch on the middle of v (the part of a level sheet that shows), given to the group it is in
	static void touch(ViewGroup group, View v, float height) {
		int[] g = new int[2], p = new int[2];
		group.getLocationInWindow(g);
		v.getLocationInWindow(p);
		// Coordinates are made relative to the group, which receives the event and passes it down
		// to v.
		touch(group, p[0] - g[0] + v.getWidth() / 2f, p[1] - g[1] + height / 2);
	}

	static void tapSheet(int index) {
		BiddingBox box = BridgeU12Activity.mBiddingBox;
		BiddingSheet s = box.sheets[index];
		// Level sheets overlap, so only mBidSheetHeight of each shows and a touch lower could land
		// on another sheet. Special sheets are touched in their middle.
		touch(box, s, index < 35 ? box.mBidSheetHeight : s.getHeight());
	}

	// the button of the Menu tab, as shown
	static void menu(HintView.btnType type) {
		// Tab 3 is Menu; its buttons' ids are the btnType ordinals.
		BridgeU12Activity.hintView.getTabWidget().getChildTabViewAt(3).performClick();
		find(BridgeU12Activity.hintView, type.ordinal()).performClick();
	}

	static Button find(View v, int id) {
		// Only a shown button counts, so a hidden one with the same id is passed over.
		if (v instanceof Button && v.getId() == id && v.isShown()) return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), id);
				if (b != null) return b;
			}
		return null;
	}

	// the cards in a hand, in order
	static int[] cards(int seat) {
		int[] cards = new int[hand(seat).cardsInHand.size()];
		for (int i = 0; i < cards.length; i++)
			cards[i] = hand(seat).cardsInHand.get(i).getCardNo();
		// Sorted, so two hands compare equal whatever order their cards lie in.
		java.util.Arrays.sort(cards);
		return cards;
	}

	// everything the robots do until they wait for the user (a task may post the next one)
	static void runAll() {
		// Runs at most 100 rounds, so a chain of posts that never ends cannot hang the test; it
		// stops once nothing is scheduled.
		for (int i = 0; i < 100 && !ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().isZero(); i++)
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	// the calls shown in a hand's bid row
	static int shownCalls(int seat) {
		int n = 0;
		for (int i = 0; i < hand(seat).getChildCount(); i++)
			if (hand(seat).getChildAt(i) instanceof BidView) n++;
		return n;
	}

	// each seat "S.H.D.C", North first, into the stored deal
	static void store(String[] seats) {
		for (int seat = 0; seat < 4; seat++) {
			String[] suits = seats[seat].split("\\.");
			int k = 0;
			for (int i = 0; i < 4; i++)
				for (char c : suits[i].toCharArray())
					CardPack.mHand[seat][k++] = (3 - i) * 13 + RANKS.indexOf(c);
		}
	}

	/**
	 * A fresh main screen (with the statics a fresh start has), the deal dealt by the main screen
	 * with the given dealer, waiting on the pause screen.
	 */
	static void deal(int dealer, String[] seats) {
		// These statics outlive an activity, so each test sets them back to their fresh start
		// values.
		HintView.mBidCard = null;
		HintView.autoState = false;
		BidCtl.mIsAutoBidMode = false;
		Robolectric.buildActivity(BridgeU12Activity.class).setup();
		ShadowLooper.idleMainLooper();
		BidCtl.mDealer = dealer;
		store(seats);
		// Deals with the dealer and stored hands set just above.
		BridgeU12Activity.DealToTable();
	}

	static void touchPause() {
		touch(C.pauseView, 10, 10);
	}

	// the deal, the pause touched and the robots' calls made up to South's turn
	static void dealToSouthsTurn(int dealer, String[] seats) {
		deal(dealer, seats);
		touchPause();
		runAll();
		// Every test built on this expects the bidding box to wait on South.
		assertEquals(SOUTH, BidCtl.mBidDirection);
	}

	//================================  the jobs ==================================

	@Test
	public void pauseTouchStartsTheRobotsBiddingInTurn() {
		deal(NORTH, NT_DEAL);
		assertTrue(C.pauseIsVisible);
		touchPause();
		assertFalse(C.pauseIsVisible);
		assertTrue(BidCtl.BiddingIsStarted());
		// The robot's first call waits BidPauseDuration, which the next step runs the clock
		// through.
		assertEquals(0, BidHistory.GetBidCount());		// the robot waits its pause first
		assertFalse(BridgeU12Activity.mBiddingBox.isShown());

		ShadowLooper.idleMainLooper(C.BidPauseDuration(), TimeUnit.MILLISECONDS);
		BidView call = hand(NORTH).bids.get(0);
		assertSame(hand(NORTH), call.getParent());
		assertEquals("1NT", call.ToString());
		assertSame(call, BidHistory.bids[0]);
		assertEquals(BidEngineCtl.statusType.oneNT, call.Status);		// read by ConfirmBid
		// North's 1NT sets its hcpMin to the 1NT minimum.
		assertEquals(C.Prefs.oneNTMin, hand(NORTH).mBidAndCountInfers.hcpMin);

		runAll();
		assertEquals("Pass", hand(EAST).bids.get(0).ToString());
		assertEquals(EAST, BidHistory.bids[1].getMyNSEWDirection());
		assertEquals(SOUTH, BidCtl.mBidDirection);
		assertTrue(BridgeU12Activity.mBiddingBox.isShown());
	}

	@Test
	public void tapOnABiddingBoxSheetMakesThatCall() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		BiddingBox box = BridgeU12Activity.mBiddingBox;
		// sheet(1, 4) is 1NT itself, which North has already bid.
		assertFalse(box.sheets[sheet(1, 4)].isShown());		// only calls above North's 1NT show
		assertTrue(box.sheets[sheet(2, 0)].isShown());
		tapSheet(sheet(2, 0));
		BidView call = hand(SOUTH).bids.get(0);
		assertEquals("2♣", call.ToString());
		assertSame(hand(SOUTH), call.getParent());
		assertSame(call, BidHistory.bids[2]);
		assertEquals(SOUTH, call.getMyNSEWDirection());
	}

	@Test
	public void touchHereToBidMakesTheSuggestedCallShownInTheHintTab() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		TextView hint = HintView.mTextSuggest;
		BidView suggested = HintView.mBidCard;
		assertEquals(1, BridgeU12Activity.hintView.getCurrentTab());
		String shown = hint.getText().toString();
		assertTrue(shown, shown.contains("South bid   2♣ Touch here to bid"));
		assertTrue(shown, shown.contains(BidEngineCtl.GetHint(BidEngineCtl.statusType.stayman1, suggested)));
		assertTrue(shown, shown.contains("(14-points, LTC = 7"));		// South's hand
		assertTrue(shown, shown.contains("26-28 points"));			// and North's 1NT

		Spanned text = (Spanned) hint.getText();
		ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		// Three characters into the link, so the touch falls inside the span and not at its edge.
		int at = text.getSpanStart(link) + 3;
		Layout layout = hint.getLayout();
		int line = layout.getLineForOffset(at);
		// The character's horizontal place and the middle of its line, each moved by the padding,
		// less any scroll.
		touch(hint, layout.getPrimaryHorizontal(at) + hint.getTotalPaddingLeft(),
				(layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + hint.getTotalPaddingTop() - hint.getScrollY());
		assertSame(suggested, BidHistory.bids[2]);
		assertSame(suggested, hand(SOUTH).bids.get(0));
		assertEquals(BidEngineCtl.statusType.stayman1, suggested.Status);
	}

	@Test
	public void callsBelowTheLastBidOrOutOfTurnAreRefusedAndChangeNothing() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		BiddingBox box = BridgeU12Activity.mBiddingBox;
		// performClick reaches a hidden sheet, which a touch could not, so the refusal itself is
		// tested.
		box.sheets[sheet(1, 0)].performClick();			// 1C under North's 1NT (its sheet is hidden)
		assertEquals(text(R.string.that_call_is_not_allowed_now), ShadowToast.getTextOfLatestToast());
		// Cleared so the next assert sees a toast from the double, not the one before.
		ShadowToast.reset();
		tapSheet(DOUBLE);								// a double of partner's bid
		assertEquals(text(R.string.that_call_is_not_allowed_now), ShadowToast.getTextOfLatestToast());
		// Still only North's 1NT and East's pass.
		assertEquals(2, BidHistory.GetBidCount());
		assertEquals(0, hand(SOUTH).bids.size());
		assertEquals(SOUTH, BidCtl.mBidDirection);

		box.sheets[PASS].performClick();				// South passes; West is to bid
		assertEquals(WEST, BidCtl.mBidDirection);
		// 7NT would be a legal call, but it comes while West is to bid.
		box.sheets[sheet(7, 4)].performClick();
		assertEquals(text(R.string.please_wait_until_it_s_your_turn_to_bid), ShadowToast.getTextOfLatestToast());
		assertEquals(3, BidHistory.GetBidCount());
		assertEquals(1, hand(SOUTH).bids.size());
		assertEquals(WEST, BidCtl.mBidDirection);
	}

	@Test
	public void touchingABidOnTheTableShowsWhyItWasMade() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		BidView call = hand(NORTH).bids.get(0);
		touch(hand(NORTH), call, call.getHeight());
		HintPopup popup = BridgeU12Activity.mCurrentHintPopup;
		assertNotNull(popup);
		assertTrue(popup.hintPopup.isShown());
		String shown = popup.txtHintPopup.getText().toString();
		assertTrue(shown, shown.contains("North bid   1NT"));
		assertTrue(shown, shown.contains(call.mExplain));
		assertTrue(shown, shown.contains("My partnership  12-40 points"));		// what 1NT shows, not North's 13
	}

	@Test
	public void threePassesAfterABidEndTheAuctionAndPlayBegins() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		BridgeU12Activity.mBiddingBox.sheets[sheet(3, 4)].performClick();
		runAll();
		// 1NT, Pass, 3NT and three passes.
		assertEquals(6, BidHistory.GetBidCount());
		// South bid 3NT last, but North named no trumps first
		assertEquals("3NT North", BidCtl.mContract);
		assertEquals(3, ContractLayout.mContractlevel);
		assertEquals(4, ContractLayout.mContractSuit);
		assertEquals(NORTH, ContractLayout.mDeclarer);
		assertFalse(ContractLayout.mDoubled || ContractLayout.mRedoubled);
		assertTrue(BridgeU12Activity.mContractWindow.isShown());
		assertEquals("3NT by N", ContractLayout.ContractText());
		assertTrue(C.Playing());
		assertFalse(BidCtl.BiddingIsStarted());
		assertFalse(BridgeU12Activity.mBiddingBox.isShown());
	}

	@Test
	public void fourPassesStartTheNextDeal() {
		dealToSouthsTurn(NORTH, WEAK_DEAL);
		// Cloned, since the redeal writes new cards into the same array.
		int[] north = CardPack.mHand[NORTH].clone();
		tapSheet(PASS);
		runAll();
		assertEquals(text(R.string.the_hand_was_passed_out), ShadowToast.getTextOfLatestToast());
		// A passed-out deal moves the deal on to East.
		assertEquals(EAST, BidCtl.mDealer);
		assertEquals(EAST, BridgeU12Activity.vulnerability);
		assertTrue(C.Bidding());
		assertTrue(C.pauseIsVisible);
		assertFalse(java.util.Arrays.equals(north, CardPack.mHand[NORTH]));
		assertEquals(13, hand(NORTH).cardsInHand.size());
		assertEquals(0, shownCalls(NORTH));
	}

	@Test
	public void autoBidsSouthsSeatTooUntilStopAuto() {
		deal(NORTH, NT_DEAL);
		touchPause();
		menu(HintView.btnType.BTN_AUTO);				// before any hint, while North is to bid
		assertEquals(text(R.string.please_wait_until_it_s_your_turn_to_bid), ShadowToast.getTextOfLatestToast());
		// The refusal leaves auto bidding off.
		assertFalse(BidCtl.mIsAutoBidMode);
		runAll();

		menu(HintView.btnType.BTN_AUTO);
		assertEquals("2♣", hand(SOUTH).bids.get(0).ToString());	// the robot's call for South
		assertEquals(WEST, BidCtl.mBidDirection);
		assertEquals(text(R.string.stop_auto), find(BridgeU12Activity.hintView, HintView.btnType.BTN_AUTO.ordinal()).getText().toString());
		menu(HintView.btnType.BTN_AUTO);				// Stop auto
		runAll();
		// Six calls: 1NT, Pass, South's 2♣ from Auto, then West, North and East.
		assertEquals(6, BidHistory.GetBidCount());		// West, North and East called again
		assertEquals(SOUTH, BidCtl.mBidDirection);		// South's call waits for the user
		assertEquals(1, hand(SOUTH).bids.size());
		assertTrue(BridgeU12Activity.mBiddingBox.isShown());
	}

	@Test
	public void rebidStartsTheAuctionOfTheSameDealAgain() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		BidView opening = hand(NORTH).bids.get(0);
		int[][] dealt = new int[4][];
		// Sorted cards of each seat, to check that Rebid keeps the same deal.
		for (int seat = 0; seat < 4; seat++)
			dealt[seat] = cards(seat);
		BridgeU12Activity.mBiddingBox.sheets[sheet(3, 4)].performClick();
		runAll();
		assertTrue(C.Playing());

		menu(HintView.btnType.BTN_REBID);
		assertTrue(C.Bidding());
		assertFalse(BridgeU12Activity.mContractWindow.isShown());
		for (int seat = 0; seat < 4; seat++)
			assertArrayEquals(dealt[seat], cards(seat));
		// the robots' calls come back up to South's turn, which is bid afresh
		assertSame(opening, hand(NORTH).bids.get(0));
		assertEquals(2, BidHistory.GetBidCount());
		assertEquals(SOUTH, BidCtl.mBidDirection);
		assertTrue(BridgeU12Activity.mBiddingBox.isShown());
		tapSheet(PASS);
		assertTrue(BidHistory.bids[2].IsPass());
	}

	//================================  beyond the jobs ==================================

	// The robot's call is the one whose first table row the hand fits, and its reason is the
	// status ConfirmBid gave it: an opening, a pass for want of points and a response.
	@Test
	public void robotChoosesTheCallWhoseTableRowTheHandFits() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		BidView opening = BidHistory.bids[0], pass = BidHistory.bids[1];
		assertEquals("1NT", opening.ToString());		// 13 balanced: 1NT (12-14), not 1S
		assertEquals(BidEngineCtl.GetHint(BidEngineCtl.statusType.oneNT, opening), opening.mExplain);
		assertTrue(pass.IsPass());						// 5 points: no row fits
		assertTrue(pass.mExplain.startsWith(text(R.string.no_call_in_the_bidding_table_fits_this_hand_so_pass_)));
		// South's hint shows what North's 1NT told its partner
		assertTrue(HintView.mTextSuggest.getText().toString().contains("Partner (N): " + opening.mExplain + ". 12-14 points"));

		tapSheet(sheet(2, 0));							// Stayman
		runAll();
		BidView answer = BidHistory.bids[4];
		assertEquals("2♠", answer.ToString());			// North's four spades
		assertEquals(BidEngineCtl.statusType.stayman2, answer.Status);
		assertEquals(BidEngineCtl.GetHint(BidEngineCtl.statusType.stayman2, answer), answer.mExplain);
		assertEquals(4, hand(NORTH).mBidAndCountInfers.suitCountsMin[3]);

		// SAYC Beginner opens a major with five cards (ConfirmBid's meaning, not the table row's
		// four): with four spades and three cards in each minor, North opens 1C
		try {
			deal(NORTH, new String[] {"KQ73.A84.Q62.K95", "JT9.KQJ2.KJ5.Q72", "A84.T75.A873.J86", "652.963.T94.AT43"});
			// Set after deal, which builds a fresh activity, and before the pause touch starts the
			// robots.
			C.initialiseBiddingStyle(C.BeginnerSAYC);
			touchPause();
			runAll();
			assertEquals("1♣", BidHistory.bids[0].ToString());
			assertEquals(BidEngineCtl.statusType.phonyClub, BidHistory.bids[0].Status);
		} finally {
			C.initialiseBiddingStyle(C.BenjiAcol);
		}
	}

	// The meaning that ConfirmBid gives a call fits the hand: after W P N P E 1H S 1NT W P N P,
	// East with 14 points rebids 2H, not 2NT (17-18); North, 5 points and four spades, makes no
	// natural call in West's spades (or East's diamonds); South's hint over 1S with 1-4-4-4 and 15
	// points is the takeout double, not an unshaped 2NT, with the status ConfirmBid gives it
	@Test
	public void robotAndHintCallsFitTheMeaningConfirmBidGives() {
		// West deals, so South's 1NT is bids[3] and East's rebid bids[6].
		dealToSouthsTurn(WEST, new String[] {"T942.J32.T98.J32", "AK5.AKJ62.93.762", "QJ7.Q54.AKJ2.AQ4", "863.T987.Q7654.K"});
		tapSheet(sheet(1, 4));
		runAll();
		assertTrue(BidHistory.bids[4].IsPass() && BidHistory.bids[5].IsPass());
		assertEquals("2♥", BidHistory.bids[6].ToString());


		// East deals: East is bids[0], South's double bids[1], West bids[2] and North bids[3].
		dealToSouthsTurn(EAST, new String[] {"J743.J85.9842.K3", "T.K93.AKJ73.QJ42", "A82.AT64.Q.A9875", "KQ965.Q72.T65.T6"});
		tapSheet(DOUBLE);
		runAll();
		assertEquals("1♠", BidHistory.bids[2].ToString());
		BidView north = BidHistory.bids[3];
		// Suit 1 is diamonds and 3 spades.
		assertFalse(north.ToString(), north.mBidSuit == 1 || north.mBidSuit == 3);

		dealToSouthsTurn(EAST, new String[] {"T94.T53.T92.T953", "AKJ82.K2.Q53.862", "7.AQ64.AJ64.KJ74", "Q653.J987.K87.AQ"});
		BidView hint = HintView.mBidCard;
		assertEquals("X", hint.ToString());
		assertTrue(HintView.mTextSuggest.getText().toString().contains(BidEngineCtl.GetHint(hint.Status, hint)));
		tapSheet(DOUBLE);
		// The double made from the box keeps the status the hint gave it.
		assertEquals(hint.Status, BidHistory.bids[1].Status);
	}

	// A double followed by three passes stands: the contract is doubled
	@Test
	public void doubledContractAfterThreePasses() {
		// East opens 1NT with 13 balanced, South doubles with 17, and no one has more to say
		dealToSouthsTurn(EAST, new String[] {"T98.JT9.A98.9876", "AQ32.K32.Q32.K32", "KJ5.AQ4.KJ5.QJT4", "764.8765.T764.A5"});
		assertEquals("1NT", BidHistory.bids[0].ToString());
		assertEquals("X", HintView.mBidCard.ToString());		// the hint reads it as ConfirmBid does
		assertEquals(BidEngineCtl.statusType.NTdoubled, HintView.mBidCard.Status);
		tapSheet(DOUBLE);
		runAll();
		// 1NT, X and three passes.
		assertEquals(5, BidHistory.GetBidCount());
		assertEquals("1NTX East", BidCtl.mContract);
		assertTrue(ContractLayout.mDoubled);
		assertFalse(ContractLayout.mRedoubled);
		assertEquals(EAST, ContractLayout.mDeclarer);
		assertTrue(C.Playing());
	}

	// South's STOP card, then 2NT over East's 1NT: the call takes the STOP card's place in South's
	// bid row, its sheet is hidden at once, and (ASPTRO) it shows both minors
	@Test
	public void callAfterTheStopCardTakesItsPlace() {
		dealToSouthsTurn(EAST, new String[] {"KJT9.AQJ.T76.A76", "AQ32.K32.Q32.K32", "5.54.AKJ98.QJT98", "8764.T9876.54.54"});
		try {
			// Set inside try so finally turns it off again for other tests.
			C.Prefs.ASPTRO = true;
			tapSheet(36 + BiddingBox.specialType.STOP.ordinal());
			BridgeU12Activity.mBiddingBox.sheets[sheet(2, 4)].performClick();
			BidView call = hand(SOUTH).bids.get(0);
			assertEquals("2NT", call.ToString());
			assertEquals(1, shownCalls(SOUTH));
			// Same x as the STOP card's place, so the call replaced it instead of going after it.
			assertEquals(hand(SOUTH).GetBidLayout(4, 2, 0).x, ((android.widget.AbsoluteLayout.LayoutParams) call.getLayoutParams()).x);
			assertNotEquals(View.VISIBLE, BridgeU12Activity.mBiddingBox.sheets[sheet(2, 4)].getVisibility());
			assertEquals(BidEngineCtl.statusType.asptro, call.Status);
			// Indexes 0 and 1 are clubs and diamonds: at least five of each.
			assertEquals(5, hand(SOUTH).mBidAndCountInfers.suitCountsMin[0]);
			assertEquals(5, hand(SOUTH).mBidAndCountInfers.suitCountsMin[1]);
		} finally {
			C.Prefs.ASPTRO = false;
		}
	}

	// A pass after a strong 2C opening: the opener's pass after partner's Benji relay, and (Benji
	// off) the robot's pass of partner's strong 2C, which counts as the relay
	@Test
	public void passesAfterAStrongTwoClubOpening() {
		String[] strong = {"T98.T98.T98.T987", "J765.J76.QJ7.KJ4", "AKQ2.AKQ2.AK2.A2", "43.543.6543.Q653"};
		// South deals and opens 2♣ itself; no robot calls first.
		dealToSouthsTurn(SOUTH, strong);
		assertTrue(HintView.mTextSuggest.getText().toString().contains("29-40 points"));	// no more than 40
		tapSheet(sheet(2, 0));
		runAll();
		assertEquals(BidEngineCtl.statusType.benjStrongRelay, BidHistory.bids[2].Status);		// North's 2D
		tapSheet(PASS);
		runAll();
		assertTrue(BidHistory.bids[4].IsPass());
		assertEquals("2♦ North", BidCtl.mContract);

		try {
			dealToSouthsTurn(SOUTH, strong);
			// Turned off after the deal's fresh activity and before South's 2♣, so the opening is
			// read with Benji off.
			C.Prefs.Benji2s = false;
			tapSheet(sheet(2, 0));
			runAll();
			assertEquals(BidEngineCtl.statusType.strong2Club, BidHistory.bids[0].Status);
			assertTrue(BidHistory.bids[2].IsPass());
			// North's pass keeps the relay status.
			assertEquals(BidEngineCtl.statusType.benjStrongRelay, BidHistory.bids[2].Status);
			assertEquals("2♣ South", BidCtl.mContract);
		} finally {
			C.Prefs.Benji2s = true;
		}
	}

	// Stop auto pressed during play leaves the next deal's auction to the user
	@Test
	public void stopAutoInPlayStopsTheRobotsBiddingTheNextDeal() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		menu(HintView.btnType.BTN_AUTO);
		runAll();
		assertTrue(C.Playing());
		menu(HintView.btnType.BTN_AUTO);				// Stop auto
		menu(HintView.btnType.BTN_NEW_GAME);
		touchPause();
		runAll();
		assertEquals(SOUTH, BidCtl.mBidDirection);
		assertEquals(0, hand(SOUTH).bids.size());
		assertTrue(BridgeU12Activity.mBiddingBox.isShown());
	}

	// Rebid on a new deal before its auction replays nothing of the last deal's auction
	@Test
	public void rebidOnANewDealStartsItsOwnAuction() {
		dealToSouthsTurn(NORTH, NT_DEAL);
		BridgeU12Activity.mBiddingBox.sheets[sheet(3, 4)].performClick();
		runAll();
		// After the 3NT deal the dealer moves on to East.
		menu(HintView.btnType.BTN_NEW_GAME);			// East deals; the pause screen waits
		assertTrue(C.pauseIsVisible);
		menu(HintView.btnType.BTN_REBID);
		// Rebid removes the pause and starts the new deal's auction with its own dealer.
		assertFalse(C.pauseIsVisible);
		assertTrue(BidCtl.BiddingIsStarted());
		assertEquals(0, BidHistory.GetBidCount());
		assertEquals(EAST, BidCtl.mBidDirection);
	}
}
