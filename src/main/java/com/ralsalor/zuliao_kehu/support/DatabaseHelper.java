/*
 * SQLite helper for a one-row table of saved login data. Creation seeds the blank row, and an
 * upgrade drops and rebuilds the table.
 */
package com.ralsalor.zuliao_kehu.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地保存登陆账号的数据库，表records(username, password)只有一行
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising the version makes onUpgrade drop the table, so the saved account is lost.
	 */
	private static final int VERSION = 1;

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE records(username TEXT, password TEXT)");
		// 先放一行空账号，之后的update总有一行可改
		ContentValues values = new ContentValues();
		values.put("username", "");
		values.put("password", "");
		db.insert("records", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS records");
		// Recreates the table with its blank row, so the one-row rule holds after an upgrade too.
		onCreate(db);
	}
}
