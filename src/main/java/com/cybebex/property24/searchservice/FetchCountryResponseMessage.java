/*
 * Response to FetchCountry with one FullCountry result; its body annotation names no null style,
 * so the annotation's default applies.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;

@Message(name = "FetchCountryResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchCountryResponseMessage {
	@Body(order = 0)
	public FullCountry FetchCountryResult;
	

}
