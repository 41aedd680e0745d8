/*
 * Builds a full-table overlay from the pause layout that prompts the player to touch to start. It
 * sets the shared C.pauseIsVisible flag whenever it is shown. The constructor adds it to the given
 * root view, Resurrect re-attaches it later, and both end in Initialise. The two size methods
 * switch the prompt text between half and full size.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PauseView extends LinearLayout {

	TextView txtPause;

	public PauseView(Context context, ViewGroup rootView) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		
		inflater.inflate(R.layout.pause_layout, this);
        rootView.addView(this);  
        bringToFront();
        txtPause = (TextView) findViewById(R.id.txtPause); 
        Initialise();
	}

	/**
	 * When attached elsewhere, it is moved to the given parent. When detached, it goes to
	 * mCardTable rather than to parent.
	 */
	void Resurrect(ViewGroup parent) {
		ViewGroup vg = (ViewGroup) this.getParent();
		if (vg != null) {
			vg.removeView(this);
			parent.addView(this);
		} 
		else 
			BridgeU12Activity.mCardTable.addView(this); 
		Initialise();
	}
	
	public void SetPauseOnTouch(OnTouchListener listener) {		
		setOnTouchListener(listener);	
	}

	void Initialise() {
		// Fills the parent from position 0,0 so the overlay covers the whole table and catches
		// every touch.
		setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
		  ViewGroup.LayoutParams.MATCH_PARENT ,0,0));
  		bringToFront();
  		setVisibility(View.VISIBLE);
  		C.pauseIsVisible = true;				
		// While bidding, a client sees a wait-for-partner message and everyone else sees the
		// bidding prompt; outside bidding, the play prompt is shown.
		if (C.Bidding())
			if (BridgeU12Activity.mClient)
				txtPause.setText("please wait for partner to start");
			else
				txtPause.setText(R.string.touch_anywhere_to_start_bidding);
		else
			txtPause.setText(R.string.touch_anywhere_to_start_play);
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f); // From opacity: 50% to 100% 
		aa.setDuration(100); // 100 ms
		startAnimation(aa);  
	}
	
	void setForSplitScreen() {
		
		// getDimension returns pixels, so the size is set in px at half the resource value for
		// split screen.
		txtPause.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pause_textsize)/2);
	}
	
	void setForFullScreen() {
		
		txtPause.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pause_textsize));
	}
	
}
