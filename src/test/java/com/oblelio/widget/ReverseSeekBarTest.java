/*
 * Checks that ReverseSeekBar maps touches right to left, with progress = max × (width − x) /
 * width, and ignores touches while disabled.
 */
package com.oblelio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReverseSeekBarTest {

	private static MotionEvent touch(int action, float x) {
		// The y value of 10 lies inside the bar's 40-pixel height, so only x varies between
		// touches.
		return MotionEvent.obtain(0, 0, action, x, 10, 0);
	}

	@Test
	public void touchSetsTheProgressMirroredAgainstTheWidth() {
		ReverseSeekBar bar = new ReverseSeekBar(RuntimeEnvironment.getApplication());
		bar.setMax(100);
		bar.layout(0, 0, 200, 40);
		assertTrue(bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50)));
		// With a width of 200 and a max of 100, x = 50 gives 100 × 150 / 200 = 75.
		assertEquals(75, bar.getProgress());
		bar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
		bar.onTouchEvent(touch(MotionEvent.ACTION_UP, 150));
		assertEquals(25, bar.getProgress());
		bar.setMax(10);
		// Reaching the bar through UP without a DOWN still moves it: 10 × 150 / 200 = 7.5,
		// expected as 8.
		bar.onTouchEvent(touch(MotionEvent.ACTION_UP, 50));
		assertEquals(8, bar.getProgress());

		bar.setEnabled(false);
		assertFalse(bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150)));
		assertEquals(8, bar.getProgress());
	}
}
