/*
 * Immutable holder for one enumeration value; toString returns the value itself, so lists of them
 * print as their values.
 */
package com.cybebex.schema;

/**
 * One xsd:enumeration value of a restriction.
 */
public class Enumeration {
    private final String name;

    Enumeration(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
