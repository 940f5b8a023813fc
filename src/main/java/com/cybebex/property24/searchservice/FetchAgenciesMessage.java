/*
 * Request for FetchAgencies that carries only the credentials header and no body values.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

@Message(name = "FetchAgencies", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchAgenciesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	

}
