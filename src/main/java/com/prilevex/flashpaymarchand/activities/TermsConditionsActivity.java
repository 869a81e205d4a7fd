/*
 * Shows the terms and conditions by loading terms_and_conditions.html from the app's bundled
 * assets into a WebView, with no network request.
 */
package com.prilevex.flashpaymarchand.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.prilevex.flashpaymarchand.R;

public class TermsConditionsActivity  extends Activity {
	WebView web;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_conditions);
		web =findViewById(R.id.webView);
		web.loadUrl("file:///android_asset/terms_and_conditions.html");
		
	}
}
