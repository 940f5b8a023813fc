/*
 * Account record returned by CreateToken: a numeric Id plus optional first and last name, mobile
 * number, username and a Token string.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class User {
    @Serialize(order = 0)
    public int Id;
    /**
     * Every field after Id is a String marked NullStyle.OMIT, so any of them may be null on a
     * returned User.
     */
    @Serialize(order = 1, nullStyle = NullStyle.OMIT)
    public String FirstName;
    @Serialize(order = 2, nullStyle = NullStyle.OMIT)
    public String LastName;
    @Serialize(order = 3, nullStyle = NullStyle.OMIT)
    public String MobileNumber;
    @Serialize(order = 4, nullStyle = NullStyle.OMIT)
    public String Username;
    @Serialize(order = 5, nullStyle = NullStyle.OMIT)
    public String Token;
}
