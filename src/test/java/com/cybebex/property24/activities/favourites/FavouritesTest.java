package com.cybebex.property24.activities.favourites;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cybebex.property24.AppRun;
import com.cybebex.property24.Constants;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.home.Home;
import com.cybebex.property24.activities.search.Listing;
import com.cybebex.property24.activities.search.Results;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.views.ListingResult;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Favourites: listings starred on Results rows are kept in the app's database and listed, with their
 * details from the stand-in service, on the screen Home's Favourites icon opens; Clear empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppRun {

	/** Each test starts with this test's own (empty) database, and the stand-in's address. */
	@Before
	public void reset() throws Exception {
		closeDatabase();
		Constants.WebService.SEARCH_URI = AppRun.service.getUri();
	}

	/** Closes the app's database and forgets it, as a new start of the app finds it: the next screen opens it from its file. */
	static void closeDatabase() throws Exception {
		Field field = BaseActivity.class.getDeclaredField("dataAccess");
		field.setAccessible(true);
		if (field.get(null) != null)
			((BaseActivity.DataAccess) field.get(null)).close();
		field.set(null, null);
	}

	/** Opens Favourites from Home's icon and waits until its list has loaded. */
	static Favourites open(Home home) throws Exception {
		home.onDashbuttonClick(home.findViewById(Home.EButtonID.FAVOURITES.getID()));
		final Favourites favourites = AppRun.next(Favourites.class);
		waitForList(favourites);
		return favourites;
	}

	static void waitForList(final Favourites favourites) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ArrayList<String> texts = AppRun.texts(favourites);
				return texts.size() > 1 && !texts.contains("Loading...");
			}
		});
	}

	static String price(ListingResult row) {
		return ((TextView) row.findViewById(R.id.price)).getText().toString();
	}

	@Test
	public void starredListingsAreListedUntilCleared() throws Exception {
		Home home = AppRun.start();
		// a suburb's results, started as Area starts them
		Results.start(home, "Sea Point", 100, -1, -1, ListingType.Sale);
		final Results results = AppRun.next(Results.class);
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(results.getWindow().getDecorView(), new ArrayList<ListingResult>()).size() == 2;
			}
		});
		for (ListingResult row : rows(results.getWindow().getDecorView(), new ArrayList<ListingResult>()))
			row.findViewById(R.id.favourite_star).performClick();

		// kept after the app is closed and started again
		closeDatabase();
		Favourites favourites = open(AppRun.start());
		ArrayList<ListingResult> rows = rows(favourites.getWindow().getDecorView(), new ArrayList<ListingResult>());
		assertEquals(2, rows.size());
		assertEquals("R 6 900 000", price(rows.get(0)));
		assertEquals("R 2 450 000", price(rows.get(1)));

		// a row opens its listing; its star takes it off the favourites
		ListView list = (ListView) rows.get(0).getParent();
		list.performItemClick(rows.get(0), list.getPositionForView(rows.get(0)), 0);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Listing.class.getName(), opened.getComponent().getClassName());
		assertEquals("100002", opened.getStringExtra("ListingNumber"));
		rows.get(1).findViewById(R.id.favourite_star).performClick();
		assertEquals(Arrays.asList("100002"), favourites.getDataAccess().getFavourites().fetch());

		RoboMenu menu = new RoboMenu(favourites);
		favourites.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(0)).click();
		waitForList(favourites);
		assertEquals(Arrays.asList("Favourites", "No favourites found."), AppRun.texts(favourites));
	}

	@Test
	public void saysWhenThereAreNoneOrTheServiceFails() throws Exception {
		Home home = AppRun.start();
		Favourites favourites = open(home);
		assertEquals(Arrays.asList("Favourites", "No favourites found."), AppRun.texts(favourites));

		favourites.getDataAccess().getFavourites().toggle("100001");
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Constants.WebService.SEARCH_URI = "http://127.0.0.1:" + closed.getLocalPort() + "/SearchService.asmx";
		home.onDashbuttonClick(home.findViewById(Home.EButtonID.FAVOURITES.getID()));
		favourites = AppRun.next(Favourites.class);
		// the connection error asks the user, who cancels
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForList(favourites);
		assertEquals(Arrays.asList("Favourites", "An error occurred while loading your favourites, please refresh"), AppRun.texts(favourites));
	}
}
