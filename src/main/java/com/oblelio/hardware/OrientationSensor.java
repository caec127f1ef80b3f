/*
 * Derives pitch and roll in degrees from device sensors and reports them both as raw angles and as
 * four rotate callbacks. registerSensor subscribes this object to every accelerometer, magnetic
 * field and legacy orientation sensor; onSensorChanged stores each reading in an Axis, and once
 * accelerometer and magnetic values both exist it computes angles from a rotation matrix and
 * ignores the legacy sensor from then on. The screen orientation read in the constructor decides
 * how the matrix and legacy angles are remapped. A display rotation of 270, or one device matched
 * by Build values, shifts the rotate callbacks by a quarter turn.
 */
package com.oblelio.hardware;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

@Deprecated
public class OrientationSensor implements SensorEventListener {
    private static final String TAG = "OrientationSensor";
    private static final int VECTOR_SIZE = 16;
    private static final int ORIENTATION_MATRIX_SIZE = 3;

    private boolean mSensorRegistered = false;
    private Context mContext;
    private SensorManager mSensorManager;
    private OnSensorChangedListener mOnSensorChangedListener;
    private OnRotateListener mOnRotateListener;
    private Axis mOrientationAxis = new Axis();
    private Axis mMagneticAxis = new Axis();
    private Axis mAccelerometerAxis = new Axis();
    /**
     * mInR receives the rotation matrix and is then reused as the output array of getOrientation,
     * so after each update its first three slots hold the angles in radians.
     */
    private float[] mInR = new float[VECTOR_SIZE];
    private float[] mOutR = new float[VECTOR_SIZE];
    /**
     * Read once at construction, so a later change of screen orientation needs a new instance.
     */
    private final int SCREEN_ORIENTATION;
    /**
     * Set on the first event where accelerometer and magnetic values both exist and never cleared;
     * from then on angles come from the rotation matrix.
     */
    private boolean mEnableNewOrientationSensor = false;

    // Display rotation in degrees; 270 shifts the rotation callbacks by a quarter turn
    private int mDisplayRotation = 0;

    public OrientationSensor(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        SCREEN_ORIENTATION = mContext.getResources().getConfiguration().orientation;
    }

    public OrientationSensor setOnSensorChangedListener(OnSensorChangedListener l) {
        mOnSensorChangedListener = l;
        return this;
    }

    public OrientationSensor setOnRotateListener(OnRotateListener l) {
        mOnRotateListener = l;
        return this;
    }

    public OrientationSensor setDisplayRotation(int rotaion) {
        mDisplayRotation = rotaion;
        return this;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Only the stored values of the accelerometer and magnetic axes are read later;
                // the angles setMatrix derives for them go unused.
                mAccelerometerAxis.setMatrix(event.values);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mMagneticAxis.setMatrix(event.values);
                break;
            case Sensor.TYPE_ORIENTATION:
                // Once the matrix path is active, legacy readings are dropped so they cannot
                // overwrite the computed angles.
                if (!mEnableNewOrientationSensor)
                    mOrientationAxis.setMatrix(event.values);
                break;
        }

        if (mAccelerometerAxis.values != null && mMagneticAxis.values != null) {
            boolean result = false;
            // Must be set before setMatrix below, which converts from radians only while this flag
            // is true.
            mEnableNewOrientationSensor = true;

            result = SensorManager.getRotationMatrix(mInR, null,
                    mAccelerometerAxis.values,
                    mMagneticAxis.values);

            if (result) {
                switch (SCREEN_ORIENTATION) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        SensorManager.remapCoordinateSystem(
                                mInR,
                                SensorManager.AXIS_X,
                                SensorManager.AXIS_Y, mOutR);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        SensorManager.remapCoordinateSystem(
                                mInR,
                                SensorManager.AXIS_Y,
                                SensorManager.AXIS_MINUS_X, mOutR);
                        break;
                }
                // getOrientation writes azimuth, pitch and roll in radians into mInR and returns
                // it; setMatrix copies them and converts to degrees.
                mOrientationAxis.setMatrix(SensorManager.getOrientation(mOutR, mInR));
            }
        }

        // Runs on every event from any registered sensor, so callbacks repeat with the same angles
        // when only one input changed.
        if (mOrientationAxis.values != null) {
            if (mOnSensorChangedListener != null) {
                mOnSensorChangedListener.onChanged(mOrientationAxis.azimuth, mOrientationAxis.pitch, mOrientationAxis.roll);
            }
            // If neither the shifted nor the matrix branch applies, the legacy angles use wider 70
            // degree tests: pitch 80 calls onNormal, and readings within 70 on both axes call
            // nothing.
            if (mOnRotateListener != null) {

                // Same ranges as the matrix branch below but each callback is shifted: pitch -60,
                // roll 0 calls onTiltToLeft here where the matrix branch would call onNormal. This
                // branch is checked first, so it also applies to legacy angles.
                if (mDisplayRotation == 270 || (Build.DEVICE.equals("SGP511") && Build.BRAND.equals("Sony"))) {
                    // Rotated display: callbacks shifted by a quarter turn
                    if ((-40 > mOrientationAxis.pitch) && (30 > mOrientationAxis.roll)) {
                        mOnRotateListener.onTiltToLeft();
                    } else if ((40 < mOrientationAxis.pitch) && (30 > mOrientationAxis.roll)) {
                        mOnRotateListener.onTiltToRight();
                    } else if ((45 < mOrientationAxis.roll && 135 > mOrientationAxis.roll) &&
                            (-30 < mOrientationAxis.pitch && 30 > mOrientationAxis.pitch)) {
                        mOnRotateListener.onNormal();
                    } else if ((-135 < mOrientationAxis.roll && -45 > mOrientationAxis.roll) &&
                            (-30 < mOrientationAxis.pitch && 30 > mOrientationAxis.pitch)) {
                        mOnRotateListener.onReverse();
                    }
                } else if (isNewInterface()) {
                    // Tests run in order, so pitch tests win: pitch 0, roll 90 calls
                    // onTiltToRight, while pitch 50, roll 90 matches no test and no callback
                    // fires.
                    if ((-40 > mOrientationAxis.pitch) && (30 > mOrientationAxis.roll)) {
                        //Normal
                        mOnRotateListener.onNormal();
                    } else if ((40 < mOrientationAxis.pitch) && (30 > mOrientationAxis.roll)) {
                        //Reverse
                        mOnRotateListener.onReverse();
                    } else if ((45 < mOrientationAxis.roll && 135 > mOrientationAxis.roll) &&
                            (-30 < mOrientationAxis.pitch && 30 > mOrientationAxis.pitch)) {
                        //270
                        mOnRotateListener.onTiltToRight();
                    } else if ((-135 < mOrientationAxis.roll && -45 > mOrientationAxis.roll) &&
                            (-30 < mOrientationAxis.pitch && 30 > mOrientationAxis.pitch)) {
                        //90
                        mOnRotateListener.onTiltToLeft();
                    }
                } else if (70 < mOrientationAxis.pitch)
                    mOnRotateListener.onNormal();
                else if (-70 > mOrientationAxis.pitch)
                    mOnRotateListener.onReverse();
                else if (-70 > mOrientationAxis.roll)
                    mOnRotateListener.onTiltToLeft();
                else if (70 < mOrientationAxis.roll)
                    mOnRotateListener.onTiltToRight();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void registerSensor() {
        // Registers every matching sensor, several of one type included, at the UI delay; the flag
        // is set if at least one was found.
        for (Sensor sensor : mSensorManager.getSensorList(Sensor.TYPE_ALL)) {
            switch (sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_MAGNETIC_FIELD:
                case Sensor.TYPE_ORIENTATION:
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                    mSensorRegistered = true;
                    break;
            }
        }
    }

    public void unregisterSensor() {
        if (mSensorRegistered) {
            mSensorManager.unregisterListener(this);
            mSensorRegistered = false;
        }
    }

    private class Axis {
        private float[] values;
        private double azimuth;
        private double pitch;
        private double roll;

        public Axis() {
        }

        public void setMatrix(float[] values) {
            if (values != null) {
                // Arrays shorter than three are rejected, and null leaves the previous state
                // untouched.
                if (ORIENTATION_MATRIX_SIZE > values.length) {
                    throw new IllegalArgumentException("Axis constructor's argument need three elements");
                }

                this.values = values.clone();
                if (mEnableNewOrientationSensor) {
                    //Radians to Degrees
                    azimuth = Math.toDegrees(values[0]);
                    pitch = Math.toDegrees(values[1]);
                    roll = Math.toDegrees(values[2]);
                } else {
                    // Legacy orientation sensor values are already in degrees
                    azimuth = values[0];

                    // In landscape the legacy axes are swapped: azimuth 10, pitch 20, roll 5
                    // becomes pitch 5, roll -20; any other configuration leaves pitch and roll as
                    // they were.
                    switch (SCREEN_ORIENTATION) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            pitch = values[1];
                            roll = values[2];
                            break;
                        case Configuration.ORIENTATION_LANDSCAPE:
                            pitch = values[2];
                            roll = -values[1];
                            break;
                    }
                }
            }
        }

        @Override
        public String toString() {
            // Prints pitch, roll, azimuth floored but as doubles, so 12.7 appears as 12.0.
            return new StringBuilder()
                    .append(String.valueOf(Math.floor(pitch)))
                    .append(",")
                    .append(String.valueOf(Math.floor(roll)))
                    .append(",")
                    .append(String.valueOf(Math.floor(azimuth)))
                    .toString();
        }
    }

    public interface OnSensorChangedListener {
        public void onChanged(double azimuth, double pitch, double roll);
    }

    /**
     * A class with empty bodies rather than an interface, so a user overrides only the callbacks
     * it needs.
     */
    public static class OnRotateListener {
        public void onNormal() {
        }

        public void onTiltToRight() {
        }

        public void onTiltToLeft() {
        }

        public void onReverse() {
        }
    }

    public boolean isNewInterface() {
        return mEnableNewOrientationSensor;
    }
}
