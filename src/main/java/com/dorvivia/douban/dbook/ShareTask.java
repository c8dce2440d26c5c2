package com.dorvivia.douban.dbook;

import com.dorvivia.auth.ApiException;

/**
 * Posts on a background thread. Only ApiException is caught, and it sends 100 to the activity's
 * handler.
 */
final class ShareTask implements Runnable {
	private final String message;
	final BookPricesActivity activity;
	
	ShareTask(final BookPricesActivity activity, final String message){
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
		try {
			BookPricesActivity.weiboClient.updateStatus(message);
		} catch (ApiException e) {
			activity.handler.sendEmptyMessage(100);
		}
	}
}
