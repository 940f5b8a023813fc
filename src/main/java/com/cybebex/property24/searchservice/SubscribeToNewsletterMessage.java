/*
 * Request for SubscribeToNewsletter: a CredentialsHeader in the header, then full name, email
 * address and mobile number as body strings marked NullStyle.OMIT, ordered like the client
 * method's parameters.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(
    name = "SubscribeToNewsletter",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class SubscribeToNewsletterMessage {
    @Header(order = 0)
    public CredentialsHeader CredentialsHeader;
    @Body(nullStyle = NullStyle.OMIT, order = 0)
    public String fullName;
    @Body(nullStyle = NullStyle.OMIT, order = 1)
    public String emailAddress;
    @Body(nullStyle = NullStyle.OMIT, order = 2)
    public String mobileNumber;
}
