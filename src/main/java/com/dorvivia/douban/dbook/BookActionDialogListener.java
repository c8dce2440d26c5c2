/*
 * Handles a tap in the action dialog for one saved book. which 0 opens a price lookup by its ISBN,
 * 1 opens its mobile Douban page in the in-app browser, and 2 deletes it from the history list and
 * the database.
 */
package com.dorvivia.douban.dbook;

import android.content.DialogInterface;
import android.content.Intent;

final class BookActionDialogListener implements DialogInterface.OnClickListener {
	private final BookRecord book;
	final DBookHistoryActivity activity;

	BookActionDialogListener(final DBookHistoryActivity activity,
			final BookRecord book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:
            Intent pricesIntent = new Intent(activity, BookPricesActivity.class);
            pricesIntent.putExtra("ISBN",book.isbn);
            activity.startActivity(pricesIntent); 
			break;
		case 1:
            Intent detailsIntent = new Intent(activity, WebBookActivity.class);
            detailsIntent.putExtra("url", "http://m.douban.com/book/subject/" + book.dbId + "/");
            activity.startActivity(detailsIntent); 
			break;
		case 2:
			// deleteSelected works on the activity's selectedBook, so this book is stored there
			// first.
			activity.selectedBook = book;
			activity.deleteSelected();
			break;
		}
	}
}
