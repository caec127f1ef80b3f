/*
 * Turns a stock SeekBar a quarter turn. Measuring and size changes swap width and height before
 * SeekBar sees them, and drawing rotates the canvas back into view. Touches never reach SeekBar:
 * onTouchEvent maps each touch's y position to progress through trackTouch, which sets the
 * progress and then tells the listener held in mListener. Every setProgress call lays the
 * drawables out again by re-running onSizeChanged.
 */
package soft.kinoko.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn upright: the bottom is 0 and the top is the maximum. A touch sets the progress
 * from its height, between start and stop tracking callbacks.
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * Reports this class rather than a SeekBar, and is set through the overload below, which keeps
	 * it in mListener.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are passed swapped, so SeekBar sizes its track and thumb as for a
		// horizontal bar as long as the view is tall.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are exchanged for the horizontal measure, then the result is reported swapped
		// back, so a bar that SeekBar measures 200 wide and 40 tall takes 40 by 200 on screen.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// After the -90 degree turn the drawing lies above the view; shifting by -getHeight()
		// along the turned x axis brings it back, with the bar's start at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The drawable bounds follow the rotated size, so they are laid out again.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar, or one not laid out yet, takes no touches, and the height check also
		// keeps trackTouch from dividing by zero.
		if (!isEnabled() || getHeight() <= 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		// The release records its final position, then goes on to the stop callback; a cancel only
		// stops.
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		// Every other action is consumed too, so SeekBar's own touch handling never runs.
		return true;
	}

	private void trackTouch(MotionEvent event) {
		// Screen y grows downward, so it is inverted: with max 100 and height 400, a touch at y
		// 100 gives 100 - 25 = 75.
		int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
		// A drag above or below the bar would give a value past max or below 0, so it is held
		// within 0..max.
		progress = Math.max(0, Math.min(getMax(), progress));
		// A touch that stays on the same value calls neither setProgress nor the listener.
		if (progress != getProgress()) {
			setProgress(progress);
			if (mListener != null) {
				mListener.onProgressChanged(this, progress, true);
			}
		}
	}
}
