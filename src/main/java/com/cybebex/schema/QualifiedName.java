/*
 * Value key made of a namespace and a local name, either of which may be null; it is used as a
 * hash map key, for example in SimpleType's table of built-in types.
 */
package com.cybebex.schema;

/**
 * A namespace and a local name; equal names make equal keys.
 */
public class QualifiedName {
    public final String namespace;
    public final String name;

    public QualifiedName(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof QualifiedName))
            return false;
        QualifiedName that = (QualifiedName) other;
        // Compares both parts, treating two nulls as equal.
        return equal(namespace, that.namespace) && equal(name, that.name);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Mixes both hashes and counts a null part as 0, so names that are equal by equals also
        // hash alike.
        return (namespace == null ? 0 : namespace.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "{" + namespace + "}" + name;
    }
}
