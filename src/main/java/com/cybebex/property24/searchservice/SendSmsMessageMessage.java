/*
 * Request for SendSmsMessage: a CredentialsHeader in the header, then the listing number and the
 * cell number as body strings, both marked NullStyle.OMIT.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(
    name = "SendSmsMessage",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class SendSmsMessageMessage {
    @Header(order = 0)
    public CredentialsHeader CredentialsHeader;
    @Body(nullStyle = NullStyle.OMIT, order = 0)
    public String listingNumber;
    @Body(nullStyle = NullStyle.OMIT, order = 1)
    public String cellNumber;
}
