/*
 * Runs the app under Robolectric from the launcher to the main screen, then through each settings
 * screen: the convention card, the bidding-style picker, the conventions editor and the ads
 * consent. Each test checks that a choice reaches the static game state (C.Prefs, the bidding
 * hints, the robots' opening bid) and the stored preferences, then restarts and checks again.
 * newProcess clears the statics and the consent singleton, so each test and each restart begins
 * like a first start. Stored preferences are not cleared. Robolectric does not run the activities
 * the app starts, so each test builds them itself and hands their result back to main with
 * receiveResult.
 */
package com.qualanix.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: the convention card, the bidding style, the conventions, their return to the main
 * screen, and the ads consent.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	// North deals a balanced 16 count: 1NT with a 15-17 no-trump, one of a suit with 12-14
	static final String DEAL = "AK2.KQ3.K32.J432 876.8765.654.765 QJ3.AJ4.QJ7.AK98 T954.T92.AT98.QT\"";

	/**
	 * Set by launch and replaced on each restart; tests read its started intents and stored
	 * preferences through it.
	 */
	BridgeU12Activity main;

	// what a new process of the app starts with: no activity, no bidding style, no consent store
	@Before
	public void newProcess() throws Exception {
		// These statics outlive any one activity; clearing them makes the next launch rebuild them
		// as on a first start.
		BridgeU12Activity.mBrij = null;
		C.Prefs.biddingStyle = null;
		// The consent singleton sits in a private static field, so it is cleared by reflection;
		// the next getInstance then builds a new one instead of returning the one an earlier
		// launch made.
		Field consent = ConsentInformation.class.getDeclaredField("instance");
		consent.setAccessible(true);
		consent.set(null, null);
	}

	// the launcher, then the main screen with a dealt hand; returns what the main screen started first
	Intent launch() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// 1100 ms of simulated time lets the splash screen's delayed step run, after which its OK
		// button can be clicked.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		splash.findViewById(R.id.btnOK).performClick();
		// The main screen is built from the intent the splash screen started, so it gets that
		// intent's extras.
		main = Robolectric.buildActivity(BridgeU12Activity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		// The first plain start (the consent screen, or null once a choice is stored) is returned
		// for the caller to check. The loop below then drops any starts for a result, so later
		// checks see only what the test itself causes.
		Intent first = shadowOf(main).getNextStartedActivity();
		while (shadowOf(main).getNextStartedActivityForResult() != null) ;
		return first;
	}

	// the app started again, as a new process
	Intent restart() throws Exception {
		// Finishing main and resetting the statics before launching again mimics a new process
		// while keeping the stored preferences and consent.
		main.finish();
		newProcess();
		return launch();
	}

	// the auction of DEAL (North deals) up to the user's turn, as the robots bid it
	static String northOpens() {
		// StoreNextHand reads one hand from DEAL, starting at the given position, and returns
		// where the next hand starts; the loop relies on NORTH..WEST being consecutive seat
		// numbers.
		int at = 0;
		for (int seat = C.NORTH; seat <= C.WEST; seat++)
			at = PbnReader.StoreNextHand(seat, DEAL, at);
		BidCtl.mDealer = C.HandPosition(C.NORTH);
		BridgeU12Activity.DealToTable();
		// One touch on the pause screen starts the auction. The robots then bid, one simulated
		// second per step, for up to 20 steps, until the bidding box shows for the user. North's
		// 16 points open 1NT only with a 15-17 range; with 12-14 the opening is one of a suit.
		C.pauseView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 0; i < 20 && BridgeU12Activity.mBiddingBox.getVisibility() != View.VISIBLE; i++)
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return BidHistory.ToString();
	}

	// a link of the Help tab, touched
	void helpLink(String text) {
		// Tab 0 is Help. The first span over the first character of the text is clicked directly,
		// as a touch would. The text must appear and be linked, or the [0] has nothing to take.
		BridgeU12Activity.hintView.setCurrentTab(0);
		Spanned help = (Spanned) HintView.txtHelp.getText();
		int at = help.toString().indexOf(text);
		help.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(HintView.txtHelp);
	}

	// the view showing text, anywhere under root
	static View withText(View root, String text) {
		// Depth-first search: buttons and check boxes are TextViews, so they are found by their
		// label. The whole text must match exactly. Null comes back when nothing under root
		// matches.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	static Activity activityOf(Context c) {
		while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return (Activity) c;
	}

	@Test
	public void conventionCardShowsStyleRangesAndConventionsInForce() {
		launch();
		// This link starts the card with a plain start, not for a result.
		helpLink("See your tailored Convention Card");
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ConventionCard.class.getName(), started.getComponent().getClassName());
		ConventionCard card = Robolectric.buildActivity(ConventionCard.class, started).setup().get();
		String shown = textOf(card.getWindow().getDecorView());
		// The texts are joined with no separator, so the \n checked here must come from the card's
		// own texts. A new process has the Benji Acol basic style at Medium aggression.
		assertTrue(shown, shown.contains("Bidding style: Benji Acol basic\nBidding aggression: Medium\n"));
		assertTrue(shown.contains("1NT: 12-14 points\n2NT: 19-20 points\nOne of a suit: 12-19 points\nStrong 2C: 23+ points\n"));
		// A convention is played when it appears between the two headings and not played when it
		// appears after "Not played".
		int played = shown.indexOf("Conventions played"), notPlayed = shown.indexOf("Not played");
		assertTrue(shown.indexOf("Benji Acol 2C and 2D openings") > played && shown.indexOf("Benji Acol 2C and 2D openings") < notPlayed);
		assertTrue(shown.indexOf("Five-card majors") > notPlayed);
	}

	// all the text shown under root
	static String textOf(View root) {
		// A TextView's text is returned as is; only ViewGroups are walked, depth-first, so the
		// order follows the view tree.
		if (root instanceof TextView) return ((TextView) root).getText().toString();
		StringBuilder s = new StringBuilder();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				s.append(textOf(((ViewGroup) root).getChildAt(i)));
		return s.toString();
	}

	@Test
	public void biddingStyleChosenIsInForceNextAuctionAndAfterRestart() throws Exception {
		launch();
		// With the default 12-14 no-trump range, North's 16 count opens 1♣.
		assertTrue(northOpens().startsWith("North: 1♣"));
		helpLink("Change your Convention Card");
		// Started for a result with CONVENTION_REQUEST, which main's onActivityResult uses to tell
		// this return apart from others.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ConventionPreActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(BridgeU12Activity.CONVENTION_REQUEST, started.requestCode);
		ConventionPreActivity pre = Robolectric.buildActivity(ConventionPreActivity.class, started.intent).setup().get();
		View root = pre.getWindow().getDecorView();
		assertNotNull(withText(root, "Acol Beginner"));
		assertNotNull(withText(root, "Benji Acol"));
		withText(root, "SAYC Beginner (Standard American)").performClick();
		assertTrue(pre.isFinishing());
		// SAYC Beginner is stored as 1; the default of -1 would show that the key was never
		// written.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("intBiddingStyle", -1));

		// back on the main screen: the stored choices read back, the help text rebuilt
		shadowOf(main).receiveResult(started.intent, shadowOf(pre).getResultCode(), shadowOf(pre).getResultIntent());
		assertTrue(HintView.txtHelp.getText().toString().contains("SAYC Beginner"));
		assertEquals("Low", C.Prefs.GetAggression());
		// After the switch to SAYC, the aggression is Low, and the vulnerable adjustment entry
		// equals the low row of aggressionTable.
		assertEquals(C.Prefs.aggressionTable[0][1][0][0], C.Prefs.AdjCounts.adjEntries[1][0].hcpAdj);	// low: none when vulnerable
		assertTrue(northOpens().startsWith("North: 1NT"));

		restart();
		// After the restart, the style is read back from the stored preferences.
		assertEquals(C.BiddingStyleCodes.BeginnerSAYC, C.Prefs.biddingStyle);
		assertTrue(northOpens().startsWith("North: 1NT"));
	}

	@Test
	public void conventionsSetAreInForceNextAuctionAndAfterRestart() throws Exception {
		launch();
		// The 4NT hint is taken while Roman Key Card Blackwood is still on, to compare with after
		// the save.
		String rkcb = BidEngineCtl.GetHint(BidEngineCtl.statusType.fourNT, null);
		Intent intent = new Intent(main, ConventionActivity.class);
		main.startActivityForResult(intent, BridgeU12Activity.CONVENTION_REQUEST);	// the PRO build's link
		ConventionActivity conv = Robolectric.buildActivity(ConventionActivity.class, intent).setup().get();
		// Each range's EditText is the first child of the row that holds its label, so the next
		// two lines reach it through the label's parent.
		View root = conv.getWindow().getDecorView();
		((EditText) ((ViewGroup) withText(root, "1NT opening, minimum points").getParent()).getChildAt(0)).setText("15");
		((EditText) ((ViewGroup) withText(root, "1NT opening, maximum points").getParent()).getChildAt(0)).setText("17");
		CheckBox rkcbBox = (CheckBox) withText(root, "Roman Key Card Blackwood");
		// RKCB starts checked; the click turns it off.
		assertTrue(rkcbBox.isChecked());
		rkcbBox.performClick();
		withText(root, "Save").performClick();
		assertTrue(conv.isFinishing());

		// back on the main screen: the hints' dictionary is rebuilt with the new switches
		shadowOf(main).receiveResult(intent, shadowOf(conv).getResultCode(), shadowOf(conv).getResultIntent());
		// A different 4NT hint shows that the hint dictionary was rebuilt with RKCB off.
		String blackwood = BidEngineCtl.GetHint(BidEngineCtl.statusType.fourNT, null);
		assertNotEquals(rkcb, blackwood);
		assertTrue(northOpens().startsWith("North: 1NT"));

		restart();
		// The range 15-17 and RKCB off come back from the stored preferences, and the 4NT hint
		// matches the one shown before the restart.
		assertEquals(15, C.Prefs.oneNTMin);
		assertEquals(17, C.Prefs.oneNTMax);
		assertFalse(C.Prefs.RKCB);
		assertEquals(blackwood, BidEngineCtl.GetHint(BidEngineCtl.statusType.fourNT, null));
		assertTrue(northOpens().startsWith("North: 1NT"));
	}

	@Test
	public void adsConsentIsAskedAtStartUntilAChoiceIsStored() throws Exception {
		Intent asked = launch();
		assertEquals(GDPR.class.getName(), asked.getComponent().getClassName());
		// The consent screen tells a forced ask by the intent's data "force"; at start the data is
		// null.
		assertNull(asked.getData());			// not forced
		GDPR gdpr = Robolectric.buildActivity(GDPR.class, asked).setup().get();
		// The items of the choice list are in order: 0 Personalised, 1 Non-personalised, 2
		// Ad-free.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);	// Personalised ads
		assertEquals("You have chosen Personalised ads", ShadowToast.getTextOfLatestToast());
		assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
		assertTrue(gdpr.isFinishing());

		// With a consent stored, the relaunched main screen starts nothing first.
		assertNull(restart());
	}

	@Test
	public void adsChoiceItemAsksAgainAndNonPersonalisedIsStoredOnYes() throws Exception {
		launch();
		ConsentInformation.getInstance(main).setConsentStatus(ConsentStatus.PERSONALIZED);
		// The Ads-choice menu item asks again even with a consent stored, by adding "force" as the
		// data.
		shadowOf(main).clickMenuItem(R.id.menu_ads_choice);
		Intent forced = shadowOf(main).getNextStartedActivity();
		assertEquals("force", forced.getDataString());
		GDPR gdpr = Robolectric.buildActivity(GDPR.class, forced).setup().get();
		AlertDialog current = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(current).getMessage().toString().contains("consented to PERSONALIZED ads"));
		// The positive button resets the consent to UNKNOWN; after idling, the consent screen has
		// been started again, still forced.
		current.getButton(AlertDialog.BUTTON_POSITIVE).performClick();		// change my mind
		ShadowLooper.idleMainLooper();
		assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(main).getConsentStatus());

		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals("force", again.getDataString());
		gdpr = Robolectric.buildActivity(GDPR.class, again).setup().get();
		// Non-personalised is not stored at once: it first opens a confirmation dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);	// Non-personalised ads
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(sure).getMessage().toString().startsWith("If you choose non-personalised ads"));
		// The confirmation dialog's activity is not finishing, so its answer can still be handled.
		assertFalse(activityOf(sure.getContext()).isFinishing());	// the question outlives the consent screen
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(main).getConsentStatus());
		assertTrue(gdpr.isFinishing());
	}

	@Test
	public void adFreeChoiceStoresNoConsentAndClosesTheGame() throws Exception {
		GDPR gdpr = Robolectric.buildActivity(GDPR.class, launch()).setup().get();
		// Choosing ad-free stores no consent, so the status stays UNKNOWN and the next start asks
		// again.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);	// Ad-free version
		assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(main).getConsentStatus());
		AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(pro).getMessage().toString().contains("download the BJ Bridge 'PRO' app"));
		// Yes on the PRO-app dialog finishes both the consent screen and the main screen.
		pro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(gdpr.isFinishing());
		assertTrue(main.isFinishing());

		assertEquals(GDPR.class.getName(), restart().getComponent().getClassName());	// asked again
	}
}
