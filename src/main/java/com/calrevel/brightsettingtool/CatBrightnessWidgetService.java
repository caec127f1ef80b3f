/*
 * Renders the brightness widget. Each start reads the system brightness and mode, and sets the
 * label to the auto text or to a percentage. It also attaches a click intent that broadcasts
 * filter_ACTION back to CatBrightnessWidget, then pushes the views to the provider's widgets. The
 * provider's onUpdate starts it, and so does MainActivity's OK button, so the label follows
 * changes made in the app.
 */
package com.calrevel.brightsettingtool;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.RemoteViews;

public class CatBrightnessWidgetService extends Service {
	final String filter_ACTION = "com.calrevel.brightsettingtool.CatBrightnessWidget";
	AppWidgetManager manager = null;
	private String Brightness_str;
	private int Brightness_int;
	private String Brightness_mode;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Intent intent_filter = new Intent(filter_ACTION);
		// The broadcast action here is the same string CatBrightnessWidget compares against in
		// onReceive, which is how a tap reaches the provider.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent_filter, 0);

		// updateを実行
		manager = AppWidgetManager.getInstance(this);
		ComponentName cn = new ComponentName(this, CatBrightnessWidget.class);
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget);

		Brightness_str = Settings.System.getString(getContentResolver(), getString(R.string.brightness_screen));
		// The stored setting is parsed as an integer; a value that is not numeric makes parseInt
		// throw before the widget is drawn.
		Brightness_int = Integer.parseInt(Brightness_str);

		if (Get_Brightness_Mode(CatBrightnessWidgetService.this)) {
			rv.setTextViewText(R.id.BrightnessText, getString(R.string.brightness_auto));
		} else {
			rv.setTextViewText(R.id.BrightnessText, Change_Percentage(Brightness_int) + "%");
		}

		rv.setOnClickPendingIntent(R.id.widget_id, pendingIntent);
		// Updating by ComponentName replaces the views of every widget bound to this provider in
		// one call.
		manager.updateAppWidget(cn, rv);
	}

	/**
	 * Same mapping as MainActivity.Change_Percentage with 4 written literally: 4 gives 0, 130
	 * gives round(126 / 2.52) = 50, 255 gives round(99.6) = 100.
	 */
	public int Change_Percentage(int value) {
		return Integer.parseInt(Long.toString(Math.round((value - 4) / 2.52)));
	}

	public boolean Get_Brightness_Mode(Context context) {
		Brightness_mode = android.provider.Settings.System.getString(context.getContentResolver(),
				"screen_brightness_mode");

		// "1" means automatic mode; any other value is shown as a percentage.
		return Brightness_mode.equals("1");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
