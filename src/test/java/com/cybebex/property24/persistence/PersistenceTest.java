/*
 * Tests the SQLite-backed stores Favourites, RecentSuburbs, ResourceCache and Errors. Each test
 * gets its own DbOpenHelper database, opened before it and closed after it. The config uses a
 * plain Application, so the app's own Application class is not used. The resource cache test
 * supplies its own CreateResource and AsyncScheduler: creating sets what a miss produces and
 * whether a stored entry is accepted, and the scheduler only collects background refreshes so the
 * test can run them itself.
 */
package com.cybebex.property24.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.cybebex.property24.database.DbOpenHelper;
import com.cybebex.property24.searchservice.Property24_x0020_Search_x0020_ServiceClientImpl;
import com.cybebex.property24.searchservice.UserCredentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersistenceTest {

	/**
	 * The database shared by the test and every store it builds.
	 */
	SQLiteDatabase db;

	@Before
	public void open() {
		db = new DbOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void favouritesToggleOnAndOffAndFetchInOrder() {
		Favourites favourites = new Favourites(db);
		// toggle returns true when it adds a favourite and false when it removes one.
		assertTrue(favourites.toggle("A1"));
		assertTrue(favourites.toggle("B2"));
		assertFalse(favourites.toggle("A1"));
		assertFalse(favourites.isFavourite("A1"));
		assertTrue(favourites.toggle("C3"));
		// A1 was removed, so only B2 and C3 remain, in the order they were added.
		assertEquals(Arrays.asList("B2", "C3"), favourites.fetch());
		// delete with no argument clears every favourite.
		favourites.delete();
		assertEquals(0, favourites.fetch().size());
	}

	/** Server list ["S", "R"]; here "L" added and "R" taken off. */
	@Test
	public void favouritesSyncMakesBothListsTheSame() throws Exception {
		// A mutable copy, so the service methods below can add to and remove from it.
		final List<String> server = new ArrayList<String>(Arrays.asList("S", "R"));
		Favourites favourites = new Favourites(db);
		// R toggled on and off again marks it as removed here.
		favourites.toggle("R");
		favourites.toggle("R");
		favourites.toggle("L");
		// The service is an anonymous subclass whose three overridden calls read and change the
		// server list.
		favourites.sync(new Property24_x0020_Search_x0020_ServiceClientImpl() {
			@Override public ArrayList<String> FetchUserFavourites(UserCredentials credentials) { return new ArrayList<String>(server); }
			@Override public void AddUserFavourite(UserCredentials credentials, String listingNumber) { server.add(listingNumber); }
			@Override public void RemoveUserFavourite(UserCredentials credentials, String listingNumber) { server.remove(listingNumber); }
		}, new UserCredentials());
		// R is gone from the server, S stays, and the locally added L is appended.
		assertEquals(Arrays.asList("S", "L"), server);
		// Locally L comes first and S, brought in by the sync, after it.
		assertEquals(Arrays.asList("L", "S"), favourites.fetch());
	}

	@Test
	public void recentSuburbsKeepOneRowPerSuburbMostRecentFirst() {
		RecentSuburbs recentSuburbs = new RecentSuburbs(db);
		recentSuburbs.add(1, "One");
		recentSuburbs.add(2, "Two");
		// Adding suburb 1 again keeps a single row and moves it to the front.
		recentSuburbs.add(1, "One");
		ArrayList<RecentSuburbs.RecentSuburb> fetched = recentSuburbs.fetch();
		assertEquals(2, fetched.size());
		assertEquals(1, fetched.get(0).suburbId);
		assertEquals("One", fetched.get(0).suburbName);
		assertEquals(2, fetched.get(1).suburbId);
		// Deleting by id leaves only suburb 2.
		recentSuburbs.delete(1);
		assertEquals(1, recentSuburbs.fetch().size());
		assertEquals(2, recentSuburbs.fetch().get(0).suburbId);
	}

	/**
	 * accept sets whether a stored entry is accepted, and create returns the given resource, which
	 * is null where the test expects nothing to be created.
	 */
	static ResourceCache.CreateResource creating(final ResourceCache.Resource resource, final boolean accept) {
		return new ResourceCache.CreateResource() {
			@Override public boolean accept(ResourceCache.Resource stored) { return accept; }
			@Override public ResourceCache.Resource create() { return resource; }
		};
	}

	static ResourceCache.Resource resource(String uri, long expiresIn, byte content) {
		// Expires expiresIn milliseconds from now, so a negative value is already expired; the
		// single content byte tells the resources apart.
		return new ResourceCache.Resource(uri, "image/png", null, new Date(System.currentTimeMillis() + expiresIn), null, new byte[] { content });
	}

	@Test
	public void resourceCacheReturnsStoredResourcesAndRefreshesExpiredOnes() throws Exception {
		ResourceCache cache = new ResourceCache(db);
		final List<ResourceCache.AsyncWork> scheduled = new ArrayList<ResourceCache.AsyncWork>();
		ResourceCache.AsyncScheduler scheduler = new ResourceCache.AsyncScheduler() {
			@Override public void schedule(ResourceCache.AsyncWork work) { scheduled.add(work); }
		};
		URI fresh = URI.create("http://127.0.0.1/fresh.png"), stale = URI.create("http://127.0.0.1/stale.png");

		// The first get stores byte 1. The second get could only create null, so getting byte 1
		// back proves it came from storage; being unexpired, it schedules nothing.
		cache.get(fresh, creating(resource(fresh.toString(), 60000, (byte) 1), true), scheduler);
		ResourceCache.Resource stored = cache.get(fresh, creating(null, true), scheduler);
		assertArrayEquals(new byte[] { 1 }, stored.content);
		assertFalse(stored.hasExpired());
		assertEquals(0, scheduled.size());

		// stale is stored already expired (-60000 ms). The next get still returns the stored byte
		// 2 and schedules one refresh.
		cache.get(stale, creating(resource(stale.toString(), -60000, (byte) 2), true), scheduler);
		stored = cache.get(stale, creating(resource(stale.toString(), 60000, (byte) 3), false), scheduler);
		assertArrayEquals(new byte[] { 2 }, stored.content);
		assertTrue(stored.hasExpired());
		assertEquals(1, scheduled.size());
		// Running the refresh stores byte 3 for stale; the cache still holds two entries, and both
		// stats values read 2.
		scheduled.get(0).perform();
		assertEquals(2, cache.getStats().length);
		assertEquals(2, cache.getStats().size);

		// The refreshed resource was used last, then the fresh one is used again.
		assertArrayEquals(new byte[] { 3 }, cache.tryFetch(cache.getResourceIdsByRelevance().get(0)).content);
		Thread.sleep(5);
		cache.get(fresh, creating(null, true), scheduler);
		assertEquals(fresh.toString(), cache.tryFetch(cache.getResourceIdsByRelevance().get(0)).uri);
		// An id of -1 matches no entry, so tryFetch returns null.
		assertNull(cache.tryFetch(-1));
	}

	@Test
	public void errorsAddFetchAndDelete() {
		Errors errors = new Errors(db);
		// Each entry keeps its tag and a detail text that includes the exception's class name and
		// message.
		errors.add("tag1", new IllegalStateException("first"));
		errors.add("tag2", new RuntimeException("second"));
		List<Errors.Error> fetched = new ArrayList<Errors.Error>();
		// fetch is only iterated, so it is copied into a list for indexed access.
		for (Errors.Error error : errors.fetch())
			fetched.add(error);
		assertEquals(2, fetched.size());
		assertEquals("tag1", fetched.get(0).tag);
		assertTrue(fetched.get(0).detail.contains("IllegalStateException: first"));
		assertTrue(fetched.get(1).detail.contains("second"));
		// Date and id are filled in on the fetched entries.
		assertTrue(fetched.get(1).date != null && fetched.get(1).id != null);
		errors.delete();
		// delete with no argument removes every entry.
		assertFalse(errors.fetch().iterator().hasNext());
	}
}
