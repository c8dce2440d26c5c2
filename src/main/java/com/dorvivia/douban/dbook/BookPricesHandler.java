/*
 * Runs on the main thread and applies a finished price lookup to BookPricesActivity's views,
 * reading the title, subjectId and offers that finishLookup stored. what 0 fills the offer list
 * and header, and what 1 shows a toast and a zero price. Both save the book to history.
 */
package com.dorvivia.douban.dbook;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.HashMap;

final class BookPricesHandler extends Handler
{
	final BookPricesActivity activity;
	
	BookPricesHandler(final BookPricesActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			try {
				// The list price is the first offer's price plus its savedPrice, so "32.5" and
				// "7.5" give 40.0. Any missing or non-numeric value sets 0.
				activity.price = Float.parseFloat((String) ((HashMap) activity.offers.get(0)).get("price"))+Float.parseFloat((String) ((HashMap) activity.offers.get(0)).get("savedPrice"));
			} catch (Exception e) {
				activity.price = 0;
			}

			String[] from = {"bookStore", "price", "savedPrice"};
			int[] to = {R.id.bookStore, R.id.price, R.id.savedPrice}; 
			activity.adapter = new SimpleAdapter(activity, activity.offers,
					R.layout.book_item, from, to);
			activity.listView.setAdapter(activity.adapter);
			activity.nameView.setText(activity.title);
			activity.priceView.setText("定价 ："+BookPricesActivity.priceFormat.format(activity.price)+" 元");
			
			BookRecord book = new BookRecord();
			book.name = activity.title;
			book.price = BookPricesActivity.priceFormat.format(activity.price);
			book.dbId = activity.subjectId;
			book.isbn = activity.isbn;
			// save loaded book to the database
			activity.bookDao.open();
			activity.bookDao.insertBook(book);
			activity.bookDao.close();
			break;
		case 1:
			activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(activity,
					"没有找到相关网店价格信息，请尝试其他图书！",
					Toast.LENGTH_SHORT).show();

			activity.nameView.setText(activity.title);
			activity.priceView.setText("定价 ："+0+" 元");
			
			BookRecord book2 = new BookRecord();
			book2.name = activity.title;
			book2.price = "0";
			book2.dbId = activity.subjectId;
			book2.isbn = activity.isbn;
			// save loaded book to the database
			activity.bookDao.open();
			activity.bookDao.insertBook(book2);
			activity.bookDao.close();			
			
			break;
		// Other codes, such as the 100 that ShareTask sends, are ignored.
		default:
		}
	}
}
