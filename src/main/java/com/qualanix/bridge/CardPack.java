/*
 * Lets the user build a bridge deal by hand, and sorts hands for display. A 4-by-13 grid of suits
 * and denominations is drawn over the card table, with a finish button in a 14th row, and
 * mAvailable records which cards are still in the pack. Touching a free cell takes the card,
 * dragging changes the highlighted target hand held in mCurrentDirection, and releasing adds the
 * card to that hand. NewManualDeal or AmendManualDeal opens a session, and the finish button ends
 * it by dealing the leftover cards at random, showing the save dialog and restoring visibility and
 * layout. Separately, Shuffle fills mHand with distinct random card numbers, and getHand returns
 * one seat's cards grouped by suit in a strain-dependent order.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import java.util.Arrays;
import java.util.Random;

public class CardPack  extends AbsoluteLayout {
	private final static String TAG = "CardPack";
	/**
	 * Indexed [suit][denom]; true means the card is still in the pack and can be picked. The
	 * constructor sets every entry false and EmptyHands sets every entry true, so a fresh deal
	 * starts with all 52 cards available.
	 */
	static boolean mAvailable[][] = new boolean[4][13];
    /**
     * Card numbers 0..51 per seat, filled by Shuffle and read by SortSuits, where number / 13
     * gives the suit; the grid uses the same numbering, suit * 13 + denom.
     */
    public static int[][] mHand = new int[4][13];
    /**
     * Shared result buffer of getHand: each call overwrites it, so a caller that keeps the
     * returned array sees later calls change it.
     */
    private static int[] mSortedHand = new int[13];
    /**
     * Marks numbers already dealt by Shuffle; Shuffle never clears it, only getHand does.
     */
    private static boolean[] picked = new boolean[52];
    
    /**
     * Visibility before ShowHands forced the cards visible, so TerminateManualDeal can toggle it
     * back.
     */
    boolean cardsStartedVisible;
    
    /**
     * Seat 0..3 of the hand that receives picked cards, tinted yellow; drags map up to 0, right to
     * 1, down to 2 and left to 3.
     */
    static int mCurrentDirection;
    
    Button btnFinish;
    
    /**
     * Rows are picked by strain in getHand, so any strain used there must be 0..14; row 4 is the
     * fallback when suits are not aligned or the strain is -1.
     */
    private static int suitOrder[][] = new int[][] { 
    	{ 0, 2, 3, 1 }, 
    	{ 1, 3, 2, 0 }, 
    	{ 2, 3, 1, 0 }, 
    	{ 3, 2, 0, 1 },
    	{ 3, 2, 0, 1 },
    	{ 2, 3, 1, 0 },    	
       	{ 3, 2, 0, 1 },
       	{ 3, 1, 0, 2 },
    	{ 2, 0, 1, 3 },    	    	    	
    	{ 3, 2, 0, 1 },    	    	
       	{ 1, 3, 2, 0 },
       	{ 0, 2, 3, 1 },
    	{ 0, 1, 3, 2 },
        { 1, 0, 2, 3 },
        { 1, 0, 2, 3 }
    };

    /**
     * The finish button is created once here and positioned in onLayout; availability stays all
     * false until EmptyHands marks the whole pack.
     */
    public CardPack(Context context) {
        super(context);

        for (boolean[] row : mAvailable)     
        	Arrays.fill(row, false); 
        
        btnFinish = new Button(BriJ.context());
        addView(btnFinish);
        btnFinish.setText(R.string.deal_rest_randomly_and_finish);
        btnFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX, C.dp2px(10));
        btnFinish.setTextColor(Color.BLACK);
        btnFinish.setBackgroundResource(R.drawable.btn_default_normal_lblue);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnFinishClicked();
            }
        });
    }
    
    /**
     * Starts from scratch: every hand is emptied, all 52 cards return to the pack, and the cards
     * are forced visible.
     */
    void NewManualDeal(int color, int btnFinishWidth, boolean truncateLineLen) {
    	setBackgroundColor(color);
    	bringToFront();
    	btnFinish.setWidth(btnFinishWidth);

    	EmptyHands();
    	ShowHands();
    }
    
    /**
     * Reopens the existing deal without emptying hands, so only cards still marked available can
     * be picked, and the target goes back to seat 0.
     */
    void AmendManualDeal(int color, int btnFinishWidth) {
    	setBackgroundColor(color);
    	bringToFront();
    	btnFinish.setWidth(btnFinishWidth);

    	ShowHands();
    	AmendHands();
    }

	void EmptyHands() {
		for (HandView hand : BridgeU12Activity.hands)
			hand.RemoveCards();
		for (boolean[] row : mAvailable)     
			Arrays.fill(row, true);
		// Highlights the current target so the user sees where picked cards will go.
		C.GetHandAtUpDownOrientation(mCurrentDirection).setBackgroundColor(Color.argb(100, 255, 255, 0));
	}
    
	void ShowHands() {
		// Must be read before the toggle below so the original state can be restored at the end.
		cardsStartedVisible = C.Prefs.cardsVisible;
		if (!C.Prefs.cardsVisible) {
			C.Prefs.ToggleVisibility();
			HintView.SetCardVisibility(C.Prefs.cardsVisible);
		}				
	}

	void AmendHands() {
		mCurrentDirection = 0;
		invalidate();
	}
	
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {  
		SetDimensions();
		
		Log.Fe(TAG, String.format("onLayout: frame width %d and height %d", this.mFrameWidth, this.mFrameHeight));
		Log.Fe(TAG, String.format("onLayout: cell width %f and height %f", mSuitWidth, mDenomHeight));

		SetDimensions();
        // The button fills the width and occupies the 14th row, starting at mFrameHeight -
        // mDenomHeight; a frame height of 710 with cells of 50 puts it at y 660.
        btnFinish.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) mDenomHeight, 0, mFrameHeight - (int) mDenomHeight));
    	btnFinish.invalidate(); 
    	
    	super.onLayout(changed, left, top, right, bottom);
    }
    
    private void btnFinishClicked() {
    	// Leftover cards are dealt first, so the hands are filled before the save dialog is shown.
    	DisposeOfUnusedCards();

        PbnReader.showSavePbnDialog(BridgeU12Activity.pbnFileName, C.OrigPosition(BidCtl.mDealer), BridgeU12Activity.vulnerability);
	    Log.e(TAG,  "btnFinishClicked before TerminateManualDeal. PbnReader.saveDealFileName=" + PbnReader.mSaveDealFileName);         
        TerminateManualDeal();
    }

    void TerminateManualDeal() {
    	Log.i(TAG, "TerminateManualDeal entered");
    	((ViewGroup) this.getParent()).removeView(this);

        // Clears the yellow target tint and puts each hand's cards in order after manual
        // placement.
        for (HandView hand : BridgeU12Activity.hands) {
        	hand.setBackgroundColor(Color.TRANSPARENT);
        	hand.OrderCards();
        }

	    BridgeU12Activity.ReinstateOrientation();

	    C.SetBiddingMode();
	    // Only undoes the toggle made by ShowHands; if the cards were already visible, they stay
	    // visible.
	    if (!cardsStartedVisible) {
	    	C.Prefs.ToggleVisibility();
	    	HintView.SetCardVisibility(C.Prefs.cardsVisible);
	    }
    	C.ReshowPause();
    	
    	BridgeU12Activity.ReSizeMainView();	    	
	}

	public void DisposeOfUnusedCards() {	
		Log.i(TAG, "DisposeOfUnusedCards");
		Random random = new Random();
		// Each card still in the pack goes to a randomly chosen hand with fewer than 13 cards,
		// with up to 1000 draws per card; a card that finds no room in them stays available. Suit
		// 2, denom 5 becomes card 31.
		for (int suit = 0; suit < 4; suit++)
			for (int denom = 0; denom < 13; denom++)	
				if (mAvailable[suit][denom])
					for (int i = 0; i < 1000; i++) {
						HandView hand = C.GetHandAtUpDownOrientation(random.nextInt(4));
						if (hand.cardsInHand.size() < 13) {
							hand.AddCard(suit * 13 + denom);		    		
							mAvailable[suit][denom] = false;
							break;
						}
					}
			
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		moveFromPt = new PointF(event.getX(), event.getY());
    		// The cell is found by dividing by the cell size: with mSuitWidth 100 and mDenomHeight
    		// 50, a touch at (250, 130) gives suit 2, denom 2. The button row gives denom 13 and
    		// is rejected as out of range.
    		hitSuit = (int) (moveFromPt.x / mSuitWidth);
    		hitDenom = (int) (moveFromPt.y / mDenomHeight);
    			
    		if ((hitSuit > 3) || (hitDenom > 12)) {		
    			Toast.makeText(BriJ.context(),
    					BriJ.context().getString(R.string.out_of_range), Toast.LENGTH_LONG).show(); 
    			// hitSuit -1 makes the move and up branches ignore the rest of this gesture.
    			hitSuit = -1;
    		} else {
    			if (mAvailable[hitSuit][hitDenom]) {
				    if (C.GetHandAtUpDownOrientation(mCurrentDirection).GetNoCardsInHand() < 13) {
				    	// The flip can only turn true into false here, taking the card out of the
				    	// pack on touch-down; the grid then redraws its cell dark grey.
				    	mAvailable[hitSuit][hitDenom] = !mAvailable[hitSuit][hitDenom];
				    	invalidate();
				    } else {
				    	Toast.makeText(BriJ.context(),
				    			BriJ.context().getString(R.string.no_room_in_the_) + C.dirText(mCurrentDirection) + BriJ.context().getString(R.string._hand), 
				    			Toast.LENGTH_SHORT).show(); 
				    	hitSuit = -1;
				    	// When the target hand is full, the gesture is dropped and the target
				    	// moves on to the seat given by C.Rotate.
				    	ResetTargetHand(C.Rotate(mCurrentDirection), null);
				    }
    			} else {
    				Toast.makeText(BriJ.context(), 
    						String.format("%s%s", C.StrDenomTrans(hitDenom, false), C.suitChar(hitSuit)) + 
    						BriJ.context().getString(R.string._is_not_available), Toast.LENGTH_SHORT).show(); 
    				hitSuit = -1;    				
    			}
    		}
    	}
    	
    	// A drag of more than two cell heights picks a new target: with mDenomHeight 50, moving
    	// 101 px right selects seat 1. ResetTargetHand re-anchors moveFromPt, so any further drag
    	// is measured from there.
    	if (event.getAction() == MotionEvent.ACTION_MOVE && hitSuit != -1) {
    		if (event.getX() - moveFromPt.x > mDenomHeight * 2)
    			ResetTargetHand(1, event); 
       		if (event.getX() - moveFromPt.x < -mDenomHeight * 2)
    			ResetTargetHand(3, event); 
       		if (event.getY() - moveFromPt.y > mDenomHeight * 2)
    			ResetTargetHand(2, event); 
       		if (event.getY() - moveFromPt.y < -mDenomHeight * 2)
    			ResetTargetHand(0, event); 
       	}
    	
    	if (event.getAction() == MotionEvent.ACTION_UP && hitSuit != -1) {
    		// The card goes to the target at release, which can differ from the target at
    		// touch-down after a drag.
    		HandView hand = C.GetHandAtUpDownOrientation(mCurrentDirection);
		    Log.d(TAG, String.format("hitSuit %d hitDenom %d: %s", hitSuit, hitDenom, C.StrDenom(hitDenom, false)) + 
		    		C.suitChar(hitSuit));
		    if (hand.GetNoCardsInHand() < 13)
            	hand.AddCard(hitSuit * 13 + hitDenom);    			    		
            else {
		    	Toast.makeText(BriJ.context(), 
		    			BriJ.context().getString(R.string.no_room_in_the_) + C.dirText(mCurrentDirection) +
		    			BriJ.context().getString(R.string._hand),
		    			Toast.LENGTH_SHORT).show();
		    	// taken from the pack on touch-down, the card goes back to it
		    	mAvailable[hitSuit][hitDenom] = true;
		    	invalidate();
		    }
    	}
    	
        return true;
    }
    
   
    /**
     * A card from the current target hand goes back into the pack and true is returned; a card
     * from another hand instead makes that hand the target, returns false and leaves the pack
     * unchanged.
     */
    public boolean ReturnCardToPack(CardView cardView) {
    	if (cardView.getMyDirection() == mCurrentDirection) {
    		mAvailable[cardView.GetSuit()][cardView.GetDenom()] = true;
    		this.invalidate();
    		return true;
    	}
    	SelectTargetHand(cardView.myHand);
    	return false;
    }

    
    public static void SelectTargetHand(HandView handView) {
    	if (handView.mOrientation == mCurrentDirection)
    		return;
		ResetTargetHand(handView.mOrientation, null);
    }

	/**
	 * moveFromPt is updated before the same-direction check, so repeated drags in one direction
	 * keep being measured from the latest point. A non-null event needs an earlier ACTION_DOWN,
	 * since moveFromPt is only created there.
	 */
	static void ResetTargetHand(int direction, MotionEvent event) {
		if (event != null) {
			moveFromPt.x = (int) event.getX();
			moveFromPt.y = (int) event.getY();
		}
		if (direction == mCurrentDirection)
			return;
		
		Log.i(TAG, "ResetTargetHand " + C.dirText(direction));
		
    	HandView hand =  C.GetHandAtUpDownOrientation(direction);
    	hand.setBackgroundColor(Color.argb(100, 255, 255, 0));
		hand.invalidate();
    	 // The old seat is read from mCurrentDirection, so it is untinted before the field
    	 // changes.
    	 C.GetHandAtUpDownOrientation(mCurrentDirection).setBackgroundColor(Color.TRANSPARENT);
    	mCurrentDirection = direction;
		}

    Paint linePaint = new Paint();
    Paint fillPaint = new Paint();
    Paint cardMissingPaint = new Paint();

    Paint suitPaint = new Paint();
    /**
     * Cell chosen at touch-down; moveFromPt is the drag anchor, static because ResetTargetHand is
     * static.
     */
    int hitSuit;
    int hitDenom;
    static PointF moveFromPt;

	float mSuitWidth;
	float mDenomHeight;
	int mFrameWidth;
	int mFrameHeight;

    private void SetDimensions() {
    	mFrameWidth = getWidth();
    	// Grid height is the card table's baize height less the south border.
    	mFrameHeight = BridgeU12Activity.mCardTable.mBottom - BridgeU12Activity.mCardTable.mTop  - C.pixNSCardBorder;

    	// Integer division happens before conversion: a width of 403 gives 100.0. Thirteen
    	// denomination rows plus the button row share the height left after a 10 dp margin.
    	mSuitWidth = mFrameWidth / 4;
		mDenomHeight = (mFrameHeight - C.dp2px(10)) / 14;
	}
    
    @Override 
    protected void onDraw(Canvas canvas) {		 
       	// Width-based sizes are recomputed on each draw, but mFrameHeight keeps its value from the
       	// last SetDimensions.
       	mFrameWidth = getWidth();  	
		Log.i(TAG, String.format("frame width %d and height %d", mFrameWidth, mFrameHeight));
    	mSuitWidth = mFrameWidth / 4;
		mDenomHeight = (mFrameHeight - C.dp2px(10)) / 14;
		
		Log.i(TAG, String.format("frame width %d and height %d", mFrameWidth, mFrameHeight));

		linePaint.setColor(Color.GRAY); 
      	linePaint.setStrokeWidth(1); 
      	linePaint.setTextSize(mFrameHeight / 28);
       	suitPaint.setTextSize(mFrameHeight / 20);
      	fillPaint.setColor(Color.WHITE); 
      	cardMissingPaint.setColor(Color.DKGRAY);
      	
    	for (int suit = 0; suit < 4; suit++)
    		for (int denom = 0; denom < 13; denom++) {		
    			// Each cell stops one pixel short of the next row and column; cards already taken
    			// are filled dark grey.
    			canvas.drawRect(
    					suit * mSuitWidth, (denom + 1) * mDenomHeight - mDenomHeight,
    					 suit * mSuitWidth + mSuitWidth - 1, (denom + 1) * mDenomHeight - 1, 
    					 (mAvailable[suit][denom] ? fillPaint : cardMissingPaint));
    		       
    			suitPaint.setColor(C.suitColour(suit));
    			// The text baseline sits a fifth of a cell above the row bottom; taken cards use
    			// the grey line paint instead of the suit colour.
    			canvas.drawText(C.StrDenomTrans(denom, false) + C.suitChar(suit), 
    					suit * mSuitWidth + C.mGap, 
    					(denom + 1) * mDenomHeight - 1.0f * mDenomHeight / 5, 
    					 (mAvailable[suit][denom] ? suitPaint : linePaint)); 	    					
    		}

    		// Dark band behind the finish button in the 14th row.
    		canvas.drawRect(0, mFrameHeight - mDenomHeight, mFrameWidth, mFrameHeight, cardMissingPaint);
    		
    	// Vertical lines stop above the button row; horizontal lines fall on row boundaries 1
    	// through 13.
    	for (int suit = 1; suit < 4; suit++)        	
    		canvas.drawLine(suit * mSuitWidth, 0, suit * mSuitWidth, mFrameHeight - mDenomHeight, linePaint);
    	for (int denom = 1; denom < 14; denom++)
    		canvas.drawLine(0, denom * mDenomHeight, mFrameWidth, denom * mDenomHeight, linePaint);
    	 
    	super.onDraw(canvas);
    }


	public void Shuffle() {	
		Log.i(TAG, "shuffle cards");
	    Random random = new Random();
	    int number;

	    for (int seat = 0; seat < 4; seat++) {
        	// Each of the 52 slots gets a number not yet marked in picked, with up to 1000 random
        	// draws per slot.
        	for (int position = 0; position < 13; position++) 	  
          		for (int iter = 0; iter <  1000; iter++) {
        			number = random.nextInt(52); 
        			if (!picked[number]) {
         				mHand[seat][position] = number;
         				picked[number] = true;
        				break;
        			}
        		}
        	}  
	}
	
	public static int[] getHand(int orientation, int strain, boolean dummy) {	
		Log.d(TAG, "getHand orientation=" + Integer.toString(orientation) + " isDummy=" + Boolean.toString(dummy));
		
		// Row 4 applies unless suit alignment is on or the hand is dummy, and also whenever strain
		// is -1.
		if (!(C.Prefs.alignSuits || dummy) || (strain == -1)) 
			strain = 4;

		int sortOrder[] = suitOrder[strain];
		int[] tempSortedHand = new int[13];
	
		int i = 0;
		int sortedIdx = 0;
		
    	// Clearing picked here lets the next Shuffle draw from all 52 numbers.
    	Arrays.fill(picked, false);
	    Log.d(TAG, "getHand orientation " + Integer.toString(orientation) + " dummy " + Boolean.toString(dummy));
	    Log.d(TAG, "unsorted hand " + C.dirText(orientation) + " " + Arrays.toString(mHand[orientation]));
	    
	    // Dummy at seat 1 or 3 gets the suits in reverse row order: with strain 0, row {0, 2, 3,
	    // 1} becomes suits 1, 3, 2, 0. Both branches pass the write position returned by SortSuits
	    // on to the next suit.
	    if (dummy && (orientation == 1 || orientation == 3))
	    	for (int sortOrderIdx = 3; sortOrderIdx >= 0; sortOrderIdx--)
	    		sortedIdx = SortSuits(sortOrder, sortOrderIdx, orientation, tempSortedHand, sortedIdx);	    	
	    else
	    	for (int sortOrderIdx = 0; sortOrderIdx < 4; sortOrderIdx++)	    	
	    		i = SortSuits(sortOrder, sortOrderIdx, orientation, tempSortedHand, i);
	    
	    Log.i(TAG, "sorted numbers = " + Arrays.toString(mSortedHand));	
	    return mSortedHand;
	}

	/**
	 * Appends one suit's cards from seat C.OrigPosition(orientation) to mSortedHand at index i,
	 * highest number first, and returns the index after them; an empty suit copies nothing and
	 * returns i unchanged.
	 */
	static int SortSuits(int[] sortOrder, int sortOrderIdx, int orientation, int[] tempSortedHand, int i) {
		int suit = sortOrder[sortOrderIdx];
		int tSHIdx = 0;
		int number;
		
		for (int denomIdx = 0; denomIdx < 13; denomIdx++) {
			number = mHand[C.OrigPosition(orientation)][denomIdx];
			// Numbers 13..25 are suit 1, so 14, 20 and 17 all pass for suit 1.
			if (number / 13 == suit) {		
				tempSortedHand[tSHIdx++] = number;
			}
		}
	
		int[] handForOneSuit = new int[tSHIdx];
		for (int k = 0; k < tSHIdx; k++) 
			handForOneSuit[k] = tempSortedHand[k];
		Arrays.sort(handForOneSuit);
		
		// reverse into descending order
		tSHIdx = handForOneSuit.length - 1;
		int temp;
		// Swaps from both ends toward the middle: 14, 17, 20 becomes 20, 17, 14.
		for (int k = 0; k < tSHIdx; k++, tSHIdx--) {
			temp = handForOneSuit[k];
			handForOneSuit[k] = handForOneSuit[tSHIdx];
			handForOneSuit[tSHIdx] = temp;
		}
		
		System.arraycopy(handForOneSuit, 0, mSortedHand, i, handForOneSuit.length);
		i += handForOneSuit.length;
		return i;
	}

}
