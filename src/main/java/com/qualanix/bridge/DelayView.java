/*
 * A full-screen overlay that inflates its layout into itself, attaches to the given parent as soon
 * as it is built, and removes itself when either button is tapped. Resurrect reattaches it and
 * replays the fade-in from Initialise.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

public class DelayView extends LinearLayout {

    Button btnSettings;
    Button btnCloseDelay;
    ViewGroup mParent;
    public DelayView(Context context, ViewGroup parent) {
        super(context);
        // Captured by the click listeners, where this would mean the listener rather than the
        // view.
        DelayView me = this;
        this.mParent = parent;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.delay_view, this);
        parent.addView(me);
        this.bringToFront();
        btnSettings = (Button) findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BridgeU12Activity) BridgeU12Activity.mBrij).LaunchSettings();
                 // Removes the overlay from the constructor's parent after asking the main
                 // activity to launch settings.
                 mParent.removeView(me);
            }
        });

        btnCloseDelay = (Button) findViewById(R.id.btnCloseDelay);
               btnCloseDelay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mParent.removeView(me);
            }
        });
        Initialise();
    }
    void Close(){ mParent.removeView(this);}
    void Resurrect(ViewGroup parent){
        // A view can have only one parent, so it is detached from the old one before being added
        // to parent. When it has no parent it goes to mCardTable, not to parent.
        ViewGroup oldParent = (ViewGroup) this.getParent();
        if(oldParent!= null) {
            oldParent.removeView(this);
            parent.addView(this);
        }
        else {
            // not attached to any parent yet
             BridgeU12Activity.mCardTable.addView(this);
        }
        Initialise();
    }
    void Initialise(){
        // Fills the parent from its top-left corner at (0,0); the animation then raises the alpha
        // from half to full over 100 ms.
        setLayoutParams(new AbsoluteLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,0,0));
        bringToFront();
        this.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(0.5F, 1.0F );
        alpha.setDuration(100); // short fade-in
        this.startAnimation(alpha);
    }
}
