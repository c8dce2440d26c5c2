/*
 * Shows the page at the intent's "url" extra in an embedded WebView with JavaScript and zoom
 * controls enabled, and handles Back within the page history.
 */
package com.dorvivia.douban.dbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebBookActivity extends Activity{
	WebView webView;
	WebSettings webSettings;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.web);
        
        webView = (WebView) findViewById(R.id.web); 
        webSettings = webView.getSettings(); 
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        
        // 不用系统的浏览器，用客户端来显示
        webView.setWebViewClient(new WebBookViewClient(this));
        webView.setWebChromeClient(new WebBookChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
    
    @Override 	
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	// Back steps through the WebView's history first and closes the activity only when there
    	// is no page to go back to.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
    		webView.goBack();
    		return true;	
    	}
    	return super.onKeyDown(keyCode, event);
    }    
}
