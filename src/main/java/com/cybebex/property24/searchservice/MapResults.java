/*
 * Map search reply holding mapped results, a result type and a separate list of unmapped results.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class MapResults
{
	@Serialize(order=0, nullStyle=NullStyle.OMIT, itemType=MapResult.class, itemName="MapResult")
	public ArrayList<MapResult> Results;

	/**
	 * Starts as Property, so the field is non-null even when nothing sets it.
	 */
	@Serialize(order=1)
    public MapResultType ResultType = MapResultType.Property;
	
	@Serialize(order=2, nullStyle=NullStyle.OMIT, itemType=UnmappedResult.class, itemName="UnmappedResult")
	public ArrayList<UnmappedResult> UnmappedResults;
}
