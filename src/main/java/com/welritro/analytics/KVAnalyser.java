package com.welritro.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

public class KVAnalyser {

	/**
	 * Whether the app holds the given permission.
	 */
	public static boolean checkPermissionGranted(String permission, Context context) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
