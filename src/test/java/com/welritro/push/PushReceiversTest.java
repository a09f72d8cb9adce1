/*
 * Tests the push receivers against the CMS server on port 8089, whose TRACKED list records each
 * tracking request it gets. The tests cover these cases: boot and wake broadcasts clear the
 * pushService sleep flag and start PooshService only when a network is up. An install broadcast
 * sends acquire tracking, deletes the downloaded apk and tidies the tracking preferences. A failed
 * acquire queues a pending entry. A notification click tracks and then opens a link or the app.
 * The ad receiver logs a line. setUp runs AsyncTasks on the calling thread and clears TRACKED.
 */
package com.welritro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

	static HttpServer server;
	Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CmsServer.start(8089);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CmsServer.TRACKED.clear();
	}

	void broadcast(Intent intent) {
		// sendBroadcast only queues the delivery. Idling the main looper runs the matching
		// manifest receivers before the asserts.
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Robolectric leaves data schemes out of manifest receivers' filters: resolve, then deliver. */
	void packageAdded(String pkg) {
		// ACTION_PACKAGE_ADDED carries the package name in a package: uri.
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		assertEquals(VAInstallReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
		// The assert above checks that the manifest routes the broadcast to this receiver. A new
		// instance then gets the intent directly.
		new VAInstallReceiver().onReceive(app, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	SharedPreferences tracking() {
		return app.getSharedPreferences(PooshService.TRACKING, 0);
	}

	@Test
	public void bootClearsSleepAndStartsServiceWhenOnline() {
		// sleep starts as true, so the test can see the boot broadcast reset it to false.
		app.getSharedPreferences("pushService", 0).edit().putBoolean("sleep", true).commit();
		broadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
		assertFalse(app.getSharedPreferences("pushService", 0).getBoolean("sleep", true));
		assertEquals(PooshService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void serviceNotStartedWhenAsleepOrOffline() {
		app.getSharedPreferences("pushService", 0).edit().putBoolean("sleep", true).commit();
		// A direct call with an unrelated action while asleep starts no service.
		new PooshPullReceiver().onReceive(app, new Intent("com.welritro.OTHER"));
		assertNull(shadowOf(app).getNextStartedService());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network leaves the device offline. The wake shutdown action still clears
		// sleep, but no service is started.
		shadowOf(cm).setActiveNetworkInfo(null);
		broadcast(new Intent("com.welritro.mqtt.WAKE.SERVICE_SHUTDOWN"));
		assertFalse(app.getSharedPreferences("pushService", 0).getBoolean("sleep", true));
		assertNull(shadowOf(app).getNextStartedService());

		// The latest wake lock is no longer held once onReceive has returned.
		new PooshPullReceiver().onReceive(app, new Intent());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void packageAddedTracksAcquireDeletesApkAndClearsPending() throws Exception {
		String apkUrl = "http://localhost:8089/img/game.apk";
		// tacq holds the tracking url in percent-encoded form. The server receives the request as
		// ev=acquire followed by deviceids.
		tracking().edit()
				.putString("com.example.game", "{\"tacq\":\"http%3A%2F%2Flocalhost%3A8089%2Ftrack%3Fev%3Dacquire\",\"apk_dwn_url\":\"" + apkUrl + "\"}")
				.putString("pending", "[{\"dpkg\":\"com.example.game\"},{\"dpkg\":\"com.example.other\"}]").commit();
		// The apk's file name is the download url's hashCode plus ".apk" under FCache's save path,
		// which is how the file is matched to apk_dwn_url.
		File apk = new File(FCache.getSavePath(app) + apkUrl.hashCode() + ".apk");
		assertTrue(apk.createNewFile());

		packageAdded("com.example.game");

		assertFalse(apk.exists());
		assertTrue(CmsServer.TRACKED.get(0).startsWith("GET ev=acquire&deviceids="));
		assertFalse(tracking().contains("com.example.game"));
		// Only this package's pending entry is removed and the other package stays queued. The
		// package's own payload key is deleted too.
		assertEquals("[{\"dpkg\":\"com.example.other\"}]", tracking().getString("pending", null));
	}

	@Test
	public void packageAddedWithoutPayloadLeavesThingsAsTheyWere() {
		tracking().edit().putString("pending", "[{\"dpkg\":\"com.example.other\"}]").commit();
		// A package with no payload gets no tracking, and the pending list, the only key, stays as
		// it was.
		packageAdded("com.example.unknown");
		assertEquals(1, tracking().getAll().size());
		assertEquals("[{\"dpkg\":\"com.example.other\"}]", tracking().getString("pending", null));
		assertTrue(CmsServer.TRACKED.isEmpty());
	}

	@Test
	public void failedAcquireAddsPendingEntry() {
		tracking().edit().putString("com.example.game", "{}").commit();
		// The request to /missing fails, so the package is added to pending and its payload key is
		// kept.
		HttpConn.campaignTracking(app, "http://localhost:8089/missing?ev=acquire", "acquire", "com.example.game");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[{\"dpkg\":\"com.example.game\"}]", tracking().getString("pending", null));
		assertTrue(tracking().contains("com.example.game"));
	}

	@Test
	public void notificationClickTracksAndOpensWapLinkOrApp() {
		// Type wap tracks the click through track_notif_click and then opens clk_url with
		// ACTION_VIEW.
		broadcast(new Intent(app, VNotifBroadcastReceiver.class).putExtra("type", "wap")
				.putExtra("clk_url", "http://localhost:8089/faq").putExtra("track_notif_click", "http://localhost:8089/track?ev=click"));
		assertTrue(CmsServer.TRACKED.get(0).startsWith("GET ev=click&deviceids="));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://localhost:8089/faq", opened.getDataString());

		// Type app, given this app's own package, opens ActWishlist.
		broadcast(new Intent(app, VNotifBroadcastReceiver.class).putExtra("type", "app").putExtra("pkg", app.getPackageName()));
		assertEquals("com.welritro.cms.front.and.ActWishlist", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adBroadcastLogs() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer to capture the receiver's printed line. It is
		// restored in the finally block, so a failure doesn't leave later tests writing into the
		// buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			broadcast(new Intent(app, AdBroadCastReceiver.class));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Broad cast reciever called"));
	}
}
