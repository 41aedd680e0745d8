package com.qualanix.bridge;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * The main game screen. The BriJ area (mBrijWindow) holds the card table with the four hands and
 * the control panel (hintView): in portrait the panel is above the table, in landscape beside it
 * (on the left for left-handed players). Sizes and positions all come from C.
 */
public class BridgeU12Activity extends Activity
	{
	static String TAG = "BridgeU12Activity";

	/**
	 * These static fields point at the current activity and its views. onCreate replaces them, so
	 * they always refer to the last activity created.
	 */
	static Activity mBrij;
	static AbsoluteLayout mBrijWindow;
	static CardTable mCardTable;
	// indexed by compass seat; each hand sits at screen position C.HandPosition(seat)
	static HandView[] hands = new HandView[4];
	static CardPack mCardPack;
	static ScoreSheet mScoreSheet;
	static HintView hintView;
	static ActionBar mActionBar;
	static TipView mTip;
	static ContractLayout mContractWindow;
	static BiddingBox mBiddingBox;
	static HintPopup mCurrentHintPopup = null;

	static boolean mIsSplit = false;
	static int mScreenHeight = 0;
	static int mStatusBarHeight = 0;

	static int vulnerability = 0;		// compass: 0 none, 1 NS, 2 EW, 3 all
	static int mDummy = C.NODIRECTION;	// screen position
	static boolean mRotatedToPlayAsDeclarer = false;

	static boolean mServer = false, mClient = false, mConnected = false;

	// the deal file the current deal came from, and what PbnReader found in it
	static String pbnFileName = "";
	static String pbnFolder = "";
	static String pbnLastBoard = "";
	static String mAuction = "";
	static String mPlay = "";
	static String mScoreTable = "";
	static String mDescription = "";
	static String mEventFromDealFile = "";
	static String mPlayersFromDealFile = "";
	static String mContractFromDealFile = "";
	static String mDeclarerFromDealFile = "";
	static String mTricksMadeFromDealFile = "";
	static String mResultsFromDealFile = "";
	static String mFileDescFromDealFile = "";
	static ArrayList<String> makeableContracts = null;

	/**
	 * PBN_REQUEST also carries ScrapeWebBridge's result. Both arrive in PbnResult.
	 */
	static final int PBN_REQUEST = 1;
	static final int CONVENTION_REQUEST = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");

		// Started without the splash screen (e.g. restored by the system): the splash's set-up
		// runs here, before mBrij is set, so that the stored choices are not overwritten.
		if (C.Prefs.biddingStyle == null)
			{
			C.initialiseC();
			// The value is -1 when no bidding style has been stored.
			C.initialiseBiddingStyle(PreferenceManager.getDefaultSharedPreferences(BriJ.context()).getInt("intBiddingStyle", -1));
			}
		// RestorePreferences and requestGDPRconsent read mBrij, so this assignment comes before
		// them.
		mBrij = this;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// densities and screen size before anything uses C.dp2px or C's sizes
		SetDeviceSizes();

		RestorePreferences();
		BidEngineCtl.CreateBidInferDictionary(this);

		C.SetStorageFolder();
		// JACKLESSONS is the last folder CreateTempPbnFiles makes
		if (!new File(C.dealDir + "/" + PbnReader.JACKLESSONS).exists())
			PbnReader.CreateTempPbnFiles(C.dealDir);

		// Sizes come before any view (from the layout settings just read): HintView divides by
		// C.mDeviceHeight, and the table and hand constructors read C's table and border sizes.
		C.SetCompressedSizes();

		AbsoluteLayout screen = new AbsoluteLayout(this);
		screen.setBackgroundColor(Color.BLACK);
		mBrijWindow = new AbsoluteLayout(this);
		mBrijWindow.setBackgroundColor(Color.BLACK);
		// The BriJ area is placed inside a black full-screen layout at C's origin. Anything
		// outside it stays black.
		screen.addView(mBrijWindow, new AbsoluteLayout.LayoutParams(C.mBrijWidth, C.mBrijHeight, C.mBrijOriginX, C.mBrijOriginY));
		setContentView(screen);
		// the action bar carries the options menu; HintView's Options button shows it
		mActionBar = getActionBar();
		if (mActionBar != null)
			mActionBar.hide();

		mCardTable = new CardTable(this);
		mCardTable.setWillNotDraw(false);	// CardTable draws the table and baize in onDraw
		mBrijWindow.addView(mCardTable, TableLayoutParams());

		for (int i = 0; i < 4; i++)
			{
			// Index i is the compass seat. The hand's screen place is C.HandPosition(i), and
			// ReSizeMainView resets it after every rotation.
			hands[i] = new HandView(this, C.HandPosition(i), false);
			mCardTable.addView(hands[i]);
			}

		mCardPack = new CardPack(this);		// on the table only while dealing by hand

		// The panel is built for the panel height before it is added. Its button sizes and
		// contents are then set for the same height.
		hintView = new HintView(this, PanelHeight());
		mBrijWindow.addView(hintView, HintLayoutParams());
		hintView.ChangeButtonSizes(PanelHeight());
		hintView.Initialise(PanelHeight());

		mScoreSheet = new ScoreSheet(this);
		mScoreSheet.ReSize();
		mBrijWindow.addView(mScoreSheet);

		mContractWindow = new ContractLayout(this);
		mContractWindow.setVisibility(View.GONE);
		mCardTable.addView(mContractWindow, ContractLayoutParams());

		mTip = new TipView(this);
		mTip.setVisibility(View.GONE);
		mCardTable.addView(mTip, TipLayoutParams());

		// The bidding box is built at the size it will be laid out with. ReSizeMainView compares
		// later sizes with its myWidth and myHeight.
		AbsoluteLayout.LayoutParams box = BiddingBoxLayoutParams();
		mBiddingBox = new BiddingBox(this, this, box.width, box.height);
		mBiddingBox.setVisibility(View.GONE);
		mCardTable.addView(mBiddingBox, box);

		NewsActivity.Initialise();
		C.SetAutoBiddingSpeed();
		C.SetSlowAutoPlay();

		// the free build shows ads, so it asks for consent until a choice is stored
		if (!C.IsPRO() && ConsentInformation.getInstance(BriJ.context()).getConsentStatus() == ConsentStatus.UNKNOWN)
			requestGDPRconsent(false);

		if (!PbnReader.intentPbnPath.equals(""))
			LoadDealfromPbn();		// a deal file opened from outside the app (SplashScreen)
		else
			PrepareAndStartNewGame(BidCtl.mDealer);
		}

	/**
	 * Screen size and density from the display; the BriJ area is laid out from these by
	 * C.SetCompressedSizes.
	 */
	void SetDeviceSizes()
		{
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		C.SetDensities(displayMetrics);
		// isInMultiWindowMode exists only from API 24 (N). On older versions the check stops the
		// call and the screen counts as not split.
		mIsSplit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such resource. The status bar height is
		// then taken as 0.
		mStatusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
		mScreenHeight = displayMetrics.heightPixels;
		C.mDeviceWidth = displayMetrics.widthPixels;
		C.mDeviceHeight = displayMetrics.heightPixels;
		C.SetScreenConfiguration();
		}

	/**
	 * Reads back the settings that C.Prefs stores (ChangeBiddingPreferences, ChangeLayout,
	 * IncrementTimesPlayed, PutAwayDlgReqd, SetAutoTipsReqd), with the same keys and types. A key
	 * never stored keeps the value already in C.Prefs. The bidding style ("intBiddingStyle") is
	 * applied by the splash screen.
	 */
	static void RestorePreferences()
		{
		// This reads through mBrij, so it may run only after onCreate has set mBrij.
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(mBrij);

		C.Prefs.penaltyOver3H = myPrefs.getBoolean("chkPenaltyOver3H", C.Prefs.penaltyOver3H);
		C.Prefs.minorTransfers = myPrefs.getBoolean("chkMinorTransfers", C.Prefs.minorTransfers);
		C.Prefs.majorTransfers = myPrefs.getBoolean("chkMajorTransfers", C.Prefs.majorTransfers);
		C.Prefs.strongJumpOvercall = myPrefs.getBoolean("chkStrongJumpOvercall", C.Prefs.strongJumpOvercall);
		C.Prefs.twoNTTransfers = myPrefs.getBoolean("chkTwoNTTransfers", C.Prefs.twoNTTransfers);
		C.Prefs.fiveCardMajors = myPrefs.getBoolean("chkfiveCardMajors", C.Prefs.fiveCardMajors);
		C.Prefs.RKCB = myPrefs.getBoolean("chkRKCB", C.Prefs.RKCB);
		C.Prefs.RKCB0314 = myPrefs.getBoolean("chkRKCB0314", C.Prefs.RKCB0314);
		C.Prefs.Gerber = myPrefs.getBoolean("chkGerber", C.Prefs.Gerber);
		C.Prefs.GerberAlways = myPrefs.getBoolean("chkGerberAlways", C.Prefs.GerberAlways);
		C.Prefs.oneNTdoubleAlwaysPenalty = myPrefs.getBoolean("chkoneNTdoubleAlwaysPenalty", C.Prefs.oneNTdoubleAlwaysPenalty);
		C.Prefs.Blackwood = myPrefs.getBoolean("chkBlackwood", C.Prefs.Blackwood);
		C.Prefs.quant4NT = myPrefs.getBoolean("chkQuant4NT", C.Prefs.quant4NT);
		C.Prefs.Puppet = myPrefs.getBoolean("chkPuppet", C.Prefs.Puppet);
		C.Prefs.twoNTStayman = myPrefs.getBoolean("chkTwoNTStayman", C.Prefs.twoNTStayman);
		C.Prefs.baron3C = myPrefs.getBoolean("chkBaron3C", C.Prefs.baron3C);
		C.Prefs.truscott2NT = myPrefs.getBoolean("chkTruscott2NT", C.Prefs.truscott2NT);
		C.Prefs.jacoby2NT = myPrefs.getBoolean("chkJacoby2NT", C.Prefs.jacoby2NT);
		C.Prefs.ogust2NT = myPrefs.getBoolean("chkOgust2NT", C.Prefs.ogust2NT);
		C.Prefs.splinter = myPrefs.getBoolean("chkSplinter", C.Prefs.splinter);
		C.Prefs.invertedMinors = myPrefs.getBoolean("chkInvertedMinors", C.Prefs.invertedMinors);
		C.Prefs.crowhurst = myPrefs.getBoolean("chkCrowhurst", C.Prefs.crowhurst);
		C.Prefs.nmf = myPrefs.getBoolean("chkNewMinorForcing", C.Prefs.nmf);
		C.Prefs.fsf = myPrefs.getBoolean("chkFsf", C.Prefs.fsf);
		C.Prefs.ucb = myPrefs.getBoolean("chkUnassumingCueBids", C.Prefs.ucb);
		C.Prefs.ELH = myPrefs.getBoolean("chkELH", C.Prefs.ELH);
		C.Prefs.ASPTRO = myPrefs.getBoolean("chkASPTRO", C.Prefs.ASPTRO);
		C.Prefs.Landy = myPrefs.getBoolean("chkLandy", C.Prefs.Landy);
		C.Prefs.Benji2s = myPrefs.getBoolean("chkBenji", C.Prefs.Benji2s);
		C.Prefs.spadesStrong = myPrefs.getBoolean("strong2Spade", C.Prefs.spadesStrong);
		C.Prefs.heartsStrong = myPrefs.getBoolean("strong2Heart", C.Prefs.heartsStrong);
		C.Prefs.diamondsStrong = myPrefs.getBoolean("strong2Diamond", C.Prefs.diamondsStrong);
		C.Prefs.clubsStrong = myPrefs.getBoolean("strong2Club", C.Prefs.clubsStrong);
		C.Prefs.oneNTMin = myPrefs.getInt("intOneNTMin", C.Prefs.oneNTMin);
		C.Prefs.oneNTMax = myPrefs.getInt("intOneNTMax", C.Prefs.oneNTMax);
		C.Prefs.twoNTMin = myPrefs.getInt("intTwoNTMin", C.Prefs.twoNTMin);
		C.Prefs.twoNTMax = myPrefs.getInt("intTwoNTMax", C.Prefs.twoNTMax);
		C.Prefs.oneSuitMin = myPrefs.getInt("intOneSuitMin", C.Prefs.oneSuitMin);
		C.Prefs.oneSuitMax = myPrefs.getInt("intOneSuitMax", C.Prefs.oneSuitMax);
		C.Prefs.strongClubMin = myPrefs.getInt("intStrongClub", C.Prefs.strongClubMin);
		C.Prefs.twoOverOne = myPrefs.getBoolean("chkTwoOverOne", C.Prefs.twoOverOne);

		C.Prefs.mTimesPlayed = myPrefs.getInt("intTimesPlayed", C.Prefs.mTimesPlayed);
		C.Prefs.putAwayDlgReqd = myPrefs.getBoolean("PutAwayDlgReqd", C.Prefs.putAwayDlgReqd);
		C.Prefs.showTipsReqd = myPrefs.getBoolean("ShowTipsReqd", C.Prefs.showTipsReqd);

		// the layout settings are stored as decimal strings
		C.Prefs.tableColour = Integer.parseInt(myPrefs.getString("tableColour", Integer.toString(C.Prefs.tableColour)));
		C.Prefs.baizeColour = Integer.parseInt(myPrefs.getString("baizeColour", Integer.toString(C.Prefs.baizeColour)));
		C.Prefs.landscapeWidth = Integer.parseInt(myPrefs.getString("editLandscapeWidth", Integer.toString(C.Prefs.landscapeWidth)));
		C.Prefs.landscapeHeight = Integer.parseInt(myPrefs.getString("editLandscapeHeight", Integer.toString(C.Prefs.landscapeHeight)));
		C.Prefs.portraitWidth = Integer.parseInt(myPrefs.getString("editPortraitWidth", Integer.toString(C.Prefs.portraitWidth)));
		C.Prefs.portraitHeight = Integer.parseInt(myPrefs.getString("editPortraitHeight", Integer.toString(C.Prefs.portraitHeight)));
		// The stored panel size is also kept as the original size.
		C.Prefs.origPanelWidth = C.Prefs.controlPanelWidth =
				Integer.parseInt(myPrefs.getString("editControlPanelWidth", Integer.toString(C.Prefs.controlPanelWidth)));
		C.Prefs.origPanelHeight = C.Prefs.controlPanelHeight =
				Integer.parseInt(myPrefs.getString("editControlPanelHeight", Integer.toString(C.Prefs.controlPanelHeight)));
		C.Prefs.leftHanded = myPrefs.getBoolean("chkLeftHanded", C.Prefs.leftHanded);

		// SetAggression builds the bidding adjustments and saves all the bidding settings again,
		// so it comes after everything else has been read.
		C.Prefs.SetAggression(myPrefs.getInt("intAggression", C.Prefs.biddingAggression));
		}

	//--------------------------------------------------------------------------------
	//		layout of the BriJ area
	//--------------------------------------------------------------------------------

	// the control panel: above the table in portrait, beside it in landscape
	static int PanelHeight()
		{
		// For example, in portrait with mBrijHeight 1200 and mTableHeight 900, the panel is 300
		// high. In landscape the panel takes the whole height.
		return C.isPortrait ? C.mBrijHeight - C.mTableHeight : C.mBrijHeight;
		}

	static AbsoluteLayout.LayoutParams HintLayoutParams()
		{
		if (C.isPortrait)
			return new AbsoluteLayout.LayoutParams(C.mBrijWidth, PanelHeight(), 0, 0);
		// The panel takes the width the table leaves. For example, with a BriJ width of 1920 and a
		// table width of 1400, the panel is 520 wide. It sits at x = 1400, or at x = 0 for the
		// left-handed, when the table moves right.
		return new AbsoluteLayout.LayoutParams(C.mBrijWidth - C.mTableWidth, PanelHeight(),
				C.Prefs.leftHanded ? 0 : C.mTableWidth, 0);
		}

	// the same place ScoreSheet.ReSize gives the score sheet
	static AbsoluteLayout.LayoutParams TableLayoutParams()
		{
		// The table sits at the bottom of the BriJ area, below the panel in portrait. It is on the
		// left, or on the right for the left-handed.
		return new AbsoluteLayout.LayoutParams(C.mTableWidth, C.mTableHeight,
				C.Prefs.leftHanded ? C.mBrijWidth - C.mTableWidth : 0, C.mBrijHeight - C.mTableHeight);
		}

	// the middle of the table, inside the four hands' card and bid areas (as BidCtl places it)
	static AbsoluteLayout.LayoutParams BiddingBoxLayoutParams()
		{
		// The same inset is taken off both sides. For example, with an EW card border of 100 and
		// an EW bid border of 40, x = 140 and the width is mTableWidth - 280. The height loses the
		// north and south card and bid borders.
		int x = C.pixEWCardBorder + C.pixEWBidBorder;
		int y = C.pixNCardBorder + C.pixNSBidBorder;
		return new AbsoluteLayout.LayoutParams(C.mTableWidth - 2 * x, C.mTableHeight - y - C.pixNSBidBorder - C.pixNSCardBorder, x, y);
		}

	// the contract box, in the top left corner of the baize
	static AbsoluteLayout.LayoutParams ContractLayoutParams()
		{
		// This reads mCardTable's baize edges, so it needs mCardTable built and sized first.
		return new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				mCardTable.mLeft, mCardTable.mTop);
		}

	static AbsoluteLayout.LayoutParams TipLayoutParams()
		{
		return new AbsoluteLayout.LayoutParams(mCardTable.mRight - mCardTable.mLeft, ViewGroup.LayoutParams.WRAP_CONTENT,
				mCardTable.mLeft, mCardTable.mTop);
		}

	/**
	 * Recomputes the sizes (C.SetCompressedSizes) and lays out the BriJ area again: the table,
	 * each hand at its seat's screen position, the bidding box, the control panel and the score
	 * sheet. The cards are redrawn, since their visibility may have changed.
	 */
	static void ReSizeMainView()
		{
		Log.i(TAG, "ReSizeMainView");
		C.SetCompressedSizes();
		mBrijWindow.setLayoutParams(new AbsoluteLayout.LayoutParams(C.mBrijWidth, C.mBrijHeight, C.mBrijOriginX, C.mBrijOriginY));
		mCardTable.setLayoutParams(TableLayoutParams());
		mCardTable.Resize();

		for (int i = 0; i < 4; i++)
			{
			hands[i].setMyDirection(C.HandPosition(i));
			for (CardView cv : hands[i].cardsInHand)
				cv.invalidate();
			hands[i].invalidate();
			}

		AbsoluteLayout.LayoutParams box = BiddingBoxLayoutParams();
		mBiddingBox.setLayoutParams(box);
		// The sheets are rebuilt only when the box size has really changed.
		if (box.width != mBiddingBox.myWidth || box.height != mBiddingBox.myHeight)
			{
			// ReUse shows the box, so its visibility is put back afterwards
			int shown = mBiddingBox.getVisibility();
			mBiddingBox.ReUse(box.width, box.height);
			mBiddingBox.ReshapeSheets();
			mBiddingBox.setVisibility(shown);
			}
		mContractWindow.setLayoutParams(ContractLayoutParams());
		mTip.setLayoutParams(TipLayoutParams());

		// while dealing by hand the table takes the whole BriJ area
		if (C.ManualDealing())
			hintView.setVisibility(View.GONE);
		else
			{
			hintView.setVisibility(View.VISIBLE);
			hintView.setLayoutParams(HintLayoutParams());
			hintView.ChangeButtonSizes(PanelHeight());
			}
		mScoreSheet.ReSize();
		mCardTable.invalidate();
		}

	// C.Rotate90 has moved the dealer and counted the turn: the hands move to their new places
	static void RotateTable()
		{
		Log.i(TAG, "RotateTable: rotationCount = " + C.GetRotationCount());
		ReSizeMainView();
		}

	/**
	 * The Rotate button: the table turns a quarter and you sit in the next seat, and the stage
	 * starts again. In play HintView then puts up the pause screen itself.
	 */
	static void RotateTableAndRestart()
		{
		C.Rotate90();
		RestartStage();
		}

	// back to the unrotated table before a board is loaded (PbnReader sets its own rotation)
	static void UnRotateTable()
		{
		if (C.GetRotationCount() == 0)
			return;
		while (C.GetRotationCount() != 0)
			C.Rotate90();
		mRotatedToPlayAsDeclarer = false;
		RestartStage();
		}

	/**
	 * After the table has turned, the seats on the screen belong to other players: the auction
	 * starts again from the dealer (C.Rotate90 makes the dealer the next to bid), and the play
	 * from the opening lead, with the same contract.
	 */
	static void RestartStage()
		{
		if (C.Playing())
			PlayCtl.StartPlay(C.HandPosition(ContractLayout.mDeclarer), ContractLayout.mContractSuit);
		else if (C.Bidding())
			{
			BidCtl.StopBidding();
			ShowPauseScreen();
			}
		}

	/**
	 * Ends manual dealing (CardPack.TerminateManualDeal): the cards dealt by hand become the
	 * stored deal that rebids and BriJ targets deal again, and the stage, sizes and layout of the
	 * bidding stage come back (in manual dealing C.SetCompressedSizes gives the table the whole
	 * BriJ area).
	 */
	static void ReinstateOrientation()
		{
		for (int i = 0; i < 4; i++)
			for (int k = 0; k < hands[i].cardsInHand.size() && k < 13; k++)
				CardPack.mHand[i][k] = hands[i].cardsInHand.get(k).getCardNo();
		C.SetBiddingMode();
		ReSizeMainView();
		}

	static void FadeScreenUp()
		{
		// The table fades from half to full opacity over 300 ms.
		AlphaAnimation fade = new AlphaAnimation(0.5f, 1.0f);
		fade.setDuration(300);
		mCardTable.startAnimation(fade);
		}

	//--------------------------------------------------------------------------------
	//		starting a deal
	//--------------------------------------------------------------------------------

	/**
	 * A new random deal with the given dealer (a screen position). The deal belongs to no deal
	 * file, so what PbnReader returned for the last one is cleared.
	 */
	static void PrepareAndStartNewGame(int dealer)
		{
		Log.i(TAG, "PrepareAndStartNewGame dealer " + dealer);
		// Whatever is still running for the old deal is stopped before the dealer and deal change.
		StopGame();
		// The dealer is a screen position, not a compass seat.
		BidCtl.mDealer = dealer;

		pbnFileName = "";
		pbnFolder = "";
		pbnLastBoard = "";
		makeableContracts = null;
		mScoreTable = "";
		mAuction = "";
		mPlay = "";
		mDescription = "";
		mEventFromDealFile = "";
		mPlayersFromDealFile = "";
		mContractFromDealFile = "";
		mDeclarerFromDealFile = "";
		mTricksMadeFromDealFile = "";
		mResultsFromDealFile = "";
		mFileDescFromDealFile = "";
		PbnReader.dealWasLoadedFromBoardList = false;
		mScoreSheet.InitialiseScoreSheet();

		mCardPack.Shuffle();
		DealToTable();
		HintView.ClearMakeablesInfo();
		}

	/**
	 * Deals the hands stored in CardPack.mHand to the table for the bidding stage, then waits on
	 * the pause screen. The hands are laid out after the deal, which clears the last dummy.
	 */
	static void DealToTable()
		{
		C.SetBiddingMode();
		// The score sheet is hidden while the hands are bid.
		mScoreSheet.setVisibility(View.GONE);
		BidHistory.Restart();		// a Rebid replays only this deal's calls
		for (HandView hand : hands)
			hand.NewCardsToHand(mCardPack, -1, C.NODIRECTION);
		ReSizeMainView();
		HintView.BlankHintForNewGame();
		ShowPauseScreen();
		}

	// "touch anywhere to start ...": the touch goes to HintView.PauseOnTouch (-> RestartGamePlay)
	static void ShowPauseScreen()
		{
		C.EstablishPauseScreen();
		C.pauseView.SetPauseOnTouch(new View.OnTouchListener()
			{
			@Override
			public boolean onTouch(View v, MotionEvent event)
				{
				// Only the first touch down starts the game. The other events of the gesture
				// return false.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
					C.ClearPause();
					HintView.PauseOnTouch();
					return true;
					}
				return false;
				}
			});
		}

	// whatever the game is doing stops: robot calls and cards, put-aways, the hint popup and the tip
	static void StopGame()
		{
		BidCtl.StopBidding();
		PlayCtl.StopPlay();
		CloseHintPopup();
		CancelTip();
		}

	static void RestartGamePlay()
		{
		if (C.Playing())
			PlayCtl.ResumePlay();
		else
			BidCtl.DoBidding(BidCtl.mDealer);
		}

	/**
	 * Deals the stored hands again, ordered for the strain, without shuffling. On the BriJ targets
	 * worker thread PlayCtl.mMakeableTricksMode is set, and the hands then touch no views.
	 */
	static void RedealHands(int strain, int dummy)
		{
		for (HandView hand : hands)
			hand.NewCardsToHand(mCardPack, strain, dummy);
		}

	/**
	 * Starts dealing by hand (or amending the deal on the table): the pack goes on the table and
	 * the pause screen waits, hidden, until CardPack.TerminateManualDeal shows it again.
	 */
	static void ManualDeal(boolean amend)
		{
		// This does nothing while a manual deal is already in progress.
		if (C.ManualDealing())
			return;
		StopGame();
		mScoreSheet.setVisibility(View.GONE);

		C.SetBiddingMode();
		if (amend)		// the whole deal, as it was before any card was played
			for (HandView hand : hands)
				hand.NewCardsToHand(mCardPack, -1, C.NODIRECTION);
		ShowPauseScreen();
		// The pause screen is set up with its touch listener but hidden.
		// CardPack.TerminateManualDeal only has to show it.
		C.pauseView.setVisibility(View.GONE);

		// The manual dealing mode must be set before ReSizeMainView. That makes the sizes give the
		// table the whole BriJ area and hides the panel.
		C.SetManualDealingMode();
		ReSizeMainView();
		int width = mCardTable.mRight - mCardTable.mLeft;
		// The pack covers the baize down to the south hand's card border.
		mCardTable.addView(mCardPack, new AbsoluteLayout.LayoutParams(width,
				mCardTable.mBottom - mCardTable.mTop - C.pixNSCardBorder, mCardTable.mLeft, mCardTable.mTop));
		if (amend)
			mCardPack.AmendManualDeal(C.Prefs.baizeColour, width);
		else
			mCardPack.NewManualDeal(C.Prefs.baizeColour, width, false);
		}

	//--------------------------------------------------------------------------------
	//		deal files (PbnReader, requestCode 1)
	//--------------------------------------------------------------------------------

	// the list of deal files; a file opened from outside the app is read by PbnReader itself
	static void LoadDealfromPbn()
		{
		mBrij.startActivityForResult(new Intent(mBrij, PbnReader.class), PBN_REQUEST);
		}

	static void LoadNextPbnBoard()
		{
		LoadAnotherPbnBoard("NEXT");
		}

	static void LoadPrevPbnBoard()
		{
		LoadAnotherPbnBoard("PREV");
		}

	// PbnReader takes any direction but "NEXT" as previous
	static void LoadAnotherPbnBoard(String direction)
		{
		Intent intent = new Intent(mBrij, PbnReader.class);
		intent.putExtra(PbnReader.P_CHOSEN_FILE, pbnFileName);
		intent.putExtra(PbnReader.P_CHOSEN_BOARD, pbnLastBoard);
		intent.putExtra(PbnReader.P_FOLDER, pbnFolder);
		intent.putExtra(PbnReader.P_DIRECTION, direction);
		mBrij.startActivityForResult(intent, PBN_REQUEST);
		}

	/**
	 * PbnReader's result code is the dealer (compass), or -1 with P_PBN_ERROR, so it can't be
	 * told from RESULT_OK/RESULT_CANCELED: the extras decide. No data means nothing was chosen.
	 * The cards come in CardPack.mHand.
	 */
	void PbnResult(int resultCode, Intent data)
		{
		// a file opened from outside the app is read only once
		boolean imported = !PbnReader.intentPbnPath.equals("");
		PbnReader.intentPbnPath = "";
		// With no data, or with an error, the game on the table goes on untouched. Only a loaded
		// deal stops it.
		if (data == null)
			return;
		String error = data.getStringExtra(PbnReader.P_PBN_ERROR);
		if (error != null)
			{
			Log.e(TAG, "PbnResult: " + error);
			Toast.makeText(BriJ.context(), "Sorry, the deal could not be loaded: " + error, Toast.LENGTH_LONG).show();
			return;
			}

		StopGame();

		pbnFileName = data.getStringExtra(PbnReader.P_CHOSEN_FILE);
		pbnLastBoard = data.getStringExtra(PbnReader.P_CHOSEN_BOARD);
		pbnFolder = data.getStringExtra(PbnReader.P_FOLDER);
		if (imported)
			pbnFolder = PbnReader.IMPORT;		// where SplashScreen put the file
		// If PbnReader sends no vulnerability, it is taken as none (0).
		vulnerability = data.getIntExtra(PbnReader.P_VULNERABILTY, 0);
		makeableContracts = data.getStringArrayListExtra(PbnReader.P_MAKEABLE_CONTRACTS);
		mScoreTable = data.getStringExtra(PbnReader.P_RESULTS);
		mAuction = data.getStringExtra(PbnReader.P_AUCTION);
		mDescription = data.getStringExtra(PbnReader.P_DESCRIPTION);
		mPlay = data.getStringExtra(PbnReader.P_PLAY);
		mContractFromDealFile = data.getStringExtra(PbnReader.P_CONTRACT);
		mDeclarerFromDealFile = data.getStringExtra(PbnReader.P_DECLARER);
		mTricksMadeFromDealFile = data.getStringExtra(PbnReader.P_TRICKS_MADE);
		mEventFromDealFile = data.getStringExtra(PbnReader.P_EVENT);
		mResultsFromDealFile = data.getStringExtra(PbnReader.P_TOURNAMENT_RESULTS);
		mFileDescFromDealFile = data.getStringExtra(PbnReader.P_FILE_DESC);
		mPlayersFromDealFile = data.getStringExtra(PbnReader.P_PLAYERS);

		// PbnReader may have set the rotation (% BottomDirection); DealToTable places the hands
		BidCtl.mDealer = C.HandPosition(resultCode);
		DealToTable();
		HintView.SetPbnInfo(null);
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult " + requestCode + "/" + resultCode);
		switch (requestCode)
			{
			case PBN_REQUEST:
				PbnResult(resultCode, data);
				break;

			case CONVENTION_REQUEST:
				// the convention screens store their choices: read them and rebuild what depends on them
				RestorePreferences();
				BidEngineCtl.CreateBidInferDictionary(this);
				// The help text is rebuilt only if its view exists.
				if (HintView.txtHelp != null)
					HintView.createHelpContent(HintView.txtHelp);
				break;

			default:
				break;
			}
		}

	//--------------------------------------------------------------------------------
	//		pop-ups, tips, other screens
	//--------------------------------------------------------------------------------

	static void CloseHintPopup()
		{
		if (mCurrentHintPopup != null)
			{
			mCurrentHintPopup.ClosePopup();
			mCurrentHintPopup = null;
			}
		}

	static void CancelTip()
		{
		if (mTip != null)
			mTip.Cancel();
		}

	static void BringTipToFront()
		{
		if (mTip != null)
			mTip.bringToFront();
		}

	// the tips are the glossary entries; one at random, and GetNextGlossary goes on from it
	static void DisplayRandomTip()
		{
		if (mTip == null)
			return;
		// nextInt(length) gives 0 to length-1. With one taken off, this is the entry before the
		// tip to show, from -1 to length-2. nextInt throws IllegalArgumentException if the
		// glossary is empty.
		Glossary.lastIndexRetrieved = new Random().nextInt(Glossary.GlossEntry.glossary.length) - 1;
		mTip.SetGlossary(Glossary.GlossEntry.GetNextGlossary());
		mTip.DisplayTip(true);
		}

	// GDPR asks for (or, forced, shows again) the consent for ads
	static void requestGDPRconsent(boolean force)
		{
		Intent intent = new Intent(mBrij, GDPR.class);
		if (force)
			intent.setData(Uri.parse("force"));
		mBrij.startActivity(intent);
		}

	// the settings that exist are the convention screens (as the help tab's link)
	void LaunchSettings()
		{
		if (C.IsPRO())
			startActivityForResult(new Intent(this, ConventionActivity.class), CONVENTION_REQUEST);
		else
			startActivityForResult(new Intent(this, ConventionPreActivity.class), CONVENTION_REQUEST);
		}

	// the action bar's options menu (HintView's Options button shows the action bar)
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
		{
		getMenuInflater().inflate(R.menu.brij_options, menu);
		return true;
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
		{
		HintView.HideActionBar();
		switch (item.getItemId())
			{
			case R.id.menu_download_boards:
				// The default web bookmarks are set up the first time boards are downloaded.
				if (!PreferenceManager.getDefaultSharedPreferences(this).contains("favBookmarks"))
					ScrapeWebBridge.InitialiseWebFavs();
				// ScrapeWebBridge passes on PbnReader's result
				startActivityForResult(new Intent(this, ScrapeWebBridge.class), PBN_REQUEST);
				return true;

			case R.id.menu_manual_deal:
				ManualDeal(false);
				return true;

			case R.id.menu_amend_deal:
				ManualDeal(true);
				return true;

			case R.id.menu_save_deal:
				// The dealer is saved as a compass seat, undoing the table's rotation.
				PbnReader.showSavePbnDialog(pbnFileName, C.OrigPosition(BidCtl.mDealer), vulnerability);
				return true;

			case R.id.menu_ads_choice:
				requestGDPRconsent(true);
				return true;

			case R.id.menu_errors_reported:
				DebugDialog.showDebug("errors list requested");
				return true;
			}
		return super.onOptionsItemSelected(item);
		}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
		{
		super.onConfigurationChanged(newConfig);
		// Densities and screen sizes are read again before the relayout, since a configuration
		// change may alter both.
		SetDeviceSizes();
		ReSizeMainView();
		}

	@Override
	protected void onPause()
		{
		super.onPause();
		// Scores and the last how-to time are saved on every pause to the private "STATE"
		// preferences.
		mScoreSheet.SaveScores(null, getSharedPreferences("STATE", MODE_PRIVATE));
		NewsActivity.SaveHowToLastShown(null, getSharedPreferences("STATE", MODE_PRIVATE));
		}

	// Back leaves the app
	@Override
	public void onBackPressed()
		{
		finish();
		}
	}
