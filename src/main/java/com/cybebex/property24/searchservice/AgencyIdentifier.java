package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

/**
 * knownTypes names Agency, its subclass.
 */
@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16", knownTypes = Agency.class)
public class AgencyIdentifier extends Identifier {
}
