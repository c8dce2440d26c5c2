package com.dorvivia.douban.dbook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorvivia.auth.ApiClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Shows online store offers for one ISBN. The lookup runs on a background thread and reports to
 * BookPricesHandler as message 0 or 1.
 */
public class BookPricesActivity extends Activity {

	public static ApiClient weiboClient;
	public static SharedPreferences prefs;
	/**
	 * "###.##" keeps at most two decimals and drops trailing zeros: 30.0 prints "30", 32.456
	 * prints "32.46".
	 */
	static DecimalFormat priceFormat = new DecimalFormat("###.##");
	
	double price;
	BookDao bookDao;
	
	boolean sinaBound;
	String title = "", isbn = "", subjectId = "";
	ArrayList offers = new ArrayList();
	ListView listView;

	SimpleAdapter adapter;
	ProgressBar progressBar;
	TextView nameView, priceView;

	/**
	 * These values must match the case labels in BookPricesHandler.
	 */
	final int okMessage = 0, errorMessage = 1;
	int scanRequestCode = 156;
	
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from lookup
	 * threads are handled there.
	 */
	Handler handler = new BookPricesHandler(this);

	/**
	 * The thread of the latest lookup. An older one that is still running stores and sends nothing.
	 */
	Thread lookupThread;


	/**
	 * Runs on the LookupTask thread and reads into this lookup's own title and subjectId. A line
	 * with <id> sets subjectId to the text from 8 chars after "subject", so
	 * ".../subject/1234</id>" gives "1234". The first other line with <title> sets title and ends
	 * the scan. Any exception finishes the lookup with errorMessage instead.
	 */
	protected final void fetchSubjectByIsbn(String isbn) 
	{
		String title = "", subjectId = "";
		DefaultHttpClient client = new
			DefaultHttpClient();
		try {
			final HttpGet request = new HttpGet(
					"http://api.douban.com/book/subject/isbn/"
							+ isbn);

			// Execute the method.
			HttpResponse response = client.execute(request);

			InputStream responseBody= response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(responseBody, "utf-8"));
			String line;
			while((line = reader.readLine()) != null){	
				if (line.indexOf("<id>") < 0){
					if (line.indexOf("<title>") >=0){
						title = line.substring(line.indexOf("<title>")+7, line.indexOf("</title>"));
						break;
					}
				}else {
					subjectId = line.substring(line.indexOf("subject")+8, line.indexOf("</id>"));
				}
			}
			// Reached even when no <id> line was seen, with subjectId still empty.
			loadBuyLinks(title, subjectId);
		} catch (Exception e) {
			finishLookup(errorMessage, title, subjectId, new ArrayList());
		} finally {
			// Closes the connection and with it the response stream.
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Finishes the lookup exactly once. An IOException only leaves offers short, while any
	 * other exception goes to the caller's catch.
	 */
	private void loadBuyLinks(String title, String subjectId){
		ArrayList offers = new ArrayList();
		try {
			Elements links = Jsoup.connect(
					"http://book.douban.com/subject/" + subjectId + "/buylinks?sortby=price")
					.execute().parse().body().select("table").select("tr");
			// Starts at 1, so the first entry of links never becomes an offer.
			for (int i = 1; i < links.size(); i++){
				Elements columns = links.get(i).select("td");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("link", columns.get(1).select("a[href]").attr("href"));
				map.put("bookStore", columns.get(1).text());
				map.put("price", columns.get(3).text());
				map.put("savedPrice", columns.get(4).text());
				offers.add(map);
			}
			
		} catch (IOException ex) {
		}
		if (offers.size() <= 0){
			finishLookup(errorMessage, title, subjectId, offers);
		}else {
			finishLookup(okMessage, title, subjectId, offers);
		}
	}	

	/**
	 * Stores what a lookup read and sends what to the handler, unless a newer lookup has started.
	 */
	private synchronized void finishLookup(int what, String title, String subjectId, ArrayList offers){
		if (Thread.currentThread() == lookupThread){
			this.title = title;
			this.subjectId = subjectId;
			this.offers = offers;
			handler.sendEmptyMessage(what);
		}
	}
	
	protected final void shareToWeibo(String body){
		new Thread(new ShareTask(this, body)).start();
	}
	
	/**
	 * Resets every field so a new scan cannot show the previous book's data. offers gets a new
	 * list, so the adapter on screen keeps its old one until the handler replaces it. A message
	 * of the previous lookup that is not handled yet is dropped.
	 */
	private synchronized void startLookup(String isbn){
		subjectId = "";
		offers = new ArrayList();
		title = "";
		price = 0;
		handler.removeMessages(okMessage);
		handler.removeMessages(errorMessage);
		
		progressBar.setVisibility(ProgressBar.VISIBLE);
		// Start lookup
		lookupThread = new Thread(new LookupTask(this, isbn));
		lookupThread.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == scanRequestCode) {
			if (resultCode == RESULT_OK) {
				isbn = intent.getStringExtra("SCAN_RESULT");
				startLookup(isbn);
			} 
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_info);

		// Set before the client is obtained below.
		System.setProperty("weibo4j.oauth.consumerKey", ApiClient.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret", ApiClient.CONSUMER_SECRET);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AuthSession.getInstance();
		weiboClient = AuthSession.getClient();
		// 新浪微薄功能
		String token = prefs.getString("AccessToken.key", null);
		// Only a non-empty stored key marks the account bound, and sinaBound gates sharing in
		// SinaButtonListener.
		if (token != null && !token.equals("")) {
			weiboClient.setToken(
				prefs.getString("AccessToken.key", null),
				prefs.getString("AccessToken.Secret", null));
			sinaBound = true;
		}		
		
		findViewById(R.id.sinaBtn).setOnClickListener(new SinaButtonListener(this));
		findViewById(R.id.dbButton).setOnClickListener(new DoubanButtonListener(this));
		listView = (ListView) findViewById(R.id.mListView);
		nameView = (TextView) findViewById(R.id.nameTextView);
		priceView = (TextView) findViewById(R.id.mPriceTextView);
		progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		listView.setOnItemClickListener(new OfferItemClickListener(this));

		isbn = getIntent().getStringExtra("ISBN");

		// bookDao is assigned after the lookup starts. The handler only runs after onCreate
		// returns, so it is set by then.
		startLookup(isbn); 	
		bookDao = new BookDao(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	switch (item.getItemId())
    	{
    	
    	case R.id.refresh:
    		// The scan result returns to onActivityResult with scanRequestCode and starts a new
    		// lookup in this same activity.
    		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
    		startActivityForResult(intent, scanRequestCode);
    		break;
    	case R.id.more_apps:
    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=ExampleStudio")));
    		break;
    	default:
    	}

        return super.onOptionsItemSelected(item);
    }
}
