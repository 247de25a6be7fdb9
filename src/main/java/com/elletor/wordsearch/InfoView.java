/*
 * Shows a Wikipedia mobile search for the "word" extra inside an in-app WebView with JavaScript
 * on. Links are kept inside the WebView, and the back button closes the screen with
 * RESULT_CANCELED.
 */
package com.elletor.wordsearch;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Button;

public class InfoView extends Activity {
	WebView mWebView;
	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// make sure the webview database is available
		WebViewDatabase webViewDB = WebViewDatabase.getInstance(this);
		// finish only schedules the close, so the layout is still set up below.
		if (webViewDB == null) {
			// Note: your application won't work properly without this database
			setResult(RESULT_CANCELED);
			finish();
		}
		setContentView(R.layout.infolayout);
		setProgressBarIndeterminateVisibility(true);
		setProgressBarVisibility(true);

		// BACK BUTTON
		View v = findViewById(R.id.back_button);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}});

		// The extras must hold "word"; a missing bundle fails here.
		Bundle extras = getIntent().getExtras();
		extras.getString("category");
		String word = extras.getString("word");

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Percent-encodes the word so spaces and symbols fit in the query.
		String search = Uri.encode(word);
		mWebView.loadUrl("http://en.m.wikipedia.org/w/index.php?title=Special%3ASearch&search="
				+ search);

		/**
		 * override shouldOverrideUrlLoading making links open in your app
		 * (rather than in the browser)
		 */
		mWebView.setWebViewClient(new InfoViewClient());

	}

	private class InfoViewClient extends WebViewClient {

		/**
		 * Loads every link in this WebView and returns true, so no external browser is opened.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
		}
	}
	
}
