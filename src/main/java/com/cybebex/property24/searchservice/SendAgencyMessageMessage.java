/*
 * Request for SendAgencyMessage: a CredentialsHeader in the header, then the agency id and the
 * sender's email, name, phone and comment in the body, in the client method's parameter order.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(
    name = "SendAgencyMessage",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class SendAgencyMessageMessage {
    @Header(order = 0)
    public CredentialsHeader CredentialsHeader;
    /**
     * agencyId is a primitive int with no nullStyle, unlike the string fields, so it cannot be
     * null and an unset value is 0.
     */
    @Body(order = 0)
    public int agencyId;
    @Body(nullStyle = NullStyle.OMIT, order = 1)
    public String emailAddress;
    @Body(nullStyle = NullStyle.OMIT, order = 2)
    public String name;
    @Body(nullStyle = NullStyle.OMIT, order = 3)
    public String phone;
    @Body(nullStyle = NullStyle.OMIT, order = 4)
    public String comment;
}
