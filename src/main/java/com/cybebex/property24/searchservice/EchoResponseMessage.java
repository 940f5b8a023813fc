/*
 * Holds the EchoResponse SOAP message, whose one body value is the echoed string; a null result is
 * marked with the OMIT null style.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name = "EchoResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class EchoResponseMessage {
	@Body(order = 0, nullStyle = NullStyle.OMIT)
	public String EchoResult;
	
}
