/*
 * Shows the saved books in the history list, one row per BookRecord with its name and stored
 * price. getView reuses a recycled row view when it is given one and inflates R.layout.list
 * otherwise.
 */
package com.dorvivia.douban.dbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class BookListAdapter extends ArrayAdapter {
	private int layoutId = R.layout.list;
	private LayoutInflater inflater;

	/**
	 * The same list instance the activity holds, so removals made there show after
	 * notifyDataSetChanged.
	 */
	private ArrayList books;
	final DBookHistoryActivity activity;

	public BookListAdapter(final DBookHistoryActivity activity,
			Context context, ArrayList books) {
		super(context, R.layout.list, books);

		this.activity = activity;
		this.books = books;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with no parent, so the layout params of the XML root are not applied.
		if (convertView == null)
			convertView = inflater.inflate(layoutId, null);

		TextView name = (TextView) convertView.findViewById(R.id.bookName);
		TextView price = (TextView) convertView.findViewById(R.id.savedPrice);

		BookRecord book = (BookRecord) books.get(position);
		name.setText(book.name);
		price.setText(book.price);

		return convertView;
	}
}
