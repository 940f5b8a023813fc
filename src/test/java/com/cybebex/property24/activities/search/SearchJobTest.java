/*
 * Tests walk the search screens the way a user would. Search lists nearby areas, provinces, recent
 * suburbs and suburbs matching typed text; a province opens Cities, a city opens Suburbs, and a
 * suburb or "Search all ..." opens Results, whose options menu raises the sort and filter dialogs.
 * The helpers build on one another: search builds Search and waits for provinces, provinceCities
 * clicks Western Cape, and cityResults goes on to Cape Town's "Search all ...". Each wait polls
 * state the activities fill in asynchronously, such as currentSearch, listingResults.loading or a
 * group's size. A @Before step empties the recent suburbs stored in the database.
 */
package com.cybebex.property24.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.cybebex.property24.AppRun;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.home.Home;
import com.cybebex.property24.persistence.RecentSuburbs;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.views.GroupList;
import com.cybebex.property24.views.GroupListGroup;
import com.cybebex.property24.views.GroupListSource;
import com.cybebex.property24.views.ListingGroupListItem;
import com.cybebex.property24.views.ListingResult;
import com.cybebex.property24.views.LoadingGroupListItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Finding property by area against the stand-in search service: Search, Cities, Suburbs, Results,
 * and the sort and filter dialogs of their menus.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest extends AppRun {

	/** The database stays open across tests (BaseActivity keeps it): no recent suburbs to begin with. */
	@Before
	public void noRecentSuburbs() {
		// fetch returns every stored suburb, and each is deleted by its id, leaving the table
		// empty whatever earlier tests added.
		RecentSuburbs recent = BaseActivity.getDataAccess(RuntimeEnvironment.getApplication()).getRecentSuburbs();
		for (RecentSuburbs.RecentSuburb suburb : recent.fetch())
			recent.delete(suburb.suburbId);
	}

	@Test
	public void forSaleSuburbShowsItsListings() throws Exception {
		// A last known network location is set before Home starts so that Search has a position
		// for its nearby group; it carries the current time.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(-33.92);
		here.setLongitude(18.40);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

		Home home = AppRun.start();
		// The For Sale button on Home opens Search.
		home.findViewById(Home.EButtonID.FOR_SALE.getID()).performClick();
		final Search search = AppRun.next(Search.class);
		// Each group holds a single row until its data arrives, so more than one row in both means
		// nearby areas and provinces have loaded.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return search.nearby.size() > 1 && search.provinces.size() > 1; }
		});
		// The nearby group always leads with its "Search all nearby areas..." row.
		assertEquals(Arrays.asList("Search all nearby areas...", "Sea Point, Cape Town", "Green Point, Cape Town", "Claremont, Cape Town"), names(search.nearby));
		assertEquals(Arrays.asList("Gauteng", "KwaZulu-Natal", "Western Cape"), names(search.provinces));

		type(search, "Sea Point");
		assertEquals(Arrays.asList("Sea Point, Cape Town"), names(search.suburbs));
		// The suburb row's count, 2, matches the two listings Results shows below.
		assertEquals(2, search.suburbs.get(0).getCount());

		click(search.groupList, "Sea Point, Cape Town");
		final Results results = loaded(AppRun.next(Results.class));
		// The default order is highest price first, so 100002 comes before 100001.
		assertEquals(Arrays.asList("100002", "100001"), numbers(results));
		assertEquals(Integer.valueOf(2), results.state.totalCount);
		// the surrounding areas come in a call of their own
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return names(group(results, 1)).contains("Green Point, Cape Town"); }
		});

		// the suburb is remembered under Recent, and a row opens its listing
		home.findViewById(Home.EButtonID.FOR_SALE.getID()).performClick();
		// Recent rows show the suburb name alone, without its city.
		assertEquals(Arrays.asList("Sea Point"), names(AppRun.next(Search.class).recent));
		// A null name clicks the first listing row of the Results list.
		click((GroupList) results.findViewById(R.id.results_grouplist), null);
		// only the row's intent and its listing number: the Listing screen is ListingJobTest's job
		Intent listing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Listing.class.getName(), listing.getComponent().getClassName());
		assertEquals("100002", listing.getStringExtra("ListingNumber"));
	}

	@Test
	public void fewerThanThreeCharactersSearchNothing() throws Exception {
		// Below three characters no search runs and provinces stay visible. "Sea" shows its match
		// and hides provinces, and "Xyz" matches nothing and shows the single "No results found."
		// row.
		Search search = search(ListingType.Sale);
		type(search, "Se");
		assertEquals(0, search.suburbs.size());
		assertFalse(search.searchResults.getVisible());
		assertTrue(search.provinces.getVisible());
		type(search, "Sea");
		assertEquals(Arrays.asList("Sea Point, Cape Town"), names(search.suburbs));
		assertFalse(search.provinces.getVisible());
		type(search, "Xyz");
		assertEquals(0, search.suburbs.size());
		assertTrue(search.searchResults.getVisible());
		assertEquals(Arrays.asList("No results found."), names(search.searchResults));
	}

	@Test
	public void suggestionsForALongTextFirstAndBeforeTheProvinces() throws Exception {
		Search search = search(ListingType.Sale);
		// the provinces group as it is until they arrive: its loading row alone
		search.provinces.update(new LoadingGroupListItem());
		type(search, "Stellenbosch Central");
		assertEquals(Arrays.asList("Stellenbosch Central, Stellenbosch"), names(search.suburbs));
		// the same first three letters: the areas kept for them hold the city too
		type(search, "Stellenbosch");
		assertEquals(Arrays.asList("Stellenbosch", "Stellenbosch Central, Stellenbosch"), names(search.suburbs));
	}

	@Test
	public void restoredProvincesOpenTheirCities() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Search.class).putExtra("ListingType", ListingType.Sale.toString());
		// The controller is kept so the same activity can be recreated below.
		final ActivityController<Search> controller = Robolectric.buildActivity(Search.class, intent).setup();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return controller.get().provinces.size() > 1; }
		});
		// recreate destroys and rebuilds the activity, so the rebuilt Search must show provinces
		// from its saved state; the click follows with no new wait.
		controller.recreate();
		click(controller.get().groupList, "Western Cape");
		// AppRun.started takes the Cities intent the click started.
		AppRun.started(Cities.class);
	}

	@Test
	public void filterNarrowsResultsPerListingTypeUntilCleared() throws Exception {
		Results results = cityResults();
		// Cape Town's five sale listings, highest price first.
		assertEquals(Arrays.asList("100002", "100006", "100004", "100001", "100007"), numbers(results));
		AlertDialog filter = menu(results, "Filter");
		((SeekBar) filter.findViewById(R.id.min_bedrooms_slider)).setProgress(3);
		filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		loaded(results);
		assertEquals(Arrays.asList("100002", "100006", "100004"), numbers(results));
		assertEquals("Filtered Results", group(results, 0).getName());
		// The filter is kept per listing type, so the Rental criteria still have no bedroom count.
		assertNull(new Settings(results).getListingSearchCriteria(ListingType.Rental).Criteria.Bedrooms);

		// Clear Filter restores all five listings and the plain "Results" group name.
		menu(results, "Clear Filter");
		loaded(results);
		assertEquals(5, numbers(results).size());
		assertEquals("Results", group(results, 0).getName());
	}

	@Test
	public void cityResultsLoadNoSurroundingAreasAndALongPressOpensARowOnce() throws Exception {
		Results results = cityResults();
		// surrounding areas are looked up for a suburb only: a city's group stays empty, with no loading row
		assertEquals(0, group(results, 1).size());
		// The first listing row on screen is the one pressed.
		ListingResult row = AppRun.rows(results.getWindow().getDecorView(), new ArrayList<ListingResult>()).get(0);
		ListView list = (ListView) row.getParent();
		long time = SystemClock.uptimeMillis();
		// The press lands 5 pixels into the row. The main looper is idled for one second so the
		// long-press timeout passes before the finger lifts.
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, row.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, row.getTop() + 5, 0));
		// The long press opens the listing of the pressed row.
		assertEquals(row.getListingSummary().ListingNumber, AppRun.started(Listing.class).getStringExtra("ListingNumber"));
		shadowOf(Looper.getMainLooper()).idle();
		// After the rest of the queued work runs, no second activity was started, so the lift did
		// not open the row again.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sortOrdersResults() throws Exception {
		Results results = cityResults();
		AlertDialog sort = menu(results, "Sort Order");
		Spinner field = (Spinner) sort.findViewById(R.id.field), order = (Spinner) sort.findViewById(R.id.order);
		// The dialog opens on the default order, Price Descending.
		assertEquals("Price", field.getSelectedItem());
		assertEquals("Descending", order.getSelectedItem());
		// Field position 1 hides the order spinner; the wait comes before the visibility check.
		field.setSelection(1);
		AppRun.waitFor(new Callable<Boolean>() { public Boolean call() { return true; } });
		assertEquals(View.GONE, order.getVisibility());
		field.setSelection(2);
		order.setSelection(0);
		AppRun.waitFor(new Callable<Boolean>() { public Boolean call() { return true; } });
		assertEquals(View.VISIBLE, order.getVisibility());
		// Field position 2 with order position 0 gives the exact reverse of the default order for
		// these five listings.
		sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		loaded(results);
		assertEquals(Arrays.asList("100007", "100001", "100004", "100006", "100002"), numbers(results));
	}

	@Test
	public void pagingFetchesTheRestFromTheCountHeld() throws Exception {
		// The Results intent is taken from the application and built through a controller so the
		// activity can be recreated.
		click(provinceCities().groupList, "Search all ...");
		ActivityController<Results> controller = Robolectric.buildActivity(Results.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		ArrayList<String> all = numbers(loaded(controller.get()));
		// Western Cape's 8 sale listings come in one page of 30, with no loading row left
		assertEquals(8, all.size());
		assertEquals(Integer.valueOf(8), controller.get().state.totalCount);
		assertEquals(8, group(controller.get(), 0).size());
		// the stand-in holds too few listings for a second page of 30: a page of 3 held across a
		// configuration change stands for it, and the next fetch starts after it
		controller.get().state.listings.subList(3, 8).clear();
		controller.recreate();
		assertEquals(all, numbers(loaded(controller.get())));
		assertEquals(8, group(controller.get(), 0).size());
	}

	@Test
	public void swipeRemovesARecentSuburbAndAClickOpensIt() throws Exception {
		RecentSuburbs recent = BaseActivity.getDataAccess(RuntimeEnvironment.getApplication()).getRecentSuburbs();
		// Green Point is added first and Sea Point last; Search lists Sea Point first, most recent
		// first.
		recent.add(101, "Green Point");
		recent.add(100, "Sea Point");
		Search search = search(ListingType.Sale);
		assertEquals(Arrays.asList("Search all recent areas...", "Sea Point", "Green Point"), names(search.recent));
		// A 200-pixel sideways move puts the list in a state where clicking Green Point removes it
		// from both the group and the database.
		touch(search, 200);
		click(search.groupList, "Green Point");
		assertEquals(Arrays.asList("Sea Point"), names(search.recent));
		assertEquals(1, recent.fetch().size());
		// A touch with no sideways movement leaves the next click opening the suburb's Results.
		touch(search, 0);
		click(search.groupList, "Sea Point");
		assertEquals(Arrays.asList("100002", "100001"), numbers(loaded(AppRun.next(Results.class))));
	}

	/** A touch on the list that moves dx pixels sideways. */
	static void touch(Search search, int dx) {
		// Down and up are 100 ms apart at (5, 5), with the up point shifted dx pixels to the
		// right.
		long time = SystemClock.uptimeMillis();
		search.groupList.getListView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
		search.groupList.getListView().dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 5 + dx, 5, 0));
	}

	static Search search(ListingType listingType) throws Exception {
		// The listing type travels as its string form, as the activities read it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Search.class).putExtra("ListingType", listingType.toString());
		final Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
		// Returns only once provinces are past their loading row.
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return search.provinces.size() > 1; }
		});
		return search;
	}

	static Cities provinceCities() throws Exception {
		click(search(ListingType.Sale).groupList, "Western Cape");
		final Cities cities = AppRun.next(Cities.class);
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return cities.cities.size() > 1; }
		});
		return cities;
	}

	/** Search, Western Cape, Cape Town, "Search all ...": Cape Town's listings. */
	static Results cityResults() throws Exception {
		click(provinceCities().groupList, "Cape Town");
		final Suburbs suburbs = AppRun.next(Suburbs.class);
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() { return suburbs.suburbs.size() > 1; }
		});
		// The suburbs list opens with "Search all ..." and then the suburbs A to Z.
		assertEquals(Arrays.asList("Search all ...", "Claremont", "Green Point", "Sea Point"), names(suburbs.suburbs));
		click(suburbs.groupList, "Search all ...");
		return loaded(AppRun.next(Results.class));
	}

	static ArrayList<String> names(GroupListGroup group) {
		ArrayList<String> names = new ArrayList<String>();
		// The names in the group's order, which is the order the rows show.
		for (int i = 0; i < group.size(); i++)
			names.add(group.get(i).getName());
		return names;
	}

	static ArrayList<String> numbers(Results results) {
		ArrayList<String> numbers = new ArrayList<String>();
		// The listings held in the activity state, in the order Results shows them.
		for (ListingSummary listing : results.state.listings)
			numbers.add(listing.ListingNumber);
		return numbers;
	}

	static GroupListGroup group(Results results, int index) {
		// Groups are counted from 0 in the list's source: 0 holds the results and 1 the
		// surrounding areas.
		return ((GroupList) results.findViewById(R.id.results_grouplist)).getGroupListSource().get(index);
	}

	/** Types into the search box and waits for the search it starts, if any. */
	static void type(final Search search, String text) throws Exception {
		search.searchBox.setText(text);
		AppRun.waitFor(new Callable<Boolean>() {
			// currentSearch is null when no search is running; for text under three characters
			// none starts, so the wait ends at once.
			public Boolean call() { return search.currentSearch == null; }
		});
	}

	static Results loaded(final Results results) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			// Waits until Results has stopped loading listings.
			public Boolean call() { return !results.listingResults.loading; }
		});
		return results;
	}

	/** Clicks the row of that name, or the first listing row when name is null. */
	static void click(GroupList list, String name) {
		GroupListSource source = list.getGroupListSource();
		ListView view = list.getListView();
		// Items are indexed across all groups as one flat list, which matches the positions of the
		// ListView.
		for (int i = 0; i < source.getItemCount(); i++)
			if (name == null ? source.getItem(i) instanceof ListingGroupListItem : name.equals(source.getItem(i).getName())) {
				// The row's view is built through the adapter so performItemClick gets a real view
				// along with the adapter's id for that position.
				view.performItemClick(view.getAdapter().getView(i, null, view), i, view.getAdapter().getItemId(i));
				return;
			}
		// No matching row fails the test with the name in the message.
		throw new AssertionError("no row " + name);
	}

	static AlertDialog menu(Activity activity, String title) {
		// The menu is filled by the activity's own onCreateOptionsMenu, and the item with that
		// title is clicked.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findMenuItem(title)).click();
		// The latest dialog is returned; after an item that opens none, such as Clear Filter,
		// callers ignore it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
