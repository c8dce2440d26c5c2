/*
 * Plain data holder that BookDao.insertBook takes and BookDao.loadBooks returns.
 */
package com.dorvivia.douban.dbook;

/**
 * One saved book, as a row of BookDbHelper's table: every field is text.
 */
final class BookRecord {
	String id, name, price, dbId, isbn;
}
