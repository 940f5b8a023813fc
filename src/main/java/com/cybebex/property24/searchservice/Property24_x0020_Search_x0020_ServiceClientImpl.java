/*
 * Wraps each remote search-service operation in a typed Java method. The method fills a request
 * message object, sends it through the inherited SOAP call under the operation's name, and unwraps
 * the single result field of the matching response message. An interface override without a header
 * argument reads the shared public CredentialsHeader field and forwards to a public overload that
 * takes the header explicitly. That overload builds the message and passes it to a private
 * overload whose only parameter is the message. The three declared exceptions pass through
 * unchanged, since no method here catches anything.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.soap.ServiceClient;
import com.cybebex.soap.ServiceClientException;
import com.cybebex.soap.ServiceClientSoapFaultException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class Property24_x0020_Search_x0020_ServiceClientImpl extends ServiceClient implements Property24_x0020_Search_x0020_ServiceClient {
    /**
     * Declares URISyntaxException because the URI constructor throws that checked exception. Every
     * caller creating this client must catch or declare it, even though the address is a fixed
     * literal.
     */
    public Property24_x0020_Search_x0020_ServiceClientImpl() throws URISyntaxException {
        // The endpoint goes to the superclass once, at construction. No method here changes it
        // afterwards, so reaching another host means building a different client.
        super(new URI("https://www.property24.com/Services/P24SearchService16.asmx"));
    }

    /**
     * Passes the operation name, the request class, the filled request and the expected response
     * class to the inherited call, and returns the decoded response message untouched. Its
     * parameter type is a message class, so it never competes with the public overloads during
     * overload resolution.
     */
    private CreateTokenResponseMessage CreateToken(final CreateTokenMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("CreateToken", CreateTokenMessage.class, message, CreateTokenResponseMessage.class);
    }

    /**
     * Shared header read by every header-less overload at the moment it runs. It is a public field
     * with no initializer, so it stays null until a caller assigns it. Assign it before using
     * those overloads, or their requests are built with a null header. The field shares its name
     * with its type, which Java allows because types and variables live in separate namespaces.
     * The overloads write this.CredentialsHeader to reach the field.
     */
    public CredentialsHeader CredentialsHeader;
    /**
     * Builds a token request from an explicit header and the user's credentials. Unlike the
     * header-less form, it lets a caller try a specific header without touching the shared field.
     */
    public User CreateToken(
            final CredentialsHeader credentialsHeader,
            final UserCredentials credentials
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // A new message object is created on every call, so no request fields carry over from one
        // call to the next; only the header field is shared.
        final CreateTokenMessage message = new CreateTokenMessage();
        message.CredentialsHeader = credentialsHeader;
        message.credentials = credentials;
        // The argument's static type CreateTokenMessage selects the private overload rather than
        // the public CreateToken(UserCredentials), so this line does not recurse into itself.
        final CreateTokenResponseMessage result = this.CreateToken(message);
        // No null check is made on the response or its field, so whatever value the decoded
        // response holds is handed to the caller as is.
        return result.CreateTokenResult;
    }

    /**
     * Interface entry point. It reads the shared header once, at this moment, so a header assigned
     * later affects only later calls.
     */
    @Override
    public User CreateToken(
            final UserCredentials credentials
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Example: with CredentialsHeader set to h, CreateToken(c) becomes CreateToken(h, c),
        // which sends a message whose header is h and whose credentials are c.
        return this.CreateToken(this.CredentialsHeader, credentials);
    }

    /**
     * The literal operation name and the two class tokens must agree with each other. Pairing the
     * name with the wrong message classes would send or decode the wrong shape.
     */
    private EchoResponseMessage Echo(final EchoMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("Echo", EchoMessage.class, message, EchoResponseMessage.class);
    }

    /**
     * Echo is the one operation whose request gets no credentials header. This override never
     * reads the shared CredentialsHeader field, so it works even while that field is still null.
     */
    @Override
    public String Echo(
            final String stringToEcho
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Only stringToEcho is set; every other field of the message keeps whatever its own
        // declaration gives it.
        final EchoMessage message = new EchoMessage();
        message.stringToEcho = stringToEcho;
        // The static type EchoMessage, not String, is what picks the private overload here instead
        // of this same public method.
        final EchoResponseMessage result = this.Echo(message);
        return result.EchoResult;
    }

    /**
     * Authenticated counterpart of the echo sender: same transport path, different operation name
     * and message classes.
     */
    private EchoAuthenticatedResponseMessage EchoAuthenticated(final EchoAuthenticatedMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("EchoAuthenticated", EchoAuthenticatedMessage.class, message, EchoAuthenticatedResponseMessage.class);
    }

    /**
     * Explicit-header form of the authenticated echo. It builds the same request as Echo plus a
     * header.
     */
    public String EchoAuthenticated(
            final CredentialsHeader credentialsHeader,
            final String stringToEcho
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final EchoAuthenticatedMessage message = new EchoAuthenticatedMessage();
        // The header is the only field that distinguishes this request from the one Echo builds.
        message.CredentialsHeader = credentialsHeader;
        message.stringToEcho = stringToEcho;
        final EchoAuthenticatedResponseMessage result = this.EchoAuthenticated(message);
        // Returns the echoed string taken straight from the response's result field.
        return result.EchoAuthenticatedResult;
    }

    /**
     * Delegates with the shared header as it stands at call time. If the field is null, the
     * request is built with a null header.
     */
    @Override
    public String EchoAuthenticated(
            final String stringToEcho
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.EchoAuthenticated(this.CredentialsHeader, stringToEcho);
    }

    /**
     * Sends the country listing request. Nothing is cached here, so every call produces a fresh
     * remote request.
     */
    private FetchCountriesResponseMessage FetchCountries(final FetchCountriesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchCountries", FetchCountriesMessage.class, message, FetchCountriesResponseMessage.class);
    }

    /**
     * hasListings is a primitive boolean, so the message always gets true or false; this method
     * offers no way to leave the flag unset.
     */
    public ArrayList<Country> FetchCountries(
            final CredentialsHeader credentialsHeader,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchCountriesMessage message = new FetchCountriesMessage();
        message.CredentialsHeader = credentialsHeader;
        message.hasListings = hasListings;
        // searchCriteria is stored by reference, not copied. Changes another thread makes to that
        // object while the request is being serialized could reach the wire.
        message.searchCriteria = searchCriteria;
        final FetchCountriesResponseMessage result = this.FetchCountries(message);
        // Returns the very ArrayList instance held by the response message; no defensive copy is
        // made.
        return result.FetchCountriesResult;
    }

    /**
     * Interface form, equivalent to the explicit form with this.CredentialsHeader as the first
     * argument.
     */
    @Override
    public ArrayList<Country> FetchCountries(
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchCountries(this.CredentialsHeader, hasListings, searchCriteria);
    }

    /**
     * Sender for the province lookup; it passes names and classes to call and returns the response
     * message unchanged.
     */
    private FetchProvincesResponseMessage FetchProvinces(final FetchProvincesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchProvinces", FetchProvincesMessage.class, message, FetchProvincesResponseMessage.class);
    }

    /**
     * countryId is a boxed Integer, so null compiles here, unlike the primitive int countryId of
     * FetchCountry and FetchPriceRanges. The value is copied into the message without any check.
     */
    public ArrayList<ProvinceWithCount> FetchProvinces(
            final CredentialsHeader credentialsHeader,
            final Integer countryId,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Field order here is free, because nothing is sent until the private overload runs.
        final FetchProvincesMessage message = new FetchProvincesMessage();
        message.CredentialsHeader = credentialsHeader;
        message.countryId = countryId;
        message.hasListings = hasListings;
        message.searchCriteria = searchCriteria;
        // The message is sent only after all four fields are set; assigning a field after this
        // line would not change the request already sent.
        final FetchProvincesResponseMessage result = this.FetchProvinces(message);
        return result.FetchProvincesResult;
    }

    /**
     * An int argument such as 7 is autoboxed to Integer 7 on its way into this overload.
     */
    @Override
    public ArrayList<ProvinceWithCount> FetchProvinces(
            final Integer countryId,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchProvinces(this.CredentialsHeader, countryId, hasListings, searchCriteria);
    }

    /**
     * The response class token FetchCitiesResponseMessage.class tells call what type to decode the
     * reply into.
     */
    private FetchCitiesResponseMessage FetchCities(final FetchCitiesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchCities", FetchCitiesMessage.class, message, FetchCitiesResponseMessage.class);
    }

    /**
     * Same shape as the province lookup one level down. The parent id is a provinceId, also a
     * boxed Integer that may be null.
     */
    public ArrayList<CityWithCount> FetchCities(
            final CredentialsHeader credentialsHeader,
            final Integer provinceId,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchCitiesMessage message = new FetchCitiesMessage();
        message.CredentialsHeader = credentialsHeader;
        message.provinceId = provinceId;
        message.hasListings = hasListings;
        message.searchCriteria = searchCriteria;
        // Example: FetchCities(h, 3, true, s) sends provinceId 3, hasListings true and criteria s
        // under "FetchCities", then returns FetchCitiesResult from the reply.
        final FetchCitiesResponseMessage result = this.FetchCities(message);
        return result.FetchCitiesResult;
    }

    /**
     * Reads this.CredentialsHeader once per call; changing the field between two calls changes
     * only the second request.
     */
    @Override
    public ArrayList<CityWithCount> FetchCities(
            final Integer provinceId,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchCities(this.CredentialsHeader, provinceId, hasListings, searchCriteria);
    }

    /**
     * Suburb lookup by parent city, sent under its own operation name.
     */
    private FetchSuburbsResponseMessage FetchSuburbs(final FetchSuburbsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchSuburbs", FetchSuburbsMessage.class, message, FetchSuburbsResponseMessage.class);
    }

    /**
     * cityId is an Integer here but a primitive int in FetchPopularSuburbs, so only this method
     * accepts null for it.
     */
    public ArrayList<SuburbWithCount> FetchSuburbs(
            final CredentialsHeader credentialsHeader,
            final Integer cityId,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchSuburbsMessage message = new FetchSuburbsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.cityId = cityId;
        message.hasListings = hasListings;
        message.searchCriteria = searchCriteria;
        // Any of the three declared exceptions thrown inside call leaves this method before the
        // result line runs, so no partial result is returned.
        final FetchSuburbsResponseMessage result = this.FetchSuburbs(message);
        return result.FetchSuburbsResult;
    }

    @Override
    public ArrayList<SuburbWithCount> FetchSuburbs(
            final Integer cityId,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Interface form of the suburb lookup; all four arguments except the header come from the
        // caller.
        return this.FetchSuburbs(this.CredentialsHeader, cityId, hasListings, searchCriteria);
    }

    /**
     * Full-detail suburb fetch, keyed by a list of ids rather than a single parent id.
     */
    private FetchFullSuburbsResponseMessage FetchFullSuburbs(final FetchFullSuburbsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchFullSuburbs", FetchFullSuburbsMessage.class, message, FetchFullSuburbsResponseMessage.class);
    }

    /**
     * Takes no SearchCriteria, unlike the single-parent lookups. The only inputs are the id list
     * and the hasListings flag.
     */
    public ArrayList<FullSuburb> FetchFullSuburbs(
            final CredentialsHeader credentialsHeader,
            final ArrayList<Integer> suburbIds,
            final boolean hasListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchFullSuburbsMessage message = new FetchFullSuburbsMessage();
        message.CredentialsHeader = credentialsHeader;
        // The caller's ArrayList is stored by reference. An empty or null list passes through as
        // is, and duplicate ids are not removed here.
        message.suburbIds = suburbIds;
        message.hasListings = hasListings;
        final FetchFullSuburbsResponseMessage result = this.FetchFullSuburbs(message);
        // The FullSuburb list is returned without reordering it or matching it against the
        // requested suburbIds.
        return result.FetchFullSuburbsResult;
    }

    @Override
    public ArrayList<FullSuburb> FetchFullSuburbs(
            final ArrayList<Integer> suburbIds,
            final boolean hasListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Interface form of the list-based suburb fetch.
        return this.FetchFullSuburbs(this.CredentialsHeader, suburbIds, hasListings);
    }

    /**
     * Full-detail city fetch, mirroring the suburb version with cityIds.
     */
    private FetchFullCitiesResponseMessage FetchFullCities(final FetchFullCitiesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchFullCities", FetchFullCitiesMessage.class, message, FetchFullCitiesResponseMessage.class);
    }

    public ArrayList<FullCity> FetchFullCities(
            final CredentialsHeader credentialsHeader,
            final ArrayList<Integer> cityIds,
            final boolean hasListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchFullCitiesMessage message = new FetchFullCitiesMessage();
        message.CredentialsHeader = credentialsHeader;
        // The id list goes out exactly as supplied; its order and any repeated ids are left to the
        // caller.
        message.cityIds = cityIds;
        message.hasListings = hasListings;
        final FetchFullCitiesResponseMessage result = this.FetchFullCities(message);
        return result.FetchFullCitiesResult;
    }

    @Override
    public ArrayList<FullCity> FetchFullCities(
            final ArrayList<Integer> cityIds,
            final boolean hasListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchFullCities(this.CredentialsHeader, cityIds, hasListings);
    }

    /**
     * Full-detail province fetch, the third of the list-keyed fetches.
     */
    private FetchFullProvincesResponseMessage FetchFullProvinces(final FetchFullProvincesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchFullProvinces", FetchFullProvincesMessage.class, message, FetchFullProvincesResponseMessage.class);
    }

    public ArrayList<FullProvince> FetchFullProvinces(
            final CredentialsHeader credentialsHeader,
            final ArrayList<Integer> provinceIds,
            final boolean hasListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchFullProvincesMessage message = new FetchFullProvincesMessage();
        message.CredentialsHeader = credentialsHeader;
        // provinceIds is the caller's own list instance; the message holds a reference to it, not
        // a snapshot.
        message.provinceIds = provinceIds;
        message.hasListings = hasListings;
        final FetchFullProvincesResponseMessage result = this.FetchFullProvinces(message);
        return result.FetchFullProvincesResult;
    }

    @Override
    public ArrayList<FullProvince> FetchFullProvinces(
            final ArrayList<Integer> provinceIds,
            final boolean hasListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchFullProvinces(this.CredentialsHeader, provinceIds, hasListings);
    }

    /**
     * Single-country fetch. It returns one FullCountry object rather than a list.
     */
    private FetchCountryResponseMessage FetchCountry(final FetchCountryMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchCountry", FetchCountryMessage.class, message, FetchCountryResponseMessage.class);
    }

    /**
     * countryId is a primitive int. A caller passing a null Integer throws NullPointerException
     * during unboxing, before this method runs.
     */
    public FullCountry FetchCountry(
            final CredentialsHeader credentialsHeader,
            final int countryId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchCountryMessage message = new FetchCountryMessage();
        message.CredentialsHeader = credentialsHeader;
        message.countryId = countryId;
        final FetchCountryResponseMessage result = this.FetchCountry(message);
        return result.FetchCountryResult;
    }

    @Override
    public FullCountry FetchCountry(
            final int countryId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Example: FetchCountry(5) with CredentialsHeader h becomes FetchCountry(h, 5), which
        // sends countryId 5 and returns FetchCountryResult.
        return this.FetchCountry(this.CredentialsHeader, countryId);
    }

    /**
     * Sends the adjacency request for one suburb under "FetchAdjacentSuburbs".
     */
    private FetchAdjacentSuburbsResponseMessage FetchAdjacentSuburbs(final FetchAdjacentSuburbsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchAdjacentSuburbs", FetchAdjacentSuburbsMessage.class, message, FetchAdjacentSuburbsResponseMessage.class);
    }

    /**
     * Takes a primitive suburbId plus the same hasListings flag and SearchCriteria used by the
     * hierarchy lookups.
     */
    public ArrayList<AdjacentSuburb> FetchAdjacentSuburbs(
            final CredentialsHeader credentialsHeader,
            final int suburbId,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchAdjacentSuburbsMessage message = new FetchAdjacentSuburbsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.suburbId = suburbId;
        message.hasListings = hasListings;
        message.searchCriteria = searchCriteria;
        final FetchAdjacentSuburbsResponseMessage result = this.FetchAdjacentSuburbs(message);
        // Returns the AdjacentSuburb list held by the response, unchanged.
        return result.FetchAdjacentSuburbsResult;
    }

    @Override
    public ArrayList<AdjacentSuburb> FetchAdjacentSuburbs(
            final int suburbId,
            final boolean hasListings,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchAdjacentSuburbs(this.CredentialsHeader, suburbId, hasListings, searchCriteria);
    }

    /**
     * Sends the popular-cities request, whose message carries nothing but the header.
     */
    private FetchPopularCitiesResponseMessage FetchPopularCities(final FetchPopularCitiesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchPopularCities", FetchPopularCitiesMessage.class, message, FetchPopularCitiesResponseMessage.class);
    }

    /**
     * Only the header is set on the message, so the credentials are the only thing the caller
     * controls in this request.
     */
    public ArrayList<CityWithCount> FetchPopularCities(
            final CredentialsHeader credentialsHeader
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchPopularCitiesMessage message = new FetchPopularCitiesMessage();
        message.CredentialsHeader = credentialsHeader;
        final FetchPopularCitiesResponseMessage result = this.FetchPopularCities(message);
        return result.FetchPopularCitiesResult;
    }

    /**
     * Takes no arguments at all. While the shared header is still null, the request goes out with
     * a null header.
     */
    @Override
    public ArrayList<CityWithCount> FetchPopularCities(
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchPopularCities(this.CredentialsHeader);
    }

    /**
     * Popular suburbs within one city, sent under "FetchPopularSuburbs".
     */
    private FetchPopularSuburbsResponseMessage FetchPopularSuburbs(final FetchPopularSuburbsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchPopularSuburbs", FetchPopularSuburbsMessage.class, message, FetchPopularSuburbsResponseMessage.class);
    }

    /**
     * cityId is a primitive int, so null is impossible here; whether 0 or a negative id means
     * anything is decided by the service, not by this method.
     */
    public ArrayList<SuburbWithCount> FetchPopularSuburbs(
            final CredentialsHeader credentialsHeader,
            final int cityId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchPopularSuburbsMessage message = new FetchPopularSuburbsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.cityId = cityId;
        final FetchPopularSuburbsResponseMessage result = this.FetchPopularSuburbs(message);
        return result.FetchPopularSuburbsResult;
    }

    @Override
    public ArrayList<SuburbWithCount> FetchPopularSuburbs(
            final int cityId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchPopularSuburbs(this.CredentialsHeader, cityId);
    }

    /**
     * Sends the portal address request, whose result is a plain string.
     */
    private FetchAbsolutePortalUrlResponseMessage FetchAbsolutePortalUrl(final FetchAbsolutePortalUrlMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchAbsolutePortalUrl", FetchAbsolutePortalUrlMessage.class, message, FetchAbsolutePortalUrlResponseMessage.class);
    }

    /**
     * Combines a listing type, an area type and an int id. This method does not check that the id
     * belongs to the given area type.
     */
    public String FetchAbsolutePortalUrl(
            final CredentialsHeader credentialsHeader,
            final ListingType listingType,
            final AreaType areaType,
            final int id
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchAbsolutePortalUrlMessage message = new FetchAbsolutePortalUrlMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingType = listingType;
        message.areaType = areaType;
        message.id = id;
        final FetchAbsolutePortalUrlResponseMessage result = this.FetchAbsolutePortalUrl(message);
        // Returns the string as received; it is not parsed into a URI or validated here.
        return result.FetchAbsolutePortalUrlResult;
    }

    @Override
    public String FetchAbsolutePortalUrl(
            final ListingType listingType,
            final AreaType areaType,
            final int id
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Interface form; the three caller arguments are forwarded in the same order after the
        // shared header.
        return this.FetchAbsolutePortalUrl(this.CredentialsHeader, listingType, areaType, id);
    }

    /**
     * Sends the price-range request for one listing type and country.
     */
    private FetchPriceRangesResponseMessage FetchPriceRanges(final FetchPriceRangesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchPriceRanges", FetchPriceRangesMessage.class, message, FetchPriceRangesResponseMessage.class);
    }

    /**
     * The ListingType reference may be null at compile time, while countryId, a primitive int,
     * cannot be.
     */
    public ArrayList<PriceRange> FetchPriceRanges(
            final CredentialsHeader credentialsHeader,
            final ListingType listingType,
            final int countryId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchPriceRangesMessage message = new FetchPriceRangesMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingType = listingType;
        message.countryId = countryId;
        final FetchPriceRangesResponseMessage result = this.FetchPriceRanges(message);
        // Returns the PriceRange list from the response without sorting or filtering it.
        return result.FetchPriceRangesResult;
    }

    @Override
    public ArrayList<PriceRange> FetchPriceRanges(
            final ListingType listingType,
            final int countryId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchPriceRanges(this.CredentialsHeader, listingType, countryId);
    }

    /**
     * Sends the latest-listings request.
     */
    private FetchLatestListingsResponseMessage FetchLatestListings(final FetchLatestListingsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchLatestListings", FetchLatestListingsMessage.class, message, FetchLatestListingsResponseMessage.class);
    }

    /**
     * listingCount is a primitive int copied as is; zero and negative values are not rejected
     * here.
     */
    public ArrayList<ListingSummary> FetchLatestListings(
            final CredentialsHeader credentialsHeader,
            final int listingCount,
            final RegionCriteria regionCriteria,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchLatestListingsMessage message = new FetchLatestListingsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingCount = listingCount;
        // regionCriteria and searchCriteria are two separate objects, each stored by reference in
        // the message.
        message.regionCriteria = regionCriteria;
        message.searchCriteria = searchCriteria;
        final FetchLatestListingsResponseMessage result = this.FetchLatestListings(message);
        return result.FetchLatestListingsResult;
    }

    @Override
    public ArrayList<ListingSummary> FetchLatestListings(
            final int listingCount,
            final RegionCriteria regionCriteria,
            final SearchCriteria searchCriteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Interface form; forwards the count and both criteria objects behind the shared header.
        return this.FetchLatestListings(this.CredentialsHeader, listingCount, regionCriteria, searchCriteria);
    }

    /**
     * Sends the featured-listings request.
     */
    private FetchFeaturedListingsResponseMessage FetchFeaturedListings(final FetchFeaturedListingsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchFeaturedListings", FetchFeaturedListingsMessage.class, message, FetchFeaturedListingsResponseMessage.class);
    }

    /**
     * The only filter this operation takes is provinceId, a boxed Integer that may be null.
     */
    public ArrayList<ListingSummary> FetchFeaturedListings(
            final CredentialsHeader credentialsHeader,
            final Integer provinceId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchFeaturedListingsMessage message = new FetchFeaturedListingsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.provinceId = provinceId;
        final FetchFeaturedListingsResponseMessage result = this.FetchFeaturedListings(message);
        return result.FetchFeaturedListingsResult;
    }

    @Override
    public ArrayList<ListingSummary> FetchFeaturedListings(
            final Integer provinceId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchFeaturedListings(this.CredentialsHeader, provinceId);
    }

    /**
     * Sends the showcased-listings request.
     */
    private FetchShowcasedListingsResponseMessage FetchShowcasedListings(final FetchShowcasedListingsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchShowcasedListings", FetchShowcasedListingsMessage.class, message, FetchShowcasedListingsResponseMessage.class);
    }

    /**
     * Paged form: listingStart and listingCount are two primitive ints with no range check. The
     * page comes back as a single ListingResults object rather than a bare list.
     */
    public ListingResults FetchShowcasedListings(
            final CredentialsHeader credentialsHeader,
            final ListingSearchCriteria listingSearchCriteria,
            final int listingStart,
            final int listingCount
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchShowcasedListingsMessage message = new FetchShowcasedListingsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingSearchCriteria = listingSearchCriteria;
        // Example: listingStart 20 and listingCount 10 are copied into the message as 20 and 10;
        // how the service interprets them is not decided here.
        message.listingStart = listingStart;
        message.listingCount = listingCount;
        final FetchShowcasedListingsResponseMessage result = this.FetchShowcasedListings(message);
        return result.FetchShowcasedListingsResult;
    }

    @Override
    public ListingResults FetchShowcasedListings(
            final ListingSearchCriteria listingSearchCriteria,
            final int listingStart,
            final int listingCount
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchShowcasedListings(this.CredentialsHeader, listingSearchCriteria, listingStart, listingCount);
    }

    /**
     * Sends the general listing search.
     */
    private FetchListingsResponseMessage FetchListings(final FetchListingsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchListings", FetchListingsMessage.class, message, FetchListingsResponseMessage.class);
    }

    /**
     * Same parameters and result type as FetchShowcasedListings, but sent under "FetchListings"
     * with its own message classes. Swapping the two changes which server operation runs.
     */
    public ListingResults FetchListings(
            final CredentialsHeader credentialsHeader,
            final ListingSearchCriteria listingSearchCriteria,
            final int listingStart,
            final int listingCount
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchListingsMessage message = new FetchListingsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingSearchCriteria = listingSearchCriteria;
        message.listingStart = listingStart;
        message.listingCount = listingCount;
        final FetchListingsResponseMessage result = this.FetchListings(message);
        // Returns the ListingResults object held by the response, unchanged.
        return result.FetchListingsResult;
    }

    @Override
    public ListingResults FetchListings(
            final ListingSearchCriteria listingSearchCriteria,
            final int listingStart,
            final int listingCount
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchListings(this.CredentialsHeader, listingSearchCriteria, listingStart, listingCount);
    }

    /**
     * Sends a batch lookup by listing numbers.
     */
    private FetchListingsByListingNumbersResponseMessage FetchListingsByListingNumbers(final FetchListingsByListingNumbersMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchListingsByListingNumbers", FetchListingsByListingNumbersMessage.class, message, FetchListingsByListingNumbersResponseMessage.class);
    }

    /**
     * Listing numbers are strings, not ints. They travel as a caller-owned ArrayList that is
     * neither copied nor checked for duplicates.
     */
    public ArrayList<ListingSummary> FetchListingsByListingNumbers(
            final CredentialsHeader credentialsHeader,
            final ArrayList<String> listingNumbers
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchListingsByListingNumbersMessage message = new FetchListingsByListingNumbersMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingNumbers = listingNumbers;
        final FetchListingsByListingNumbersResponseMessage result = this.FetchListingsByListingNumbers(message);
        return result.FetchListingsByListingNumbersResult;
    }

    @Override
    public ArrayList<ListingSummary> FetchListingsByListingNumbers(
            final ArrayList<String> listingNumbers
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchListingsByListingNumbers(this.CredentialsHeader, listingNumbers);
    }

    /**
     * Sends the single-listing request.
     */
    private FetchListingResponseMessage FetchListing(final FetchListingMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchListing", FetchListingMessage.class, message, FetchListingResponseMessage.class);
    }

    /**
     * incrementViewCount is a primitive boolean with no default, so every caller must decide
     * whether this read should set it.
     */
    public Listing FetchListing(
            final CredentialsHeader credentialsHeader,
            final String listingNumber,
            final boolean incrementViewCount
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchListingMessage message = new FetchListingMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingNumber = listingNumber;
        message.incrementViewCount = incrementViewCount;
        final FetchListingResponseMessage result = this.FetchListing(message);
        // Returns one Listing object rather than a summary list.
        return result.FetchListingResult;
    }

    @Override
    public Listing FetchListing(
            final String listingNumber,
            final boolean incrementViewCount
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchListing(this.CredentialsHeader, listingNumber, incrementViewCount);
    }

    /**
     * Sends the lookup by source reference.
     */
    private FetchListingBySourceReferenceResponseMessage FetchListingBySourceReference(final FetchListingBySourceReferenceMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchListingBySourceReference", FetchListingBySourceReferenceMessage.class, message, FetchListingBySourceReferenceResponseMessage.class);
    }

    /**
     * Looks a listing up by sourceReference instead of listingNumber. Otherwise it has the same
     * shape as FetchListing, including the incrementViewCount flag.
     */
    public Listing FetchListingBySourceReference(
            final CredentialsHeader credentialsHeader,
            final String sourceReference,
            final boolean incrementViewCount
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchListingBySourceReferenceMessage message = new FetchListingBySourceReferenceMessage();
        message.CredentialsHeader = credentialsHeader;
        message.sourceReference = sourceReference;
        message.incrementViewCount = incrementViewCount;
        final FetchListingBySourceReferenceResponseMessage result = this.FetchListingBySourceReference(message);
        return result.FetchListingBySourceReferenceResult;
    }

    @Override
    public Listing FetchListingBySourceReference(
            final String sourceReference,
            final boolean incrementViewCount
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchListingBySourceReference(this.CredentialsHeader, sourceReference, incrementViewCount);
    }

    /**
     * Sends the lead-logging request; its response message is returned to the public overload,
     * which ignores it.
     */
    private LogLeadForListingResponseMessage LogLeadForListing(final LogLeadForListingMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("LogLeadForListing", LogLeadForListingMessage.class, message, LogLeadForListingResponseMessage.class);
    }

    /**
     * Returns nothing. Success shows only as returning without one of the three declared
     * exceptions.
     */
    public void LogLeadForListing(
            final CredentialsHeader credentialsHeader,
            final String listingNumber,
            final LeadType leadType,
            final String message,
            final String fromName,
            final String fromMobileNumber,
            final String fromEmailAddress
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // The local is named parameters because the method already has a String parameter called
        // message; reusing that name for the request object would not compile.
        final LogLeadForListingMessage parameters = new LogLeadForListingMessage();
        parameters.CredentialsHeader = credentialsHeader;
        parameters.listingNumber = listingNumber;
        parameters.leadType = leadType;
        // The caller's text goes into the request's message field; the request object itself is
        // the local named parameters.
        parameters.message = message;
        parameters.fromName = fromName;
        parameters.fromMobileNumber = fromMobileNumber;
        parameters.fromEmailAddress = fromEmailAddress;
        // The private overload's return value is unused, but the call is still required because it
        // is what sends the request.
        this.LogLeadForListing(parameters);
    }

    @Override
    public void LogLeadForListing(
            final String listingNumber,
            final LeadType leadType,
            final String message,
            final String fromName,
            final String fromMobileNumber,
            final String fromEmailAddress
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        // Interface form; all six caller arguments are forwarded in order behind the shared
        // header.
        this.LogLeadForListing(this.CredentialsHeader, listingNumber, leadType, message, fromName, fromMobileNumber, fromEmailAddress);
    }

    /**
     * Sends the latest-articles request.
     */
    private FetchLatestArticlesResponseMessage FetchLatestArticles(final FetchLatestArticlesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchLatestArticles", FetchLatestArticlesMessage.class, message, FetchLatestArticlesResponseMessage.class);
    }

    /**
     * count is a boxed Integer, so null is accepted here and copied through without a check.
     */
    public ArrayList<ArticleSummary> FetchLatestArticles(
            final CredentialsHeader credentialsHeader,
            final Integer count
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchLatestArticlesMessage message = new FetchLatestArticlesMessage();
        message.CredentialsHeader = credentialsHeader;
        message.count = count;
        final FetchLatestArticlesResponseMessage result = this.FetchLatestArticles(message);
        return result.FetchLatestArticlesResult;
    }

    @Override
    public ArrayList<ArticleSummary> FetchLatestArticles(
            final Integer count
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchLatestArticles(this.CredentialsHeader, count);
    }

    /**
     * Sends the agency-articles request.
     */
    private FetchAgencyArticlesResponseMessage FetchAgencyArticles(final FetchAgencyArticlesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchAgencyArticles", FetchAgencyArticlesMessage.class, message, FetchAgencyArticlesResponseMessage.class);
    }

    /**
     * Same shape as FetchLatestArticles, with its own message classes and AgencyArticleSummary
     * results.
     */
    public ArrayList<AgencyArticleSummary> FetchAgencyArticles(
            final CredentialsHeader credentialsHeader,
            final Integer count
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchAgencyArticlesMessage message = new FetchAgencyArticlesMessage();
        message.CredentialsHeader = credentialsHeader;
        message.count = count;
        final FetchAgencyArticlesResponseMessage result = this.FetchAgencyArticles(message);
        return result.FetchAgencyArticlesResult;
    }

    @Override
    public ArrayList<AgencyArticleSummary> FetchAgencyArticles(
            final Integer count
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchAgencyArticles(this.CredentialsHeader, count);
    }

    /**
     * Sends the request for one full agency article.
     */
    private FetchFullAgencyArticleResponseMessage FetchFullAgencyArticle(final FetchFullAgencyArticleMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchFullAgencyArticle", FetchFullAgencyArticleMessage.class, message, FetchFullAgencyArticleResponseMessage.class);
    }

    /**
     * articleId is a primitive int, and a single FullAgencyArticle comes back rather than a list.
     */
    public FullAgencyArticle FetchFullAgencyArticle(
            final CredentialsHeader credentialsHeader,
            final int articleId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchFullAgencyArticleMessage message = new FetchFullAgencyArticleMessage();
        message.CredentialsHeader = credentialsHeader;
        message.articleId = articleId;
        final FetchFullAgencyArticleResponseMessage result = this.FetchFullAgencyArticle(message);
        return result.FetchFullAgencyArticleResult;
    }

    @Override
    public FullAgencyArticle FetchFullAgencyArticle(
            final int articleId
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchFullAgencyArticle(this.CredentialsHeader, articleId);
    }

    /**
     * Sends the contact-message request.
     */
    private SendContactMessageResponseMessage SendContactMessage(final SendContactMessageMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("SendContactMessage", SendContactMessageMessage.class, message, SendContactMessageResponseMessage.class);
    }

    /**
     * Keyed by listingNumber. The four contact strings are copied in without trimming, format
     * checks or null checks.
     */
    public void SendContactMessage(
            final CredentialsHeader credentialsHeader,
            final String listingNumber,
            final String emailAddress,
            final String name,
            final String phone,
            final String comment
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final SendContactMessageMessage message = new SendContactMessageMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingNumber = listingNumber;
        message.emailAddress = emailAddress;
        message.name = name;
        message.phone = phone;
        message.comment = comment;
        // The response is discarded; only an exception from the call signals failure.
        this.SendContactMessage(message);
    }

    @Override
    public void SendContactMessage(
            final String listingNumber,
            final String emailAddress,
            final String name,
            final String phone,
            final String comment
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        this.SendContactMessage(this.CredentialsHeader, listingNumber, emailAddress, name, phone, comment);
    }

    /**
     * Sends the agency-message request.
     */
    private SendAgencyMessageResponseMessage SendAgencyMessage(final SendAgencyMessageMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("SendAgencyMessage", SendAgencyMessageMessage.class, message, SendAgencyMessageResponseMessage.class);
    }

    /**
     * Takes the same contact fields as SendContactMessage, but the target is an int agencyId
     * instead of a listing number.
     */
    public void SendAgencyMessage(
            final CredentialsHeader credentialsHeader,
            final int agencyId,
            final String emailAddress,
            final String name,
            final String phone,
            final String comment
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final SendAgencyMessageMessage message = new SendAgencyMessageMessage();
        message.CredentialsHeader = credentialsHeader;
        message.agencyId = agencyId;
        message.emailAddress = emailAddress;
        message.name = name;
        message.phone = phone;
        message.comment = comment;
        // As with the other void operations, the reply is dropped once call returns.
        this.SendAgencyMessage(message);
    }

    @Override
    public void SendAgencyMessage(
            final int agencyId,
            final String emailAddress,
            final String name,
            final String phone,
            final String comment
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        this.SendAgencyMessage(this.CredentialsHeader, agencyId, emailAddress, name, phone, comment);
    }

    /**
     * Sends the text-message request.
     */
    private SendSmsMessageResponseMessage SendSmsMessage(final SendSmsMessageMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("SendSmsMessage", SendSmsMessageMessage.class, message, SendSmsMessageResponseMessage.class);
    }

    /**
     * Besides the header, only a listing number and a cell number are sent; the number string is
     * not normalised here.
     */
    public void SendSmsMessage(
            final CredentialsHeader credentialsHeader,
            final String listingNumber,
            final String cellNumber
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final SendSmsMessageMessage message = new SendSmsMessageMessage();
        message.CredentialsHeader = credentialsHeader;
        message.listingNumber = listingNumber;
        message.cellNumber = cellNumber;
        this.SendSmsMessage(message);
    }

    @Override
    public void SendSmsMessage(
            final String listingNumber,
            final String cellNumber
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        this.SendSmsMessage(this.CredentialsHeader, listingNumber, cellNumber);
    }

    /**
     * Sends the newsletter subscription request.
     */
    private SubscribeToNewsletterResponseMessage SubscribeToNewsletter(final SubscribeToNewsletterMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("SubscribeToNewsletter", SubscribeToNewsletterMessage.class, message, SubscribeToNewsletterResponseMessage.class);
    }

    /**
     * Three free-text contact fields; null or empty values are passed through, since this method
     * checks none of them.
     */
    public void SubscribeToNewsletter(
            final CredentialsHeader credentialsHeader,
            final String fullName,
            final String emailAddress,
            final String mobileNumber
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final SubscribeToNewsletterMessage message = new SubscribeToNewsletterMessage();
        message.CredentialsHeader = credentialsHeader;
        message.fullName = fullName;
        message.emailAddress = emailAddress;
        message.mobileNumber = mobileNumber;
        this.SubscribeToNewsletter(message);
    }

    @Override
    public void SubscribeToNewsletter(
            final String fullName,
            final String emailAddress,
            final String mobileNumber
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        this.SubscribeToNewsletter(this.CredentialsHeader, fullName, emailAddress, mobileNumber);
    }

    /**
     * Sends the registration request.
     */
    private RegisterResponseMessage Register(final RegisterMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("Register", RegisterMessage.class, message, RegisterResponseMessage.class);
    }

    /**
     * Passes the whole UserRegisterDetails object by reference; none of its fields is read or
     * validated here.
     */
    public void Register(
            final CredentialsHeader credentialsHeader,
            final UserRegisterDetails userDetails
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final RegisterMessage message = new RegisterMessage();
        message.CredentialsHeader = credentialsHeader;
        message.userDetails = userDetails;
        this.Register(message);
    }

    @Override
    public void Register(
            final UserRegisterDetails userDetails
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        this.Register(this.CredentialsHeader, userDetails);
    }

    /**
     * Sends the map-items request.
     */
    private FetchMapItemsResponseMessage FetchMapItems(final FetchMapItemsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchMapItems", FetchMapItemsMessage.class, message, FetchMapItemsResponseMessage.class);
    }

    /**
     * Takes a ListingSearchCriteria named criteria plus a MapSearchContext, and returns one
     * MapResults object.
     */
    public MapResults FetchMapItems(
            final CredentialsHeader credentialsHeader,
            final ListingSearchCriteria criteria,
            final MapSearchContext context
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchMapItemsMessage message = new FetchMapItemsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.criteria = criteria;
        message.context = context;
        final FetchMapItemsResponseMessage result = this.FetchMapItems(message);
        return result.FetchMapItemsResult;
    }

    @Override
    public MapResults FetchMapItems(
            final ListingSearchCriteria criteria,
            final MapSearchContext context
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchMapItems(this.CredentialsHeader, criteria, context);
    }

    /**
     * Sends the add-favourite request.
     */
    private AddUserFavouriteResponseMessage AddUserFavourite(final AddUserFavouriteMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("AddUserFavourite", AddUserFavouriteMessage.class, message, AddUserFavouriteResponseMessage.class);
    }

    /**
     * Carries two kinds of credentials: the header given to every header-bearing request, and a
     * UserCredentials object naming the user whose favourites change.
     */
    public void AddUserFavourite(
            final CredentialsHeader credentialsHeader,
            final UserCredentials credentials,
            final String listingNumber
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final AddUserFavouriteMessage message = new AddUserFavouriteMessage();
        message.CredentialsHeader = credentialsHeader;
        message.credentials = credentials;
        message.listingNumber = listingNumber;
        this.AddUserFavourite(message);
    }

    /**
     * The header comes from the shared field, but the user credentials must be passed on every
     * call; the client does not store them anywhere.
     */
    @Override
    public void AddUserFavourite(
            final UserCredentials credentials,
            final String listingNumber
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        this.AddUserFavourite(this.CredentialsHeader, credentials, listingNumber);
    }

    /**
     * Sends the remove-favourite request.
     */
    private RemoveUserFavouriteResponseMessage RemoveUserFavourite(final RemoveUserFavouriteMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("RemoveUserFavourite", RemoveUserFavouriteMessage.class, message, RemoveUserFavouriteResponseMessage.class);
    }

    /**
     * Mirror of AddUserFavourite under its own operation name. The two messages have identical
     * fields, so the operation name and message classes are all that tell them apart.
     */
    public void RemoveUserFavourite(
            final CredentialsHeader credentialsHeader,
            final UserCredentials credentials,
            final String listingNumber
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final RemoveUserFavouriteMessage message = new RemoveUserFavouriteMessage();
        message.CredentialsHeader = credentialsHeader;
        message.credentials = credentials;
        message.listingNumber = listingNumber;
        this.RemoveUserFavourite(message);
    }

    @Override
    public void RemoveUserFavourite(
            final UserCredentials credentials,
            final String listingNumber
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        this.RemoveUserFavourite(this.CredentialsHeader, credentials, listingNumber);
    }

    /**
     * Sends the request for a user's favourites.
     */
    private FetchUserFavouritesResponseMessage FetchUserFavourites(final FetchUserFavouritesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchUserFavourites", FetchUserFavouritesMessage.class, message, FetchUserFavouritesResponseMessage.class);
    }

    /**
     * Returns the favourites as a list of strings, the same element type as the listingNumber
     * taken by the add and remove operations.
     */
    public ArrayList<String> FetchUserFavourites(
            final CredentialsHeader credentialsHeader,
            final UserCredentials credentials
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchUserFavouritesMessage message = new FetchUserFavouritesMessage();
        message.CredentialsHeader = credentialsHeader;
        message.credentials = credentials;
        final FetchUserFavouritesResponseMessage result = this.FetchUserFavourites(message);
        return result.FetchUserFavouritesResult;
    }

    @Override
    public ArrayList<String> FetchUserFavourites(
            final UserCredentials credentials
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchUserFavourites(this.CredentialsHeader, credentials);
    }

    /**
     * Sends the suggestion-with-counts request.
     */
    private FetchSuggestedAreasWithCountsResponseMessage FetchSuggestedAreasWithCounts(final FetchSuggestedAreasWithCountsMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchSuggestedAreasWithCounts", FetchSuggestedAreasWithCountsMessage.class, message, FetchSuggestedAreasWithCountsResponseMessage.class);
    }

    /**
     * searchText is sent verbatim, with no trimming or minimum length. withListings is this
     * operation's boolean filter, named differently from the hasListings used elsewhere.
     */
    public ArrayList<AreaSuggestionWithCount> FetchSuggestedAreasWithCounts(
            final CredentialsHeader credentialsHeader,
            final String searchText,
            final ListingSearchCriteria criteria,
            final boolean withListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchSuggestedAreasWithCountsMessage message = new FetchSuggestedAreasWithCountsMessage();
        message.CredentialsHeader = credentialsHeader;
        message.searchText = searchText;
        message.criteria = criteria;
        message.withListings = withListings;
        final FetchSuggestedAreasWithCountsResponseMessage result = this.FetchSuggestedAreasWithCounts(message);
        return result.FetchSuggestedAreasWithCountsResult;
    }

    @Override
    public ArrayList<AreaSuggestionWithCount> FetchSuggestedAreasWithCounts(
            final String searchText,
            final ListingSearchCriteria criteria,
            final boolean withListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchSuggestedAreasWithCounts(this.CredentialsHeader, searchText, criteria, withListings);
    }

    /**
     * Sends the child-area request.
     */
    private FetchChildAreasWithCountResponseMessage FetchChildAreasWithCount(final FetchChildAreasWithCountMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchChildAreasWithCount", FetchChildAreasWithCountMessage.class, message, FetchChildAreasWithCountResponseMessage.class);
    }

    /**
     * The primitive int areaId goes out together with the AreaSuggestionType argument; this method
     * does not check that the two fit each other.
     */
    public ArrayList<AreaSuggestionWithCount> FetchChildAreasWithCount(
            final CredentialsHeader credentialsHeader,
            final int areaId,
            final AreaSuggestionType type,
            final ListingSearchCriteria criteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchChildAreasWithCountMessage message = new FetchChildAreasWithCountMessage();
        message.CredentialsHeader = credentialsHeader;
        message.areaId = areaId;
        message.type = type;
        message.criteria = criteria;
        final FetchChildAreasWithCountResponseMessage result = this.FetchChildAreasWithCount(message);
        return result.FetchChildAreasWithCountResult;
    }

    @Override
    public ArrayList<AreaSuggestionWithCount> FetchChildAreasWithCount(
            final int areaId,
            final AreaSuggestionType type,
            final ListingSearchCriteria criteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchChildAreasWithCount(this.CredentialsHeader, areaId, type, criteria);
    }

    /**
     * Sends the nearby-suburbs request centred on a location.
     */
    private FetchNearbySuburbsByLocationResponseMessage FetchNearbySuburbsByLocation(final FetchNearbySuburbsByLocationMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchNearbySuburbsByLocation", FetchNearbySuburbsByLocationMessage.class, message, FetchNearbySuburbsByLocationResponseMessage.class);
    }

    /**
     * The location is a GeoLatLong object stored by reference, with no coordinate range check on
     * this side.
     */
    public ArrayList<NearbyArea> FetchNearbySuburbsByLocation(
            final CredentialsHeader credentialsHeader,
            final GeoLatLong location,
            final ListingSearchCriteria criteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchNearbySuburbsByLocationMessage message = new FetchNearbySuburbsByLocationMessage();
        message.CredentialsHeader = credentialsHeader;
        message.location = location;
        message.criteria = criteria;
        final FetchNearbySuburbsByLocationResponseMessage result = this.FetchNearbySuburbsByLocation(message);
        return result.FetchNearbySuburbsByLocationResult;
    }

    @Override
    public ArrayList<NearbyArea> FetchNearbySuburbsByLocation(
            final GeoLatLong location,
            final ListingSearchCriteria criteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchNearbySuburbsByLocation(this.CredentialsHeader, location, criteria);
    }

    /**
     * Sends the nearby-suburbs request centred on a suburb.
     */
    private FetchNearbySuburbsBySuburbIdResponseMessage FetchNearbySuburbsBySuburbId(final FetchNearbySuburbsBySuburbIdMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchNearbySuburbsBySuburbId", FetchNearbySuburbsBySuburbIdMessage.class, message, FetchNearbySuburbsBySuburbIdResponseMessage.class);
    }

    /**
     * Alternative to the location form that names the centre by suburbId; both forms return
     * NearbyArea lists.
     */
    public ArrayList<NearbyArea> FetchNearbySuburbsBySuburbId(
            final CredentialsHeader credentialsHeader,
            final int suburbId,
            final ListingSearchCriteria criteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchNearbySuburbsBySuburbIdMessage message = new FetchNearbySuburbsBySuburbIdMessage();
        message.CredentialsHeader = credentialsHeader;
        message.suburbId = suburbId;
        message.criteria = criteria;
        final FetchNearbySuburbsBySuburbIdResponseMessage result = this.FetchNearbySuburbsBySuburbId(message);
        return result.FetchNearbySuburbsBySuburbIdResult;
    }

    @Override
    public ArrayList<NearbyArea> FetchNearbySuburbsBySuburbId(
            final int suburbId,
            final ListingSearchCriteria criteria
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchNearbySuburbsBySuburbId(this.CredentialsHeader, suburbId, criteria);
    }

    /**
     * Sends the text-based suggestion request.
     */
    private FetchSuggestedAreasBySearchTextResponseMessage FetchSuggestedAreasBySearchText(final FetchSuggestedAreasBySearchTextMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchSuggestedAreasBySearchText", FetchSuggestedAreasBySearchTextMessage.class, message, FetchSuggestedAreasBySearchTextResponseMessage.class);
    }

    /**
     * Two primitive flags, fetchSimilar and hasListings, go out with the text. Unlike
     * FetchSuggestedAreasWithCounts, this operation takes no ListingSearchCriteria and returns
     * AreaSuggestion elements.
     */
    public ArrayList<AreaSuggestion> FetchSuggestedAreasBySearchText(
            final CredentialsHeader credentialsHeader,
            final String searchText,
            final boolean fetchSimilar,
            final boolean hasListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchSuggestedAreasBySearchTextMessage message = new FetchSuggestedAreasBySearchTextMessage();
        message.CredentialsHeader = credentialsHeader;
        message.searchText = searchText;
        message.fetchSimilar = fetchSimilar;
        message.hasListings = hasListings;
        final FetchSuggestedAreasBySearchTextResponseMessage result = this.FetchSuggestedAreasBySearchText(message);
        return result.FetchSuggestedAreasBySearchTextResult;
    }

    @Override
    public ArrayList<AreaSuggestion> FetchSuggestedAreasBySearchText(
            final String searchText,
            final boolean fetchSimilar,
            final boolean hasListings
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchSuggestedAreasBySearchText(this.CredentialsHeader, searchText, fetchSimilar, hasListings);
    }

    /**
     * Sends the agency-list request.
     */
    private ListAgenciesResponseMessage ListAgencies(final ListAgenciesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("ListAgencies", ListAgenciesMessage.class, message, ListAgenciesResponseMessage.class);
    }

    /**
     * A header-only request like FetchPopularCities; the result elements are AgencyIdentifier
     * values.
     */
    public ArrayList<AgencyIdentifier> ListAgencies(
            final CredentialsHeader credentialsHeader
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final ListAgenciesMessage message = new ListAgenciesMessage();
        message.CredentialsHeader = credentialsHeader;
        final ListAgenciesResponseMessage result = this.ListAgencies(message);
        return result.ListAgenciesResult;
    }

    @Override
    public ArrayList<AgencyIdentifier> ListAgencies(
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.ListAgencies(this.CredentialsHeader);
    }

    /**
     * Sends the full agency fetch.
     */
    private FetchAgenciesResponseMessage FetchAgencies(final FetchAgenciesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchAgencies", FetchAgenciesMessage.class, message, FetchAgenciesResponseMessage.class);
    }

    /**
     * Sends the same header-only request shape as ListAgencies, but under its own operation name,
     * and decodes Agency elements instead.
     */
    public ArrayList<Agency> FetchAgencies(
            final CredentialsHeader credentialsHeader
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchAgenciesMessage message = new FetchAgenciesMessage();
        message.CredentialsHeader = credentialsHeader;
        final FetchAgenciesResponseMessage result = this.FetchAgencies(message);
        return result.FetchAgenciesResult;
    }

    @Override
    public ArrayList<Agency> FetchAgencies(
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchAgencies(this.CredentialsHeader);
    }

    /**
     * Sends the franchise-list request.
     */
    private ListFranchisesResponseMessage ListFranchises(final ListFranchisesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("ListFranchises", ListFranchisesMessage.class, message, ListFranchisesResponseMessage.class);
    }

    /**
     * Header-only request whose result elements are FranchiseIdentifier values.
     */
    public ArrayList<FranchiseIdentifier> ListFranchises(
            final CredentialsHeader credentialsHeader
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final ListFranchisesMessage message = new ListFranchisesMessage();
        message.CredentialsHeader = credentialsHeader;
        final ListFranchisesResponseMessage result = this.ListFranchises(message);
        return result.ListFranchisesResult;
    }

    @Override
    public ArrayList<FranchiseIdentifier> ListFranchises(
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.ListFranchises(this.CredentialsHeader);
    }

    /**
     * Sends the full franchise fetch.
     */
    private FetchFranchisesResponseMessage FetchFranchises(final FetchFranchisesMessage message) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return super.call("FetchFranchises", FetchFranchisesMessage.class, message, FetchFranchisesResponseMessage.class);
    }

    /**
     * Same header-only shape as ListFranchises, but decodes Franchise elements under its own
     * operation name.
     */
    public ArrayList<Franchise> FetchFranchises(
            final CredentialsHeader credentialsHeader
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        final FetchFranchisesMessage message = new FetchFranchisesMessage();
        message.CredentialsHeader = credentialsHeader;
        final FetchFranchisesResponseMessage result = this.FetchFranchises(message);
        return result.FetchFranchisesResult;
    }

    /**
     * Like the other interface forms, it reads the shared header at call time and adds nothing
     * else to the request.
     */
    @Override
    public ArrayList<Franchise> FetchFranchises(
    ) throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
        return this.FetchFranchises(this.CredentialsHeader);
    }
}
