/*
 * A Member subtype with no fields of its own, bound to the search service namespace.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class FranchiseMember extends Member {
}
