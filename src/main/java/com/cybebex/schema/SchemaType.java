package com.cybebex.schema;

/**
 * A named (or, when defined inside an element, anonymous) XML Schema type.
 */
public abstract class SchemaType {
    private final String namespace;
    private final String name;

    protected SchemaType(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
