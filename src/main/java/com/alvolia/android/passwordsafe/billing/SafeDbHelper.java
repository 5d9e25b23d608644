/*
 * Creates and opens the SQLite file behind SafeDatabase at schema version 1, using
 * AppUtils.databaseName unless a name is given. The safe table holds one entry per row: group
 * name, title, id, password, url, note, ten memo title/content pairs, memo_count and is_favorite.
 */
package com.alvolia.android.passwordsafe.billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SafeDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = AppUtils.databaseName;

	public SafeDbHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	public SafeDbHelper(Context context, String databaseName) {
		super(context, databaseName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// seq as INTEGER PRIMARY KEY aliases the rowid, so an insert that omits it normally gets
		// one more than the current largest seq.
		db.execSQL("CREATE TABLE safe (seq INTEGER PRIMARY KEY  NOT NULL ,"
				+ "group_name VARCHAR NOT NULL ," + "title VARCHAR NOT NULL ,"
				+ "id VARCHAR," + "password VARCHAR," + "url VARCHAR,"
				+ "note TEXT DEFAULT (null)," + "memo_title_01 VARCHAR,"
				+ "memo_content_01 VARCHAR," + "memo_title_02 VARCHAR,"
				+ "memo_content_02 VARCHAR," + "memo_title_03 VARCHAR,"
				+ "memo_content_03 VARCHAR," + "memo_title_04 VARCHAR,"
				+ "memo_content_04 VARCHAR," + "memo_title_05 VARCHAR,"
				+ "memo_content_05 VARCHAR," + "memo_title_06 VARCHAR,"
				+ "memo_content_06 VARCHAR," + "memo_title_07 VARCHAR,"
				+ "memo_content_07 VARCHAR," + "memo_title_08 VARCHAR,"
				+ "memo_content_08 VARCHAR," + "memo_title_09 VARCHAR,"
				+ "memo_content_09 VARCHAR," + "memo_title_10 VARCHAR,"
				+ "memo_content_10 VARCHAR," + " memo_count INTEGER,"
				+ " is_favorite INTEGER NOT NULL  DEFAULT 0);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table, with every stored row, before rebuilding it empty.
		db.execSQL("DROP TABLE IF EXISTS safe;");
		onCreate(db);
	}
}
