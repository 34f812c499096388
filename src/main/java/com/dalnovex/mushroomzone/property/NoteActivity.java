/*
 * Shows the property user agreement page from PropertyApi.SERVER in a WebView handled by
 * NoteWebViewClient, using a cached copy when one exists before going to the network.
 */
package com.dalnovex.mushroomzone.property;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 用户协议
 *
 */
public class NoteActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		webView = (WebView) findViewById(R.id.note_wv_agreement);
		webView.loadUrl(PropertyApi.SERVER + "/app/userDeal/property.html");
		webView.setWebViewClient(new NoteWebViewClient(this));
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}
	
}
