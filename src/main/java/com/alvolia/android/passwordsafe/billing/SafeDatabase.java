/*
 * Wraps one SQLite handle on the "safe" table, opened through SafeDbHelper on either the default
 * database or a named one. Query methods return open cursors that the caller must close, and
 * closingWith hands the whole object over to such a cursor. Writes go through execSQL with bound
 * placeholders. The multi-step callers in SafeRepository bracket them with beginTransaction,
 * setTransactionSuccessful and endTransaction, in that order, and call close last.
 */
package com.alvolia.android.passwordsafe.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SafeDatabase {
	private SafeDbHelper helper;
	private SQLiteDatabase database;
	private Context context;

	/**
	 * acs is compared with the literals "w" and "r" to choose a writable or a readable handle;
	 * when neither matches, database stays null.
	 */
	public SafeDatabase(Context context, String acs) {
		this.context = context;
		helper = new SafeDbHelper(context);
		if (acs == "w") {
			database = helper.getWritableDatabase();
		} else if (acs == "r") {
			database = helper.getReadableDatabase();
		}
	}

	/**
	 * Same as the two-argument constructor, except that SafeDbHelper opens databaseName instead of
	 * the default file name.
	 */
	public SafeDatabase(Context context, String acs, String databaseName) {
		this.context = context;
		helper = new SafeDbHelper(context, databaseName);
		if (acs == "w") {
			database = helper.getWritableDatabase();
		} else if (acs == "r") {
			database = helper.getReadableDatabase();
		}
	}
	
	public Cursor selectAll() {
		return database.rawQuery("select * from safe", null);
	}

	public void deleteBySeq(String seq) {
		String sql = "delete from safe where seq = ?";
		database.execSQL(sql, new Object[] { String.valueOf(seq) });
	}

	public Cursor selectAllRecords() {
		return database.rawQuery("select * from safe", null);
	}

	/**
	 * Rewrites group_name on every row whose stored value equals groupName exactly; if no row
	 * matches, the table is unchanged.
	 */
	public void renameGroup(String groupName, String newName) {
		String sql = "update safe set group_name=? where group_name = ?";
		database.execSQL(sql, new Object[] { String.valueOf(newName), String.valueOf(groupName) });
	}

	public void updateRecord(String seq, String groupName, String title, String id, String password, String url, String note, String[] memoTitle, String[] memoContent, Integer memoCount) {
		// memoTitle and memoContent must hold at least ten entries, and their null entries are
		// replaced with "" in the caller's own arrays.
		for (int i = 0; i <= 9; i++) {
			memoTitle[i] = (memoTitle[i] == null) ? "" : memoTitle[i];
			memoContent[i] = (memoContent[i] == null) ? "" : memoContent[i];
		}
		
		String tmp = "";
		List<Object> memoArgs = new ArrayList<Object>();
		// Builds one SET pair for each memo up to memoCount, and memo columns past memoCount keep
		// their old values. Example: memoCount 2 gives ", memo_title_01=?, memo_content_01=?,
		// memo_title_02=?, memo_content_02=?"; i = 10 gives "010", whose last two characters are
		// "10".
		for (int i = 1; i <= memoCount; i++) {
			String tmp2 = "0" + Integer.toString(i);
			int si = tmp2.length() - 2;
			tmp2 = tmp2.substring(si);
			tmp = tmp + 
				String.format(", memo_title_%s=?, memo_content_%s=?", tmp2, tmp2);
			memoArgs.add(memoTitle[i - 1]);
			memoArgs.add(memoContent[i - 1]);
		}

		String sql = String.format(
				"update safe set group_name=?, title=?, id=?, password=?, url=?, note=?, memo_count = ? %s where seq = ?",
				tmp);
		// プレースホルダの順に値を並べる
		List<Object> args = new ArrayList<Object>();
		// There are 8 arguments plus two for each memo, with seq last to match the where clause.
		args.add(String.valueOf(groupName));
		args.add(String.valueOf(title));
		args.add(String.valueOf(id));
		args.add(String.valueOf(password));
		args.add(String.valueOf(url));
		args.add(String.valueOf(note));
		args.add(memoCount);
		args.addAll(memoArgs);
		args.add(String.valueOf(seq));
		database.execSQL(sql, args.toArray());
	}

	public void insertRecord(String groupName, String title, String id, String password, String url, String note, String[] memoTitle, String[] memoContent, Integer memoCount, Integer favorite) {
		for (int i = 0; i <= 9; i++) {
			memoTitle[i] = (memoTitle[i] == null) ? "" : memoTitle[i];
			memoContent[i] = (memoContent[i] == null) ? "" : memoContent[i];
		}
		// All 28 columns get a value: the six fields, ten memo pairs (unused ones as ""),
		// memo_count and is_favorite. seq is left out so SQLite assigns it.
		String sql = "insert into safe(group_name, title, id, password, url, note, "
				+ "memo_title_01,memo_content_01,memo_title_02,memo_content_02,memo_title_03,memo_content_03,"
				+ "memo_title_04,memo_content_04,memo_title_05,memo_content_05,memo_title_06,memo_content_06,"
				+ "memo_title_07,memo_content_07,memo_title_08,memo_content_08,memo_title_09,memo_content_09,"
				+ "memo_title_10,memo_content_10,memo_count,is_favorite) values("
				+ "?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?, "
				+ "?, ?, ?)";
		database.execSQL(sql, new Object[] {
				String.valueOf(groupName), String.valueOf(title), String.valueOf(id),
				String.valueOf(password), String.valueOf(url), String.valueOf(note),
				memoTitle[0], memoContent[0], memoTitle[1], memoContent[1], memoTitle[2], memoContent[2], 
				memoTitle[3], memoContent[3], memoTitle[4], memoContent[4], memoTitle[5], memoContent[5], 
				memoTitle[6], memoContent[6], memoTitle[7], memoContent[7], memoTitle[8], memoContent[8], 
				memoTitle[9], memoContent[9], memoCount, favorite });
	}

	public Cursor selectGroups() {
		return database.rawQuery("select group_name from safe group by group_name", null);
	}

	public Cursor selectTitlesByGroup(String grp) {
		String sql = "select title, seq from safe where group_name = ?";
		return database.rawQuery(sql, new String[] { String.valueOf(grp) });
	}

	public Cursor selectTitles() {
		return database.rawQuery("select title, seq from safe", null);
	}
	
	public Cursor selectBySeq(String seq) {
		String sql = "select * from safe where seq = ?";
		return database.rawQuery(sql, new String[] { String.valueOf(seq) });
	}
	
	public int count() {
		Cursor c = database.rawQuery("select count(*) as cnt from safe", null);
		c.moveToFirst();
		int count = c.getInt(c.getColumnIndex("cnt"));
		c.close();
		return count;
	}

	public Cursor selectMaxSeq() {
		// ifnull turns the null max of an empty table into 0.
		return database.rawQuery("SELECT ifnull(max(seq),0) as max_seq FROM safe", null);
	}

	/**
	 * Removes every row with seq at or below the given value. SafeRepository passes the max seq it
	 * read before its inserts, so only the new rows remain.
	 */
	public void deleteUpToSeq(String seq) {
		String sql = "delete from safe where seq <= ?";
		database.execSQL(sql, new Object[] { String.valueOf(seq) });
	}

	/** Wraps cursor so that closing it also closes this database. */
	public Cursor closingWith(Cursor cursor) {
		return new CursorWrapper(cursor) {
			@Override
			public void close() {
				super.close();
				SafeDatabase.this.close();
			}
		};
	}

	/** Changes up to setTransactionSuccessful are kept by endTransaction; otherwise undone. */
	public void beginTransaction() {
		database.beginTransactionNonExclusive();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}

	/**
	 * Closing the helper closes the handle it opened; closingWith wrappers call this after closing
	 * their cursor.
	 */
	public void close() {
		helper.close();
	}
}
