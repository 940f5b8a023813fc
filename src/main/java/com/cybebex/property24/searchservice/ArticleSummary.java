/*
 * Data type of the search service namespace, declared with no fields.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class ArticleSummary {
}
