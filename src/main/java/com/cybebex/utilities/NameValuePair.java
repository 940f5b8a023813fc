/*
 * A mutable pair of public name and value strings, with no behavior.
 */
package com.cybebex.utilities;

public class NameValuePair {
    public String name;
    public String value;
}
