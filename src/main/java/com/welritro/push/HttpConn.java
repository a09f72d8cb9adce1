/*
 * Sends a campaign tracking GET request on a background thread and keeps a "pending" list of
 * packages in the TRACKING preferences. campaignTracking saves the context in a static field and
 * starts a task with the url, type and package. doInBackground adds the device parameters to the
 * url and returns the response body for HTTP 200, or an empty string otherwise. onPostExecute
 * reads that result: on success it clears the package from the preferences, and on failure it
 * queues the package in the pending list.
 */
package com.welritro.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpConn {

	SharedPreferences settings = null;
	private String sIMSI = "";
	private String sIMEI = "";
	private String sMCC = "";
	private String sMNC = "";
	private String sAndroidId = "";
	
	

	/**
	 * Static and shared by all tasks; each campaignTracking call replaces it, so a task that
	 * finishes after a later call uses that later context.
	 */
	static Context mContext;
	
	
	public static void campaignTracking(Context context, String url, String type,String pkg) {
		mContext = context;

		// Argument order matters: doInBackground reads params[0] as the url, params[1] as the type
		// and params[2] as the package.
		new TrackingAsyncTask().execute(url,type,pkg);

	}

	private  static class TrackingAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Saved in doInBackground so that onPostExecute can read them on the main thread.
		 */
		String type = "";
		String pkg = "";

		@Override
		protected String doInBackground(String... params) {

			String responseString = "";

			try {

				type = params[1];
				pkg = params[2];

				try {

					/** Create Url **/
					String UrlString = params[0];
				
					/** Append tracking params **/
					UrlString += "&deviceids=" + PooshUtils.getTrackingParameters(mContext);
					
					
					System.out.println("loggggggggggggg  ttttttttt  "+ PooshUtils.getTrackingParameters(mContext));
					
					
					System.out.println("loggggggggggggg  tracking url::::" + UrlString);

					// The device parameters are joined with "&" and are not URL-encoded, so
					// params[0] needs to already contain a query part.
					URL url = new URL(UrlString);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();

					// Both the connect and the read wait are limited to 15 seconds.
					conn.setReadTimeout(15000);
					conn.setConnectTimeout(15000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);

					// Any status other than 200 leaves the response empty, which onPostExecute
					// handles the same way as a failed request.
					int response_code = conn.getResponseCode();

					// Check if successful connection made
					if (response_code == HttpURLConnection.HTTP_OK) {

						InputStream input = conn.getInputStream();

						// Read the response
						BufferedReader reader = new BufferedReader(new InputStreamReader(input));
						StringBuilder builder = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}
						reader.close();
						
						
						
						
						// Set Response
						
						
						responseString = builder.toString();
						
					
					}
					conn.disconnect();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Every failure path returns an empty string, never null.
			return responseString;
		} // doInBackground

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			
			SharedPreferences trackingPref=mContext.getSharedPreferences(PooshService.TRACKING, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor trackingPrefEdit=trackingPref.edit();
			
			int i=0;
			
			JSONArray newPendingList=new JSONArray();
			
			System.out.println("pppppppppp pending response:::" + pkg +":::"+result+":::"+type);
			
			// The success branch needs the body to contain "success" and the type to equal
			// "acquire" exactly.
			if(result.contains("success")&&type.equals("acquire")){
				
				
				
				// Nothing changes unless the package is already stored as a preferences key.
				if(trackingPref.contains(pkg)){
					
					trackingPrefEdit.remove(pkg);
					trackingPrefEdit.commit();
					
					
					System.out.println("pppppppppp pending response after success:::");
					
					
					 System.out.println("pppppppppp pending response pending list:::"+ trackingPref.getString("pending", ""));
					
					try {
						
						if(trackingPref.contains("pending")){

							String pendingJson=trackingPref.getString("pending", "");
							JSONArray	pendingList=new JSONArray(pendingJson);
							
							
							
							for (i = 0; i < pendingList.length(); i++) {
								
								 JSONObject jobj=pendingList.getJSONObject(i);
								 
								// For example, with pending [{"dpkg":"a"},{"dpkg":"b"}] and pkg
								// "b", the list saved is [{"dpkg":"a"}]; the match ignores case.
								if(jobj.getString("dpkg").equalsIgnoreCase(pkg)){
									
									// acquired package is left out of the new pending list
								}
								
								else{
									newPendingList.put(pendingList.get(i));
								}
							}
							trackingPrefEdit.putString("pending", newPendingList.toString());
							trackingPrefEdit.commit();

							
							System.out.println("pppppppppp pending response after pending:::"+ trackingPref.getString("pending", ""));

						}
					} catch (Exception e) {
						
						e.printStackTrace();

					}
				}
				
			}else if((result==null||result.equals(""))&&type.contains("acquire"))
			{
				
				
				
				// The failure branch needs an empty result and a type that only has to contain
				// "acquire". It copies the existing pending entries and then appends the package.
				try {
					
					// Only packages already stored as keys are queued; the entry is appended
					// without a check, so pkg "a" failing twice gives [{"dpkg":"a"},{"dpkg":"a"}].
					if(trackingPref.contains(pkg)){
						
						if(trackingPref.contains("pending")){

							String pendingJson=trackingPref.getString("pending", "");

							JSONArray	pendingList=new JSONArray(pendingJson);

							for (i = 0; i < pendingList.length(); i++) {
								newPendingList.put(pendingList.get(i));

							}
							
						}
						

						JSONObject dpkg = new JSONObject();

						dpkg.put("dpkg",pkg);
						newPendingList.put(dpkg);
						trackingPrefEdit.putString("pending", newPendingList.toString());
						trackingPrefEdit.commit();
					}
				} catch (Exception e) {
					
					e.printStackTrace();

				}
			}

		}

		@Override
		protected void onPreExecute() {

		}
	}
}
