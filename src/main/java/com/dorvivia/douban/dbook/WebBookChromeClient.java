/*
 * Sends a WebView's page-load progress and page title to the owning WebBookActivity's window
 * progress bar and title.
 */
package com.dorvivia.douban.dbook;

import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebBookChromeClient extends WebChromeClient {
	private final WebBookActivity activity;

	WebBookChromeClient(WebBookActivity act) {
		this.activity = act;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// Scales the 0–100 progress to the window's 0–10000 range, so 50 becomes 5000.
		activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress*100);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title){
		activity.setTitle(title);
    }
}
