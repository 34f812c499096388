/*
 * Keeps link navigation inside the note WebView by loading each requested URL itself and returning
 * true, so no external browser is opened.
 */
package com.dalnovex.mushroomzone.property;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoteWebViewClient extends WebViewClient {
	
	final NoteActivity activity;
	
	NoteWebViewClient(NoteActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		view.loadUrl(url);
		return true;
	}
}
