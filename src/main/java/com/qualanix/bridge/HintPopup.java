/*
 * Builds a popup panel that shows hint text, with Exit, Next and Previous buttons. The constructor
 * inflates the panel, positions it when a width is given, adds it to the container and creates the
 * text view in code. ShowHint then fills the text, the End…HintSequence methods put an
 * end-of-sequence notice in front of it, and ClosePopup hides and detaches the panel. Callers
 * attach button handlers through the Set…OnClick methods, which rely on the constructor having
 * already found the buttons.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HintPopup {

	static boolean mFirstTime = true;

  	protected static final String TAG = "HintPopup";

	View hintPopup;
	TextView txtHintPopup;
	Button btnExit, btnNext, btnPrevious;
	static int mTextFontSize, mArrowsFontSize, mButtonFontSize;
	
	void SetExitOnClick(View.OnClickListener listener) {
		btnExit.setOnClickListener(listener);
	}
	
	void SetNextOnClick(View.OnClickListener listener) {
		btnNext.setOnClickListener(listener);
	}
	
	void SetPreviousOnClick(View.OnClickListener listener) {
		btnPrevious.setOnClickListener(listener);
	}
	public HintPopup(Context context, ViewGroup container, int width, int height, int x, int y) {
		if (mFirstTime) {
			mFirstTime = false;		
		}
		
		// inflate the layout... generates a view
		LayoutInflater inflator = LayoutInflater.from(context);
		// mBrijWindow only supplies layout params for the inflated view. attachToRoot is false, so
		// the panel joins the view tree solely through container.addView below.
		hintPopup = inflator.inflate(R.layout.hint_popup, BridgeU12Activity.mBrijWindow, false);
		
		// don't bother using the style file here
		hintPopup.setBackgroundResource(R.drawable.heading_shape_hintpopup);
				
		// A width of 0 keeps the inflated params and ignores height, x and y; otherwise the panel
		// is placed with its top-left corner at (x, y).
		if (width != 0) {
			AbsoluteLayout.LayoutParams layoutParams =
					new AbsoluteLayout.LayoutParams( width, height, x, y);
			hintPopup.setLayoutParams(layoutParams);
		}				
		
		container.addView(hintPopup);				
		
		//
		// create the widgets explicitly, rather than using the
		// statics in C
		//
		txtHintPopup = new JellyBeanSpanFixTextView(context);
		txtHintPopup.setLinkTextColor(C.HOT_LINK);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The text fills the width and wraps its height, with a 1 dp margin on each side converted
		// to pixels.
		layoutParams.setMargins(C.dp2px(1),C.dp2px(1),C.dp2px(1),C.dp2px(1));

		txtHintPopup.setLayoutParams(layoutParams);
		
		LinearLayout containerForHintText = (LinearLayout) hintPopup.findViewById(R.id.linHintContainer);
		containerForHintText.addView(txtHintPopup);
		txtHintPopup.setVisibility(View.VISIBLE);
		txtHintPopup.bringToFront();

		btnExit = (Button) hintPopup.findViewById(R.id.btnExit);
		btnNext = (Button) hintPopup.findViewById(R.id.btnNext);
		// The Previous button is the view with id btnSettings in the layout.
		btnPrevious = (Button) hintPopup.findViewById(R.id.btnSettings);

		hintPopup.bringToFront();
		hintPopup.setVisibility(View.VISIBLE);
		
		hintPopup.invalidate();
		
		if (txtHintPopup == null) {
			Log.e(TAG, "txtHintPopup = null");
		} else {
			Log.d(TAG, "txtHintPopup != null");
			txtHintPopup.bringToFront();
		}
	}
	/**
	 * A second call finds no parent, so it only sets GONE again.
	 */
	public void ClosePopup ()
	{
		Log.i(TAG, "ClosePopUp called");
		hintPopup.setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) hintPopup.getParent();
		if(parent!=null) {
			parent.removeView(hintPopup);
		}
	}

	/**
	 * The check looks for the notice after the builder's leading space, so the notice is prepended
	 * only once. Turns the whole text red and re-enables Next.
	 */
	public void EndPreviousHintSequence() {		
			
		Log.d(TAG, "EndPreviousHintSequence string="+txtHintPopup.getText().toString());
		if (txtHintPopup.getText().toString().startsWith(" " + BriJ.context().getString(R.string.there_are_no_more_earlier_hints_to_show))) {
				return;
		}
		Log.d(TAG, "EndPreviousHintSequence");
		
		StyleableSpannableStringBuilder spanEndPreviousScenarios = new StyleableSpannableStringBuilder();
		// setTextColor recolours the whole view, and ShowHint does not reset it.
		txtHintPopup.setTextColor(Color.RED);				
		spanEndPreviousScenarios.append(
				BriJ.context().getString(R.string.there_are_no_more_earlier_hints_to_show) + "\n");
		// The notice comes first and the current hint text follows it, so the hint stays visible
		// below the notice.
		spanEndPreviousScenarios.append(txtHintPopup.getText());	
		txtHintPopup.setText(spanEndPreviousScenarios);
		txtHintPopup.invalidate();
		btnNext.setEnabled(true);
	}
	
	public void EndNextHintSequence() {

		Log.d(TAG, "EndNextHintSequence");
		// Same guard as EndPreviousHintSequence, applied to the later-hints notice, so repeated
		// presses add it only once.
		if (txtHintPopup.getText().toString().startsWith(" " + BriJ.context().getString(R.string.there_are_no_more_later_hints_to_show_))) {
				return;
		}
		StyleableSpannableStringBuilder spanEndNextScenarios = new StyleableSpannableStringBuilder();
		txtHintPopup.setTextColor(Color.RED);
		spanEndNextScenarios.append(
				BriJ.context().getString(R.string.there_are_no_more_later_hints_to_show_) + "\n");
		spanEndNextScenarios.append(txtHintPopup.getText());
		txtHintPopup.setText(spanEndNextScenarios);
		txtHintPopup.invalidate();
		// Re-enables the Previous button, so the user can step back after reaching the last hint.
		btnPrevious.setEnabled(true);
	}

	public void ShowHint( String strHint, boolean allowClick, boolean isBidding,
			int direction, BidView _calledBid, CardView _playedCard)
	{
		StyleableSpannableStringBuilder  spanHintString;

		// Formatting is handed to HintView; the leading true and the caller's arguments are passed
		// through unchanged.
		spanHintString = HintView.CreateFormattedHintString(true,
				strHint, allowClick, isBidding, direction,
				_calledBid, _playedCard);
		
		// use strHint to draw the hint
		txtHintPopup.setText (spanHintString);
		// LinkMovementMethod makes the clickable spans in the text respond to taps. The new text
		// replaces any end notice, so the End methods will add it again next time.
		txtHintPopup.setMovementMethod(LinkMovementMethod.getInstance());
	}

    public void BringToFront() {
        hintPopup.bringToFront();
    }
}
