/*
 * Middle layer of the listing chain, adding to ListingLite the source reference, photos, type,
 * agency, description, amenity flags, dates, size, category, status, location and result links.
 * knownTypes registers Listing as its subtype. Reference fields use OMIT or NIL, primitives always
 * hold a value, and ListingType and Status start from non-null defaults.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;
import java.util.Date;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16", knownTypes={Listing.class})
public class ListingSummary extends ListingLite
{ 
	@Serialize(order=0, nullStyle=NullStyle.OMIT)
	public String SourceReference;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT, itemType=ListingImage.class, itemName="ListingImage")
	public ArrayList<ListingImage> Photos;
	
	// The type must be fully qualified because the field is also named ListingType, and a simple
	// name resolves to the variable first; this makes the initializer refer to the enum instead of
	// to the field being declared.
	@Serialize(order=2)
	public ListingType ListingType = com.cybebex.property24.searchservice.ListingType.Sale;
	
	@Serialize(order=3, nullStyle=NullStyle.OMIT)
	public String AgencyName;
	
	@Serialize(order=4, nullStyle=NullStyle.OMIT)
	public String Description;
	
	@Serialize(order=5)
	public boolean Pool;
	
	@Serialize(order=6)
	public boolean Garden;
	
	@Serialize(order=7)
	public boolean Parking;
	
	@Serialize(order=8)
	public Date ListDate;
	
	@Serialize(order=9)
	public double ErfSize;
	
	@Serialize(order=10, nullStyle=NullStyle.OMIT)
	public String ErfSizeUnit;
	
	// The two category fields are marked NIL, so both can be null when unset.
	@Serialize(order=11, nullStyle=NullStyle.NIL)
	public RentPropertyCategory RentPropertyCategory;
	
	@Serialize(order=12, nullStyle=NullStyle.NIL)
	public BuyPropertyCategory BuyPropertyCategory;
	
	// The field name differs from the enum name, so a plain ListingStatus reference works here; a
	// new instance starts as NewListing.
	@Serialize(order=13)
	public ListingStatus Status = ListingStatus.NewListing;
	
	@Serialize(order=14, nullStyle=NullStyle.OMIT)
	public String ListingUrl;
	
	@Serialize(order=15, nullStyle=NullStyle.OMIT)
	public Suburb Suburb;
	
	@Serialize(order=16, nullStyle=NullStyle.OMIT)
	public Province Province;
	
	@Serialize(order=17, nullStyle=NullStyle.OMIT)
	public City City;
	
	// Unlike Suburb, Province and City, Country has no nullStyle.
	@Serialize(order=18)
	public Country Country;
	
	@Serialize(order=19, nullStyle=NullStyle.OMIT)
	public String SuburbResultsUrl;
	
	@Serialize(order=20, nullStyle=NullStyle.OMIT)
	public String CityResultsUrl;
	
	@Serialize(order=21, nullStyle=NullStyle.OMIT)
	public GeoLatLong GeographicLocation;
	
	@Serialize(order=22)
	public boolean OnShow;
	
	// Auction is declared before Repossessed but has order 24 against 23, so ordering by the order
	// values puts Repossessed first.
	@Serialize(order=24)
	public boolean Auction;
	
	@Serialize(order=23)
	public boolean Repossessed;
	
	// Boxed Integer, so it can be null, which the NIL style covers; the int fields elsewhere
	// cannot be null.
	@Serialize(order=25, nullStyle=NullStyle.NIL)
	public Integer AgencyListingRank;
	
	@Serialize(order=26)
	public boolean HasVirtualTour;
	
	@Serialize(order=27, nullStyle=NullStyle.NIL)
	public Date OccupationDate;
	
	@Serialize(order=28, nullStyle=NullStyle.NIL)
	public RentalTermType RentalTerm;
}
