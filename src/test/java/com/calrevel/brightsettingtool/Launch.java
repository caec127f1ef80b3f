package com.calrevel.brightsettingtool;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soft.kinoko.helper.VerticalSeekBar;

/**
 * The app's start, not a test: Robolectric, Android's host here, opens the launcher activity of the
 * manifest as a home screen would, on a host whose brightness settings hold Android's defaults
 * (raw 102, manual), and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContentResolver resolver = app.getContentResolver();
		// Only an absent setting is seeded, so a value already stored is kept.
		if (Settings.System.getString(resolver, "screen_brightness") == null) {
			Settings.System.putInt(resolver, "screen_brightness", 102);
			Settings.System.putInt(resolver, "screen_brightness_mode", 0);
		}
		// getLaunchIntentForPackage gives null when the manifest has no launcher activity, and the
		// next line then fails.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its views hold what they
		// show at startup.
		Activity screen = Robolectric.buildActivity(type, launch).setup().get();
		System.out.println("Started " + type.getName() + " (" + screen.getTitle() + ")");
		System.out.println("Brightness: "
				+ ((TextView) screen.findViewById(R.id.NowBrightness)).getText() + ", bar at "
				+ ((VerticalSeekBar) screen.findViewById(R.id.SeekBar)).getProgress());
	}
}
