package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;

/**
 * Bidding box: a scrollable grid of level/suit bid sheets plus the special bid sheets.
 *
 * ScrollTo() moves to a level and suit.
 */
public class BiddingBox extends AbsoluteLayout {

    String TAG = "-----------------------------;BiddingBox: ";

    /**
     * The type values equal the ordinals, and the ordinals index both specs rows and sheets[36 +
     * ordinal].
     */
    public enum specialType {
        REDOUBLE(0),
        PASS(1),
        DOUBLE(2),
        STOP(3),
        ALERT(4),
        NONE(5);

        public int type;

        private specialType(int t) {
            type = t;
        }
    }

    final class Specs {
        String text;
        int bkColour;
        int textColour;
        double widthFactor;
        double heightfactor;
        double xOffset; // offsets determine where sheet is placed in the allowed screen space
        double yOffset;

        Specs(String s, int bc, int tc, double wF, double hF, double xO, double yO) {
            text = s;
            bkColour = bc;
            textColour = tc;
            widthFactor = wF;
            heightfactor = hF;
            xOffset = xO;
            yOffset = yO;
        }
    }

    // Specs below are indexed by specialType ordinal
    public Specs specs[][] = {{ // portrait mode
            new Specs("XX", Color.BLUE, Color.WHITE, 0.3, 0.75, 0, 0.75),
            new Specs("PASS", Color.GREEN, Color.BLACK, 0.4, 0.75, 0.3, 0.75),
            new Specs("X", Color.RED, Color.WHITE, 0.3, 0.75, 0.7, 0.75),

            new Specs("STOP", Color.RED, Color.WHITE, 0.5, 0.75, 0.0, 0.0),
            new Specs("ALERT", Color.BLUE, Color.WHITE, 0.5, 0.75, 0.5, 0.0)},
        {   // landscape  mode
            new Specs("XX", Color.BLUE, Color.WHITE, 0.24, 1, 0.22, 0.0),
            new Specs("PASS", Color.GREEN, Color.BLACK, 0.2, 1, 0.41, 0.0),
            new Specs("X", Color.RED, Color.WHITE, 0.24, 1, 0.61, 0.0),
            new Specs("STOP", Color.RED, Color.WHITE, 0.24, 1, 0.0, 0.0),
            new Specs("ALERT", Color.BLUE, Color.WHITE, 0.2, 1, 0.8, 0.0)}
    };

    /**
     * Slots 0..34 hold the level/suit sheets, index (level-1)*5+suit, and slots 36..40 hold the
     * specials by ordinal; slot 35 and slots above 40 stay empty.
     */
    BiddingSheet[] sheets = new BiddingSheet[46];

    int myDirection = 0; // this player's relative position, ie he is 0.

    float mBidSheetHeight = 0f;   // Height of bidding sheet
    int  bHeightBottom = 0;
    int bWidth = 0;  // width of the sheets in the columns for suits 1 to 4
    int bWidth0 = 0;  // width of the suit 0 column, which takes the remaining width

    int mTopLevel = 1; // top level at top of scrollview
    int currentSuit = 0;

    ScrollView bidBoxScrollView;
    AbsoluteLayout bidBoxComplete;

    int myWidth = 0;
    int myHeight = 0;


    public BiddingBox(final BridgeU12Activity callerContext, Context newContext, int width, int height) {
        super(newContext);
        Log.i(TAG, "new BiddingBox");

        myWidth = width;
        myHeight = height;

        mTopLevel = 1;
        currentSuit = 0;

        // Five columns share the width. For example, with width 500 and dp2px(2)=4, bWidth is 96,
        // and suit 0 takes 500-384-2=114.
        bWidth = (myWidth / 5) - C.dp2px(2);
        bWidth0 = myWidth - (bWidth * 4) - C.dp2px(1);
        Log.i(TAG, "BiddingBox: bWidth=" + Integer.toString(bWidth));

        double specialRows = 1;
        if (!C.isLandscape) specialRows = 1.5;
        // Seven levels do not fit, so about four levels plus room for the special row (1.5 in
        // portrait) fill the height, and the rest is scrolled.
        mBidSheetHeight = (float)(myHeight / (4.0 + specialRows) + 1);  //+1 to allow for screen rounding

        bidBoxScrollView = new ScrollView(newContext);

        bidBoxScrollView.setSmoothScrollingEnabled(true);
        bidBoxScrollView.setFadingEdgeLength(C.mGap);
        bidBoxScrollView.setVerticalScrollBarEnabled(false);
        // the scroll view is only moved by code, touches are consumed
        bidBoxScrollView.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user cannot scroll the box; only
                // ScrollTo moves it.
                return true;
            }
        });

        bidBoxComplete = new AbsoluteLayout(newContext);
        bidBoxComplete.setBackgroundResource(R.drawable.heading_shape_bidbox);

        addView(bidBoxScrollView);

        bidBoxScrollView.addView(bidBoxComplete);

        PopulateBidBox();
    }

    /**Reuse method can be used when a saved biddingbox is reused with new dimensions.
     * The new size parameters are stored, the sheets are revealed or hidden again and
     * the box is scrolled to the top and shown.
     * @param w new width
     * @param h new height
     */
    public void ReUse(int w, int h) {
        Log.i(TAG, "Reuse biddingbox entered");

        myWidth = w;
        myHeight = h;
        // Sizes are recomputed here but the existing sheets are not re-laid out. ReshapeSheets
        // must be called for the new sizes to take effect.
        bWidth = (w / 5) - C.dp2px(2);
        bWidth0 = myWidth - (bWidth * 4) - C.dp2px(1);

        double multiple = 4.0 + (C.isLandscape ? 1.0 : 1.5);
        mBidSheetHeight = (float) (h / multiple + 1);  //+1 to allow for screen rounding

        RevealHideSheets();
        bidBoxScrollView.scrollTo(0,0);
        BiddingBox.this.setVisibility(VISIBLE);
        BiddingBox.this.bringToFront();
    }

    /**
     * Re-lays out all the level/suit sheets and the special sheets using the current dimensions.
     */
    public void ReshapeSheets() {

        for(int l = 1; l<8; l++) {
            for (int i = 0; i < 5; i++) {
                BiddingSheet bs = sheets[(l-1)*5 + i];
                if (bs != null) LayoutSheet(bs);
            }
        }

        // Ordinal 5 (NONE) is never a sheet, so the specials end at index 40.
        for(int i = 36; i<=40; i++) {
            LayoutSpecialSheet(sheets[i], i-36);
        }
    }

    /**
     * PopulateBidBox creates the 35 level/suit sheets and the five special sheets that make
     * up the bidding box.
     *
     * Each level/suit sheet is placed in its column and row, offset by one pixel.
     */

    void PopulateBidBox() {

      // Sheets are drawn taller than one row (2 or 2.5 rows), so each overlaps the rows below it.
      float mult =  C.isLandscape?2f:2.5f;

        // Avoid duplicate views if populated again

        bidBoxComplete.removeAllViews();

        BiddingSheet bs;

        for (int level = 1; level < 8; level++) {

            for (int suit = 0; suit < 5; suit++) {
                int sheetIndex = ((level - 1)* 5) + suit;
                bs = sheets[sheetIndex] =  new BiddingSheet(BriJ.context(), suit, level, specialType.NONE,"bidboxinit" , bWidth, mBidSheetHeight, false);
                bidBoxComplete.addView(bs);
                // Suit 4 sits in column 0 on the left and suit 0 in the widest column on the
                // right.
                int left = (4-suit) * bWidth+ C.dp2px(0);
                int top = (int) (((level - 1) * mBidSheetHeight) + C.dp2px(0));
                int width = bWidth;
                if (suit == 0) width = bWidth0;
                // Every column but suit 0 widens by a seventh so that it overlaps its right-hand
                // neighbour.
                int overlap = (suit == 0)?0:width/7;
                bs.setOverlap(overlap);
                bs.setLayoutParams(new AbsoluteLayout.LayoutParams(width + overlap, (int) (mBidSheetHeight * mult), 1 + left, 1 + top));
                bs.setId(sheetIndex);
            }
        }

        specialType[] specials = {specialType.STOP, specialType.REDOUBLE, specialType.PASS, specialType.DOUBLE, specialType.ALERT};

        for(int i = 0; i < specials.length; i++) {
            specialType s = specials[i];
            CreateSpecialBidSheet(s, myWidth, (int)mBidSheetHeight, (int)(mBidSheetHeight * 4 )- C.dp2px(3));
        }
    }

    void LayoutSheet(BiddingSheet bs) {

        // Must match the geometry in PopulateBidBox so that re-laid sheets line up with the first
        // layout.
        float mult =  C.isLandscape?2f:2.5f;
        int left = (4-bs.mSuit) * bWidth+ C.dp2px(0);
        int top = (int) (((bs.mLevel - 1) * mBidSheetHeight) + C.dp2px(0));
        int width = bWidth;
        if (bs.mSuit == 0) width = bWidth0;
        int overlap = (bs.mSuit == 0)?0:width/7;
        bs.setOverlap(overlap);
        bs.setLayoutParams(new AbsoluteLayout.LayoutParams(width + overlap, (int) (mBidSheetHeight * mult), 1 + left, 1 + top));
    }

    public void LayoutSpecialSheet(BiddingSheet bs, int specialIndex) {

        Specs spec = specs[(!C.isPortrait? 1 :0)][specialIndex];
        int width = (int)(myWidth * spec.widthFactor);
        int height = (int)(mBidSheetHeight * spec.heightfactor)- C.dp2px(0);
        bs.mWidth = width;
        bs.mHeight = height;

        int xOffset = (int)((myWidth-C.dp2px(4)) * spec.xOffset) + C.dp2px(2);
        int yOffset = (int)((int)(mBidSheetHeight * 4) - C.dp2px(1) + ((int)mBidSheetHeight * spec.yOffset));

        // && binds tighter than ||, so ALERT always stretches to the right edge and DOUBLE
        // stretches only in portrait.
        if (specialIndex == specialType.ALERT.ordinal() || specialIndex == specialType.DOUBLE.ordinal() && C.isPortrait)
        {
            width = this.myWidth - xOffset;
        }

        bs.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, xOffset, yOffset));

        bs.bringToFront();
    }






   /**
     * ScrollBidBox
     * If passed a level that is below the top level currently visible it moves the
     * scrollview down by an amount determined by the difference between the current and
     * the new level.
     * @param level new top level
     * @param suit suit of the bid; suit 4 moves one level further
     */

    public void ScrollTo(int level, int suit) {

        Log.d(TAG, "ScrollTo level/suit " + Integer.toString(level) + "/" + Integer.toString(suit));

        // After a bid in suit 4 nothing at that level remains higher, so the view starts at the
        // next level.
        if (suit == 4) level++;
        DoScroll(mTopLevel, level);

        mTopLevel = level;
    }

    public void ReScroll(int topl , int suit)
    {
        mTopLevel = topl;
        currentSuit = suit;
        ReScroll();
    }

    /**
     * ReScroll re-establishes the previous scroll position
     */
    public void ReScroll() {
        Log.i(TAG, "ReScroll to " + Integer.toString(mTopLevel) + "suit: " + Integer.toString(currentSuit));
        int preScrollMaxLevel = mTopLevel;
        // Suit 4 would add a level again in ScrollTo, so it is mapped to 0 to keep mTopLevel as it
        // was.
        int preScrollSuit = (currentSuit == 4)?0:currentSuit;
        // Forces DoScroll to run from the top, since equal levels would skip the scroll.
        mTopLevel = 1;
        ScrollTo(preScrollMaxLevel, preScrollSuit);
    }


    /**
     * DoScroll takes two levels, the current level and the new level and does a scroll of the
     * bid box to the new level from the previous level. Called from ScrollTo()
     * @param topLevel current top level
     * @param newLevel new top level
     */

    private void DoScroll(int topLevel, int newLevel) {

        float currentY;
        float newY;

        // When the levels are equal nothing is scrolled, and RevealHideSheets is not called
        // either.
        if (topLevel == newLevel) return;

        currentY =  (int) (((topLevel -1) * mBidSheetHeight));

        newY = ((int) ((newLevel -1) * mBidSheetHeight));

        long animationDuration = 650;

        // 650 ms, ticking about every 13 ms. The tick formula also uses 650, so both values must
        // change together.
        CountDownTimer  animationTimer = new CountDownTimer(animationDuration, 13) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Only downward scrolls are animated; upward ones jump in onFinish.
                if (currentY - newY < 0){
                    // millisUntilFinished is the time remaining, so y moves from currentY toward
                    // newY as it falls to 0.
                    bidBoxScrollView.scrollTo(0, (int)(newY+ (currentY - newY) * millisUntilFinished / 650.0f));
                }

            }

            @Override
            public void onFinish() {
                bidBoxScrollView.scrollTo(0, (int) newY);
                // Sheet visibility is updated only after the scroll ends, so the sheets change all
                // at once.
                RevealHideSheets();

            }

        };

        animationTimer.start();


    }

    // RevealHideSheets
    //
    // Makes the sheets above the current bid visible and hides the others

    void RevealHideSheets() {

        if (BidCtl.mStopPlayed) currentSuit = 4;
        else
            currentSuit = BidCtl.mCurrentSuit;

        for (int l = 1; l < 8; l++) {
            for (int s = 0; s < 5; s++) {
                int si = (l - 1) * 5 + s;
                BiddingSheet sh = sheets[si];
                if (sh != null) {
                    // With a STOP or a suit-4 bid, whole levels from mTopLevel up are shown.
                    // Otherwise only the sheets whose index is above the current bid's index are
                    // shown; for example, at level 2 with suit 1, indices 7 and above.
                    if ((currentSuit == 4 && (l > mTopLevel - 1)) || // with suit 4 all levels strictly > mTopLevel-1 are visible
                            (currentSuit != 4 && (si > (mTopLevel - 1) * 5 + currentSuit) //otherwise only the suits above the bid at that level are visible
                            )) {
                        sh.refresh();
                        sh.setVisibility(VISIBLE);
                    } else {
                        sh.setVisibility(INVISIBLE);
               }
            }
        }
    }
}

    


    private void CreateSpecialBidSheet(specialType s, int width, int maxHeight, int startY) {

        BiddingSheet bs =  new BiddingSheet(BriJ.context(), 0, -1, s, "initspec" , bWidth, maxHeight, false);
        // special sheets are stored after the level/suit sheets
        int i = s.ordinal() + 36;
        // Index 36+ordinal fits the specs order, not the order of creation.
        sheets[i] = bs;
        bs.setId(i);

        Specs spec = specs[(!C.isPortrait? 1 :0)][s.ordinal()];
        int sheetWidth = (int)(width * spec.widthFactor);
        int height = (int)(maxHeight * spec.heightfactor)- C.dp2px(0);



        int xOffset = (int)((width-C.dp2px(4)) * spec.xOffset) + C.dp2px(2);
        int yOffset = (int)(startY + (maxHeight * spec.yOffset));

        bs.setLayoutParams(new AbsoluteLayout.LayoutParams(sheetWidth, height, xOffset, yOffset));
        bs.mWidth = sheetWidth;
        bs.mHeight = height;
        bs.bringToFront();
        BiddingBox.this.addView(bs);

    }

// SelectSheet
//	Hides the sheets up to the given bid and returns the sheet for the given suit and level,
//  or the special sheet for the given type



	public BiddingSheet SelectSheet(int suit, int level, specialType  type, String suitBidString) {
		Log.i(TAG, "SelectSheet entry " + Integer.toString(level) + C.suitChar(suit));

        int allSuits = 5;

    	// Special types return their sheet without changing any visibility.
    	if (type != specialType.NONE)      return sheets[type.ordinal() + 36];

        // hide all sheets in levels below this one
        for (int l = 1; l < level; l++)
            for(int s = 0; s < allSuits; s++)
                sheets[(l-1)*allSuits + s].setVisibility(GONE);


        // hide the sheets at this level up to and including suit
        BiddingSheet s = null;
        // All five suits are covered, so an NT bid hides its own sheet too and returns it.
        for (int i = 0; i < allSuits; i++) {
            if (i <= suit) {
                s = sheets[(level-1)*allSuits + i];
                // A missing sheet returns null and leaves the sheets already hidden as they are.
                if (s == null) return null;
              s.setVisibility(GONE);
              if (i == suit) return s;
            }
           }
        return s;
    }
}
