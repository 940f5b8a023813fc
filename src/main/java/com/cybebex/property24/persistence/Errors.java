/*
 * Works on the errors table of a database the caller supplies. add stores a timestamped tag with a
 * stack trace, fetch reads every row back, and delete empties the table.
 */
package com.cybebex.property24.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;

/**
 * The stored error log, oldest first.
 */
public class Errors {

	public static class Error {
		public Long id;
		public Date date;
		public String tag;
		public String detail;
	}

	SQLiteDatabase db;

	public Errors(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * The detail is the full stack trace of err.
	 */
	public void add(String tag, Throwable err) {
		StringWriter detail = new StringWriter();
		// The detail is the same text printStackTrace would print to the error stream, including
		// the causes.
		err.printStackTrace(new PrintWriter(detail));
		ContentValues values = new ContentValues();
		// The time is stored as milliseconds since the epoch, which fetch turns back into a Date.
		values.put("date", new Date().getTime());
		values.put("tag", tag);
		values.put("detail", detail.toString());
		db.insert("errors", null, values);
	}

	public void delete() {
		db.delete("errors", null, null);
	}

	public Iterable<Error> fetch() {
		ArrayList<Error> errors = new ArrayList<Error>();
		// The AUTOINCREMENT _id grows with each insert, so ordering by it gives the oldest row
		// first.
		Cursor cursor = db.rawQuery("SELECT _id, date, tag, detail FROM errors ORDER BY _id", null);
		try {
			while (cursor.moveToNext()) {
				Error error = new Error();
				error.id = cursor.getLong(0);
				error.date = new Date(cursor.getLong(1));
				error.tag = cursor.getString(2);
				error.detail = cursor.getString(3);
				errors.add(error);
			}
		} finally {
			// Every row is copied into the list before the cursor closes, so the result stays
			// valid afterwards.
			cursor.close();
		}
		return errors;
	}
}
