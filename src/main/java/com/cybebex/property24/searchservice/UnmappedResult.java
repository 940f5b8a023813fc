/*
 * MapResult subtype that declares no fields of its own.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class UnmappedResult extends MapResult {
}
