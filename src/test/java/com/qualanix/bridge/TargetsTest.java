package com.qualanix.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** BriJ targets (issue 5): the Aim tab's link plays the deal out for each declarer and strain. */
@RunWith(RobolectricTestRunner.class)
public class TargetsTest {

	BridgeU12Activity main;

	@Before
	public void start() {
		main = PlayTest.startMain();
	}

	/**
	 * Sorts a copy, so CardPack.mHand keeps its order and hands compare equal whatever their
	 * order.
	 */
	static int[] sorted(int[] cards) {
		int[] s = cards.clone();
		Arrays.sort(s);
		return s;
	}

	@Test
	public void targetsLinkFillsTheAimTabThenTheSameDealIsBidAgain() throws Exception {
		// board 1 of a bundled deal file, as the deal list gives it back; Auto bids it
		Intent pick = new Intent(main, PbnReader.class).putExtra(PbnReader.P_FOLDER, "-EBU FAST TRACK")
				.putExtra(PbnReader.P_CHOSEN_FILE, "FT1 Opening one of a suit.pbn")
				.putExtra(PbnReader.P_CHOSEN_BOARD, "Board \"1\"").putExtra(PbnReader.P_LOAD_DIRECT, "true");
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, pick).setup().get();
		// The reader's result is handed to the main screen here, as no activity result comes back
		// by itself.
		main.onActivityResult(BridgeU12Activity.PBN_REQUEST, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
		// Taken before the auction, to check that the targets run leaves each hand with the same
		// cards.
		int[][] dealt = new int[4][];
		for (int seat = 0; seat < 4; seat++)
			dealt[seat] = sorted(CardPack.mHand[seat]);
		PlayTest.auctionToPlay(true);
		String robo = BidCtl.mRoboTargetContract;
		assertNotNull(robo);

		ArrayList<Runnable> work = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(work::add);		// the task waits until the test runs it
		BridgeU12Activity.hintView.ShowMakeablesTab();
		PlayTest.clickSpan(HintView.mTextMakeables, "BriJ targets");
		assertEquals(1, work.size());
		Spanned aim = (Spanned) HintView.mTextMakeables.getText();
		for (ClickableSpan link : aim.getSpans(0, aim.length(), ClickableSpan.class))	// not offered twice
			assertFalse(aim.subSequence(aim.getSpanStart(link), aim.getSpanEnd(link)).toString().contains("BriJ targets"));
		// Empties the started-activity queue, so the null below means the click itself started
		// nothing.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		PlayTest.clickSpan(HintView.mTextMakeables, "Next board");	// loading is refused meanwhile
		assertEquals("Please wait", PlayTest.toast());
		assertNull(shadowOf(main).getNextStartedActivity());

		Thread worker = new Thread(work.get(0));				// a worker thread, as AsyncTask's own
		worker.start();
		worker.join();
		PlayTest.idle(100);										// the rows, then the end of the task

		aim = (Spanned) HintView.mTextMakeables.getText();
		String text = aim.toString();
		int at = text.indexOf(robo, text.indexOf("BriJ targets\n"));
		assertTrue(text, at > 0);
		AbsoluteSizeSpan[] size = aim.getSpans(at, at + robo.length(), AbsoluteSizeSpan.class);
		assertTrue(size.length > 0 && size[size.length - 1].getSize() == HintView.mSubheadFontSize);	// styled as made
		int[][] table = new int[4][5];							// rows N S E W, strains S H D C NT
		for (int i = 0; i < 4; i++) {
			// Skips the 4 characters of "\nN: " to reach the first cell.
			int row = text.indexOf("\n" + "NSEW".charAt(i) + ": ", at) + 4;
			// The last row may have no newline after it.
			String[] cells = (text.indexOf('\n', row) < 0 ? text.substring(row) : text.substring(row, text.indexOf('\n', row))).split("\t");
			assertEquals(text, 5, cells.length);
			for (int j = 0; j < 5; j++) {
				// The first two characters hold the count, such as " 9" or "10", so they are
				// trimmed before parsing.
				table[i][j] = Integer.parseInt(cells[j].substring(0, 2).trim());
				assertTrue(table[i][j] >= 0 && table[i][j] <= 13);
				// Column j is suit 3 - j: spades in column 0 is suitChar(3), and clubs in column 3
				// is suitChar(0).
				assertTrue(cells[j].endsWith(j < 4 ? C.suitChar(3 - j) : "NT"));
			}
		}

		assertFalse(HintView.mMakeablesInProgress);
		assertFalse(PlayCtl.mMakeableTricksMode);
		assertTrue(C.Bidding() && BidCtl.BiddingIsStarted());	// the auction of the same deal again
		for (int seat = 0; seat < 4; seat++) {
			int[] cards = new int[13];
			for (int k = 0; k < 13; k++) {
				CardView c = BridgeU12Activity.hands[seat].cardsInHand.get(k);
				assertEquals(CardView.stateType.INHAND, c.state);
				cards[k] = c.getCardNo();
			}
			assertArrayEquals(dealt[seat], sorted(cards));
		}
		PlayCtl.mMakeableTricksMode = true;						// the last cell is the robots' play-out of this deal
		BridgeU12Activity.RedealHands(4, C.HandPosition(1));
		// table[3][4] is row W, column NT; strain 4 is that same NT.
		assertEquals(table[3][4], PlayCtl.GetMakeableTricks(C.HandPosition(3), 4, true));
	}

	@Test
	public void sideWithAllTheTopCardsMakesThirteenTricksInNoTrumps() {
		PlayTest.deal("AKQJ.AKQ.AKQ.AKQ", "765.8765.876.765", "T98.JT9.JT9.JT98", "432.432.5432.432");
		// South must make all 13 tricks and East none.
		for (int declarer : new int[] {PlayTest.S, PlayTest.E}) {
			PlayCtl.mDeclarer = declarer;						// as the targets task sets up each deal
			PlayCtl.mMakeableTricksMode = true;
			BridgeU12Activity.RedealHands(4, C.Partner(declarer));
			assertEquals(declarer == PlayTest.S ? 13 : 0, PlayCtl.GetMakeableTricks(declarer, 4, true));
			// GetMakeableTricks clears the mode, so it is set again for each declarer.
			assertFalse(PlayCtl.mMakeableTricksMode);
		}
	}
}
