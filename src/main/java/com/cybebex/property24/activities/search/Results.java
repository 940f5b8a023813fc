package com.cybebex.property24.activities.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cybebex.property24.Constants;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.SearchActivity;
import com.cybebex.property24.activities.mapsearch.GeoBounds;
import com.cybebex.property24.searchservice.GeographicWindow;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.views.ListingResults;
import com.cybebex.property24.views.ListingResultsState;
import com.cybebex.property24.views.SearchBox;
import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerException;

import java.util.ArrayList;

/**
 * Listings of the areas or map window it is started with, fetched page by page by ListingResults.
 * The starting ListingResultsState comes serialized in the State extra and is saved the same way.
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
		start(context, title, toIds(suburbId), toIds(cityId), toIds(provinceId), null, listingType);
	}

	public static void start(Context context, String title, int[] suburbIds, ListingType listingType) {
		start(context, title, suburbIds, new int[0], new int[0], null, listingType);
	}

	public static void start(Context context, String title, GeoBounds bounds, ListingType listingType) {
		start(context, title, new int[0], new int[0], new int[0], bounds.toGeoWindow(), listingType);
	}

	public static void start(Context context, String title, ArrayList<Integer> suburbIds, ArrayList<Integer> cityIds, ArrayList<Integer> provinceIds, ListingType listingType) {
		start(context, title, Helpers.toIntArray(suburbIds), Helpers.toIntArray(cityIds), Helpers.toIntArray(provinceIds), null, listingType);
	}

	private static int[] toIds(int id) {
		return id == -1 ? new int[0] : new int[] { id };
	}

	private static void start(Context context, String title, int[] suburbIds, int[] cityIds, int[] provinceIds, GeographicWindow window, ListingType listingType) {
		Intent intent = new Intent(context, Results.class);
		intent.putExtra("Title", title);
		intent.putExtra("ListingType", listingType.toString());
		intent.putExtra("State", serialize(newState(suburbIds, cityIds, provinceIds, window)));
		context.startActivity(intent);
	}

	private static ListingResultsState newState(int[] suburbIds, int[] cityIds, int[] provinceIds, GeographicWindow window) {
		ListingResultsState state = new ListingResultsState();
		state.listings = new ArrayList<ListingSummary>();
		state.suburbIds = suburbIds;
		state.cityIds = cityIds;
		state.provinceIds = provinceIds;
		state.window = window;
		return state;
	}

	private static byte[] serialize(ListingResultsState state) {
		try {
			return Serializer.serialize(ListingResultsState.class, state, Constants.State.COMPRESSION);
		} catch (SerializerException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);

		listingType = Enum.valueOf(ListingType.class, getIntent().getStringExtra("ListingType"));

		SearchBox searchbox = (SearchBox) findViewById(R.id.searchbox);
		Search.enlistStart(searchbox, this, listingType);
		searchbox.setText(getIntent().getStringExtra("Title"));

		// A saved state carries the listings fetched so far; the intent's carries none.
		try {
			state = Serializer.deserialize(ListingResultsState.class, savedInstanceState != null
					? savedInstanceState.getByteArray("State") : getIntent().getByteArrayExtra("State"), Constants.State.COMPRESSION);
		} catch (SerializerException e) {
			throw new RuntimeException(e);
		}
		if (state.listings == null)
			state.listings = new ArrayList<ListingSummary>();

		listingResults = (ListingResults) findViewById(R.id.results);
		listingResults.begin(listingType, this, state);
	}

	@Override
	protected void onResume() {
		super.onResume();
		listingResults.refresh();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putByteArray("State", serialize(state));
	}

	@Override
	protected void criteriaChanged() {
		super.criteriaChanged();
		// The listings are fetched again, from the first page, under the new criteria.
		state = newState(state.suburbIds, state.cityIds, state.provinceIds, state.window);
		listingResults.clear();
		listingResults.begin(listingType, this, state);
	}
}
