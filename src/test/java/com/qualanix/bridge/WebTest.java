/*
 * Tests the download of deal files through ScrapeWebBridge, the news page after a game and the web
 * help screen, against a local JDK HttpServer. The pages map gives each test its responses, and
 * asked records each request path, so tests check what was fetched and how often. Robolectric's
 * WebView loads nothing, so pageLoaded calls the WebViewClient's callbacks itself. fetched then
 * waits for the background fetch by queueing behind it on AsyncTask's serial executor, and runs
 * the main looper so its result reaches the screen. A board then goes from the pair dialog and the
 * saved file through PbnReader, back through ScrapeWebBridge, to the main screen.
 */
package com.qualanix.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Issue 8: boards downloaded from a club's results site, the news page after a game, the help
 * page. The results site and the news host are served by a local HTTP server on port 80; the
 * hosts file given to the JVM (pom.xml) maps their names to this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
	/**
	 * RESULTS and BOARDS share one club and event; the tests check that both are read from the
	 * results page's query.
	 */
	static final String SITE = "http://www.bridgewebs.com";
	static final String RESULTS = "/cgi-bin/bwor/bw.cgi?pid=display_rank&event=20240105_1&club=testclub";
	static final String BOARDS = "/cgi-bin/bwor/bw.cgi?pid=display_hands&event=20240105_1&club=testclub&deal_format=pbn";

	// a session of two boards with their travellers, as a club's scoring program writes it
	static final String PBN = "% PBN 2.1\n"
			+ "[Event \"Test club pairs\"]\n[Site \"Testclub\"]\n[Date \"2024.01.05\"]\n[Board \"1\"]\n"
			+ "[Dealer \"N\"]\n[Vulnerable \"None\"]\n"
			+ "[Deal \"N:KJ2.AJ986.JT5.52 754.KT4.Q8.QT843 A86.Q532.A764.A7 QT93.7.K932.KJ96\"]\n"
			+ "[ScoreTable \"PairId_NS\\3R;PairId_EW\\5R;Contract\\4L;Declarer\\1R;Result\\2R\"]\n"
			+ "  1     5 3NT  S  9\n  7     2 4S   N 10\n\n"
			+ "[Event \"Test club pairs\"]\n[Site \"Testclub\"]\n[Date \"2024.01.05\"]\n[Board \"2\"]\n"
			+ "[Dealer \"E\"]\n[Vulnerable \"NS\"]\n"
			+ "[Deal \"E:A843.AK6.KT6.T97 QT6.QT74.32.J643 K52.J5.J98754.Q8 J97.9832.AQ.AK52\"]\n"
			+ "[ScoreTable \"PairId_NS\\3R;PairId_EW\\5R;Contract\\4L;Declarer\\1R;Result\\2R\"]\n"
			+ "  1     5 4H   W  9\n  7     2 3C   N  9\n\n";

	HttpServer server;
	final Map<String, String> pages = new HashMap<>();	// path and query -> body ("" = no body)
	/**
	 * Synchronised because the server's handler adds to it on its own thread while the test reads
	 * it.
	 */
	final List<String> asked = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void serve() throws Exception {
		// Bound to loopback port 80; a backlog of 0 asks for the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", x -> {
			String uri = x.getRequestURI().toString();
			// The path is recorded before the lookup, so the frequency below counts this request
			// too.
			asked.add(uri);
			String body = pages.get(uri);
			// An unknown path gets a not-found page with status 404 (chosen below from
			// containsKey).
			if (body == null) body = "<html>not found</html>";
			// a response with no body; after a few such, a page, so that a retry loop ends
			if (body.isEmpty() && Collections.frequency(asked, uri) < 4)
				x.sendResponseHeaders(204, -1);
			else {
				// An empty body is served as 204 with no body for the first three asks and as the
				// "retried" page on the fourth, so a client that retries does not loop for ever.
				byte[] b = (body.isEmpty() ? "<html>retried</html>" : body).getBytes(StandardCharsets.UTF_8);
				x.sendResponseHeaders(pages.containsKey(uri) ? 200 : 404, b.length);
				try (OutputStream o = x.getResponseBody()) { o.write(b); }
			}
			// Closing the exchange ends each response, the 204 ones included.
			x.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// The server stops without delay, so the port is free for the next test's server.
		server.stop(0);
	}

	static void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The app's network check reads the Wi-Fi entry of the shadowed ConnectivityManager.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	// the main screen with a dealt hand; the ads consent it may ask for at start is left aside
	static BridgeU12Activity startMain() {
		// Started intents are drained so that a test's later getNext... calls see only the screens
		// its own steps start.
		BridgeU12Activity main = Robolectric.buildActivity(BridgeU12Activity.class).setup().get();
		ShadowLooper.idleMainLooper();
		while (shadowOf(main).getNextStartedActivity() != null) ;
		while (shadowOf(main).getNextStartedActivityForResult() != null) ;
		return main;
	}

	BridgeU12Activity main;
	/**
	 * The intent ScrapeWebBridge was started with, kept so its result can be handed back to main
	 * with the same request.
	 */
	ShadowActivity.IntentForResult started;

	// the main screen's options menu, Download boards: ScrapeWebBridge, started for a result
	ScrapeWebBridge openDownloads() {
		// Main is built on first use only, so a second openDownloads in a test (a next start)
		// reuses the same main screen.
		if (main == null) main = startMain();
		shadowOf(main).clickMenuItem(R.id.menu_download_boards);
		started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ScrapeWebBridge.class.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(ScrapeWebBridge.class, started.intent).setup().get();
	}

	// the WebView's part: the page at url has loaded (and, a deal file, been fetched)
	static void pageLoaded(ScrapeWebBridge web, String url) throws Exception {
		WebViewClient client = shadowOf(web.myWebView).getWebViewClient();
		// Called as the WebView would call them: the URL decides whether a deal file is fetched.
		client.onPageStarted(web.myWebView, url, null);
		client.onPageFinished(web.myWebView, url);
		fetched();
	}

	// the deal file being fetched in the background has come, and the main thread has handled it
	static void fetched() throws Exception {
		// Tasks on AsyncTask's serial executor run one at a time in order, so this countdown runs
		// only once the fetch queued before it has finished. The wait is bounded at 30 seconds,
		// and the idle then delivers the task's result on the main thread.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void boardsDownloadedFromResultsPageAreSavedInClubFolderAndOpenedWithPairHighlighted() throws Exception {
		pages.put(RESULTS, "<html>Results <a href='" + SITE + BOARDS + "'>PBN</a></html>");
		pages.put(BOARDS, PBN);
		ScrapeWebBridge web = openDownloads();
		ListView favs = web.findViewById(R.id.urlListView);
		// The favourites list holds at least the initial bookmarks.
		assertTrue(favs.getCount() >= ScrapeWebBridge.mInitFavBookmarks.size());

		// the URL box, Go, and the WebView loading the results page
		web.editUrl.setText(SITE + RESULTS);
		web.btnGoUrl.performClick();
		// Go loads the typed URL into the WebView.
		assertEquals(SITE + RESULTS, shadowOf(web.myWebView).getLastLoadedUrl());
		pageLoaded(web, SITE + RESULTS);
		// Club name and event are taken from the loaded page's query parameters club and event.
		assertEquals("testclub", ScrapeListener.mClubName);
		assertEquals("20240105_1", ScrapeListener.mEvent);

		// the .pbn link: the WebView hands it to the download listener
		shadowOf(web.myWebView).getDownloadListener().onDownloadStart(SITE + BOARDS, "", "", "application/octet-stream", PBN.length());
		// The download listener starts the fetch; once it is handled, the pair dialog is showing.
		fetched();
		Dialog pair = ShadowDialog.getLatestDialog();
		assertTrue(pair.isShowing());
		EditText name = pair.findViewById(R.id.edFilename);
		// The suggested file name is the PBN's Site value followed by its Date value.
		assertEquals("Testclub2024.01.05", name.getText().toString());
		((EditText) pair.findViewById(R.id.edPair)).setText("7");
		((RadioButton) pair.findViewById(R.id.rdoNS)).setChecked(true);
		// Pair 7 sitting NS is accepted; the file is then saved in the club folder and PbnReader
		// is started on it.
		pair.findViewById(R.id.btnAcceptPair).performClick();

		File saved = new File(C.dealDir + "/" + PbnReader.CLUB, "Testclub2024.01.05.pbn");
		String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
		// The chosen pair is written into the saved file as a PairNo comment line, and the
		// xPairNox marker is not left in it.
		assertTrue(text.contains("% PairNo 7 NS\n[Dealer \"E\"]"));
		assertFalse(text.contains("xPairNox"));

		// PbnReader lists the two boards; the user picks board 2
		ShadowActivity.IntentForResult reading = shadowOf(web).getNextStartedActivityForResult();
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, reading.intent).setup().get();
		ListView boards = reader.findViewById(R.id.pbnlistview);
		// populateItems lays out the list's rows so that getChildAt can reach them.
		shadowOf(boards).populateItems();
		assertEquals(2, boards.getCount());
		boards.getChildAt(1).findViewById(R.id.pbnRowTextView).performClick();
		// 500 simulated ms let the reader's delayed finish run after the row click.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(reader.isFinishing());

		// the board goes back through ScrapeWebBridge to the main screen
		shadowOf(web).receiveResult(reading.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
		// ScrapeWebBridge passes the reader's result on and finishes.
		assertTrue(web.isFinishing());
		shadowOf(main).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals(PbnReader.CLUB, BridgeU12Activity.pbnFolder);
		assertEquals("Testclub2024.01.05.pbn", BridgeU12Activity.pbnFileName);
		// Board 2 is dealt by East with NS vulnerable, so the dealer is table position 1 and the
		// vulnerability is V_NS.
		assertEquals(C.HandPosition(1), BidCtl.mDealer);		// board 2: East deals, NS vulnerable
		assertEquals(PbnReader.V_NS, BridgeU12Activity.vulnerability);
		// Pair 7's traveller line is marked with a leading "!"; pair 1's line is not.
		assertTrue(BridgeU12Activity.mScoreTable, BridgeU12Activity.mScoreTable.contains("!  7     2 3"));
		assertFalse(BridgeU12Activity.mScoreTable.contains("!  1"));
	}

	@Test
	public void linBoardFileIsSavedAsLinAndOpened() throws Exception {
		pages.put("/vugraph/final.lin", "vg|Test final,Round 1,I,1,1,A,0,B,0|pn|S1,W1,N1,E1|"
				+ "md|3SAKQJ2HAK2D32C432,S543HQJ3DAKQ5CQ65,ST9HT987DJT98CAKJ,S876H654D764CT987|rh||ah|Board 1|sv|o|\n");
		ScrapeWebBridge web = openDownloads();
		// A URL ending in .lin is fetched from the page-finished callback, with no download
		// listener.
		pageLoaded(web, SITE + "/vugraph/final.lin");
		Dialog pair = ShadowDialog.getLatestDialog();
		// The suggested name is the file name without its extension.
		assertEquals("final", ((EditText) pair.findViewById(R.id.edFilename)).getText().toString());
		pair.findViewById(R.id.btnAcceptPair).performClick();
		assertTrue(new File(C.dealDir + "/" + PbnReader.CLUB, "final.lin").exists());

		Intent reading = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals("final.lin", reading.getStringExtra(PbnReader.P_CHOSEN_FILE));
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, reading).setup().get();
		// A file with one board is loaded at once, so the reader finishes during setup.
		assertTrue(reader.isFinishing());		// the file's only board, loaded at once
		Intent board = shadowOf(reader).getResultIntent();
		assertNull(board.getStringExtra(PbnReader.P_PBN_ERROR));
		assertEquals(0, shadowOf(reader).getResultCode());		// the dealer: North ("md|3")
		assertTrue(board.getStringExtra(PbnReader.P_CHOSEN_BOARD).startsWith("*"));
	}

	@Test
	public void pageWithNoBoardsOrRefusedDownloadEndsInMessage() throws Exception {
		// The empty.pbn body has no deals; nobody.pbn has an empty body, which the server answers
		// with 204.
		pages.put("/results/empty.pbn", "<html>No hands were recorded for this event</html>");
		pages.put("/results/nobody.pbn", "");
		ScrapeWebBridge web = openDownloads();

		pageLoaded(web, SITE + "/results/empty.pbn");
		// The toast names the file by its name without the extension.
		assertEquals("no deals found in empty", ShadowToast.getTextOfLatestToast());
		// a response with no body is asked for once, not for ever
		pageLoaded(web, SITE + "/results/nobody.pbn");
		// The 204 answer is not retried: the path is asked for once, and the download ends in a
		// message.
		assertEquals(1, Collections.frequency(asked, "/results/nobody.pbn"));
		assertEquals("could not download " + SITE + "/results/nobody.pbn", ShadowToast.getTextOfLatestToast());
		// nothing listens on the port: the connection is refused
		int port;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
		// so the connection is refused.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		pageLoaded(web, "http://www.bridgewebs.com:" + port + "/results/refused.pbn");
		assertEquals("could not download http://www.bridgewebs.com:" + port + "/results/refused.pbn", ShadowToast.getTextOfLatestToast());
		// A failed download opens no pair dialog and starts no reader.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(web).getNextStartedActivityForResult());
	}

	@Test
	public void dealFileIsFetchedWhileTheScreenGoesOn() throws Exception {
		CountDownLatch going = new CountDownLatch(1);
		boolean[] wentOn = {false};
		// This handler holds its answer until the test counts the latch down, or 5 seconds have
		// passed.
		server.createContext("/slow/", x -> {
			try { wentOn[0] = going.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
			byte[] b = PBN.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			try (OutputStream o = x.getResponseBody()) { o.write(b); }
		});
		ScrapeWebBridge web = openDownloads();
		// the WebView's callback returns while the server is still answering
		shadowOf(web.myWebView).getWebViewClient().onPageFinished(web.myWebView, SITE + "/slow/session.pbn");
		// The latch is counted down only after onPageFinished has returned. wentOn is true only if
		// the handler saw that before its timeout, which shows the fetch was still waiting on the
		// server when the callback returned.
		going.countDown();
		fetched();
		assertTrue(wentOn[0]);
		// The file name for the pair dialog comes from the last path segment without ".pbn".
		assertEquals("session", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edFilename)).getText().toString());
	}

	@Test
	public void ordinaryPageAfterADealFileIsNotFetchedAsOne() throws Exception {
		pages.put("/results/empty.pbn", "<html>No hands were recorded for this event</html>");
		ScrapeWebBridge web = openDownloads();
		pageLoaded(web, SITE + "/results/empty.pbn");
		// A results page loaded after a deal file is not fetched, and its club replaces the one
		// before.
		pageLoaded(web, SITE + RESULTS.replace("testclub", "otherclub"));
		assertEquals("otherclub", ScrapeListener.mClubName);
		// Only the deal file reached the server; the toast is still the one from empty.pbn.
		assertEquals(Arrays.asList("/results/empty.pbn"), asked);
		assertEquals("no deals found in empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteAddedAndDeletedStaysSoOnNextStart() throws Exception {
		ScrapeWebBridge web = openDownloads();
		web.editUrl.setText(SITE + RESULTS);
		web.btnGoUrl.performClick();
		pageLoaded(web, SITE + RESULTS);
		// Fav opens a dialog whose suggested title is the club name from the page's query.
		web.btnFav.performClick();
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();	// the suggested title: the club
		ShadowLooper.idleMainLooper();
		assertEquals("saving testclub", ShadowToast.getTextOfLatestToast());

		// next start: back on the page last shown; Menu shows the favourites
		web.btnReturn.performClick();
		web = openDownloads();
		web.btnMenu.performClick();
		ListView favs = web.findViewById(R.id.urlListView);
		shadowOf(favs).populateItems();
		// The new favourite is last in the list, and every title is stored already trimmed.
		int last = favs.getCount() - 1;
		assertEquals("testclub", favs.getItemAtPosition(last));
		for (int i = 0; i <= last; i++)
			assertEquals(((String) favs.getItemAtPosition(i)).trim(), favs.getItemAtPosition(i));
		// Clicking a favourite loads its URL into the WebView.
		favs.performItemClick(favs.getChildAt(last), last, last);
		assertEquals(SITE + RESULTS, shadowOf(web.myWebView).getLastLoadedUrl());

		web.btnMenu.performClick();
		favs.getChildAt(last).findViewById(R.id.btnDeleteUrl).performClick();
		assertEquals("deleting testclub", ShadowToast.getTextOfLatestToast());
		web.btnReturn.performClick();
		web = openDownloads();
		assertFalse(ScrapeWebBridge.mFavBookmarks.contains("testclub"));
		// After the delete and a next start, the list holds one entry fewer: last was the index of
		// the added one, so the count falls back to it.
		assertEquals(last, ((ListView) web.findViewById(R.id.urlListView)).getCount());
	}

	// the robots bid and play every seat (the Auto button, again in play) until the score sheet shows
	static void playGame() {
		// Up to 2000 one-second steps. Auto is pressed at the pause before bidding, and again
		// whenever play has auto stopped, until the score sheet shows.
		for (int i = 0; i < 2000 && BridgeU12Activity.mScoreSheet.getVisibility() != View.VISIBLE; i++) {
			if ((C.pauseIsVisible && C.Bidding()) || (C.Playing() && ContractLayout.autoStage == ContractLayout.autoState.STOPPED))
				HintView.btnAuto.performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals(View.VISIBLE, BridgeU12Activity.mScoreSheet.getVisibility());
	}

	static void touch(View v) {
		// One ACTION_DOWN at (10,10), then the main looper runs what the touch posted.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void newsPageDueIsOpenedAfterAGameUnlessOffline() {
		pages.put("/howto_hints/current_versions.html", "com.qualanix.bridge/7.2.0\n");
		pages.put("/howto_hints/howto_pages.html", "howto,http://cardhints.example/howto_hints/bidding.html,5,0\n");
		// AsyncTask work runs at once on the calling thread, so the requests are made inside the
		// touch.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);	// the background task, at once
		main = startMain();
		playGame();
		wifi(false);
		// Offline, the touch only closes the score sheet: no request and no news page.
		touch(BridgeU12Activity.mScoreSheet);
		assertEquals(View.GONE, BridgeU12Activity.mScoreSheet.getVisibility());
		assertTrue(asked.isEmpty());
		assertNull(shadowOf(main).getNextStartedActivity());

		// The score sheet is shown again for the online try.
		BridgeU12Activity.hintView.ControlButtonClicked(HintView.btnType.BTN_SCORESHEET);
		wifi(true);
		touch(BridgeU12Activity.mScoreSheet);
		// The versions page is asked for first, then the page list.
		assertEquals(Arrays.asList("/howto_hints/current_versions.html", "/howto_hints/howto_pages.html"), asked);
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		NewsActivity page = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.web_news)).getLastLoadedUrl();
		// The news URL is the listed page with a query of the package, the latest release, the
		// number of games played and, last, the cumulative percent as an int.
		assertTrue(url, url.startsWith("http://cardhints.example/howto_hints/bidding.html?package=com.qualanix.bridge&latestRelease=7.2.0&"));
		assertTrue(url, url.endsWith("&games=1&score=" + (int) ScoreSheet.mCumulativePercent));
	}

	@Test
	public void outOfDateNewsOnlyWhenTheVersionsPageNamesALaterRelease() {
		// No versions page is served, so its request gets the 404 not-found page.
		pages.put("/howto_hints/howto_pages.html", "howto,http://cardhints.example/howto_hints/outofdate.html,5,0\n");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		wifi(true);
		main = startMain();
		// the versions page can't be read: this release isn't known to be out of date
		BridgeU12Activity.hintView.ControlButtonClicked(HintView.btnType.BTN_SCORESHEET);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);	// the score sheet laid out
		touch(BridgeU12Activity.mScoreSheet);
		// An unreadable versions page starts no news.
		assertNull(shadowOf(main).getNextStartedActivity());
		// 7.1.10 comes after 7.1.4
		pages.put("/howto_hints/current_versions.html", "com.qualanix.bridge/7.1.10\n");
		BridgeU12Activity.hintView.ControlButtonClicked(HintView.btnType.BTN_SCORESHEET);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);	// the score sheet laid out
		touch(BridgeU12Activity.mScoreSheet);
		// As strings, "7.1.10" sorts before "7.1.4"; the later release is found only if the
		// numbers are compared part by part, 10 > 4.
		String url = shadowOf(main).getNextStartedActivity().getStringExtra("web");
		assertTrue(url, url.startsWith("http://cardhints.example/howto_hints/outofdate.html?package=com.qualanix.bridge&latestRelease=7.1.10&myRelease=7.1.4&"));
	}

	@Test
	public void helpFromWebsiteShowsHelpPageWithReturnAndBack() {
		wifi(true);
		main = startMain();
		BridgeU12Activity.hintView.setCurrentTab(0);
		Spanned help = (Spanned) HintView.txtHelp.getText();
		int at = help.toString().indexOf("Help from BriJ website");
		// The span over the link's first character is clicked directly, as a touch would.
		help.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(HintView.txtHelp);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());

		WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
		ShadowWebView page = shadowOf(web.myWebView);
		// The help text is loaded as data with a base URL, in UTF-8, and holds the general_help
		// string.
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains(web.getString(R.string.general_help)));
		assertEquals("utf-8", page.getLastLoadDataWithBaseURL().encoding);
		// a link to a web page stays in the help screen; the forum opens in another app
		WebViewClient client = page.getWebViewClient();
		// False keeps the page inside this WebView; true with an ACTION_VIEW start hands the forum
		// to another app.
		assertFalse(client.shouldOverrideUrlLoading(web.myWebView, "http://www.cardgame.example/news.html"));
		assertTrue(client.shouldOverrideUrlLoading(web.myWebView, "http://www.cardforum.example/forum"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
		// on a device with no app for it, the email link leaves the help screen with a message
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web.myWebView, "mailto:feedback@cardgame.example"));
		assertEquals("no app can open mailto:feedback@cardgame.example", ShadowToast.getTextOfLatestToast());

		// Back: to the page before, and from the first page back to the help page
		page.pushEntryToHistory("data:text/html,help");
		// History: the help data page, then two web pages.
		page.pushEntryToHistory("http://www.cardgame.example/news.html");
		page.pushEntryToHistory("http://www.cardgame.example/more.html");
		// The first Back goes from the last page to the one before. The second Back, on the first
		// web page, does not go back but clears the history, so the help page shows and goBack was
		// still called only once.
		web.btnBack.performClick();
		assertEquals(1, page.getGoBackInvocations());
		web.btnBack.performClick();
		assertEquals(1, page.getGoBackInvocations());
		assertTrue(page.wasClearHistoryCalled());
		assertFalse(web.myWebView.canGoBack());
		web.btnReturn.performClick();
		// Return finishes the help screen.
		assertTrue(web.isFinishing());
	}
}
