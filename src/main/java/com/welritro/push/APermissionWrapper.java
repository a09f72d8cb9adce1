/*
 * Requests Android runtime permissions and usage-stats access on behalf of an Activity.
 * requestforPermissions narrows the given list to permissions not yet granted, asks for them in
 * one batch with request code 0, and stores the caller's callback in a static field. When
 * onRequestPermissionsResult is invoked on an instance, it passes the results on to that stored
 * callback. requestforUsageStats checks the usage-stats app op and, if it is not allowed, shows a
 * yes/no dialog that leads to the settings screens. Both methods act only on API 21 (LOLLIPOP) or
 * higher, and they print any exception instead of throwing it.
 */
package com.welritro.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.viva.barahain.store.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class APermissionWrapper implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Overwritten with the device SDK level each time either request method is called.
	 */
	public static int API_VERSION;

	/**
	 * Replaced with a fresh list on every requestforPermissions call, so it holds only the
	 * permissions found missing during that call.
	 */
	public static List<String> permissionList;
	/**
	 * Static, so each call replaces the callback from the previous caller, and every instance
	 * forwards to the same one.
	 */
	public static ActivityCompat.OnRequestPermissionsResultCallback clientCallback;

	// for remaining permissions
	public static void requestforPermissions(ArrayList<String> permission, Activity act,
			ActivityCompat.OnRequestPermissionsResultCallback clientCallback) {

		try {

			permissionList = new ArrayList<String>();
			API_VERSION = Build.VERSION.SDK_INT;
			APermissionWrapper.clientCallback = clientCallback;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				for (int i = 0; i < permission.size(); i++) {

					// For example, if CAMERA is granted and READ_CONTACTS is not, only
					// READ_CONTACTS is added and requested.
					if (ActivityCompat.checkSelfPermission(act, permission.get(i)) != PackageManager.PERMISSION_GRANTED) {
						permissionList.add(permission.get(i));
					}
				}
				// When everything is already granted, no system dialog is shown, so no result is
				// produced for the callback.
				if (permissionList.size() > 0) {
					ActivityCompat.requestPermissions(act, permissionList.toArray(new String[permissionList.size()]),
							0);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Stays null until requestforPermissions has run; results arriving before that are
		// dropped.
		if (clientCallback != null) {
			clientCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// *********** usage stats permission

	public static void requestforUsageStats(final Activity act) {

		try {

			API_VERSION = Build.VERSION.SDK_INT;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				AppOpsManager appOps = (AppOpsManager) act.getSystemService(Context.APP_OPS_SERVICE);
				int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
						android.os.Process.myUid(), act.getPackageName());
				// Any mode other than allowed, including default or ignored, leads to the dialog.
				if (mode != AppOpsManager.MODE_ALLOWED) {

					AlertDialog.Builder builder = new AlertDialog.Builder(act);

					String APPNAME = act.getResources().getString(R.string.app_name);

					String DIALOG_MESSAGE = "";

					// If app_name resolves to an empty string, the generic message is used
					// instead.
					if (APPNAME != null && !APPNAME.equals(""))
						DIALOG_MESSAGE = "In Android 5.1 or above, you must permit usage access for " + APPNAME
								+ " to access the features";
					else
						DIALOG_MESSAGE = "This App requires usage access permission.";

					builder.setMessage(DIALOG_MESSAGE);

					builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The two screens are started back to back, so the usage access
							// settings open on top of the app details page.
							act.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
									.parse("package:" + act.getPackageName())));
							// A request code of -1 makes startActivityForResult behave like
							// startActivity, so onActivityResult is never called for this screen;
							// a FragmentActivity refuses any other negative code.
							act.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), -1);

						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Nothing is stored when the user declines, so the dialog appears
							// again on the next call while access is still not allowed.
							dialog.dismiss();

						}
					});
					builder.create().show();

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
