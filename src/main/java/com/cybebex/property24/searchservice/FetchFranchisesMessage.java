/*
 * Request for FetchFranchises carrying just the credentials header, with no body values.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

@Message(name = "FetchFranchises", namespace = "http://www.property24.com/Services/P24SearchService16")
public class FetchFranchisesMessage {
	@Header(order = 0)
	public CredentialsHeader CredentialsHeader;
	

}
