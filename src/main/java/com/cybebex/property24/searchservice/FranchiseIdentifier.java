/*
 * Adds no fields to Identifier; it names Franchise as a known subtype for serialization.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16", knownTypes = Franchise.class)
public class FranchiseIdentifier extends Identifier {
}
