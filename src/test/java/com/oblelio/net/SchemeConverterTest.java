/*
 * Checks that SchemeConverter turns media content Uris into file Uris through each row's stored
 * path, and file Uris back into content Uris by searching the image, audio and video stores in
 * that order. Each test installs a FakeMediaStore and adds rows with an id and a path, and each
 * added row's Uri is what the converter should return or accept. Any Uri that matches no row, has
 * no path, or has another scheme must come back unchanged. Every cursor the fake handed out must
 * be closed by the end.
 */
package com.oblelio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.oblelio.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemeConverterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void contentUrisBecomeFilesThroughTheDataColumn() {
		FakeMediaStore media = FakeMediaStore.install();
		Uri song = media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, "/sdcard/a.mp3");
		assertEquals(Uri.parse("file:///sdcard/a.mp3"), SchemeConverter.contentToFile(context, song));
		// Id 9 was never added, so the lookup finds no row and contentToFile returns its input.
		Uri unknown = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "9");
		assertEquals(unknown, SchemeConverter.contentToFile(context, unknown));
		// a row without a path leaves the Uri as it is
		Uri pathless = media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 4, null);
		assertEquals(pathless, SchemeConverter.contentToFile(context, pathless));
		assertClosed(media);
	}

	@Test
	public void filesAreLookedUpInTheImageAudioThenVideoStores() {
		FakeMediaStore media = FakeMediaStore.install();
		Uri picture = media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, "/sdcard/p.jpg");
		Uri song = media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 2, "/sdcard/s.mp3");
		Uri clip = media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3, "/sdcard/v.mp4");
		media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 4, "/sdcard/p.jpg");

		assertEquals(picture, SchemeConverter.fileToContent(context, Uri.parse("file:///sdcard/p.jpg")));
		assertEquals(song, SchemeConverter.fileToContent(context, Uri.parse("file:///sdcard/s.mp3")));
		assertEquals(clip, SchemeConverter.fileToContent(context, Uri.parse("file:///sdcard/v.mp4")));
		Uri missing = Uri.parse("file:///sdcard/none.txt");
		assertEquals(missing, SchemeConverter.fileToContent(context, missing));
		// An http Uri is neither a file nor a content Uri, so neither direction converts it.
		Uri web = Uri.parse("http://apps.example/p.jpg");
		assertEquals(web, SchemeConverter.fileToContent(context, web));
		assertEquals(web, SchemeConverter.contentToFile(context, web));
		assertClosed(media);
	}

	/**
	 * Runs after all conversions, so a cursor left open on any path, found or not, fails the test.
	 */
	private static void assertClosed(FakeMediaStore media) {
		for (Cursor cursor : media.cursors) {
			assertTrue(cursor.isClosed());
		}
	}
}
