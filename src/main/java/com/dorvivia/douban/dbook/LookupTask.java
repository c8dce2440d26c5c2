/*
 * Runs one ISBN lookup off the main thread. BookPricesActivity keeps this thread so it can drop
 * the results of superseded lookups.
 */
package com.dorvivia.douban.dbook;

final class LookupTask implements Runnable {
    private final String isbn;
    final BookPricesActivity activity;
    
	LookupTask(final BookPricesActivity activity, final String isbn){
		this.activity = activity;
		this.isbn = isbn;
	}
	
	@Override
	public final void run() {
		activity.fetchSubjectByIsbn(isbn);
	}
}
