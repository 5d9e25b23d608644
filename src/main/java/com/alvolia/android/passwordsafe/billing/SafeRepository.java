/*
 * Static entry points over SafeDatabase, each call opening its own instance. The methods that
 * return a cursor wrap it with closingWith, so the caller owns that cursor and the database behind
 * it. The three bulk writers share one order: read the current max seq, insert a rewritten row for
 * each input inside a transaction, delete every row at or below the old max, then commit, leaving
 * only the rows just inserted. loadItems and loadFolders pass stored titles and group names
 * through decryptWithContextKey into EntryItem and GroupItem lists, closing everything before they
 * return.
 */
package com.alvolia.android.passwordsafe.billing;

import android.content.Context;
import android.database.Cursor;

import com.alvolia.android.passwordsafe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository for safe data
 * 
 */
public class SafeRepository {
	
	public static Cursor queryAll(Context context) {
		SafeDatabase database = new SafeDatabase(context, "r");
		return database.closingWith(database.selectAllRecords());
	}
	
	/**
	 * Reads the safe table of the database file at databasePath.
	 */
	public static Cursor queryAllFromFile(Context context, String databasePath) {
		SafeDatabase database = new SafeDatabase(context, "r", databasePath);
		return database.closingWith(database.selectAllRecords());
	}
	
	/**
	 * Reads every row from externalCursor, passes each text field through decryptWithContextKey
	 * and then encryptWithPassword, and inserts the result as a new row with is_favorite 0.
	 * externalCursor and the database are closed in finally, and true comes back only after the
	 * commit.
	 */
	public static Boolean reencryptToPassword(Context context, Cursor externalCursor, String password) {
		SafeDatabase database = new SafeDatabase(context, "w");
		
		Cursor c = null;
		// All rows change together or, on any exception, not at all.
		database.beginTransaction();
		try {
			// Read before any insert; inserted rows are numbered above this value, so the final
			// deleteUpToSeq removes only the rows that were here before.
			c = database.selectMaxSeq();
			c.moveToFirst();
			String maxSeq = c.getString(0);
			c.close();

			c = externalCursor;
			// An empty externalCursor leaves moveToFirst false, so the first getString throws and
			// the method returns false with nothing changed.
			c.moveToFirst();
			do {
				String[] memoTitle = new String[10];
				String[] memoContent = new String[10];
				// Android仕様における復号
				String grpName = AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("group_name")));
				String title = AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("title")));
				String id = AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("id")));
				String url = AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("url")));
				String note = AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("note")));
				String passwd = AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("password")));
				// Only memo slots 1 to memo_count are read; the rest stay null and insertRecord
				// stores them as "". Example: i = 3 gives "03", and i = 10 gives "010", cut to
				// "10".
				for (int i = 1; i <= c.getInt(c.getColumnIndex("memo_count")); i++) {
					String tmp = "0" + Integer.toString(i);
					int si = tmp.length() - 2;
					tmp = tmp.substring(si);
					String tmpTitle = c.getString(c.getColumnIndex("memo_title_" + tmp));
					String tmpContent = c.getString(c.getColumnIndex("memo_content_" + tmp));
					tmpTitle = AppUtils.decryptWithContextKey(context, tmpTitle);
					tmpContent = AppUtils.decryptWithContextKey(context, tmpContent);
					// 渡されたPasswordを用いた暗号化
					memoTitle[i - 1] = AppUtils.encryptWithPassword(tmpTitle, password);
					memoContent[i - 1] = AppUtils.encryptWithPassword(tmpContent, password);
				}
				// 渡されたPasswordを用いた暗号化
				grpName = AppUtils.encryptWithPassword(grpName, password);
				title = AppUtils.encryptWithPassword(title, password);
				id = AppUtils.encryptWithPassword(id, password);
				passwd = AppUtils.encryptWithPassword(passwd, password);
				url = AppUtils.encryptWithPassword(url, password);
				note = AppUtils.encryptWithPassword(note, password);
				// データ保存
				database.insertRecord(grpName, title, id, passwd, url, note,
						memoTitle, memoContent, c.getInt(c.getColumnIndex("memo_count")), 0);
				// テーブルレコードの即時削除
				database.deleteBySeq(c.getString(c.getColumnIndex("seq")));
			} while (c.moveToNext());
			// テーブルレコードの即時削除
			database.deleteUpToSeq(maxSeq);
			// Reached only if every row succeeded; without it, endTransaction in finally undoes
			// all the inserts and deletes.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// finally still runs after this return, ending the transaction unsuccessfully and
			// closing the cursor and the database.
			return false;
		} finally {
			database.endTransaction();
			externalCursor.close();
			database.close();
		}
		return true;
	}
	
	/**
	 * Inserts one row per String[] in list, passing each value through encryptWithContextKey, then
	 * removes all rows that existed before. Each array needs at least 26 entries: indexes 0 to 5
	 * hold group, title, id, password, url and note, and memo i has its title at 6+2(i-1) and its
	 * content at 7+2(i-1).
	 */
	public static Boolean importRecords(Context context, List<String[]> list) {
		SafeDatabase database = new SafeDatabase(context, "w");
		
		Cursor c = null;
		// All rows change together or, on any exception, not at all.
		database.beginTransaction();
		try {
			c = database.selectMaxSeq();
			c.moveToFirst();
			String maxSeq = c.getString(0);
			c.close();

			for (String[] dataArray: list) {
				String[] memoTitle = new String[10];
				String[] memoContent = new String[10];
				// Android仕様における暗号化
				String grpName = AppUtils.encryptWithContextKey(context, dataArray[0]);
				String title = AppUtils.encryptWithContextKey(context, dataArray[1]);
				String id = AppUtils.encryptWithContextKey(context, dataArray[2]);
				String password = AppUtils.encryptWithContextKey(context, dataArray[3]);
				String url = AppUtils.encryptWithContextKey(context, dataArray[4]);
				String note = AppUtils.encryptWithContextKey(context, dataArray[5]);
				// 最後に値のあるメモ番号をメモ件数とする
				int memoCount = 0;
				// memoCount is the highest memo with a non-empty title or content. Example: if
				// only memos 1 and 3 are filled it is 3, so memo 2 is stored as
				// encryptWithContextKey of two empty strings and memos 4 to 10 as "". A null entry
				// throws here and the import returns false.
				for (int i=1; i<=10; i++) {
					if (dataArray[(i-1)*2+6].length() > 0 || dataArray[(i-1)*2+7].length() > 0) {
						memoCount = i;
					}
				}
				for (int i = 1; i <= memoCount; i++) {
					String tmpTitle  = AppUtils.encryptWithContextKey(context, dataArray[(i-1)*2+6]);
					String tmpContent  = AppUtils.encryptWithContextKey(context, dataArray[(i-1)*2+7]);
					memoTitle[i - 1] = tmpTitle;
					memoContent[i - 1] = tmpContent;
				}
				// データ追加 
				database.insertRecord(grpName, title, id, password, url, note,
						memoTitle, memoContent, memoCount, 0);
			}
			// テーブルレコードの即時削除
			database.deleteUpToSeq(maxSeq);
			// With an empty list nothing is inserted, yet the delete above still removes every
			// existing row before the commit.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			database.endTransaction();
			database.close();
		}
		return true;
	}
	
	public static Cursor queryAllRaw(Context context) {
		SafeDatabase database = new SafeDatabase(context, "r");
		return database.closingWith(database.selectAll());
	}
	
	/**
	 * The reverse of reencryptToPassword: decrypts with password, encrypts with the context key, then
	 * replaces all older rows. Returns false on any exception and closes externalCursor either
	 * way.
	 */
	public static Boolean reencryptFromPassword(Context context, Cursor externalCursor, String password) {
		SafeDatabase database = new SafeDatabase(context, "w");
		
		Cursor c = null;
		// All rows change together or, on any exception, not at all.
		database.beginTransaction();
		try {
			c = database.selectMaxSeq();
			c.moveToFirst();
			String maxSeq = c.getString(0);
			c.close();

			c = externalCursor;
			c.moveToFirst();
			// Unlike reencryptToPassword, no row is deleted inside this loop; the final
			// deleteUpToSeq removes all the source rows at once. As there, an empty cursor makes
			// the first read throw, and the result is false.
			do {
				String[] memoTitle = new String[10];
				String[] memoContent = new String[10];
				// 渡されたPasswordを用いた復号
				String grpName = AppUtils.decryptWithPassword(c.getString(c.getColumnIndex("group_name")), password);
				String title = AppUtils.decryptWithPassword(c.getString(c.getColumnIndex("title")), password);
				String id = AppUtils.decryptWithPassword(c.getString(c.getColumnIndex("id")), password);
				String url = AppUtils.decryptWithPassword(c.getString(c.getColumnIndex("url")), password);
				String note = AppUtils.decryptWithPassword(c.getString(c.getColumnIndex("note")), password);
				String passwd = AppUtils.decryptWithPassword(c.getString(c.getColumnIndex("password")), password);
				for (int i = 1; i <= c.getInt(c.getColumnIndex("memo_count")); i++) {
					String tmp = "0" + Integer.toString(i);
					int si = tmp.length() - 2;
					tmp = tmp.substring(si);
					String tmpTitle = c.getString(c.getColumnIndex("memo_title_" + tmp));
					String tmpContent = c.getString(c.getColumnIndex("memo_content_" + tmp));
					// 渡されたPasswordを用いた復号
					tmpTitle = AppUtils.decryptWithPassword(tmpTitle, password);
					tmpContent = AppUtils.decryptWithPassword(tmpContent, password);
					// Android仕様における暗号化
					tmpTitle = AppUtils.encryptWithContextKey(context, tmpTitle);
					tmpContent = AppUtils.encryptWithContextKey(context, tmpContent);
					memoTitle[i - 1] = tmpTitle;
					memoContent[i - 1] = tmpContent;
				}
				// Android仕様における暗号化
				grpName = AppUtils.encryptWithContextKey(context, grpName);
				title = AppUtils.encryptWithContextKey(context, title);
				id = AppUtils.encryptWithContextKey(context, id);
				passwd = AppUtils.encryptWithContextKey(context, passwd);
				url = AppUtils.encryptWithContextKey(context, url);
				note = AppUtils.encryptWithContextKey(context, note);
				// データ保存
				database.insertRecord(grpName, title, id, passwd, url, note,
						memoTitle, memoContent, c.getInt(c.getColumnIndex("memo_count")), 0);
			} while (c.moveToNext());
			// テーブルレコードの即時削除
			database.deleteUpToSeq(maxSeq);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			database.endTransaction();
			externalCursor.close();
			database.close();
		}
		return true;
	}
	
	/**
	 * The name "_all_list_", which loadFolders gives as its first entry's key, lists every row.
	 * Any other name is passed through encryptWithContextKey and matched against the stored
	 * group_name, so it finds only rows whose stored text equals that result exactly.
	 */
	public static ArrayList<EntryItem> loadItems(Context context, String selectedGroupName) {
		SafeDatabase database = new SafeDatabase(context, "r");
		ArrayList<EntryItem> items = new ArrayList<EntryItem>();
		Cursor c = null;
		if (selectedGroupName.equals("_all_list_")) {
			c = database.selectTitles();
		} else {
			c = database.selectTitlesByGroup(AppUtils.encryptWithContextKey(context, selectedGroupName));
		}
		while (c.moveToNext()) {
			EntryItem item = new EntryItem(R.drawable.ic_file,
					AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("title"))),
					c.getInt(c.getColumnIndex("seq")));
			items.add(item);
		}
		c.close();
		database.close();
		return items;
	}

	public static ArrayList<GroupItem> loadFolders(Context context) {
		SafeDatabase database = new SafeDatabase(context, "r");
		ArrayList<GroupItem> items = new ArrayList<GroupItem>();
		// The first entry is the all-entries item, keyed by the "_all_list_" sentinel that
		// loadItems checks.
		items.add(new GroupItem(R.drawable.ic_folder, context.getString(R.string.common_all_list), "_all_list_"));
		Cursor c = database.selectGroups();
		while (c.moveToNext()) {
			// Each distinct stored group_name becomes one item, decrypted once for the label and
			// again for the key.
			items.add(new GroupItem(R.drawable.ic_folder, 
					AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("group_name"))), 
					AppUtils.decryptWithContextKey(context, c.getString(c.getColumnIndex("group_name")))));
		}
		c.close();
		database.close();
		return items;
	}
	
	public static Cursor queryMaxSeq(Context context) {
		SafeDatabase database = new SafeDatabase(context, "r");
		return database.closingWith(database.selectMaxSeq());
	}
}
