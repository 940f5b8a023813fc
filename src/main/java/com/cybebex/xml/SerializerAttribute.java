/*
 * Turns three annotation kinds, Body, Header and Serialize, into one immutable description of how
 * a field is serialized and where it belongs in the message. Body and Serialize both map to the
 * Body position, and Header maps to the Header position. Only Serialize supplies knownTypes; the
 * other two get an empty array. The qualified name is derived lazily from namespace and name.
 */
package com.cybebex.xml;

import com.cybebex.schema.QualifiedName;
import com.cybebex.soap.Body;
import com.cybebex.soap.Header;

public class SerializerAttribute {
    
    public final int order;
    public final String name;
    /**
     * Not final: created on the first getQualifiedName call and reused after that, so namespace
     * urn:a with name id always yields the same QualifiedName instance.
     */
    QualifiedName qualifiedName;
    public final String namespace;
    public final Class<?> enumType;
    public final Class<?> itemType;
    public final String itemName;
    public final NullStyle nullStyle;
    public final Class<?>[] knownTypes;
    public final Serializer.FieldPosition fieldPosition;
    
    public QualifiedName getQualifiedName() {
        if (qualifiedName == null)
            qualifiedName = new QualifiedName(namespace, name);
        
        return qualifiedName;
    }

    public SerializerAttribute(Body soapAnnotation) {
        order = soapAnnotation.order();
        name = soapAnnotation.name();
        namespace = soapAnnotation.namespace();
        enumType = soapAnnotation.enumType();
        itemType = soapAnnotation.itemType();
        itemName = soapAnnotation.itemName();
        nullStyle = soapAnnotation.nullStyle();
        
        // Body annotations supply no known types; an empty array lets callers loop over knownTypes
        // without a null check.
        knownTypes = new Class[0];
        
        fieldPosition = Serializer.FieldPosition.Body;
    }
    
    public SerializerAttribute(Header soapAnnotation) {
        order = soapAnnotation.order();
        name = soapAnnotation.name();
        namespace = soapAnnotation.namespace();
        enumType = soapAnnotation.enumType();
        itemType = soapAnnotation.itemType();
        itemName = soapAnnotation.itemName();
        nullStyle = soapAnnotation.nullStyle();
        
        knownTypes = new Class[0];
        
        fieldPosition = Serializer.FieldPosition.Header;
    }

    public SerializerAttribute(Serialize soapAnnotation) {
        order = soapAnnotation.order();
        name = soapAnnotation.name();
        namespace = soapAnnotation.namespace();
        enumType = soapAnnotation.enumType();
        itemType = soapAnnotation.itemType();
        itemName = soapAnnotation.itemName();
        nullStyle = soapAnnotation.nullStyle();
        knownTypes = soapAnnotation.knownTypes();
        
        fieldPosition = Serializer.FieldPosition.Body;
    }

    
}
