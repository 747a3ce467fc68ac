/*
 * Shows a remote more-games page in a full-screen WebView with JavaScript enabled, loaded once
 * when the activity is created.
 */
package com.dalvotix.arcade;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MoreActivity extends Activity{
	
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://games.example/moregames/moregame.htm");
		setContentView(webView);
	}

}
