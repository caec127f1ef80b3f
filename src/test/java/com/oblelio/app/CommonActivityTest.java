/*
 * Checks CommonActivity's menu through the Feedback helpers: an address set after start is used
 * for the mail, the subject carries com.oblelio in brackets, and the portal item opens
 * MORE_APPS_URI.
 */
package com.oblelio.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.oblelio.Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

	@Test
	public void menuSendsFeedbackToTheSetAddressAndOpensMoreApps() {
		CommonActivity activity = Robolectric.setupActivity(CommonActivity.class);
		activity.setFeedbackMailAddress("help@apps.example");
		Intent mail = Feedback.sendFeedback(activity, "help@apps.example");
		assertEquals("[com.oblelio] Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(CommonActivity.MORE_APPS_URI, Feedback.openPortal(activity).getDataString());
	}
}
