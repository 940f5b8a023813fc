/*
 * Reply to CreateToken, whose single body part CreateTokenResult carries the User the service
 * returns.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "CreateTokenResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class CreateTokenResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public User CreateTokenResult;
}
