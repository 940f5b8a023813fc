/*
 * Serializable franchise record extending FranchiseIdentifier, adding descriptive text, business
 * and postal addresses, contact details, logo, website and page links, and a member list to the
 * inherited id and name.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class Franchise extends FranchiseIdentifier {
	@Serialize(order = 0, nullStyle = NullStyle.OMIT)
	public String About;
	@Serialize(order = 1, nullStyle = NullStyle.OMIT)
	public Address BusinessAddress;
	@Serialize(order = 2, nullStyle = NullStyle.OMIT)
	public Address PostalAddress;
	@Serialize(order = 3, nullStyle = NullStyle.OMIT)
	public String EMail;
	@Serialize(order = 4, nullStyle = NullStyle.OMIT)
	public String PhoneNumber;
	@Serialize(order = 5, nullStyle = NullStyle.OMIT)
	public String LogoUrl;
	@Serialize(order = 6, nullStyle = NullStyle.OMIT)
	public String WebsiteUrl;
	/**
	 * Each member is written as an element named FranchiseMember; the whole list is marked OMIT
	 * when null.
	 */
	@Serialize(order = 7, nullStyle = NullStyle.OMIT, itemName = "FranchiseMember", itemType = FranchiseMember.class)
	public ArrayList<FranchiseMember> Members;
	@Serialize(order = 8, nullStyle = NullStyle.OMIT)
	public String Url;
}
