/*
 * Data type holding a list of country ids; CredentialsHeader carries it as Areas.
 */
package com.cybebex.property24.searchservice;

import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "http://www.property24.com/Services/P24SearchService16")
public class AreaRestrictions {
    /**
     * Each Integer item is written under the item name int.
     */
    @Serialize(order = 0, nullStyle = NullStyle.OMIT, itemType = Integer.class, itemName = "int")
    public ArrayList<Integer> CountryIds;
}
