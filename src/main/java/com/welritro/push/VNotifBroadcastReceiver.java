package com.welritro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class VNotifBroadcastReceiver extends BroadcastReceiver {
	String pkgName = "", clk_url = "", type = "";
	Intent actionIntent = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("iiiiiiiii extras::" + intent.getExtras());

		if (intent == null)
			return;

		try {
			if (intent.hasExtra("type")) {
				type = intent.getStringExtra("type");
			}
			try {
				if (intent.hasExtra("track_notif_click")) {
					String trackUrl = intent.getStringExtra("track_notif_click");
					if (trackUrl != null && !trackUrl.isEmpty())
						HttpConn.campaignTracking(context, trackUrl, "", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intent.hasExtra("pkg")) {
				pkgName = intent.getStringExtra("pkg");
			}

			if (intent.hasExtra("clk_url")) {
				clk_url = intent.getStringExtra("clk_url");
			}

			Intent launchIntent;
			if (type != null && type.equalsIgnoreCase("app")) {
				if (pkgName != null && !pkgName.equalsIgnoreCase(""))
					launchIntent = context.getPackageManager()
							.getLaunchIntentForPackage(pkgName);
				else {
					launchIntent = new Intent();
				}
			} else if (type != null && type.equalsIgnoreCase("wap")) {
				if (clk_url != null && !clk_url.equalsIgnoreCase("")) {
					launchIntent = new Intent(Intent.ACTION_VIEW);
					launchIntent.setData(Uri.parse(clk_url));
				} else {
					launchIntent = new Intent();
				}
			} else {

				launchIntent = new Intent();
			}
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(launchIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
