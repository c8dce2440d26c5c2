/*
 * Drives the scan-to-prices flow against the local book server. A scan answer from the main screen
 * opens BookPricesActivity, which looks the ISBN up on a background thread, lists offers cheapest
 * first and saves the book to history. Other tests cover cancelled and failed scans, store and
 * details links, rescanning from the menu with a late earlier lookup, the web view screen, the
 * list-price fallback for an unreadable offer, and BookDao's one-row-per-dbId rule. history()
 * reads the database only after the screens have written it.
 */
package com.dorvivia.douban.dbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScanAndCompareTest extends WithDouban {
	/**
	 * Opens its own BookDao so it sees what the activities saved, in insertion order.
	 */
	static List<BookRecord> history() {
		BookDao dao = new BookDao(RuntimeEnvironment.getApplication());
		dao.open();
		List<BookRecord> books = dao.loadBooks();
		dao.close();
		return books;
	}

	static String offer(BookPricesActivity prices, int position, String key) {
		// Each adapter item is a map of offer fields, read by key.
		return (String) ((HashMap) prices.listView.getAdapter().getItem(position)).get(key);
	}

	@Test
	public void scanShowsOffersCheapestFirstAndSavesTheBook() throws Exception {
		BookPricesActivity java = prices(JAVA);
		assertEquals("Java编程思想（第4版）", java.nameView.getText().toString());
		// The price line is rebuilt from an offer's price plus its savedPrice: 75.60 + 32.40 =
		// 108, shown without decimals; the fallback test below shows an unreadable offer giving 0.
		assertEquals("定价 ：108 元", java.priceView.getText().toString());
		assertEquals(3, java.listView.getAdapter().getCount());
		// The server sorts offers by price, so position 0 is the cheapest store and position 2 the
		// dearest of the three.
		assertEquals("当当网", offer(java, 0, "bookStore"));
		assertEquals("75.60", offer(java, 0, "price"));
		assertEquals("32.40", offer(java, 0, "savedPrice"));
		assertEquals("京东商城", offer(java, 2, "bookStore"));

		BookPricesActivity algorithms = prices(ALGORITHMS);
		assertEquals("定价 ：85 元", algorithms.priceView.getText().toString());
		assertEquals("中国图书网", offer(algorithms, 0, "bookStore"));

		// Each successful scan saved one row, in scan order, with the subject id from the lookup.
		List<BookRecord> books = history();
		assertEquals(2, books.size());
		assertEquals("Java编程思想（第4版）", books.get(0).name);
		assertEquals("108", books.get(0).price);
		assertEquals("2130190", books.get(0).dbId);
		assertEquals(JAVA, books.get(0).isbn);
		assertEquals("1873231", books.get(1).dbId);
	}

	@Test
	public void cancelledScanOpensNothing() {
		DouBook main = Robolectric.buildActivity(DouBook.class).setup().get();
		// A cancelled result starts no activity, so nothing is queued as started.
		assertNull(scan(main, Activity.RESULT_CANCELED, JAVA));
	}

	@Test
	public void failedLookupToastsAndSavesPriceZero() throws Exception {
		// An ISBN missing from the book data gets 404 from the subject lookup, so a toast is shown
		// and the price falls back to 0.
		BookPricesActivity unknown = prices("9780000000000");
		assertEquals("没有找到相关网店价格信息，请尝试其他图书！", ShadowToast.getTextOfLatestToast());
		assertEquals("定价 ：0 元", unknown.priceView.getText().toString());

		// A known book without offers keeps its title.
		BookPricesActivity noOffers = prices("9787020002207");
		assertEquals("红楼梦", noOffers.nameView.getText().toString());

		// Both failed lookups still saved a row with price 0; the unknown ISBN comes first.
		List<BookRecord> books = history();
		assertEquals(2, books.size());
		assertEquals("0", books.get(0).price);
		assertEquals("红楼梦", books.get(1).name);
		assertEquals("0", books.get(1).price);
	}

	@Test
	public void offerOpensItsStoreLink() throws Exception {
		BookPricesActivity prices = prices(JAVA);
		// Position 1 is the second cheapest offer; its store link reaches WebBookActivity as the
		// url extra.
		shadowOf(prices.listView).performItemClick(1);
		Intent web = shadowOf(prices).getNextStartedActivity();
		assertEquals(WebBookActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.amazon.cn/dp/B0011F7WU4", web.getStringExtra("url"));
	}

	@Test
	public void doubanButtonOpensTheDetailsPage() throws Exception {
		BookPricesActivity prices = prices(ALGORITHMS);
		// The Douban button builds the mobile details URL from subject id 1873231, which the
		// lookup returned.
		prices.findViewById(R.id.dbButton).performClick();
		assertEquals("http://m.douban.com/book/subject/1873231/",
				shadowOf(prices).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void refreshScansAgainInTheSameScreen() throws Exception {
		BookPricesActivity prices = prices(JAVA);
		shadowOf(prices).clickMenuItem(R.id.refresh);
		// Refresh starts the scan for a result from the prices screen itself, not from the main
		// screen.
		Intent scan = shadowOf(prices).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// The new answer starts a second lookup while the Java offers are still listed.
		shadowOf(prices).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", ALGORITHMS));
		// While it runs, the offers still on screen open their stores.
		shadowOf(prices.listView).performItemClick(1);
		assertEquals("http://www.amazon.cn/dp/B0011F7WU4", shadowOf(prices).getNextStartedActivity().getStringExtra("url"));
		// Waits until the second lookup has posted its results and the title has changed.
		idleUntil(() -> "算法导论".equals(prices.nameView.getText().toString()));
		assertEquals("定价 ：85 元", prices.priceView.getText().toString());
		assertEquals(2, prices.listView.getAdapter().getCount());

		// The earlier scan's lookup, ending only now, changes nothing.
		Thread late = new Thread(new LookupTask(prices, JAVA));
		late.start();
		late.join();
		// Runs whatever the late thread posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("算法导论", prices.nameView.getText().toString());
		assertEquals(2, prices.listView.getAdapter().getCount());
	}

	@Test
	public void moreAppsOpensTheMarket() throws Exception {
		BookPricesActivity prices = prices(JAVA);
		shadowOf(prices).clickMenuItem(R.id.more_apps);
		Intent market = shadowOf(prices).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=ExampleStudio", market.getDataString());
	}

	@Test
	public void webBookKeepsLinksInsideShowsProgressAndTitleAndStepsBack() {
		String url = "http://m.douban.com/book/subject/2130190/";
		WebBookActivity web = Robolectric.buildActivity(WebBookActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		ShadowWebView view = shadowOf(web.webView);
		assertEquals(url, view.getLastLoadedUrl());

		// True means the link was loaded in this same view rather than handed to another app.
		assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://m.douban.com/"));
		assertEquals("http://m.douban.com/", view.getLastLoadedUrl());

		view.getWebChromeClient().onProgressChanged(web.webView, 50);
		ProgressBar progress = web.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("progress_horizontal", "id", "android"));
		// 50 percent is scaled by 100 onto the window progress bar's range of 0 to 10000.
		assertEquals(5000, progress.getProgress());
		view.getWebChromeClient().onReceivedTitle(web.webView, "豆瓣读书");
		assertEquals("豆瓣读书", web.getTitle().toString());

		// The shadow WebView loads nothing, so the two pages are put in its history by hand.
		view.pushEntryToHistory(url);
		view.pushEntryToHistory("http://m.douban.com/");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With a page to return to, back becomes one goBack and is consumed.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, view.getGoBackInvocations());
		// After one step back there is no earlier page, so the second press is not turned into
		// goBack.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, view.getGoBackInvocations());
	}

	@Test
	public void listPriceFallsBackToZeroWhenAnOfferCannotBeRead() throws Exception {
		BookPricesActivity prices = prices(JAVA);
		HashMap<String, String> offer = new HashMap<String, String>();
		offer.put("price", "缺货");
		offer.put("savedPrice", "4.5");
		// Swaps in a single offer whose price cannot be parsed, then replays the lookup's success
		// message on the real handler.
		prices.offers = new ArrayList(List.of(offer));
		prices.handler.sendEmptyMessage(prices.okMessage);
		shadowOf(Looper.getMainLooper()).idle();
		// The unreadable offer yields a list price of 0 rather than an exception.
		assertEquals("定价 ：0 元", prices.priceView.getText().toString());
	}

	@Test
	public void bookDaoKeepsOneRowPerDbId() {
		BookDao dao = new BookDao(RuntimeEnvironment.getApplication());
		dao.open();
		BookRecord book = new BookRecord();
		book.dbId = "2130190";
		assertTrue(dao.insertBook(book) > 0);
		// SQLite's insert returns -1 on failure; here a second row with the same dbId is refused.
		assertEquals(-1, dao.insertBook(book));
		assertEquals(1, dao.loadBooks().size());
		dao.close();
	}
}
