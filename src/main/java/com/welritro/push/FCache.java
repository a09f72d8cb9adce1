/*
 * Creates and empties folders under a MISC root and builds an Intent to view a downloaded file.
 * The root is on external storage when it is mounted and in the app cache directory otherwise.
 * getSavePath calls getCachePath, which calls createFolder. The path methods return an absolute
 * path ending in "/", or an empty string if an exception occurs.
 */
package com.welritro.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FCache {

	/**
	 * Shared parent of every folder that getCachePath builds, for example MISC/downloads.
	 */
	private static String DIR_ROOT = "MISC";
	public static String DIR_DOWNLOADS = "downloads";

	public static final String getSavePath(final Context context) {

		return getCachePath(context, DIR_DOWNLOADS);

	}

	/**
	 * Deletes only the direct children; File.delete fails on a non-empty subfolder, so nested
	 * contents can remain. The folder is then recreated and returned with a trailing slash.
	 */
	public static String removeChildFolderItems(File f) {
		try {

			if (f.exists()) {
				File[] allContents = f.listFiles();
				if (allContents != null) {
					for (int i = 0; i < allContents.length; i++) {

						allContents[i].delete();

					}
				}

			}
			f.mkdirs();
			return f.getAbsolutePath() + "/";
		} catch (Exception ex) {
		}
		return "";
	}

	private static final String createFolder(final File folder) {

		try {
			if (folder.exists()) {
				if (folder.isDirectory()) {
					return folder.getAbsolutePath() + "/";
				} else {
					// A plain file that has the folder's name is deleted so that mkdirs can create
					// the directory in its place.
					folder.delete();
				}

			}
			folder.mkdirs();
			return folder.getAbsolutePath() + "/";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCachePath(Context context, String folderName) {
		try {
			// When storage is mounted this gives <external>/MISC/downloads/; otherwise it gives
			// <cacheDir>/MISC/downloads/.
			return createFolder((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? new File(
					Environment.getExternalStorageDirectory(), DIR_ROOT + "/" + folderName) : new File(context
					.getCacheDir().getAbsolutePath(), DIR_ROOT + "/" + folderName)));
		} catch (Exception e) {
			return "";

		}
	}

	public static Intent getDownloadActionIntent(String filePath, String type) {

		String mimeType = "";

		Intent intent = new Intent();
		// The type is matched without regard to case; an unknown type leaves the action unset and
		// the MIME type empty.
		if (type.equalsIgnoreCase("Music")) {

			intent.setAction(android.content.Intent.ACTION_VIEW);

			mimeType = "audio/*";

		} else if (type.equalsIgnoreCase("Video")) {

			intent.setAction(android.content.Intent.ACTION_VIEW);

			mimeType = "video/*";

		} else if (type.equalsIgnoreCase("Wallpaper")) {

			intent.setAction(android.content.Intent.ACTION_VIEW);
			mimeType = "image/*";

		} else if (type.equalsIgnoreCase("Animation")) {

			intent.setAction(android.content.Intent.ACTION_VIEW);
			mimeType = "image/*";

		} else if (type.equalsIgnoreCase("App")) {
			intent.setAction(android.content.Intent.ACTION_VIEW);
			mimeType = "application/vnd.android.package-archive";

		} else if (type.equalsIgnoreCase("Game")) {
			intent.setAction(android.content.Intent.ACTION_VIEW);
			mimeType = "application/vnd.android.package-archive";
		}

		intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);

		return intent;
	}
}
