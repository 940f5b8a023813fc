/*
 * Mutable bundle of root element name and namespace, action, known types and serialization context
 * passed to a Serializer constructor. TypedSerializer fills it from a Serialize annotation and
 * leaves action null.
 */
package com.cybebex.xml;

public class SerializerConstructionContext {
    public String name;
    public String namespace;
    public Serializer.SerializationContext serializationContext;
    public String action;
    public Class<?>[] knownTypes;

    
    /**
     * Takes namespace before name, the reverse of the field order.
     */
    public SerializerConstructionContext(String namespace, String name, String action, Class<?>[] knownTypes, Serializer.SerializationContext serializationContext) {
        this.name = name;
        this.namespace = namespace;
        this.serializationContext = serializationContext;
        this.action = action;
        this.knownTypes = knownTypes;
    }
}
