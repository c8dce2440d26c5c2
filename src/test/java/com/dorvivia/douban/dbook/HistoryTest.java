/*
 * Tests the history screen against three books written straight into BookDao before each test and
 * reached through the main screen's history button. They cover the list rows, the row-click
 * dialog's three items (prices, details page, delete), the long-press shortcut to the details
 * page, and the options menu's delete and market entries. Calling history() again builds a new
 * screen that reloads from the database, which is how the tests show that deletes persisted.
 */
package com.dorvivia.douban.dbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Before
	public void saveThreeBooks() {
		BookDao dao = new BookDao(RuntimeEnvironment.getApplication());
		dao.open();
		// Insertion order fixes the positions the tests click: 0 is the Java book, 1 the
		// algorithms book priced 85, 2 the book priced 0. Each test starts with exactly these
		// three, as the count assertions require.
		String[][] rows = {{"Java编程思想（第4版）", "108", "2130190", "9787111213826"},
				{"算法导论", "85", "1873231", "9787302147510"}, {"红楼梦", "0", "1007305", "9787020002207"}};
		for (String[] row : rows) {
			BookRecord book = new BookRecord();
			book.name = row[0];
			book.price = row[1];
			book.dbId = row[2];
			book.isbn = row[3];
			dao.insertBook(book);
		}
		dao.close();
	}

	/** Opens the history screen from the main screen's history button. */
	static DBookHistoryActivity history() {
		DouBook main = Robolectric.buildActivity(DouBook.class).setup().get();
		main.findViewById(R.id.historyBtn).performClick();
		// Robolectric records the started intent without launching it, so it is replayed into a
		// new history activity.
		return Robolectric.buildActivity(DBookHistoryActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static String[] names(DBookHistoryActivity history) {
		// Reads the activity's backing list rather than the adapter; its elements are untyped,
		// hence the cast below.
		String[] names = new String[history.books.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((BookRecord) history.books.get(i)).name;
		}
		return names;
	}

	@Test
	public void historyListsSavedBooksWithTheirPrices() {
		DBookHistoryActivity history = history();
		ListView list = history.findViewById(R.id.myListView);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is the second saved book, so its name and saved price are the algorithms book and
		// 85.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("算法导论", ((TextView) row.findViewById(R.id.bookName)).getText().toString());
		assertEquals("85", ((TextView) row.findViewById(R.id.savedPrice)).getText().toString());
	}

	/** Clicks the row at position and picks the dialog's item which. */
	static void choose(DBookHistoryActivity history, int position, int which) {
		shadowOf((ListView) history.findViewById(R.id.myListView)).performItemClick(position);
		// The latest shown dialog is the one this click opened, so each call checks and answers
		// its own dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更多操作", shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(which);
	}

	@Test
	public void clickOffersPricesDetailsAndDelete() {
		DBookHistoryActivity history = history();
		// Item 0 on row 1 opens the prices screen with that row's isbn, not its dbId.
		choose(history, 1, 0);
		Intent prices = shadowOf(history).getNextStartedActivity();
		assertEquals(BookPricesActivity.class.getName(), prices.getComponent().getClassName());
		assertEquals("9787302147510", prices.getStringExtra("ISBN"));

		// Item 1 on row 0 opens the mobile details page built from dbId 2130190.
		choose(history, 0, 1);
		assertEquals("http://m.douban.com/book/subject/2130190/",
				shadowOf(history).getNextStartedActivity().getStringExtra("url"));

		choose(history, 0, 2);
		// Item 2 deleted row 0: the adapter drops to 2 at once, and a newly loaded history screen
		// shows the row also left the database.
		assertEquals(2, history.adapter.getCount());
		assertEquals("[算法导论, 红楼梦]", Arrays.toString(names(history())));
	}

	@Test
	public void longPressOpensTheDetailsPage() {
		DBookHistoryActivity history = history();
		ListView list = history.findViewById(R.id.myListView);
		// Consumed, so the click's dialog does not follow on release.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0));
		Intent web = shadowOf(history).getNextStartedActivity();
		assertEquals(WebBookActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.douban.com/book/subject/1007305/", web.getStringExtra("url"));
	}

	@Test
	public void menuDeletesTheSelectedBookAndOpensTheMarket() {
		DBookHistoryActivity history = history();
		RoboMenu menu = new RoboMenu(history);
		history.onCreateOptionsMenu(menu);

		ListView list = history.findViewById(R.id.myListView);
		// Calls the list's selection listener directly; the menu's delete acts on this selected
		// row 1.
		list.getOnItemSelectedListener().onItemSelected(list, null, 1, 0);
		history.onOptionsItemSelected(menu.findItem(R.id.delete));
		// The delete cleared the selection, so a second one removes nothing.
		history.onOptionsItemSelected(menu.findItem(R.id.delete));
		// Still 2 after two deletes, so the second delete was a no-op.
		assertEquals(2, history.books.size());
		assertEquals("[Java编程思想（第4版）, 红楼梦]", Arrays.toString(names(history())));

		history.onOptionsItemSelected(menu.findItem(R.id.more_apps));
		assertEquals("market://search?q=ExampleStudio", shadowOf(history).getNextStartedActivity().getDataString());
	}
}
