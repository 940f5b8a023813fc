/*
 * Request for Echo, which has no credentials header field; its only part is the string to echo.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "Echo", namespace = "http://www.property24.com/Services/P24SearchService16")
public class EchoMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public String stringToEcho;
}
