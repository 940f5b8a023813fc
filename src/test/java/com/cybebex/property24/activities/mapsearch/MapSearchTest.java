package com.cybebex.property24.activities.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cybebex.android.App;
import com.cybebex.property24.AppRun;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.home.Home;
import com.cybebex.property24.activities.search.Listing;
import com.cybebex.property24.activities.search.Results;
import com.cybebex.property24.views.AutoCompleteSearchBox;
import com.cybebex.property24.views.SearchMapView;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Map search, opened from Home's "Map Search" icon under an app whose settings turn it on, against
 * the stand-in service. The test draws the screen's frames (the map reads its window while drawn)
 * and lets the clock run for the map's delayed viewport notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchesOnApp.class)
public class MapSearchTest extends AppRun {

	ActivityController<MapSearch> controller;
	MapSearch map;
	MapView mapView;
	MapSearch.ResultOverlay pins;

	/**
	 * Home fills its static icon list once; empty it so that this app's settings choose the icons,
	 * and afterwards those of the next test's app.
	 */
	@Before
	@After
	public void icons() throws Exception {
		java.lang.reflect.Field icons = Home.class.getDeclaredField("ICONS");
		icons.setAccessible(true);
		((ArrayList<?>) icons.get(null)).clear();
	}

	void open() throws Exception {
		Home home = AppRun.start();
		home.findViewById(Home.EButtonID.MAP_SEARCH.getID()).performClick();
		controller = Robolectric.buildActivity(MapSearch.class, AppRun.started(MapSearch.class)).setup();
		map = controller.get();
		mapView = (MapView) map.findViewById(R.id.mapview);
		pins = (MapSearch.ResultOverlay) mapView.getOverlays().get(0);
	}

	/** Draws frames and lets time pass until the condition holds. */
	void frames(final Callable<Boolean> condition) throws Exception {
		final View root = map.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				root.draw(new Canvas(bitmap));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return condition.call();
			}
		});
	}

	void pinsShown(final int count) throws Exception {
		frames(new Callable<Boolean>() {
			public Boolean call() {
				// the window fetched holds the one shown
				return pins.size() == count && map.currentBounds != null && map.currentBounds.contains(((SearchMapView) mapView).getMapBounds());
			}
		});
	}

	static MapMarker marker(int id, int latitudeE6, int longitudeE6) {
		MapMarker marker = new MapMarker();
		marker.setId(id);
		marker.setCount(1);
		marker.setGeoPoint(new GeoPoint(latitudeE6, longitudeE6));
		return marker;
	}

	static void touch(View view, float... xy) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xy[i], xy[i + 1], 0));
		}
	}

	/** Taps the pin of an item and returns the balloon it opens. */
	MapSearch.ResultPopup tapPin(int index) {
		Point pixel = mapView.getProjection().toPixels(pins.getItem(index).getPoint(), null);
		touch(mapView, pixel.x, pixel.y - 2, pixel.x, pixel.y - 2);
		for (int i = 0; i < mapView.getChildCount(); i++)
			if (mapView.getChildAt(i) instanceof MapSearch.ResultPopup && mapView.getChildAt(i).getVisibility() == View.VISIBLE)
				return (MapSearch.ResultPopup) mapView.getChildAt(i);
		throw new AssertionError("no balloon");
	}

	List<String> listingNumbers() {
		ArrayList<String> numbers = new ArrayList<String>();
		for (int i = 0; i < pins.size(); i++)
			numbers.add(pins.getItem(i).getListing().ListingNumber);
		return numbers;
	}

	@Test
	public void suburbPickedMovesTheMapAndAPinsBalloonOpensTheListing() throws Exception {
		open();
		map.findViewById(R.id.searchForLocation).performClick();
		final AutoCompleteSearchBox box = (AutoCompleteSearchBox) map.findViewById(R.id.suburbSearchBox);
		box.setText("Sea");
		frames(new Callable<Boolean>() {
			public Boolean call() {
				return box.getAdapter().getCount() > 0;
			}
		});
		assertEquals("Sea Point, Cape Town", box.getAdapter().getItem(0));
		// a tap on the first row of the suggestion list (a popup Robolectric leaves unshown here)
		box.getOnItemClickListener().onItemClick(null, null, 0, 0);
		pinsShown(2);
		assertEquals(new GeoPoint(-33915000, 18389000), mapView.getMapCenter());
		assertEquals(16, mapView.getZoomLevel());
		// the two Sea Point listings for sale, each a pin of its own
		assertEquals(Arrays.asList("100001", "100002"), listingNumbers());

		MapSearch.ResultPopup balloon = tapPin(0);
		assertEquals("R 2 450 000", ((TextView) balloon.findViewById(R.id.price)).getText().toString());
		balloon.performClick();
		assertEquals("100001", started(Listing.class).getStringExtra("ListingNumber"));
	}

	@Test
	public void draggingTheMapFetchesItsWindowAndAClustersBalloonOpensResults() throws Exception {
		open();
		// the whole country at zoom 7 around its middle: no listing in the window
		pinsShown(0);
		// drag Cape Town (5.8 degrees west, 3.6 south) to the middle: 91 pixels a degree
		touch(mapView, 0, 450, 260, 290, 525, 125, 525, 125);
		pinsShown(1);
		MapSearch.ResultOverlayItem cluster = pins.getItem(0);
		assertEquals(Cluster.CLUSTER, cluster.getCluster().getType());
		assertEquals("8 Properties", ((TextView) tapPin(0).findViewById(R.id.title)).getText().toString());
		tapPin(0).performClick();
		Intent intent = started(Results.class);
		assertEquals("Map Results", intent.getStringExtra("Title"));
		// the box around the cluster's listings, from Sea Point to Stellenbosch
		assertEquals("[-33907100, 18862900, -33982200, 18387100]", Arrays.toString(intent.getIntArrayExtra("Bounds")));
		final Results results = Robolectric.buildActivity(Results.class, intent).setup().get();
		AppRun.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppRun.texts(results).contains("R 12 500 000");
			}
		});
	}

	@Test
	public void listingTypeFilterMapTypeAndMyLocation() throws Exception {
		// a map view saved earlier: Sea Point at zoom 16
		App.setPref("MapSearch.MapZOOM", 16, Integer.class);
		App.setPref("MapSearch.MapLAT", -33915000, Integer.class);
		App.setPref("MapSearch.MapLNG", 18389000, Integer.class);
		open();
		pinsShown(2);

		View listingType = map.findViewById(R.id.listingType);
		touch(listingType, listingType.getWidth() * 3 / 4, 5, listingType.getWidth() * 3 / 4, 5);
		pinsShown(1);
		assertEquals(Arrays.asList("100003"), listingNumbers());
		assertEquals(map.getString(R.string.find_rent), ((TextView) map.findViewById(R.id.suburbSearchBox)).getHint());

		map.findViewById(R.id.filter).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.min_bedrooms_slider) != null);
		ShadowDialog.getLatestDialog().dismiss();

		assertFalse(mapView.isSatellite());
		map.findViewById(R.id.mapType).performClick();
		assertTrue(mapView.isSatellite());
		assertTrue(App.pref("MapSearch.MapType", false, Boolean.class));

		map.findViewById(R.id.findMyLocation).performClick();
		assertTrue(mapView.getOverlays().get(1) instanceof MyLocationOverlay);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-26.107);
		here.setLongitude(28.057);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new GeoPoint(-26107000, 28057000), mapView.getMapCenter());
		assertEquals(19, mapView.getZoomLevel());
		// the screen goes away and comes back: no fix moves the map meanwhile, and tracking goes on
		controller.pause();
		here.setLatitude(-26.176);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new GeoPoint(-26107000, 28057000), mapView.getMapCenter());
		controller.resume();
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new GeoPoint(-26176000, 28057000), mapView.getMapCenter());
		map.findViewById(R.id.findMyLocation).performClick();
		assertEquals(1, mapView.getOverlays().size());
	}

	/** Two flats in one block and a house nearby, as the map's index and its clusters hold them. */
	@Test
	public void listingsOnOneSpotAreAllKeptAndClusterAsOverlapping() throws Exception {
		MapMarker flat = marker(100001, -33914200, 18387100), flat2 = marker(100008, -33914200, 18387100), house = marker(100002, -33916800, 18390500);
		GeoIndex<MapMarker> index = new GeoIndex<MapMarker>();
		index.add(flat);
		index.add(flat2);
		index.add(house);
		// a window west of the house, then one holding all three
		assertEquals(2, index.query(new GeoBounds(new GeoPoint(-33912000, 18389000), new GeoPoint(-33918000, 18380000))).size());
		assertEquals(3, index.query(new GeoBounds(new GeoPoint(-33910000, 18395000), new GeoPoint(-33920000, 18380000))).size());
		// the cluster that held the house on one pass holds the two flats on the next
		MapView mapView = new MapView(RuntimeEnvironment.getApplication(), (String) null);
		ArrayList<Cluster> clusters = Cluster.createClusters(mapView, Arrays.asList(house), null);
		clusters = Cluster.createClusters(mapView, Arrays.asList(flat, flat2), clusters);
		assertTrue(clusters.get(0).isOverlapping());
	}
}
