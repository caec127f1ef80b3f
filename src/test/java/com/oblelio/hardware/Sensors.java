package com.oblelio.hardware;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The device's accelerometer, magnetic and orientation sensors, fed through the sensor manager. */
class Sensors {

	final SensorManager manager;

	Sensors(Context context) {
		manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// All three types are added, so getDefaultSensor finds each of them.
		for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION}) {
			shadowOf(manager).addSensor(ShadowSensor.newInstance(type));
		}
	}

	void send(int type, float x, float y, float z) {
		Sensor sensor = manager.getDefaultSensor(type);
		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).setTimestamp(1).build(), sensor);
	}

	/** Legacy orientation events in degrees: azimuth, pitch, roll. */
	void orientation(float pitch, float roll) {
		// Azimuth is always 0.
		send(Sensor.TYPE_ORIENTATION, 0, pitch, roll);
	}

	private boolean magneticSent;

	/** Gravity on the accelerometer; the magnetic field, into the screen, is reported once first. */
	void gravity(float x, float y, float z) {
		if (!magneticSent) {
			// The field is sent only once for each Sensors, before the first gravity reading.
			// Later readings rely on the field already reported.
			send(Sensor.TYPE_MAGNETIC_FIELD, 0, 0, -40);
			magneticSent = true;
		}
		send(Sensor.TYPE_ACCELEROMETER, x, y, z);
	}

	boolean listened() {
		// True while any listener, for any sensor, is registered with the manager.
		return !shadowOf(manager).getListeners().isEmpty();
	}
}
