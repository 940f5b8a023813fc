/*
 * Request message for FetchPopularCities; it has no body parts and carries only the credentials
 * header.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchPopularCities")
public class FetchPopularCitiesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
}
