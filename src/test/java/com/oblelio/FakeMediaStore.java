/*
 * A content provider for tests that install registers under MediaStore.AUTHORITY, so resolver
 * calls for media Uris reach it. add stores rows, and query builds a new MatrixCursor of the
 * matching rows and keeps it in cursors for later checks. Writes are ignored: insert returns null,
 * and delete and update report 0 rows.
 */
package com.oblelio;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Android's MediaStore under the media authority: each store Uri holds rows of _id
 * and _data, found by their item Uri or by "_data = ?".
 */
public class FakeMediaStore extends ContentProvider {

	/**
	 * Each row is the store Uri, the id as a Long and the path, at indexes 0, 1 and 2, in the
	 * order add received them.
	 */
	private final List<Object[]> rows = new ArrayList<>();
	/** Every cursor that a query has handed out. */
	public final List<Cursor> cursors = new ArrayList<>();

	public static FakeMediaStore install() {
		return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
	}

	/**
	 * Returns the item Uri: id 7 under the images store gives that store's Uri followed by /7.
	 * Adding the same row twice makes it match twice.
	 */
	public Uri add(Uri store, long id, String path) {
		rows.add(new Object[] {store, id, path});
		return ContentUris.withAppendedId(store, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(
				new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
		for (Object[] row : rows) {
			// An item Uri matches without looking at selection or args.
			boolean byItem = uri.equals(ContentUris.withAppendedId((Uri) row[0], (Long) row[1]));
			// The selection text is never read: on the store Uri itself, only args[0] is compared
			// with the path, and with null args no row matches.
			boolean byPath = uri.equals(row[0]) && args != null && args[0].equals(row[2]);
			if (byItem || byPath) {
				cursor.addRow(new Object[] {row[1], row[2]});
			}
		}
		// Each cursor is recorded, including empty ones.
		cursors.add(cursor);
		return cursor;
	}

	@Override
	public boolean onCreate() {
		// Returning true marks the provider as loaded, so resolver calls reach it.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
