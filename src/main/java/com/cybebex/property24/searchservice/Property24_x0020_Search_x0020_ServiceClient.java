/*
 * Declares the calls a client makes to the remote property search service, one Java method per
 * service operation. Arguments are plain values or serializable types from this package, such as
 * criteria, credentials and id lists. Results are a single object, an ArrayList of them, or
 * nothing. Every method declares the same three exception types, so callers can handle client,
 * HTTP response and SOAP fault failures the same way for each call. For void operations such as
 * Register, SendSmsMessage and SubscribeToNewsletter, this package holds request classes whose
 * body fields use the same parameter names, and response classes with no fields.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.soap.ServiceClientException;
import com.cybebex.soap.ServiceClientSoapFaultException;

import java.util.ArrayList;

public interface Property24_x0020_Search_x0020_ServiceClient {
    /**
     * Every method here declares the same three exception types, so one handler covering
     * ServiceClientException, HttpClientHttpResponseException and ServiceClientSoapFaultException
     * serves any call. Echo, which takes and returns a single String, is the smallest call to
     * exercise that handling with.
     */
    public String Echo(String message)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public String EchoAuthenticated(String message)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * containsPrivateListings is a primitive boolean, so callers must pass true or false.
     * FetchListingBySourceReference takes the same flag but identifies the listing by a source
     * reference string instead of the listing number.
     */
    public Listing FetchListing(String listingNumber, boolean containsPrivateListings)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public Listing FetchListingBySourceReference(String sourceReference, boolean containsPrivateListings)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public String FetchAbsolutePortalUrl(ListingType listingType, AreaType areaType, int areaId) 
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * selectedPriceFrom is a primitive int, unlike SearchCriteria.PriceFrom, which is a nullable
     * Double, so there is no null case here and callers must pass an explicit number.
     */
    public ArrayList<PriceRange> FetchPriceRanges(ListingType listingType, int selectedPriceFrom)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * countryId is a boxed Integer, so null is a legal argument here, as are provinceId and cityId
     * in FetchCities and FetchSuburbs. FetchPopularSuburbs and FetchCountry take a primitive int
     * and cannot receive null.
     */
    public ArrayList<ProvinceWithCount> FetchProvinces(Integer countryId, boolean populatedRegionsOnly, SearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<CityWithCount> FetchCities(Integer provinceId, boolean populatedRegionsOnly, SearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<SuburbWithCount> FetchSuburbs(Integer cityId, boolean populatedRegionsOnly, SearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<SuburbWithCount> FetchPopularSuburbs(int countryId)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<CityWithCount> FetchPopularCities()
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * Countries, provinces, cities, suburbs and adjacent suburbs share the populatedRegionsOnly
     * flag and a SearchCriteria argument. Because SearchCriteria.ListingType_2 starts as Sale, a
     * freshly built criteria object carries Sale unless the caller changes it.
     */
    public ArrayList<Country> FetchCountries(boolean populatedRegionsOnly, SearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * Paging arrives as two primitive ints beside the ListingSearchCriteria rather than inside it.
     * FetchShowcasedListings has the identical signature and return type.
     */
    public ListingResults FetchListings(ListingSearchCriteria searchCriteria, int pageNumber, int pageSize)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ListingResults FetchShowcasedListings(ListingSearchCriteria searchCriteria, int pageNumber, int pageSize)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<Agency> FetchAgencies()
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<Franchise> FetchFranchises()
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public FullCountry FetchCountry(int countryId)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * The three FetchFull methods take a list of ids and return a list of full records.
     * FetchCountry instead takes one int id and returns a single FullCountry.
     */
    public ArrayList<FullProvince> FetchFullProvinces(ArrayList<Integer> ids, boolean populatedRegionsOnly)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<FullCity> FetchFullCities(ArrayList<Integer> ids, boolean populatedRegionsOnly)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<FullSuburb> FetchFullSuburbs(ArrayList<Integer> ids, boolean populatedRegionsOnly)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<AreaSuggestionWithCount> FetchSuggestedAreasWithCounts(String text, ListingSearchCriteria searchCriteria, boolean suggestCities)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public FullAgencyArticle FetchFullAgencyArticle(int id)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * count is a boxed Integer here and in FetchLatestArticles and FetchFeaturedListings, so null
     * may be passed. FetchLatestListings takes a primitive int count instead.
     */
    public ArrayList<AgencyArticleSummary> FetchAgencyArticles(Integer count)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<ArticleSummary> FetchLatestArticles(Integer count)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<NearbyArea> FetchNearbySuburbsBySuburbId(int id, ListingSearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<NearbyArea> FetchNearbySuburbsByLocation(GeoLatLong geoLatLong, ListingSearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * Listing numbers are plain Strings throughout. The values returned by FetchUserFavourites
     * therefore have the same type as this list's elements and as the listingNumber arguments of
     * FetchListing and the messaging calls.
     */
    public ArrayList<ListingSummary> FetchListingsByListingNumbers(ArrayList<String> listingNumbers)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<ListingSummary> FetchFeaturedListings(Integer count)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * Combines both filter types: RegionCriteria carries id lists for four area levels, and
     * SearchCriteria carries the category, price and flag fields.
     */
    public ArrayList<ListingSummary> FetchLatestListings(int count, RegionCriteria regionCriteria, SearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<AreaSuggestion> FetchSuggestedAreasBySearchText(String text, boolean includeCities, boolean includeSuburbs)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<AdjacentSuburb> FetchAdjacentSuburbs(int suburbId, boolean populatedRegionsOnly, SearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<AreaSuggestionWithCount> FetchChildAreasWithCount(int id, AreaSuggestionType type, ListingSearchCriteria searchCriteria)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public MapResults FetchMapItems(ListingSearchCriteria searchCriteria, MapSearchContext searchContext)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * This and the other void methods return no data, so a call that returns normally is the only
     * sign of success. Any failure surfaces as one of the three declared exceptions.
     */
    public void LogLeadForListing(String listingNumber, LeadType leadType, String callerName, String callerEmail, String callerNumber, String comment)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public void SubscribeToNewsletter(String fullName, String emailAddress, String mobileNumber)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public void SendContactMessage(String listingNumber, String emailAddress, String name, String phone, String comment)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public void SendSmsMessage(String listingNumber, String cellNumber)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public void SendAgencyMessage(int agencyId, String emailAddress, String name, String phone, String comment)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<AgencyIdentifier> ListAgencies()
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<FranchiseIdentifier> ListFranchises()
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * The favourite calls take a UserCredentials argument on every call. CreateToken returns a
     * User with a Token field, but no method in this interface accepts a token back.
     */
    public void AddUserFavourite(UserCredentials credentials, String listingNumber)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public void RemoveUserFavourite(UserCredentials credentials, String listingNumber)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public ArrayList<String> FetchUserFavourites(UserCredentials credentials)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    public User CreateToken(UserCredentials credentials)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
    /**
     * Register's argument maps onto RegisterMessage.userDetails, and RegisterResponseMessage has
     * no fields, which matches this method returning void.
     */
    public void Register(UserRegisterDetails userDetails)
            throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException;
}
