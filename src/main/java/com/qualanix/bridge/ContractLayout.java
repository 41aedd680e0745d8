package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

/**
 * The contract box shown on the table during play, e.g. "4♠X by S". BidCtl sets the contract
 * statics at the end of the auction and PbnReader writes them into a saved deal; mDeclarer is a
 * compass seat. autoStage says whether the robots play every seat (Auto in play) and how fast.
 */
public class ContractLayout extends View {

	static final String TAG = "ContractLayout";

	enum autoState { STOPPED, RUNNING_FAST, RUNNING_SLOW }
	static autoState autoStage = autoState.STOPPED;

	static int mContractlevel = 0;
	static int mContractSuit = 4;
	static boolean mDoubled = false;
	static boolean mRedoubled = false;
	static int mDeclarer = 0;				// compass seat of declarer
	static int mBriJContractLevel = 0;		// level of the contract the robot play aims for

	Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF mRect = new RectF();
	int mPad = C.dp2px(6);

	public ContractLayout(Context context) {
		super(context);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mBoxPaint.setColor(C.CONTRACTBOXCOLOUR);
	}

	/**
	 * Built from the statics on every call, so a new contract only needs Show() to be measured and
	 * drawn again. Example: level 4, spades, doubled, declarer South gives "4♠X by S"; only the
	 * first letter of the seat's name is used.
	 */
	static String ContractText() {
		return Integer.toString(mContractlevel) + C.suitChar(mContractSuit) +
				(mDoubled ? "X" : (mRedoubled ? "XX" : "")) + " by " + C.dirText(mDeclarer).charAt(0);
	}

	// Auto in play: the robots play every seat until it is stopped again, the next auction too.
	static void SetAutoState(boolean f) {
		BidCtl.mIsAutoBidMode = f;
		// Switching off always stops auto play; switching on takes its speed from the fast-play
		// preference at the moment of the call.
		autoStage = !f ? autoState.STOPPED : (C.Prefs.fastAutoPlay ? autoState.RUNNING_FAST : autoState.RUNNING_SLOW);
		Log.i(TAG, "SetAutoState " + autoStage.toString());
		if (autoStage == autoState.RUNNING_FAST)
			C.SetFastAutoPlay();
		else
			C.SetSlowAutoPlay();
		// Starts a robot card at once if the seat to play is now a robot. NextPlay returns without
		// doing anything while no trick is in play.
		PlayCtl.NextPlay();
	}

	void Show() {
		setVisibility(VISIBLE);
		bringToFront();
		// The box size follows the contract text, so a new contract needs a new measure as well as
		// a redraw.
		requestLayout();
		invalidate();
	}

	// the box is just big enough for its text
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A third of the NS bid border, but never below 14dp. Example: a 60px border gives 20px
		// text.
		mTextPaint.setTextSize(Math.max(C.pixNSBidBorder / 3, C.dp2px(14)));
		// Width is the text plus one pad on each side; height is 1.3 times the text size plus one
		// pad.
		setMeasuredDimension((int) mTextPaint.measureText(ContractText()) + 2 * mPad,
				(int) (mTextPaint.getTextSize() * 1.3f) + mPad);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(mRect, mPad, mPad, mBoxPaint);
		mTextPaint.setColor(C.suitColour(mContractSuit));
		// The baseline is raised by the descent so descenders end one pad above the bottom edge.
		canvas.drawText(ContractText(), mPad, getHeight() - mPad - mTextPaint.descent(), mTextPaint);
	}
}
