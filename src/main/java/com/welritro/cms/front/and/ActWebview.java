/*
 * Shows the web page named in the launching intent under a toolbar titled from the same intent,
 * and can show a subscription banner. onCreate reads the URL and title extras, sends an analytics
 * event, builds the views and starts loading; the inner WebViewClient shows the loading bar as
 * pages start and hides it when they finish. onResume sets the banner's visibility from static
 * state in VCMSUser and VCmsSDK. The back key and the toolbar home button both run UserStatusTask,
 * which checks the user status off the main thread and closes the screen with result code 300 only
 * when that check returns true.
 */
package com.welritro.cms.front.and;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.welritro.cms.front.ActSubscription;
import com.welritro.cms.front.and.core.VCMSUser;
import com.welritro.cms.front.and.core.VCmsSDK;
import com.welritro.cms.front.and.core.VCmsUtils;
import com.welritro.cms.front.and.ui.LicenseType;
import com.viva.barahain.store.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ActWebview extends ActionBarActivity {
	/**
	 * Intent extra keys. Both must be present for either one to be used.
	 */
	public final static String EXTRA_CONTENT_URL = "CONTENT_URL";
	public final static String EXTRA_CONTENT_TITLE = "CONTENT_TITLE";
	Context mContext = null;
	private ProgressBar prog_loading = null;
    private WebView myWebView;
    /**
     * Stays "" unless both extras arrive, and an empty URL means no page is loaded.
     */
    private String sURL ="";
    private String sTitle ="";
 VCmsSDK msdk = null;
	public  FrameLayout subscribe_store =null;
	public TextView subscribe_store_txt =null;
	ProgressDialog dialog=null;

	
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        try {
	        	if (getIntent()!=null) {
					// If only one extra is present, neither is read, so the title stays "" and no
					// page loads.
					if(getIntent().getStringExtra(EXTRA_CONTENT_URL)!=null&&getIntent().getStringExtra(EXTRA_CONTENT_TITLE)!=null)
					{
		            		sURL =getIntent().getStringExtra(EXTRA_CONTENT_URL);
		            		sTitle =getIntent().getStringExtra(EXTRA_CONTENT_TITLE);
		            		
		            		
		            		// Analytics errors are caught here so they cannot undo the extras
		            		// already read above.
		            		try {
								Map<String, Object> eventValue = new HashMap<String, Object>();
									eventValue.put("af_content_type", "item clicked");
									eventValue.put("af_param_1", "title = " + sTitle);
									AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "item click", eventValue);
						        
					           } catch (Exception e) {
								e.printStackTrace();
							}
		            		
	            		
					}
		        }
	        } catch (Exception e) {
				   e.printStackTrace();
			}
	       
	        // The layout must be set before the findViewById calls below.
	        setContentView(R.layout.act_webview);
	        dialog = new ProgressDialog(this);
			dialog.setMessage("Please wait...");
			
			subscribe_store =(FrameLayout) findViewById(R.id.subscribe_store);
	        subscribe_store_txt =(TextView)findViewById(R.id.subscribe_store_txt);
	        mContext = getApplicationContext();
	        msdk = VCmsSDK.getInstance(getApplicationContext());
	        prog_loading = (ProgressBar)findViewById(R.id.prog_loading);
	        // setupActionBar puts sTitle on the toolbar, so it must run after the extras are
	        // parsed.
	        setupActionBar();
	        myWebView = (WebView) findViewById(R.id.webView1);
	        myWebView.getSettings().setJavaScriptEnabled(true);
	        
	        myWebView.getSettings().setLoadWithOverviewMode(true);
	        myWebView.getSettings().setUseWideViewPort(true);
	        // Without this client the loading bar would never be hidden, since only onPageFinished
	        // sets it to GONE.
	        myWebView.setWebViewClient(new MyWebViewClient());
			subscribe_store.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent go = new Intent(ActWebview.this, ActSubscription.class);
			        
			        // Opens the subscription screen with request code 100.
			        startActivityForResult(go,100);
				}
			});
	        // sURL cannot be null here, because it starts as "" and is only replaced by non-null
	        // extras.
	        if (!sURL .equalsIgnoreCase("")) {
				myWebView.loadUrl(sURL);
				prog_loading.setVisibility(View.VISIBLE);
	        }
	    }
	

	@Override
	    protected void onResume() {
	        super.onResume();
			// The banner can appear only when activeSubList is non-null and empty and at least one
			// license is known; in every other case both banner views are hidden.
			if (VCMSUser.activeSubList!=null&&VCMSUser.activeSubList.equalsIgnoreCase("")&&VCmsSDK.mLicenseList.size()>0) {

				Iterator<Entry<String, LicenseType>> iter =VCmsSDK.mLicenseList.entrySet().iterator();
		        while (iter.hasNext()) {
		        	Map.Entry<String,LicenseType> mEntry = iter.next();
					LicenseType mlicense = mEntry.getValue();
						// Each license whose slicPromote is "true" sets the banner text, so the
						// last promoted license in iteration order wins. If no license is
						// promoted, the views keep whatever visibility they already had.
						if (mlicense.slicPromote.equalsIgnoreCase("true")) {
							subscribe_store.setVisibility(View.VISIBLE);
							subscribe_store_txt.setVisibility(View.VISIBLE);
							subscribe_store_txt.setText(mlicense.sText);
						}
					}
	        		}
	        else
	        {
				
	        	subscribe_store.setVisibility(View.GONE);

	        	subscribe_store_txt.setVisibility(View.GONE);
	        }
    
	    }
	private class MyWebViewClient extends WebViewClient {
		 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			prog_loading.setVisibility(View.VISIBLE);
	       // Returning false lets the WebView load the URL itself instead of handing it to another
	       // app.
	       return false;
	    }

	   @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		   prog_loading.setVisibility(View.VISIBLE);
	       super.onPageStarted(view, url, favicon);
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	prog_loading.setVisibility(View.GONE);
	        super.onPageFinished(view, url);
	    }

	    /**
	     * Load errors are ignored here.
	     */
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

	    }
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed and starts a status check instead. The screen closes only if
		// that check returns true, so this key never reaches onBackPressed.
		if((keyCode == KeyEvent.KEYCODE_BACK))
		{
			new UserStatusTask().execute("");

			return true;
		}		
		return super.onKeyDown(keyCode, event);
	}
	 @Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * The result field is written in doInBackground and read in onPostExecute; AsyncTask makes the
	 * background write visible on the main thread.
	 */
	private class UserStatusTask extends AsyncTask<String, Void, String> {
		 boolean result =false;
	     @Override
	     protected void onPreExecute() {
	    	 super.onPreExecute();
	    	 showProgressDialog();
	     }
	     @Override
	     protected String doInBackground(String... params) {
	    	 // Runs on the worker thread, so getUserStatus may block without freezing the UI.
	    	 result = msdk.getUserStatus(ActWebview.this);
	         // The returned string is not used; the outcome is passed through the result field.
	         return "";
	     }

	     @Override
	     protected void onPostExecute(String s) {
	    	 super.onPostExecute(s);
	    	 // Only a true status closes the screen. Otherwise the dialog is dismissed and the
	    	 // screen stays open.
	    	 if (result) {
	    		 if (dialog!=null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
						
				}
	    			// setResult must come before finish for the caller to receive code 300.
	    			setResult(300);
					finish();
	    	 } else {
	    		 dismissProgressDialog();
	    	 }
	    			
	      
	     }

	    
	 }
	 private void setupActionBar() {
	     	
	     	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	     	toolbar.setTitle(sTitle);
	     	VCmsUtils.setCommonActionBar(this, toolbar);
	     	
	     	}
	 /**
	  * onCreate already builds a dialog, so this normally reuses that cancelable one. The
	  * non-cancelable settings below apply only if dialog is null.
	  */
	 private void showProgressDialog()
		{
			if (dialog == null)
	    	{
	    		dialog = new ProgressDialog(ActWebview.this);
	    		dialog.setMessage("Please wait...");
	    		dialog.setIndeterminate(false);
	    		dialog.setCancelable(false);
	    	}
	    	dialog.show();
		}
	 private void dismissProgressDialog()
		{
			if (dialog!=null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
			}
			
		}
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	 	getMenuInflater().inflate(R.menu.actionb_web_menu, menu);
	 	return true;
	 }

	 /**
	  * Each navigation item opens its screen with NEW_TASK and SINGLE_TOP and leaves this one open
	  * beneath it. Share does nothing, home runs the same status check as the back key, and every
	  * branch reports the event as handled.
	  */
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			

			Intent go;
			switch (item.getItemId()) {
	        case R.id.menu_aboutus:
	        	
					go = new Intent(ActWebview.this, ActAboutus.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
		            	break;
	        case R.id.menu_video_folder:
	        	    go = new Intent(ActWebview.this, ActPlayList.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	        case R.id.menu_search_home:
	        	
					go = new Intent(ActWebview.this, ActSearch.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	
	        case R.id.menu_down_manager:
	        	
					go = new Intent(ActWebview.this, ActDownloads.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	        case R.id.menu_mydwnlds:
	        	
					go = new Intent(ActWebview.this, ActMyDownloads.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	
	        case R.id.menu_item_share:
				
		            	break;
		        case R.id.menu_mypage:
		        	
		        	go = new Intent(ActWebview.this, ActMyPage.class);
						go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(go);
						 break;
	
			case android.R.id.home:
				new UserStatusTask().execute("");
				break;
			
			default:
				break;
	        }
	
			return true;
		}
		
	
    

}
