package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

public class HandViewCtl extends AbsoluteLayout {

	public int mOrientation;

	// This flag determines whether the dummy hand is 'shaped' or laid flat across the table
	// If it is set to true, then the dummy is just laid flat like the defense
	boolean mHideDummyShape = true;
	public boolean mDummyHand = false;
	boolean mDummyLaidOut;              // flag is set if dummy is currently laid out

	private int mMaxDummyDepth = 4;     // max depth of cards allowed when dummy is laid out
	private int mExtraDummySpace = 0;   // expanded width/height of a dummy hand

	int dGap = C.dp2px(4);		// gap between descender top line and played card start line
	int mAutomation = C.AUTOMATION_NOTSET;

	private boolean isNS = false;			// true if this hand is aligned N/S

	private int mHandWidth = 0;				// width of this hand
	public int mHandHeight = 0;             // height of this hand

	private int mCardWidth = 0;             // width of cards in this hand
	private int mCardWidthMax = 0;          // max stretched width of cards in this hand
	private int mCardHeight = 0;            // height of cards

	static final String TAG = "HandViewCtl =============";

	static public int mShoutWidth = C.dp2px(2);

	Paint mShoutPaint = new Paint();
	Path mShoutPath = new Path();

	Paint mBoardPaint = new Paint();
	Paint mVulnPaint = new Paint();
	
	Bitmap btIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bluetooth_icon);
	
	private int playDirection;

	public enum modeType {
		DECLARER, DUMMY, PARTNER, OPPO
	}
	public modeType myMode = modeType.DECLARER;


	public ArrayList<BidView> bids = new ArrayList<BidView>(20);		// BidViews in this hand
	public ArrayList<CardView> cardsInHand = new ArrayList<CardView>(13);		// CardViews in this hand
	
	// cardsPlayed - CardViews for the cards played from this hand (i.e. we use
	// the view to display the card during its trick)

	ArrayList<CardView> cardsPlayedList = new ArrayList<CardView>(13);// Cards played in this hand
	int[] suitCounts = new int[4];						// number of cards in each suit

	BidView latestBid = null;
	
	public InferredData mBidAndCountInfers = new InferredData();	// hand attributes (from bid & play)
	public InferredData mPartnerInferred = new InferredData();	// min & max attributes inferred on partner
	public InferredData mRhoInferred = new InferredData();	// min & max attributes inferred on right hand opponent
	public InferredData mLhoInferred = new InferredData();	// min & max attributes inferred on left hand opponent

	enum RelDir {
		ME,			// this direction
		RHO,	// Right hand opponent
		LHO,	// Left hand opponent
		PTNR	// Partner
	}
	InferredData GetInferredRecord(RelDir d) { 
		switch(d) {
			case ME: 	return mBidAndCountInfers; 
			case RHO: 	return mRhoInferred;
			case LHO: 	return mLhoInferred;
			case PTNR: 	return mPartnerInferred;
		default:
			Log.d(TAG, "GetInferredRecord invalid direction");
			return null;
		}
	}
	int mBidSeqThisHand = 0;            // # bids in this hand (bid & alert)


	public int GetNoCardsInHand () {
		int cardsInRest = 0;
		for (CardView cv : cardsInHand)
			if (cv != null && !cv.IsPlayed())
				cardsInRest++;
		return cardsInRest;
	}	


	public HandViewCtl(Context context, int orient, boolean isDummy) {

		super(context);

		mDummyHand = isDummy;
		setMyDirection(orient);
		setBackgroundColor(0x00000000);
	}

	public int getHandWidth() {
		return mHandWidth;
	}

	public int getHandHeight() {
		return mHandHeight;
	}


	//
	//	setMyDirection
	//
	// This routine is called to change the direction of a hand. It is normally called in the
	// constructor, but it can be called later. BEWARE as it needs the relevant table height
	// or width, and this may not be set on very first call

	int southOffset = 0;		// used to put south hand where it should be when WIDE
	
	public void setMyDirection(int dir) {

		Log.i(TAG, "setMyDirection from " + C.dirText(mOrientation) + " to " + C.dirText(dir));
		mOrientation = dir;
		mDummyLaidOut = mDummyHand && !mHideDummyShape;

		isNS = C.isNS(dir);
		boolean isNorth = dir == 0;

		mHandWidth = isNS ? C.mTableWidth : C.pixEWCardBorder+ C.pixEWBidBorder;
		mHandHeight = isNS ?
							(isNorth ? C.pixNCardBorder : C.pixNSCardBorder)+ C.pixNSBidBorder + mShoutWidth :
							C.mTableHeight - (C.pixNSCardBorder + C.pixNCardBorder);

		if (C.isEW(mOrientation))
			mCardHeight = mHandHeight / 13;
		else {
			mCardHeight = isNorth ? C.pixNCardBorder : C.pixNSCardBorder;
		}
		if (isNS && mDummyHand)
			mCardHeight = C.pixNSBidBorder * 3 / 4;

		southOffset = 0;
		mMaxDummyDepth = C.Prefs.dummyCols;
		mExtraDummySpace = 0;
	
		if (mDummyHand) {
			if (C.isLargeTablet) {
				if (C.isEW(mOrientation) && C.isPortrait)
					mMaxDummyDepth = Math.min(mMaxDummyDepth, 6);
				
				if (C.isNS(mOrientation) && C.isLandscape)
					mMaxDummyDepth = Math.min(mMaxDummyDepth, 7);
				
			} else if (C.isTablet) {
				if (C.isEW(mOrientation) && C.isPortrait)
					mMaxDummyDepth = Math.min(mMaxDummyDepth, 6);
				
				if (C.isNS(mOrientation) && C.isLandscape)
					mMaxDummyDepth = Math.min(mMaxDummyDepth, C.Prefs.CardsMagnified() ? 5 : 6);
							
			} else {
				if (C.isEW(mOrientation) && C.isPortrait)
					mMaxDummyDepth = Math.min(mMaxDummyDepth, C.Prefs.CardsMagnified() ? 5 : 6);
				if (C.isNS(mOrientation) && C.isLandscape)
					mMaxDummyDepth = Math.min(mMaxDummyDepth, C.Prefs.CardsMagnified() ? 5 : 6);
			}
			// Caps the dummy column depth at the length of the longest suit, so a hand whose
			// longest suit is 3 cards keeps every suit in one column of at most 3.
			int c = SuitCount(((HandView) this).LongestSuit());
			if (c < mMaxDummyDepth) {
				mMaxDummyDepth = c;			// yes, short suits fit on one column            
			}
			if (C.IsLITE() && C.isLandscape && mMaxDummyDepth == 5)
				mMaxDummyDepth = 4;

			if (mDummyHand) {
				if (C.isNS(mOrientation))		// N or S
					mExtraDummySpace = (mOrientation == 2) ? (13 * (C.pixNCardBorder) * (mMaxDummyDepth -2)/20) :
													( 13 * mCardHeight * (mMaxDummyDepth -2)/20);
				else
					mExtraDummySpace = ( 10 * mCardWidth * (mMaxDummyDepth -2)/20);
			}
		}

		// Taken before mCardWidth is reassigned below, so mCardWidthMax starts from the previous
		// card width and is widened only for North and South.
		mCardWidthMax = mCardWidth;		// we save this as the unstretched value for each hand
		int x = 0;
		int y = 0;

		if (dir == 0) {							   // North hand
			mCardWidth = C.NorthCardWidth();

			// getWidth() is 0 until this view has been laid out, so on the first call the dummy
			// branch gives a negative value and Math.max keeps mCardWidth.
			mCardWidthMax = Math.max(mCardWidth, mDummyHand ? (getWidth() - 2* C.pixEWCardBorder) / 7 : mCardHeight*1/5);
			if (mDummyHand)
				mHandHeight += mExtraDummySpace;
		}
		else if (dir == 1) {					// East hand
			mCardWidth = C.pixEWCardBorder;
			if (mDummyHand)
				mHandWidth += mExtraDummySpace;
			
			x = C.mTableWidth - mHandWidth;
			y = C.pixNCardBorder;
		}
		else if (dir == 2) {								// South hand
			mCardWidth = C.SouthCardWidth();
			if (!C.ManualDealing()) 
				mCardWidthMax = Math.max(mCardWidth, mDummyHand ? 
							(C.GetHandAtUpDownOrientation(0).getWidth() - 2* C.pixEWCardBorder) / 7 : mCardHeight*4/5);
	
			mHandWidth = C.SouthHandWidth();

			if (mDummyHand)
				mHandHeight += mExtraDummySpace;

			x = 0;
			y = C.mTableHeight - mHandHeight;
			if (C.SouthIsWide()) {
				// A wide South hand is shifted by the card table's x offset. southOffset is
				// applied again wherever South positions are computed, in cards, tricks, bids and
				// drawing.
				AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams)BridgeU12Activity.mCardTable.getLayoutParams();
				southOffset = p.x;
				mHandWidth = C.mBrijWidth;
			}
		}
		else if (dir == 3) {					// West hand
			mCardWidth = C.pixEWCardBorder;
			if (mDummyHand)
				mHandWidth += mExtraDummySpace;
			
			x = 0;
			y = C.pixNCardBorder;
		}

		SetAutomation(mOrientation);
		
		// In makeable-tricks mode the hand is not placed on the table, so its layout params stay
		// as they were.
		if (!PlayCtl.mMakeableTricksMode) {
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(mHandWidth, mHandHeight, x, y);
			Log.d(TAG, "setMyDirection: new layoutParams for: " + C.dirText(dir) + 
																		" x = " + Integer.toString(lp.x) + 
																		" y = " + Integer.toString(lp.y) + 
																		" width = " + Integer.toString(lp.width) + 
																		" height = " + Integer.toString(lp.height));
			setLayoutParams(lp);
		}
		return;
	}

	//
	//	SetAutomation
	//
	// Figures out which automation setting to use for this hand, based on what is being
	// played (bidding or playing), and the settings the user chose for bidding or playing.
	//
	public void SetAutomation(int dir) {
		if( C.Bidding())
			mAutomation = GetAutomationOption(C.Prefs.biddingOption, dir);
		else 
			mAutomation = GetAutomationOption(C.Prefs.playingOption, dir);
		return;
	}
	//
	//	GetAutomationOption
	//
	// This routine figures out the value for the Automation setting, which is an int from 0 to 3,
	// based on the chosen play option and the direction of this hand.
	//
	// The caller is responsible for determining whether we are bidding or playing.

	int GetAutomationOption (C.playOption playOpt, int dir) {

		// A play option that matches no case returns 0.
		int options = 0;

		switch (playOpt) {
			case USE_NETWORK_SETTINGS:
				Log.d(TAG, "automation for dir " + C.dirText(dir) + " = " + Integer.toString(C.Prefs.automation[mOrientation]));
				if (C.Playing()) {
					if (C.IsNetworked()) {
						// A declaring-side N or S hand gets automation ME while playing unless it
						// is networked with automation setting 1. The decision uses mOrientation,
						// not the dir argument, which is only used in the log line.
						if ((mOrientation == 2 || mOrientation == 0) && C.SameSide(mOrientation, PlayCtl.mDeclarer) && C.Prefs.automation[mOrientation] != 1)
							return C.ME;
					} else if ((mOrientation == 2 || mOrientation == 0) && C.SameSide(mOrientation, PlayCtl.mDeclarer))
						return C.ME;
				}
				options = C.Prefs.automation[mOrientation];
				break;

			case PLAY_AGAINST_COMPUTER:
				if (C.Playing() && (mOrientation == 2 || mOrientation == 0) && C.SameSide(mOrientation, PlayCtl.mDeclarer))
					options = C.ME;
				else
					options = mOrientation == 2 ? C.ME : C.ROBOT;		// not N-S, so we run all other hands
				break;

			case PLAY_ONE_AT_A_TIME:
				// Every hand gets ROBOT except the one whose turn it is, which gets ME.
				options = C.ROBOT;
				if (C.Bidding())
					if (dir == BidCtl.mBidDirection)
						options = C.ME;
				if (C.Playing())
					if (dir == PlayCtl.mPlayDirection)
						options = C.ME;
				break;
		}
		return options;
	}

	public void FanCards(boolean hide) {				// for dummy hand
		mHideDummyShape = hide;
	}
	
	//
	//	Refresh
	//
	// This causes the cards associated with this hand to be brought to the front and thus preserve
	// the inherent Z ordering. The main reason to do this is that when we (re)render them, 
	// which happens often when we fan or unfan the dummy, does not necessarily do this

	public void Refresh() {
		for (int i = 0; i < cardsInHand.size(); i++) {
			CardView cv = cardsInHand.get(i);
			cv.bringToFront();
		}
		return;
	}
	// Set up cards as a fan, horizontally or vertically
	// A laid-out dummy is shown in columns by suit
	protected void LayoutCardsThisDirection() {

		mDummyLaidOut = mDummyHand && !mHideDummyShape;

		int cardLeftPos = 0;
		int cardTopPos = 0; 

		int cardWid = mCardWidthMax;
		int cardsRemaining = GetNoCardsInHand();
		boolean cardWidthSet = false;
		int cardStepHorz = 0;

		// Cards overlap only when their natural spread exceeds their share of the hand width. For
		// example, with spread 60, width 480 and 10 cards, ovlp = 60 - 48 = 12, so the step is 48.
		// With 6 cards ovlp is negative, so the step stays 60. An empty hand avoids dividing by
		// zero.
		int spread = Math.max((mCardHeight * 4 / 5), C.SouthCardWidth());
		if (C.ManualDealing())
			spread = cardWid;

		int ovlp = spread - ((cardsRemaining == 0) ? 0 : (mHandWidth / cardsRemaining));
		cardStepHorz = spread - ((ovlp < 0) ? 0 : ovlp);

		if (C.ManualDealing())
			cardStepHorz = cardWid;
		
		int cardHeight = mCardHeight;
		float squashFactor = C.GetSquashFactor(mOrientation);

		if (mDummyLaidOut && C.isNS(mOrientation)) {					// support for wide cards in N-S orientation
			int width = C.GetHandAtUpDownOrientation(0).getWidth();
			cardWid = (width - 2* C.pixEWCardBorder)/(C.isLandscape ? 8 : 6);
			mCardWidthMax = cardWid;
		}	

		if (C.isNS(mOrientation) && !mDummyLaidOut)
			cardHeight = mCardHeight;

		if (C.isEW(mOrientation) && mDummyLaidOut)			// EW dummy diff from N S dummy
			cardHeight = C.mTableHeight/13 * 4/3;

		if (C.isEW(mOrientation) && !mDummyLaidOut)			// EW, non-dummy
			cardWid = mCardWidth;

		int suitIndex = -1;
		// -1 means suit grouping is off. In a laid-out dummy it counts the cards already placed in
		// the current column.
		int cardsInSuit = mDummyLaidOut ? 0 : -1;

		int suitSpace = C.dp2px(2);             // more space for space between suits

		SetAutomation(mOrientation);

		CardView lastLaidOut = null;            // card just laid out
		CardView touchedCard = null;            // touched card, brought to front at the end
		
		for (int i = 0; i < cardsInHand.size(); i++) {

			CardView cv = cardsInHand.get(i);

			if (!cv.IsPlayed()) {

				// A card marked ready to play is moved to the table and takes no slot in the fan.
				if (cv.getState() == CardView.stateType.READYTOPLAY)
					MoveCardToTable(cv);

				else {

					// The start position is set one step before the first card, because every
					// card, including the first, advances by one step in the switch below.
					if (!cardWidthSet) {           // starting position of the first card
						switch (mOrientation) {

							case 0:     // North hand
								cardLeftPos = (mDummyLaidOut) ? (C.mTableWidth - 5 * mCardWidthMax) / 2 :
																		(C.mTableWidth - (int) (cardWid * cardsRemaining * squashFactor))/2;
								cardLeftPos -= cardWid;
								cardTopPos = C.sGap;
								break;

							case 1:     // East hand
								cardLeftPos = C.pixEWCardBorder + C.pixEWBidBorder - cardWid - C.sGap;	// all cards at same x
								cardTopPos = (mDummyLaidOut) ? mHandHeight / 2 + 5 * cardHeight / 2 :
																		C.sGap - cardHeight + (13 - cardsRemaining) * cardHeight / 2;
								break;

							case 2:     // South hand
								cardLeftPos = (mDummyLaidOut) ? C.mTableWidth/2 - 5*cardWid/2 - cardWid + southOffset:
																(mHandWidth - (int) (cardStepHorz*cardsRemaining * squashFactor))/2 - cardStepHorz;
								cardTopPos = C.pixNCardBorder + C.pixNSBidBorder - cardHeight - C.sGap;
								break;

							case 3:     // West hand
								cardLeftPos = C.sGap;
								// West builds its laid-out columns downward from above the middle
								// of the hand, the reverse of East.
								cardTopPos = (mDummyLaidOut) ? mHandHeight/2 - 5*cardHeight/2 - cardHeight:		// do from bottom up
																mHandHeight - C.sGap - (13 - cardsRemaining)*cardHeight/2;
								break;
						}
						cardWidthSet = true;
					}

					int thisSuit = cv.GetSuit();

					switch (mOrientation) {

						case 0:
							if (!mDummyLaidOut) {
								cardLeftPos = (int) (cardLeftPos + cardWid * squashFactor);
								cardTopPos = C.sGap;
							} else if (thisSuit == suitIndex) {
								cardsInSuit++;
								// Once a column holds mMaxDummyDepth cards, the next card of the
								// same suit starts a new column next to it.
								if (cardsInSuit < mMaxDummyDepth)
									cardTopPos += cardHeight * 13/20;
								else {                              // start a new column
									cardLeftPos += cardWid;
									cardTopPos = C.sGap;
									cardsInSuit = 0;
								}
							} else {                                // suit change
								cardLeftPos += mCardWidthMax + suitSpace;
								cardTopPos = C.sGap;
								suitIndex = thisSuit;
								cardsInSuit = 0;
							}
							break;

						case 1:
							if (!mDummyLaidOut) {
								cardLeftPos = mHandWidth - cardWid - C.sGap;
								cardTopPos += cardHeight;
							} else if (thisSuit == suitIndex) {
								cardsInSuit++;
								if (cardsInSuit < mMaxDummyDepth)
									cardLeftPos -= cardWid * 10/20;
								else {                              // start a new column
									cardLeftPos = mHandWidth - cardWid - C.sGap;
									cardTopPos -= cardHeight;
									cardsInSuit = 0;
								}
							} else {                                // suit change
								cardLeftPos = mHandWidth - cardWid - C.sGap;
								cardTopPos -= cardHeight + suitSpace;
								suitIndex = thisSuit;
								cardsInSuit = 0;
							}
							break;

						case 2:
							if (!mDummyLaidOut) {
								cardLeftPos = (int) (cardLeftPos + (C.ManualDealing() ? cardWid * squashFactor : cardStepHorz));
								cardTopPos = mHandHeight - cardHeight - C.sGap;
							} else if (thisSuit == suitIndex) {
								cardsInSuit++;
								if (cardsInSuit >= mMaxDummyDepth) {      // start a new column
									cardLeftPos += cardWid;
									cardTopPos = mHandHeight - cardHeight - C.sGap;
									cardsInSuit = 0;
								} else
									cardTopPos -= cardHeight * 13/20;
							} else {                                // suit change
								cardLeftPos += cardWid + suitSpace;
								cardTopPos = mHandHeight - cardHeight - C.sGap;
								suitIndex = thisSuit;
								cardsInSuit = 0;
							}
							break;

						case 3:
							if (!mDummyLaidOut) {
								cardLeftPos = C.sGap;
								cardTopPos -= cardHeight;
							} else if (thisSuit == suitIndex) {
								cardsInSuit++;
								if (cardsInSuit >= mMaxDummyDepth) {      // start a new column
									cardLeftPos = C.sGap;
									cardTopPos += cardHeight;
									cardsInSuit = 0;
								} else
									cardLeftPos += cardHeight * 12/20;
							} else {                                // suit change
								cardLeftPos = C.sGap;
								cardTopPos += cardHeight + suitSpace;
								suitIndex = thisSuit;
								cardsInSuit = 0;
							}
							break;
					}
					cv.setHideSuit(false);
					// In a laid-out dummy, only the last card of a full column and the last card
					// of each suit show their suit symbol. The other cards are covered by the card
					// after them.
					if (mDummyLaidOut && (cardsInSuit + 1) != mMaxDummyDepth)
						cv.setHideSuit(true);
					if (mDummyLaidOut && lastLaidOut != null && (lastLaidOut.GetSuit() != cv.GetSuit()))
						lastLaidOut.setHideSuit(false);

					int xShim = mDummyHand ? 0 : cardWid/10; 
					int yShim = mDummyHand ? 0 : cardHeight/10;  
					
					LayoutParams lp;
					// A touched card is enlarged and offset toward the table so that it stands
					// out. It is brought to the front after the loop so the cards after it do not
					// cover it.
					if (cv.isTouched) {         // moving card up or down, stretch it a little
						double h,w;
						w = C.isTablet ? 1.2 : ((mDummyHand  && isNS)? 5.0 : 6.0)/4;	// zoom factor
						h = C.isTablet ? 1.2 : 1.8;
						if (mDummyHand && isNS)
							h = 1.5;
						// With heavy magnification the South zoom is made smaller, so that the
						// touched card does not grow past the table.
						if (C.Prefs.CardsMagnifactor() > (float)1.5 && mOrientation == 2) {
							w = ((mDummyHand  && isNS)? 4.1 : 4.5)/4;
							h = ((mDummyHand  && isNS)? 4.5 : 5.0)/4;
						}
						int touchedWid = (int) (cardWid * w);
						int touchedHt = (int) (cardHeight * h);
						lastLaidOut = cv;
						switch (mOrientation) {

							case 0:
								cardTopPos += yShim;
								cardLeftPos -= cardWid/7;      // overlaps the previous card a little
								break;
								
							case 1:
								cardLeftPos -= xShim + touchedWid - cardWid;
								cardTopPos -= cardHeight/7;
								break;
								
                            case 2:
								cardTopPos -= yShim + touchedHt - cardHeight;
								cardLeftPos -= cardWid/7;
								break;
								
                            case 3:
								cardLeftPos += xShim;
                                cardTopPos -= cardHeight/7;
                                break;
						}
						lp = new LayoutParams(touchedWid, touchedHt, cardLeftPos, cardTopPos);
						touchedCard = cv;
					} else {
						lastLaidOut = cv;
						lp = new LayoutParams(mCardWidthMax, cardHeight, cardLeftPos, cardTopPos);
					}
					cv.setLayoutParams(lp);
				}
			}
		} // for loop up to n cards in hand
		// The last card laid out always shows its suit symbol, since nothing follows it to close
		// the column.
		if (lastLaidOut != null)
			lastLaidOut.setHideSuit(false);
		if (touchedCard != null)
			touchedCard.bringToFront();

		return;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cards are repositioned before the superclass places the children, so each layout pass
		// uses the new params.
		LayoutCardsThisDirection();
		super.onLayout(changed, l, t, r, b);
	}

	/*	card has just been played -- display it lying down */
	
	public void MoveCardToTable(CardView cv) {
		
		cardsPlayedList.add(cv);
		LayoutPlayedCard(cv);
	}

	public void LayoutPlayedCard() {
		for (CardView cv : cardsPlayedList) {
			if (cv.getState() == CardView.stateType.PLAYED) {
				Log.d(TAG, "found PLAYED card");
				LayoutPlayedCard(cv);
			}
		}
	}
	/*
	 * 	LayoutPlayedCard -- moves a played card to its place on the table,
	 * animating the move from its previous position if animation is enabled.
	 */

	public void LayoutPlayedCard(CardView cv) {

		LayoutParams lp = (LayoutParams) cv.getLayoutParams();
		// The on-screen position before the move is captured so the animation can start from where
		// the card was.
		LayoutParams lpBefore = new LayoutParams(cv.getWid(), cv.getHt(), cv.getLeft(), cv.getTop());

		if (lp == null) {
			return;
		}
		// A new LayoutParams object is created so the card's current params are not changed until
		// setLayoutParams.
		lp = new LayoutParams(lp.width, lp.height, lp.x, lp.y);
		mDummyLaidOut = mDummyHand && !mHideDummyShape;

		int wide = C.pixNSBidBorder - C.mGap;
		int ht = wide *3/4;

		switch (mOrientation) {

			case 0:
				lp.height = wide;
				lp.width = ht;
				lp.x = (C.mTableWidth -  mCardWidth)/2;
				lp.y = (mDummyLaidOut) ? mHandHeight - lp.height - dGap : C.pixNCardBorder + C.mGap;
				break;

			case 1:     // East
				lp.width = wide;
				lp.height = ht;
				lp.x = (mDummyLaidOut) ? dGap : mHandWidth - C.pixEWCardBorder - lp.width - C.mGap;
				lp.y = (C.mTableHeight - (C.pixNSCardBorder + C.pixNCardBorder) - mCardHeight) / 2;
				break;

			case 2:
				lp.height = wide;
				lp.width = ht;
				lp.x = (C.mTableWidth -  mCardWidth)/2 + southOffset;
				lp.y = (mDummyLaidOut) ? dGap : C.sGap;
				break;

			case 3:
				lp.width = wide;
				lp.height = ht;
				lp.x = (mDummyLaidOut) ? mHandWidth - lp.width - dGap : C.pixEWCardBorder + C.mGap;
				lp.y = (C.mTableHeight - (C.pixNSCardBorder + C.pixNCardBorder) - mCardHeight) / 2;
				break;		
		}
		cv.setLayoutParams(lp);

		cv.bringToFront();
		
		// A card that is already PLAYED is only repositioned, not animated again. This matters
		// because LayoutTricks and LayoutPlayedCard() call this again for played cards.
		if (C.PlayAnimationDuration() != 0 && cv.getState() != CardView.stateType.PLAYED) {		// animate the transfer-to-table
			AnimationSet set = new AnimationSet(true);
			
			set.setDuration(C.PlayAnimationDuration());
			set.setRepeatCount(0);
			// The translation starts at the old position relative to the new one and ends at
			// offset 0, so the card appears to slide from the hand to the table.
			Animation n = new TranslateAnimation(-lp.x + lpBefore.x, 0, -lp.y + lpBefore.y, 0);
			set.addAnimation( n );
			
			if (C.Prefs.doAnimation)
				cv.startAnimation(set);
		}
		cv.setState(CardView.stateType.PLAYED);
		return;
	}

	//
	//	LayoutTricks
	//
	// This is called to lay out the tricks for a hand. The list holds cards played from this hand.
	// Cards still being played are laid out on the table; finished tricks are laid out
	// as won or lost cards.
	// 
	public void LayoutTricks() {

		int trickCount = cardsPlayedList.size();
		Log.i(TAG, "LayoutTricks entry, trickCount = " + Integer.toString(trickCount));

		int stepX = C.NorthCardWidth()*9/16;
		int stepY = mCardHeight * 9/16;

		LayoutParams lp = new LayoutParams(0,0,0,0);

		int trickWidth = Math.max(mCardHeight, mCardWidth);

		int x = 0;      // x-loc of first card
		int y = 0;         // y-loc of first card
		
		boolean first = true;

		for (int i = 0; i < trickCount; i++) {

			CardView cv;
			try {
				cv = cardsPlayedList.get(i);
			} catch (IndexOutOfBoundsException e) {
				Log.e(TAG, e.toString());
				continue;
			}
			CardView.stateType state = cv.getState();

			if (state == CardView.stateType.PLAYED) {
				LayoutPlayedCard(cv);
				continue;
			}
			
			
			if (first) {
				int handWestWidth = C.GetHandAtUpDownOrientation(3).getWidth();
				int handEastX = C.mTableWidth - C.GetHandAtUpDownOrientation(1).getWidth();

				int handNorthHeight = C.GetHandAtUpDownOrientation(0).getHeight() - C.pixNCardBorder;
				int handSouthHeight = C.mTableHeight - C.GetHandAtUpDownOrientation(2).getHeight() - C.pixNCardBorder;

				first = false;
				
				switch (mOrientation) {

					case 0:
						// North and South stack tricks horizontally and East and West vertically,
						// so the step on the other axis is set to zero.
						stepY = 0;
						y = mHandHeight - C.pixNSBidBorder + dGap;
						x = handEastX;
						break;

					case 1:
						stepX = 0;
						y = handSouthHeight;
						x = dGap;
						break;
							
					case 2: 
						stepY = 0;
						y = dGap;
                        x = handWestWidth - y + southOffset;
						break;
							
					case 3:
						stepX = 0;
						y = handNorthHeight;                                         // line up at top
						x = handWestWidth  - trickWidth - dGap;
						break;
						
				}
			}

			int wid;
			int ht;
			int gapX;
			int gapY;
			if (C.isNS(mOrientation)) {

				// Lost tricks are drawn lying crosswise and shifted by a gap. Won tricks are drawn
				// upright with no gap, so the two can be told apart.
				if (state != CardView.stateType.WON) {
					wid = C.pixNSBidBorder *5/7;
					ht = wid*2/3;
					gapY = C.pixNSBidBorder/8;
					gapX = 0;
							
				} else {
					ht = C.pixNSBidBorder*5/7;
					wid = ht*2/3;
					gapX = 0;
					gapY = 0;
				}
				
			} else {
				if (state != CardView.stateType.WON) {
					ht = C.pixEWBidBorder *5/7;
					wid = ht*2/3;
					gapX = C.pixEWBidBorder/8;
					
				} else {
					wid = C.pixEWBidBorder*5/7;
					ht = wid*2/3;
					gapX = 0;
				}
				gapY = 0;
			}
			switch (mOrientation) {

				case 0:                                                             // This lays cards from E to W
					// North lays tricks from east to west, so each new trick moves left.
					lp = new LayoutParams(wid, ht, x - wid - i * stepX + gapX, gapY + y);
					break;

				case 1:
					lp = new LayoutParams(wid, ht, gapX + x, y - ht - i * stepY + gapY);
					break;

				default:
                    lp = new LayoutParams(wid, ht, i * stepX + x + gapX, i * stepY + y + gapY);
					break;
			}
			cv.setLayoutParams(lp);
		}
      
        return;
	}
	
	void RemoveCards() {

		removeAllViews();
		// Only the in-hand list is emptied. The played list and the bid list are kept.
		cardsInHand.removeAll(cardsInHand);                            // Remove elements from ArrayList
	}

	//	onTouchEvent

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (C.ManualDealing()) {
			Log.i(TAG, "onTouchEvent Manual Dealing");
			// While dealing manually, a touch on any hand selects that hand as the target and
			// consumes the event.
			CardPack.SelectTargetHand((HandView) this);      // events can come from any hand
			return true;							// event is consumed
			
		} else 
			Log.i(TAG, "onTouchEvent NOT Manual Dealing");
		
		
		
		// A touch that retracts a half-played card is passed on. Otherwise the touch is not
		// handled here.
		if (RetractCardPartPlayed()) {
			BridgeU12Activity.ReSizeMainView();

            return super.onTouchEvent(event);                   // can pass this on
		}
		return false;


	}

	public void NewCardsToHand(CardPack cp, int strain, int dummyDir) {


		if (!PlayCtl.mMakeableTricksMode)
			removeAllViews();

		cardsInHand.removeAll(cardsInHand);												// clear out array for new hand
		cardsPlayedList.removeAll(cardsPlayedList);

		// The dummy flag is refreshed on each deal, before the cards are fetched, because getHand
		// takes it as an input.
		mDummyHand = dummyDir == mOrientation;
		int[] cards = CardPack.getHand(mOrientation, strain, mDummyHand);

		// Assumes the hand array holds exactly 13 cards.
		for (int i = 0; i < 13; i++) {

				AddCard(i, cards[i]);
		}

		// Suit counts are fixed at deal time from cards not yet exposed, and later count methods
		// build on them.
		for (int i = 0; i < 4; i++) {
			suitCounts[i] = SuitCountInhand(i);
		}

		latestBid = null;

		return;
	}


	public void ReturnCardToHand(CardView c) {
		c.setState(CardView.stateType.INHAND);
		cardsPlayedList.remove(c);

		LayoutCardsThisDirection();
		invalidate();
		

	}

	CardView FindCardInHand(CardView c) {
		for (CardView cv : cardsInHand) {
			if (cv.GetSuit() == c.GetSuit() && cv.GetDenom() == c.GetDenom())
				return cv;
		}
		for (CardView cv : cardsPlayedList) {			// might be in here
			if (cv.GetSuit() == c.GetSuit() && cv.GetDenom() == c.GetDenom())
				return cv;
		}
		return null;

	}
	public void ReturnCardsToHand() {

		for (CardView cv : cardsPlayedList) {
			cv.setState(CardView.stateType.INHAND);
		}

		// Laid out while the played list still holds the cards, then the list is emptied.
		LayoutCardsThisDirection();
        invalidate();

		cardsPlayedList.removeAll(cardsPlayedList);
	}

	public int CardsInHandCount(int suit) {

		int n = 0;
		// Assumes cardsInHand holds 13 entries. The get fails on a shorter hand, and cv.toString()
		// in the log runs before the null check.
		for (int i = 0; i < 13; i++) {
			CardView cv = cardsInHand.get(i);
			Log.Fe(TAG, "zzz card = " + cv.toString() + " status " + cv.getState().toString() + "card.IsPlayed() " + Boolean.toString(cv.IsPlayed()));
				if (cv != null && !cv.IsPlayed() && cv.GetSuit() == suit)
				n++;
		}
		return n;
	}
	 
	//
	//	IsBeingPlayed
	//
	// This routine returns true if at least 1 of the cards in this hand has READY TO PLAY
	// or PLAYED status.

	public boolean IsBeingPlayed() {

		for (CardView cv : cardsPlayedList) {
			if (cv.getState() == CardView.stateType.READYTOPLAY || cv.getState() == CardView.stateType.PLAYED)
				return true;
		}
		for (CardView cv : cardsInHand) {
			if (cv.getState() == CardView.stateType.READYTOPLAY || cv.getState() == CardView.stateType.PLAYED)
				return true;
		}
		return false;
	}
		

    // RetractCardPartPlayed
	// For case where card clicked once, but not twice: put touched cards back in hand
    //

    boolean RetractCardPartPlayed() {

		Log.d(TAG, "RetractCardPartPlayed");
        boolean found = false;
        for (CardView cv : cardsInHand) {

            if (cv.isTouched) {
        		cv.isTouched = false;
                cv.setState(CardView.stateType.INHAND);
                Log.d(TAG, "found part-played card");
                found = true;
			}
		}
        if (!found)
            return false;

		Refresh();
        LayoutCardsThisDirection();
        invalidate();
        return true;
	}

	// Re-layer cards by suit

	void OrderCards() {
		// Suits are brought to the front in this order, so the last suit in the array ends up on
		// top.
		final int[] s = {3, 2, 0, 1};		// backwards because always the last child is the top z-order

		CardView cv;

		for (int j = 0; j < 4; j++) {
			int suit = s[j];
			
			for (int i = 0; i < cardsInHand.size(); i++) {
				cv = cardsInHand.get(i);
			
				if (cv.GetSuit() == suit) {
					cv.bringToFront();
				}
			}
		}
		return;
	}

	void ReLayerCards() {
		for (int i = 0; i < cardsInHand.size(); i++) {
			CardView cv = cardsInHand.get(i);
			cv.bringToFront();
		}
	}

	//
	//	PlayedCardtoTrick
	//
	// Called at the end of a trick. The card this hand played to the previous trick is
	// marked WON or LOST depending on 'roundWinningDirection', then the tricks are laid out again.

	public void PlayedCardtoTrick(int roundWinningDirection, int trickNo) {

		int cardsSoFar = cardsPlayedList.size();								// how many cards played so far for this hand
		Log.i(TAG, "PlayedCardtoTrick cardsPlayedList.size()  = " + Integer.toString(cardsPlayedList.size()));

		int cardNum;
		// The card played to the previous trick is at index trickNo-2. Nothing is marked on the
		// first trick, or when this hand has not played that many cards.
		if (cardsSoFar <= trickNo-2 || trickNo <= 1) {
			Log.d(TAG, "PlayedCardtoTrick no cards to put away: roundWinningDirection = " + C.dirText(roundWinningDirection) + 
					   " roundNumber = " + Integer.toString(trickNo) + " count = " + Integer.toString(cardsSoFar));
		} else {
			cardNum = trickNo - 2;
			CardView cv = cardsPlayedList.get(cardNum);
			if (C.SameSide(mOrientation, roundWinningDirection)) 			// did this hand win?
				cv.setState(CardView.stateType.WON);
			else
				cv.setState(CardView.stateType.LOST);

		}

		if (!PlayCtl.mMakeableTricksMode) {
			LayoutTricks();
			
			for (int i = 0; i < cardsInHand.size(); i++) {
				CardView cv = cardsInHand.get(i);
				// Cards still in hand are raised above the trick cards that were just laid out.
				if (cv.state == CardView.stateType.INHAND) {
						cv.bringToFront();
				}
			}
		}
		return;
	}

	public void ShowPlayDirection(int dir) {

		playDirection = dir;
		
		if (!PlayCtl.mMakeableTricksMode) {
			LayoutCardsThisDirection();
			invalidate();
		}
	}
	//
	//	GetExtraSpace
	//
	// Returns the extra width or height that a dummy hand uses in addition to its normal size.

	public int GetExtraSpace() {
		return mExtraDummySpace;
	}

	//
	//	onDraw
	//
	// Draws the board name, the direction label with vulnerability, and the marker
	// showing whose turn it is.

	@Override
	protected void onDraw(Canvas canvas) {

		if (PlayCtl.mMakeableTricksMode)
			return;

		int showAutomation = 0;
		
		if (BridgeU12Activity.mConnected && C.Prefs.automation[mOrientation] == 1)
			showAutomation = 1;

		if (mOrientation == 0) {
		
			mBoardPaint.setColor(Color.WHITE);
			int size = C.pixNSBidBorder / 5;
			mBoardPaint.setTextSize(size);

			int tx = C.pixEWBidBorder + C.pixEWCardBorder + southOffset;

			int ty = mHandHeight - C.mGap;

			String name = GetPbnFileName();
			String suff = GetPbnBoard();

			String stats = name + " " + suff;
			canvas.drawText(stats, tx, ty, mBoardPaint);
		}

		String sVuln = (WeAreVulnerable()) ? " (v)" : "";

		// show the hand strength right after the vulnerability while bidding

		if (C.Prefs.showHcp && (mAutomation == C.ME || C.Prefs.cardsVisible) && C.Bidding()) {
			sVuln = sVuln + " [" + ((HandView) this).hcp() + " points]";
		}

		if (WeAreVulnerable()) {
			mVulnPaint.setColor(Color.argb(255, 255, 127, 127));
		}
		else
			mVulnPaint.setColor(Color.argb(255, 127, 255, 127));

		int size = C.pixNSBidBorder * ((C.isNS(mOrientation)) ? 11 : 12) /35 ;
		mVulnPaint.setTextSize(size);

		int tx = 0;
		int ty = 0;

		if (C.isNS(mOrientation)) {			// N and S only

			ty = (mOrientation == 0) ? C.pixNCardBorder + size + C.mGap : C.pixNSBidBorder -  C.mGap;

			mVulnPaint.setUnderlineText(mOrientation == BidCtl.mDealer);                // underline dealer
			tx = mHandWidth /2 ;

			canvas.drawText(C.dirText(C.OrigPosition(mOrientation)) + sVuln, tx, ty, mVulnPaint);

			// show the contract in the South bid area if the option is enabled
			int mh = C.pixNSBidBorder / 5;

			if ((mOrientation == 2 && (!BidCtl.mContract.equals("") && C.Prefs.showRobotContractBeforeBid) && C.Bidding())) {
				mVulnPaint.setTextSize(mh);
				mVulnPaint.setColor(Color.argb(255, 255, 255, 0));
				mVulnPaint.setUnderlineText(false);
				canvas.drawText(BidCtl.mContract , C.pixEWCardBorder + C.pixEWBidBorder + southOffset + mHandWidth/5,
						mh + C.mGap,
						mVulnPaint);
			}
		
		}
		// mAutomation ranges from -1 to 3, so the color index is mAutomation+1 in the range 0..4.
		// Index 0 is used before SetAutomation has run.
		int[] colors = new int[5];                      // we need 1 more than the number of automation options, so 5
		colors[0] = Color.WHITE;
		colors[1] = Color.YELLOW;
		colors[2] = Color.argb(255, 127, 127, 255);        // medium blue
		colors[3] = Color.argb(255, 127, 255, 127); // medium green
		colors[4] = Color.argb(255, 255, 127, 127); // medium red
		
		// no turn marker while a hint popup is showing or while dealing manually
		if (BridgeU12Activity.mCurrentHintPopup == null && !C.ManualDealing()) {
			
			if (mOrientation == playDirection)
				mShoutPaint.setColor(colors[mAutomation + 1]);
			else
				mShoutPaint.setColor(Color.argb(0, 255, 255, 255));
			
			size = C.mTableHeight / 100;
			mShoutPaint.setStyle(Paint.Style.STROKE);
			mShoutPaint.setStrokeWidth(mShoutWidth);
			mShoutPath.reset();

			int handWestWidth = C.GetHandAtUpDownOrientation(3).getWidth();
			int handEastX = C.mTableWidth - C.GetHandAtUpDownOrientation(1).getWidth();
			int handNorthHeight = C.GetHandAtUpDownOrientation(0).getHeight() - C.pixNCardBorder;
			int handSouthHeight = C.mTableHeight - C.GetHandAtUpDownOrientation(2).getHeight() - C.pixNCardBorder;

			int midWidth = (handWestWidth + handEastX) / 2;

			int midHeight = (handNorthHeight + handSouthHeight) / 2;

			switch (mOrientation) {
                case 0: // North

					canvas.drawLine(handWestWidth, mHandHeight - 1, handEastX, mHandHeight - 1, mShoutPaint);
					mShoutPath.moveTo(midWidth, mHandHeight - 1 - 2);
					mShoutPath.rLineTo(size, -size);
					mShoutPath.rLineTo(-size * 2, 0);
					mShoutPath.close();
					canvas.drawPath(mShoutPath, mShoutPaint);
					if (showAutomation == 1)
						canvas.drawBitmap(btIcon, tx - btIcon.getWidth() , ty - btIcon.getHeight() * 3/4, null);
					
					break;

				case 1: // East

					canvas.drawLine(1, handNorthHeight, 1, handSouthHeight, mShoutPaint);
					mShoutPath.moveTo(3, midHeight);
					mShoutPath.rLineTo(size, size);
					mShoutPath.rLineTo(0, -size * 2);
					mShoutPath.close();
					canvas.drawPath(mShoutPath, mShoutPaint);
					if (showAutomation == 1)
						canvas.drawBitmap(btIcon, C.lGap, handNorthHeight + C.pixNCardBorder, null);

					tx = mHandWidth - C.pixEWCardBorder - C.lGap;	                       // where the name goes
					
					ty = mHandHeight/2; 
					if (C.Prefs.showHcp)
							ty = mHandHeight * 2/3;
					
					// The East label is rotated to read upward, and the canvas is rotated back
					// afterward so later drawing is not affected.
					canvas.rotate(-90, tx, ty);
					mVulnPaint.setUnderlineText(mOrientation == BidCtl.mDealer);                // underline dealer
					canvas.drawText(C.dirText(C.OrigPosition(mOrientation)) + sVuln, tx, ty, mVulnPaint);

					canvas.rotate(90, tx, ty);
					break;

				case 2: // South

					canvas.drawLine(handWestWidth + southOffset, 1, handEastX + southOffset, 1, mShoutPaint);
					mShoutPath.moveTo(midWidth + southOffset, 3);
					mShoutPath.rLineTo(size, size);
					mShoutPath.rLineTo(-size * 2, 0);
					mShoutPath.close();
					canvas.drawPath(mShoutPath, mShoutPaint);
					if (showAutomation == 1)
						canvas.drawBitmap(btIcon, tx - btIcon.getWidth() , ty - btIcon.getHeight() * 3/4, null);

					break;

				case 3: // West

					canvas.drawLine(handWestWidth - 1, handNorthHeight, handWestWidth - 1, handSouthHeight, mShoutPaint);
					mShoutPath.moveTo(handWestWidth - 1 - 2, midHeight);
					mShoutPath.rLineTo(-size, size);
					mShoutPath.rLineTo(0, -size * 2);
					mShoutPath.close();
					canvas.drawPath(mShoutPath, mShoutPaint);
					if (showAutomation == 1)
						canvas.drawBitmap(btIcon, C.pixNCardBorder + C.lGap, handSouthHeight - C.pixNSCardBorder*2, null);

					tx = C.pixEWCardBorder + C.lGap;
					ty = mHandHeight/2; 
						
					canvas.rotate(90, tx, ty);
					
					mVulnPaint.setUnderlineText(mOrientation == BidCtl.mDealer);                // underline dealer
					canvas.drawText(C.dirText(C.OrigPosition(mOrientation)) + sVuln, tx, ty, mVulnPaint);
					canvas.rotate(-90, tx, ty);

					break;
			}
		}	
	}

	static String GetPbnFileName() {
		
		String s = BridgeU12Activity.pbnFileName;

		if (s == null)
			s = "";
		return s;
	}
	static String GetPbnBoard() {
		
		String s = BridgeU12Activity.pbnLastBoard;
		if (s == null)
			s = "";
		s = s.replace("*Board", "");
		
		// Board "1" is shown as empty.
		if (s.equalsIgnoreCase("1"))
			s = "";
		
		return s;
	}


	
	// We are vulnerable if index is 3 representing both, or our side as specified

	public boolean WeAreVulnerable() {
		
		boolean v = false;
		
		int vulnerability = BridgeU12Activity.vulnerability;
		// Vulnerability is checked for the original seat: 3 means both sides, 1 means N-S and 2
		// means E-W. Any other value means not vulnerable.
		if (vulnerability == 3)
			v = true;
		else {
			if (C.isNS(C.OrigPosition(mOrientation)) && vulnerability == 1)
				v = true;
			else {
				if (C.isEW(C.OrigPosition(mOrientation)) && vulnerability == 2)
					v = true;
			}
		}
		return v;
	}

	//
	//	AddCard
	//
	// This routine is called to add a new card view to the hand at the given position.

	public void AddCard(int position, int card) {

		CardView cv = new CardView(BriJ.context(), (HandView) this, mOrientation, card, mCardWidth, mCardHeight);
		cardsInHand.add(position, cv);
		// In makeable-tricks mode the card is not added as a view, so its owning hand is set
		// directly.
		if (!PlayCtl.mMakeableTricksMode)
			this.addView(cv);                        // draw it to the table
		else
			cv.myHand = (HandView) this;
	}

	// AddCard -- method for adding a card to hand, such as from deal, and place it in its proper suit order

	public void AddCard(int card) {
		Log.i(TAG, String.format("Add card %d to hand", card));
		// rank for sorting
		int[] rank = { 3, 4, 2, 1 };

		int s = card / 13; // get suit of card to figure out our insertion point
        int n = card % 13;              // get denomination of the card

		Log.d(TAG, "card to insert " + C.StrDenom(n , false) + C.suitChar(s));

		int i;
		for (i = 0; i < cardsInHand.size(); i++) {
			CardView cv = cardsInHand.get(i);

				int s1 = cv.GetSuit();
				int t1 = cv.GetDenom();
				
				// Inserts ahead of the first lower card of the same suit, or ahead of the first
				// card of a suit that sorts later.
				if (s == s1 && n > t1)
					break;
			if (rank[s] < rank[s1])			// this is the right slot
				break;
		}
		AddCard(i, card);
		return;
	}


	//
	//	AddBid 
	//
	// Places a bid on the current sequence for this hand. A previous STOP or ALERT
	// at the top of the sequence is replaced by the new bid.

	public void AddBid(BidView b) {

		// A STOP or ALERT at the top of the sequence is replaced, and the new bid takes its slot.
		if (mBidSeqThisHand > 0) {
			BidView bv = bids.get(mBidSeqThisHand - 1);
			if (bv.mSpecialType == BiddingBox.specialType.STOP || bv.mSpecialType == BiddingBox.specialType.ALERT) { 		// get rid of previous STOP / ALERT if in top of list  
				bv.myBidSeqThisHand--;
				mBidSeqThisHand--;
				bids.remove(bv);
				removeView(bv);
			}
		}

		LayoutParams lp = GetBidLayout(b.mBidSuit, b.mBidLevel, mBidSeqThisHand);

		b.setLayoutParams(lp);

		b.myBidSeqThisHand = mBidSeqThisHand;
		
		b.setWidth(lp.width);
		b.setHeight(lp.height);

		addView(b);
		bids.add(b);								// all bids for this hand here

		mBidSeqThisHand++;
		latestBid = b;

		Animation a = null;
		switch (mOrientation) {

			case 0:
				a = new TranslateAnimation(-C.mTableWidth, 0, C.pixNSBidBorder * 2/3, 0);
				break;

			case 1: a = new TranslateAnimation(-C.pixEWBidBorder * 2/3, 0, -C.mTableHeight, 0);
				break;

			case 2: a = new TranslateAnimation(C.mTableWidth, 0, -C.pixNSBidBorder * 2/3, 0);
				break;

			case 3: a = new TranslateAnimation(C.pixEWBidBorder * 2/3, 0, C.mTableHeight, 0);
				break;
		}
		// Assumes mOrientation is 0..3. Any other value leaves a as null.
		a.setInterpolator(new DecelerateInterpolator(2));
        
        a.setDuration(C.BidAnimationDuration());
		a.setRepeatCount(0);
		
		if (C.Prefs.doAnimation)
			b.setAnimation(a);
		return;
	}
	//
	//	LayoutBids
	//
	// This routine is called in response to the orientation change. We need to move existing bids
	// to the right spot in the new orientation. We walk the bids vector and set the layout of each bid.

	public void LayoutBids() {

		Log.i(TAG, "layoutBids, size=" + Integer.toString(bids.size()) +
					    ((bids.size() == 0 || bids.get(0) == null) ? "bid=null" : bids.get(0).ToString()));

		for (int i = 0; i < bids.size(); i++) {

			BidView b = bids.get(i);
			if (b != null) {
				LayoutParams lp = GetBidLayout(b.mBidSuit, b.mBidLevel, b.myBidSeqThisHand);
				
				b.setLayoutParams(lp);
				b.setWidth(lp.width);
				b.setHeight(lp.height);

				b.bringToFront();
				
			}
		}

		return;
	}
	/**
	 * 
	 * @param bidSuit - suit of the bid, negative if none
	 * @param bidLevel - level of the bid
	 * @param seq - 0 is first, 1 is second, etc.
	 * @return AbsoluteLayout.LayoutParams - contain x,y of top left and width and height of bidview
	 */
	AbsoluteLayout.LayoutParams GetBidLayout(int bidSuit, int bidLevel, int seq) {

		int wid =0 ;
		int ht = 0;
		int gap = 0;

		switch (mOrientation) {

		case 0:		// North
			// Suit bids shrink as the sequence grows. For example, at seq 6 the width is half the
			// base width. Bids without a suit use the full border width.
			wid = (bidSuit < 0) ? C.pixNSBidBorder : C.pixNSBidWidth - C.pixNSBidWidth * seq / 12;
			ht = C.pixNSBidBorder - C.mGap - mShoutWidth;

			gap = C.pixNSBidOffset;
			break;

		case 1:				// East
			wid = C.pixEWBidBorder - C.mGap - mShoutWidth;
			ht = (bidSuit < 0) ? C.pixEWBidBorder : C.pixEWBidHeight - C.pixEWBidHeight*seq/12;
			gap = C.pixEWBidOffset;
			break;

		case 2:                		// South
			wid = (bidSuit < 0) ? C.pixNSBidBorder : C.pixNSBidWidth - C.pixNSBidWidth * seq / 12;
			ht = C.pixNSBidBorder - C.mGap - mShoutWidth;
			gap = C.pixNSBidOffset;
			break;

		case 3:					// West
			wid = C.pixEWBidBorder - C.mGap - mShoutWidth;
			ht = (bidSuit < 0) ? C.pixEWBidBorder : C.pixEWBidHeight - C.pixEWBidHeight*seq/12;
			gap = C.pixEWBidOffset;
			break;
		}

		// Offset is (seq-1) steps, so the first bid (seq 0) sits one step back. This is balanced
		// by the xx shift applied below for N and S.
		gap = (seq-1) * gap;
		int x = 0;
		int y = 0;

		switch (mOrientation) {

		case 0:	// North - put it on right corner of table, top
			x = (mHandWidth) - gap - wid - (C.pixEWCardBorder+ C.mGap + C.dp2px(2));
			y = mCardHeight + C.mGap;
			break;

		case 1:                                                               // East
			x = mShoutWidth;
			y = mHandHeight - ht - (C.pixNSBidBorder + C.pixNCardBorder) - gap;
			break;

		case 2: // South
			x = C.pixEWCardBorder + gap + C.mGap;		// put a space around bids
			if (C.SouthIsWide())
				x += southOffset;
			
			y = mShoutWidth;
			break;

		case 3: // West
			x = (mHandWidth) - wid - mShoutWidth;
			y = C.pixNCardBorder + C.pixNSBidBorder + gap;
			break;
		}

		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(wid, ht, x, y);

		int xx = 0;
		int yy = 0;

		switch (mOrientation) {

		case 0: xx = -lp.width; break;		// N
		case 2: xx = lp.width;
		}

		lp = new AbsoluteLayout.LayoutParams(lp.width, lp.height, lp.x + xx, lp.y + yy);
		return lp;
	}

	String MakeableContracts(){
		
		ArrayList<String> maTricks = BridgeU12Activity.makeableContracts;
		if (maTricks == null) 
			return "";
		
		StringBuilder sb = new StringBuilder();
		char strain = ' ';

		for (String contract : maTricks) {
			 
			// Each entry is read by fixed positions: strain at index 0, trick character at index
			// 2, and text from index 4 on. Consecutive entries with the same strain share one
			// header.
			char s = contract.charAt(0);
			if (s != strain) {
				strain = s;
				sb.append(" " + strain + ": ");
			}
			char tricks = contract.charAt(2);
			sb.append(contract.substring(4));
			sb.append((tricks) + ",");
		}

		return sb.toString();
	}

	public void RemoveBids () {
		
		mBidSeqThisHand = 0;
 		int n = getChildCount();

		// Children are removed from the last to the first so that the remaining indices stay
		// valid.
		for (int i = n - 1; i >= 0; i--) {		// backwards order

			View v = getChildAt(i);
			
			if (v != null) {
				// Only views whose exact class is BidView are removed. Subclasses are kept.
				if (v.getClass().getName().equals(BidView.class.getName())) {

					removeViewAt(i);
				}

			}
		}
		
		bids = new ArrayList<BidView>(30);
	}
	public int SuitCount(int s) {
		return (s < 0 || s >= 4) ? 0 : suitCounts[s];
	}
	// return # in hand, unexposed

	public int SuitCountInhand(int s) {
		
		int i, suitCount;
		for (i = suitCount = 0; i < cardsInHand.size(); i++) {
			CardView cv = cardsInHand.get(i);
			if (cv != null && !cv.HasBeenExposed() && cv.GetSuit() == s)
				suitCount++;
		}
		return suitCount;
	}

	public int OrigSuitCount (int s) {
		
		if (s < 0)
			return 0;
		else return SuitCount(s);
	}
	//
	//	SuitCountRemaining
	//
	// Original number of cards in the suit, less the cards of that suit played from this hand
	
	public int SuitCountRemaining(int s) {

		if (s < 0 || s >= 4) {
			Log.e(TAG, "SuitCountremaining: invalid suit " + Integer.toString(s));
			return 0;
		}
		int t = SuitCount(s);
		for (CardView cv : cardsPlayedList) {
			if (cv != null && cv.GetSuit() == s) {
				t--;
			}
		}
		return t;
	}

	// find top unplayed card in a suit

	public CardView TopCard(int s) {
		for (CardView cv : cardsInHand) {
			if (cv != null	&& !cv.IsPlayed() && cv.GetSuit() == s) {
				return cv;
			}
		}
		return null;
	}

	public int hcp (int s) {
		
		int t = 0;
		for (CardView cv : cardsInHand) {
			// Counts A=4, K=3, Q=2, J=1, assuming denominations 9..12 are J..A, and only for cards
			// not yet played.
			if (cv != null	&& !cv.IsPlayed() && cv.GetSuit() == s && cv.GetDenom() > 8)
				t += cv.GetDenom()-8;
		}
		return t;
	}

	public int origHcp (int s) {
		
		int t = 0;
		for (CardView cv : cardsInHand) {
			if (cv != null	&& cv.GetSuit() == s && cv.GetDenom() > 8)
				t += cv.GetDenom()-8;
		}
		return t;
	}

	CardView GetLastPlayed() {
		// Throws if no card has been played yet.
		return cardsPlayedList.get(cardsPlayedList.size()-1);
	}

	public int GetLastPlayed(int suit) {
		for (int j = cardsPlayedList.size()-1;  j >= 0; j--) {
			CardView cv = cardsPlayedList.get(j);
			
			if (cv.GetSuit() == suit)
				return cv.GetDenom();
		}
		return -1;
	}

	/* Find card so that it can be moved around */

	CardView Find (int n, int s) {
		
		CardView cv = null;
		for (int i = 0; i < cardsInHand.size(); i++) {
			
			cv = cardsInHand.get(i);
			if (cv.GetDenom() == n && cv.GetSuit() == s)
				return cv;
		}

		return null;
	}

	//	CardUnplayedThisHand
	//
	//		1 if card is PLAYED
	//		2 if card is WON or LOST
	//		0 if the card is still in hand
	// -1 if we can't find the card at all

	int CardUnplayedThisHand(int n, int s) {
		
		CardView cv;

		for (int i = 0; i < cardsInHand.size(); i++) {
			
			cv = cardsInHand.get(i);
			if (cv.GetDenom() == n && cv.GetSuit() == s) {
					
				// A card found with any other state falls through and the search goes on, ending
				// at -1.
				if(cv.state == CardView.stateType.PLAYED ) 
					return 1;
				else if (cv.state == CardView.stateType.WON || cv.state == CardView.stateType.LOST)
					return 2;
				else if (cv.state == CardView.stateType.INHAND)
					return 0;
			}
		}
		return -1;		// card not there
	}

	// just find a card in hand

	CardView getCardInHand() {

		for (CardView cv : cardsInHand) {
				
			if (cv != null && cv.state == CardView.stateType.INHAND)
				return cv;
		}
		return null;
	}
}
