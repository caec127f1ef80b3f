/*
 * Robolectric tests of MainActivity, the brightness screen. Each test stores a raw brightness and
 * a mode in Settings.System and builds the activity through open. It then acts on the screen by
 * clicks, touches on the bar or the options menu, and checks the stored settings, the text in
 * NowBrightness and the bar's progress. The checks pair raw 4, 67, 130, 193 and 255 with 0, 25,
 * 50, 75 and 100 percent, and mode 1 with the text Auto.
 */
package com.calrevel.brightsettingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import soft.kinoko.helper.VerticalSeekBar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Kept so a test can drive the lifecycle after open, as leavingTheScreenClosesIt does with
	 * pause.
	 */
	private ActivityController<MainActivity> controller;

	/**
	 * The settings are written before setup because the activity reads them while it is created; a
	 * second call builds a new activity and replaces controller.
	 */
	private MainActivity open(int raw, int mode) {
		Settings.System.putInt(resolver, "screen_brightness", raw);
		Settings.System.putInt(resolver, "screen_brightness_mode", mode);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/**
	 * The -1 default tells a missing setting apart from any stored value, since raw values run
	 * 0..255 and modes are 0 or 1.
	 */
	private int raw() {
		return Settings.System.getInt(resolver, "screen_brightness", -1);
	}

	private int mode() {
		return Settings.System.getInt(resolver, "screen_brightness_mode", -1);
	}

	private String shown(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.NowBrightness)).getText().toString();
	}

	private VerticalSeekBar bar(MainActivity activity) {
		return activity.findViewById(R.id.SeekBar);
	}

	private void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void opensWithTheStoredBrightnessAndTheAd() {
		MainActivity activity = open(130, 0);
		// Raw 130 is shown as 50% and puts the bar at 50; the ad container is expected to hold
		// exactly one child after setup.
		assertEquals("50%", shown(activity));
		assertEquals(50, bar(activity).getProgress());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.openxad)).getChildCount());
	}

	@Test
	public void opensInAutoModeWithTheAutoText() {
		MainActivity activity = open(193, 1);
		// In auto mode the text is Auto, but the bar still follows the stored raw value: 193 gives
		// 75.
		assertEquals("Auto", shown(activity));
		assertEquals(75, bar(activity).getProgress());
	}

	@Test
	public void touchOnTheBarWritesItsHeight() {
		MainActivity activity = open(130, 1);
		VerticalSeekBar bar = bar(activity);
		// A quarter of the height down from the top is three quarters up the bar, which
		// VerticalSeekBar turns into 75 when max is 100.
		float y = bar.getHeight() / 4f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals(75, bar.getProgress());
		// The touch writes raw 193 and switches to manual mode, even though the activity opened in
		// auto. The window brightness is checked as raw over 255.
		assertEquals(193, raw());
		assertEquals(0, mode());
		assertEquals(193 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
		assertEquals("75%", shown(activity));
	}

	@Test
	public void plusAndMinusStepOnePercent() {
		MainActivity activity = open(130, 0);
		// One step up from 130 gives 133 and 51%; two steps down from there give 130 and then 127,
		// shown as 49%.
		click(activity, R.id.BrightnessPlus);
		assertEquals(133, raw());
		assertEquals("51%", shown(activity));
		assertEquals(51, bar(activity).getProgress());
		click(activity, R.id.BrightnessMinus);
		click(activity, R.id.BrightnessMinus);
		assertEquals(127, raw());
		assertEquals("49%", shown(activity));
	}

	@Test
	public void minusAtZeroDoesNothingAndPlusCapsAt255() {
		// At raw 4, which shows 0%, minus writes nothing. At 255 in auto mode, plus keeps 255 but
		// still switches to manual.
		MainActivity activity = open(4, 0);
		click(activity, R.id.BrightnessMinus);
		assertEquals(4, raw());
		assertEquals("0%", shown(activity));

		activity = open(255, 1);
		click(activity, R.id.BrightnessPlus);
		assertEquals(255, raw());
		assertEquals(0, mode());
		assertEquals("100%", shown(activity));
	}

	@Test
	public void presetsWriteTheirRawValues() {
		MainActivity activity = open(130, 1);
		// The three arrays run in parallel: button i writes raws[i] and shows labels[i], and the
		// button's own text is that label too.
		int[] ids = {R.id.Set_0, R.id.Set_25, R.id.Set_50, R.id.Set_75, R.id.Set_100};
		int[] raws = {4, 67, 130, 193, 255};
		String[] labels = {"0%", "25%", "50%", "75%", "100%"};
		for (int i = 0; i < ids.length; i++) {
			click(activity, ids[i]);
			assertEquals(raws[i], raw());
			assertEquals(labels[i], shown(activity));
			assertEquals(labels[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
		}
		// The activity opened in auto mode, so this shows that presets switch to manual.
		assertEquals(0, mode());
	}

	@Test
	public void autoWritesMidBrightnessAndAutoMode() {
		// Auto writes raw 130 whatever was stored, here 255, and the bar follows it to 50.
		MainActivity activity = open(255, 0);
		click(activity, R.id.Set_auto);
		assertEquals(130, raw());
		assertEquals(1, mode());
		assertEquals("Auto", shown(activity));
		assertEquals(50, bar(activity).getProgress());
	}

	@Test
	public void okRefreshesTheRunningWidgetServiceAndCloses() {
		MainActivity activity = open(130, 0);
		// A fake list of running services makes the widget service look running, which is what
		// makes OK start it again.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(activity, CatBrightnessWidgetService.class);
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(Collections.singletonList(info));
		click(activity, R.id.SettingOk);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CatBrightnessWidgetService.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okWithoutTheWidgetServiceOnlyCloses() {
		MainActivity activity = open(130, 0);
		click(activity, R.id.SettingOk);
		// With the shadow's running-service list left unset, OK only finishes.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelRestoresTheEntryValueInManualMode() {
		MainActivity activity = open(130, 0);
		// Set_100 writes 255 first, so the check after cancel shows the value read at entry coming
		// back.
		click(activity, R.id.Set_100);
		click(activity, R.id.SettingCancel);
		assertEquals(130, raw());
		assertEquals(0, mode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelGoesBackToAutoAt130InAutoMode() {
		// In auto mode, cancel writes 130 rather than the 200 stored at entry, and turns auto back
		// on after Set_25 had turned it off.
		MainActivity activity = open(200, 1);
		click(activity, R.id.Set_25);
		assertEquals(0, mode());
		click(activity, R.id.SettingCancel);
		assertEquals(130, raw());
		assertEquals(1, mode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensMoreAppsAndSendsFeedback() {
		MainActivity activity = open(130, 0);
		// RoboMenu collects the items that onCreateOptionsMenu adds, so their order can be checked
		// by index.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("More apps", menu.getItem(0).getTitle().toString());
		assertEquals("Feedback", menu.getItem(1).getTitle().toString());

		activity.onOptionsItemSelected(menu.getItem(0));
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.example/", view.getDataString());

		activity.onOptionsItemSelected(menu.getItem(1));
		// Idling the main looper runs anything the OK click queued there, so the mail intent has
		// been started before it is read.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("support@feedback.example", mail.getData().getSchemeSpecificPart());
		assertEquals("[Brightness Setting]Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void leavingTheScreenClosesIt() {
		MainActivity activity = open(130, 0);
		assertFalse(activity.isFinishing());
		// Pausing the activity, as leaving the screen does, is enough to finish it.
		controller.pause();
		assertTrue(activity.isFinishing());
	}
}
