/*
 * Wraps TextView so that when measuring, setting gravity or setting text throws
 * ArrayIndexOutOfBoundsException, the text is replaced by its plain String form and the call is
 * tried once more.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PatchedTextView extends TextView {

	public PatchedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PatchedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatchedTextView(Context context) {
		super(context);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	try {
    	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	} 
    	catch (ArrayIndexOutOfBoundsException e) {
    		
    	    // Re-setting the text as a String drops any spans before the second measure.
    	    this.setText(this.getText().toString());
    	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}
    }// onMeasure
    
    @Override
    public void setGravity(int gravity) {
    	try {
    	    super.setGravity(gravity);
    	} 
    	catch (ArrayIndexOutOfBoundsException e) {
    		
    	    this.setText(this.getText().toString());
    	    super.setGravity(gravity);
    	}
    }// setGravity
    
    @Override
    public void setText(CharSequence text, BufferType type) {
    	try {
    	    super.setText(text, type);
    	} 
    	catch (ArrayIndexOutOfBoundsException e) {
    		
    	    // The one-argument setText re-enters this override with a plain String.
    	    setText(text.toString());
    	}
    }
}
