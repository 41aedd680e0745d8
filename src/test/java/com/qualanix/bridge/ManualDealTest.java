/*
 * Drives the main screen's manual-deal mode through Robolectric with synthetic touches on the card
 * pack, the hand views and single cards, then checks the hands, the pack's mAvailable table and
 * the toasts. The helpers chain: menu enters dealing mode and checks that the pack sits on the
 * table, touchPack deals a card into the hand being filled, finish completes the deal and returns
 * the save dialog, and assertReadyToBid checks that bidding can start. They read statics of
 * BridgeU12Activity, C and CardPack, so each test opens the screen with DealFilesTest.start first.
 */
package com.qualanix.bridge;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Manual deal (issue 7): deal chosen cards from the pack, the rest at random, save and play. */
@RunWith(RobolectricTestRunner.class)
public class ManualDealTest {

	// a touch that moves by (dx, dy) before it is lifted
	static void touch(View v, float x, float y, float dx, float dy) {
		// All events share downTime t; the move follows 50 ms later and the lift 100 ms later, at
		// the moved point, so a swipe ends where it moved.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// With a zero offset no move is sent, so the touch is a plain tap.
		if (dx != 0 || dy != 0)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	static void touch(View v) {
		touch(v, 1, 1, 0, 0);
	}

	// the pack's cell of that card: suits are its columns, denominations its rows
	static void touchPack(int suit, int denom) {
		CardPack pack = BridgeU12Activity.mCardPack;
		// Touches the centre of the cell; with mSuitWidth 40 and mDenomHeight 20, suit 3 and denom
		// 12 give (140, 250).
		touch(pack, (suit + 0.5f) * pack.mSuitWidth, (denom + 0.5f) * pack.mDenomHeight, 0, 0);
	}

	static void menu(BridgeU12Activity main, int item) {
		Shadows.shadowOf(main).clickMenuItem(item);
		// Runs the work the menu item posted before the asserts read its effects.
		ShadowLooper.idleMainLooper();
		assertTrue(C.ManualDealing());
		assertSame(BridgeU12Activity.mCardTable, BridgeU12Activity.mCardPack.getParent());
		assertEquals(View.GONE, BridgeU12Activity.hintView.getVisibility());
	}

	static CardView card(HandView hand, int suit, int denom) {
		for (CardView c : hand.cardsInHand)
			if (c.GetSuit() == suit && c.GetDenom() == denom)
				return c;
		// A null result lets the tests check that a card has left the hand.
		return null;
	}

	// the pack's Finish button: every hand gets 13 cards, 52 different ones, and the save dialog
	static Dialog finish() {
		BridgeU12Activity.mCardPack.btnFinish.performClick();
		ShadowLooper.idleMainLooper();
		// Together with the count of 52 distinct cards, this shows no card went to two hands.
		for (HandView hand : BridgeU12Activity.hands)
			assertEquals(13, hand.cardsInHand.size());
		assertEquals(52, DealFilesTest.cards());
		Dialog save = ShadowDialog.getLatestDialog();
		assertTrue(save.isShowing());
		return save;
	}

	// the deal is on the table ready to bid, with the pause screen
	static void assertReadyToBid(String deal) {
		assertFalse(C.ManualDealing());
		assertNull(BridgeU12Activity.mCardPack.getParent());
		assertEquals(View.VISIBLE, BridgeU12Activity.hintView.getVisibility());
		assertTrue(C.mTableHeight < C.mBrijHeight);
		assertEquals(deal, DealFilesTest.table());
		assertTrue(C.pauseIsVisible);
		assertEquals(View.VISIBLE, C.pauseView.getVisibility());
		// Touching the pause screen is what starts the auction.
		touch(C.pauseView);
		assertTrue(BidCtl.BiddingIsStarted());
	}

	@Test
	public void manualDealFromOptionsMenuDealsChosenCardsThenTheRest() throws Exception {
		BridgeU12Activity main = DealFilesTest.start();
		menu(main, R.id.menu_manual_deal);
		for (HandView hand : BridgeU12Activity.hands)
			assertEquals(0, hand.cardsInHand.size());

		// The pack deals into the hand at its current direction.
		HandView first = C.GetHandAtUpDownOrientation(CardPack.mCurrentDirection);
		touchPack(3, 12);
		touchPack(2, 11);
		assertEquals(2, first.cardsInHand.size());
		// Touching another hand makes it the one being filled.
		HandView second = C.GetHandAtUpDownOrientation(C.Rotate(CardPack.mCurrentDirection));
		touch(second);
		touchPack(0, 0);
		touchPack(1, 5);
		assertNotNull(card(second, 1, 5));
		// Touching a dealt card sends it back to the pack, so [1][5] is available again while
		// [0][0] stays dealt.
		touch(card(second, 1, 5));
		assertNull(card(second, 1, 5));
		assertTrue(CardPack.mAvailable[1][5]);
		assertFalse(CardPack.mAvailable[0][0]);

		Dialog save = finish();
		assertNotNull(card(first, 3, 12));
		assertNotNull(card(first, 2, 11));
		assertNotNull(card(second, 0, 0));
		String deal = DealFilesTest.table();
		DealFilesTest.save(save, "by hand");
		assertFalse(save.isShowing());
		assertTrue(new File(C.dealDir, "by hand.pbn").exists());
		assertReadyToBid(deal);
	}

	@Test
	public void amendDealStartsFromTheHandsOnTheTable() throws Exception {
		BridgeU12Activity main = DealFilesTest.start();
		String before = DealFilesTest.table();
		menu(main, R.id.menu_amend_deal);
		// Amending starts from the hands already on the table, unchanged.
		assertEquals(before, DealFilesTest.table());

		// swap a card of the hand being filled with one of the next hand
		HandView first = C.GetHandAtUpDownOrientation(CardPack.mCurrentDirection);
		HandView next = C.GetHandAtUpDownOrientation(C.Rotate(CardPack.mCurrentDirection));
		CardView mine = first.cardsInHand.get(0), theirs = next.cardsInHand.get(0);
		touch(mine);
		touch(theirs);			// another hand's card: that hand is filled next
		assertEquals(13, next.cardsInHand.size());
		// This second touch sends theirs back to the pack, as the first touch sent mine, so mine
		// then goes to next and, once first is touched, theirs goes to first.
		touch(theirs);
		touchPack(mine.GetSuit(), mine.GetDenom());
		touch(first);
		touchPack(theirs.GetSuit(), theirs.GetDenom());
		assertNotNull(card(first, theirs.GetSuit(), theirs.GetDenom()));
		assertNotNull(card(next, mine.GetSuit(), mine.GetDenom()));

		Dialog save = finish();
		String deal = DealFilesTest.table();
		assertNotEquals(before, deal);
		// Cancel skips saving but still leaves the deal ready to bid.
		save.findViewById(R.id.btnCancelManualDeal).performClick();
		assertFalse(save.isShowing());
		assertReadyToBid(deal);
	}

	@Test
	public void cardThatCannotGoWhereMovedIsRefusedWithCardPacksMessage() throws Exception {
		BridgeU12Activity main = DealFilesTest.start();
		menu(main, R.id.menu_manual_deal);
		int full = CardPack.mCurrentDirection;
		// Thirteen spades fill the hand at the starting direction.
		for (int denom = 0; denom < 13; denom++)
			touchPack(3, denom);
		// The spade ace is already dealt, so the pack refuses it.
		touchPack(3, 12);
		assertEquals("A\u2660 is not available", ShadowToast.getTextOfLatestToast());
		// The full hand refuses the card, and filling moves on to another direction, whose hand
		// takes the highlight.
		touchPack(2, 0);
		assertEquals("No room in the " + C.dirText(full) + " hand", ShadowToast.getTextOfLatestToast());
		assertNotEquals(full, CardPack.mCurrentDirection);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) C.GetHandAtUpDownOrientation(full).getBackground()).getColor());
		assertNotEquals(Color.TRANSPARENT, ((ColorDrawable) C.GetHandAtUpDownOrientation(CardPack.mCurrentDirection).getBackground()).getColor());

		// a card swiped onto the full hand stays in the pack
		ShadowToast.reset();
		CardPack pack = BridgeU12Activity.mCardPack;
		float far = 3 * pack.mDenomHeight;
		// The swipe starts on the cell of suit 2, denom 1 and moves three rows toward the full
		// hand: right for 1, left for 3, down for 2, up for 0.
		touch(pack, 2.5f * pack.mSuitWidth, 1.5f * pack.mDenomHeight,
				full == 1 ? far : full == 3 ? -far : 0, full == 2 ? far : full == 0 ? -far : 0);
		assertEquals("No room in the " + C.dirText(full) + " hand", ShadowToast.getTextOfLatestToast());
		// The refused card is still in the pack.
		assertTrue(CardPack.mAvailable[2][1]);
		// The rest is dealt at random, so every hand still ends with 13 cards.
		finish();
	}
}
