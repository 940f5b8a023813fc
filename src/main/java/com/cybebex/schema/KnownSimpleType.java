package com.cybebex.schema;

/**
 * A built-in simple type: the constants of SimpleType are made of this class.
 */
public class KnownSimpleType extends SimpleType {
    KnownSimpleType(String namespace, String name) {
        super(namespace, name);
        knownTypes.put(new QualifiedName(namespace, name), this);
    }
}
