/*
 * Static helpers for screen facts: isPhone classifies a device by screen size, and
 * getRotationValue turns the default display's rotation constant into degrees, the form
 * OrientationSensor.setDisplayRotation expects.
 */
package com.oblelio.hardware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

@SuppressLint("NewApi")
public class DeviceUtil {
    /**
     * Before HONEYCOMB_MR2 the screen size bucket must be below large; later the smallest screen
     * width must be under 600dp, so 599 counts as a phone and 600 does not.
     */
    public static boolean isPhone(Context context) {
        Resources r = context.getResources();
        Configuration configuration = r.getConfiguration();
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
        } else {
            return configuration.smallestScreenWidthDp < 600;
        }
    }

    /**
     * Maps ROTATION_90 to 90 and likewise for the others; any other value keeps the -1 default,
     * which OrientationSensor treats like every rotation other than 270.
     */
    public static int getRotationValue(Activity context) {
        int val = -1;
        Display d = context.getWindowManager().getDefaultDisplay();
        int rotation = d.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                val = 0;
                break;
            case Surface.ROTATION_90:
                val = 90;
                break;
            case Surface.ROTATION_180:
                val = 180;
                break;
            case Surface.ROTATION_270:
                val = 270;
                break;
            default:
                break;
        }

        return val;
    }
}
