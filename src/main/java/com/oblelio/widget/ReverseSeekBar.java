package com.oblelio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ReverseSeekBar extends SeekBar{
	
	public ReverseSeekBar(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	
	public ReverseSeekBar(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	public ReverseSeekBar(Context context) {
		super(context);
	}
	
	// Draws the bar mirrored by rotating the canvas around its center
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(180, getWidth()/2.0f, getHeight() /2.0f);
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if(isEnabled()){
			switch (e.getAction()) {
				// DOWN and MOVE fall through to UP, so all three set progress from the touch
				// position.
				case MotionEvent.ACTION_DOWN: {}
				case MotionEvent.ACTION_MOVE: {}
				case MotionEvent.ACTION_UP:{
					// Mirrors x against the width. For example, with max 100, width 200 and x 50,
					// currentVal is 100 - 25 = 75 and progress becomes 75.
					int currentVal = getMax() - (int)(getMax() * e.getX() / getWidth());
					setProgress(currentVal);
					Log.i("Progress", getProgress()+"");
					onSizeChanged(getWidth(), getHeight(), 0, 0);
					break;
				}
			}
			return true;
		}
		// Touches on a disabled bar are not consumed.
		return false;
	}
}
