/*
 * Starts Weibo binding: gets a request token from DouBook's shared client, parks it in
 * AuthSession, opens its authorization URL and closes the main screen. The callback URI later
 * reopens DouBook, which needs the parked token to finish binding. Any failure clears the stored
 * access key and relaunches the app from scratch.
 */
package com.dorvivia.douban.dbook;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.dorvivia.auth.RequestToken;

final class SinaBindListener implements View.OnClickListener {
	private final DouBook activity;

	SinaBindListener(DouBook act) {
		this.activity = act;
	}
	@Override
	public final void onClick(View v){
    	try{
    		// The authorization page sends the user back to this callback URI once access is
    		// granted.
    		RequestToken requestToken = DouBook.weiboClient.requestToken("doubook://DouBook");
    		Uri uri = Uri.parse(requestToken.getAuthorizationUrl());
    
    		// The request token is kept in the shared session so it is still available after the
    		// browser hands control back to the app.
    		AuthSession.getInstance().setRequestToken(requestToken);
    
    		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    	} catch (Exception e){
    		Log.e("doubook", e.getMessage());
    		// Drop the stored token and restart the app to authorize again
    		DouBook.prefs.edit().putString("AccessToken.key", "").commit();
    		activity.startActivity(new Intent(activity, DouBook.class)); 
    		android.os.Process.killProcess(android.os.Process.myPid());
    	}
    	// Reached once the browser intent is sent; the callback starts a new DouBook, as
    	// WeiboTest's authorize() relies on by asserting isFinishing.
    	activity.finish();
    }
    
}
