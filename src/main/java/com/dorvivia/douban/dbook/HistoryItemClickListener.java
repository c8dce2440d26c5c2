/*
 * On a tap in the history list, shows the three-item action dialog for that book. The item order
 * matches the which cases in BookActionDialogListener.
 */
package com.dorvivia.douban.dbook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final DBookHistoryActivity activity;

	HistoryItemClickListener(final DBookHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(
		AdapterView parent, View view, int position, long id) {
		// Positions outside the books list are ignored.
		if (position >= 0 && position < activity.books.size()){
			String[] items = {"网店比价","豆瓣详情","删除图书"};
            new AlertDialog.Builder(activity).setTitle("更多操作").setItems(
            		items,
                            new BookActionDialogListener(activity, (BookRecord) activity.books
                           .get(position))).create().show();
		}
	}
}
