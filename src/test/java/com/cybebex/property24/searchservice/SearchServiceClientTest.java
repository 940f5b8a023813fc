/*
 * Runs the Property24_x0020_Search_x0020_ServiceClientImpl client over SOAP against a local
 * SearchServiceStandIn server that is started once for the whole class. start() launches the
 * server and builds one shared client, which all five tests use; client(String) builds more
 * clients with other credentials. The helpers criteria and window build request objects. The
 * helpers names and numbers flatten results into one string, so a single assertEquals checks
 * names, counts and order together. Tests assert exact listing numbers, counts and order, so they
 * depend on the data the server loads.
 */
package com.cybebex.property24.searchservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cybebex.soap.ServiceClientSoapFaultException;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.searchservice.SearchServiceStandIn;

/**
 * The generated client over the SOAP runtime, against the stand-in search service (stubs/) and its
 * data.txt.
 */
public class SearchServiceClientTest {

	/**
	 * Shared by all tests; it is set in start() and stopped in stop(). The leads test also reads
	 * its public leads and contactMessages lists.
	 */
	static SearchServiceStandIn standIn;
	/**
	 * One client for the class. Calls that change server state, such as view counts and logged
	 * leads, accumulate across tests, so those assertions are written relative to values read
	 * inside the same test.
	 */
	static Property24_x0020_Search_x0020_ServiceClientImpl client;

	@BeforeClass
	public static void start() throws Exception {
		// The tests never fix a port; the address is read back through getUri() here and getPort()
		// in the photo URL check.
		standIn = SearchServiceStandIn.start(0);
		client = client("mobile.user@listings.example");
	}

	@AfterClass
	public static void stop() {
		standIn.stop();
	}

	/** As BaseActivity.createSearchClient builds it. */
	static Property24_x0020_Search_x0020_ServiceClientImpl client(String eMail) throws Exception {
		Property24_x0020_Search_x0020_ServiceClientImpl client = new Property24_x0020_Search_x0020_ServiceClientImpl();
		// Points the client at the local server's URI, not at any default address.
		client.setUri(new URI(standIn.getUri()));
		// The header is set through public fields. client(null) leaves EMail null, which
		// listingDetailsViewsAndFaults expects the server to reject with a fault naming
		// CredentialsHeader.
		client.CredentialsHeader = new CredentialsHeader();
		client.CredentialsHeader.EMail = eMail;
		client.CredentialsHeader.Password = "password";
		client.CredentialsHeader.Areas = new AreaRestrictions();
		// Restricts the credentials to country id 1, the same id passed to FetchProvinces in the
		// areas test.
		client.CredentialsHeader.Areas.CountryIds = new ArrayList<Integer>(Arrays.asList(1));
		return client;
	}

	/**
	 * Leaves Region and every filter unset, so callers add them on the returned object; order may
	 * be null, as several tests pass.
	 */
	static ListingSearchCriteria criteria(ListingType listingType, OrderType order) {
		ListingSearchCriteria criteria = new ListingSearchCriteria();
		criteria.Criteria = new SearchCriteria();
		criteria.Criteria.ListingType_2 = listingType;
		criteria.Order = order;
		return criteria;
	}

	/**
	 * Top and left give the north-west corner, bottom and right the south-east. South of the
	 * equator, top is the larger latitude, e.g. top -33.90 and bottom -33.92.
	 */
	static GeographicWindow window(double top, double left, double bottom, double right) {
		GeographicWindow window = new GeographicWindow();
		window.TopLeft = new GeoLatLong();
		window.TopLeft.Latitude = top;
		window.TopLeft.Longitude = left;
		window.BottomRight = new GeoLatLong();
		window.BottomRight.Latitude = bottom;
		window.BottomRight.Longitude = right;
		return window;
	}

	/**
	 * Writes each area as Name=PropertyCount SuggestionType followed by "; ", e.g. "Sea Point=2
	 * Suburb; ". This is why every expected string ends in "; "; an empty list gives "".
	 */
	static String names(ArrayList<? extends AreaSuggestionWithCount> areas) {
		StringBuilder result = new StringBuilder();
		for (AreaSuggestionWithCount area : areas)
			result.append(area.Name).append('=').append(area.PropertyCount).append(' ').append(area.SuggestionType).append("; ");
		return result.toString();
	}

	/**
	 * Joins listing numbers with single spaces; trim() drops the trailing one, so three listings
	 * give "301001 100004 300001" and an empty list gives "".
	 */
	static String numbers(ArrayList<? extends ListingLite> listings) {
		StringBuilder result = new StringBuilder();
		for (ListingLite listing : listings)
			result.append(listing.ListingNumber).append(' ');
		return result.toString().trim();
	}

	@Test
	public void areasComeWithListingCounts() throws Exception {
		ListingSearchCriteria sale = criteria(ListingType.Sale, null);
		// EchoAuthenticated returns its argument, showing the credentials header is accepted
		// before the count checks run.
		assertEquals("ping", client.EchoAuthenticated("ping"));

		ArrayList<ProvinceWithCount> provinces = client.FetchProvinces(1, false, sale.Criteria);
		assertEquals(3, provinces.size());
		assertEquals("Western Cape 8 Gauteng 6 KwaZulu-Natal 4", provinces.get(0).Name + " " + provinces.get(0).ListingCount + " "
				+ provinces.get(1).Name + " " + provinces.get(1).ListingCount + " " + provinces.get(2).Name + " " + provinces.get(2).ListingCount);

		assertEquals("Cape Town=5 City; Stellenbosch=3 City; ", names(client.FetchChildAreasWithCount(1, AreaSuggestionType.Province, sale)));
		assertEquals("Sea Point=2 Suburb; Green Point=1 Suburb; Claremont=2 Suburb; ", names(client.FetchChildAreasWithCount(10, AreaSuggestionType.City, sale)));

		// With the flag true, matches on "point" are qualified by city, and their counts agree
		// with the child-area counts above (Sea Point 2, Green Point 1).
		assertEquals("Sea Point, Cape Town=2 Suburb; Green Point, Cape Town=1 Suburb; ", names(client.FetchSuggestedAreasWithCounts("point", sale, true)));
		sale.Region = new RegionCriteria();
		sale.Region.SuburbIds = new ArrayList<Integer>(Arrays.asList(100, 300));
		// Once Region.SuburbIds is set, an empty search text with the flag false returns exactly
		// the two listed suburbs, in id order 100 then 300.
		assertEquals("Sea Point, Cape Town=2 Suburb; Umhlanga, Durban=1 Suburb; ", names(client.FetchSuggestedAreasWithCounts("", sale, false)));

		GeoLatLong seaPoint = new GeoLatLong();
		// These are Sea Point's coordinates, the same latitude FetchFullSuburbs reports for suburb
		// 100 below, so the first nearby area is Sea Point at distance 0.
		seaPoint.Latitude = -33.915;
		seaPoint.Longitude = 18.389;
		ArrayList<NearbyArea> nearby = client.FetchNearbySuburbsByLocation(seaPoint, criteria(ListingType.Sale, null));
		assertTrue(names(nearby), names(nearby).startsWith("Sea Point, Cape Town=2 Suburb; Green Point, Cape Town=1 Suburb; Claremont"));
		assertEquals(0, nearby.get(0).Distance, 0.01);
		// The nearby list is sorted by increasing Distance: the second entry is more than 1 away,
		// and the third is further but under 20.
		assertTrue(nearby.get(1).Distance > 1 && nearby.get(2).Distance > nearby.get(1).Distance && nearby.get(2).Distance < 20);
		// Searching by suburb id 100 leaves Sea Point itself out, so Green Point comes first.
		assertTrue(names(client.FetchNearbySuburbsBySuburbId(100, criteria(ListingType.Sale, null))).startsWith("Green Point, Cape Town=1"));

		// The unknown id 999 is dropped instead of faulting, so two ids give one suburb.
		ArrayList<FullSuburb> suburbs = client.FetchFullSuburbs(new ArrayList<Integer>(Arrays.asList(100, 999)), true);
		assertEquals(1, suburbs.size());
		// Each suburb carries its city, the city its province and the province its country, so one
		// fetch yields the whole chain.
		assertEquals("Sea Point Cape Town Western Cape South Africa", suburbs.get(0).Name + " " + suburbs.get(0).City.Name + " "
				+ suburbs.get(0).City.Province.Name + " " + suburbs.get(0).City.Province.Country.Name);
		assertEquals(-33.915, suburbs.get(0).Location.Latitude, 1e-6);
		assertEquals("Johannesburg Gauteng", client.FetchFullCities(new ArrayList<Integer>(Arrays.asList(20)), true).get(0).Name + " "
				+ client.FetchFullCities(new ArrayList<Integer>(Arrays.asList(20)), true).get(0).Province.Name);
		assertEquals("KwaZulu-Natal", client.FetchFullProvinces(new ArrayList<Integer>(Arrays.asList(3)), true).get(0).Name);
	}

	@Test
	public void listingsAreFilteredOrderedAndPaged() throws Exception {
		ListingSearchCriteria criteria = criteria(ListingType.Sale, OrderType.PriceAscending);
		criteria.Criteria.PriceFrom = 2000000.0;
		criteria.Criteria.PriceTo = 5000000.0;
		// Bedrooms is a Long, hence 3L. Together with the price bounds, only listings priced 2 000
		// 000 to 5 000 000 inclusive with at least 3 bedrooms match.
		criteria.Criteria.Bedrooms = 3L;
		// Start 0 with count 30 covers all six matches.
		ListingResults all = client.FetchListings(criteria, 0, 30);
		assertEquals(6, all.TotalListings);
		assertEquals("201001 210003 301001 100004 300001 110002", numbers(all.Listings));
		for (ListingSummary listing : all.Listings)
			assertTrue(listing.Price >= 2000000 && listing.Price <= 5000000 && listing.Bedrooms >= 3 && listing.ListingType == ListingType.Sale);

		// Start 2 with count 3 skips the first two of the ascending list (201001, 210003) and
		// returns the next three. TotalListings still counts all six matches, not just the page.
		ListingResults page = client.FetchListings(criteria, 2, 3);
		assertEquals(6, page.TotalListings);
		assertEquals(2, page.Start);
		assertEquals("301001 100004 300001", numbers(page.Listings));

		criteria.Order = OrderType.PriceDescending;
		// Descending order is exactly the ascending list reversed.
		assertEquals("110002 300001 100004 301001 210003 201001", numbers(client.FetchListings(criteria, 0, 30).Listings));

		ListingSearchCriteria rentals = criteria(ListingType.Rental, OrderType.PriceDescending);
		rentals.Region = new RegionCriteria();
		rentals.Region.CityIds = new ArrayList<Integer>(Arrays.asList(20));
		assertEquals("200003 201002", numbers(client.FetchListings(rentals, 0, 30).Listings));

		ListingSearchCriteria inWindow = criteria(ListingType.Sale, OrderType.PriceAscending);
		// Latitude from -33.90 to -33.92 and longitude from 18.38 to 18.40.
		inWindow.Criteria.GeographicWindow = window(-33.90, 18.38, -33.92, 18.40);
		assertEquals("100001 100002", numbers(client.FetchListings(inWindow, 0, 30).Listings));

		ListingSearchCriteria townhouses = criteria(ListingType.Sale, OrderType.PriceAscending);
		townhouses.Criteria.BuyPropertyCategories = new ArrayList<BuyPropertyCategory>(Arrays.asList(BuyPropertyCategory.Townhouse));
		assertEquals("301002 100004", numbers(client.FetchListings(townhouses, 0, 30).Listings));

		// The unknown number "42" is skipped, and the rest keep the order given (300001 before
		// 100003), not numeric order.
		assertEquals("300001 100003", numbers(client.FetchListingsByListingNumbers(new ArrayList<String>(Arrays.asList("300001", "42", "100003")))));
	}

	@Test
	public void mapItemsLeaveOutWhatTheAppHolds() throws Exception {
		ListingSearchCriteria criteria = criteria(ListingType.Sale, null);
		criteria.Criteria.GeographicWindow = window(-33.90, 18.38, -33.99, 18.47);
		MapSearchContext context = new MapSearchContext();
		context.ItemCount = 2000;
		// 100001 is reported as already received, so the server must leave it out of the results
		// checked below.
		context.ReceivedListingIds = new ArrayList<Integer>(Arrays.asList(100001));
		MapResults results = client.FetchMapItems(criteria, context);
		assertEquals(MapResultType.Property, results.ResultType);
		assertEquals(4, results.Results.size());
		for (MapResult result : results.Results) {
			assertFalse(result.Id == 100001);
			assertEquals(String.valueOf(result.Id), result.LiteListing.ListingNumber);
			// The window spans latitude -33.90 to -33.99, and each result must lie strictly inside
			// it.
			assertTrue(result.GeoLatLong.Latitude < -33.90 && result.GeoLatLong.Latitude > -33.99);
		}
	}

	@Test
	public void listingDetailsViewsAndFaults() throws Exception {
		// Each FetchListing with true raises ViewCount by one. The count is read from a first call
		// and the second must be exactly one higher, so views from earlier tests do not matter.
		int views = client.FetchListing("100001", true).ViewCount;
		Listing listing = client.FetchListing("100001", true);
		assertEquals(views + 1, listing.ViewCount);
		assertEquals("Anna Botha, Sea Point, Cape Town, R 2 450 000", listing.AgentName + ", " + listing.Suburb.Name + ", " + listing.City.Name + ", " + listing.DisplayPrice);
		assertTrue(listing.OnShow && listing.ListingType == ListingType.Sale && listing.BuyPropertyCategory == BuyPropertyCategory.ApartmentOrFlat);
		assertEquals(4, listing.Photos.size());
		// Photo URLs are built from the server's own port, so the expected prefix uses getPort()
		// rather than a fixed number.
		assertTrue(listing.Photos.get(0).ImageUrl.startsWith("http://127.0.0.1:" + standIn.getPort() + "/photos/100001/0.png?size="));
		ListingDetails security = listing.Details.get(listing.Details.size() - 1);
		// Options prints as a list, giving "[Guard, Intercom]".
		assertEquals("Security Yes [Guard, Intercom]", security.Name + " " + security.Value + " " + security.Options);

		// An unknown listing number comes back as a SOAP fault, raised as
		// ServiceClientSoapFaultException. fail() runs only if no exception is thrown, and
		// lowercasing makes the code and reason checks case-insensitive.
		try {
			client.FetchListing("42", false);
			fail();
		} catch (ServiceClientSoapFaultException e) {
			assertTrue(e.getCode().toLowerCase().contains("soap:client"));
			assertTrue(e.getReason().toLowerCase().contains("invalid listing number"));
		}
		try {
			client(null).FetchListing("100001", false);
			fail();
		} catch (ServiceClientSoapFaultException e) {
			// The reason is also passed as the assertion message, so a failure shows what the
			// server said.
			assertTrue(e.getReason(), e.getReason().contains("CredentialsHeader"));
		}
	}

	@Test
	public void leadsAndContactMessagesAreKept() throws Exception {
		client.LogLeadForListing("100001", LeadType.Email, null, "Jo", "082 555 0000", "jo@example.com");
		// The test reads the last recorded lead, so leads logged by earlier calls on the shared
		// server do not affect it; the null third argument is not checked.
		LogLeadForListingMessage lead = standIn.leads.get(standIn.leads.size() - 1);
		assertEquals("100001 Email Jo 082 555 0000 jo@example.com", lead.listingNumber + " " + lead.leadType + " " + lead.fromName + " "
				+ lead.fromMobileNumber + " " + lead.fromEmailAddress);

		client.SendContactMessage("110002", "jo@example.com", "Jo", "082 555 0000", "Viewing on Sunday?");
		// As with leads, only the newest contact message is checked.
		SendContactMessageMessage message = standIn.contactMessages.get(standIn.contactMessages.size() - 1);
		assertEquals("110002 Jo Viewing on Sunday?", message.listingNumber + " " + message.name + " " + message.comment);
	}
}
