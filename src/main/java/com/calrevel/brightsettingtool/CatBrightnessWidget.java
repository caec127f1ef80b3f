/*
 * App widget provider that leaves all drawing to CatBrightnessWidgetService and turns taps into a
 * launch of the brightness screen. onUpdate starts the service, which renders the label; a
 * broadcast with filter_ACTION, sent by the widget's click intent, starts MainServiceActivity.
 */
package com.calrevel.brightsettingtool;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class CatBrightnessWidget extends AppWidgetProvider {
	final String filter_ACTION = "com.calrevel.brightsettingtool.CatBrightnessWidget";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		Intent intent = new Intent(context, CatBrightnessWidgetService.class);
		context.startService(intent);

	}// onUpdate

	@Override
	public void onReceive(Context context, Intent intent) {
		// super runs first, so the standard widget broadcasts still reach onUpdate before the
		// custom action is checked.
		super.onReceive(context, intent);
		if (filter_ACTION.equals(intent.getAction())) {
			Intent intentService = new Intent(context, MainServiceActivity.class);
			context.startService(intentService);
		}

	}// onReceive
}
