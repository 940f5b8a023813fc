/*
 * Shared filter passed to the country, province, city, suburb, adjacent-suburb and latest-listings
 * fetches. Category lists and the geographic window are marked NullStyle.OMIT. The numeric and
 * yes/no filters are boxed types marked NullStyle.NIL, so their absent values are annotated
 * differently.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class SearchCriteria {

    @Serialize(order = 0,nullStyle = NullStyle.OMIT, itemName = "BuyPropertyCategory", itemType = BuyPropertyCategory.class)
    public ArrayList<BuyPropertyCategory> BuyPropertyCategories;
    @Serialize(order = 1,nullStyle = NullStyle.OMIT, itemName = "RentPropertyCategory", itemType = RentPropertyCategory.class)
    public ArrayList<RentPropertyCategory> RentPropertyCategories;
    @Serialize(order = 2,nullStyle = NullStyle.NIL)
    public Double PriceFrom;
    @Serialize(order = 3,nullStyle = NullStyle.NIL)
    public Double PriceTo;
    /**
     * Bedrooms is a Long while Bathrooms is a Double, so a value such as 1.5 fits Bathrooms but
     * not Bedrooms.
     */
    @Serialize(order = 4,nullStyle = NullStyle.NIL)
    public Long Bedrooms;
    @Serialize(order = 5,nullStyle = NullStyle.NIL)
    public Double Bathrooms;
    @Serialize(order = 6,nullStyle = NullStyle.NIL)
    public Boolean IsOnShow;
    @Serialize(order = 7,nullStyle = NullStyle.NIL)
    public Boolean IsOnAuction;
    @Serialize(order = 8,nullStyle = NullStyle.NIL)
    public Boolean IsRepossessed;
    @Serialize(order = 9,nullStyle = NullStyle.NIL)
    public Boolean IsMapped;
    /**
     * ListingType_2 has no nullStyle and starts as Sale, so a new criteria object carries Sale
     * unless a caller assigns another ListingType.
     */
    @Serialize(order = 10)
    public ListingType ListingType_2 = ListingType.Sale;
    @Serialize(order = 11,nullStyle = NullStyle.OMIT)
    public GeographicWindow GeographicWindow;
}
