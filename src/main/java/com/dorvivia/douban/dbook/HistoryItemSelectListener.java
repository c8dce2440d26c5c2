/*
 * Tracks the list's selected row, as moved by keyboard or trackball focus, in selectedBook, which
 * the delete menu item then removes. When nothing is selected, the last book stays selected.
 */
package com.dorvivia.douban.dbook;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemSelectListener implements AdapterView.OnItemSelectedListener {
  final DBookHistoryActivity activity;

  HistoryItemSelectListener(final DBookHistoryActivity activity) {
    this.activity = activity;
  }

@Override
public final void onItemSelected(
		AdapterView parent, View view, int position, long id) {
	if (activity.selectedBook != activity.books.get(position))
		activity.selectedBook = (BookRecord) activity.books.get(position);

}

@Override
public final void onNothingSelected(AdapterView parent) {
	
}

}
