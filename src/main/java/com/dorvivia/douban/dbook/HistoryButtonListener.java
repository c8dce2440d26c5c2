/*
 * Opens the saved-books history screen when the main screen's history button is tapped.
 */
package com.dorvivia.douban.dbook;

import android.content.Intent;
import android.view.View;

final class HistoryButtonListener implements View.OnClickListener {
	final DouBook activity;

	HistoryButtonListener(final DouBook activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, DBookHistoryActivity.class);
		activity.startActivity(intent);	
	}
}
