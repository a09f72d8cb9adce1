package com.welritro.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service that PooshPullReceiver starts.
 */
public class PooshService extends Service {

	/**
	 * SharedPreferences file of install payloads (tacq, apk_dwn_url), keyed by package, and of
	 * the "pending" list of packages whose acquire tracking failed.
	 */
	public static final String TRACKING = "tracking";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
