/*
 * Models an XML Schema simple type, either a built-in constant or one read from a schema node.
 * Each constant is created through KnownSimpleType, which registers it in knownTypes under its
 * qualified name, so XmlSchema.getType returns the shared constant before it searches any schema.
 * Types read from a schema keep their XmlSchema and node and read their restriction or list item
 * type on demand. Built-in constants have no node and return null for both.
 */
package com.cybebex.schema;

import com.cybebex.xml.Namespaces;
import com.cybebex.xml.xpath.XPathNode;

import java.util.HashMap;

import javax.xml.xpath.XPathExpressionException;

/**
 * An XML Schema simple type. The constants are the built-in types that the serializer maps to
 * Java types; a schema's reference to one of them resolves to the constant itself.
 */
public class SimpleType extends SchemaType {
    /**
     * Filled as a side effect of the constant initializers below. Static fields initialize in
     * declaration order, so if this line moved below them, the KnownSimpleType constructors would
     * call put on a null map.
     */
    static final HashMap<QualifiedName, KnownSimpleType> knownTypes = new HashMap<QualifiedName, KnownSimpleType>();

    public static final SimpleType base64BinaryType = new KnownSimpleType(Namespaces.XML_SCHEMA, "base64Binary");
    public static final SimpleType booleanType = new KnownSimpleType(Namespaces.XML_SCHEMA, "boolean");
    public static final SimpleType byteType = new KnownSimpleType(Namespaces.XML_SCHEMA, "byte");
    public static final SimpleType unsignedByteType = new KnownSimpleType(Namespaces.XML_SCHEMA, "unsignedByte");
    public static final SimpleType dateTimeType = new KnownSimpleType(Namespaces.XML_SCHEMA, "dateTime");
    public static final SimpleType dateType = new KnownSimpleType(Namespaces.XML_SCHEMA, "date");
    public static final SimpleType timeType = new KnownSimpleType(Namespaces.XML_SCHEMA, "time");
    public static final SimpleType decimalType = new KnownSimpleType(Namespaces.XML_SCHEMA, "decimal");
    public static final SimpleType doubleType = new KnownSimpleType(Namespaces.XML_SCHEMA, "double");
    public static final SimpleType floatType = new KnownSimpleType(Namespaces.XML_SCHEMA, "float");
    /**
     * The only constant outside the XML Schema namespace; it is keyed under
     * Namespaces.MS_WSDL_TYPES.
     */
    public static final SimpleType guidType = new KnownSimpleType(Namespaces.MS_WSDL_TYPES, "guid");
    public static final SimpleType integerType = new KnownSimpleType(Namespaces.XML_SCHEMA, "integer");
    public static final SimpleType intType = new KnownSimpleType(Namespaces.XML_SCHEMA, "int");
    public static final SimpleType unsignedIntType = new KnownSimpleType(Namespaces.XML_SCHEMA, "unsignedInt");
    public static final SimpleType longType = new KnownSimpleType(Namespaces.XML_SCHEMA, "long");
    public static final SimpleType unsignedLongType = new KnownSimpleType(Namespaces.XML_SCHEMA, "unsignedLong");
    public static final SimpleType shortType = new KnownSimpleType(Namespaces.XML_SCHEMA, "short");
    public static final SimpleType unsignedShortType = new KnownSimpleType(Namespaces.XML_SCHEMA, "unsignedShort");
    public static final SimpleType stringType = new KnownSimpleType(Namespaces.XML_SCHEMA, "string");

    XmlSchema schema;
    XPathNode node;
    Restriction restriction;
    SimpleType listType;

    /**
     * Leaves schema and node null, so getRestriction and getListType return null for types made
     * this way.
     */
    public SimpleType(String namespace, String name) {
        super(namespace, name);
    }

    /**
     * Takes its namespace from the schema and its name from the node's name attribute; it serves
     * named types and inline ones alike.
     */
    SimpleType(XmlSchema schema, XPathNode node) {
        super(schema.getTargetNamespace(), node.getAttribute("name"));
        this.schema = schema;
        this.node = node;
    }

    /**
     * Tells built-in types apart by class rather than by name, so a SimpleType created with a
     * built-in's name through the public constructor does not count.
     */
    public static boolean isKnownType(SimpleType simpleType) {
        return simpleType instanceof KnownSimpleType;
    }

    public Restriction getRestriction() throws XPathExpressionException {
        // The node check skips built-in types. A type with no restriction child keeps the field
        // null, so each call repeats the query.
        if (restriction == null && node != null) {
            XPathNode restrictionNode = node.getNode("xsd:restriction");
            if (restrictionNode != null)
                restriction = new Restriction(schema, restrictionNode);
        }
        return restriction;
    }

    /**
     * The item type of an xsd:list, given by its itemType attribute or defined inside it.
     */
    public SimpleType getListType() throws XPathExpressionException {
        if (listType == null && node != null) {
            XPathNode listNode = node.getNode("xsd:list");
            if (listNode != null) {
                XPathNode itemNode = listNode.getNode("xsd:simpleType");
                // An inline item type takes precedence; otherwise the itemType attribute is
                // resolved through the schema, and the cast throws if it names a complex type.
                listType = itemNode != null ? new SimpleType(schema, itemNode) : (SimpleType) schema.getType(listNode.getQualifiedName("itemType"));
            }
        }
        return listType;
    }
}
