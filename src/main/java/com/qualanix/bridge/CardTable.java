/*
 * Draws the table surface behind the cards and tracks the baize rectangle inside the card borders.
 * SetDimensions derives mLeft, mTop, mRight, mBottom and two gradients from the table size in C,
 * and Resize reruns it. onDraw paints the whole table, then either a gradient over it or a baize
 * rectangle whose edge is pulled toward dummy during play. A touch on the table clears pending
 * plays and hides a visible action bar.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;

public class CardTable extends AbsoluteLayout {	
    String TAG = "CardTable........";

    public CardTable(Context context) {
        super(context);     
        SetDimensions();
    }
    
    /**
     * Baize bounds in this view's coordinates, set by SetDimensions; CardPack reads mTop and
     * mBottom for its grid height.
     */
    int mLeft;
	int mRight;
	int mTop;
	int mBottom;
	Button btnHint;
    
	@Override
    public boolean onTouchEvent(MotionEvent event) {
    	PlayCtl.TriggerClearPlays();
     	    	
        // The action bar exists only from API 11; hiding it also resets the menu button's label,
        // background and padding, and the flag HintView keeps.
        if (Build.VERSION.SDK_INT >= 11 && BridgeU12Activity.mActionBar != null && BridgeU12Activity.mActionBar.isShowing()) {	    		
           	BridgeU12Activity.mActionBar.hide();
          	HintView.btnMenu.setText("options");
        	HintView.btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
        	HintView.btnMenu.setPadding(0, 0, 0, 0);  
        	HintView.mActionBarVisible = false;
        }	    		

    	
    	return super.onTouchEvent(event);
    }
    
    public void SetDimensions() {
		// Each side is inset by its card border plus the gap; the right edge mirrors the left,
		// while the top and bottom use separate north and south borders.
		mLeft = C.pixEWCardBorder  + C.mGap; 
		mTop = C.pixNCardBorder + C.mGap;
		mRight = C.mTableWidth - mLeft; 
		mBottom = C.mTableHeight - C.pixNSCardBorder - C.mGap;  					

		halloweenGrad =
				new LinearGradient(0, C.mTableWidth / 4, 0, C.mTableHeight, 0xFF8000A0, 0xFFFF8800, Shader.TileMode.CLAMP);
		greenGrad = new LinearGradient(0, 0, 0, C.mTableHeight, 0xA0003300, 0xFF00AA00, Shader.TileMode.CLAMP);
    }
    
	public int GetPlayingWidth(  ) {
		// Equals mRight - mLeft, since both sides subtract the east-west border and the gap.
		return C.mTableWidth - C.pixEWCardBorder * 2 - C.mGap * 2 ;
	}

	public int GetPlayingHeight(  ) {
		// Equals mBottom - mTop.
		return C.mTableHeight - (C.pixNSCardBorder + C.pixNCardBorder) - C.mGap * 2;
	}
	
	
	AbsoluteLayout.LayoutParams GetbaizeLayoutParams() {
		// Adds this view's own position, so the rectangle is expressed in the parent's
		// coordinates.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				mRight - mLeft, 
				mBottom - mTop,
				mLeft + this.getLeft(), 
				mTop + this.getTop());
		return params;
	}
    
    Bitmap scaledBitMap = null;    
    Bitmap baizeScaledBitMap = null;
    LinearGradient halloweenGrad = null;
    LinearGradient greenGrad = null;
    
    public void Resize() {
    	SetDimensions();
    	scaledBitMap = null;
    }
	        
	 Paint paint = new Paint();
    
       
	@Override    
	protected void onDraw(Canvas canvas) {
		// With a plain background nothing is drawn here.
		if (C.Prefs.plainBackground)
			return;
		  	
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(C.Prefs.tableColour);
		
		int left = 0;
		int top = 0; 
		int right = C.mTableWidth; 
		int bottom = C.mTableHeight;       
		// Sizes scale with the east-west border: with 60 px, the edge radius is 40, the inset 10
		// and the baize corner 20. rectCorner is computed in integers first, so 50 px gives 16,
		// not 16.67.
		int edgeThickness = C.pixEWCardBorder * 2 / 3;
		int rectThickness = C.pixEWCardBorder / 6;
		float rectCorner = C.pixEWCardBorder / 3;
		    
		// The full-table values above are replaced at once by the baize bounds.
		left   = this.mLeft;
		top    = this.mTop;
		right  = this.mRight;
		bottom = this.mBottom;    
		       
		RectF rect = new RectF(0, 0, C.mTableWidth, C.mTableHeight);	   
		canvas.drawRoundRect(rect, edgeThickness, edgeThickness, paint);			    
		       
		  // pull the baize edge out towards the dummy's side
		  if (C.Playing())
	          switch ( BridgeU12Activity.mDummy ) {
	          case C.UP:
	          	top = rectThickness;
	          	 break;

	          case C.RIGHT:
	          	right = C.mTableWidth - rectThickness;
	          	 break;	      
	          	 
	          case C.DOWN:
	        	    bottom = C.mTableHeight - rectThickness;
	                 break;

	          case C.LEFT:
	        	    left = rectThickness;
	                 break;
	         }        
          
		// Gradient styles cover the whole table and ignore the dummy-adjusted bounds; paint is a
		// field, so a shader set here stays on it until the other branch clears it.
		if (C.Prefs.styleChoice >= C.Prefs.styleChoiceGradientStart) {
			switch (C.Prefs.styleChoice - C.Prefs.styleChoiceGradientStart) {
			case 0:
				paint.setAlpha(255);
				if (halloweenGrad != null)
					paint.setShader(halloweenGrad);
				break;

			case 1:
				paint.setAlpha(255);
				if (greenGrad != null)
					paint.setShader(greenGrad);
				break;
			}
			rect = new RectF(0, 0, C.mTableWidth, C.mTableHeight);			
			canvas.drawRoundRect(rect, rectCorner, rectCorner, paint);
		}
		else {	      		
			paint.setShader(null);       		

			paint.setColor(C.Prefs.baizeColour);    		        	
			rect = new RectF(left, top, right, bottom);
			canvas.drawRoundRect(rect, rectCorner, rectCorner, paint);      			
		}

         super.onDraw(canvas);
     }
	
	// masks a bitmap to give it rounded corners
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) { 
		// The result is a new ARGB bitmap the same size as the input, which is only read.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(output); 
		 
		final int color = 0xff424242; 
		final Paint paint = new Paint(); 
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); 
		final RectF rectF = new RectF(rect); 
		final float roundPx = C.dp2px(15); 
		 
		paint.setAntiAlias(true); 
		// Starts fully transparent, then the rounded rect lays an opaque mask; SRC_IN keeps the
		// source only where the mask is opaque, so the corners stay transparent. Only the alpha of
		// the grey colour matters.
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(color); 
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 
		 
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		canvas.drawBitmap(bitmap, rect, rect, paint); 
		 
		return output; 
    }

}
