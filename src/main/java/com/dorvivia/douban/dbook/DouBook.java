/*
 * Main screen. It starts the scan-to-price flow, opens the history, and binds a Sina Weibo account
 * via OAuth. On a normal launch a stored access token is loaded into the shared weiboClient. When
 * it is launched with a data URI, the verifier in it is exchanged for an access token, which is
 * saved to preferences. The bind button is shown only while no token is saved. Session analytics
 * are reported on each pause and resume.
 */
package com.dorvivia.douban.dbook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorvivia.auth.AccessCredentials;
import com.dorvivia.auth.ApiClient;

public class DouBook extends Activity {

	public static ApiClient weiboClient;
	public static SharedPreferences prefs;

	// MobclickAgent
	@Override
	public void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.mobclick.android.MobclickAgent.onResume(this);
	}	
	
	/**
	 * Only activity results with this request code are handled by onActivityResult.
	 */
	int scanRequestCode = 156;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == scanRequestCode) {
			if (resultCode == RESULT_OK) {
				// The scanned text under "SCAN_RESULT" is passed on as the ISBN extra that
				// BookPricesActivity reads.
				Intent bookIntent = new Intent(this, BookPricesActivity.class);
				bookIntent.putExtra("ISBN",intent.getStringExtra("SCAN_RESULT"));
				startActivity(bookIntent);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		System.setProperty("weibo4j.oauth.consumerKey", ApiClient.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret", ApiClient.CONSUMER_SECRET);

		// 新浪微博功能
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AuthSession.getInstance();
		weiboClient = AuthSession.getClient();

		// A data URI is treated as the OAuth callback, and its oauth_verifier query parameter is
		// read. Without one, only a stored token is restored.
		if (getIntent() != null) {
			Uri uri = getIntent().getData();
			if (uri == null) {
				String token = prefs.getString("AccessToken.key", null);
				if (token != null && !token.equals("")) {
					weiboClient
							.setToken(
									prefs.getString("AccessToken.key", null),
									prefs.getString("AccessToken.Secret", null));
					((Button) findViewById(R.id.sinaBtn)).setText("绑定成功！");
				}
			} else {
				// The new token is stored under the same keys read above. On any failure nothing is
				// saved, the button text stays and a toast says so.
				try {
					AccessCredentials accessToken = AuthSession.getInstance()
							.getRequestToken().getAccessToken(uri.getQueryParameter("oauth_verifier"));
					AuthSession.getInstance().setCredentials(accessToken);
					weiboClient.setToken(AuthSession.getInstance().getAccessToken(),
							AuthSession.getInstance().getTokenSecret());
					prefs.edit()
							.putString("AccessToken.key",
									AuthSession.getInstance().getAccessToken())
							.putString("AccessToken.Secret",
									AuthSession.getInstance().getTokenSecret())
							.commit();
					((Button) findViewById(R.id.sinaBtn)).setText("绑定成功！");
				} catch (Exception e) {
					Toast.makeText(this, "绑定失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		findViewById(R.id.buy).setOnClickListener(new BuyButtonListener(this));
		findViewById(R.id.historyBtn).setOnClickListener(new HistoryButtonListener(this));
		// 新浪微博功能
		if ("".equals(prefs.getString("AccessToken.key", ""))) {
			findViewById(R.id.sinaBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.sinaBtn).setOnClickListener(new SinaBindListener(this));
		}
	}

}
