/*
 * Helpers that drive an activity's two-item options menu as a user would. item builds a fresh
 * RoboMenu through onCreateOptionsMenu for each call, so callers need nothing beyond a started
 * activity. sendFeedback and openPortal pick their item through it and check the dialog or intent
 * that follows.
 */
package com.oblelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the common options menu of an activity as a user would. */
public class Feedback {

	public static MenuItem item(Activity activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Any menu without exactly two items fails here. An id that is not in the menu gives null
		// from findItem.
		assertEquals(2, menu.size());
		return menu.findItem(id);
	}

	/** Chooses feedback, checks that the dialog names the address, and presses OK. */
	public static Intent sendFeedback(Activity activity, String address) {
		activity.onOptionsItemSelected(item(activity, R.id.menu_select_feed));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The message view of the dialog must show the address the test expects.
		TextView body = dialog.findViewById(android.R.id.message);
		assertTrue(body.getText().toString().contains(address));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the OK click queued on the main looper before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals(address, mail.getData().getSchemeSpecificPart());
		return mail;
	}

	public static Intent openPortal(Activity activity) {
		// Only the action is checked; the caller compares the returned intent's data.
		activity.onOptionsItemSelected(item(activity, R.id.menu_select_portal));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view;
	}
}
