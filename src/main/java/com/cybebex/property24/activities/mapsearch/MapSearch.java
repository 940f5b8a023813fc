/*
 * Shows property search results as clustered pins on a map and reloads them when the viewport
 * settles or the filter criteria change. Both onViewportChanged and criteriaChanged lead into
 * search, which skips the request while the last fetched area still covers the view. Otherwise it
 * queries the MapServer in a background task over a window wider than the screen and hands the
 * markers to loadResults. loadResults groups the markers into Cluster objects, wraps each one in a
 * ResultOverlayItem and gives them to ResultOverlay, whose balloon taps open a listing, open a
 * results list or zoom in. Map type, zoom and centre are stored in preferences so the map reopens
 * where it was left, and the suburb box and location button move the map, which starts a new
 * search.
 */
package com.cybebex.property24.activities.mapsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.cybebex.android.App;
import com.cybebex.android.TaskManager;
import com.cybebex.android.views.SegmentedButton;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.SearchActivity;
import com.cybebex.property24.activities.search.Listing;
import com.cybebex.property24.activities.search.Results;
import com.cybebex.property24.searchservice.AreaSuggestionType;
import com.cybebex.property24.searchservice.AreaSuggestionWithCount;
import com.cybebex.property24.searchservice.FullCity;
import com.cybebex.property24.searchservice.FullProvince;
import com.cybebex.property24.searchservice.FullSuburb;
import com.cybebex.property24.searchservice.ListingLite;
import com.cybebex.property24.searchservice.ListingSearchCriteria;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.views.AutoCompleteSearchBox;
import com.cybebex.property24.views.GroupListItemClickListener;
import com.cybebex.property24.views.LayeredImage;
import com.cybebex.property24.views.ListingIcons;
import com.cybebex.property24.views.LoadingCircle;
import com.cybebex.property24.views.SearchMapView;
import com.readystatesoftware.maps.OnSingleTapListener;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MapSearch extends com.cybebex.property24.activities.SearchActivity implements SearchMapView.ViewportChangeListener, TextWatcher
{
	/**
	 * The overlay that draws the cluster pins and balloons; initUi creates it and adds it to the
	 * map before any listener can call search.
	 */
	private ResultOverlay resultOverlay;
	/**
	 * The current grouping, passed back into Cluster.createClusters with each new response; null
	 * until the first load, and emptied on a zoom or criteria change so the next grouping starts
	 * from nothing.
	 */
	private ArrayList<Cluster> clusters;
	private SearchMapView mapView;

	/**
	 * The one search in flight; search cancels it before starting another, so only the newest
	 * response reaches loadResults.
	 */
	private TaskManager.SimpleTask searchTask;
	private LoadingCircle loadingIcon;
	/**
	 * Preference keys: map type as a Boolean, centre as E6 integer coordinates, zoom as an Integer
	 * where -1 means nothing is saved.
	 */
	private static final String MAP_TYPE_PREF = "MapSearch.MapType";
	private static final String MAP_LAT = "MapSearch.MapLAT";
	private static final String MAP_LNG = "MapSearch.MapLNG";
	private static final String MAP_ZOOM = "MapSearch.MapZOOM";
	private MapController mapController;
	private ImageView mapType;
	/**
	 * Criteria of the most recent search; onResume compares it with the saved settings to decide
	 * whether the filter changed while the activity was away.
	 */
	private ListingSearchCriteria lastSearchCriteria;
	/**
	 * Satellite flag recorded by toggleMapType; onResume puts it back on the map if the two
	 * differ.
	 */
	private boolean lastMapType;
	private RelativeLayout searchLayout;
	private RelativeLayout topMenuLayout;
	private View filter;
	private AutoCompleteSearchBox suburbSearchBox;
	ArrayList<String> areas = null;
	private ImageView findMyLocationIcon;
	private ImageView searchForLocationIcon;
	/**
	 * True only while locationOverlay exists; set in findMyLocation and cleared in
	 * disableMyLocation.
	 */
	private boolean findMyLocationOn = false;
	private MapServer mapServer = new MapServer();
	private boolean keyboardHidden;
	private int minZoom = 5;
	/**
	 * Starts as the default zoom used on first launch, then tracks the last zoom seen by
	 * onViewportChanged so a change can be detected.
	 */
	private int currentZoom = 7;
	/**
	 * The expanded area covered by the last successful search; null forces the next search to
	 * fetch.
	 */
	GeoBounds currentBounds = null;
	MyLocationOverlay locationOverlay = null;
	/**
	 * Centre of the last area picked from the suggestion box, set in searchForLocation before the
	 * map animates to it.
	 */
	private GeoPoint geoPoint = null;
	GroupListItemClickListener groupListItemClickListener;
	private ListingType listingType;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initUi and the first searches read listingType, so it is set before the UI is built.
		this.listingType = ListingType.Sale;
		initUi();
	}

	private void initUi()
	{
		setContentView(R.layout.activity_map_search);
		loadingIcon = (LoadingCircle) findViewById(R.id.loading);
		loadingIcon.setImage(R.drawable.map_loading);
		loadingIcon.setAnim(LoadingCircle.CLOCKWISE);

		mapView = (SearchMapView) findViewById(R.id.mapview);
		mapView.setViewportChangeDelay(500);
		mapView.setBuiltInZoomControls(false);
		mapView.setSatellite(false);
		
		mapView.setMinZoomLevel(minZoom);

		mapView.setStreetView(true);
		mapView.getOverlays().add(resultOverlay = new ResultOverlay(this, mapView));

		// A tap on empty map closes any open balloon; returning true consumes the tap.
		mapView.setOnSingleTapListener(new OnSingleTapListener()
		{
			@Override
			public boolean onSingleTap(MotionEvent e)
			{
				resultOverlay.hideAllBalloons();

				return true;
			}

		});
		
		mapView.setViewportChangeListener(this);
		mapController = mapView.getController();

		mapType = (ImageView) findViewById(R.id.mapType);
		// Sets the opposite of the saved type so that the toggleMapType call below flips it back
		// and also syncs the icon, loading image, pin alpha and lastMapType. Example: a saved true
		// gives setSatellite(false), and the toggle then turns satellite on.
		mapView.setSatellite(!App.pref(MAP_TYPE_PREF, false, Boolean.class));

		toggleMapType(mapType);

		// With no saved zoom the map opens at currentZoom over the default centre; otherwise it
		// restores the saved zoom and animates to the saved centre, each coordinate falling back
		// to the default on its own.
		int zoom = App.pref(MAP_ZOOM, -1, Integer.class);

		GeoPoint sa_center = Helpers.toGeoPoint(-30.353916372297036, 24.19189453125);

		if (zoom == -1)
		{
			mapController.setZoom(currentZoom);
			mapController.setCenter(sa_center);
		}
		else
		{
			mapController.setZoom(zoom);
			mapController.animateTo(new GeoPoint(App.pref(MAP_LAT, sa_center.getLatitudeE6(), Integer.class), App.pref(MAP_LNG, sa_center.getLongitudeE6(), Integer.class)));
		}

		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		topMenuLayout = (RelativeLayout) findViewById(R.id.topMenuBar);
		suburbSearchBox = (AutoCompleteSearchBox) findViewById(R.id.suburbSearchBox);
		findMyLocationIcon = (ImageView) findViewById(R.id.findMyLocation);
		findMyLocationIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Helpers.giveHapticFeedback(getRootView());
				findMyLocation();
			}
		});

		searchForLocationIcon = (ImageView) findViewById(R.id.searchForLocation);
		// Switches between the search bar and the top menu. Only VISIBLE and INVISIBLE are
		// handled, so a GONE search layout makes the tap do nothing. Opening the bar clears the
		// box, focuses it and turns off location tracking so location fixes stop moving the map.
		searchForLocationIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Helpers.giveHapticFeedback(getRootView());
				if (searchLayout.getVisibility() == View.VISIBLE)
				{
					searchLayout.setVisibility(View.INVISIBLE);
					topMenuLayout.setVisibility(View.VISIBLE);

					hideKeyboard();
				}
				else if (searchLayout.getVisibility() == View.INVISIBLE)
				{
					searchLayout.setVisibility(View.VISIBLE);
					topMenuLayout.setVisibility(View.INVISIBLE);
					suburbSearchBox.setVisibility(View.VISIBLE);
					suburbSearchBox.getText().clear();
					suburbSearchBox.requestFocus();

					if (findMyLocationOn)
					{
						disableMyLocation();
					}
					showKeyboard();

				}
			}
		});

		final SuburbAdapter suburbAdapter = new SuburbAdapter(this, R.layout.simple_dropdown_item_1line, suburbSearchBox);
		suburbSearchBox.setAdapter(suburbAdapter);

		this.suburbSearchBox.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int selectedIndex, final long id)
			{
				// An empty result set or the placeholder row only clears the text. Otherwise
				// selectedIndex indexes straight into getAreaData, so the adapter's rows and its
				// area data must stay in the same order.
				if (suburbAdapter.getAreaData().size() != 0 && !suburbAdapter.getItem(selectedIndex).equals(SuburbAdapter.noResultsFound()))
				{
					final AreaSuggestionWithCount areaSuggestion = suburbAdapter.getAreaData().get(selectedIndex);
					searchForLocation(areaSuggestion);
					searchLayout.setVisibility(View.INVISIBLE);
					topMenuLayout.setVisibility(View.VISIBLE);
					hideKeyboard();
				}
				else
				{
					suburbSearchBox.setText("");
				}
			}
		});

		suburbSearchBox.addTextChangedListener(this);

		// Index 0 selects sales and any other index rentals; the adapter gets the new type for its
		// suggestions, and criteriaChanged drops the clusters and fetches again.
		SegmentedButton listingTypeUi = (SegmentedButton) findViewById(R.id.listingType);
		listingTypeUi.addButtons("Sales", "Rentals");
		listingTypeUi.setOnClickListener(new SegmentedButton.OnClickListenerSegmentedButton()
		{
			@Override
			public void onClick(int index)
			{
				Helpers.giveHapticFeedback(getRootView());
				listingType = index == 0 ? ListingType.Sale : ListingType.Rental;
				track("Map Search", listingType.toString(), "");
				resultOverlay.hideAllBalloons();
				if (listingType == ListingType.Sale)
					suburbSearchBox.setHint(R.string.find_sale);
				else if (listingType == ListingType.Rental)
					suburbSearchBox.setHint(R.string.find_rent);
				suburbAdapter.set_listingType(listingType);
				criteriaChanged();
			}
		});
	}

	@Override
	public void onViewportChanged()
	{
		// A zoom change empties clusters and currentBounds, so search cannot return early and the
		// grouping is rebuilt; a pan alone keeps them, and search may then skip the fetch.
		if (currentZoom != mapView.getZoomLevel())
		{
			currentZoom = mapView.getZoomLevel();
			App.setPref(MAP_ZOOM, currentZoom, Integer.class);

			if (clusters != null)
			{
				clusters.clear();
				this.currentBounds = null;
				resultOverlay.hideAllBalloons();
			}
		}

		search();
		// The centre is saved after every viewport change, the zoom only when it changed.
		App.setPref(MAP_LAT, mapView.getMapCenter().getLatitudeE6(), Integer.class);
		App.setPref(MAP_LNG, mapView.getMapCenter().getLongitudeE6(), Integer.class);
	}

	/**
	 * Flips street and satellite, then derives everything else from the new state: the button
	 * shows the other type, the loading image switches to its light version on satellite, and pins
	 * are drawn at alpha 224 on satellite and 160 on street.
	 */
	public void toggleMapType(View v)
	{
		this.mapView.setSatellite(!this.mapView.isSatellite());
		this.mapType.setImageResource(this.mapView.isSatellite() ? R.drawable.street : R.drawable.sattelite);
		App.setPref(MAP_TYPE_PREF, this.mapView.isSatellite(), Boolean.class);
		this.loadingIcon.setImage(this.mapView.isSatellite() ? R.drawable.map_loading_light : R.drawable.map_loading);
		this.resultOverlay.icon_alpha = this.mapView.isSatellite() ? 224 : 160;
		lastMapType = mapView.isSatellite();
	}

	public void showFilter(View v)
	{
		Helpers.giveHapticFeedback(v);

		showFilterDialog("Map Search");
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		ErrorLog.info("resume: sat: %s", this.mapView.isSatellite());

		// do we have to reset the map type
		if (this.lastMapType != this.mapView.isSatellite())
			this.mapView.setSatellite(this.lastMapType);

		// Location tracking that the user left on starts again.
		if (locationOverlay != null)
			locationOverlay.enableMyLocation();

		// Any criteria saved while the activity was paused, for example in the filter dialog,
		// trigger a refetch here.
		this.mapServer.debugEnabled = false;
		if (!compareCriteria(this.lastSearchCriteria, new Settings(BaseActivity.getCurrent()).getListingSearchCriteria(listingType)))
		{
			criteriaChanged();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The location updates stop while the screen is away; onResume starts them again.
		if (locationOverlay != null)
			locationOverlay.disableMyLocation();
	}

	/**
	 * Null-safe equality: two nulls are equal, and one null against a value is not.
	 */
	private boolean compare(Object a, Object b)
	{
		return (a == b) || (a != null && a.equals(b));
	}

	/**
	 * Only bedrooms, bathrooms, the price range and both category lists are compared. Other fields
	 * are ignored, including GeographicWindow, which search writes into lastSearchCriteria but is
	 * absent from freshly loaded settings.
	 */
	private boolean compareCriteria(ListingSearchCriteria c1, ListingSearchCriteria c2)
	{
		if (c1 == c2)
			return true;
		if (c1 == null || c2 == null)
			return false;
		ErrorLog.info("%s - %s", c1.Criteria.PriceFrom, c2.Criteria.PriceFrom);
		ErrorLog.info(compare(c1.Criteria.Bedrooms, c2.Criteria.Bedrooms) + "," + compare(c1.Criteria.Bathrooms, c2.Criteria.Bathrooms) + "," + compare(c1.Criteria.PriceTo, c2.Criteria.PriceTo) + "," + compare(c1.Criteria.PriceFrom, c2.Criteria.PriceFrom) + "," + compare(c1.Criteria.RentPropertyCategories, c2.Criteria.RentPropertyCategories) + "," + compare(c1.Criteria.BuyPropertyCategories, c2.Criteria.BuyPropertyCategories));
		return compare(c1.Criteria.Bedrooms, c2.Criteria.Bedrooms) && compare(c1.Criteria.Bathrooms, c2.Criteria.Bathrooms) && compare(c1.Criteria.PriceTo, c2.Criteria.PriceTo) && compare(c1.Criteria.PriceFrom, c2.Criteria.PriceFrom) && compare(c1.Criteria.RentPropertyCategories, c2.Criteria.RentPropertyCategories) && compare(c1.Criteria.BuyPropertyCategories, c2.Criteria.BuyPropertyCategories);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu is emptied so this screen shows no options menu.
		menu.clear();
		return true;
	}

	public void search()
	{
		ErrorLog.info("\n-------------------------------------------------------------------------------");

		GeoBounds mapBounds = mapView.getMapBounds();
		// The view grown by 25% must still fit inside the last fetched area for the fetch to be
		// skipped. Fetching 50% beyond the view leaves room to pan before that test fails.
		if (this.currentBounds != null && this.currentBounds.contains(mapBounds.expandByPercent(0.25)))
			return;

		if (searchTask != null)
		{
			searchTask.cancelled();
			searchTask = null;
		}

		loadingIcon.setVisibility(View.VISIBLE);

		final GeoBounds bounds = mapBounds.expandByPercent(0.50);
		// Criteria are reloaded from settings on every search so filter changes apply; the
		// geographic window is set on this new object, which is also kept as lastSearchCriteria.
		final ListingSearchCriteria criteria = new Settings(BaseActivity.getCurrent()).getListingSearchCriteria(listingType);
		lastSearchCriteria = criteria;
		criteria.Criteria.GeographicWindow = bounds.toGeoWindow();

		ErrorLog.info("last bounds: %s", lastSearchCriteria.Criteria.GeographicWindow);

		searchTask = new TaskManager.SimpleTask()
		{
			Collection<MapMarker> response;

			@Override
			public void background() throws Throwable
			{
				ErrorLog.info("search: bounds: %s", bounds);
				this.response = getMapServer().query(criteria);
			}

			@Override
			public void foreground()
			{
				// A cancelled or empty response leaves currentBounds untouched, so the next
				// viewport change tries again instead of trusting stale coverage.
				if (isCancelled())
					return;

				if (response == null)
				{
					return;
				}

				// currentBounds is set only after a successful response, so the skip test in
				// search matches data that is actually loaded.
				currentBounds = bounds;

				loadResults(response);
			}

			@Override
			protected void finished()
			{
				// The loading circle shown at the start of search is hidden here.
				loadingIcon.setVisibility(View.GONE);
			}

		};

		TaskManager.async(searchTask);
	}

	private void loadResults(Collection<MapMarker> response)
	{
		// When there is no earlier grouping, for example after a zoom or criteria change,
		// createClusters runs twice, and the second pass gets the first pass's clusters as its
		// earlier grouping.
		boolean doubleCluster = clusters == null || clusters.size() == 0;
		clusters = Cluster.createClusters(mapView, response, clusters);
		if (doubleCluster)
		{
			clusters = Cluster.createClusters(mapView, response, clusters);
		}

		// Each cluster becomes one overlay item; update replaces the overlay contents and
		// invalidate redraws the map.
		List<ResultOverlayItem> items = new ArrayList<MapSearch.ResultOverlayItem>(clusters.size());
		for (Cluster cluster : clusters)
		{
			items.add(new ResultOverlayItem(cluster));
		}

		resultOverlay.update(items);
		mapView.invalidate();
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	public MapServer getMapServer()
	{
		return mapServer;
	}

	@Override
	public ListingType getListingType()
	{
		return listingType;
	}

	/**
	 * Draws a pin bitmap behind each item's count label, chosen by cluster type, and turns balloon
	 * taps into navigation.
	 */
	public class ResultOverlay extends TextOverlay<ResultOverlayItem>
	{
		int pin_house_width_offset, pin_house_height_offset;

		int text_color = Color.WHITE;
		int bg_color = 0x401C6F97;
		int unseen_color = 0x40FF0000;

		/**
		 * Pin opacity from 0 to 255; toggleMapType sets it to 224 or 160.
		 */
		public int icon_alpha = 128;

		private Bitmap house_pin;
		private Point house_offset;
		private Bitmap blue_pin;
		private Point blue_offset;
		private Bitmap unmapped_pin;
		private Point unmapped_offset;

		public ResultOverlay(SearchActivity context, MapView mapView)
		{
			super(context, mapView);
			// Pins are 25dp squares and the label is 10dp text. The label is moved up by half the
			// pin height plus a 3dp arrow; at a density where 25dp is 50px and 3dp is 6px, the
			// offset is (0, -31).
			int width = App.dpToPx(25);
			int height = width;
			int textSize = App.dpToPx(10);
			int arrowHeight = App.dpToPx(3);
			this.setTextColor(text_color);
			this.setTextSize(textSize);
			this.setTextOffset(new Point(0, -1 * (height / 2 + arrowHeight)));

			this.house_pin = resizeBitmap(loadBitmap(R.drawable.pin_house), width, height);
			this.house_offset = centerOffset(this.house_pin);
			this.blue_pin = resizeBitmap(loadBitmap(R.drawable.pin_blue), width, height);
			this.blue_offset = centerOffset(this.blue_pin);
			this.unmapped_pin = resizeBitmap(loadBitmap(R.drawable.pin_gray), width, height);
			this.unmapped_offset = centerOffset(this.blue_pin);
		}

		@Override
		protected boolean onBalloonTap(int index, final ResultOverlayItem item)
		{
			try
			{
				int type = item.getCluster().getType();

				ErrorLog.info("cluster type: " + type);
				// Builds a log string with one code per marker: "3" for unmapped, "1" when a
				// listing is attached, both together such as "31", and "2" when neither applies.
				String types = "";
				for (int i = 0; i < item.getCluster().getItems().size(); i++)
				{
					String tp = "";
					if (item.getCluster().getItems().get(i).getType() == MapMarker.UNMAPPED)
					{
						tp += "3";
					}
					if (item.getCluster().getItems().get(i).getListing() != null)
					{
						tp += "1";
					}
					if (tp.length() == 0)
						tp += "2";

					types += tp + ",";
				}

				ErrorLog.info("ClusterClick: type: %s, subtypes: %s", type, types);

				// A LISTING opens the single listing and an UNMAPPED cluster opens the unmapped areas
				// by id. A CLUSTER opens a results list, and any other type zooms in on the cluster.
				if (type == Cluster.LISTING)
				{
					track("Map Search", "Listing Balloon Click", item.getListing().ListingNumber);
					Listing.start(getContext(), item.getListing().ListingNumber, getListingType());
				}
				else if (type == Cluster.UNMAPPED)
				{
					track("Map Search", "Unmapped Balloon Click", "");
					// Opens results for all unmapped areas by id, titled with their names joined
					// by commas; the trailing comma is cut, so "A,B," becomes "A,B". An empty
					// cluster makes substring throw, and the catch below turns that into the
					// toast.
					ArrayList<MapMarker> markers = item.getCluster().getItems();
					int len = markers.size();
					int[] ids = new int[len];
					String names = "";
					for (int i = 0; i < len; i++)
					{
						ids[i] = markers.get(i).getId();
						names += markers.get(i).getText() + ",";
					}
					Results.start(getContext(), names.substring(0, names.length() - 1), ids, getListingType());
				}
				else if (type == Cluster.CLUSTER)
				{
					ArrayList<MapMarker> markers = item.getCluster().getItems();
					// The bounds start as the single point at the cluster centre and grow to take
					// in each listing marker.
					GeoBounds bounds = new GeoBounds(item.getCluster().getCenter(), item.getCluster().getCenter());
					int properties = 0;

					ArrayList<Integer> cityIds = new ArrayList<Integer>();
					ArrayList<Integer> suburbIds = new ArrayList<Integer>();

					// Listing markers count as properties; suburb and unmapped markers go into the
					// suburb ids, city markers into the city ids, and any other marker type is
					// skipped.
					for (int i = 0; i < markers.size(); i++)
					{
						MapMarker marker = markers.get(i);
						if (marker.getType() == MapMarker.LISTING)
						{
							bounds = bounds.extend(marker.getGeoPoint());
							properties += 1;
						}
						else if (marker.getType() == MapMarker.SUBURB || marker.getType() == MapMarker.UNMAPPED)
						{
							suburbIds.add(marker.getId());
						}
						else if (marker.getType() == MapMarker.CITY)
						{
							cityIds.add(marker.getId());
						}
					}

					// a cluster of properties only is searched by its bounds
					if (properties == markers.size())
						Results.start(MapSearch.this, "Map Results", bounds, getListingType());
					else
						Results.start(MapSearch.this, "Map Results", suburbIds, cityIds, null, getListingType());
				}
				else
				{
					// Any other cluster type centres on the item and zooms in one level instead of
					// opening a screen.
					mapView.getController().setCenter(item.getPoint());
					mapView.getController().zoomIn();

					hideAllBalloons();
				}

			}
			catch (Throwable e)
			{
				// Any failure while reading the cluster or starting a screen closes the balloons
				// and shows a toast instead of crashing; the method returns false in every case.
				hideAllBalloons();
				Toast.makeText(MapSearch.this, "An error occured, while loading the results", Toast.LENGTH_LONG).show();
				ErrorLog.log(e);
			}

			return false;
		}

		@Override
		protected BalloonOverlayView<ResultOverlayItem> createBalloonOverlayView()
		{
			return new ResultPopup((SearchActivity) getContext());
		}

		@Override
		protected boolean drawBackground(Canvas canvas, ResultOverlayItem item, Point pixel, Rect bounds)
		{
			// Single listings get the house pin, unmapped clusters the gray pin, and every other
			// type the blue pin.
			if (item.getCluster().getType() == Cluster.LISTING)
			{
				drawBmp(canvas, pixel, this.house_pin, this.house_offset, icon_alpha);
				return false;
			}
			else if (item.getCluster().getType() == Cluster.UNMAPPED)
			{
				drawBmp(canvas, pixel, this.unmapped_pin, this.unmapped_offset, icon_alpha);
				return true;
			}
			else
			{
				drawBmp(canvas, pixel, this.blue_pin, this.blue_offset, icon_alpha);
				return true;
			}
		}
	}

	class MapOverlay extends com.google.android.maps.Overlay
	{
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when)
		{
			super.draw(canvas, mapView, shadow);
			Point screenPts = new Point();
			mapView.getProjection().toPixels(geoPoint, screenPts);
			return true;
		}
	}

	/**
	 * The balloon shown above a tapped item: a listing panel for single listings, a text panel for
	 * all other types.
	 */
	public class ResultPopup extends BalloonOverlayView<ResultOverlayItem>
	{
		private SearchActivity activity;

		private View root;
		private View listingView;
		private View infoView;

		TextView price;
		LayeredImage thumbNail;
		ListingIcons listingIcons;
		ImageView overlay;

		private ListingLite listing;

		public ResultPopup(SearchActivity context)
		{
			super(context, 30);
			activity = context;

		};

		@Override
		protected void setupView(Context context, ViewGroup parent)
		{
			// Both panels are inflated once into the balloon; setBalloonData only switches which
			// one is visible.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			root = inflater.inflate(R.layout.view_maplisting, parent);

			listingView = root.findViewById(R.id.map_balloon_listing);
			price = (TextView) listingView.findViewById(R.id.price);
			listingIcons = (ListingIcons) listingView.findViewById(R.id.listing_icons);
			thumbNail = (LayeredImage) listingView.findViewById(R.id.thumbnailImageView);
			thumbNail.setScaleType(ImageView.ScaleType.FIT_CENTER);
			overlay = (ImageView) listingView.findViewById(R.id.overlayImageView);

			infoView = root.findViewById(R.id.map_balloon_text);
			this.info_title = (TextView) infoView.findViewById(R.id.title);
			this.info_desc = (TextView) infoView.findViewById(R.id.description);

		}

		private TextView info_title;
		private TextView info_desc;

		@Override
		protected boolean setBalloonData(ResultOverlayItem item, ViewGroup parent)
		{
			int itemType = item.getCluster().getType();

			// A popup shows either the listing panel (LISTING) or the text panel (all other types),
			// never both.
			listingView.setVisibility(itemType == Cluster.LISTING ? View.VISIBLE : View.GONE);
			infoView.setVisibility(itemType != Cluster.LISTING ? View.VISIBLE : View.GONE);

			if (itemType == Cluster.LISTING)
			{

				track("Map Search", "Balloon Show", item.getListing().ListingNumber);

				listing = item.getListing();

				// Any pending thumbnail load for this image view is cancelled before the new
				// listing's data is set and its small thumbnail is requested.
				activity.cancelLazyLoadImage(thumbNail, listing.ThumbnailUrl);

				listingIcons.setListingSummary(listing);
				price.setText(listing.DisplayPrice);

				activity.lazyLoadImage(thumbNail, listing.ThumbnailUrl, BaseActivity.ImageSize.SMALL);
			}
			else
			{
				Cluster cluster = item.getCluster();
				// A count of exactly 1 reads "Property" and any other count "Properties".
				String Properties = cluster.getCount() == 1 ? "Property" : "Properties";
				String Unmapped = (itemType == Cluster.UNMAPPED) ? " Unmapped " : " ";
				String areas = "";
				ArrayList<MapMarker> markers = item.getCluster().getItems();
				// Collects the names of non-listing markers joined by ", "; the trailing separator
				// is cut and the text ellipsized to 40 characters, so "A, B, " becomes "A, B".
				for (int i = 0; i < markers.size(); i++)
				{
					if (markers.get(i).getType() != MapMarker.LISTING)
					{
						areas += markers.get(i).getText() + ", ";
					}
				}

				if (areas.length() > 2)
					areas = Helpers.ellipsize(areas.substring(0, areas.length() - 2), 40);

				// UNMAPPED clusters read e.g. "1,234 Unmapped Properties", others "1 Property".
				info_title.setText(String.format("%,d", cluster.getCount()) + Unmapped + Properties);
				info_desc.setText(areas);
			}
			return true;
		}
	}

	public class ResultOverlayItem extends OverlayItem
	{
		private ListingLite listing;
		private Cluster cluster;

		public ResultOverlayItem(Cluster cluster)
		{
			// The label is the shortened count. A listing is attached only for LISTING clusters,
			// taken from the first item, so getListing() is null for every other type.
			super(cluster.getCenter(), formatCount(cluster.getCount()), null);
			if (cluster.getType() == Cluster.LISTING)
				setListing(cluster.getItems().get(0).getListing());

			this.cluster = cluster;
		}

		private void setListing(ListingLite listing)
		{
			this.listing = listing;
		}

		public ListingLite getListing()
		{
			return listing;
		}

		public Cluster getCluster()
		{
			return this.cluster;
		}

	}

	private static String formatCount(int count)
	{
		// Counts under 1000 show as they are and larger ones as whole thousands, truncated: 999
		// gives "999", 1500 gives "1k" and 25300 gives "25k".
		return count < 1000 ? "" + count : (count / 1000) + "k";
	}

	public static void start(Activity activity)
	{
		activity.startActivity(new Intent(activity, MapSearch.class));
	}

	/**
	 * The first tap creates the location overlay and shows the loading circle. Each fix animates
	 * the map to the device position and hides the circle when the animation ends, and the first
	 * fix also zooms to level 19. A second tap removes tracking through disableMyLocation.
	 */
	private void findMyLocation()
	{
		if (locationOverlay == null)
		{
			loadingIcon.setVisibility(View.VISIBLE);
			locationOverlay = new MyLocationOverlay(this, mapView)
			{
				@Override
				public synchronized void onLocationChanged(Location location)
				{
					super.onLocationChanged(location);
					mapView.getController().animateTo(Helpers.toGeoPoint(location.getLatitude(), location.getLongitude()), new Runnable()
					{
						@Override
						public void run()
						{
							loadingIcon.setVisibility(View.INVISIBLE);
						}
					});
				}
			};
			locationOverlay.runOnFirstFix(new Runnable()
			{
				@Override
				public void run()
				{
					mapView.getController().zoomIn();
					mapView.getController().setZoom(19);
				}
			});
			locationOverlay.enableMyLocation();
			mapView.getOverlays().add(locationOverlay);
			mapView.postInvalidate();
			findMyLocationIcon.setImageResource(R.drawable.disable_find_my_location);
			findMyLocationOn = true;
		}
		else
		{
			disableMyLocation();
		}
	}

	/**
	 * In the background, fetches the full suburb, city or province record for the suggestion's id;
	 * in the foreground, centres the map on the first record and searches there.
	 */
	private void searchForLocation(final AreaSuggestionWithCount areaSuggestion)
	{
		TaskManager.async(new TaskManager.SimpleTask()
		{
			ArrayList<?> addresses = null;
			ArrayList<Integer> idList = new ArrayList<Integer>();

			@Override
			public void background() throws Throwable
			{
				switch (areaSuggestion.SuggestionType)
				{
				case Suburb:
					populateIDList();
					addresses = mapServer.getMapService().FetchFullSuburbs(idList, true);
					break;
				case City:
					populateIDList();
					addresses = mapServer.getMapService().FetchFullCities(idList, true);
					break;
				case Province:
					populateIDList();
					addresses = mapServer.getMapService().FetchFullProvinces(idList, true);
					break;
				}
			}

			@Override
			public void foreground()
			{
				switch (areaSuggestion.SuggestionType)
				{
				case Suburb:
					ArrayList<FullSuburb> suburb = (ArrayList<FullSuburb>) addresses;
					// Degrees are scaled to the E6 integers GeoPoint expects, so a latitude of
					// -33.9 becomes -33900000.
					geoPoint = new GeoPoint((int) (suburb.get(0).Location.Latitude * 1E6), (int) (suburb.get(0).Location.Longitude * 1E6));

					break;
				case City:
					ArrayList<FullCity> city = (ArrayList<FullCity>) addresses;
					geoPoint = new GeoPoint((int) (city.get(0).Location.Latitude * 1E6), (int) (city.get(0).Location.Longitude * 1E6));

					break;
				case Province:
					ArrayList<FullProvince> province = (ArrayList<FullProvince>) addresses;
					geoPoint = new GeoPoint((int) (province.get(0).Location.Latitude * 1E6), (int) (province.get(0).Location.Longitude * 1E6));

					break;
				}

				mapController.animateTo(geoPoint, new Runnable()
				{
					@Override
					public void run()
					{
						// Runs after the animation ends, so the search covers the new centre;
						// provinces then get zoom 8, and suburbs and cities zoom 16.
						search();
						if (areaSuggestion.SuggestionType == AreaSuggestionType.Province)
							mapController.setZoom(8);
						else
							mapController.setZoom(16);
					}
				});

				super.foreground();
			}

			private void populateIDList()
			{
				if (idList.size() != 0)
					idList.clear();
				else if (idList.size() == 0)
					idList.add(areaSuggestion.Id);
			}
		});
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Every edit puts the box into its loading state while suggestions are fetched.
		suburbSearchBox.setLoading(true);

	}

	@Override
	protected void criteriaChanged()
	{
		// Emptying clusters and currentBounds, together with resetting the server, stops search
		// from reusing results fetched under the old criteria.
		if (this.clusters != null)
		{
			this.clusters.clear();
			this.currentBounds = null;
		}
		ErrorLog.info("criteria changed");
		getMapServer().reset();
		resultOverlay.hideAllBalloons();
		search();
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		// The keyboard is closed through the map's window token.
		imm.hideSoftInputFromWindow(this.mapView.getWindowToken(), 0);
	}

	private void showKeyboard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard for the search box even though the focus was set in code.
		inputMethodManager.toggleSoftInputFromWindow(suburbSearchBox.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Must only run while locationOverlay exists; both callers check that first, one through
	 * findMyLocationOn and one through the null test.
	 */
	private void disableMyLocation()
	{
		mapView.getOverlays().remove(locationOverlay);
		locationOverlay.disableMyLocation();
		locationOverlay = null;
		findMyLocationIcon.setImageResource(R.drawable.find_my_location);
		findMyLocationOn = false;
	}

	@Override
	public void onBackPressed()
	{
		// While the search bar is showing, back only brings the top menu back; otherwise the
		// activity closes.
		if (searchLayout.getVisibility() == View.VISIBLE)
			topMenuLayout.setVisibility(View.VISIBLE);
		else
			finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean val = false;
		// Back is always consumed here. In search mode it swaps back to the top menu, otherwise it
		// finishes; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			val = true;
			if (topMenuLayout.getVisibility() == View.INVISIBLE)
			{
				topMenuLayout.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.INVISIBLE);
			}
			else
				finish();
		}
		else
			val = super.onKeyDown(keyCode, event);
		
		return val;
	}
}
