/*
 * Email and password pair passed to CreateToken, FetchUserFavourites and the add and remove
 * favourite calls; both fields are optional strings.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(
    namespace = "http://www.property24.com/Services/P24SearchService16"
)
public class UserCredentials {
    @Serialize(nullStyle = NullStyle.OMIT, order = 0)
    public String EMail;
    @Serialize(nullStyle = NullStyle.OMIT, order = 1)
    public String Password;
}
