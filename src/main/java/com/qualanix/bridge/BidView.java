package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * One call of the auction: a level and suit (suit 0-3, 4 = NT), or PASS, DOUBLE, REDOUBLE, STOP
 * or ALERT (suit -1). It is shown as a bidding card in its hand's bid row, and a touch on it
 * shows why it was made.
 */
public class BidView extends TextView {

	private static final String TAG = "0BidView";

	public BidEngineCtl.statusType Status = BidEngineCtl.statusType.noPrevBid;
	public int mBidLevel;
	public int mBidSuit;
	public BiddingBox.specialType mSpecialType = BiddingBox.specialType.NONE;
	boolean alertable = false;
	boolean openingBid = false;

	// allowance found by FindAdjustmentCase, and why
	int adjHcp = 0, adjLtc = 0;
	String adjReason = "";

	// the bidder's own points and losers
	int hcp, ltc;

	// what the bidder's side and the opponents had shown when the call was made
	InferredData myInf, partnerInf, rhoInf, lhoInf;
	int minTotHcp, maxTotHcp, minTotLtc;

	int myBidSeqThisHand = 0;

	int myDirection;			// screen position of the bidder
	String mExplain;			// why the call was made

	static Paint cardPaint = new Paint(), textPaint = new Paint();
	RectF rectF = new RectF();

	/**
	 * @param direction screen position of the bidder (C.NODIRECTION when not placed yet)
	 * @param suit 0-3, 4 for NT, -1 for a call without a suit
	 * @param level 1-7, 0 for a call without a level
	 * @param type NONE for a level and suit, otherwise the special call
	 * @param explain why the call was made
	 * @param hcp the bidder's high card points
	 * @param ltc the bidder's losing trick count
	 * @param seq position of the call in its hand's bid row
	 */
	public BidView(Context context, int direction, int suit, int level, BiddingBox.specialType type, String explain,
				   int hcp, int ltc, int seq) {
		super(context);
		myDirection = direction;
		mBidSuit = suit;
		mBidLevel = level;
		mSpecialType = type;
		mExplain = explain;
		this.hcp = hcp;
		this.ltc = ltc;
		myBidSeqThisHand = seq;
		setText(ToString());
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowHintPopup();
			}
		});
	}

	// A level and suit call
	public BidView(String explain, int level, int suit) {
		this(BriJ.context(), C.NODIRECTION, suit, level, BiddingBox.specialType.NONE, explain, 0, 0, 0);
	}

	// A special call named "pass", "double", "redouble", "stop" or "alert"; "" gives an empty card
	public BidView(String explain, String call) {
		// Locale.ROOT keeps the upper-casing the same on every device locale. A name outside
		// specialType makes valueOf throw IllegalArgumentException.
		this(BriJ.context(), C.NODIRECTION, -1, 0,
				call.equals("") ? BiddingBox.specialType.NONE : BiddingBox.specialType.valueOf(call.toUpperCase(Locale.ROOT)),
				explain, 0, 0, 0);
	}

	public int getMyDirection() {
		return myDirection;
	}

	public int getMyNSEWDirection() {
		return C.OrigPosition(myDirection);
	}

	// a level and suit call at exactly this level and suit
	boolean Is(int level, int suit) {
		return IsNormalNonPass() && mBidLevel == level && mBidSuit == suit;
	}

	// As a table row reads a call: a special type matches on the type alone; otherwise level -1
	// is any level and suit 5 any suit but NT.
	boolean Is(int level, int suit, BiddingBox.specialType type) {
		if (type != BiddingBox.specialType.NONE)
			return mSpecialType == type;
		return IsNormalNonPass() && (level == -1 || level == mBidLevel)
				&& (suit == mBidSuit || suit == 5 && mBidSuit >= 0 && mBidSuit <= 3);
	}

	boolean IsNormalNonPass() {
		return mSpecialType == BiddingBox.specialType.NONE && mBidLevel > 0;
	}

	boolean IsPass() {
		return mSpecialType == BiddingBox.specialType.PASS;
	}

	boolean IsDouble() {
		return mSpecialType == BiddingBox.specialType.DOUBLE;
	}

	boolean IsReDouble() {
		return mSpecialType == BiddingBox.specialType.REDOUBLE;
	}

	boolean IsSpecial() {
		return mSpecialType != BiddingBox.specialType.NONE;
	}

	/**
	 * Whether the call may be made now, the last bid being current. A bid must be above it; a
	 * double needs an opponent's bid as the last call other than a pass, a redouble an opponent's
	 * double.
	 */
	boolean IsValid(BidView current) {
		switch (mSpecialType) {
			case NONE:
				// Levels 1-7, strains 0-4, and strictly above the current bid.
				return mBidLevel >= 1 && mBidLevel <= 7 && mBidSuit >= 0 && mBidSuit <= 4 && current.LowerThan(mBidLevel, mBidSuit);
			case DOUBLE:
			case REDOUBLE:
				// Passes are skipped back to the last real call. Example: with bidIndex 5, a call
				// at 4 is RHO's (distance 1) and a call at 2 is LHO's before two passes (distance
				// 3). Distance 2 is partner's, which cannot be doubled.
				int last = BidEngineCtl.bidIndex - 1;
				while (last >= 0 && BidEngineCtl.bids.get(last).IsPass()) last--;
				// an opponent's call is an odd number of calls back
				return last >= 0 && (BidEngineCtl.bidIndex - last) % 2 == 1
						&& (IsDouble() ? BidEngineCtl.bids.get(last).IsNormalNonPass() : BidEngineCtl.bids.get(last).IsDouble());
			default:
				return true;
		}
	}

	boolean LowerThan(int level, int suit) {
		// Calls rank as level * 5 + suit, so 1NT is 9, below 2C at 10.
		return mBidLevel * 5 + mBidSuit < level * 5 + suit;
	}

	boolean HigherThan(int level, int suit) {
		return mBidLevel * 5 + mBidSuit > level * 5 + suit;
	}

	// Above the barrier: higher than one level above b in b's suit (a reverse over b)
	boolean OverTheBarrier(BidView b) {
		// Example: over 1H the barrier is 2H, so 2S and higher are above it.
		return IsNormalNonPass() && b.IsNormalNonPass() && HigherThan(b.mBidLevel + 1, b.mBidSuit);
	}

	// a suit bid (not NT) that is not conventional
	boolean isNaturalSuit() {
		return IsNormalNonPass() && mBidSuit < 4 && !BidEngineCtl.IsConventional(Status);
	}

	String ToString() {
		switch (mSpecialType) {
			case NONE:
				// A card with level 0 and no special type is blank.
				return mBidLevel == 0 ? "" : Integer.toString(mBidLevel) + C.suitChar(mBidSuit);
			case PASS:
				return "Pass";
			case DOUBLE:
				return "X";
			case REDOUBLE:
				return "XX";
			case STOP:
				return "Stop";
			default:
				return "Alert";
		}
	}

	String ToPbnString() {
		if (mSpecialType == BiddingBox.specialType.NONE)
			return Integer.toString(mBidLevel) + C.suitLetter(mBidSuit);
		return ToString();
	}

	//
	//	onDraw
	//
	// Draws the bidding card. The next call of the hand covers all but one edge of it (South's go
	// rightwards, West's downwards, North's leftwards, East's upwards), so the text sits at that edge.

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		rectF.set(1, 1, w - 1, h - 1);
		cardPaint.setStyle(Paint.Style.FILL);
		cardPaint.setColor(C.BIDCARDCOLOUR);
		canvas.drawRoundRect(rectF, w / 10f, w / 10f, cardPaint);
		cardPaint.setStyle(Paint.Style.STROKE);
		cardPaint.setStrokeWidth(C.dp2px(1));
		cardPaint.setColor(C.BIDBORDERCOLOUR);
		canvas.drawRoundRect(rectF, w / 10f, w / 10f, cardPaint);

		String text = ToString();
		boolean ns = C.isNS(myDirection);
		// The strip is at least one pixel, and at most the card's width for NS or height for EW.
		int strip = Math.max(1, ns ? Math.min(w, C.pixNSBidOffset) : Math.min(h, C.pixEWBidOffset));
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(C.suitColour(mBidSuit));		// black for calls without a suit
		float size = ns ? Math.min(h / 3f, strip * 0.8f) : Math.min(w / 3f, strip * 0.8f);
		textPaint.setTextSize(size);
		float room = (ns ? strip : w) * 0.9f;
		// Text wider than 90% of the room is scaled down in proportion.
		if (textPaint.measureText(text) > room)
			textPaint.setTextSize(size * room / textPaint.measureText(text));

		float tw = textPaint.measureText(text);
		// Seat 0 puts the text at the right edge, other NS seats at the left, and EW seats centre
		// it across; seat 1 puts it at the bottom.
		float x = (myDirection == 0) ? w - strip / 2f - tw / 2f : ns ? strip / 2f - tw / 2f : (w - tw) / 2f;
		float y = (myDirection == 1) ? h - strip / 2f + textPaint.getTextSize() / 3 :
				ns ? textPaint.getTextSize() * 1.2f : strip / 2f + textPaint.getTextSize() / 3;
		canvas.drawText(text, x, y, textPaint);
	}

	//
	//	ShowHintPopup
	//
	// Shows why the call was made, as a touch on a played card does. Next and previous step through
	// the auction.

	void ShowHintPopup() {
		Log.d(TAG, "ShowHintPopup for " + ToString());
		// Any open hint popup closes first, so only one is shown.
		BridgeU12Activity.CloseHintPopup();

		int wid = C.mTableWidth - ((C.pixEWBidBorder + C.pixEWCardBorder) * 2);
		int popUpHeight = C.mTableHeight - (C.pixNSBidBorder * 2 + C.pixNSCardBorder + C.pixNCardBorder);
		int xStart = C.pixEWBidBorder + C.pixEWCardBorder;
		int yStart = C.pixNSBidBorder + C.pixNCardBorder;
		final HintPopup hintPopup = new HintPopup(BriJ.context(), BridgeU12Activity.mCardTable, wid, popUpHeight, xStart, yStart);
		hintPopup.ShowHint(mExplain, false, true, getMyDirection(), this, null);
		BridgeU12Activity.mCurrentHintPopup = hintPopup;

		hintPopup.SetExitOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hintPopup.ClosePopup();
				BridgeU12Activity.mCurrentHintPopup = null;
			}
		});
		hintPopup.SetNextOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupOtherBid(hintPopup, 1);
			}
		});
		hintPopup.SetPreviousOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupOtherBid(hintPopup, -1);
			}
		});
	}

	private void PopupOtherBid(HintPopup hintPopup, int step) {
		int i = 0;
		while (i < BidHistory.GetBidCount() && BidHistory.bids[i] != this) i++;
		int other = i + step;
		if (other < 0) {
			hintPopup.EndPreviousHintSequence();
		} else if (other >= BidHistory.GetBidCount() || BidHistory.bids[other] == null) {
			hintPopup.EndNextHintSequence();
		} else {
			hintPopup.ClosePopup();
			BidHistory.bids[other].ShowHintPopup();
		}
	}
}
