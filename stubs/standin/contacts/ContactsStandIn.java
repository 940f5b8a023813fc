/*
 * Stand-in for the device's contacts provider (authority ContactsContract.AUTHORITY), which the
 * JVM's Android lacks: keeps inserted raw contacts and their data rows in memory, finds contacts
 * by phone number (phone_lookup) and gives a raw contact's contact id and lookup key. Tests
 * register it with Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY).
 */
package standin.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;

public class ContactsStandIn extends ContentProvider {

	/** Raw contacts by id - 1, and all data rows. */
	public final List<ContentValues> rawContacts = new ArrayList<ContentValues>();
	public final List<ContentValues> data = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = uri.getPathSegments().get(0).equals("raw_contacts") ? rawContacts : data;
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	/** One row per contact found; a column named LOOKUP_KEY holds its lookup key, any other its id. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		ArrayList<Long> ids = new ArrayList<Long>();
		if (path.get(0).equals("phone_lookup")) {
			for (ContentValues row : data)
				if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE)) && uri.getLastPathSegment().equals(row.getAsString(Phone.NUMBER)))
					ids.add(row.getAsLong(Data.RAW_CONTACT_ID));
		} else if (path.get(0).equals("raw_contacts") && path.size() > 1 && Long.parseLong(path.get(1)) <= rawContacts.size())
			ids.add(Long.parseLong(path.get(1)));
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Long id : ids) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++)
				row[i] = projection[i].equals(ContactsContract.Contacts.LOOKUP_KEY) ? "raw" + id : id;
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
