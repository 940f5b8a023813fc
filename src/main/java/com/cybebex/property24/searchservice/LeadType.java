/*
 * Serializable enum of six lead kinds, each constant separately marked with Serialize.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public enum LeadType {
	@Serialize PhoneCall,
	@Serialize Email,
	@Serialize Sms,
	@Serialize AddAsContact,
	@Serialize ViewAgentEMailAddress,
	@Serialize ViewAgentMobileNumber
}
