/*
 * Launches MainActivity in a new task, which is required when an activity is started from a
 * service, then stops itself straight away.
 */
package com.calrevel.brightsettingtool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainServiceActivity extends Service {
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Intent ViewActivity =
				new Intent(this, MainActivity.class);
		ViewActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(ViewActivity);
		stopSelf();

	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
