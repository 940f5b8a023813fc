package com.cybebex.xml;

/**
 * How a null value is handled when serializing; Serialize defaults to DISALLOW.
 */
public enum NullStyle {

    /**
     * No null values allowed
     */
    DISALLOW,
    
    /**
     * Value is marked as nil
     */
    NIL,
    
    /**
     * Value is omitted from the serialized form
     */
    OMIT
}
