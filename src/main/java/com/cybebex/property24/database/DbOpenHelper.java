package com.cybebex.property24.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables read and written by the classes in the persistence package.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String NAME = "data.db";
	private static final int VERSION = 1;

	public DbOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE errors (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER NOT NULL, tag TEXT, detail TEXT)");
		// removed marks a favourite taken off on this device but not yet taken off the server.
		db.execSQL("CREATE TABLE favourites (listing_number TEXT PRIMARY KEY, removed INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE recent_suburbs (_id INTEGER PRIMARY KEY AUTOINCREMENT, suburb_id INTEGER NOT NULL UNIQUE, suburb_name TEXT)");
		db.execSQL("CREATE TABLE resources (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT NOT NULL UNIQUE, content_type TEXT, encoding TEXT, expires INTEGER, last_modified INTEGER, content BLOB, accessed INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
