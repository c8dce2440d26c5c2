/*
 * Wraps the SQLite books table. open must be called before any query and close after it, since
 * every method uses the database that open obtains. insertBook skips a book whose dbID is already
 * stored, deleteBook removes rows by dbID, and loadBooks reads all rows into BookRecord objects in
 * column order.
 */
package com.dorvivia.douban.dbook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class BookDao {

  // Database fields
  private SQLiteDatabase database;
  private BookDbHelper dbHelper;
  /**
   * This order fixes the cursor indexes that loadBooks reads, from 0 for _id through 4 for isbn.
   */
  String[] columns = {
      BookDbHelper.COLUMN_ID, BookDbHelper.COLUMN_NAME,
      BookDbHelper.COLUMN_PRICE, BookDbHelper.COLUMN_DB_ID, 
      BookDbHelper.COLUMN_ISBN};

  public BookDao(Context context) {
    dbHelper = new BookDbHelper(context);
  }

  public boolean open(){
    database = dbHelper.getWritableDatabase();
    return true;
  }

  public void close() {
    database.close();
  }
  
  /**
   * Returns the new row id, or -1 when a row with the same dbID exists, so a book looked up twice
   * is stored once. A failed insert also returns -1 from SQLiteDatabase.insert.
   */
  public final long insertBook(final BookRecord book) {
	  final String where = BookDbHelper.COLUMN_DB_ID + " = ?";
	  final String[] selectionArgs = {book.dbId};
	  Cursor cursor = database.query(BookDbHelper.BOOK_TABLE_NAME,
		        columns, where, selectionArgs, null, null, null);
	  
	if (!cursor.moveToFirst()) {
		// not exists in table
		cursor.close();
		final ContentValues values = new ContentValues();
		values.put(BookDbHelper.COLUMN_NAME, book.name);
		values.put(BookDbHelper.COLUMN_PRICE, book.price);
		values.put(BookDbHelper.COLUMN_DB_ID, book.dbId);
		values.put(BookDbHelper.COLUMN_ISBN, book.isbn);
		return database.insert(BookDbHelper.BOOK_TABLE_NAME, null, values);
	} else {
		cursor.close();
		return -1;
	}
  }

  /**
   * Removes every row whose dbID matches, not only one.
   */
  public final void deleteBook(final BookRecord book) {
    final String where = BookDbHelper.COLUMN_DB_ID + " = ?";
    final String[] selectionArgs = {book.dbId};
    database.delete(BookDbHelper.BOOK_TABLE_NAME, where, selectionArgs);
  }

  public final ArrayList loadBooks() {
    final ArrayList books = new ArrayList();
    Cursor cursor = database.query(
        BookDbHelper.BOOK_TABLE_NAME, columns,
        null, null, null, null, null);

    if (cursor.moveToFirst()) {
      do {

        final BookRecord book = new BookRecord();
        book.id = cursor.getString(0);
        book.name = cursor.getString(1);
        book.price = cursor.getString(2);
        book.dbId = cursor.getString(3);
        book.isbn = cursor.getString(4);
        books.add(book);
      } while (cursor.moveToNext());
    }
    // make sure to close the cursor
    cursor.close();
    return books;
  }
}
