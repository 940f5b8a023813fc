/*
 * Stand-in for the remote SOAP search web service that the app reaches through
 * Constants.WebService.SEARCH_URI. An HTTP server on 127.0.0.1 that reads each SOAP 1.1 request with
 * the app's own searchservice message classes and computes its answer from data.txt beside this
 * file (areas and listings). Leads and contact messages are kept in memory and printed. It also
 * serves each listing's photos (plain one-colour placeholders from photos/, scaled to the size=
 * asked for) at the URLs its listings give. Start: SearchServiceStandIn.start(port) in-process
 * (port 0 = any free port), or main with the port as its argument (README).
 */
package standin.searchservice;

import com.cybebex.property24.searchservice.*;
import com.cybebex.soap.MessageSerializer;
import com.cybebex.utilities.IOUtils;
import com.cybebex.xml.Namespaces;
import com.cybebex.xml.SerializerException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each POST goes through soap, which reads the operation from SOAPAction, finds its request and
 * response message classes and the method of the same name by reflection, checks the credentials
 * header, then deserializes, invokes and serializes. Any failure on that path is answered as a
 * SOAP fault with status 500. Other GETs under /photos/ go to photo, and anything else gets a 404.
 * Every record of data.txt is kept as its pipe-split fields and read by column position, so
 * data.txt's column order is relied on throughout. The view counts, leads and contact messages are
 * shared by the server's request threads, which is why they are synchronized.
 */
public class SearchServiceStandIn {

	static final int SUBURB = 0, CITY = 1, PROVINCE = 2;
	static final String[] SIZES = { "small", "medium", "large", "xlarge" };
	static final int[] WIDTHS = { 120, 320, 640, 1024 };
	static final double NEARBY_KM = 20;

	final HttpServer server;
	/** Records of data.txt by kind: countries, then areas[SUBURB], areas[CITY], areas[PROVINCE] by id. */
	final HashMap<Integer, String[]> countries = new HashMap<Integer, String[]>();
	@SuppressWarnings("unchecked")
	final LinkedHashMap<Integer, String[]>[] areas = new LinkedHashMap[] { new LinkedHashMap<Integer, String[]>(), new LinkedHashMap<Integer, String[]>(), new LinkedHashMap<Integer, String[]>() };
	final LinkedHashMap<String, String[]> listings = new LinkedHashMap<String, String[]>();
	final HashMap<String, Integer> viewCounts = new HashMap<String, Integer>();

	public final List<LogLeadForListingMessage> leads = Collections.synchronizedList(new ArrayList<LogLeadForListingMessage>());
	public final List<SendContactMessageMessage> contactMessages = Collections.synchronizedList(new ArrayList<SendContactMessageMessage>());

	public static void main(String[] args) throws IOException {
		SearchServiceStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8024);
		System.out.println("Stand-in search service on " + standIn.getUri());
	}

	public static SearchServiceStandIn start(int port) throws IOException {
		SearchServiceStandIn standIn = new SearchServiceStandIn(port);
		standIn.server.start();
		return standIn;
	}

	SearchServiceStandIn(int port) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("data.txt"), "UTF-8"));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] f = line.split("\\|");
			if (f[0].equals("country"))
				countries.put(i(f[1]), f);
			else if (f[0].equals("listing"))
				listings.put(f[1], f);
			else if (!line.startsWith("#") && f.length > 1)
				areas[f[0].equals("suburb") ? SUBURB : f[0].equals("city") ? CITY : PROVINCE].put(i(f[1]), f);
		}
		reader.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if (exchange.getRequestMethod().equals("POST"))
						soap(exchange);
					else if (exchange.getRequestURI().getPath().startsWith("/photos/"))
						photo(exchange);
					else
						reply(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
				} catch (Throwable t) {
					t.printStackTrace();
					reply(exchange, 500, "text/plain", String.valueOf(t).getBytes("UTF-8"));
				} finally {
					exchange.close();
				}
			}
		});
	}

	public int getPort() { return server.getAddress().getPort(); }
	public String getUri() { return "http://127.0.0.1:" + getPort() + "/SearchService.asmx"; }
	public void stop() { server.stop(0); }

	// --- HTTP

	static class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;
		Fault(String code, String reason) { super(reason); this.code = code; }
	}

	/** The operation is the last part of SOAPAction; its messages are <operation>Message and <operation>ResponseMessage. */
	void soap(HttpExchange exchange) throws Exception {
		byte[] request = IOUtils.toByteArray(exchange.getRequestBody());
		String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		String operation = action.substring(action.lastIndexOf('/') + 1);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		try {
			Class<?> requestType, responseType;
			Method method;
			try {
				requestType = Class.forName(FetchListingMessage.class.getPackage().getName() + "." + operation + "Message");
				responseType = Class.forName(FetchListingMessage.class.getPackage().getName() + "." + operation + "ResponseMessage");
				method = getClass().getDeclaredMethod(operation, requestType, String.class);
			} catch (Exception e) {
				throw new Fault("soap:Client", "Unknown operation: " + action);
			}
			if (!hasCredentials(request))
				throw new Fault("soap:Client", "The CredentialsHeader with an EMail is required.");
			Object message;
			try {
				message = MessageSerializer.get(requestType).deserialize(reader(request));
			} catch (SerializerException e) {
				throw new Fault("soap:Client", "The request could not be read: " + e.getMessage());
			}
			Object response;
			try {
				response = method.invoke(this, message, base);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			StringWriter writer = new StringWriter();
			MessageSerializer.get(responseType).serialize(response, writer);
			reply(exchange, 200, "text/xml; charset=utf-8", writer.toString().getBytes("UTF-8"));
		} catch (Throwable t) {
			String code = t instanceof Fault ? ((Fault) t).code : "soap:Server";
			String reason = String.valueOf(t.getMessage()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			reply(exchange, 500, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + Namespaces.SOAP
					+ "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + reason
					+ "</faultstring><detail/></soap:Fault></soap:Body></soap:Envelope>").getBytes("UTF-8"));
		}
	}

	static Reader reader(byte[] content) throws IOException {
		return new InputStreamReader(new ByteArrayInputStream(content), "UTF-8");
	}

	/** Whether soap:Header holds a CredentialsHeader with a non-empty EMail. */
	static boolean hasCredentials(byte[] request) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(reader(request));
		boolean header = false, credentials = false;
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("Header") && Namespaces.SOAP.equals(parser.getNamespace()))
				header = true;
			else if (event == XmlPullParser.START_TAG && header && parser.getName().equals("CredentialsHeader"))
				credentials = true;
			else if (event == XmlPullParser.START_TAG && credentials && parser.getName().equals("EMail"))
				return parser.nextText().trim().length() > 0;
			else if (event == XmlPullParser.END_TAG && parser.getName().equals("Header"))
				return false;
		}
		return false;
	}

	/** /photos/<listing number>/<photo index>.png?size=small|medium|large|xlarge */
	void photo(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String[] f = path.length == 4 ? listings.get(path[2]) : null;
		int index = f == null || !path[3].matches("\\d+\\.png") ? -1 : i(path[3].replace(".png", ""));
		if (index < 0 || index >= i(f[14])) {
			reply(exchange, 404, "text/plain", "No such photo".getBytes("UTF-8"));
			return;
		}
		BufferedImage image = ImageIO.read(getClass().getResourceAsStream("photos/colour" + (i(f[1]) + index) % 6 + ".png"));
		String query = exchange.getRequestURI().getQuery();
		for (int s = 0; s < SIZES.length; s++) {
			if (query != null && query.matches("(.*&)?size=" + SIZES[s] + "(&.*)?")) {
				BufferedImage scaled = new BufferedImage(WIDTHS[s], WIDTHS[s] * 3 / 4, BufferedImage.TYPE_INT_RGB);
				Graphics2D graphics = scaled.createGraphics();
				graphics.drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
				graphics.dispose();
				image = scaled;
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		reply(exchange, 200, "image/png", png.toByteArray());
	}

	static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	// --- Data

	static int i(String s) { return Integer.parseInt(s.trim()); }
	static double d(String s) { return Double.parseDouble(s.trim()); }

	static GeoLatLong location(String latitude, String longitude) {
		GeoLatLong location = new GeoLatLong();
		location.Latitude = d(latitude);
		location.Longitude = d(longitude);
		return location;
	}

	/** A listing's suburb, city and province ids, indexed by SUBURB, CITY and PROVINCE. */
	int[] areaIds(String[] f) {
		int suburb = i(f[2]), city = i(areas[SUBURB].get(suburb)[2]);
		return new int[] { suburb, city, i(areas[CITY].get(city)[2]) };
	}

	static boolean flag(String[] f, String name) { return ("," + f[11] + ",").contains("," + name + ","); }

	/** Whether the list holds an item that reads as the given one (ids, category names). */
	static boolean contains(ArrayList<?> list, Object item) {
		if (list != null)
			for (Object o : list)
				if (String.valueOf(o).equals(String.valueOf(item)))
					return true;
		return false;
	}

	static boolean isEmpty(ArrayList<?> list) { return list == null || list.isEmpty(); }

	boolean matches(String[] f, ListingSearchCriteria criteria) {
		if (criteria == null)
			return true;
		RegionCriteria region = criteria.Region;
		if (region != null && !(isEmpty(region.SuburbIds) && isEmpty(region.CityIds) && isEmpty(region.ProvinceIds))) {
			int[] ids = areaIds(f);
			if (!contains(region.SuburbIds, ids[SUBURB]) && !contains(region.CityIds, ids[CITY]) && !contains(region.ProvinceIds, ids[PROVINCE]))
				return false;
		}
		return matches(f, criteria.Criteria);
	}

	static boolean matches(String[] f, SearchCriteria criteria) {
		if (criteria == null)
			return true;
		double price = d(f[5]), latitude = d(f[12]), longitude = d(f[13]);
		ArrayList<?> categories = f[3].equals("Rental") ? criteria.RentPropertyCategories : criteria.BuyPropertyCategories;
		GeographicWindow window = criteria.GeographicWindow;
		return String.valueOf(criteria.ListingType_2).equals(f[3])
				&& (criteria.PriceFrom == null || price >= criteria.PriceFrom)
				&& (criteria.PriceTo == null || price <= criteria.PriceTo)
				&& (criteria.Bedrooms == null || d(f[6]) >= criteria.Bedrooms)
				&& (criteria.Bathrooms == null || d(f[7]) >= criteria.Bathrooms)
				&& (isEmpty(categories) || contains(categories, f[4]))
				&& (criteria.IsOnShow == null || criteria.IsOnShow == flag(f, "onshow"))
				&& (criteria.IsOnAuction == null || criteria.IsOnAuction == flag(f, "auction"))
				&& (criteria.IsRepossessed == null || criteria.IsRepossessed == flag(f, "repossessed"))
				&& (criteria.IsMapped == null || criteria.IsMapped)
				&& (window == null || window.TopLeft == null || window.BottomRight == null
						|| latitude <= window.TopLeft.Latitude && latitude >= window.BottomRight.Latitude
						&& longitude >= window.TopLeft.Longitude && longitude <= window.BottomRight.Longitude);
	}

	/** The listings that match, in the criteria's order (newest first when none is given). */
	ArrayList<String[]> find(ListingSearchCriteria criteria) {
		ArrayList<String[]> result = new ArrayList<String[]>();
		for (String[] f : listings.values())
			if (matches(f, criteria))
				result.add(f);
		OrderType order = criteria == null || criteria.Order == null ? OrderType.AgeAscending : criteria.Order;
		// column compared, and 1 ascending / -1 descending
		final int column = new int[] { 15, 5, 5, 6, 6, 9, 4, 19, 14 }[order.ordinal()];
		final int sign = new int[] { -1, 1, -1, 1, -1, 1, 1, 1, -1 }[order.ordinal()];
		Collections.sort(result, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				boolean text = column == 15 || column == 4 || column == 19;
				return sign * (text ? a[column].compareTo(b[column]) : Double.compare(d(a[column]), d(b[column])));
			}
		});
		return result;
	}

	int count(int level, int areaId, SearchCriteria criteria) {
		int count = 0;
		for (String[] f : listings.values())
			if (areaIds(f)[level] == areaId && matches(f, criteria))
				count++;
		return count;
	}

	<T extends AreaSuggestionWithCount> T suggestion(T suggestion, int level, String[] area, SearchCriteria criteria) {
		suggestion.Id = i(area[1]);
		suggestion.Name = level == SUBURB ? area[3] + ", " + areas[CITY].get(i(area[2]))[3] : area[3];
		suggestion.SuggestionType = level == SUBURB ? AreaSuggestionType.Suburb : level == CITY ? AreaSuggestionType.City : AreaSuggestionType.Province;
		suggestion.PropertyCount = count(level, suggestion.Id, criteria);
		return suggestion;
	}

	/** Suburbs within NEARBY_KM of the location, nearest first, without the one excluded. */
	ArrayList<NearbyArea> nearby(GeoLatLong location, int excludedSuburbId, ListingSearchCriteria criteria) {
		ArrayList<NearbyArea> result = new ArrayList<NearbyArea>();
		for (String[] suburb : areas[SUBURB].values()) {
			double distance = kilometres(location, location(suburb[4], suburb[5]));
			if (i(suburb[1]) != excludedSuburbId && distance <= NEARBY_KM) {
				NearbyArea area = suggestion(new NearbyArea(), SUBURB, suburb, criteria == null ? null : criteria.Criteria);
				area.Distance = distance;
				result.add(area);
			}
		}
		Collections.sort(result, new Comparator<NearbyArea>() {
			public int compare(NearbyArea a, NearbyArea b) { return Double.compare(a.Distance, b.Distance); }
		});
		return result;
	}

	static double kilometres(GeoLatLong a, GeoLatLong b) {
		double dLatitude = Math.toRadians(b.Latitude - a.Latitude), dLongitude = Math.toRadians(b.Longitude - a.Longitude);
		double h = Math.pow(Math.sin(dLatitude / 2), 2) + Math.cos(Math.toRadians(a.Latitude)) * Math.cos(Math.toRadians(b.Latitude)) * Math.pow(Math.sin(dLongitude / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	String[] listing(String number) throws Fault {
		String[] f = number == null ? null : listings.get(number.trim());
		if (f == null)
			throw new Fault("soap:Client", "Invalid listing number: " + number);
		return f;
	}

	Listing listing(String[] f, String base) throws Exception {
		int[] ids = areaIds(f);
		String[] suburb = areas[SUBURB].get(ids[SUBURB]), city = areas[CITY].get(ids[CITY]), province = areas[PROVINCE].get(ids[PROVINCE]);
		String[] country = countries.get(i(province[2]));
		boolean rental = f[3].equals("Rental");
		Listing l = new Listing();
		l.ListingNumber = f[1];
		l.Price = d(f[5]);
		l.CurrencyCode = country[5];
		l.DisplayPrice = country[6] + " " + String.format(Locale.US, "%,d", (long) l.Price).replace(',', ' ') + (rental ? " pm" : "");
		l.Bedrooms = (float) d(f[6]);
		l.Bathrooms = (float) d(f[7]);
		l.Garages = (float) d(f[8]);
		l.PhotoCount = i(f[14]);
		l.Photos = new ArrayList<ListingImage>();
		for (int p = 0; p < l.PhotoCount; p++) {
			ListingImage image = new ListingImage();
			String url = base + "/photos/" + f[1] + "/" + p + ".png?size=";
			image.ThumbnailUrl = url + "small";
			image.MidSizeImageUrl = url + "medium";
			image.ImageUrl = url + "large";
			image.Caption = "Photo " + (p + 1);
			l.Photos.add(image);
		}
		l.ThumbnailUrl = l.PhotoCount > 0 ? l.Photos.get(0).ThumbnailUrl : null;
		l.ListingType = ListingType.valueOf(f[3]);
		l.AgencyName = f[19];
		l.SourceReference = f[19].replaceAll("[^A-Z]", "") + f[1];
		l.Description = f[20];
		l.Pool = flag(f, "pool");
		l.Garden = flag(f, "garden");
		l.Parking = flag(f, "parking");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		l.ListDate = dateFormat.parse(f[15]);
		l.NextShowDate = l.ListDate;
		l.ErfSize = d(f[9]);
		l.ErfSizeUnit = "m\u00b2";
		if (rental) {
			l.RentPropertyCategory = RentPropertyCategory.valueOf(f[4]);
			l.RentalTerm = RentalTermType.Month;
		} else
			l.BuyPropertyCategory = BuyPropertyCategory.valueOf(f[4]);
		l.Status = ListingStatus.valueOf(f[10]);
		l.Suburb = new Suburb();
		l.Suburb.CityId = ids[CITY];
		l.Suburb.Id = ids[SUBURB];
		l.Suburb.Name = suburb[3];
		l.Suburb.Location = location(suburb[4], suburb[5]);
		l.City = new City();
		l.City.Id = ids[CITY];
		l.City.Name = city[3];
		l.Province = new Province();
		l.Province.CountryId = i(country[1]);
		l.Province.Id = ids[PROVINCE];
		l.Province.Name = province[3];
		l.Province.Location = location(province[4], province[5]);
		l.Country = new Country();
		l.GeographicLocation = location(f[12], f[13]);
		l.OnShow = flag(f, "onshow");
		l.Auction = flag(f, "auction");
		l.Repossessed = flag(f, "repossessed");
		l.Details = new ArrayList<ListingDetails>();
		String rooms = "Bedrooms=" + f[6] + ";Bathrooms=" + f[7] + ";Garages=" + f[8] + ";";
		for (String detail : (rooms + f[21]).split(";")) {
			ListingDetails details = new ListingDetails();
			String[] nameValue = detail.split("=", 2), valueOptions = nameValue[1].split(":", 2);
			details.Name = nameValue[0];
			details.Value = valueOptions[0];
			details.Options = new ArrayList<String>();
			if (valueOptions.length > 1)
				Collections.addAll(details.Options, valueOptions[1].split(","));
			l.Details.add(details);
		}
		synchronized (viewCounts) {
			l.ViewCount = viewCounts.containsKey(f[1]) ? viewCounts.get(f[1]) : 0;
		}
		l.AgentName = f[16];
		l.AgentTelephoneHtml = f[17];
		l.AgentEmailHtml = f[18];
		l.DescriptionHeader = l.DisplayPrice + " - " + suburb[3];
		return l;
	}

	FullProvince fullProvince(int id) {
		String[] province = areas[PROVINCE].get(id), country = countries.get(i(province[2]));
		FullProvince result = new FullProvince();
		result.Country = new FullCountry();
		result.Country.Id = i(country[1]);
		result.Country.Name = country[2];
		result.Country.Location = location(country[3], country[4]);
		result.Country.CurrencyCode = country[5];
		result.Country.CurrencySymbol = country[6];
		result.Id = id;
		result.Name = province[3];
		result.Location = location(province[4], province[5]);
		return result;
	}

	FullCity fullCity(int id) {
		String[] city = areas[CITY].get(id);
		FullCity result = new FullCity();
		result.Province = fullProvince(i(city[2]));
		result.Id = id;
		result.Name = city[3];
		result.Location = location(city[4], city[5]);
		return result;
	}

	FullSuburb fullSuburb(int id) {
		String[] suburb = areas[SUBURB].get(id);
		FullSuburb result = new FullSuburb();
		result.City = fullCity(i(suburb[2]));
		result.Id = id;
		result.Name = suburb[3];
		result.Location = location(suburb[4], suburb[5]);
		return result;
	}

	/** The known ids of the level, those without listings left out when hasListings. */
	ArrayList<Integer> known(int level, ArrayList<Integer> ids, boolean hasListings) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		if (ids != null)
			for (Integer id : ids)
				if (id != null && areas[level].containsKey(id) && (!hasListings || count(level, id, null) > 0))
					result.add(id);
		return result;
	}

	// --- Operations: one method per operation, named as the operation

	EchoAuthenticatedResponseMessage EchoAuthenticated(EchoAuthenticatedMessage message, String base) {
		EchoAuthenticatedResponseMessage response = new EchoAuthenticatedResponseMessage();
		response.EchoAuthenticatedResult = message.stringToEcho;
		return response;
	}

	FetchProvincesResponseMessage FetchProvinces(FetchProvincesMessage message, String base) {
		FetchProvincesResponseMessage response = new FetchProvincesResponseMessage();
		response.FetchProvincesResult = new ArrayList<ProvinceWithCount>();
		for (String[] province : areas[PROVINCE].values()) {
			ProvinceWithCount result = new ProvinceWithCount();
			result.CountryId = i(province[2]);
			result.Id = i(province[1]);
			result.Name = province[3];
			result.Location = location(province[4], province[5]);
			result.ListingCount = count(PROVINCE, result.Id, message.searchCriteria);
			if ((message.countryId == null || message.countryId == result.CountryId) && (!message.hasListings || result.ListingCount > 0))
				response.FetchProvincesResult.add(result);
		}
		return response;
	}

	/** By the suburb ids of the criteria when it has some, otherwise by name. */
	FetchSuggestedAreasWithCountsResponseMessage FetchSuggestedAreasWithCounts(FetchSuggestedAreasWithCountsMessage message, String base) {
		FetchSuggestedAreasWithCountsResponseMessage response = new FetchSuggestedAreasWithCountsResponseMessage();
		response.FetchSuggestedAreasWithCountsResult = new ArrayList<AreaSuggestionWithCount>();
		ArrayList<Integer> suburbIds = message.criteria == null || message.criteria.Region == null ? null : message.criteria.Region.SuburbIds;
		String text = message.searchText == null ? "" : message.searchText.trim().toLowerCase();
		for (int level = SUBURB; level <= PROVINCE; level++)
			for (String[] area : areas[level].values()) {
				boolean wanted = !isEmpty(suburbIds) ? level == SUBURB && contains(suburbIds, area[1]) : text.length() > 0 && area[3].toLowerCase().contains(text);
				AreaSuggestionWithCount suggestion = wanted ? suggestion(new AreaSuggestionWithCount(), level, area, message.criteria == null ? null : message.criteria.Criteria) : null;
				if (wanted && (!message.withListings || suggestion.PropertyCount > 0))
					response.FetchSuggestedAreasWithCountsResult.add(suggestion);
			}
		return response;
	}

	FetchNearbySuburbsByLocationResponseMessage FetchNearbySuburbsByLocation(FetchNearbySuburbsByLocationMessage message, String base) {
		FetchNearbySuburbsByLocationResponseMessage response = new FetchNearbySuburbsByLocationResponseMessage();
		response.FetchNearbySuburbsByLocationResult = message.location == null ? new ArrayList<NearbyArea>() : nearby(message.location, -1, message.criteria);
		return response;
	}

	FetchNearbySuburbsBySuburbIdResponseMessage FetchNearbySuburbsBySuburbId(FetchNearbySuburbsBySuburbIdMessage message, String base) {
		FetchNearbySuburbsBySuburbIdResponseMessage response = new FetchNearbySuburbsBySuburbIdResponseMessage();
		String[] suburb = areas[SUBURB].get(message.suburbId);
		response.FetchNearbySuburbsBySuburbIdResult = suburb == null ? new ArrayList<NearbyArea>() : nearby(location(suburb[4], suburb[5]), message.suburbId, message.criteria);
		return response;
	}

	/** A province's cities or a city's suburbs. */
	FetchChildAreasWithCountResponseMessage FetchChildAreasWithCount(FetchChildAreasWithCountMessage message, String base) {
		FetchChildAreasWithCountResponseMessage response = new FetchChildAreasWithCountResponseMessage();
		response.FetchChildAreasWithCountResult = new ArrayList<AreaSuggestionWithCount>();
		int level = message.type == AreaSuggestionType.Province ? CITY : message.type == AreaSuggestionType.City ? SUBURB : -1;
		if (level >= 0)
			for (String[] area : areas[level].values())
				if (i(area[2]) == message.areaId) {
					AreaSuggestionWithCount suggestion = suggestion(new AreaSuggestionWithCount(), level, area, message.criteria == null ? null : message.criteria.Criteria);
					suggestion.Name = area[3];
					response.FetchChildAreasWithCountResult.add(suggestion);
				}
		return response;
	}

	FetchListingsResponseMessage FetchListings(FetchListingsMessage message, String base) throws Exception {
		ArrayList<String[]> found = find(message.listingSearchCriteria);
		FetchListingsResponseMessage response = new FetchListingsResponseMessage();
		response.FetchListingsResult = new ListingResults();
		response.FetchListingsResult.TotalListings = found.size();
		response.FetchListingsResult.Start = message.listingStart;
		response.FetchListingsResult.Listings = new ArrayList<ListingSummary>();
		for (int n = Math.max(0, message.listingStart); n < Math.min(found.size(), message.listingStart + message.listingCount); n++)
			response.FetchListingsResult.Listings.add(listing(found.get(n), base));
		return response;
	}

	FetchListingResponseMessage FetchListing(FetchListingMessage message, String base) throws Exception {
		String[] f = listing(message.listingNumber);
		if (message.incrementViewCount)
			synchronized (viewCounts) {
				viewCounts.put(f[1], viewCounts.containsKey(f[1]) ? viewCounts.get(f[1]) + 1 : 1);
			}
		FetchListingResponseMessage response = new FetchListingResponseMessage();
		response.FetchListingResult = listing(f, base);
		return response;
	}

	FetchListingsByListingNumbersResponseMessage FetchListingsByListingNumbers(FetchListingsByListingNumbersMessage message, String base) throws Exception {
		FetchListingsByListingNumbersResponseMessage response = new FetchListingsByListingNumbersResponseMessage();
		response.FetchListingsByListingNumbersResult = new ArrayList<ListingSummary>();
		if (message.listingNumbers != null)
			for (String number : message.listingNumbers)
				if (number != null && listings.containsKey(number))
					response.FetchListingsByListingNumbersResult.add(listing(listings.get(number), base));
		return response;
	}

	LogLeadForListingResponseMessage LogLeadForListing(LogLeadForListingMessage message, String base) throws Fault {
		listing(message.listingNumber);
		leads.add(message);
		System.out.println("Lead for listing " + message.listingNumber + ": " + message.leadType + " from " + message.fromName + ", "
				+ message.fromMobileNumber + ", " + message.fromEmailAddress + (message.message == null ? "" : ": " + message.message));
		return new LogLeadForListingResponseMessage();
	}

	SendContactMessageResponseMessage SendContactMessage(SendContactMessageMessage message, String base) throws Fault {
		listing(message.listingNumber);
		contactMessages.add(message);
		System.out.println("Contact message for listing " + message.listingNumber + " from " + message.name + ", " + message.phone + ", "
				+ message.emailAddress + ": " + message.comment);
		return new SendContactMessageResponseMessage();
	}

	/** The matching listings in the window that the app has not received yet, at most ItemCount. */
	FetchMapItemsResponseMessage FetchMapItems(FetchMapItemsMessage message, String base) throws Exception {
		FetchMapItemsResponseMessage response = new FetchMapItemsResponseMessage();
		response.FetchMapItemsResult = new MapResults();
		response.FetchMapItemsResult.ResultType = MapResultType.Property;
		response.FetchMapItemsResult.Results = new ArrayList<MapResult>();
		MapSearchContext context = message.context;
		for (String[] f : find(message.criteria)) {
			if (context != null && (contains(context.ReceivedListingIds, i(f[1])) || context.ItemCount > 0 && response.FetchMapItemsResult.Results.size() >= context.ItemCount))
				continue;
			MapResult result = new MapResult();
			result.Id = i(f[1]);
			result.LiteListing = listing(f, base);
			result.Text = result.LiteListing.DisplayPrice;
			result.Count = 1;
			result.GeoLatLong = location(f[12], f[13]);
			response.FetchMapItemsResult.Results.add(result);
		}
		return response;
	}

	FetchFullSuburbsResponseMessage FetchFullSuburbs(FetchFullSuburbsMessage message, String base) {
		FetchFullSuburbsResponseMessage response = new FetchFullSuburbsResponseMessage();
		response.FetchFullSuburbsResult = new ArrayList<FullSuburb>();
		for (int id : known(SUBURB, message.suburbIds, message.hasListings))
			response.FetchFullSuburbsResult.add(fullSuburb(id));
		return response;
	}

	FetchFullCitiesResponseMessage FetchFullCities(FetchFullCitiesMessage message, String base) {
		FetchFullCitiesResponseMessage response = new FetchFullCitiesResponseMessage();
		response.FetchFullCitiesResult = new ArrayList<FullCity>();
		for (int id : known(CITY, message.cityIds, message.hasListings))
			response.FetchFullCitiesResult.add(fullCity(id));
		return response;
	}

	FetchFullProvincesResponseMessage FetchFullProvinces(FetchFullProvincesMessage message, String base) {
		FetchFullProvincesResponseMessage response = new FetchFullProvincesResponseMessage();
		response.FetchFullProvincesResult = new ArrayList<FullProvince>();
		for (int id : known(PROVINCE, message.provinceIds, message.hasListings))
			response.FetchFullProvincesResult.add(fullProvince(id));
		return response;
	}
}
