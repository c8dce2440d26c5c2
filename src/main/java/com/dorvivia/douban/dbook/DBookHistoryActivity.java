/*
 * Lists the books saved in the local database and lets the user open, price or delete them. The
 * list, adapter and selectedBook are shared with the listener classes. deleteSelected removes the
 * selected book from both the list and the table and then refreshes the adapter.
 */
package com.dorvivia.douban.dbook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

public class DBookHistoryActivity extends Activity {
    private BookDao bookDao;
    BookListAdapter adapter;
    private ListView listView;
    ArrayList books;
    BookRecord selectedBook;
    
    /**
     * Does nothing when no book is selected. Clearing selectedBook afterwards makes a second call
     * do nothing until another book is chosen.
     */
    final void deleteSelected() {
    	if (selectedBook != null){
    		books.remove(selectedBook);
        	bookDao.open();
        	bookDao.deleteBook(selectedBook);
        	bookDao.close();

        	adapter.notifyDataSetChanged();

        	selectedBook = null;
    	}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_book);

		listView = (ListView) findViewById(R.id.myListView);

		bookDao = new BookDao(this);
		bookDao.open();
		// The DAO is opened only around each access and is not kept open for the activity's life.
		books = bookDao.loadBooks();
		bookDao.close();

		adapter = new BookListAdapter(this, this, books);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemSelectedListener(new HistoryItemSelectListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.history_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so the menu event counts as handled whatever the item.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
        case R.id.delete:
        	deleteSelected();
            break;
        case R.id.more_apps:
    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=ExampleStudio")));
    		break;
        }
        return true;
    }
}
