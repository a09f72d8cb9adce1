/*
 * Starts the CMS server on port 8089, seeds the wishlist, launches whatever activity the manifest
 * marks as launcher and prints what that screen shows. The server is stopped in the finally block,
 * even when launching or printing throws.
 */
package com.welritro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welritro.cms.front.and.core.VKeyController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CmsServer;

/**
 * The start: does the host's part, as Android would from the manifest's launcher, and prints
 * what the first screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = CmsServer.start(8089);
		try {
			Context context = RuntimeEnvironment.getApplication();
			// The wishlist is the run's input: nothing in the app adds items.
			context.getSharedPreferences(VKeyController.PREFS, 0).edit().putString(VKeyController.KEY,
					"[{\"id\":\"1\",\"title\":\"Desert Racer\",\"ctype\":\"Game\",\"smallimg\":\"http://localhost:8089/img/banner.png\",\"url\":\"http://localhost:8089/terms?lang=en\"},"
					+ "{\"id\":\"2\",\"title\":\"Oud Classics\",\"ctype\":\"Music\",\"smallimg\":\"\",\"url\":\"http://localhost:8089/faq?lang=en\"}]")
					.commit();

			// setPackage limits resolution to this app, so resolveActivity returns this manifest's
			// own launcher entry.
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
			ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
			// The class is loaded by name from the manifest. asSubclass throws ClassCastException
			// if that class is not an Activity.
			Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			launcher.setClassName(context, info.activityInfo.name);
			// setup takes the activity from create through resume and visible attaches its window.
			// The idle then runs messages posted during start, so their results are on screen
			// before printing.
			Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("Started " + info.activityInfo.name);
			System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
			print(activity.getWindow().getDecorView(), "");
			// print skips list views, so the wishlist rows are printed here from the adapter, one
			// getView per position, as Row 1, Row 2 and so on.
			ListView list = activity.findViewById(com.viva.barahain.store.R.id.n_screen_mypage_listview);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), "Row " + (i + 1) + ":");
			}
		} finally {
			server.stop(0);
		}
	}

	private static void print(View view, String prefix) {
		// Hidden views are left out with their whole subtree. ListViews are skipped because their
		// rows are printed from the adapter.
		if (view.getVisibility() != View.VISIBLE || view instanceof ListView) {
			return;
		}
		// A TextView with text prints one line; an empty one prints nothing. Buttons are
		// TextViews, so their labels print too. Groups are walked depth-first in child order,
		// keeping the same prefix.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(prefix + " " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), prefix);
			}
		}
	}
}
