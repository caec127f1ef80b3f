/*
 * Tests OrientationSensor and OrientationSensor_kindle with events from Sensors. Every value
 * callback and rotate callback appends to calls, so one list shows each reading's rounded pitch
 * and roll followed by the band it fell in, if any. Legacy orientation events leave isNewInterface
 * false; accelerometer and magnetic events make it true.
 */
package com.oblelio.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

	private final Sensors sensors = new Sensors(RuntimeEnvironment.getApplication());
	/** onChanged's pitch and roll, rounded, and the rotate callbacks, in order. */
	private final List<String> calls = new ArrayList<>();

	/**
	 * The sensor registers before it is returned, so events sent right after reach it.
	 */
	private OrientationSensor sensor(int displayRotation) {
		OrientationSensor sensor = new OrientationSensor(RuntimeEnvironment.getApplication())
				.setDisplayRotation(displayRotation)
				.setOnSensorChangedListener((azimuth, pitch, roll) -> calls.add(Math.round(pitch) + "," + Math.round(roll)))
				.setOnRotateListener(new OrientationSensor.OnRotateListener() {
					public void onNormal() { calls.add("normal"); }
					public void onTiltToRight() { calls.add("right"); }
					public void onTiltToLeft() { calls.add("left"); }
					public void onReverse() { calls.add("reverse"); }
				});
		sensor.registerSensor();
		return sensor;
	}

	private OrientationSensor_kindle kindle() {
		OrientationSensor_kindle sensor = new OrientationSensor_kindle(RuntimeEnvironment.getApplication())
				.setOnSensorChangedListener((azimuth, pitch, roll) -> calls.add(Math.round(pitch) + "," + Math.round(roll)))
				.setOnRotateListener(new OrientationSensor_kindle.OnRotateListener() {
					public void onNormal() { calls.add("normal"); }
					public void onTiltToRight() { calls.add("right"); }
					public void onTiltToLeft() { calls.add("left"); }
					public void onReverse() { calls.add("reverse"); }
				});
		sensor.registerSensor();
		return sensor;
	}

	/**
	 * Gravity along +y, -y, -x and +x. With display rotation 0 these read as pitch -90, 90 and
	 * roll 90, -90, giving normal, reverse, right and left. The first call also sends the single
	 * magnetic reading.
	 */
	private void turnAround() {
		sensors.gravity(0, 9.81f, 0);
		sensors.gravity(0, -9.81f, 0);
		sensors.gravity(-9.81f, 0, 0);
		sensors.gravity(9.81f, 0, 0);
	}

	@Test
	public void legacyEventsGivePitchRollAndTheirBands() {
		OrientationSensor sensor = sensor(0);
		sensors.orientation(80, 0);
		sensors.orientation(-80, 0);
		sensors.orientation(0, -80);
		sensors.orientation(0, 80);
		// A 10 degree tilt both ways reports its values but falls in no band, so no rotate
		// callback follows.
		sensors.orientation(10, 10);
		assertFalse(sensor.isNewInterface());
		assertEquals(Arrays.asList("80,0", "normal", "-80,0", "reverse", "0,-80", "left", "0,80", "right", "10,10"), calls);
		sensor.unregisterSensor();
		assertFalse(sensors.listened());
	}

	@Test
	public void accelerometerAndMagneticEventsGivePitchRollAndTheirBands() {
		OrientationSensor sensor = sensor(0);
		turnAround();
		assertTrue(sensor.isNewInterface());
		assertEquals(Arrays.asList("-90,0", "normal", "90,0", "reverse", "0,90", "right", "0,-90", "left"), calls);
	}

	@Test
	public void aDisplayTurnedTo270ShiftsTheCallbacksAQuarterTurn() {
		// With the display turned to 270, the same readings give left, right, normal and reverse.
		sensor(270);
		turnAround();
		assertEquals(Arrays.asList("-90,0", "left", "90,0", "right", "0,90", "normal", "0,-90", "reverse"), calls);
	}

	@Test
	public void kindleSensorSharesTheBandsAndSwapsTheTiltsOnItsDevice() {
		// On legacy events the kindle sensor gives the same bands as OrientationSensor. It is
		// unregistered so the second kindle sensor alone hears the later events.
		OrientationSensor_kindle legacy = kindle();
		sensors.orientation(-80, 0);
		sensors.orientation(0, -80);
		assertFalse(legacy.isNewInterface());
		legacy.unregisterSensor();

		kindle();
		turnAround();
		// After the device and brand are set, the pitch bands stay the same but the tilt callbacks
		// swap: roll 90 now gives left and roll -90 right.
		ShadowBuild.setDevice("apollo");
		ShadowBuild.setBrand("Amazon");
		turnAround();
		assertEquals(Arrays.asList("-80,0", "reverse", "0,-80", "left",
				"-90,0", "normal", "90,0", "reverse", "0,90", "right", "0,-90", "left",
				"-90,0", "normal", "90,0", "reverse", "0,90", "left", "0,-90", "right"), calls);
	}
}
