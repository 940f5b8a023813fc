/*
 * Keeps the recent suburbs in the recent_suburbs table of a database the caller supplies. Each row
 * is keyed by its unique suburb_id, and an AUTOINCREMENT _id gives the order.
 */
package com.cybebex.property24.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Suburbs searched recently, most recent first, one row per suburb.
 */
public class RecentSuburbs {

	public static class RecentSuburb {
		public int suburbId;
		public String suburbName;
	}

	SQLiteDatabase db;

	public RecentSuburbs(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Adding a suburb that is already stored replaces its row, which moves it to the top.
	 */
	public void add(int suburbId, String suburbName) {
		ContentValues values = new ContentValues();
		values.put("suburb_id", suburbId);
		values.put("suburb_name", suburbName);
		// Replacing on the unique suburb_id deletes the old row and inserts a new one with a
		// higher _id than any before it, which is what fetch sorts on.
		db.insertWithOnConflict("recent_suburbs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(int suburbId) {
		db.delete("recent_suburbs", "suburb_id = ?", new String[] { Integer.toString(suburbId) });
	}

	public ArrayList<RecentSuburb> fetch() {
		ArrayList<RecentSuburb> result = new ArrayList<RecentSuburb>();
		// The highest _id is the last add, so the newest suburb comes first.
		Cursor cursor = db.rawQuery("SELECT suburb_id, suburb_name FROM recent_suburbs ORDER BY _id DESC", null);
		try {
			while (cursor.moveToNext()) {
				RecentSuburb recentSuburb = new RecentSuburb();
				recentSuburb.suburbId = cursor.getInt(0);
				recentSuburb.suburbName = cursor.getString(1);
				result.add(recentSuburb);
			}
		} finally {
			cursor.close();
		}
		return result;
	}
}
