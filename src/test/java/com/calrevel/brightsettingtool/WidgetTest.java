/*
 * Robolectric tests of the two home-screen widget providers and their services. A widget is
 * created through the shadow AppWidgetManager, and runStartedService then runs the service that
 * the provider asked to start. The test reads back the text the service put into BrightnessText.
 * Taps are performed on widget_id, and the service or activity they start is checked. @Config
 * installs ShadowProviderUpdates for every test here.
 */
package com.calrevel.brightsettingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.calrevel.brightsettingtool.widget.WidgetMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ShadowProviderUpdates.class)
public class WidgetTest {

	/**
	 * Robolectric's AppWidgetManager drops updates by provider; a launcher applies them to each of
	 * the provider's widgets.
	 */
	@Implements(AppWidgetManager.class)
	public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
		/**
		 * An update sent for the whole provider is applied to each widget id the shadow holds for
		 * it, so getViewFor sees the new views.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow both creates widgets and keeps the views they show, which text reads.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	private void settings(int raw, int mode) {
		Settings.System.putInt(app.getContentResolver(), "screen_brightness", raw);
		Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", mode);
	}

	/** Runs the service that the code asked to start last, as Android would. */
	private void runStartedService(Class<? extends Service> expected) {
		// Queued broadcasts and receivers run first, so the start request exists before it is
		// taken from the queue.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The service is created and then given one start command, with flags 0 and start id 1.
		Robolectric.buildService(expected, intent).create().startCommand(0, 1);
	}

	private String text(int widgetId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.BrightnessText)).getText().toString();
	}

	@Test
	public void catWidgetShowsThePercentAndItsTapOpensTheScreen() {
		settings(130, 0);
		int id = widgets.createWidget(CatBrightnessWidget.class, R.layout.widget);
		runStartedService(CatBrightnessWidgetService.class);
		// Raw 130 in manual mode is shown as 50%.
		assertEquals("50%", text(id));

		widgets.getViewFor(id).findViewById(R.id.widget_id).performClick();
		// the tap's broadcast reaches CatBrightnessWidget.onReceive through the manifest's filter
		runStartedService(MainServiceActivity.class);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// The activity is started from outside an Activity, which Android allows only with
		// FLAG_ACTIVITY_NEW_TASK, so the flag must be set.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void catWidgetShowsTheAutoText() {
		settings(200, 1);
		int id = widgets.createWidget(CatBrightnessWidget.class, R.layout.widget);
		runStartedService(CatBrightnessWidgetService.class);
		// Auto mode shows Auto whatever raw value is stored.
		assertEquals("Auto", text(id));
	}

	@Test
	public void mainWidgetOpensTheScreenAndItsServiceShowsThePercent() {
		settings(130, 0);
		int id = widgets.createWidget(WidgetMain.class, R.layout.widget);
		// Unlike the cat widget, this tap starts MainActivity with no service step in between.
		widgets.getViewFor(id).findViewById(R.id.widget_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

		// The update names the widget explicitly, the way the system sends one for given ids.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(app, WidgetMain.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		runStartedService(WidgetMain.WidgetKinokoService.class);
		assertEquals("50%", text(id));
		// the service's redraw keeps the tap when the launcher rebuilds the widget from it
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
		widgets.getViewFor(id).findViewById(R.id.widget_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		settings(130, 1);
		// This one carries no widget ids, yet the check below expects the widget to show Auto once
		// the service has run.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(app, WidgetMain.class)));
		runStartedService(WidgetMain.WidgetKinokoService.class);
		assertEquals("Auto", text(id));
	}

	@Test
	public void disablingTheMainWidgetStopsItsService() {
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
				.setComponent(new ComponentName(app, WidgetMain.class)));
		shadowOf(Looper.getMainLooper()).idle();
		// The first stop request is skipped; the service is expected in the second one.
		shadowOf(app).getNextStoppedService();
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(WidgetMain.WidgetKinokoService.class.getName(), stopped.getComponent().getClassName());
	}
}
