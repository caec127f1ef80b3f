/*
 * Converts between content Uris and file Uris by querying the ContentResolver. contentToFile reads
 * a stored path for a content Uri, and fileToContent goes the other way by matching a path against
 * the DATA column of the external MediaStore tables. Each method returns its input unchanged when
 * the scheme does not match or no row is found. Each method closes every cursor it opens.
 */
package com.oblelio.net;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class SchemeConverter {
	/**
	 * Returns the input unchanged unless it is a content Uri and the query yields a row with a path.
	 * The path then comes from the DATA column of the first row.
	 */
	public static Uri contentToFile(Context context, Uri contentUri) {
		Uri fileUri = contentUri;
		String scheme = contentUri.getScheme();
		// Only the content scheme triggers a query; file and other Uris fall straight through to
		// the return.
		if(ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(contentUri,
					null, null, null, null);
			if(cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				// getColumnIndex gives -1 when the provider has no DATA column, and this guard
				// then leaves path null instead of reading column -1.
				String path = index < 0 ? null : cursor.getString(index);
				if(path != null) {
					fileUri = Uri.parse("file://" + path);
				}
			}
			// Reached whether or not a row was found, so an empty cursor is closed too.
			if(cursor != null) {
				cursor.close();
			}
		}
		return fileUri;
	}
	
	// Looks the file path up in the image, audio and video stores, in that order
	public static Uri fileToContent(Context context, Uri fileUri) {
		Uri contentUri = fileUri;
		String scheme = fileUri.getScheme();
		if(ContentResolver.SCHEME_FILE.equals(scheme)) {
			// The path is bound through the ? placeholder and must equal the stored DATA value
			// exactly.
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null, MediaStore.Images.Media.DATA + " = ?", new String[]{fileUri.getPath()}, null);
			if(cursor != null && cursor.moveToFirst()) {
				// The row's _ID is appended to the table Uri, so an id of 42 gives that table's
				// Uri followed by /42.
				contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
			} else {
				// The missed cursor is closed before the variable is reused, since only the last
				// cursor is closed at the end.
				if(cursor != null) {
					cursor.close();
				}
				cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						null, MediaStore.Audio.Media.DATA +" = ?", new String[]{fileUri.getPath()}, null);
				if(cursor != null && cursor.moveToFirst()) {
					contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
				} else {
					if(cursor != null) {
						cursor.close();
					}
					cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							null, MediaStore.Video.Media.DATA + " = ?", new String[]{fileUri.getPath()}, null);
					if(cursor != null && cursor.moveToFirst()) {
						contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
					}
				}
			}
			// Closes whichever cursor is held last, the matching one or the final video query.
			if(cursor != null) {
				cursor.close();
			}
		}
		return contentUri;
	}
}
