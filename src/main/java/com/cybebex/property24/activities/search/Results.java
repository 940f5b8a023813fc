/*
 * Every public start method funnels into the private start. That method always puts all three id
 * arrays, which may be empty, and puts Bounds only for a map search. onCreate reads the listing
 * type and title back. newState turns the extras into a ListingResultsState, building a geo window
 * only when Bounds is present. The state is taken from the previous instance across a
 * configuration change, and it is replaced when the criteria change.
 */
package com.cybebex.property24.activities.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.SearchActivity;
import com.cybebex.property24.activities.mapsearch.GeoBounds;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.views.ListingResults;
import com.cybebex.property24.views.ListingResultsState;
import com.cybebex.property24.views.SearchBox;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

/**
 * Listings of the suburbs, cities and provinces, or of the map bounds, it is started with, fetched
 * page by page by ListingResults. The listings fetched so far are kept across a configuration
 * change (the serializer cannot write the id arrays of ListingResultsState).
 */
public class Results extends SearchActivity {

	ListingType listingType;
	ListingResults listingResults;
	ListingResultsState state;

	@Override
	public ListingType getListingType() {
		return this.listingType;
	}

	/**
	 * -1 leaves an id out.
	 */
	public static void start(Context context, String title, int suburbId, int cityId, int provinceId, ListingType listingType) {
		// For example, start(context, title, -1, 5, -1, type) searches the city with id 5 alone,
		// passing empty suburb and province arrays.
		start(context, title, toIds(suburbId), toIds(cityId), toIds(provinceId), null, listingType);
	}

	public static void start(Context context, String title, int[] suburbIds, ListingType listingType) {
		start(context, title, suburbIds, new int[0], new int[0], null, listingType);
	}

	/**
	 * The bounds go as the E6 latitude and longitude of the north-east corner, then of the
	 * south-west one.
	 */
	public static void start(Context context, String title, GeoBounds bounds, ListingType listingType) {
		// This order must match newState, which reads b[0] and b[1] as the north-east point and
		// b[2] and b[3] as the south-west point.
		start(context, title, new int[0], new int[0], new int[0], new int[] { bounds.getNorthEast().getLatitudeE6(), bounds.getNorthEast().getLongitudeE6(),
				bounds.getSouthWest().getLatitudeE6(), bounds.getSouthWest().getLongitudeE6() }, listingType);
	}

	public static void start(Context context, String title, ArrayList<Integer> suburbIds, ArrayList<Integer> cityIds, ArrayList<Integer> provinceIds, ListingType listingType) {
		start(context, title, Helpers.toIntArray(suburbIds), Helpers.toIntArray(cityIds), Helpers.toIntArray(provinceIds), null, listingType);
	}

	private static int[] toIds(int id) {
		return id == -1 ? new int[0] : new int[] { id };
	}

	private static void start(Context context, String title, int[] suburbIds, int[] cityIds, int[] provinceIds, int[] bounds, ListingType listingType) {
		Intent intent = new Intent(context, Results.class);
		intent.putExtra("Title", title);
		intent.putExtra("SuburbIds", suburbIds);
		intent.putExtra("CityIds", cityIds);
		intent.putExtra("ProvinceIds", provinceIds);
		// This is null except for a map search, and newState tests for exactly that.
		intent.putExtra("Bounds", bounds);
		// This is sent as text and rebuilt with Enum.valueOf in onCreate, so it must be the
		// constant's name.
		intent.putExtra("ListingType", listingType.toString());
		context.startActivity(intent);
	}

	private ListingResultsState newState() {
		Intent intent = getIntent();
		ListingResultsState state = new ListingResultsState();
		// A fresh state holds no listings yet.
		state.listings = new ArrayList<ListingSummary>();
		state.suburbIds = intent.getIntArrayExtra("SuburbIds");
		state.cityIds = intent.getIntArrayExtra("CityIds");
		state.provinceIds = intent.getIntArrayExtra("ProvinceIds");
		int[] b = intent.getIntArrayExtra("Bounds");
		if (b != null)
			state.window = new GeoBounds(new GeoPoint(b[0], b[1]), new GeoPoint(b[2], b[3])).toGeoWindow();
		return state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);

		listingType = Enum.valueOf(ListingType.class, getIntent().getStringExtra("ListingType"));

		SearchBox searchbox = (SearchBox) findViewById(R.id.searchbox);
		Search.enlistStart(searchbox, this, listingType);
		searchbox.setText(getIntent().getStringExtra("Title"));

		// After a configuration change this is the state the previous instance returned, listings
		// included; on a first start it is null and a new state is built.
		state = (ListingResultsState) getLastNonConfigurationInstance();
		if (state == null)
			state = newState();

		listingResults = (ListingResults) findViewById(R.id.results);
		listingResults.begin(listingType, this, state);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return state;
	}

	@Override
	protected void onResume() {
		super.onResume();
		listingResults.refresh();
	}

	@Override
	protected void criteriaChanged() {
		super.criteriaChanged();
		// The listings are fetched again, from the first page, under the new criteria.
		state = newState();
		listingResults.clear();
		listingResults.begin(listingType, this, state);
	}
}
