/*
 * Reads and rewrites the wishlist, one JSON array stored as a string in SharedPreferences. Each
 * call parses the stored string afresh, so no list is kept between calls, and a getWishList after
 * a delete reads what that delete committed.
 */
package com.welritro.cms.front.and.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.welritro.cms.front.and.ui.ActiWid;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wishlist, kept as one JSON array of items (id, title, ctype, smallimg, url) in the
 * SharedPreferences file WISHLIST.
 */
public class VKeyController {

	public static final String PREFS = "WISHLIST";
	public static final String KEY = "wishlist";

	private final SharedPreferences prefs;

	/**
	 * VCmsSDK's constructor creates one of these for each SDK instance, on the application
	 * context.
	 */
	VKeyController(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Never null: a missing or unreadable list is empty. */
	public ArrayList<ActiWid> getWishList() {
		ArrayList<ActiWid> list = new ArrayList<ActiWid>();
		try {
			// The default "[]" makes a missing key read as an empty array; a malformed value, or
			// an element that is not an object, throws into the catch, and the items added before
			// that stay in the returned list.
			JSONArray items = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				ActiWid wid = new ActiWid();
				// optString gives an empty string for an absent field, matching ActiWid's
				// defaults.
				wid.sID = item.optString("id");
				wid.sTitle = item.optString("title");
				wid.sCtype = item.optString("ctype");
				wid.sSmallImg = item.optString("smallimg");
				wid.sURL = item.optString("url");
				list.add(wid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void deleteWishListItem(String sID) {
		try {
			JSONArray items = new JSONArray(prefs.getString(KEY, "[]"));
			JSONArray kept = new JSONArray();
			for (int i = 0; i < items.length(); i++) {
				// Every entry whose id equals sID is dropped, so duplicates go together, and an
				// unknown id writes the array back unchanged. A non-object entry throws before the
				// commit, so the stored list is left as it was.
				if (!items.getJSONObject(i).optString("id").equals(sID)) {
					kept.put(items.get(i));
				}
			}
			// commit writes synchronously, so a getWishList right after this sees the change.
			prefs.edit().putString(KEY, kept.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
