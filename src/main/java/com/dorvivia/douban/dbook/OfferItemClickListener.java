/*
 * Opens a tapped store offer in the in-app browser. The URL is the "link" value of the offer map
 * at that position in the list's SimpleAdapter, which is the href scraped from the store's table
 * cell.
 */
package com.dorvivia.douban.dbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class OfferItemClickListener implements AdapterView.OnItemClickListener {
	final BookPricesActivity activity;

	OfferItemClickListener(final BookPricesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		Intent intent = new Intent(activity, WebBookActivity.class);
		intent.putExtra("url",
				(String) ((HashMap) parent.getItemAtPosition(position)).get("link"));
		activity.startActivity(intent);

	}

}
