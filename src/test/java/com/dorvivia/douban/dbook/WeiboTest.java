/*
 * Covers Weibo binding and sharing with the client and token classes from com.dorvivia.auth. The
 * sina button's authorization callback reopens DouBook, which stores the access key and secret in
 * the static DouBook.prefs. The prices screen's share dialog then posts through the client
 * AuthSession keeps, whose posts list the tests read. Tests also check that a wrong verifier, an
 * unbound prices screen, a client without a token and blank text bind or post nothing.
 */
package com.dorvivia.douban.dbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.dorvivia.auth.ApiClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest extends WithDouban {
	/** Clicks sinaBtn on an unbound main screen and returns where the authorization page sends the user back. */
	static Intent authorize() {
		DouBook main = Robolectric.buildActivity(DouBook.class).setup().get();
		main.findViewById(R.id.sinaBtn).performClick();
		assertTrue(main.isFinishing());
		// The authorization URL here is already the callback, so the next started intent is what
		// the browser would hand back.
		return shadowOf(main).getNextStartedActivity();
	}

	static DouBook open(Intent intent) {
		return Robolectric.buildActivity(DouBook.class, intent).setup().get();
	}

	static String sinaText(DouBook main) {
		return ((Button) main.findViewById(R.id.sinaBtn)).getText().toString();
	}

	/** Opens the share dialog on the prices screen and posts text, or the prefilled text when null. */
	static String share(BookPricesActivity prices, String text) {
		prices.findViewById(R.id.sinaBtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = dialog.findViewById(R.id.diguEditText);
		String prefilled = input.getText().toString();
		if (text != null) {
			input.setText(text);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return prefilled;
	}

	@Test
	public void bindStoresTheTokenAndALaterStartReusesIt() {
		Intent callback = authorize();
		assertEquals("doubook", callback.getData().getScheme());
		// Resolving through the package manager shows that the doubook scheme routes back to
		// DouBook.
		assertEquals(DouBook.class.getName(), callback.resolveActivity(
				Robolectric.buildActivity(DouBook.class).get().getPackageManager()).getClassName());

		// Opening DouBook with the callback exchanges the verifier and saves the key and secret.
		DouBook bound = open(callback);
		assertEquals("绑定成功！", sinaText(bound));
		assertFalse(DouBook.prefs.getString("AccessToken.key", "").isEmpty());
		assertFalse(DouBook.prefs.getString("AccessToken.Secret", "").isEmpty());

		DouBook later = open(new Intent(Intent.ACTION_MAIN));
		assertEquals("绑定成功！", sinaText(later));
		// Once bound, the button loses its click listener, so binding cannot be started again from
		// it.
		assertFalse(later.findViewById(R.id.sinaBtn).hasOnClickListeners());
	}

	@Test
	public void shareTwoBooksPostsTheirTexts() throws Exception {
		open(authorize());
		List<String> posts = AuthSession.getClient().posts;
		// The list is the client's own and outlives a single screen, so it is cleared before
		// counting.
		posts.clear();

		String java = share(prices(JAVA), null);
		// The prefilled text holds the title, the list price and a details URL built from dbId
		// 2130190.
		assertEquals("推荐图书 《Java编程思想（第4版）》定价：108 元，豆瓣详情 http://douban.com/book/subject/2130190/", java);
		String algorithms = share(prices(ALGORITHMS), "  好书 算法导论  ");
		// Posts run on background threads, so the test waits for both, and their order is not
		// fixed, hence contains.
		idleUntil(() -> posts.size() == 2);
		assertTrue(posts.contains(java));
		// The edited text was trimmed before posting.
		assertTrue(posts.contains("好书 算法导论"));
		assertTrue(algorithms.startsWith("推荐图书 《算法导论》定价：85 元"));
	}

	@Test
	public void mistakesBindAndPostNothing() throws Exception {
		// A wrong verifier stores no token.
		Uri callback = authorize().getData();
		DouBook main = open(new Intent(Intent.ACTION_VIEW, Uri.parse("doubook://DouBook?oauth_token="
				+ callback.getQueryParameter("oauth_token") + "&oauth_verifier=wrong")));
		assertEquals("", DouBook.prefs.getString("AccessToken.key", ""));
		assertEquals("绑定新浪微博", sinaText(main));
		assertEquals("绑定失败，请重试！", ShadowToast.getTextOfLatestToast());

		// Unbound, the prices screen asks to bind first.
		BookPricesActivity prices = prices(JAVA);
		prices.findViewById(R.id.sinaBtn).performClick();
		assertEquals("请先绑定新浪微博！", ShadowToast.getTextOfLatestToast());

		// A client without a token refuses the post, and ShareTask reports 100.
		BookPricesActivity.weiboClient = new ApiClient();
		prices.shareToWeibo("推荐图书");
		// Polls for up to ten seconds without idling the main looper, so message 100 stays queued
		// where hasMessages can see it.
		for (int i = 0; i < 500 && !prices.handler.hasMessages(100); i++) {
			Thread.sleep(20);
		}
		assertTrue(prices.handler.hasMessages(100));

		// Blank text is not posted.
		open(authorize());
		List<String> posts = AuthSession.getClient().posts;
		posts.clear();
		share(prices(JAVA), "   ");
		// When nothing is posted there is nothing to wait for, so a fixed pause gives any post
		// that was wrongly started time to arrive.
		Thread.sleep(200);
		assertTrue(posts.isEmpty());
	}
}
