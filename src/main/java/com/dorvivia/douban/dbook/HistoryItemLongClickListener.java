/*
 * A long press on a history row opens that book's mobile Douban page in the in-app browser. The
 * URL is built from the book's stored dbID, the same page that item 1 of the tap dialog opens.
 */
package com.dorvivia.douban.dbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DBookHistoryActivity activity;

	HistoryItemLongClickListener(final DBookHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(
			AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, WebBookActivity.class);
        intent.putExtra("url", "http://m.douban.com/book/subject/" + ((BookRecord) activity.books.get(position)).dbId + "/");
        activity.startActivity(intent); 
    	// Consumed, so the list does not also fire the item click on release.
    	return true;
	}

}
