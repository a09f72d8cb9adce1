/*
 * Robolectric tests for ActCgPage, which builds its screen from intent extras: a title, a button
 * label, guidelines joined by "||", and terms, FAQ and language links, each given as "label||url".
 * One CMS server on port 8089 serves every test in the class. setUp resets the shared language and
 * runs AsyncTasks on the calling thread. The tests check the layout, the rows hidden for want of a
 * link, the index side in Arabic, the two navigations and a language switch that fetches the page
 * again from the server.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.viva.barahain.store.R;
import com.welritro.cms.front.ActSubscription;
import com.welritro.cms.front.and.core.VCMSUser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class CgPageTest {

	static HttpServer server;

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
		// userLanguage is static and the Arabic tests set it, so each test starts again from
		// English.
		VCMSUser.userLanguage = "en";
		// Runnable::run makes every AsyncTask's background part run on the thread that starts it.
		// The tests then idle the main looper after a click so that posted results run before the
		// asserts.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * cgimage is empty here. The switch test expects a banner only after the server's page has
	 * arrived.
	 */
	static ActCgPage open(String tnc, String faq, String switchln) {
		Intent intent = new Intent().putExtra("cgimage", "").putExtra("btntext", "Subscribe now")
				.putExtra("guidelines", "Pick||Pay||Play").putExtra("title", "Store")
				.putExtra("tnc", tnc).putExtra("faq", faq).putExtra("switchln", switchln);
		return Robolectric.buildActivity(ActCgPage.class, intent).setup().get();
	}

	static String text(ActCgPage page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Each guideline is one child of terms_layout. row is zero-based, so row 2 is the third child,
	 * numbered "3.".
	 */
	static View guideline(ActCgPage page, int row, int id) {
		return ((ViewGroup) page.findViewById(R.id.terms_layout)).getChildAt(row).findViewById(id);
	}

	@Test
	public void showsTitleGuidelinesLinksAndButton() {
		ActCgPage page = open("Terms||http://t", "FAQ||http://f", "Arabic||http://l");
		assertEquals("Store", text(page, R.id.store_name));
		assertEquals("Subscribe now", text(page, R.id.subscribebtn));
		assertEquals(View.VISIBLE, page.findViewById(R.id.subscribebtn).getVisibility());
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.terms_layout)).getChildCount());
		assertEquals("3.", ((TextView) guideline(page, 2, R.id.textViewindex1)).getText().toString());
		assertEquals("Play", ((TextView) guideline(page, 2, R.id.textViewdesc)).getText().toString());
		assertEquals(View.VISIBLE, guideline(page, 0, R.id.textViewindex1).getVisibility());
		// In English the index shows in the left slot and the right one is INVISIBLE, which keeps
		// its space. In Arabic the two slots swap.
		assertEquals(View.INVISIBLE, guideline(page, 0, R.id.textViewindex2).getVisibility());
		assertEquals("Terms", text(page, R.id.terms_view));
		assertEquals("FAQ", text(page, R.id.faq_view));
		assertEquals("Arabic", text(page, R.id.lang_view));
	}

	@Test
	public void hidesRowsWithoutLinkAndPutsArabicIndexRight() {
		VCMSUser.userLanguage = "ar";
		// An empty tnc and a faq with no "||url" part both hide their rows, while the language
		// link, which has a url, stays visible.
		ActCgPage page = open("", "FAQ", "Arabic||http://l");
		assertEquals(View.GONE, page.findViewById(R.id.t_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.faq_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.lang_layout).getVisibility());
		assertEquals(View.INVISIBLE, guideline(page, 0, R.id.textViewindex1).getVisibility());
		assertEquals(View.VISIBLE, guideline(page, 0, R.id.textViewindex2).getVisibility());

		// With "Terms||" the label still reaches terms_view. This assert checks only the text, not
		// whether that row is shown.
		assertEquals("Terms", text(open("Terms||", "", ""), R.id.terms_view));
	}

	@Test
	public void termsLinkOpensTermsWebView() {
		ActCgPage page = open("Terms||http://t", "FAQ||http://f", "");
		// The FAQ link opens ActCgPage_Terms_WebView and passes its url and label in CONTENT_URL
		// and CONTENT_TITLE.
		page.findViewById(R.id.faq_view).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(ActCgPage_Terms_WebView.class.getName(), next.getComponent().getClassName());
		assertEquals("http://f", next.getStringExtra("CONTENT_URL"));
		assertEquals("FAQ", next.getStringExtra("CONTENT_TITLE"));
	}

	@Test
	public void subscribeButtonOpensSubscription() {
		ActCgPage page = open("", "", "");
		page.findViewById(R.id.subscribebtn).performClick();
		// Subscription is started for a result, so it appears in getNextStartedActivityForResult
		// rather than in getNextStartedActivity.
		assertEquals(ActSubscription.class.getName(),
				shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void languageSwitchRedrawsInArabicAndLoadsBanner() throws Exception {
		// The switch url points at the CMS server. The page it returns replaces the title, the
		// button, the links and the guidelines with the Arabic texts asserted below.
		ActCgPage page = open("Terms||http://t", "FAQ||http://f", "العربية||http://localhost:8089/cgpage?lang=ar");
		page.findViewById(R.id.lang_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("متجر البحرين", text(page, R.id.store_name));
		assertEquals("اشترك الآن", text(page, R.id.subscribebtn));
		// After the switch, the language link offers English to switch back.
		assertEquals("English", text(page, R.id.lang_view));
		assertEquals("الشروط والأحكام", text(page, R.id.terms_view));
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.terms_layout)).getChildCount());
		assertEquals(View.VISIBLE, guideline(page, 0, R.id.textViewindex2).getVisibility());
		// The choice is stored both in the LANG preferences under locale and in
		// VCMSUser.userLanguage.
		assertEquals("ar", page.getSharedPreferences("LANG", 0).getString("locale", null));
		assertEquals("ar", VCMSUser.userLanguage);

		ImageView banner = (ImageView) page.findViewById(R.id.cgimage);
		// Picasso decodes on its own threads. The loop therefore sleeps in real time and advances
		// the looper clock, for at most 100 rounds, about five seconds of sleep in all.
		for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
			Thread.sleep(50);
			// Picasso batches its results on a delayed message: let the clock run
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		assertNotNull("banner image loaded through Picasso", banner.getDrawable());
	}

	@Test
	public void unknownLanguageKeepsThePage() {
		// The switch to lang=tlh fails. The title, the guidelines, userLanguage and the stored
		// locale stay as they were, and a toast reports the failure.
		ActCgPage page = open("", "", "Klingon||http://localhost:8089/cgpage?lang=tlh");
		page.findViewById(R.id.lang_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Store", text(page, R.id.store_name));
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.terms_layout)).getChildCount());
		assertEquals("en", VCMSUser.userLanguage);
		assertNull(page.getSharedPreferences("LANG", 0).getString("locale", null));
		assertEquals("Language could not be changed", ShadowToast.getTextOfLatestToast());
	}
}
