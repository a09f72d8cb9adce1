package com.welritro.push;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welritro.analytics.KVAnalyser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class PooshUtils {

    private static String sUA = "";
	private static Location sCurrentLocation;
	private static long sLocationUpdateTimestamp;
	private static LocationListener sLocationListener;

    public static int currentTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Gets tracking parameters to send as URL parameter.
     *
     * @return tracking parameters
     */
    public static String getTrackingParameters(Context context) {
        String im = "";
        String is = "";
        String udaid = "";
        JSONObject jo = new JSONObject();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            is = telephonyManager.getSubscriberId();
            im = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (im == null)
                im = "";
            if (is == null)
                is = "";
            try {
                udaid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String encodedAppStatus = "";

        try {
            jo.put("im", im);
            jo.put("is", is);
            jo.put("udaid", udaid);
            jo.put("av", "2.1");
            System.out.println("loggggggggggggg  kkkkkkkk   " + jo);
            encodedAppStatus = com.welritro.push.Base64.encode(jo.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            encodedAppStatus = "";
        }
        return (encodedAppStatus == null) ? "" : encodedAppStatus;
    }

    HashMap<String, String> paramslist;

    public PooshUtils() {
        paramslist = new HashMap<String, String>();
    }

	public String getPostDataString(HashMap<String, String> pALParams)
			throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		try {
			for (Map.Entry<String, String> entry : pALParams.entrySet()) {
				if (entry.getKey() == null || entry.getValue() == null)
					continue;
				if (first) {
					first = false;
				} else {
					result.append("&");
				}
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	public static String getNetwork(Context context) {
		String network = "unknown";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo == null) {
				network = "offline";
			} else {
				switch (activeNetworkInfo.getState()) {
				case DISCONNECTED:
					network = "offline";
					break;

				case UNKNOWN:
					network = "unknown";
					break;
				default:
					int connectionType = activeNetworkInfo.getType();
					if (connectionType == ConnectivityManager.TYPE_MOBILE)
						network = "cell";
					else if (connectionType == ConnectivityManager.TYPE_WIFI)
						network = "wifi";
					break;
				}
			}
		} catch (Exception e) {
		}
		return network;
	}

    public static String getUA(Context context) {
        try {
            if (sUA.length() > 0) {
                return sUA;
            }

            StringBuffer sb = new StringBuffer();

            String version = Build.VERSION.RELEASE;

            if (version.length() > 0) {
                sb.append(version);

            } else {
                sb.append("1.0");
            }

            sb.append("; ");
            final Locale locale = Locale.getDefault();
            final String language = locale.getLanguage();

            if (language != null) {
                sb.append(language.toLowerCase(Locale.US));

                final String country = locale.getCountry();

                if (country != null) {
                    sb.append("-");
                    sb.append(country.toLowerCase(Locale.US));
                }
            } else {
                sb.append("de");
            }

            final String model = android.os.Build.MODEL;

            if (model.length() > 0) {
                sb.append("; ");
                sb.append(model);
            }

            final String buildID = android.os.Build.ID;

            if (buildID.length() > 0) {
                sb.append(" Build/");
                sb.append(buildID);
            }

            sUA = String
                    .format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2",
                            sb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sUA;
    }

	public static String getVtimezone() {
		String valReturn = "";
		try {
			TimeZone tz = TimeZone.getDefault();
			valReturn = tz.getDisplayName(false, TimeZone.SHORT) + ":::"
					+ tz.getID();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return valReturn;
	}

    public static void refreshCoordinates(final Context context) {

        if (context == null)
            return;

        try {

            if ((sLocationUpdateTimestamp + 15 * 60 * 1000) > System
                    .currentTimeMillis())
                return;

            synchronized(context) {

                if ((sLocationUpdateTimestamp + 15 * 60 * 1000) > System
                        .currentTimeMillis())
                    return;

                boolean hasNetworkPermission = KVAnalyser
                        .checkPermissionGranted(
                                "android.permission.ACCESS_COARSE_LOCATION",
                                context);
                boolean hasGPSPermission = KVAnalyser.checkPermissionGranted(
                        "android.permission.ACCESS_FINE_LOCATION", context);

                if (!(hasNetworkPermission || hasGPSPermission))
                    return;

                final LocationManager locationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);

                if (locationManager == null)
                    return;

                Criteria criteria = new Criteria();
                criteria.setCostAllowed(false);

                String locationProvider = null;

                if (hasNetworkPermission) {
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    locationProvider = locationManager.getBestProvider(
                            criteria, true);
                }
                if ((locationProvider == null) && hasGPSPermission) {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    locationProvider = locationManager.getBestProvider(
                            criteria, true);
                }

                if (locationProvider == null)
                    return;

                sLocationUpdateTimestamp = System.currentTimeMillis();

                // A listener still waiting for its first fix is dropped before a new one is added.
                if (sLocationListener != null)
                    locationManager.removeUpdates(sLocationListener);
                sLocationListener = new LocationListener() {
                            public void onStatusChanged(
                                    final String provider,
                                    final int status, final Bundle extras) {
                                ;
                            }

                            public void onProviderEnabled(
                                    final String provider) {
                                ;
                            }

                            public void onProviderDisabled(
                                    final String provider) {
                                ;
                            }

                            public void onLocationChanged(
                                    final Location location) {
                                sCurrentLocation = location;
                                sLocationUpdateTimestamp = System
                                        .currentTimeMillis();
                                locationManager.removeUpdates(this);
                            }
                        };
                locationManager.requestLocationUpdates(locationProvider, 0,
                        0, sLocationListener, context.getMainLooper());
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static Location getLocation()
    {
        return sCurrentLocation;
    }
}
