/*
 * Registration data for Register: first name, surname, mobile number, email and password, all
 * optional strings. Field names differ from User (Firstname and Surname versus FirstName and
 * LastName), so the two types don't share field names.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class UserRegisterDetails {
    @Serialize(nullStyle = NullStyle.OMIT, order = 0)
    public String Firstname;
    @Serialize(nullStyle = NullStyle.OMIT, order = 1)
    public String Surname;
    @Serialize(nullStyle = NullStyle.OMIT, order = 2)
    public String MobileNumber;
    @Serialize(nullStyle = NullStyle.OMIT, order = 3)
    public String EMail;
    @Serialize(nullStyle = NullStyle.OMIT, order = 4)
    public String Password;
}
