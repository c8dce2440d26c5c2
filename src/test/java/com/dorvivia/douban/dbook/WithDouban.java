/*
 * Base class for tests that need book lookups. It starts the local book server once per test class
 * and provides helpers that answer a scan and wait for the prices screen. Lookups run on real
 * threads and post back to the main looper, which runs those posts only when the test thread idles
 * it; idleUntil does that in a loop.
 */
package com.dorvivia.douban.dbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.douban.DoubanServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Tests that look books up: the Douban stand-in server runs around them. */
abstract class WithDouban {
	static final String JAVA = "9787111213826", ALGORITHMS = "9787302147510";

	@BeforeClass
	public static void startDouban() throws Exception {
		DoubanServer.start();
	}

	@AfterClass
	public static void stopDouban() {
		DoubanServer.stop();
	}

	/** Runs what background threads post to the main thread until done, for up to ten seconds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If ten seconds pass first, this fails the test instead of returning with the work
		// unfinished.
		assertTrue(done.getAsBoolean());
	}

	/** Answers the buy button's scan as the Barcode Scanner app does. */
	static Intent scan(DouBook main, int result, String isbn) {
		main.findViewById(R.id.buy).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// The ISBN extra is sent even with a cancel, so DouBook must choose by the result code.
		shadowOf(main).receiveResult(scan, result, new Intent().putExtra("SCAN_RESULT", isbn));
		// Null when the result started nothing, as in the cancelled-scan test.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Scans isbn from the main screen and waits for its prices screen to finish the lookup. */
	static BookPricesActivity prices(String isbn) throws InterruptedException {
		DouBook main = Robolectric.buildActivity(DouBook.class).setup().get();
		BookPricesActivity prices = Robolectric.buildActivity(BookPricesActivity.class,
				scan(main, Activity.RESULT_OK, isbn)).setup().get();
		// The prices screen hides its progress bar only when the lookup is done.
		idleUntil(() -> prices.progressBar.getVisibility() == View.GONE);
		return prices;
	}
}
