/*
 * Shows the web page named in the launching intent under a toolbar titled from the intent's title
 * extra, with a loading bar that follows page loads. onCreate reads both extras, builds the views
 * and starts loading; the inner WebViewClient shows the bar when a page starts and hides it when
 * it finishes. The toolbar home button closes the screen at once, and the other menu items open
 * their own screens.
 */
package com.welritro.cms.front.and;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welritro.cms.front.and.core.VCmsSDK;
import com.welritro.cms.front.and.core.VCmsUtils;
import com.viva.barahain.store.R;

public class ActWebviewAboutUs extends ActionBarActivity {
	public final static String EXTRA_CONTENT_URL = "CONTENT_URL";
	public final static String EXTRA_CONTENT_TITLE = "CONTENT_TITLE";
	Context mContext = null;
	private ProgressBar prog_loading = null;
    private WebView myWebView;
    private String sURL ="";
    private String sTitle ="";
 VCmsSDK msdk = null;

	ProgressDialog dialog=null;

	
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        try {
	        	if (getIntent()!=null) {
					// Both extras must be non-null. Otherwise neither is read, the title stays ""
					// and nothing is loaded.
					if(getIntent().getStringExtra(EXTRA_CONTENT_URL)!=null&&getIntent().getStringExtra(EXTRA_CONTENT_TITLE)!=null)
					{
		            		sURL =getIntent().getStringExtra(EXTRA_CONTENT_URL);
		            		sTitle =getIntent().getStringExtra(EXTRA_CONTENT_TITLE);
					}
		        }
	        } catch (Exception e) {
				   e.printStackTrace();
			}
	       
	        // This shares the act_webview layout, so it needs the same toolbar, prog_loading and
	        // webView1 ids.
	        setContentView(R.layout.act_webview);
	        dialog = new ProgressDialog(this);
			dialog.setMessage("Please wait...");
			

	        mContext = getApplicationContext();
	        msdk = VCmsSDK.getInstance(getApplicationContext());
	        prog_loading = (ProgressBar)findViewById(R.id.prog_loading);
	        // The toolbar title comes from sTitle, so this call must follow the extras parsing.
	        setupActionBar();
	        myWebView = (WebView) findViewById(R.id.webView1);
	        myWebView.getSettings().setJavaScriptEnabled(true);
	        
	        myWebView.getSettings().setLoadWithOverviewMode(true);
	        myWebView.getSettings().setUseWideViewPort(true);
	        // The client is the only code that hides prog_loading, through onPageFinished.
	        myWebView.setWebViewClient(new MyWebViewClient());
		
	        // sURL is never null, because it starts as "" and only takes non-null extras.
	        if (!sURL .equalsIgnoreCase("")) {
				myWebView.loadUrl(sURL);
				prog_loading.setVisibility(View.VISIBLE);
	        }
	    }
	

	
	private class MyWebViewClient extends WebViewClient {
		 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			prog_loading.setVisibility(View.VISIBLE);
	       // False keeps link navigation inside this WebView.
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
	
	 private void setupActionBar() {
	     	
	     	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	     	toolbar.setTitle(sTitle);
	     	VCmsUtils.setCommonActionBar(this, toolbar);
	     	
	     	}

	 private void showProgressDialog()
		{
			if (dialog == null)
	    	{
	    		dialog = new ProgressDialog(ActWebviewAboutUs.this);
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
	  * Menu items open their screens with NEW_TASK and SINGLE_TOP, share does nothing, and home
	  * finishes this screen directly with no status check. Every branch returns true.
	  */
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			

			Intent go;
			switch (item.getItemId()) {
	        case R.id.menu_aboutus:
	        	
					go = new Intent(ActWebviewAboutUs.this, ActAboutus.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
		            	break;
	        case R.id.menu_video_folder:
	        	    go = new Intent(ActWebviewAboutUs.this, ActPlayList.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	        case R.id.menu_search_home:
	        	
					go = new Intent(ActWebviewAboutUs.this, ActSearch.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	
	        case R.id.menu_down_manager:
	        	
					go = new Intent(ActWebviewAboutUs.this, ActDownloads.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	        case R.id.menu_mydwnlds:
	        	
					go = new Intent(ActWebviewAboutUs.this, ActMyDownloads.class);
					go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(go);
	        	break;
	
	        case R.id.menu_item_share:
				
		            	break;
		        case R.id.menu_mypage:
		        	
		        	go = new Intent(ActWebviewAboutUs.this, ActMyPage.class);
						go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(go);
						 break;
	
			case android.R.id.home:
				finish();
				break;
			
			default:
				break;
	        }
	
			return true;
		}
		
	
    

}
