/*
 * Caches map items from the search service in four GeoIndex instances, one per kind. query turns
 * the criteria's window into bounds, gathers the ids of cached items inside it into a
 * MapSearchContext, and sends that context with the criteria. It then adds the returned results to
 * the index for the response's type and answers from the local index rather than from the response
 * alone. reset empties all four.
 */
package com.cybebex.property24.activities.mapsearch;

import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.searchservice.ListingSearchCriteria;
import com.cybebex.property24.searchservice.MapResult;
import com.cybebex.property24.searchservice.MapResultType;
import com.cybebex.property24.searchservice.MapResults;
import com.cybebex.property24.searchservice.MapSearchContext;
import com.cybebex.property24.searchservice.Property24_x0020_Search_x0020_ServiceClientImpl;
import com.cybebex.soap.ServiceClientException;
import com.cybebex.soap.ServiceClientSoapFaultException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class MapServer {

	/**
	 * The indexes live as long as this object and grow with each call until reset.
	 */
	GeoIndex<MapMarker> listingIndex = new GeoIndex<MapMarker>();
	GeoIndex<MapMarker> unmappedIndex = new GeoIndex<MapMarker>();
	GeoIndex<MapMarker> suburbIndex = new GeoIndex<MapMarker>();
	GeoIndex<MapMarker> cityIndex = new GeoIndex<MapMarker>();

	public boolean debugEnabled = true;

	protected Collection<MapMarker> query(ListingSearchCriteria criteria)
			throws HttpClientHttpResponseException, ServiceClientException,
			ServiceClientSoapFaultException {

		// initialise local variables
		Collection<MapMarker> results = null;

		MapResults response = null;
		MapSearchContext ctx = null;

		// query local index.
		GeoBounds bounds = GeoBounds.from(criteria.Criteria.GeographicWindow);

		// These timings feed only debugPrint.
		long start = System.currentTimeMillis();

		// build context to send to server.
		Set<MapMarker> listings = listingIndex.query(bounds);
		// Every kind is queried whatever the result type turns out to be, so the context lists all
		// cached ids in the window.
		Set<MapMarker> suburbs = suburbIndex.query(bounds);
		Set<MapMarker> cities = cityIndex.query(bounds);
		Set<MapMarker> unmapped = unmappedIndex.query(bounds);

		long ctxQuery = System.currentTimeMillis() - start;

		ctx = new MapSearchContext();
		// A fixed value sent on every call.
		ctx.ItemCount = 2000;
		ctx.ReceivedListingIds = getIds(listings);
		ctx.ReceivedSuburbIds = getIds(suburbs);
		ctx.ReceivedCityIds = getIds(cities);
		ctx.ReceivedUnmappedIds = getIds(unmapped);

		start = System.currentTimeMillis();
		// make call to the server.
		response = getMapService().FetchMapItems(criteria, ctx);
		long requestTime = System.currentTimeMillis() - start;

		// update index with data.

		// first determine appropriate index.
		GeoIndex<MapMarker> index = getIndex(response.ResultType);

		start = System.currentTimeMillis();
		// update referenced indexes.
		updateIndex(index, response.Results, response.ResultType);

		// Unmapped results are built with the response's type, so under Property, UnmappedResult
		// objects become UNMAPPED markers in the unmapped index.
		if (response.UnmappedResults != null && response.UnmappedResults.size() > 0) {
			updateIndex(unmappedIndex, response.UnmappedResults, response.ResultType);
		}
		long updateIndexTime = System.currentTimeMillis() - start;

		start = System.currentTimeMillis();
		// query index to get latest result set.
		results = index.query(bounds);
		// index.query hands back a new set, so adding the unmapped items here leaves both indexes
		// unchanged; unmapped items join only property results.
		if (response.ResultType == MapResultType.Property) {
			results.addAll(unmappedIndex.query(bounds));
		}
		long indexQuery = System.currentTimeMillis() - start;

		debugPrint(ctx, response, requestTime, ctxQuery, updateIndexTime,
				indexQuery);

		return results;
	}

	private void debugPrint(MapSearchContext ctx, MapResults response,
			long server, long query, long update, long indexQuery) {

		// Reads the context lists and the response results, so both must be non-null while logging
		// is on.
		if (debugEnabled) {
			ErrorLog.info(	"Call durations: server: %dms, ctx-query: %dms, index-update: %dms, index-query: %dms",
							server,
							query,
							update,
							indexQuery);
			ErrorLog.info(	"Context Sent to server: itemCount: %d, listings: %d, suburbs: %d, cities: %d, unmapped: %d,",
							ctx.ItemCount,
							ctx.ReceivedListingIds.size(),
							ctx.ReceivedSuburbIds.size(),
							ctx.ReceivedCityIds.size(),
							ctx.ReceivedUnmappedIds.size());
			ErrorLog.info("Server Response: type: %s, count: %d, unmapped: %d",
					response.ResultType.toString(),
					response.Results.size(),
					response.UnmappedResults != null ? response.UnmappedResults
							.size() : 0);

		}
	}

	private <T extends MapResult> void updateIndex(GeoIndex<MapMarker> index,
			ArrayList<T> results, MapResultType type) {
		if (debugEnabled) {
			ErrorLog.info("Updating index: total: %s, adding: %s", index.size(), results.size());
		}
		// When a marker with the same coordinate and id is already held, the TreeSet add keeps the
		// old one, so items received again change nothing.
		for (T mapResult : results) {
			index.add(MapMarker.from(mapResult, type));
		}
	}

	protected GeoIndex<MapMarker> getIndex(MapResultType type) {
		// Any type other than these three yields null.
		switch (type) {
		case Property:
			return listingIndex;
		case Suburb:
			return suburbIndex;
		case City:
			return cityIndex;
		}
		return null;
	}

	private ArrayList<Integer> getIds(Set<MapMarker> items) {
		// Gives one id per item, in the set's order.
		ArrayList<Integer> ids = new ArrayList<Integer>(items.size());
		for (MapMarker mapResult : items) {
			ids.add(mapResult.getId());
		}
		return ids;
	}

	/**
	 * When creating the client throws, the failure is printed and thrown on to the caller.
	 */
	public Property24_x0020_Search_x0020_ServiceClientImpl getMapService() {
		Property24_x0020_Search_x0020_ServiceClientImpl impl = null;
		try {
			impl = BaseActivity.createSearchClient();
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}
		return impl;
	}

	public void reset() {
		// After this, the next query sends empty id lists.
		listingIndex.clear();
		suburbIndex.clear();
		cityIndex.clear();
		unmappedIndex.clear();
	}
}
