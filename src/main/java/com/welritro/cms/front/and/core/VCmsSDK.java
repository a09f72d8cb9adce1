package com.welritro.cms.front.and.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.viva.barahain.store.R;
import com.welritro.cms.front.and.ActWebview;
import com.welritro.cms.front.and.ui.ActiWid;
import com.welritro.cms.front.and.ui.LicenseType;
import com.welritro.push.PooshUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's link to the CMS at the cms_url setting: user status, licences, images and the
 * wishlist.
 */
public class VCmsSDK {

	/** Licences by id, as the last user status listed them. */
	public static Map<String, LicenseType> mLicenseList = new LinkedHashMap<String, LicenseType>();

	private final Context mContext;
	private final VKeyController mKeyController;

	private VCmsSDK(Context context) {
		mContext = context.getApplicationContext();
		mKeyController = new VKeyController(mContext);
	}

	/**
	 * The SDK's state lives in static fields and SharedPreferences, so an instance is only a
	 * handle on the given context's application.
	 */
	public static VCmsSDK getInstance(Context context) {
		return new VCmsSDK(context);
	}

	public VKeyController getKeycontroller() {
		return mKeyController;
	}

	/** An empty url loads nothing. */
	public static void displayImage_Picasso(String url, ImageView view, Context context) {
		if (url != null && !url.equals("")) {
			Picasso.with(context).load(url).into(view);
		}
	}

	/**
	 * Fetches the user status and stores regd, activesub and the licences. Returns false, with
	 * nothing changed, when no valid status arrived.
	 */
	public boolean getUserStatus(Activity activity) {
		try {
			URL url = new URL(mContext.getString(R.string.cms_url) + "userstatus?deviceids="
					+ URLEncoder.encode(PooshUtils.getTrackingParameters(activity), "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			StringBuilder body = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			reader.close();

			JSONObject status = new JSONObject(body.toString());
			int regd = status.getInt("regd");
			String activeSub = status.getString("activesub");
			JSONArray licenses = status.getJSONArray("licenses");
			Map<String, LicenseType> licenseList = new LinkedHashMap<String, LicenseType>();
			for (int i = 0; i < licenses.length(); i++) {
				JSONObject item = licenses.getJSONObject(i);
				LicenseType license = new LicenseType();
				license.slicPromote = item.optString("promote");
				license.sText = item.optString("text");
				licenseList.put(item.getString("id"), license);
			}

			VCMSUser.userRegd = regd;
			VCMSUser.activeSubList = activeSub;
			mLicenseList.clear();
			mLicenseList.putAll(licenseList);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Shows the item's page in ActWebview. */
	public static void vItemClicked(ActiWid wid, Activity activity) {
		Intent intent = new Intent(activity, ActWebview.class);
		intent.putExtra(ActWebview.EXTRA_CONTENT_URL, wid.sURL);
		intent.putExtra(ActWebview.EXTRA_CONTENT_TITLE, wid.sTitle);
		activity.startActivity(intent);
	}
}
