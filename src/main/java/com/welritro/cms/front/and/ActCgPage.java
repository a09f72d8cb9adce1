/*
 * Shows an offer page built from seven string extras: a banner image, a title with a subscribe
 * button, a numbered list of guidelines, and optional terms, FAQ and language-switch links.
 * onCreate copies the extras into fields and then calls processdata, which renders every view from
 * those fields. The language link runs ChangeLangRequest. It fetches the same content in another
 * language, overwrites the fields, stores the new language, clears the guideline rows and calls
 * processdata again. The click listeners read the fields when tapped, so after a switch they open
 * the new links.
 */
package com.welritro.cms.front.and;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welritro.cms.front.ActSubscription;
import com.welritro.cms.front.and.core.VCMSUser;
import com.welritro.cms.front.and.core.VCmsSDK;
import com.viva.barahain.store.R;

import java.net.URLDecoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ActCgPage extends ActionBarActivity {
	
	/**
	 * These fields start as empty strings, so a page opened without the extras renders nothing
	 * from them.
	 */
	String guidelines = "";
	String subButtonText = "";
	String cgImage = "";
	String title = "";
	ListView listViewGuidelines = null;
	ImageView image = null;
	TextView subbtn = null;
	DisplayMetrics metrics = null;
	String[] guidelineItems;
	LinearLayout terms_layout = null;
	TextView storeName = null;
	
	/**
	 * Each of these three holds a raw "text||link" value; processdata splits it into the matching
	 * text and link fields below.
	 */
	String termsConds = "";
	String faq = "";
	String switchLang = "";
	
	String  termsText = "";
	String  termsLink = "";
	String faqText = "";
	String faqLink = "";
	String switchlangText = "";
	String switchLangLink = "";
	
	TextView terms_view = null;
	TextView faq_view = null;
	TextView lang_view = null;
	LinearLayout t_layout = null,faq_layout = null,switch_layout = null;
	
	ProgressDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cg_page);
		dialog = new ProgressDialog(ActCgPage.this);
		dialog.setMessage("Please wait...");
		storeName = (TextView) findViewById(R.id.store_name);
		terms_layout = (LinearLayout) findViewById(R.id.terms_layout);
		image = (ImageView) findViewById(R.id.cgimage);
		subbtn = (TextView) findViewById(R.id.subscribebtn);
		terms_view = (TextView) findViewById(R.id.terms_view);
		faq_view = (TextView) findViewById(R.id.faq_view);
		lang_view = (TextView) findViewById(R.id.lang_view);
		t_layout = (LinearLayout) findViewById(R.id.t_layout);
		faq_layout = (LinearLayout) findViewById(R.id.faq_layout);
		switch_layout = (LinearLayout) findViewById(R.id.lang_layout);
	
	
		// metrics is used later to size the banner; if it stays null, that step throws inside its
		// own try and no image is loaded.
		try{
			metrics =	getResources().getDisplayMetrics();
				}catch (Exception ex) {
					ex.printStackTrace();
				}

		
		try{
			Intent gotExtras = getIntent();
            if (gotExtras != null) {
                // All seven extras must be present; if any one is missing, none are copied and
                // every field keeps its empty default.
                if(gotExtras.hasExtra("cgimage") && gotExtras.hasExtra("btntext") && gotExtras.hasExtra("guidelines") && gotExtras.hasExtra("title") && gotExtras.hasExtra("tnc")&& gotExtras.hasExtra("faq")&& gotExtras.hasExtra("switchln")){
                	cgImage = gotExtras.getStringExtra("cgimage");
                	subButtonText = gotExtras.getStringExtra("btntext");
                	guidelines = gotExtras.getStringExtra("guidelines");
                	title = gotExtras.getStringExtra("title");
                	
                	termsConds = gotExtras.getStringExtra("tnc");
                	faq = gotExtras.getStringExtra("faq");
                	switchLang = gotExtras.getStringExtra("switchln");
                }
                            
            }
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
		processdata();
	}

	public void  processdata(){
		
		// Each link value has the form "text||link". The pipes are escaped because "|" is
		// alternation in a regex. For example, "Terms||page" gives text "Terms" and link "page".
		// The limit -1 keeps an empty link part, so "Terms||" gives link "".
		if(termsConds != null && ! termsConds.equalsIgnoreCase("") && termsConds.contains("||")){
			String linkParts[] = termsConds.split("\\|\\|", -1);
			termsText = linkParts[0];
			termsLink = linkParts[1];
			terms_view.setText(termsText);
			t_layout.setVisibility(View.VISIBLE);
		}else{
			t_layout.setVisibility(View.GONE);
		}
		
		if(faq != null && ! faq.equalsIgnoreCase("") && faq.contains("||")){
			String linkParts[] = faq.split("\\|\\|", -1);
			faqText = linkParts[0];
			faqLink = linkParts[1];
			faq_view.setText(faqText);
			faq_layout.setVisibility(View.VISIBLE);
		}else{
			faq_layout.setVisibility(View.GONE);
		}
		
		if(switchLang != null && ! switchLang.equalsIgnoreCase("") && switchLang.contains("||")){
			String linkParts[] = switchLang.split("\\|\\|", -1);
			switchlangText = linkParts[0];
			switchLangLink = linkParts[1];
			lang_view.setText(switchlangText);
			switch_layout.setVisibility(View.VISIBLE);
		}else{
			switch_layout.setVisibility(View.GONE);
		}
		
		
		// The title is set only together with the subscribe button; with empty button text both
		// keep the layout's defaults.
		if(subButtonText != null &&  ! subButtonText.equalsIgnoreCase("")){
			storeName.setText(title);
			subbtn.setVisibility(View.VISIBLE);
			subbtn.setText(subButtonText);
		}
		
		// setOnClickListener replaces any earlier listener, so calling processdata again after a
		// language switch does not stack handlers.
		terms_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent showWebView = new Intent(getApplicationContext(), ActCgPage_Terms_WebView.class);
				showWebView.putExtra(ActCgPage_Terms_WebView.EXTRA_CONTENT_URL, termsLink);
				showWebView.putExtra(ActCgPage_Terms_WebView.EXTRA_CONTENT_TITLE, termsText);
				showWebView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(showWebView);
				
			}
		});
		
		
		faq_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent showWebView = new Intent(getApplicationContext(), ActCgPage_Terms_WebView.class);
				showWebView.putExtra(ActCgPage_Terms_WebView.EXTRA_CONTENT_URL, faqLink);
				showWebView.putExtra(ActCgPage_Terms_WebView.EXTRA_CONTENT_TITLE, faqText);
				showWebView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(showWebView);
				
			}
		});
		
		lang_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ChangeLangRequest changeLangRequest = new ChangeLangRequest();
				changeLangRequest.execute("");
				
			}
		});
		
		
		// This split has no limit, so trailing empty items are dropped: "A||B||" gives two rows,
		// "A" numbered "1." and "B" numbered "2.". Rows are appended to terms_layout, so it must
		// be cleared before any second call.
		if (guidelines != null && guidelines.length() > 0) {
			
			 guidelineItems = guidelines.split("\\|\\|");
			 if(guidelineItems != null && guidelineItems.length > 0){
				 for (int i = 0; i < guidelineItems.length; i++) {
					 
						LayoutInflater inflater  =  (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View itemView = inflater.inflate(R.layout.item_terms, null);
						
						TextView txtIndexLeft = (TextView) itemView.findViewById(R.id.textViewindex1);
						TextView txtDesc = (TextView) itemView.findViewById(R.id.textViewdesc);
						TextView txtIndexRight = (TextView) itemView.findViewById(R.id.textViewindex2);
						
						// the index is shown on the side matching the text direction
						String userLang = VCMSUser.userLanguage;
						// Both index views get the same number and only their visibility differs;
						// a language starting with neither "ar" nor "en" leaves both as the layout
						// sets them.
						if (userLang.startsWith("ar")) {
							txtIndexLeft.setVisibility(View.INVISIBLE);
							txtIndexRight.setVisibility(View.VISIBLE);
							
						} else if (userLang.startsWith("en")) {
							txtIndexLeft.setVisibility(View.VISIBLE);
							txtIndexRight.setVisibility(View.INVISIBLE);
						}

						txtDesc.setText(guidelineItems[i]);
						txtIndexLeft.setText(i+1+".");
						txtIndexRight.setText(i+1+".");
						terms_layout.addView(itemView);
						
						
				}		
			 }
		}
		
		try{
			if(cgImage != null && ! cgImage.equalsIgnoreCase("")){
				image.setVisibility(View.VISIBLE);
				int width = metrics.widthPixels;
				// The height is 66% of the screen width with integer division: 1080 px wide gives
				// 1080*66/100 = 712 px, with 712.8 truncated.
				int height = ((width * 66) / 100);

				RelativeLayout.LayoutParams mParamsBannerImg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				image.setLayoutParams(mParamsBannerImg);
				
				VCmsSDK.displayImage_Picasso(cgImage, image, getApplicationContext());
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
		subbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showSubPage = new Intent(ActCgPage.this, ActSubscription.class);
				startActivityForResult(showSubPage, 100);
				
			}
		});
	}
	
	/**
	 * Fetches the page content for the other language from switchLangLink in the background and
	 * re-renders the page on the main thread once the fetch has finished.
	 */
	private class ChangeLangRequest extends AsyncTask<String, Void, String> {

		  /**
		   * resp holds the response body, lang the new language code, and switched becomes true
		   * only after every key below has been read.
		   */
		  String resp = "";
		  String lang = "";
		  boolean switched = false;
		  
		  @Override
		  protected void onPreExecute() {

			  if(!dialog.isShowing()){
				  dialog.show();
			  }
		    
		  }

		  @Override
		  protected String doInBackground(String... params) {

			  try {
				  	HttpClient client = new DefaultHttpClient();
					
				  	// HTML-escaped ampersands are turned into real query separators before the
				  	// request, and the changed link is written back to the field.
				  	switchLangLink = switchLangLink.replace("&amp;", "&");
				  	
					HttpGet httpget = new HttpGet(switchLangLink);
					// BasicResponseHandler returns the body as a string and throws for a status of
					// 300 or more, which ends in the catch with switched still false.
					resp = client.execute(httpget,  new BasicResponseHandler());
					// The whole body is URL-decoded before parsing, so percent escapes become
					// characters and any "+" becomes a space.
					resp = URLDecoder.decode(resp, "UTF-8");
					JSONObject responseJsonObject = new JSONObject(resp);
					// JSONObject.getString throws when a key is absent, so a reply missing any of
					// these eight keys leaves switched false.
					cgImage  = responseJsonObject.getString("cgimage");
					subButtonText  = responseJsonObject.getString("button");
					guidelines  = responseJsonObject.getString("details");
					lang  = responseJsonObject.getString("language");
					title  = responseJsonObject.getString("title");
					termsConds  = responseJsonObject.getString("tnc");
					faq  = responseJsonObject.getString("faq");
					switchLang  = responseJsonObject.getString("switchln");
					switched = true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		  }

		  @Override
		  protected void onPostExecute(String result) {
		    super.onPostExecute(result);
		    
		    if(dialog.isShowing()){
		    	dialog.dismiss();
		    }
		    // A failed request or an incomplete reply leaves the page, the language and the
		    // stored locale as they were.
		    if(!switched){
		    	Toast.makeText(getApplicationContext(), "Language could not be changed", Toast.LENGTH_SHORT).show();
		    	return;
		    }
		    
		    try{
		    	SharedPreferences pref = getSharedPreferences("LANG", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// The new language is saved under "locale" in the private "LANG" preferences and
				// in VCMSUser.userLanguage. The static is set before processdata runs, so the
				// guideline numbers move to the side that suits the new language.
				editor.putString("locale", lang);
				VCMSUser.userLanguage = lang;
				editor.commit();
				
				// processdata appends guideline rows, so the old rows are removed first; otherwise
				// both languages' lists would be shown.
				terms_layout.removeAllViews();
				processdata();
		    }catch (Exception ex) {
				ex.printStackTrace();
			}
		 
		  }
		  
		  
		}
}
