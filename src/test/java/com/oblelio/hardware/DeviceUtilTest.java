/*
 * Checks DeviceUtil on Robolectric's configurable device: isPhone is true on the default
 * configuration and false once the qualifiers set a smallest width of 600dp, and getRotationValue
 * gives each display rotation in degrees.
 */
package com.oblelio.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

	@Test
	public void isPhoneBelowASmallestWidthOf600dp() {
		assertTrue(DeviceUtil.isPhone(RuntimeEnvironment.getApplication()));
		// The new qualifiers change the application's configuration for the rest of this test.
		RuntimeEnvironment.setQualifiers("sw600dp");
		assertFalse(DeviceUtil.isPhone(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void rotationValueIsTheDisplayRotationInDegrees() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Index i is expected to give i times 90 degrees, so ROTATION_270, at index 3, gives 270.
		// Each rotation is set on the display before it is read.
		int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
		for (int i = 0; i < rotations.length; i++) {
			shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(rotations[i]);
			assertEquals(i * 90, DeviceUtil.getRotationValue(activity));
		}
	}
}
