/*
 * NearbyArea extends AreaSuggestionWithCount by adding a Distance value.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class NearbyArea extends AreaSuggestionWithCount
{
	/**
	 * Primitive double, so it reads 0 when unset.
	 */
	@Serialize(order=0)
	public double Distance;
}
