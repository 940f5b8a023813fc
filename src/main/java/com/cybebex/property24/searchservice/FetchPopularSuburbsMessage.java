/*
 * Request message for FetchPopularSuburbs, sending the credentials header and one body part, the
 * int id of the city whose suburbs are wanted.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchPopularSuburbs")
public class FetchPopularSuburbsMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0)
	public int cityId;
}
