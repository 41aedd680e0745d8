/*
 * Represents one playing card as an Android View that draws itself, reacts to touches, and records
 * what was known when it was played. cardNo is split into suit (cardNo / 13) and denomination
 * (cardNo % 13). The state field moves the card from hand to played and drives both drawing and
 * touch handling. A touch on a card in hand runs a chain of checks against PlayCtl and ends in
 * PlayCard, in one or two touches. A touch on an already played card opens a HintPopup that can
 * step through PlayHistory. onDraw chooses between the card back and the face, and places the
 * denomination and suit according to the hand's direction and the card's state.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CardView extends View {

	private static final String TAG = "CardView+++++++++++++++";

	/**
	 * IsPlayed treats every state except INHAND and READYTOPLAY as played, and HasBeenExposed
	 * treats every state except INHAND as exposed.
	 */
	public enum stateType { INHAND, READYTOPLAY, HALF_PLAYED, PLAYED, WON, LOST }

	public stateType state = stateType.INHAND;
	/**
	 * These paints are static, so all cards share them and each constructor applies the same
	 * settings again. onDraw sets the text size and colour on them just before drawing each card.
	 */
	static Paint whitePaint = new Paint(), highLightPaint = new Paint(),
		denomPaint = new Paint(), outlinePaint = new Paint();
	static Paint suitPaint = new Paint();
	public int width, height;
	/**
	 * Spacing values derived from width and height. onDraw computes them again only when the size
	 * changes or C.mStyleChanged is set.
	 */
	int topSpace, bottomSpace, NSsuitGap, NSsuitAlign, EWleftSpace, tenExtraWidth, EWsuitGap, NSleftSpace;
	/**
	 * One rectangle reused on every draw, so no new object is created per frame.
	 */
	RectF rectF = new RectF(0,1,0,0);
	CardView robotCard = null;
	private String mRobotExplain; // explanation from robot as captured during robot card fetching
	private String explain;

	private boolean hideSuit = false;
	boolean isTouched = false;
	HandView myHand;
	Bitmap mCardBackImg;

	/**
	 * The size the spacing was last computed for. The initial zeros make the first onDraw with a
	 * real size compute it.
	 */
	int savWidth = 0, savHeight = 0;

	/**
	 * Seen flags indexed by suit, then denomination, filled by CopyCardsSeen.
	 */
	private boolean[][] mCardsSeen = new boolean[4][13];

	/**
	 * Inference snapshots, one per relative direction, selected by SetInferred and GetInferred.
	 */
	private InferredData	mBidAndCountInfers = new InferredData(),
							mPartnerInferred = new InferredData(),
							mRhoInferred = new InferredData(),
							mLhoInferred = new InferredData();


	HintPopup hintPopup;
	TextView txtHintPopup;
	/**
	 * Static, so at most one popup is tracked across all cards. It is kept in step with
	 * BridgeU12Activity.mCurrentHintPopup.
	 */
	static HintPopup mCurrentHintPopup = null;
	

	boolean highLit = false;
	private int cardNo;
	private int suit;
	private int denom;

	/**
	 * Leaves myHand null and cardNo 0. getMyDirection then reports 0.
	 */
	public CardView(Context context) {
		super(context);
	}

	/**
	 * cardno is split at once, for example 22 gives suit 1 and denomination 9. The back bitmap is
	 * built at the requested size, and onDraw builds it again once the laid-out size differs.
	 */
	public CardView(Context context, HandView myHand, int myDirection, int cardno, int cardWid, int cardHt){
		super(context);
		cardNo = cardno;
		suit = GetSuit();
		denom = GetDenom();
		this.myHand = myHand;
		mCardBackImg = C.GetBitmapCardBack(C.GetCardBack(), cardWid, cardHt );

		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Paint.Style.FILL);

		highLightPaint.setColor(Color.CYAN);
		highLightPaint.setStyle(Paint.Style.FILL);

		outlinePaint.setColor(Color.GRAY);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(C.dp2px(1));

		denomPaint.setColor(Color.BLACK);
		denomPaint.setAntiAlias(true);
	    denomPaint.setSubpixelText(true);
    	denomPaint.setTypeface(Typeface.DEFAULT_BOLD);

		suitPaint.setAntiAlias(true);
		suitPaint.setSubpixelText(true);
    	suitPaint.setTypeface(Typeface.MONOSPACE);
	}

	public int getWid() {
		return width;
	}

	public int getHt() {
		return height;
	}

	public int getMyDirection() {
		return myHand == null ? 0 : myHand.mOrientation;
	}


	public int getCardNo() {
		return cardNo;
	}
	
	/**
	 * Also writes the suit field, so calling it keeps suit in step with cardNo; for example cardNo
	 * 40 gives 3.
	 */
	public int GetSuit(){
	   suit  = cardNo / 13;
	   return suit;
	}

	/**
	 * Also writes the denom field; for example cardNo 40 gives 40 % 13 = 1.
	 */
	public int GetDenom(){
		denom  = cardNo % 13;
		return denom;
	}

	/**
	 * Only denomination index 8 counts here. onDraw uses it to squeeze that text to 0.7 width and
	 * shift it left.
	 */
	private boolean IsTen(){
		return denom == 8;
	}

	public String getExplain() {
		return explain;
	}

	public CardView getRobotCard() {
		return robotCard;
	}

	public String getRobotExplain() {
		return mRobotExplain;
	}


	public void setExplain(String explain) {
		this.explain = explain;
	}

	public stateType getState() {
		return state;
	}

	public void setState(stateType state) { this.state = state; }

	/**
	 * While the card is touched the hide request is ignored, so the suit stays visible.
	 */
	public void setHideSuit(boolean hide){
		this.hideSuit = isTouched ? false : hide;
	}

	/**
	 * Returns the array held by this card, so a caller's writes change this card's flags.
	 */
	public boolean[][] GetCardsSeen(){
		return this.mCardsSeen;
	}

	/**
	 * Copies element by element into this card's own array. The source must be at least 4 by 13.
	 */
	void CopyCardsSeen( boolean[][] cardsSeen ){
		for(  int suit = 0; suit < 4; suit++ ) {
			for (int denom = 0; denom < 13; denom++) {
				this.mCardsSeen[suit][denom] = cardsSeen[suit][denom];
			}
		}
	}

	/**
	 * Stores inferred.CopyInferredData() in the slot for the relative direction. Any other value
	 * only logs and leaves every slot unchanged.
	 */
	void SetInferred( HandViewCtl.RelDir why, InferredData inferred ){
		switch( why ) {
			case ME:
				mBidAndCountInfers = inferred.CopyInferredData();
				break;

			case PTNR:
				mPartnerInferred = inferred.CopyInferredData();
				break;

			case RHO:
				mRhoInferred = inferred.CopyInferredData();
				break;

			case LHO:
				mLhoInferred = inferred.CopyInferredData();
				break;

			default:
				Log.d(TAG, "SetInferred invalid direction");
		}
	}

	/**
	 * Returns the stored object itself. An unmatched direction logs and falls back to the ME slot.
	 */
	public InferredData GetInferred( HandViewCtl.RelDir why ){
		InferredData result;

		switch( why ) {
			case ME:
				result = mBidAndCountInfers;
				break;

			case PTNR:
				result = mPartnerInferred;
				break;

			case RHO:
				result = mRhoInferred;
				break;

			case LHO:
				result = mLhoInferred;
				break;

			default:
				Log.d(TAG, "GetInferred invalid direction");
				result = mBidAndCountInfers;
		}
		return result;
	}

	@Override
	public void setLayoutParams( ViewGroup.LayoutParams params ){
		if( !PlayCtl.mMakeableTricksMode ) {
			width = params.width;
			height = params.height;
			super.setLayoutParams(params);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		HintView.HideActionBar();

		if( C.Bidding() && event.getAction() == MotionEvent.ACTION_DOWN ) {
			Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.please_choose_a_bid_from_the_bidding_box),
					Toast.LENGTH_SHORT, 4).show();
			isTouched = false;
			Log.i(TAG, "can't play card during bidding");
		    C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
			return true;
		}
		// Clears highlights left on this hand's played cards by an earlier hint review.
		for ( CardView card : myHand.cardsPlayedList ) {
			if ( card.highLit ) {
				card.RemoveHighlight();
			}
		}

		// A press closes the shared popup and clears both static references to it.
		if( event.getAction() == MotionEvent.ACTION_DOWN &&  mCurrentHintPopup != null ) {
			mCurrentHintPopup.ClosePopup();
			mCurrentHintPopup = null;
			BridgeU12Activity.mCurrentHintPopup = null;
		}

		BridgeU12Activity.CancelTip();

		// first deal with manual dealing
		if( C.ManualDealing() && event.getAction() == MotionEvent.ACTION_UP ) {
			Log.i(TAG, "onTouchEvent Manual Dealing");
		    if( BridgeU12Activity.mCardPack.ReturnCardToPack(this) ) {
				myHand.removeView(this);
				myHand.cardsInHand.remove(this);
			}
			return true;
		}

		// A card already played becomes a hint viewer. Any popup open on a card in PlayHistory is
		// closed and unhighlighted, then this card's popup opens.
		if( event.getAction() == MotionEvent.ACTION_DOWN &&
				(state == stateType.PLAYED || state==stateType.WON || state==stateType.LOST) ) {
			CardView c;
			HintPopup hp;
			for( int i=0; i < PlayHistory.GetPlayCount(); i++ ){
				c = PlayHistory.GetCard(i);
				if( c != null && (hp = c.hintPopup) != null ){
					hp.ClosePopup();
					c.RemoveHighlight();
				}
			}
			Highlight();
			CreateHintPopup();
			return true;
		}

		if( event.getAction() == MotionEvent.ACTION_DOWN && !C.ManualDealing() && !isTouched ) {
			// A pending clear of the last trick is triggered first. The press is dropped if the
			// table is still not ready for this hand.
			if( PlayCtl.mPutAwayHandler != null ) {
				PlayCtl.TriggerClearPlays();
				if( PlayCtl.NotReadyForMe() ){
					return true;
				}
			}
		    C.PlaySound(BriJ.context(), C.soundType.SND_CLICK);
		    // Only one card per hand may be in play at a time.
		    if( myHand.IsBeingPlayed() ) {
				Toast.makeText(BriJ.context(), BriJ.context().getString(R.string.a_card_has_already_been_played_from_this_hand),
						Toast.LENGTH_SHORT).show();
			    C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
				Log.i(TAG, "IsBeingPlayed");
		    	return true;
		    }
			isTouched = true;

			Log.d(TAG, "ACTION_DOWN for card " + toString());

			if( PlayCtl.NotReadyForMe() ){
				isTouched = false;
				Log.i(TAG, "NotReadyForMe or IsBusy");
		    	C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
				Toast.makeText(BriJ.context(), getContext().getString(R.string.not_your_turn_to_play_a_card),
						Toast.LENGTH_LONG).show();
		    	return true;
			}

			// the start of a possible card play
			if( state == stateType.INHAND  && PlayCtl.IsCardLegit(this, 4) ){
				Log.d(TAG, "legit play recognised");

				myHand.LayoutCardsThisDirection();

				if( C.Prefs.twoTouchPlay ){
					state = stateType.HALF_PLAYED;
				}
				return true;
			}
			// not a legit play so indicate this to the user
			isTouched = false;
		    C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);

		};

		// Reached only on a later press after a first touch left isTouched true, which is the
		// second touch of a two-touch play.
		if( event.getAction() == MotionEvent.ACTION_DOWN && !C.ManualDealing() && isTouched ){
			isTouched = false;
			C.PlaySound(BriJ.context(), C.soundType.SND_SWISH);
			if( state == stateType.INHAND  || state == stateType.HALF_PLAYED ) {
				if( PlayCtl.IsCardLegit(this, 4)  ){
					PlayCard();
				}
			} ;

			myHand.RetractCardPartPlayed();
			
		}
		// One-touch play completes on release. The release point is compared, as absolute offsets
		// from the view origin, with width + height. For a 60 by 90 card, a release within 150 px
		// in both axes plays the card; otherwise the hand is relaid out and the play is cancelled.
		if( event.getAction() == MotionEvent.ACTION_UP && !C.Prefs.twoTouchPlay  ){
			Log.d(TAG, "UP isTouched = " + Boolean.toString(isTouched));
			if( C.IsBusy(getContext()) ){
				Log.i(TAG, "IsBusy");
				return true;
			}
			if( isTouched && !C.Prefs.twoTouchPlay ) {
				Log.i(TAG, "isTouched true");
                isTouched = false;
                float y = event.getY();
		    	float x = event.getX();
                if( Math.abs(y - 0) <= width + height && Math.abs(x - 0) <= width + height  ){
    		    	C.PlaySound(BriJ.context(), C.soundType.SND_SWISH);
    			    
    		    	if( state == stateType.INHAND  && PlayCtl.IsCardLegit(this, 4) ){
    			    	PlayCard();
    				}
                } else {
    				myHand.requestLayout();
			    	C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
					myHand.Refresh();

    			}
			}
        }

		return true;
	}

	/**
	 * The robot suggestion is fetched before PlayCtl.cardPlayed, so mRobotExplain reflects the
	 * position before this card is added. If cardPlayed returns false, the state goes back to
	 * INHAND and the card is appended to cardsPlayedList and laid out as a played card.
	 */
	void PlayCard( ) {
		PlayCtl.TriggerClearPlaysForCardTouched();
		bringToFront();
		robotCard = PlayCtl.Suggest();
		state = stateType.READYTOPLAY;
		if( robotCard != null  ){
			mRobotExplain = robotCard.explain;
		} else {
			mRobotExplain = "failed to find suggested play";
		}

		explain = "";
		if( PlayCtl.cardPlayed(this, getMyDirection()) ){
			;
		} else {
			explain = "";
			state = stateType.INHAND;
			myHand.cardsPlayedList.add(this);
			myHand.LayoutPlayedCard(this);
		}
	}

	void DismissHint(){
		Log.d(TAG, "DismissHint");
	}

	/**
	 * HALF_PLAYED counts as played here.
	 */
	boolean IsPlayed(){
		return state != stateType.INHAND && state != stateType.READYTOPLAY;
	}

	boolean HasBeenExposed(){
		return state != stateType.INHAND;
	}

	/**
	 * The popup fills the table inside the borders. Width is tableWidth − 2 × (EW bid + EW card
	 * border), for example 800 − 2 × (40 + 60) = 600. Height is tableHeight − (2 × NS bid border +
	 * NS card border + N card border).
	 */
	void CreateHintPopup(){
		BriJ.TrackEvent(BriJ.ProgName(), "Card Popup Hint");

        int wid = C.mTableWidth - ( (C.pixEWBidBorder + C.pixEWCardBorder) * 2 );
        int popUpHeight = C.mTableHeight -
        	((C.pixNSBidBorder * 2 +
        		C.pixNSCardBorder +
        		C.pixNCardBorder));
        int xStart = C.pixEWBidBorder + C.pixEWCardBorder;
		int yStart = C.pixNSBidBorder +
				C.pixNCardBorder;
		hintPopup = new HintPopup(BriJ.context(), BridgeU12Activity.mCardTable, wid, popUpHeight, xStart, yStart );
		hintPopup.ShowHint( getExplain(), false, false, getMyDirection(), null, this );
		BridgeU12Activity.mCurrentHintPopup = mCurrentHintPopup = hintPopup;
		final CardView cardHinted = this;

		// Exit clears the highlight and both static references, so the next touch does not close
		// the popup again.
		hintPopup.SetExitOnClick(new OnClickListener() {

			@Override
			public void onClick(View v){
				Log.d(TAG, "exit onClick");
				RemoveHighlight();
				hintPopup.ClosePopup();
				mCurrentHintPopup = null;
				BridgeU12Activity.mCurrentHintPopup = null;
			}
		});

		hintPopup.SetNextOnClick(new OnClickListener() {

			@Override
			public void onClick(View v){
				Log.d(TAG, "next onClick");
				PopupNextHint( cardHinted );
			}
		});
		hintPopup.SetPreviousOnClick(new OnClickListener() {

			@Override
			public void onClick(View v){
				Log.d(TAG, "previous onClick");
				PopupPreviousHint( cardHinted );
			}
		});
	}

	/**
	 * Finds c in PlayHistory by identity. If a later card exists, it is highlighted, gets its own
	 * popup, and this popup closes; on the last card the popup ends its forward sequence instead.
	 */
	void PopupNextHint( CardView c ){
		Log.d(TAG, "PopupNextHint");
		c.RemoveHighlight();
		CardView nextCard;
		int count, i;
		count = PlayHistory.GetPlayCount();
		for( i = 0; i < count; i++ ){
			Log.Fe(TAG, "PopupNextHint seq=" + Integer.toString(i) + ", count = " + Integer.toString(count) );
			if( c == PlayHistory.GetCard( i ) ) {
				if( i + 1 < count ){
					nextCard = PlayHistory.GetCard( i + 1 );
					if ( nextCard != null ) {
						nextCard.Highlight();
						nextCard.CreateHintPopup();
					}
					hintPopup.ClosePopup();
				} else {
					hintPopup.EndNextHintSequence();
				}
			}
		}
	}

	/**
	 * The backward counterpart of PopupNextHint. The first card in the history ends the backward
	 * sequence.
	 */
	void PopupPreviousHint( CardView c ){
		Log.d(TAG, "PopupPreviousHint");
		c.RemoveHighlight();
		CardView prevCard;
		for( int i = PlayHistory.GetPlayCount() - 1; i >= 0; i-- ){
			Log.Fe(TAG, "PopupNextHint seq=" + Integer.toString(i) );
			if( c == PlayHistory.GetCard( i ) ) {
				if( i > 0  ){
					prevCard = PlayHistory.GetCard( i - 1 );
					if ( prevCard != null) {
						prevCard.Highlight();
						prevCard.CreateHintPopup();
					}
					hintPopup.ClosePopup();
				} else {
					hintPopup.EndPreviousHintSequence();
				}
			}
		}
	}

	/**
	 * invalidate makes onDraw repaint with highLightPaint as the background.
	 */
	void Highlight(){
		highLit = true;
		invalidate();
	}

	void RemoveHighlight(){
		highLit = false;
		invalidate();
	}

	@Override 
	public void onDraw(Canvas canvas){

		if( PlayCtl.mMakeableTricksMode ){   // drawing cards but don't want to see them
			return;
		}

		int x, y, suitX, suitY, denomWidth, suitWidth;

		// A highlighted card is always drawn face up, whatever IsCardHidden says.
		boolean hidden = highLit ? false : IsCardHidden();
		// Example: height 140 gives topSpace 2, bottomSpace 7 and NSsuitGap 7; width 80 gives
		// NSleftSpace 14 and EWleftSpace 8.
		if( width != savWidth || height != savHeight || C.mStyleChanged ){
			topSpace = height * 1 / 70;
			bottomSpace = height * 2 / 40;
			NSsuitGap = height * 2 / 40;
			NSleftSpace = width * 7 / 40;
			EWleftSpace = width * 4 / 40;
			mCardBackImg = C.GetBitmapCardBack(C.GetCardBack(), width, height );
			savWidth = width;
			savHeight = height;
		}

		// Denomination height is a fraction of card height: 0.39 for north–south (0.36 once dummy
		// is laid out) and 0.65 for east–west. A north–south card 140 high gets 54 px.
		float fontAdj = (float) (C.isNS(getMyDirection()) ? (myHand.mDummyLaidOut ? .36 : .39) : .65);
		int denomHgt = (int)(height * fontAdj );
		// Corner radius, for example (80 + 140) / 15 = 14.
		int radius = (width + height) /15;

		// first check if need highlighting background
		rectF.set(1, 1, width - 1, height - 1);
		// The fill is inset by 1 on every side, and the outline then starts at 0,0, so the grey
		// stroke sits just outside the fill.
		canvas.drawRoundRect( rectF, radius, radius, highLit ? highLightPaint : whitePaint );

		rectF.left = 0; rectF.top = 0;
		canvas.drawRoundRect( rectF, radius, radius, outlinePaint );

		// now draw the card back or the face of the card
		if( (!C.Prefs.cardsVisible ||
			state == stateType.WON || state == stateType.LOST) && hidden  ){
			if( mCardBackImg != null ){
				canvas.drawBitmap(mCardBackImg, 2, 2, null);
			}
		} else {
			// Won or lost cards are sized from the smaller side: 40% of 80 gives 32.
			if( state == stateType.WON || state == stateType.LOST ) {  // big in mid screen reviewing dummy from the side
				denomHgt = Math.min(width, height) * 4/10;
			}
			int suitHt = denomHgt * 13/16;
			// A laid-out east–west dummy card not yet PLAYED is drawn smaller: 4/5 of the
			// denomination height and 3/4 of the suit height.
			if( C.isEW(myHand.mOrientation) && myHand.mDummyLaidOut && state != stateType.PLAYED ){
				// don't make dummy card as big during the play
				denomHgt = denomHgt * 4/5;
				suitHt = suitHt * 3/4;
			}
			denomPaint.setTextSize(denomHgt);
			suitPaint.setTextSize(suitHt);

			denomPaint.setTextScaleX(IsTen() ? (float)0.7 : 1);

			// The width of the denomination text is the sum of its first two glyph widths.
			float[] widths = {0, 0};
			denomPaint.getTextWidths(C.StrDenomTrans(denom, false), widths);
			denomWidth = (int) (widths[0] + widths[1]);


			denomPaint.setColor(C.suitColour[suit]);
			suitPaint.setColor(C.suitColour[suit]);
			// The suit width is measured from suit glyph 2 for every card, so spacing is the same
			// across suits.
			suitPaint.getTextWidths(C.suitChar(2), widths);
			suitWidth = (int) widths[0];
			EWsuitGap = suitWidth * 2 / 15;
			NSsuitAlign = denomWidth / 5;
			tenExtraWidth = IsTen() ? denomWidth / 6 : 0;

			// denomination position (x, y) and suit position (suitX, suitY)
			x = NSleftSpace + NSsuitAlign - tenExtraWidth;
			y = denomHgt;
			suitX = NSleftSpace;
			suitY = topSpace + 2 * denomHgt;

			// Dummy cards still in hand use their own placement for each side.
			if( myHand.mDummyLaidOut && state == stateType.INHAND ) {
				switch( getMyDirection() ) {
					case C.RIGHT:
						x = width - denomWidth - EWleftSpace + tenExtraWidth;
						y = topSpace + denomHgt;
						suitX = width / 10;
						suitY = denomHgt / 4;
						break;
					case C.DOWN:
						y = height - bottomSpace;
						suitY = NSsuitGap + denomHgt + topSpace;
						break;
					case C.LEFT:
						x = EWleftSpace - tenExtraWidth;
						y = topSpace + denomHgt;
						suitX = width - denomHgt * 5 / 6 - width / 10;
						suitY = denomHgt / 4;
						break;
				};
			} else {
				// Won or lost cards are shown large for review, with placement chosen by
				// direction.
				if( state == stateType.WON || state == stateType.LOST ) {
					switch( getMyDirection() ) {
						// big in mid screen for reviewing dummy from the side
						case C.UP:
							x = width - denomWidth - EWleftSpace * 2;
							suitX = x - NSsuitAlign;
							suitY = 2 * denomHgt + NSsuitGap;
							break;
						case C.RIGHT:
							x = EWleftSpace - tenExtraWidth;
							y = height - topSpace * 3;
							suitX = width - denomHgt;
							suitY = height - denomHgt * 5 / 6;
							break;
						case C.LEFT:
							x = EWleftSpace;
							suitX = denomWidth + x + NSsuitGap;
							suitY = denomHgt;
							break;
					};
				} else { // orientation based on direction
					// Normal placement for cards in hand or in play; UP keeps the defaults.
					switch( getMyDirection() ) {
						case C.RIGHT:
						case C.LEFT:
							x = EWleftSpace - tenExtraWidth;
							y = topSpace + denomHgt;
							suitX = width - suitWidth * 6 / 5;
							suitY = denomHgt / 4;
							break;
						case C.DOWN:
							suitX = denomHgt / 9;
							x = suitX + (suitWidth - denomWidth)/2;
							break;
					};
				}
			}

			canvas.drawText(C.StrDenomTrans(denom, false), x, y, denomPaint);

			int suitTop;
			// The suit is drawn unless this is an in-hand card of a laid-out dummy with hideSuit
			// set.
			if( state != stateType.INHAND || !myHand.mDummyLaidOut || !hideSuit ) {
				Bitmap bitmapSuit = null;
				// The suit image is 5/6 of the denomination height. UP measures its top up from
				// the bottom edge, and DOWN uses yOff.
				if( C.Prefs.imagesForSuits ) {
					if( suit >= 0 && suit < 4 ) {
						bitmapSuit = C.GetBitmapSuit(suit, denomHgt*5/6, 0);
					}
					if (bitmapSuit != null) {
						int yOff = myHand.mDummyLaidOut && state == stateType.INHAND ? height * 6 / 30 : height - denomHgt * 11 / 9;
						switch (getMyDirection()) {
							case C.UP:
								suitTop = height - (myHand.mDummyLaidOut && state == stateType.INHAND ? denomHgt * 13 : denomHgt * 11) / 9;
								canvas.drawBitmap(bitmapSuit, suitX, suitTop, suitPaint);
								break;
							case C.RIGHT:
								canvas.drawBitmap(bitmapSuit, suitX, suitY, suitPaint);
								break;
							case C.DOWN:
								canvas.drawBitmap(bitmapSuit, suitX, yOff, suitPaint);
								break;
							case C.LEFT:
								canvas.drawBitmap(bitmapSuit, suitX, suitY, suitPaint);
								break;
						}
						;
					}
				}

			// Falls back to the text suit glyph when there is no image. East–west cards move its
			// baseline down by 5/6 of the denomination height.
			if( suit == 4 || bitmapSuit == null ) {
				if (C.isNS(getMyDirection())) {
					canvas.drawText(C.suitChar(suit), suitX, suitY, suitPaint);
				} else {
					canvas.drawText(C.suitChar(suit), suitX, suitY + denomHgt * 5 / 6, suitPaint);
				}
			}
			}

		}
	}
	
	/**
	 * Rules are checked in order and the first match wins. Passing east–west hands during bidding
	 * are hidden even when cards are visible.
	 */
	boolean IsCardHidden(){

		if( C.Bidding() &&  C.Prefs.oppositionPasses &&
				C.isEW(getMyDirection()) ){
			return true;
		}

		if( C.Prefs.cardsVisible ){
			return false;
		} else if( (state == stateType.WON || state == stateType.LOST) && !C.Prefs.cardsVisible ){
			return true;
		} else {
			// Cards of a hand whose mAutomation equals C.ME are always face up.
			if (myHand.mAutomation != C.ME) {
				if( state == stateType.READYTOPLAY || state == stateType.PLAYED ) {
					return false;
				}
				if( myHand.mDummyLaidOut ) {
					// A laid-out dummy stays hidden only until the opening lead: round below 2 and
					// no lead suit (-1).
					return PlayCtl.mRoundNumber < 2 && PlayCtl.mLeadSuit == -1;
				}
				// Face up when playing one at a time and both the hand on play and this hand are
				// on the declarer's side.
				boolean faceUpForOnePair = C.Playing() && C.Prefs.playingOption == C.playOption.PLAY_ONE_AT_A_TIME &&
						C.SameSide(PlayCtl.mPlayDirection, PlayCtl.mDeclarer) && C.SameSide(getMyDirection(), PlayCtl.mDeclarer);
				if( faceUpForOnePair ) {
					return false;
				}
				boolean faceUpForTwoApart = getMyDirection() == PlayCtl.mDeclarer && C.Playing() &&
						C.Prefs.playingOption != C.playOption.PLAY_ONE_AT_A_TIME &&
						(C.GetHandAtUpDownOrientation(C.Partner(getMyDirection())).mAutomation == C.ME);
				if( faceUpForTwoApart ) {
					return false;
				}
				boolean faceUpForBidMode = C.Bidding() && C.Prefs.biddingOption == C.playOption.PLAY_ONE_AT_A_TIME &&
						getMyDirection() == BidCtl.mBidDirection && !C.pauseIsVisible;
				if( faceUpForBidMode ) {
					return false;
				}
				// Otherwise, when playing one at a time, only the hand whose turn it is shows its
				// face.
				return !(C.Playing() && C.Prefs.playingOption == C.playOption.PLAY_ONE_AT_A_TIME &&
						getMyDirection() == PlayCtl.mPlayDirection);
			} else return false;
		}
	}

	/**
	 * Reuses the view for a different card and puts it back in the hand state.
	 */
	public void Reset(int newCardNo){
		cardNo = newCardNo;
		suit = GetSuit();
		denom = GetDenom();
		state = stateType.INHAND;
		invalidate(); // ensure new card image is drawn

	}

	@Override  
	public String toString() {  
		// toString puts the denomination first; toStringTrans puts the suit first using the
		// translated denomination; ToPbnString uses the suit letter.
		return C.StrDenom(denom, false) + C.suitChar(suit);
	}

	public String toStringTrans() {
		return C.suitChar(suit) + C.StrDenomTrans(denom, false);
	}

	public String ToPbnString(){
		return C.suitLetter(suit) + C.StrDenom(denom, true);
	}

	/**
	 * A null card is always beaten, and within one suit the higher denomination wins. Across suits
	 * this card wins only if it is trump: with trump 3, a suit-3 card beats a suit-0 card, while
	 * two different non-trump suits give false.
	 */
	public boolean Beats(CardView pickupCardToTest, int trump ){
		// true if this card beats the given card, taking the trump suit into account

		if( pickupCardToTest == null ){
			return true;
		}
		else if( GetSuit() == pickupCardToTest.GetSuit()  ) {
			return GetDenom() > pickupCardToTest.GetDenom();
		} else {
			return GetSuit() == trump ;
		}

	}


	/**
	 * Copies only the ME snapshot, field by field, into the hand's own mBidAndCountInfers. The
	 * hand therefore does not hold a reference to this card's object.
	 */
	void CopyInferredToHand( HandView myHand ){
		if( myHand == null ){
			Log.e(TAG, "cannot copy inferred data to hand as parent hand is unknown" );
		} else {
			myHand.mBidAndCountInfers.ltc = mBidAndCountInfers.ltc;
			myHand.mBidAndCountInfers.hcpMin = mBidAndCountInfers.hcpMin;
			myHand.mBidAndCountInfers.hcpMax = mBidAndCountInfers.hcpMax;
			myHand.mBidAndCountInfers.fitSuit  = mBidAndCountInfers.fitSuit;
			for( int i=0; i < 4; i++ ) {
				myHand.mBidAndCountInfers.suitCountsMin[i] = mBidAndCountInfers.suitCountsMin[i];
				myHand.mBidAndCountInfers.suitCountsMax[i] = mBidAndCountInfers.suitCountsMax[i];
				myHand.mBidAndCountInfers.suitsVoid[i] = mBidAndCountInfers.suitsVoid[i];
			}
			myHand.mBidAndCountInfers.Status = mBidAndCountInfers.Status;
		}
	}

}
