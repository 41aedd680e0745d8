/*
 * Renders the launcher and the main game screen under Robolectric, with native graphics at a fixed
 * phone size and density, so the saved screenshots have a set pixel size. The first test checks
 * the first deal: 52 distinct cards, South face up, North hidden, four help tabs and the pause
 * prompt. It then checks that a version's run counter makes the launcher go on by itself. The
 * second test presses the Menu tab's buttons through HintView.buttons and idles after each,
 * checking dealer rotation, table rotation, vulnerability, show-all and the action bar.
 */
package com.qualanix.bridge;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The launcher screen, then the main game screen with a dealt hand; saves a screenshot of each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartTest {

	static void shot(View root, String name) throws Exception {
		// The bitmap takes the size of the laid-out root; a root with zero width or height makes
		// createBitmap throw. PNG is lossless, so the quality of 100 has no effect.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/screen-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	@Test
	public void launcherShowsReleaseNotesThenMainScreenWithDealtHand() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		Button ok = splash.findViewById(R.id.btnOK);
		// After the 1100 ms delay, the OK button shows on early runs of a version.
		assertEquals(View.VISIBLE, ok.getVisibility());
		shot(splash.getWindow().getDecorView(), "splash");
		ok.performClick();
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(BridgeU12Activity.class.getName(), next.getComponent().getClassName());

		BridgeU12Activity main = Robolectric.buildActivity(BridgeU12Activity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		HashSet<Integer> cards = new HashSet<>();
		for (HandView hand : BridgeU12Activity.hands) {
			assertEquals(13, hand.cardsInHand.size());
			for (CardView card : hand.cardsInHand)
				cards.add(card.GetSuit() * 13 + card.GetDenom());
		}
		assertEquals(52, cards.size());
		// South's cards are face up; North's stay hidden until Show all.
		for (CardView card : C.GetHandAtUpDownOrientation(C.DOWN).cardsInHand)
			assertFalse(card.IsCardHidden());
		assertTrue(C.GetHandAtUpDownOrientation(C.UP).cardsInHand.get(0).IsCardHidden());
		assertEquals(4, BridgeU12Activity.hintView.getTabWidget().getTabCount());
		assertTrue(C.pauseIsVisible);
		assertEquals("Touch anywhere to start bidding",
				((TextView) C.pauseView.findViewById(R.id.txtPause)).getText().toString());
		shot(main.getWindow().getDecorView(), "main");

		// after the first five runs of a version the launcher goes on by itself
		PreferenceManager.getDefaultSharedPreferences(BriJ.context()).edit().putInt("intTimes7.1.4Run", 5).commit();
		// With the run counter for this version stored as 5, the launcher hides OK and starts the
		// main screen after the same delay.
		SplashScreen later = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, ((Button) later.findViewById(R.id.btnOK)).getVisibility());
		assertEquals(BridgeU12Activity.class.getName(),
				Shadows.shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	static HashSet<Integer> southCards() {
		// Cards are keyed by card number, so two deals compare as sets, whatever the order of the
		// cards.
		HashSet<Integer> cards = new HashSet<>();
		for (CardView card : C.GetHandAtUpDownOrientation(C.DOWN).cardsInHand)
			cards.add(card.getCardNo());
		return cards;
	}

	static void click(HintView.btnType button) {
		// The buttons array is indexed by the button type's ordinal; idling runs the work the
		// click posts.
		HintView.buttons[button.ordinal()].performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void menuTabNewGameRotateShowAllAndOptions() {
		Robolectric.buildActivity(BridgeU12Activity.class).setup();
		int dealer = BidCtl.mDealer;
		HashSet<Integer> south = southCards();
		click(HintView.btnType.BTN_NEW_GAME);
		// New game passes the deal to the next dealer with C.Rotate and deals a fresh South hand.
		assertEquals(C.Rotate(dealer), BidCtl.mDealer);
		assertNotEquals(south, southCards());
		for (HandView hand : BridgeU12Activity.hands)
			assertEquals(13, hand.cardsInHand.size());

		click(HintView.btnType.BTN_ROTATE);
		// After one rotation, each hand's orientation equals C.HandPosition of its seat, and hand
		// 0 is no longer at orientation 0.
		assertEquals(1, C.rotationCount);
		for (int seat = 0; seat < 4; seat++)
			assertEquals(C.HandPosition(seat), BridgeU12Activity.hands[seat].mOrientation);
		assertNotEquals(0, BridgeU12Activity.hands[0].mOrientation);
		// on the turned table too the vulnerability follows the compass dealer: N none, E NS, S EW, W all
		click(HintView.btnType.BTN_NEW_GAME);
		// The vulnerability index equals the dealer's compass seat from OrigPosition, not its seat
		// on the turned table.
		assertEquals(C.OrigPosition(BidCtl.mDealer), BridgeU12Activity.vulnerability);

		// Show all toggles: the first press shows North's cards and the second hides them again.
		click(HintView.btnType.BTN_SHOWALL);
		assertFalse(C.GetHandAtUpDownOrientation(C.UP).cardsInHand.get(0).IsCardHidden());
		click(HintView.btnType.BTN_SHOWALL);
		assertTrue(C.GetHandAtUpDownOrientation(C.UP).cardsInHand.get(0).IsCardHidden());

		// Options toggles the action bar in the same way.
		click(HintView.btnType.BTN_OPTIONS);
		assertTrue(BridgeU12Activity.mActionBar.isShowing());
		click(HintView.btnType.BTN_OPTIONS);
		assertFalse(BridgeU12Activity.mActionBar.isShowing());
	}
}
