/*
 * Opens the mobile Douban page of the book shown in BookPricesActivity, using the subjectId that
 * its last finished lookup stored. Before any lookup finishes, that subjectId is empty.
 */
package com.dorvivia.douban.dbook;

import android.content.Intent;
import android.view.View;

final class DoubanButtonListener implements View.OnClickListener{
	final BookPricesActivity activity;
	DoubanButtonListener(final BookPricesActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(activity, WebBookActivity.class);
        intent.putExtra("url", "http://m.douban.com/book/subject/" + activity.subjectId + "/");
        activity.startActivity(intent); 
    }

}
