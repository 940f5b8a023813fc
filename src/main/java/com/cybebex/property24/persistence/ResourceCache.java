package com.cybebex.property24.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cybebex.property24.Constants;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fetched resources (images) kept with their expiry and last-modified dates. The most recently
 * used come first by relevance; the least relevant are dropped once the content passes
 * Constants.RESOURCE_CACHE_MAX_SIZE.
 */
public class ResourceCache {

	public static class Stats {
		public int length;
		public long size;
	}

	public static class Resource {
		public String uri;
		public String contentType;
		public String encoding;
		public Date expires;
		public Date lastModified;
		public byte[] content;

		public Resource(String uri, String contentType, String encoding, Date expires, Date lastModified, byte[] content) {
			this.uri = uri;
			this.contentType = contentType;
			this.encoding = encoding;
			this.expires = expires;
			this.lastModified = lastModified;
			this.content = content;
		}

		/**
		 * A resource without an expiry date counts as expired.
		 */
		public boolean hasExpired() {
			return expires == null || !expires.after(new Date());
		}
	}

	public interface CreateResource {
		/**
		 * Whether a stored resource may still be used; false has it replaced by create().
		 */
		boolean accept(Resource resource);

		Resource create();
	}

	public interface AsyncWork {
		void perform() throws Exception;
	}

	public interface AsyncScheduler {
		void schedule(AsyncWork work);
	}

	private static final String COLUMNS = "uri, content_type, encoding, expires, last_modified, content";

	SQLiteDatabase db;

	public ResourceCache(SQLiteDatabase db) {
		this.db = db;
	}

	public Stats getStats() {
		Stats stats = new Stats();
		Cursor cursor = db.rawQuery("SELECT COUNT(*), IFNULL(SUM(LENGTH(content)), 0) FROM resources", null);
		try {
			cursor.moveToFirst();
			stats.length = cursor.getInt(0);
			stats.size = cursor.getLong(1);
		} finally {
			cursor.close();
		}
		return stats;
	}

	/**
	 * Most recently used first.
	 */
	public ArrayList<Integer> getResourceIdsByRelevance() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = db.rawQuery("SELECT _id FROM resources ORDER BY accessed DESC, _id DESC", null);
		try {
			while (cursor.moveToNext())
				ids.add(cursor.getInt(0));
		} finally {
			cursor.close();
		}
		return ids;
	}

	/**
	 * Returns null when no resource has this id.
	 */
	public Resource tryFetch(Integer id) {
		return fetch("_id = ?", id.toString());
	}

	/**
	 * A stored resource is returned at once; when it has expired, the scheduled work asks accept
	 * whether it may stay and otherwise stores what create gives. A resource not stored yet is
	 * created, stored and returned.
	 */
	public Resource get(URI uri, final CreateResource createResource, AsyncScheduler asyncScheduler) {
		if (!Constants.CACHE_RESOURCES)
			return createResource.create();

		final Resource resource = fetch("uri = ?", uri.toString());
		if (resource == null) {
			Resource created = createResource.create();
			put(created);
			return created;
		}

		ContentValues values = new ContentValues();
		values.put("accessed", new Date().getTime());
		db.update("resources", values, "uri = ?", new String[] { resource.uri });

		if (resource.hasExpired()) {
			asyncScheduler.schedule(new AsyncWork() {
				@Override
				public void perform() throws Exception {
					if (!createResource.accept(resource))
						put(createResource.create());
				}
			});
		}
		return resource;
	}

	public void setExpires(Resource resource, Date expires) {
		resource.expires = expires;
		ContentValues values = new ContentValues();
		values.put("expires", expires.getTime());
		db.update("resources", values, "uri = ?", new String[] { resource.uri });
	}

	private Resource fetch(String where, String arg) {
		Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM resources WHERE " + where, new String[] { arg });
		try {
			if (!cursor.moveToFirst())
				return null;
			return new Resource(cursor.getString(0), cursor.getString(1), cursor.getString(2), toDate(cursor, 3), toDate(cursor, 4), cursor.getBlob(5));
		} finally {
			cursor.close();
		}
	}

	private static Date toDate(Cursor cursor, int column) {
		return cursor.isNull(column) ? null : new Date(cursor.getLong(column));
	}

	private void put(Resource resource) {
		ContentValues values = new ContentValues();
		values.put("uri", resource.uri);
		values.put("content_type", resource.contentType);
		values.put("encoding", resource.encoding);
		values.put("expires", resource.expires == null ? null : resource.expires.getTime());
		values.put("last_modified", resource.lastModified == null ? null : resource.lastModified.getTime());
		values.put("content", resource.content);
		values.put("accessed", new Date().getTime());
		db.insertWithOnConflict("resources", null, values, SQLiteDatabase.CONFLICT_REPLACE);

		// Drop the least relevant resources beyond the size limit.
		long size = 0;
		ArrayList<String> dropped = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT _id, LENGTH(content) FROM resources ORDER BY accessed DESC, _id DESC", null);
		try {
			while (cursor.moveToNext()) {
				size += cursor.getLong(1);
				if (size > Constants.RESOURCE_CACHE_MAX_SIZE)
					dropped.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String id : dropped)
			db.delete("resources", "_id = ?", new String[] { id });
	}
}
