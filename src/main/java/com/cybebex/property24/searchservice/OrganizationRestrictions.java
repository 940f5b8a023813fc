/*
 * Three optional id lists of agents, agencies and franchises, each item written as an int element.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace="http://www.property24.com/Services/P24SearchService16")
public class OrganizationRestrictions
{
	/**
	 * A null list is marked OMIT; boxed Integer is needed because generics cannot hold int.
	 */
	@Serialize(order=0, nullStyle=NullStyle.OMIT, itemType=Integer.class, itemName="int")
	public ArrayList<Integer> AgentIds;
	
	@Serialize(order=1, nullStyle=NullStyle.OMIT, itemType=Integer.class, itemName="int")
	public ArrayList<Integer> AgencyIds;
	
	@Serialize(order=2, nullStyle=NullStyle.OMIT, itemType=Integer.class, itemName="int")
	public ArrayList<Integer> FranchiseIds;
}
