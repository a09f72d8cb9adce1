/*
 * Tests the three web-view screens, each opened with the CONTENT_URL and CONTENT_TITLE extras.
 * Each screen loads the url, shows the title and a loading indicator, and has a toolbar menu that
 * opens other screens. ActWebview also shows a subscribe banner driven by the shared licence list.
 * When the user leaves it, it fetches the user status and closes with result 300 only once the
 * status arrives. setUp clears that shared state and runs AsyncTasks on the calling thread.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.viva.barahain.store.R;
import com.welritro.cms.front.ActSubscription;
import com.welritro.cms.front.and.core.VCMSUser;
import com.welritro.cms.front.and.core.VCmsSDK;
import com.welritro.cms.front.and.ui.LicenseType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	@Before
	public void setUp() {
		// activeSubList and mLicenseList are static, and the tests fill them. Clearing them here
		// keeps the banner hidden unless a test sets a licence.
		VCMSUser.activeSubList = null;
		VCmsSDK.mLicenseList.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static <T extends Activity> T open(Class<T> screen, String url, String title) {
		Intent intent = new Intent().putExtra("CONTENT_URL", url).putExtra("CONTENT_TITLE", title);
		// Idling runs the messages posted during start, so the WebView's load and the title are in
		// place before the asserts.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void assertShows(AppCompatActivity screen, String url, String title) {
		assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals(title, screen.getSupportActionBar().getTitle());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.prog_loading).getVisibility());
	}

	@Test
	public void termsWebViewLoadsPageAndUpCloses() {
		ActCgPage_Terms_WebView screen = open(ActCgPage_Terms_WebView.class, "http://t/terms", "Terms");
		assertShows(screen, "http://t/terms", "Terms");
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aboutUsWebViewLoadsPageAndUpCloses() {
		ActWebviewAboutUs screen = open(ActWebviewAboutUs.class, "http://a/about", "About");
		assertShows(screen, "http://a/about", "About");
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void webScreenMenusOpenTheirScreens() {
		AppCompatActivity[] screens = { open(ActWebview.class, "http://c", "C"),
				open(ActCgPage_Terms_WebView.class, "http://t", "T"), open(ActWebviewAboutUs.class, "http://a", "A") };
		// items[i] and opened[i] pair with screens[i]. Each screen is therefore checked against
		// one menu entry, not all three.
		int[] items = { R.id.menu_search_home, R.id.menu_mypage, R.id.menu_down_manager };
		Class<?>[] opened = { ActSearch.class, ActMyPage.class, ActDownloads.class };
		for (int i = 0; i < screens.length; i++) {
			Toolbar toolbar = (Toolbar) screens[i].findViewById(R.id.toolbar);
			// performIdentifierAction returns true only when the item exists and its action was
			// handled.
			assertTrue(toolbar.getMenu().performIdentifierAction(items[i], 0));
			assertEquals(opened[i].getName(), shadowOf(screens[i]).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void contentWebViewLoadsPageAndClosesWith300WhenStatusArrives() throws Exception {
		// The server runs only for the first part. The second page is opened after the server has
		// stopped, so it depends on the status already stored.
		HttpServer server = CmsServer.start(8089);
		try {
			ActWebview screen = open(ActWebview.class, "http://c/item", "Item");
			assertShows(screen, "http://c/item", "Item");
			assertEquals(View.GONE, screen.findViewById(R.id.subscribe_store).getVisibility());

			// Back fetches the user status. With the server up the status arrives, the screen
			// finishes with result 300 and the status is written to VCMSUser.
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screen.isFinishing());
			assertEquals(300, shadowOf(screen).getResultCode());
			// An empty activeSubList means no active subscription, and regd 1 marks the user as
			// registered.
			assertEquals("", VCMSUser.activeSubList);
			assertEquals(1, VCMSUser.userRegd);
		} finally {
			server.stop(0);
		}

		// the status that arrived makes the next page offer the promoted licence
		ActWebview next = open(ActWebview.class, "http://c/other", "Other");
		assertEquals(View.VISIBLE, next.findViewById(R.id.subscribe_store).getVisibility());
		assertEquals("Subscribe: 7 days for 1.99",
				((TextView) next.findViewById(R.id.subscribe_store_txt)).getText().toString());
		// Tapping the banner starts ActSubscription for a result.
		next.findViewById(R.id.subscribe_store).performClick();
		assertEquals(ActSubscription.class.getName(),
				shadowOf(next).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void contentWebViewStaysOpenWhenServerIsDownAndHidesBannerWhenSubscribed() {
		// A promoted licence whose id is in activeSubList counts as held, so the banner stays
		// GONE.
		LicenseType promoted = new LicenseType();
		promoted.slicPromote = "true";
		promoted.sText = "Subscribe";
		VCmsSDK.mLicenseList.put("weekly", promoted);
		VCMSUser.activeSubList = "weekly";

		ActWebview screen = open(ActWebview.class, "http://c/item", "Item");
		assertEquals(View.GONE, screen.findViewById(R.id.subscribe_store).getVisibility());
		// Up on this screen fetches the status first. No server runs on 8089 in this test, so the
		// fetch fails: the screen stays open and the stored subscription is untouched.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		// A dialog was shown during the fetch, and it must be dismissed again after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("weekly", VCMSUser.activeSubList);
	}
}
