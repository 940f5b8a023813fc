/*
 * Request for RemoveUserFavourite. It carries a CredentialsHeader in the header and, in the body,
 * the user's credentials followed by the listing number, in the same order as the client method's
 * parameters.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(
    name = "RemoveUserFavourite",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class RemoveUserFavouriteMessage {
    @Header(order = 0)
    public CredentialsHeader CredentialsHeader;
    @Body(nullStyle = NullStyle.OMIT, order = 0)
    public UserCredentials credentials;
    @Body(nullStyle = NullStyle.OMIT, order = 1)
    public String listingNumber;
}
