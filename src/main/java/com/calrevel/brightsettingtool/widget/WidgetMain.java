/*
 * Shows the current screen brightness on a home-screen widget and opens MainActivity when the
 * widget is tapped. The provider's onReceive starts the nested service for every broadcast except
 * disable. The service reads the system brightness settings and shows either the auto label or a
 * percentage. It then pushes a fresh layout to every widget instance at once. onUpdate only sets
 * the click handler, and onDisabled stops the service when the last widget is removed.
 */
package com.calrevel.brightsettingtool.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.calrevel.brightsettingtool.MainActivity;
import com.calrevel.brightsettingtool.R;

public class WidgetMain extends AppWidgetProvider {

	AppWidgetManager manager = null;

	@Override
	public void onEnabled(Context context) {
		// 初回のみ起動
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// ウィジットをクリックすると、アプリを起動させるためのメソッド
		Intent intent = new Intent(context, MainActivity.class);
		// Request code 0 with no flags means a matching PendingIntent for the same MainActivity
		// intent is reused across updates instead of piling up new ones.
		PendingIntent pendingIntent = PendingIntent
				.getActivity(context, 0, intent, 0);
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		rv.setOnClickPendingIntent(R.id.widget_id, pendingIntent);
		// Updating by ComponentName applies the layout to every instance of this provider, not
		// only those in appWidgetIds.
		ComponentName cn = new ComponentName(context, WidgetMain.class);
		appWidgetManager.updateAppWidget(cn, rv);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent intent_stop1 = new Intent(context, WidgetMain.class);
		context.stopService(intent_stop1);

		// onDisabled runs only when the last instance is removed, so the refresh service keeps
		// running while any widget remains.
		Intent intent_stop2 = new Intent(context, WidgetKinokoService.class);
		context.stopService(intent_stop2);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches to onUpdate, onDeleted and the other callbacks, so those
		// finish before the service is started below.
		super.onReceive(context, intent);

		// Every broadcast this provider receives, including update, enable and delete, restarts
		// the service so the text is refreshed; disable, which stops it, does not.
		if (!AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
			Intent intentService = new Intent(context, WidgetKinokoService.class);
			context.startService(intentService);
		}
	}

	/**
	 * Widgetの更新処理（AlarmManagerは使用しない）
	 */
	public static class WidgetKinokoService extends Service {

		AppWidgetManager manager = null;
		private String Brightness_str;
		private String Brightness_mode;
		private int Brightness_int;

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onStart(Intent intent, int startId) {
			manager = AppWidgetManager.getInstance(WidgetKinokoService.this);
			ComponentName cn = new ComponentName(WidgetKinokoService.this,
					WidgetMain.class);
			RemoteViews rv = new RemoteViews(getPackageName(),
					R.layout.widget);

			// The setting key is taken from a string resource rather than a Settings constant; the
			// raw value is a decimal string that is parsed next.
			Brightness_str = Settings.System.getString(
					getContentResolver(),
					getString(R.string.brightness_screen));

			Brightness_int = Integer.parseInt(Brightness_str);

			// In automatic mode the label replaces the number, even though the raw value was
			// already parsed.
			if (Get_Brightness_Mode(WidgetKinokoService.this)) {
				rv.setTextViewText(R.id.BrightnessText,
						getString(R.string.brightness_auto));
				
			} else {
				rv.setTextViewText(R.id.BrightnessText,
						Change_Percentage(Brightness_int) + "%");
			}

			// Replaces the whole layout for all instances, so the click intent of onUpdate is set
			// again.
			rv.setOnClickPendingIntent(R.id.widget_id, PendingIntent.getActivity(WidgetKinokoService.this,
					0, new Intent(WidgetKinokoService.this, MainActivity.class), 0));
			manager.updateAppWidget(cn, rv);

		}

		// 輝度の数字をパーセントに変換
		public int Change_Percentage(int i) {
			// Maps the raw value linearly and rounds to the nearest whole number, e.g. 255 gives
			// 251 / 2.52 = 99.6, shown as 100, and 4 gives 0; inputs below 4 give negative
			// results.
			return Integer.parseInt(Long.toString(Math.round((i - 4) / 2.52)));
		}

		public boolean Get_Brightness_Mode(Context context) {
			Brightness_mode = Settings.System.getString(
					context.getContentResolver(), // ContentResolverオブジェクトを取得
					Settings.System.SCREEN_BRIGHTNESS_MODE);

			// "1" is the value of SCREEN_BRIGHTNESS_MODE_AUTOMATIC; a missing setting reads as
			// null, which fails the equals check and counts as manual.
			if ("1".equals(Brightness_mode)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
