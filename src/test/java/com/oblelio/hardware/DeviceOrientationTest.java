/*
 * Tests DeviceOrientation with legacy orientation events from Sensors and collects the quarter
 * turns it reports in order. Pitch 80 gives D_0, pitch -80 D_180, roll -80 D_90 and roll 80 D_270,
 * and a flat reading adds nothing.
 */
package com.oblelio.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblelio.hardware.DeviceOrientation.Orientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceOrientationTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * Field initialisers run before each test, so the fake sensors are on the manager before
	 * DeviceOrientation is built and registered.
	 */
	private final Sensors sensors = new Sensors(activity);

	@Test
	public void registeredSensorReportsEachQuarterTurnUntilUnregistered() {
		List<Orientation> seen = new ArrayList<>();
		DeviceOrientation device = new DeviceOrientation(activity);
		device.setOnOrientation(seen::add);
		device.register();
		assertTrue(sensors.listened());
		sensors.orientation(80, 0);
		sensors.orientation(-80, 0);
		sensors.orientation(0, -80);
		sensors.orientation(0, 80);
		sensors.orientation(0, 0);
		assertEquals(Arrays.asList(Orientation.D_0, Orientation.D_180, Orientation.D_90, Orientation.D_270), seen);

		device.unregister();
		assertFalse(sensors.listened());
		// An event after unregister must not reach the listener, so the list keeps its four
		// entries.
		sensors.orientation(80, 0);
		assertEquals(4, seen.size());
	}

	@Test
	public void destroyStopsTheSensor() {
		DeviceOrientation device = new DeviceOrientation(activity);
		// An empty listener is enough here, since only register and destroy are under test.
		device.setOnOrientation(or -> { });
		device.register();
		device.destroy();
		assertFalse(sensors.listened());
	}
}
