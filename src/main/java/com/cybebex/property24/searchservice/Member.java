/*
 * Profile of a person: title, names, designation, qualification, contact details, photo, biography
 * and web links. Every field is a string marked OMIT, and knownTypes registers FranchiseMember and
 * AgencyMember as subtypes.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16", knownTypes={ FranchiseMember.class, AgencyMember.class })
public class Member
{
	@Serialize(order=0, nullStyle=NullStyle.OMIT)
	public String Title;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT)
	public String Firstname;
	
	@Serialize(order=2, nullStyle=NullStyle.OMIT)
	public String Lastname;
	
	@Serialize(order=3, nullStyle=NullStyle.OMIT)
	public String Designation;
	
	@Serialize(order=4, nullStyle=NullStyle.OMIT)
	public String Qualification;
	
	@Serialize(order=5, nullStyle=NullStyle.OMIT)
	public String EMail;
	
	@Serialize(order=6, nullStyle=NullStyle.OMIT)
	public String PhoneNumber;
	
	@Serialize(order=7, nullStyle=NullStyle.OMIT)
	public String PhotoUrl;
	
	@Serialize(order=8, nullStyle=NullStyle.OMIT)
	public String Biography;
	
	@Serialize(order=9, nullStyle=NullStyle.OMIT)
	public String TwitterUrl;
	
	@Serialize(order=10, nullStyle=NullStyle.OMIT)
	public String FacebookUrl;
	
	@Serialize(order=11, nullStyle=NullStyle.OMIT)
	public String Url;
}
