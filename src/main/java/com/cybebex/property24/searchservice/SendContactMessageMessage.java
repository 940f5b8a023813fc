/*
 * Request for SendContactMessage: a CredentialsHeader in the header, then the listing number and
 * the sender's email, name, phone and comment in the body.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(
    name = "SendContactMessage",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class SendContactMessageMessage {
    @Header(order = 0)
    public CredentialsHeader CredentialsHeader;
    /**
     * All five body fields are Strings marked NullStyle.OMIT, including listingNumber, and their
     * order follows the client method's parameters.
     */
    @Body(nullStyle = NullStyle.OMIT, order = 0)
    public String listingNumber;
    @Body(nullStyle = NullStyle.OMIT, order = 1)
    public String emailAddress;
    @Body(nullStyle = NullStyle.OMIT, order = 2)
    public String name;
    @Body(nullStyle = NullStyle.OMIT, order = 3)
    public String phone;
    @Body(nullStyle = NullStyle.OMIT, order = 4)
    public String comment;
}
