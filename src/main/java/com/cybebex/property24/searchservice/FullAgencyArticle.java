/*
 * Serializable article record with heading, synopsis, publish date, content and image link, plus
 * its own id and the id of an agency.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.Date;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class FullAgencyArticle {
	@Serialize(order = 0, nullStyle = NullStyle.OMIT)
	public String Heading;
	@Serialize(order = 1, nullStyle = NullStyle.OMIT)
	public String Synopsis;
	/**
	 * The Date and int fields carry no null style attribute, unlike the string fields.
	 */
	@Serialize(order = 2)
	public Date PublishDate;
	@Serialize(order = 3)
	public int Id;
	@Serialize(order = 4, nullStyle = NullStyle.OMIT)
	public String ImageUrl;
	@Serialize(order = 5, nullStyle = NullStyle.OMIT)
	public String Content;
	@Serialize(order = 6)
	public int AgencyId;
}
