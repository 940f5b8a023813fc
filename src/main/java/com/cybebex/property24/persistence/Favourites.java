package com.cybebex.property24.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.property24.searchservice.Property24_x0020_Search_x0020_ServiceClient;
import com.cybebex.property24.searchservice.UserCredentials;
import com.cybebex.soap.ServiceClientException;
import com.cybebex.soap.ServiceClientSoapFaultException;

import java.util.ArrayList;

/**
 * Favourite listing numbers, in the order they were added. A favourite taken off stays as a
 * removed row until sync takes it off the user's server list too.
 */
public class Favourites {

	SQLiteDatabase db;

	public Favourites(SQLiteDatabase db) {
		this.db = db;
	}

	private void put(String listingNumber, boolean removed) {
		ContentValues values = new ContentValues();
		values.put("listing_number", listingNumber);
		values.put("removed", removed ? 1 : 0);
		db.insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public boolean isFavourite(String listingNumber) {
		Cursor cursor = db.rawQuery("SELECT 1 FROM favourites WHERE listing_number = ? AND removed = 0", new String[] { listingNumber });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns true when the listing is a favourite afterwards.
	 */
	public boolean toggle(String listingNumber) {
		boolean favourite = !isFavourite(listingNumber);
		put(listingNumber, !favourite);
		return favourite;
	}

	public void delete() {
		ContentValues values = new ContentValues();
		values.put("removed", 1);
		db.update("favourites", values, null, null);
	}

	public ArrayList<String> fetch() {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT listing_number FROM favourites WHERE removed = 0 ORDER BY rowid", null);
		try {
			while (cursor.moveToNext())
				result.add(cursor.getString(0));
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Makes the user's server list and this one the same: favourites removed here are removed
	 * there, those added here are added there, and those only on the server are added here.
	 */
	public void sync(Property24_x0020_Search_x0020_ServiceClient client, UserCredentials credentials)
			throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
		ArrayList<String> server = client.FetchUserFavourites(credentials);
		if (server == null)
			server = new ArrayList<String>();

		ArrayList<String> local = new ArrayList<String>();
		ArrayList<String> removed = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT listing_number, removed FROM favourites", null);
		try {
			while (cursor.moveToNext())
				(cursor.getInt(1) == 0 ? local : removed).add(cursor.getString(0));
		} finally {
			cursor.close();
		}

		for (String listingNumber : removed) {
			if (server.contains(listingNumber))
				client.RemoveUserFavourite(credentials, listingNumber);
			db.delete("favourites", "listing_number = ?", new String[] { listingNumber });
		}
		for (String listingNumber : local) {
			if (!server.contains(listingNumber))
				client.AddUserFavourite(credentials, listingNumber);
		}
		for (String listingNumber : server) {
			if (!local.contains(listingNumber) && !removed.contains(listingNumber))
				put(listingNumber, false);
		}
	}
}
