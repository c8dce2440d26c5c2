/*
 * Creates and versions the local "doubooks" SQLite database, which holds one books table; BookDao
 * uses the column constants. Every column except the autoincrement _id is text, so prices are
 * stored as formatted strings.
 */
package com.dorvivia.douban.dbook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class BookDbHelper extends SQLiteOpenHelper {

  protected static final String BOOK_TABLE_NAME = "books";
  protected static final String COLUMN_ID = "_id";
  protected static final String COLUMN_NAME = "name";
  protected static final String COLUMN_PRICE = "price";
  protected static final String COLUMN_DB_ID = "dbID";
  protected static final String COLUMN_ISBN = "isbn";

  private static final String DATABASE_NAME = "doubooks";
  /**
   * Raising this makes the next open call onUpgrade.
   */
  private static final int DATABASE_VERSION = 1;

  // Database creation sql statement
  private static final String DATABASE_CREATE = "CREATE TABLE "+ BOOK_TABLE_NAME + " (" 
      + COLUMN_ID + " INTEGER primary key autoincrement, "
      + COLUMN_NAME + " text, "
      + COLUMN_PRICE + " text, "
      + COLUMN_DB_ID + " text, "
      + COLUMN_ISBN + " text)";

  BookDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.execSQL(DATABASE_CREATE);
  }

  /**
   * A version change drops the table and recreates it empty, so all saved history is lost.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS " + BOOK_TABLE_NAME);
    onCreate(db);
  }

}
