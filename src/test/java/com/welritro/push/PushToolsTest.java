/*
 * Robolectric tests that drive the push helper classes inside a simulated Android runtime:
 * permission requests and the callback that hands their results back, the usage-access dialog, the
 * download cache folder and its open intents, Base64, tracking data, network type and location
 * refresh. Each test first sets shadow state on the shared application (granted permissions,
 * app-ops mode, active network), then calls the code and checks what it produced or started.
 */
package com.welritro.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.welritro.cms.front.and.ActWishlist;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushToolsTest {

	/**
	 * Read anew for each test, because JUnit 4 creates a fresh test-class instance per test
	 * method.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void permissionsRequestsMissingOnesAndHandsResultsToClient() {
		Activity activity = Robolectric.buildActivity(ActWishlist.class).setup().get();
		// With phone state already granted, only fine location is missing, so the request checked
		// below should name just that one permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// One-slot array, so the lambda can store the results even though captured locals must be
		// effectively final.
		final int[][] handed = new int[1][];
		APermissionWrapper.requestforPermissions(new ArrayList<String>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION)), activity, (code, permissions, results) -> handed[0] = results);
		assertArrayEquals(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		// The result is delivered to a brand-new wrapper instance, yet the test expects it to
		// reach the callback registered earlier.
		new APermissionWrapper().onRequestPermissionsResult(0, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(new int[] { PackageManager.PERMISSION_GRANTED }, handed[0]);
	}

	@Test
	public void usageAccessDialogYesOpensThisAppsSettings() {
		Activity activity = Robolectric.buildActivity(ActWishlist.class).setup().get();
		AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		// MODE_DEFAULT means usage access is not explicitly allowed, so the explanatory dialog is
		// expected to appear.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_DEFAULT);
		APermissionWrapper.requestforUsageStats(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("In Android 5.1 or above, you must permit usage access for Barahain Store to access the features",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click before the started activities are inspected.
		shadowOf(Looper.getMainLooper()).idle();
		// the latest first
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// The second activity is the app-details screen, addressed by a package: URI.
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.viva.barahain.store", details.getDataString());
	}

	@Test
	public void cacheSavePathClearingAndOpenIntents() throws Exception {
		String path = FCache.getSavePath(app);
		assertTrue(path.endsWith("MISC/downloads/"));
		assertTrue(new File(path, "old.apk").createNewFile());
		// The call returns the same path it was given and leaves the folder empty, so the stale
		// apk is gone.
		assertEquals(path, FCache.removeChildFolderItems(new File(path)));
		assertEquals(0, new File(path).list().length);

		Intent game = FCache.getDownloadActionIntent(path + "g.apk", "game");
		assertEquals(Intent.ACTION_VIEW, game.getAction());
		assertEquals("application/vnd.android.package-archive", game.getType());
		// A "Music" download opens as any audio type.
		assertEquals("audio/*", FCache.getDownloadActionIntent(path + "s.mp3", "Music").getType());
		// A category without a mapping yields an intent with no action and an empty type.
		Intent unknown = FCache.getDownloadActionIntent(path + "b.pdf", "Ebook");
		assertNull(unknown.getAction());
		assertEquals("", unknown.getType());
	}

	@Test
	public void base64RoundTripsWithPadding() {
		// Lengths 1, 2 and 3 bytes cover every padding case: "a" gives "YQ==", "ab" gives "YWI=",
		// "abc" gives "YWJj"; the last string adds multi-byte UTF-8.
		for (String text : new String[] { "a", "ab", "abc", "\u00e9t\u00e9 \u2713" }) {
			byte[] raw = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			String encoded = Base64.encode(raw);
			// The JDK encoder serves as the reference output.
			assertEquals(java.util.Base64.getEncoder().encodeToString(raw), encoded);
			assertArrayEquals(raw, Base64.decode(encoded));
		}
	}

	@Test
	public void trackingParametersPostDataUserAgentAndTimeZone() throws Exception {
		// The tracking parameters are JSON wrapped in Base64, so they are decoded before parsing.
		JSONObject params = new JSONObject(new String(Base64.decode(PooshUtils.getTrackingParameters(app))));
		assertEquals("2.1", params.getString("av"));
		assertTrue(params.has("im") && params.has("is"));

		HashMap<String, String> post = new HashMap<String, String>();
		post.put("a b", "c&d");
		// Form encoding: the space becomes "+" and "&" becomes "%26".
		assertEquals("a+b=c%26d", new PooshUtils().getPostDataString(post));
		assertTrue(PooshUtils.getUA(app).startsWith("Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "));
		assertTrue(PooshUtils.getVtimezone().endsWith(":::" + TimeZone.getDefault().getID()));
	}

	@Test
	public void networkTypeByState() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Five slots: four filled by the loop and the last for the case with no active network.
		String[] seen = new String[5];
		NetworkInfo.State[] states = { NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTED,
				NetworkInfo.State.DISCONNECTED, NetworkInfo.State.UNKNOWN };
		int[] types = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI,
				ConnectivityManager.TYPE_WIFI };
		// Traced: connected wifi gives "wifi", connected mobile gives "cell", disconnected gives
		// "offline", and unknown state gives "unknown".
		for (int i = 0; i < states.length; i++) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.IDLE, types[i], 0,
					true, states[i]));
			seen[i] = PooshUtils.getNetwork(app);
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		seen[4] = PooshUtils.getNetwork(app);
		assertEquals("[wifi, cell, offline, unknown, offline]", Arrays.toString(seen));
	}

	@Test
	public void locationRefreshOnlyWithPermission() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Without any location permission, no GPS updates may be requested.
		PooshUtils.refreshCoordinates(app);
		assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

		// The coarse permission alone is enough for a GPS request to be registered.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		PooshUtils.refreshCoordinates(app);
		assertFalse(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(26.2);
		here.setLongitude(50.6);
		shadowOf(lm).simulateLocation(here);
		// Delivers the simulated fix to the listener on the main looper; after that, getLocation
		// returns it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(26.2, PooshUtils.getLocation().getLatitude(), 0.0);
	}
}
