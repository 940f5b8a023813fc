/*
 * Request for LogLeadForListing, made up of a credentials header and six body parts: listing
 * number, lead type, message, and the sender's name, mobile number and email. Header and body
 * number their order separately, so both start at 0.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Body;
import com.cybebex.soap.Header;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

@Message(name="LogLeadForListing", namespace="http://www.property24.com/Services/P24SearchService16")
public class LogLeadForListingMessage
{
	@Header(order=0)
	public CredentialsHeader CredentialsHeader;
	
	@Body(order=0, nullStyle=NullStyle.OMIT)
	public String listingNumber;
	
	/**
	 * leadType has no nullStyle, unlike the string parts around it.
	 */
	@Body(order=1)
	public LeadType leadType;
	
	@Body(order=2, nullStyle=NullStyle.OMIT)
	public String message;
	
	@Body(order=3, nullStyle=NullStyle.OMIT)
	public String fromName;
	
	@Body(order=4, nullStyle=NullStyle.OMIT)
	public String fromMobileNumber;
	
	@Body(order=5, nullStyle=NullStyle.OMIT)
	public String fromEmailAddress;
}
