/*
 * Shows one web page in a WebView under a toolbar whose title is the page name, with both passed
 * in as extras by the screen that opens it. onCreate reads the extras before inflating the layout
 * and before setupActionBar, which puts the title on the toolbar. MyWebViewClient shows a progress
 * dialog and bar while each page loads and hides them when it finishes. The options menu opens
 * other sections of the app or closes this screen.
 */
package com.welritro.cms.front.and;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welritro.cms.front.and.core.VCmsSDK;
import com.welritro.cms.front.and.core.VCmsUtils;
import com.viva.barahain.store.R;

public class ActCgPage_Terms_WebView extends ActionBarActivity {
	
	public static final String EXTRA_CONTENT_URL = "CONTENT_URL";
	public static final String EXTRA_CONTENT_TITLE = "CONTENT_TITLE";
	private WebView myWebView;
	Context mContext = null;
	private ProgressBar prog_loading = null;
	
	private String sURL = "";
	private String sTitle = "";
	
	VCmsSDK msdk = null;
	ProgressDialog dialog = null;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Both extras must be non-null; if either is missing, sURL and sTitle stay empty, so
			// no page is loaded and the toolbar title is empty.
			if(getIntent() != null && getIntent().getStringExtra(EXTRA_CONTENT_URL) != null && getIntent().getStringExtra(EXTRA_CONTENT_TITLE) != null){
				sURL = getIntent().getStringExtra(EXTRA_CONTENT_URL);
				sTitle = getIntent().getStringExtra(EXTRA_CONTENT_TITLE);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		setContentView(R.layout.act_cg_page_terms_layout);
		dialog = new ProgressDialog(ActCgPage_Terms_WebView.this);
		dialog.setMessage("Please wait...");
		mContext = ActCgPage_Terms_WebView.this.getApplicationContext();
		prog_loading = (ProgressBar) findViewById(R.id.prog_loading);

		// This must run after the extras are read, since it puts sTitle on the toolbar.
		setupActionBar();

		myWebView = (WebView) findViewById(R.id.webView1);
		// JavaScript is enabled for the loaded pages; overview mode with a wide viewport zooms a
		// page out to fit the screen width.
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.setWebViewClient(new MyWebViewClient());
		
		// An empty URL skips loading, so the progress bar keeps its layout state.
		if (!sURL.equalsIgnoreCase("")) {
			myWebView.loadUrl(sURL);
			prog_loading.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen at once and returns true to mark the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// go back to previous screen when back button pressed.
			finish();
			return (true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// go back to previous screen when back button pressed.
		try {
			

			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class MyWebViewClient extends WebViewClient { 

		 @Override

		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // This runs when a link inside the page is followed, and it shows the bar before the
			 // WebView loads the link.
			 prog_loading.setVisibility(View.VISIBLE);
		     return false;  // let the WebView load the URL itself

		 }

		 @Override
		 public void onPageStarted(WebView view, String url, Bitmap favicon) {
			 // The dialog is shown on each page start and dismissed in onPageFinished, so every
			 // redirect or link followed inside the page shows and hides it again.
			 dialog.show();
			 prog_loading.setVisibility(View.VISIBLE);
			 super.onPageStarted(view, url, favicon);
		 }

		 @Override
		 public void onPageFinished(WebView view, String url) {
			 dialog.dismiss();
			 prog_loading.setVisibility(View.GONE);
			 super.onPageFinished(view, url);
		 }

		 @Override
		 public void onReceivedError(
		   WebView view, int errorCode, String description, String failingUrl) {
		 }
		}

	/* ACTION BAR */
	private void setupActionBar() {
		// Fetch the toolbar instance associated with the container.
		Toolbar toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
		// The title comes from the EXTRA_CONTENT_TITLE extra and is set before the toolbar is
		// handed to VCmsUtils.
		toolbar.setTitle(sTitle);
		// Set up the action bar.
		VCmsUtils.setCommonActionBar(this, toolbar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionb_web_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// Each menu entry starts its screen with SINGLE_TOP and NEW_TASK, so an instance already
		// at the top of its task is reused rather than stacked; the home button closes this page.
		switch (itemId) {
		case R.id.menu_video_folder:
			Intent playList = new Intent(this, ActPlayList.class);
			playList.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(playList);
			break;
		case R.id.menu_search_home:
			Intent openSearchActivity = new Intent(this, ActSearch.class);
			openSearchActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(openSearchActivity);
			break;
		case R.id.menu_aboutus:
			Intent aboutUsIntent = new Intent(this, ActAboutus.class);
			aboutUsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(aboutUsIntent);
			break;

		case R.id.menu_mydwnlds:

			Intent myDownlIntent = new Intent(this, ActMyDownloads.class);
			myDownlIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myDownlIntent);
			break;
		case R.id.menu_mypage:

			Intent MyPageIntent = new Intent(this, ActMyPage.class);
			MyPageIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(MyPageIntent);
			break;
		case R.id.menu_down_manager:

			Intent downloadsIntent = new Intent(ActCgPage_Terms_WebView.this,
					ActDownloads.class);
			downloadsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(downloadsIntent);
			break;
		case R.id.menu_item_share:
			break;
		case android.R.id.home:
			finish();
			break;

		}
		// true is returned for every item, including ids not listed in the switch.
		return true;
	}

}
