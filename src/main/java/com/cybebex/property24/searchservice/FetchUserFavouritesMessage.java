/*
 * Request message for FetchUserFavourites, carrying two sets of credentials: the CredentialsHeader
 * in the header and a UserCredentials object in the body, marked OMIT when null.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(namespace = "http://www.property24.com/Services/P24SearchService16", name = "FetchUserFavourites")
public class FetchUserFavouritesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public UserCredentials credentials;
}
