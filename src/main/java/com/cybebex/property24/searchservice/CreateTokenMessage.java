/*
 * Request message for CreateToken: the service credentials header, followed by one body part
 * holding the user's credentials; CreateTokenResponseMessage carries the reply.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "CreateToken", namespace = "http://www.property24.com/Services/P24SearchService16")
public class CreateTokenMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public UserCredentials credentials;
}
