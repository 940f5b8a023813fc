/*
 * A price point as a numeric Value with an optional preformatted DisplayValue; Value is a double
 * and reads 0 when unset.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class PriceRange
{
	@Serialize(order=0)
	public double Value;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT)
	public String DisplayValue;
}
