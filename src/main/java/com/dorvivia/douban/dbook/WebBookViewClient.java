/*
 * Keeps followed links loading in the same WebView rather than handing them to another app.
 */
package com.dorvivia.douban.dbook;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebBookViewClient extends WebViewClient {
	private final WebBookActivity activity;

	WebBookViewClient(WebBookActivity act) {
		this.activity = act;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url){
        view.loadUrl(url);
        // Returning true marks the URL as handled here, after loadUrl has started it.
        return true;
    }
}
