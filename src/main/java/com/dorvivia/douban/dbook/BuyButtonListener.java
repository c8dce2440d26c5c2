/*
 * Click handler for the main screen's buy button; it only sends the scan intent and leaves result
 * handling to the activity it holds.
 */
package com.dorvivia.douban.dbook;

import android.content.Intent;
import android.view.View;

/**
 * Starts the Barcode Scanner app. Its result comes back to DouBook.onActivityResult with
 * scanRequestCode.
 */
final class BuyButtonListener implements View.OnClickListener {
	final DouBook activity;

	BuyButtonListener(final DouBook activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		activity.startActivityForResult(intent, activity.scanRequestCode);
	}
}
