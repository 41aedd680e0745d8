package com.qualanix.bridge;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Deal files (issue 6): load, step through, save, manage, LIN, import and the sample folders. */
@RunWith(RobolectricTestRunner.class)
public class DealFilesTest {

	static final String B1 = "N:KJ2.AJ986.JT5.52 754.KT4.Q8.QT843 A86.Q532.A764.A7 QT93.7.K932.KJ96";
	static final String B2 = "N:J97.9832.AQ.AK52 A843.AK6.KT6.T97 QT6.QT74.32.J643 K52.J5.J98754.Q8";
	static final String B3 = "N:JT52.T63.83.J872 6.KJ875.AK65.543 83.Q94.JT974.AT6 AKQ974.A2.Q2.KQ9";
	// a file with all that the Aim tab shows, and three boards
	static final String SPRING = "% PBN 2.1\n% FileDesc Heat 2 of the spring pairs\n\n"
			+ "[Event \"Greenfield Club,Spring pairs\"]\n"
			+ "[Board \"1\"]\n[Filename \"spring\"]\nLead the <b>trump</b> ace\n"
			+ "[Dealer \"E\"]\n[Vulnerable \"EW\"]\n[Deal \"" + B1 + "\"]\n"
			+ "[Auction \"E\"]\n1H Pass 2H Pass\nPass Pass\n"
			+ "[Contract \"2H\"]\n[Declarer \"E\"]\n[MadeTricks \"9\"]\n[Play \"S\"]\nS4 SA S2 S3\n*\n"
			+ "[OptimumResultTable \"Declarer;Denomination\\2R;Result\\2R\"]\nN H 4\nS H 4\nE H 9\nW H 9\n\n"
			+ "[Board \"2\"]\n[Dealer \"S\"]\n[Vulnerable \"All\"]\n[Deal \"" + B2 + "\"]\n\n"
			+ "[Board \"3\"]\n[Dealer \"W\"]\n[Vulnerable \"None\"]\n[Deal \"" + B3 + "\"]\n";

	/**
	 * Kept between reader() and answer(), because the result must be delivered against the same
	 * intent that started the reader.
	 */
	static ShadowActivity.IntentForResult request;

	static BridgeU12Activity start() {
		BridgeU12Activity main = Robolectric.buildActivity(BridgeU12Activity.class).setup().get();
		// This lets the tasks posted during startup run, so the first deal is on the table.
		ShadowLooper.idleMainLooper();
		return main;
	}

	static void write(String folder, String name, String text) throws Exception {
		new File(C.dealDir, folder).mkdirs();
		Files.write(new File(new File(C.dealDir, folder), name).toPath(), text.getBytes("UTF-8"));
	}

	// the shown one of the Menu tab's two buttons of that type
	static void menuButton(HintView.btnType type) {
		// A button's id is its type's ordinal, and a type has two buttons across these layouts,
		// only one of them shown.
		for (ViewGroup g : new ViewGroup[] {BridgeU12Activity.hintView.mBtnLayout1, HintView.mBtnLayout2a, HintView.mBtnLayout2b})
			for (int i = 0; i < g.getChildCount(); i++)
				if (g.getChildAt(i).getId() == type.ordinal() && g.getChildAt(i).isShown()) {
					g.getChildAt(i).performClick();
					return;
				}
		fail("no " + type);
	}

	// a link of the Aim tab, as LinkMovementMethod calls it
	static void aimLink(String label) {
		Spanned text = (Spanned) HintView.mTextMakeables.getText();
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
			if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim().equals(label)) {
				span.onClick(HintView.mTextMakeables);
				return;
			}
		fail("no link " + label + " in " + text);
	}

	// PbnReader, started for result by the main activity
	static PbnReader reader(BridgeU12Activity main) {
		// This takes the started activity off the queue, so each call needs a new start by the
		// main activity.
		request = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BridgeU12Activity.PBN_REQUEST, request.requestCode);
		return Robolectric.buildActivity(PbnReader.class, request.intent).setup().get();
	}

	// its answer, back to the main activity as the framework delivers it
	static void answer(BridgeU12Activity main, PbnReader reader) {
		// A reader that has not finished has set no result to deliver.
		assertTrue(reader.isFinishing());
		Shadows.shadowOf(main).receiveResult(request.intent, Shadows.shadowOf(reader).getResultCode(),
				Shadows.shadowOf(reader).getResultIntent());
		// This lets the work that onActivityResult posts run before the table is checked.
		ShadowLooper.idleMainLooper();
	}

	static String[] rows(Activity reader) {
		ListView list = reader.findViewById(R.id.pbnlistview);
		String[] rows = new String[list.getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = (String) list.getItemAtPosition(i);
		return rows;
	}

	// the row of the file, folder or board list showing that name, scrolled into view
	static View row(Activity reader, String name) {
		ShadowLooper.idleMainLooper();
		ListView list = reader.findViewById(R.id.pbnlistview);
		// A ListView has child views only for rows on screen, so the row is selected to scroll it
		// into view, and the looper is idled again so the children are laid out.
		list.setSelection(Arrays.asList(rows(reader)).indexOf(name));
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.pbnRowTextView)).getText().toString().replaceAll("/$", "").equals(name))
				return list.getChildAt(i);
		fail("no row " + name + " in " + Arrays.toString(rows(reader)));
		return null;
	}

	static void click(Activity reader, String... names) {
		for (String name : names) {
			row(reader, name).findViewById(R.id.pbnRowTextView).performClick();
			// This lets the time-delayed tasks a click posts run before the next row is looked up.
			ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		}
	}

	// Menu tab, Load board, and the rows clicked in turn; the board chosen goes to the table
	static void loadBoard(BridgeU12Activity main, String... rows) {
		menuButton(HintView.btnType.BTN_LOAD_BRD);
		PbnReader reader = reader(main);
		click(reader, rows);
		answer(main, reader);
	}

	// a hand as PBN writes it: spades.hearts.diamonds.clubs, high to low
	static String pbn(HandView hand) {
		StringBuilder s = new StringBuilder();
		// Suit 3 down to 0 and denom 12 down to 0 give spades first and high cards first, e.g. SA
		// SK H2 gives "AK.2..".
		for (int suit = 3; suit >= 0; suit--) {
			for (int denom = 12; denom >= 0; denom--)
				for (CardView c : hand.cardsInHand)
					if (c.GetSuit() == suit && c.GetDenom() == denom)
						s.append(C.StrDenom(denom, true));
			// The dot goes only between suits, so a void leaves an empty field, as in
			// "..432.JT98765432".
			if (suit > 0)
				s.append('.');
		}
		return s.toString();
	}

	static String table() {
		HandView[] h = BridgeU12Activity.hands;
		return "N:" + pbn(h[0]) + " " + pbn(h[1]) + " " + pbn(h[2]) + " " + pbn(h[3]);
	}

	static void assertOnTable(String deal, int dealer, int vulnerability) {
		assertEquals(deal, table());
		assertEquals(C.HandPosition(dealer), BidCtl.mDealer);
		assertEquals(vulnerability, BridgeU12Activity.vulnerability);
		assertTrue(C.Bidding());
		assertTrue(C.pauseIsVisible);
	}

	// how many different cards the four hands hold
	static int cards() {
		HashSet<Integer> cards = new HashSet<>();
		for (HandView hand : BridgeU12Activity.hands)
			for (CardView c : hand.cardsInHand)
				cards.add(c.GetSuit() * 13 + c.GetDenom());
		return cards.size();
	}

	static String aim() {
		return HintView.mTextMakeables.getText().toString();
	}

	// the robots bid and play all four hands (Auto, again after a passed-out deal or once play
	// starts) until a trick is part-played; the looper runs one task at a time, as idling runs
	// the robots on
	static void playUntilPartTrick() {
		// The loop stops only when play is past the first trick and the count is not a multiple of
		// four, e.g. 6 cards played. Running one task at a time lets it stop mid-trick instead of
		// idling past it, and the 100000 bound keeps a stuck robot from hanging the test.
		for (int i = 0; i < 100000 && !(C.Playing() && PlayHistory.GetPlayCount() > 4 && PlayHistory.GetPlayCount() % 4 != 0); i++) {
			if ((C.Bidding() && C.pauseIsVisible) || (C.Playing() && ContractLayout.autoStage == ContractLayout.autoState.STOPPED))
				menuButton(HintView.btnType.BTN_AUTO);
			ShadowLooper.runMainLooperOneTask();
		}
		// This fails if the loop ran out of turns rather than reaching a part-played trick.
		assertTrue(PlayHistory.GetPlayCount() % 4 != 0);
	}

	// options menu, Save deal: the save dialog
	static Dialog saveDialog(BridgeU12Activity main) {
		Shadows.shadowOf(main).clickMenuItem(R.id.menu_save_deal);
		Dialog save = ShadowDialog.getLatestDialog();
		assertTrue(save.isShowing());
		return save;
	}

	static void save(Dialog save, String name) {
		((EditText) save.findViewById(R.id.editSaveFileName)).setText(name);
		save.findViewById(R.id.btnSaveManualDeal).performClick();
	}

	static void chooseFolder(Dialog save, String folder) {
		Spinner folders = save.findViewById(R.id.spFolderList);
		for (int i = 0; i < folders.getCount(); i++)
			if (folder.equals(folders.getItemAtPosition(i)))
				folders.setSelection(i);
		ShadowLooper.idleMainLooper();
		assertEquals(folder, folders.getSelectedItem());
	}

	static String[] tokens(String s) {
		// '*' and '-' become spaces and the ends are trimmed, so the split yields no empty first
		// token, e.g. "1H Pass\n*" gives 1H and Pass.
		return s.replaceAll("[*-]", " ").trim().split("\\s+");
	}

	@Test
	public void loadBoardPutsItOnTableWithItsAimInfo() throws Exception {
		BridgeU12Activity main = start();
		write("-MYDEALS", "spring.pbn", SPRING);
		loadBoard(main, "-MYDEALS", "spring.pbn", "Board \"1\"");

		// Dealer E is 1 and Vulnerable EW is 2; the other tests map N, E, S, W to 0..3 and None,
		// NS, EW, All to 0..3.
		assertOnTable(B1, 1, 2);
		assertEquals("1H Pass 2H Pass\nPass Pass", BridgeU12Activity.mAuction);
		assertTrue(BridgeU12Activity.mPlay.startsWith("S4 SA S2 S3"));
		String aim = aim();
		for (String shown : new String[] {"-MYDEALS / spring.pbn", "Heat 2 of the spring pairs", "Greenfield Club",
				"Spring pairs", "Lead the trump ace", "Contract played: 2H by E, making 9", "brd 1"})
			assertTrue(shown + " in " + aim, aim.contains(shown));
		// the makeable contracts, once
		assertEquals(aim, 1, aim.split("E:  9\u2665", -1).length - 1);
	}

	@Test
	public void nextAndPrevBoardStepThroughTheFileThenListItsBoards() throws Exception {
		BridgeU12Activity main = start();
		write("-MYDEALS", "spring.pbn", SPRING);
		loadBoard(main, "-MYDEALS", "spring.pbn", "Board \"1\"");

		aimLink(main.getString(R.string.next_board));
		answer(main, reader(main));
		assertOnTable(B2, 2, 3);
		aimLink(main.getString(R.string.next_board));
		answer(main, reader(main));
		assertOnTable(B3, 3, 0);
		aimLink("<<Prev");
		answer(main, reader(main));
		assertOnTable(B2, 2, 3);
		aimLink(main.getString(R.string.next_board));
		answer(main, reader(main));
		aimLink(main.getString(R.string.next_board));
		// Past the last board, the reader stays open on the board list instead of loading.
		PbnReader reader = reader(main);
		assertFalse(reader.isFinishing());
		assertArrayEquals(new String[] {"Board \"1\"", "Board \"2\"", "Board \"3\""}, rows(reader));
	}

	@Test
	public void boardLineRightAfterTheFileDescriptionIsFoundByLoadNextAndPrev() throws Exception {
		BridgeU12Activity main = start();
		write("-MYDEALS", "desc.pbn", "% FileDesc Heat 3\n[Board \"1\"]\n[Dealer \"N\"]\n[Vulnerable \"None\"]\n[Deal \"" + B1 + "\"]\n\n"
				+ "[Board \"2\"]\n[Dealer \"E\"]\n[Vulnerable \"NS\"]\n[Deal \"" + B2 + "\"]\n");
		loadBoard(main, "-MYDEALS", "desc.pbn", "Board \"1\"");
		assertOnTable(B1, 0, 0);
		aimLink(main.getString(R.string.next_board));
		answer(main, reader(main));
		assertOnTable(B2, 1, 1);
		aimLink("<<Prev");
		answer(main, reader(main));
		assertOnTable(B1, 0, 0);
	}

	@Test
	public void unreadableBoardGivesMessageAndLeavesTheTable() throws Exception {
		BridgeU12Activity main = start();
		write("-MYDEALS", "broken.pbn", "[Board \"1\"]\n[Dealer \"N\"]\n[Vulnerable \"None\"]\n[Deal \"" + B1 + "\"]\n\n"
				+ "[Board \"2\"]\n[Dealer \"S\"]\n[Vulnerable \"All\"]\n[Dael \"" + B2 + "\"]\n");
		String deal = table();
		int dealer = BidCtl.mDealer, vulnerability = BridgeU12Activity.vulnerability;

		loadBoard(main, "-MYDEALS", "broken.pbn", "Board \"2\"");
		assertEquals("Sorry, the deal could not be loaded: failed to find board", ShadowToast.getTextOfLatestToast());
		assertEquals(deal, table());
		assertEquals(dealer, BidCtl.mDealer);
		assertEquals(vulnerability, BridgeU12Activity.vulnerability);

		// a board with no deal between two good boards does not take the next board's deal
		ShadowToast.reset();
		write("-MYDEALS", "gap.pbn", "[Board \"1\"]\n[Dealer \"N\"]\n[Deal \"" + B1 + "\"]\n\n[Board \"2\"]\n[Dealer \"E\"]\n\n"
				+ "[Board \"3\"]\n[Dealer \"W\"]\n[Vulnerable \"All\"]\n[Deal \"" + B3 + "\"]\n");
		loadBoard(main, "-MYDEALS", "gap.pbn", "Board \"2\"");
		assertEquals("Sorry, the deal could not be loaded: failed to find board", ShadowToast.getTextOfLatestToast());
		assertEquals(deal, table());
		assertEquals(vulnerability, BridgeU12Activity.vulnerability);
	}

	@Test
	public void saveDealWritesTheAuctionAndPlaySoFarAndLoadsBackTheSame() throws Exception {
		BridgeU12Activity main = start();
		playUntilPartTrick();
		Dialog save = saveDialog(main);
		// An empty name gives a message, and the dialog stays open.
		save(save, "");
		assertEquals(main.getString(R.string.please_enter_a_file_name), ShadowToast.getTextOfLatestToast());
		assertTrue(save.isShowing());
		chooseFolder(save, PbnReader.CLUB);
		// The idling in chooseFolder can let the robots play on past the trick, so this brings the
		// table back to a part-played trick before it is recorded.
		playUntilPartTrick();
		String deal = table();
		// The dealer is kept as C.OrigPosition and turned back with C.HandPosition for the checks.
		int dealer = C.OrigPosition(BidCtl.mDealer), vulnerability = BridgeU12Activity.vulnerability;
		String[] bids = new String[BidHistory.GetBidCount()];
		for (int i = 0; i < bids.length; i++)
			bids[i] = BidHistory.bids[i].ToPbnString();
		String[] played = new String[PlayHistory.GetPlayCount()];
		for (int i = 0; i < played.length; i++)
			played[i] = PlayHistory.GetCard(i).ToPbnString();
		save(save, "played");
		assertFalse(save.isShowing());
		assertTrue(new File(C.dealDir, PbnReader.CLUB + "/played.pbn").exists());
		assertEquals(C.HandPosition(dealer), BidCtl.mDealer);
		assertEquals(vulnerability, BridgeU12Activity.vulnerability);

		loadBoard(main, PbnReader.CLUB, "played.pbn");
		assertOnTable(deal, dealer, vulnerability);
		assertArrayEquals(bids, tokens(BridgeU12Activity.mAuction));
		String[] read = tokens(BridgeU12Activity.mPlay);
		// Both lists are sorted, so only which cards were played is compared, not the order they
		// are written in.
		Arrays.sort(played);
		Arrays.sort(read);
		assertArrayEquals(played, read);

		save = saveDialog(main);
		chooseFolder(save, PbnReader.CLUB);
		save(save, "played");
		// Saving under the same name again brings up the overwrite question.
		assertEquals("This file already exists", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void deleteFilesAndEmptyFoldersNotSampleFoldersAndMakeFolderFromSaveDialog() throws Exception {
		BridgeU12Activity main = start();
		Dialog save = saveDialog(main);
		save.findViewById(R.id.btnNewFolder).performClick();
		AlertDialog newFolder = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) Shadows.shadowOf(newFolder).getView()).setText("-MINE");
		newFolder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(new File(C.dealDir, "-MINE").isDirectory());
		assertEquals("-MINE", ((Spinner) save.findViewById(R.id.spFolderList)).getSelectedItem());
		save.findViewById(R.id.btnCancelManualDeal).performClick();
		write("-OLD", "b.pbn", "[Board \"1\"]\n[Dealer \"W\"]\n[Vulnerable \"NS\"]\n[Deal \"" + B3 + "\"]\n");
		write("-OLD", "a.pbn", SPRING);		// newer, so listed first
		// A whole second later, so the times still differ where they are kept to the second.
		new File(C.dealDir, "-OLD/a.pbn").setLastModified(new File(C.dealDir, "-OLD/b.pbn").lastModified() + 1000);

		menuButton(HintView.btnType.BTN_LOAD_BRD);
		PbnReader reader = reader(main);
		// no delete for a sample folder, a folder with files, or a file in a sample folder
		assertEquals(View.GONE, row(reader, PbnReader.REDBOOK).findViewById(R.id.btnDeletePbn).getVisibility());
		assertEquals(View.GONE, row(reader, "-OLD").findViewById(R.id.btnDeletePbn).getVisibility());
		row(reader, "-MINE").findViewById(R.id.btnDeletePbn).performClick();
		assertFalse(new File(C.dealDir, "-MINE").exists());
		assertEquals("deleting folder -MINE", ShadowToast.getTextOfLatestToast());
		assertFalse(Arrays.asList(rows(reader)).contains("-MINE"));
		click(reader, PbnReader.REDBOOK);
		assertEquals(View.GONE, row(reader, rows(reader)[0]).findViewById(R.id.btnDeletePbn).getVisibility());
		// Cancel inside a folder goes back to the folder list, since the same reader is then used
		// to open -OLD.
		reader.findViewById(R.id.filelistcancel).performClick();
		// a file deleted, then the row below it opens the file it shows
		click(reader, "-OLD");
		row(reader, "a.pbn").findViewById(R.id.btnDeletePbn).performClick();
		assertFalse(new File(C.dealDir, "-OLD/a.pbn").exists());
		assertArrayEquals(new String[] {"b.pbn"}, rows(reader));
		click(reader, "b.pbn");
		answer(main, reader);
		assertEquals("b.pbn", BridgeU12Activity.pbnFileName);
		assertOnTable(B3, 3, 1);
	}

	@Test
	public void linFileLoadsThroughLinToPbn() throws Exception {
		BridgeU12Activity main = start();
		loadBoard(main, PbnReader.TOURNAMENT, "Invitational teams round 1.lin", "Board \"o3\"");
		assertOnTable("N:JT8.K75.JT54.JT2 Q7632.6.A962.Q94 A54.AJT92.K87.53 K9.Q843.Q3.AK876", 2, 2);
		assertArrayEquals(new String[] {"p", "p", "1H", "p", "2H", "p", "p", "p"}, tokens(BridgeU12Activity.mAuction));
		// (?s) lets the dots match across line breaks between the two rows of player names.
		assertTrue(aim(), aim().matches("(?s).*Ann +Bob +Cath +Dave .*Eve +Fred +Gill +Hugh .*"));
	}

	@Test
	public void pbnOrLinOpenedWithTheAppIsImportedAndOpened() throws Exception {
		File lin = new File("target/Riverside.lin");
		Files.copy(new File("src/main/assets/" + PbnReader.CLUB_SESSION_SAMPLES2 + "/Riverside club session.lin").toPath(),
				lin.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(lin.getAbsoluteFile()), "application/octet-stream");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, open).setup().get();
		// This lets the splash screen's delayed work run before OK is pressed.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		splash.findViewById(R.id.btnOK).performClick();
		BridgeU12Activity main = Robolectric.buildActivity(BridgeU12Activity.class,
				Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		// The file opened from outside is copied into the import folder under its own name.
		assertTrue(new File(C.dealDir, PbnReader.IMPORT + "/Riverside.lin").exists());

		// After an import, the main activity opens the reader straight on the file's boards.
		PbnReader reader = reader(main);
		assertArrayEquals(new String[] {"Board \"o1\"", "Board \"o2\"", "Board \"o3\"", "Board \"o4\""}, rows(reader));
		click(reader, "Board \"o2\"");
		answer(main, reader);
		assertOnTable("N:832.QJ.KJ5.Q7643 KJ96.AT93.QT42.5 QT.8642.A9873.K8 A754.K75.6.AJT92", 1, 1);
		assertEquals(PbnReader.IMPORT, BridgeU12Activity.pbnFolder);
		// The path is cleared once the import has been opened, so it is not opened again.
		assertEquals("", PbnReader.intentPbnPath);
	}

	@Test
	public void attachmentWhoseNameTheProviderLacksIsImportedAsAttachmentPbn() throws Exception {
		Uri uri = Uri.parse("content://mail/attachment");
		String deal = "[Board \"1\"]\n[Dealer \"W\"]\n[Vulnerable \"None\"]\n[Deal \"" + B3 + "\"]\n";
		// the provider's cursor has no row, then no display name column
		for (boolean row : new boolean[] {false, true}) {
			ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class,
					new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream"));
			ShadowContentResolver resolver = Shadows.shadowOf(splash.get().getContentResolver());
			resolver.registerInputStream(uri, new ByteArrayInputStream(deal.getBytes("UTF-8")));
			resolver.setCursor(uri, new BaseCursor() {
				public boolean moveToFirst() { return row; }
				public int getColumnIndex(String column) { return row ? -1 : 0; }
				public void close() {}
			});
			splash.setup();
			// The assert proves the file was written, and deleting it makes the second pass write
			// afresh.
			assertTrue(new File(C.dealDir, PbnReader.IMPORT + "/attachment.pbn").delete());
		}
		// The static path is reset so that later tests do not open this import.
		PbnReader.intentPbnPath = "";
	}

	@Test
	public void fileThatCannotBeOpenedIsNotImportedAndAGameIsDealt() {
		Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File("target/missing.pbn").getAbsoluteFile()), "application/octet-stream");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, open).setup().get();
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		splash.findViewById(R.id.btnOK).performClick();
		Robolectric.buildActivity(BridgeU12Activity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		// With no file to open, a full fresh deal is on the table and bidding has started.
		assertEquals(52, cards());
		assertTrue(C.Bidding());
	}

	@Test
	public void firstStartSampleFoldersHoldBoardsThatLoad() throws Exception {
		BridgeU12Activity main = start();
		String[] folders = {PbnReader.JACKLESSONS, PbnReader.CLUB, PbnReader.CLUB_SESSION_SAMPLES, PbnReader.CLUB_SESSION_SAMPLES2,
				PbnReader.FASTTRACK, PbnReader.GREENBOOK, PbnReader.REDBOOK, PbnReader.TOURNAMENT};
		for (String folder : folders) {
			String[] files = new File(C.dealDir, folder).list();
			assertTrue(folder, files.length > 0);
			for (String file : files) {
				menuButton(HintView.btnType.BTN_LOAD_BRD);
				PbnReader reader = reader(main);
				click(reader, folder, file);
				if (!reader.isFinishing())		// the file's last board
					click(reader, rows(reader)[rows(reader).length - 1]);
				answer(main, reader);
				assertEquals(file, BridgeU12Activity.pbnFileName);
				assertEquals(file, 52, cards());
			}
		}
	}

	@Test
	public void linDealWithVoidsKeepsEveryHandsCards() {
		String pbn = new LinToPbn().Convert("pn|Ann,Bob,Cath,Dave|md|3SAKQJTHAKQJDAKQJ,S98765HT987DT98CA,S432H65432D765CKQ,|sv|o|");
		// The hands listed after md go to S, W, N and E, as the N: order shows, and the empty
		// fourth hand gets the cards the others lack.
		assertTrue(pbn, pbn.contains("[Deal \"N:432.65432.765.KQ ..432.JT98765432 AKQJT.AKQJ.AKQJ. 98765.T987.T98.A \"]"));
		// the fourth hand given, void in clubs, ends the deal
		pbn = new LinToPbn().Convert("md|3S98765HT987DT98CA,S432H65432D765CKQ,D432CJT98765432,SAKQJTHAKQJDAKQJ|sv|o|");
		assertTrue(pbn, pbn.contains("[Deal \"N:..432.JT98765432 AKQJT.AKQJ.AKQJ. 98765.T987.T98.A 432.65432.765.KQ \"]"));
	}

	@Test
	public void linAuctionAndPlayGiveDeclarerOpeningLeaderAndTricks() {
		// North opens 1H, South raises: North declares, East leads, four cards to a trick
		String pbn = new LinToPbn().Convert("md|3SAKQJTHAKQJDAKQJ,S98765HT987DT98CA,S432H65432D765CKQ,|sv|o|mb|1H|mb|p|mb|2H|mb|p|mb|p|mb|p|"
				+ "pc|D2|pc|DA|pc|D3|pc|D4|pc|S2|pc|S3|pc|S4|pc|SA|");
		// East, left of the North declarer, leads, and each trick of four cards is on its own
		// line.
		assertTrue(pbn, pbn.contains("[Contract \"2H\"]\n[Declarer \"North\"]\n[Play \"East\"]\nD2 DA D3 D4 \nS2 S3 S4 SA "));
	}

	@Test
	public void dealSavedOnTurnedTableReadsBackEqual() throws Exception {
		BridgeU12Activity main = start();
		menuButton(HintView.btnType.BTN_ROTATE);
		String deal = table();
		int dealer = C.OrigPosition(BidCtl.mDealer), vulnerability = BridgeU12Activity.vulnerability;
		save(saveDialog(main), "turned");
		for (String file : new String[] {"turned.pbn", "replay.pbn"}) {
			// Only a file row is clicked, so the reader must open on the folder's file list.
			loadBoard(main, file);
			assertOnTable(deal, dealer, vulnerability);
			// The loaded board keeps the table turned once.
			assertEquals(1, C.GetRotationCount());
		}
	}
}
