/*
 * Request for the Register operation: a CredentialsHeader in the header and the
 * UserRegisterDetails in the body, matching Register's userDetails parameter.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(
    name = "Register",
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class RegisterMessage {
    @Header(order = 0)
    public CredentialsHeader CredentialsHeader;
    @Body(nullStyle = NullStyle.OMIT, order = 0)
    public UserRegisterDetails userDetails;
}
