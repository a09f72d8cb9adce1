package com.welritro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

public class VAInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences(PooshService.TRACKING, Context.MODE_PRIVATE);

        if (intent == null)
            return;

        try {
            if (!intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
                return;

            JSONObject payload = null;

            try {
                String packageName = intent.getDataString().substring(8);
                String payloadStr = prefs.getString(packageName, "");
                payload = new JSONObject(payloadStr);
                String tacqUrl = URLDecoder.decode(payload.optString("tacq", ""), "UTF-8");
                HttpConn.campaignTracking(context, tacqUrl,
                        "acquire", packageName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    String apkURLHashCode = String.valueOf(URLDecoder.decode(payload.optString("apk_dwn_url","") ,"UTF-8").hashCode());
                    String destination = FCache.getSavePath(context) + apkURLHashCode + ".apk";
                    File file = new File(destination);
                    if (file.exists()) file.delete();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
