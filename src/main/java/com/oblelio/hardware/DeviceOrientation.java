/*
 * Turns sensor readings into one of four quarter-turn orientations and reports each result to the
 * OnOrientation listener. register builds an OrientationSensor with the current display rotation
 * and maps its four rotate callbacks onto Orientation values; unregister and destroy stop it.
 * mListener is a second path: it builds a rotation matrix from accelerometer and magnetic
 * readings, remaps it for the display rotation in calcActualOrientation and classifies pitch and
 * roll in calcOrientation. Both paths deliver to the listener given to setOnOrientation.
 */
package com.oblelio.hardware;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import java.util.List;

public class DeviceOrientation {
    public enum Orientation {
        D_UNK,
        D_0,
        D_90,
        D_180,
        D_270
    }

    public interface OnOrientation {
        void on(Orientation or);
    }

    /**
     * Needed by register to build the sensor and by calcActualOrientation to read the display
     * rotation; destroy sets it to null, so neither may run afterwards.
     */
    private Activity mActivity;
    private OnOrientation mOnOrientation;
    private OrientationSensor mOldSensor;
    private final SensorManager mSensorManager;
    private OrientationSensor.OnRotateListener mWidgetsRotationer;
    /**
     * Set by each magnetic reading and cleared once that reading is evaluated, so accelerometer
     * events alone trigger no evaluation.
     */
    boolean sensorReady;
    float[] accelerometerValues = new float[3];
    float[] geomagneticMatrix = new float[3];

    public DeviceOrientation(Activity activity) {
        mActivity = activity;
        mSensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
    }

    public void register() {
        List<Sensor> slm = mSensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        if (slm == null || slm.size() < 0) {

        }
        slm = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (slm == null || slm.size() < 0) {

        }
        Log.d("DeviceOrientation", "old Sensor");
        // The display rotation in degrees is read once here, so a later turn of the display
        // reaches this sensor only when register runs again.
        mOldSensor = new OrientationSensor(mActivity)
                .setDisplayRotation(DeviceUtil.getRotationValue(mActivity))
                .setOnRotateListener(new OrientationSensor.OnRotateListener() {
                    // These callbacks call mOnOrientation without a null check, so
                    // setOnOrientation must come before the first sensor event; a tilt to the
                    // right maps to D_270 and a tilt to the left to D_90.
                    @Override
                    public void onNormal() {

                        mOnOrientation.on(Orientation.D_0);
                    }

                    @Override
                    public void onTiltToRight() {

                        mOnOrientation.on(Orientation.D_270);
                    }

                    @Override
                    public void onTiltToLeft() {

                        mOnOrientation.on(Orientation.D_90);
                    }

                    @Override
                    public void onReverse() {

                        mOnOrientation.on(Orientation.D_180);
                    }
                });
        mOldSensor.registerSensor();


    }

    public void unregister() {
        if (mOldSensor != null) {
            mOldSensor.unregisterSensor();
        } else {
            // Without an OrientationSensor, the matrix-based listener is removed from the sensor
            // manager directly.
            mSensorManager.unregisterListener(mListener);
        }
    }

    /**
     * Stops delivery before dropping references; register must not be called after this because it
     * needs the activity.
     */
    public void destroy() {
        unregister();
        mActivity = null;
        mOldSensor = null;
    }

    /**
     * Keeps a copy of the latest reading of each sensor and evaluates orientation once per
     * magnetic event, using whatever accelerometer values arrived last.
     */
    private SensorEventListener mListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = event.values.clone();
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagneticMatrix = event.values.clone();
                    sensorReady = true;
                    break;
            }


            // Evaluate only once both sensors delivered values and a new magnetic reading arrived
            if (geomagneticMatrix != null && accelerometerValues != null && sensorReady) {

                // Cleared before computing so the next evaluation waits for a fresh magnetic
                // event.
                sensorReady = false;

                float[] R = new float[16];    // rotation matrix
                float[] I = new float[16];    // inclination matrix

                SensorManager.getRotationMatrix(R, I, accelerometerValues, geomagneticMatrix);
                float actual_orientation[] = new float[3];
                calcActualOrientation(R, actual_orientation);
                Orientation orientationValues = calcOrientation(actual_orientation);
                if (mOnOrientation != null)
                    mOnOrientation.on(orientationValues);
            }
        }
    };

    /**
     * Tests run in order, so the pitch tests come first. Example: pitch -60, roll 10 gives D_0;
     * pitch 0, roll 90 gives D_270; pitch -50, roll 90 fails the first test because roll is not
     * below 30 and the third because pitch is outside -30..30, so D_UNK. Roll below 30 includes
     * any negative roll, so pitch -60, roll -100 is D_0.
     */
    private Orientation calcOrientation(float[] actual_orientation) {
        float azimuth_angle = (float) Math.toDegrees(actual_orientation[0]);
        float pitch_angle = (float) Math.toDegrees(actual_orientation[1]);
        float roll_angle = (float) Math.toDegrees(actual_orientation[2]);
        Orientation ret = Orientation.D_UNK;
        Log.d("Orientation", String.format("value:%2f::%2f::%2f", azimuth_angle, pitch_angle, roll_angle));
        if ((pitch_angle < -40 && 30 > roll_angle)) {
            //Normal
            Log.d("Orientation", "D_0");
            ret = Orientation.D_0;
        } else if ((pitch_angle > 40 && 30 > roll_angle)) {
            //Reverse
            Log.d("Orientation", "D_180");
            ret = Orientation.D_180;
        } else if ((45 < roll_angle && 135 > roll_angle) &&
                (-30 < pitch_angle && 30 > pitch_angle)) {
            //270
            Log.d("Orientation", "D_270");
            ret = Orientation.D_270;
        } else if ((-135 < roll_angle && -45 > roll_angle) &&
                (-30 < pitch_angle && 30 > pitch_angle)) {
            Log.d("Orientation", "D_90");
            ret = Orientation.D_90;
        }
        return ret;
    }

    /**
     * Returns a Surface.ROTATION_ constant, not degrees; it is read on every evaluation.
     */
    private static int getDispRotation(Activity act) {
        Display d = act.getWindowManager().getDefaultDisplay();
        return d.getRotation();
    }

    /**
     * Writes azimuth, pitch and roll in radians into out, which needs at least three elements,
     * after remapping R for the current display rotation.
     */
    private void calcActualOrientation(float[] R, float[] out) {
        // Remap the rotation matrix once per 90 degrees of display rotation

        int dr = getDispRotation(mActivity);

        if (dr == Surface.ROTATION_0) {
            Log.d("Orientation", "surface::ROTATION_0");
            SensorManager.getOrientation(R, out);
        } else {
            float[] outR = new float[16];

            if (dr == Surface.ROTATION_90) {
                Log.d("Orientation", "surface::ROTATION_90");
                SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        outR);
            } else if (dr == Surface.ROTATION_180) {
                Log.d("Orientation", "surface::ROTATION_180");
                // Applying the quarter-turn remap twice gives the half-turn case; tempR holds the
                // matrix between the two steps.
                float[] tempR = new float[16];
                SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        tempR);
                SensorManager.remapCoordinateSystem(tempR, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        outR);
            } else if (dr == Surface.ROTATION_270) {
                Log.d("Orientation", "surface::ROTATION_270");
                float[] tempR1 = new float[16];
                float[] tempR2 = new float[16];
                SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        tempR1);
                SensorManager.remapCoordinateSystem(tempR1, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        tempR2);
                SensorManager.remapCoordinateSystem(tempR2, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        outR);
            }
            SensorManager.getOrientation(outR, out);
        }
    }

    /**
     * Replaces any earlier listener; both event paths read this field when an event arrives, so a
     * change applies from the next event.
     */
    public void setOnOrientation(OnOrientation l) {
        mOnOrientation = l;
    }

}
