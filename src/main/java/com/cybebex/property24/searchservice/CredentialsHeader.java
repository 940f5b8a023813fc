package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

/**
 * The service account sent in the SOAP header of every call but Echo.
 */
@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class CredentialsHeader {
    @Serialize(order = 0, nullStyle = NullStyle.OMIT)
    public String EMail;
    @Serialize(order = 1, nullStyle = NullStyle.OMIT)
    public String Password;
    @Serialize(order = 2, nullStyle = NullStyle.OMIT)
    public AreaRestrictions Areas;
}
