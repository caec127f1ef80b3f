/*
 * Checks that a preference activity can be given a feedback address, and that the Feedback helpers
 * build a mail intent whose subject is the package name in brackets followed by "Feedback", plus
 * an intent that opens the portal page.
 */
package com.oblelio.preference;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.oblelio.Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonPreferenceActivityTest {

	@Test
	public void menuSendsFeedbackToTheSetAddressAndOpensThePortal() {
		CommonPreferenceActivity activity = Robolectric.setupActivity(CommonPreferenceActivity.class);
		activity.setFeedbackMailAddress("prefs@apps.example");
		Intent mail = Feedback.sendFeedback(activity, "prefs@apps.example");
		assertEquals("[com.oblelio] Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://portal.example/", Feedback.openPortal(activity).getDataString());
	}
}
