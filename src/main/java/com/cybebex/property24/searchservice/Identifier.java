/*
 * Base serializable record of an int id and a name, which lists FranchiseIdentifier and
 * AgencyIdentifier as known subtypes.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16", knownTypes = {FranchiseIdentifier.class, AgencyIdentifier.class})
public class Identifier {
	@Serialize(order = 0)
	public int Id;
	@Serialize(order = 1, nullStyle = NullStyle.OMIT)
	public String Name;
}
