/*
 * Tests ActWishlist against the list that VKeyController stores. The tests cover listing the rows,
 * opening an item in ActWebview from its button or from its row, deleting rows until the no-items
 * text appears, and the options menu. Each test writes the preferences before building the
 * activity, so the screen reads the seeded list when it is created.
 */
package com.welritro.cms.front.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.viva.barahain.store.R;
import com.welritro.cms.front.and.core.VKeyController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

	/**
	 * commit is synchronous, so the list is stored before setup creates the screen, and items
	 * replaces whatever an earlier test left.
	 */
	static ActWishlist open(String items) {
		RuntimeEnvironment.getApplication().getSharedPreferences(VKeyController.PREFS, 0).edit()
				.putString(VKeyController.KEY, items).commit();
		return Robolectric.buildActivity(ActWishlist.class).setup().get();
	}

	/**
	 * TWO leaves out smallimg, which getWishList reads as an empty string.
	 */
	static final String TWO = "[{\"id\":\"7\",\"title\":\"Racer\",\"ctype\":\"Game\",\"url\":\"http://c/7\"},"
			+ "{\"id\":\"9\",\"title\":\"Oud\",\"ctype\":\"Music\",\"url\":\"http://c/9\"}]";

	static ListView list(ActWishlist screen) {
		return (ListView) screen.findViewById(R.id.n_screen_mypage_listview);
	}

	/**
	 * Builds the row for a position straight from the adapter. The row is not attached to the
	 * list, but its buttons still act on the screen, as the clicks below show.
	 */
	static View row(ActWishlist screen, int position) {
		return list(screen).getAdapter().getView(position, null, list(screen));
	}

	@Test
	public void listsItemsAndOpensOne() {
		ActWishlist screen = open(TWO);
		assertEquals("My wishlist", screen.getSupportActionBar().getTitle());
		assertEquals(2, list(screen).getAdapter().getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.textView_noitems).getVisibility());
		View second = row(screen, 1);
		assertEquals("Oud", ((TextView) second.findViewById(R.id.title)).getText().toString());
		// The row's description shows the item's ctype.
		assertEquals("Music", ((TextView) second.findViewById(R.id.description)).getText().toString());

		second.findViewById(R.id.btn_opencontet).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActWebview.class.getName(), next.getComponent().getClassName());
		assertEquals("http://c/9", next.getStringExtra(ActWebview.EXTRA_CONTENT_URL));
		assertEquals("Oud", next.getStringExtra(ActWebview.EXTRA_CONTENT_TITLE));
	}

	@Test
	public void removeDeletesItemAndShowsNoItemsAfterTheLast() {
		ActWishlist screen = open(TWO);
		// Deleting the first row, id 7, leaves id 9 both in the adapter and in the stored JSON.
		row(screen, 0).findViewById(R.id.btn_delete).performClick();
		assertEquals("Item Removed from wishlist", ShadowToast.getTextOfLatestToast());
		// The adapter is kept in a variable and checked again after the second delete. The screen
		// must therefore update this same adapter rather than set a new one.
		ListAdapter adapter = list(screen).getAdapter();
		assertEquals(1, adapter.getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.textView_noitems).getVisibility());
		assertTrue(screen.getSharedPreferences(VKeyController.PREFS, 0).getString(VKeyController.KEY, "").contains("\"9\""));

		// Position 0 is now item 9. Removing it empties the list and makes textView_noitems
		// visible.
		row(screen, 0).findViewById(R.id.btn_delete).performClick();
		assertEquals(0, adapter.getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_noitems).getVisibility());
	}

	@Test
	public void emptyListShowsNoItems() {
		ActWishlist screen = open("[]");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_noitems).getVisibility());
	}

	@Test
	public void rowOpensItsOwnItem() {
		ActWishlist screen = open(TWO);
		for (int position = 0; position < 2; position++) {
			// performItemClick with a null view still reaches the list's item click listener,
			// which opens the item at that position.
			list(screen).performItemClick(null, position, position);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(ActWebview.class.getName(), next.getComponent().getClassName());
			assertEquals(position == 0 ? "http://c/7" : "http://c/9", next.getStringExtra(ActWebview.EXTRA_CONTENT_URL));
		}
	}

	@Test
	public void optionsMenuOpensScreensAndUpCloses() {
		ActWishlist screen = open("[]");
		// apti_mydwnld_inner opens ActMyDownloads, and Up then finishes the wishlist.
		shadowOf(screen).clickMenuItem(R.id.apti_mydwnld_inner);
		assertEquals(ActMyDownloads.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}
}
