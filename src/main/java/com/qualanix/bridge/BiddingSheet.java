package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

/**
 * One sheet of the bidding box: a level and suit, or a special call (XX, PASS, X, STOP, ALERT).
 * Level sheets are laid out taller than their row and overlap like the cards of a real bidding
 * box, so only the top row of a level sheet is seen and its call is drawn there. A tap makes the
 * call for the seat to bid.
 */
public class BiddingSheet extends View {

	/**
	 * The log tag begins with a 0, unlike the other tags.
	 */
	private static final String TAG = "0BiddingSheet";

	int mSuit;
	int mLevel;
	BiddingBox.specialType mSpecialType;
	int mWidth;			// intended size; BiddingBox stores the special sheets' size here
	int mHeight;
	private int mOverlap = 0;		// width beyond the column, covering the next column on the right
	private boolean mSelected;		// drawn highlighted, until the sheet is refreshed

	/**
	 * These paints are shared by every sheet. onDraw sets each property it uses every time, so no
	 * sheet keeps another sheet's colour or text size.
	 */
	static Paint sheetPaint = new Paint(), textPaint = new Paint();
	RectF rectF = new RectF();

	/**
	 * @param suit 0-3, 4 for NT (0 for a special sheet)
	 * @param level 1-7 (-1 for a special sheet)
	 * @param type NONE for a level sheet, otherwise the special call
	 * @param tag who made the sheet, for the log
	 * @param width width of the column
	 * @param height height of one row of the box
	 * @param selected whether the sheet starts highlighted
	 */
	public BiddingSheet(Context context, int suit, int level, BiddingBox.specialType type, String tag, int width, float height, boolean selected) {
		super(context);
		mSuit = suit;
		mLevel = level;
		mSpecialType = type;
		mWidth = width;
		mHeight = (int) height;
		mSelected = selected;
		Log.d(TAG, tag + " sheet " + (type == BiddingBox.specialType.NONE ? Integer.toString(level) + C.suitChar(suit) : type.toString()));

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PlaceCall();
			}
		});
	}

	void setOverlap(int overlap) {
		mOverlap = overlap;
	}

	// called just before the sheet is shown again
	void refresh() {
		mSelected = false;
		invalidate();
	}

	// the call of this sheet, for the seat to bid
	private void PlaceCall() {
		BidView bid = (mSpecialType == BiddingBox.specialType.NONE) ?
				new BidView("", mLevel, mSuit) : new BidView("", mSpecialType.toString());
		Log.i(TAG, "sheet touched: " + bid.ToString());
		// The sheet is highlighted before BidCtl.PlaceBid handles the call. It stays highlighted
		// until refresh() clears it.
		mSelected = true;
		invalidate();
		// The call goes to BidCtl with BidCtl's own current level, suit and bidding direction. The
		// sheet keeps none of these.
		BidCtl.PlaceBid(bid, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit, BidCtl.mBidDirection);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		String text;
		int back, fore;
		float rowHeight;
		if (mSpecialType == BiddingBox.specialType.NONE) {
			text = Integer.toString(mLevel) + C.suitChar(mSuit);
			back = C.bidSheetColour[mSuit];
			fore = C.suitColour(mSuit);
			// the rows of the level sheets below cover all but the top row (as in PopulateBidBox)
			rowHeight = h / (C.isLandscape ? 2f : 2.5f);
		} else {
			// The special sheets' text and colours come from the parent BiddingBox's specs. So a
			// special sheet must be drawn only while it is a child of a BiddingBox.
			BiddingBox.Specs spec = ((BiddingBox) getParent()).specs[!C.isPortrait ? 1 : 0][mSpecialType.ordinal()];
			text = spec.text;
			back = spec.bkColour;
			fore = spec.textColour;
			rowHeight = h;
		}
		// A selected sheet is cyan whatever its own colour.
		if (mSelected) back = Color.CYAN;

		// The rectangle is inset by one pixel, so the view's edge does not cut off the outline
		// drawn round it.
		rectF.set(1, 1, w - 1, h - 1);
		sheetPaint.setStyle(Paint.Style.FILL);
		sheetPaint.setColor(back);
		canvas.drawRoundRect(rectF, C.dp2px(4), C.dp2px(4), sheetPaint);
		sheetPaint.setStyle(Paint.Style.STROKE);
		sheetPaint.setStrokeWidth(C.dp2px(1));
		sheetPaint.setColor(Color.GRAY);
		canvas.drawRoundRect(rectF, C.dp2px(4), C.dp2px(4), sheetPaint);

		// a level sheet's left edge lies under the column on its left, by about its own overlap
		// (nothing is left of NT)
		int left = (mSpecialType == BiddingBox.specialType.NONE && mSuit != 4) ? mOverlap : 0;
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(fore);
		textPaint.setTextSize(rowHeight * 0.6f);
		// The text is shrunk to fit 90% of the width it can be seen in. For example, with w = 60
		// and left = 10, room is 45. A text that measures 60 at size 30 shrinks to 30 * 45 / 60 =
		// 22.5.
		float room = (w - left) * 0.9f;
		if (textPaint.measureText(text) > room)
			textPaint.setTextSize(textPaint.getTextSize() * room / textPaint.measureText(text));
		float x = left + (w - left - textPaint.measureText(text)) / 2;
		// This puts the baseline so the text sits about midway in the visible row. For example,
		// with rowHeight 50 and size 30, y = (50 + 21) / 2 = 35.5.
		float y = (rowHeight + textPaint.getTextSize() * 0.7f) / 2;
		canvas.drawText(text, x, y, textPaint);
	}
}
