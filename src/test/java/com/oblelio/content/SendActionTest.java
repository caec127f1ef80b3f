/*
 * Tests SendAction.Builder from a plain activity, covering text sharing, sharing a file that
 * FakeMediaStore knows by path, and mail to several recipients. Each test builds and starts an
 * action, and chosen takes the chooser intent that start launched and returns the intent it wraps.
 */
package com.oblelio.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.oblelio.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendActionTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);

	private Intent chosen() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// start is expected to go through a chooser; the shared intent itself travels in
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareSendsTitleAndText() {
		new SendAction.Builder(activity).setTitle("Title").setText("Some text").start();
		Intent send = chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Title", send.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("Some text", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareOfAFileStreamsItsMediaUriWithItsType() {
		// The store row maps the file's path to a content Uri with id 7; the shared stream is
		// expected to be that Uri instead of the file Uri, with type image/png.
		Uri picture = FakeMediaStore.install().add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7, "/sdcard/DCIM/a.png");
		new SendAction.Builder(activity).setText("look").setStream(Uri.parse("file:///sdcard/DCIM/a.png")).start();
		Intent send = chosen();
		assertEquals("image/png", send.getType());
		assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void mailGoesToTheRecipientsWithTheSubject() {
		// addTo appends to the list setTo began, so both addresses arrive in order. The data Uri
		// stays a bare mailto:, and the recipients travel only in EXTRA_EMAIL.
		new SendAction.Builder(activity).setMode(SendAction.Mode.MAIL).setTo("a@mail.example")
				.addTo("b@mail.example").setTitle("Hello").start();
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertArrayEquals(new String[] {"a@mail.example", "b@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
