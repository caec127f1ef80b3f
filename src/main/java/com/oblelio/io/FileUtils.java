/*
 * Copies one file's bytes into another through NIO file channels and reports the outcome as a
 * boolean instead of throwing. The String and Uri overloads only build File objects and delegate
 * to the File version. The Uri version first passes each Uri through
 * SchemeConverter.contentToFile, so content Uris that resolve to a stored path are copied from
 * that path.
 */
package com.oblelio.io;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.oblelio.net.SchemeConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
	
	private static final String TAG = "FileUtils";
	
	public static boolean copy(File src, File dst) {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		
		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			if (inChannel != null) {
				try {
					inChannel.close();
				} catch (IOException e) {}
			}
			if (outChannel != null) {
				try {
					outChannel.close();
				} catch (IOException e) {}
			}
		}
		return true;
	}
	
	public static boolean copy(String src, String dst) {
		return FileUtils.copy(new File(src), new File(dst));
	}
	
	public static boolean copy(Context context, Uri src, Uri dst) {
		// When the Uri is not a content Uri or yields no path, contentToFile returns it unchanged
		// and its own path is used.
		File srcFile = new File(SchemeConverter.contentToFile(context, src).getPath());
		File dstFile = new File(SchemeConverter.contentToFile(context, dst).getPath());
		return FileUtils.copy(srcFile, dstFile);
	}
}
