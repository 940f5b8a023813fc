/*
 * Request shape for the ListFranchises SOAP operation; it carries only a credentials header and no
 * body parts.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.soap.Header;
import com.cybebex.soap.Message;

@Message(name="ListFranchises", namespace="http://www.property24.com/Services/P24SearchService16")
public class ListFranchisesMessage
{
	@Header(order=0)
	public CredentialsHeader CredentialsHeader;
}
