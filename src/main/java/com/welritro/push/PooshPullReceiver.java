/*
 * Decides, whenever a broadcast is received, whether to start PooshService. It holds a partial
 * wake lock for the whole decision. For the boot-completed action and the service shutdown action,
 * it first clears the "sleep" flag in the pushService preferences. It then starts the service only
 * if a network is connected and the flag is false.
 */
package com.welritro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.PowerManager;

public class PooshPullReceiver extends BroadcastReceiver {

	private ConnectivityManager mConnMan;
	private static boolean hasWifi;
	private static boolean hasMobile;

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager.WakeLock wakeLock = null;
		try {

			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the receiver decides whether to
			// start the service. It is released in the finally block, also when a step throws.
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MQTT");
			wakeLock.acquire();

			// Clearing the flag after a reboot lets the service start again even if it had been
			// put to sleep before.
			if (intent != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
				/* handle completed boot event */

				SharedPreferences.Editor meditor;
				SharedPreferences mySharedPreferences = context.getSharedPreferences("pushService",
						Context.MODE_PRIVATE);

				meditor = mySharedPreferences.edit();
				meditor.putBoolean("sleep", false);
				meditor.commit();
			}

			if (intent != null && intent.getAction().equals("com.welritro.mqtt.WAKE.SERVICE_SHUTDOWN")) {
				/* handle service shutdown event */

				SharedPreferences.Editor meditor;
				SharedPreferences mySharedPreferences = context.getSharedPreferences("pushService",
						Context.MODE_PRIVATE);

				meditor = mySharedPreferences.edit();
				meditor.putBoolean("sleep", false);
				meditor.commit();
			}

			// The flag is read after any reset above, so the boot and shutdown actions always lead
			// to a start attempt while online.
			boolean sentSleep = false;

			SharedPreferences mySharedPreferences = context.getSharedPreferences("pushService", Context.MODE_PRIVATE);

			sentSleep = mySharedPreferences.getBoolean("sleep", false);

			System.out.println("loggggggggggg  chekcing sleep state :: "+sentSleep+" :: "+intent);

			// Any other action also reaches this point and starts the service under the same two
			// conditions.
			if (isOnline(context) && !sentSleep) {

				context.startService(new Intent(context, PooshService.class));
			}

		} catch (Exception e) {
			System.out.println("loggggggggggg  chekcing exception "+e);
			e.printStackTrace();
		} finally {
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
		}
	}

	private boolean isOnline(Context context) {

		ConnectivityManager cmManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// The active network must exist, be available and be connected; otherwise the device
		// counts as offline.
		if (cmManager.getActiveNetworkInfo() != null && cmManager.getActiveNetworkInfo().isAvailable()
				&& cmManager.getActiveNetworkInfo().isConnected()) {
			System.out.println("loggggggggggg  chekcing onlien true");
			return true;
		} else {

			System.out.println("loggggggggggg  chekcing onlien false");
			return false;
		}

	}
}
