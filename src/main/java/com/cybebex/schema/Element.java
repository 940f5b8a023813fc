/*
 * Wraps one xsd:element node and answers its name, namespace, type and occurrence bounds by
 * reading the node's attributes when asked. The type is resolved once and then cached. An inline
 * complexType or simpleType child takes precedence; otherwise the type attribute is looked up
 * through the owning XmlSchema.
 */
package com.cybebex.schema;

import com.cybebex.xml.xpath.XPathNode;

import javax.xml.xpath.XPathExpressionException;

/**
 * An xsd:element, with its type given by its type attribute or defined inside it.
 */
public class Element {
    XmlSchema schema;
    XPathNode node;
    SchemaType schemaType;

    Element(XmlSchema schema, XPathNode node) {
        this.schema = schema;
        this.node = node;
    }

    public String getName() {
        return node.getAttribute("name");
    }

    public String getNamespace() {
        return schema.getTargetNamespace();
    }

    public SchemaType getSchemaType() throws XPathExpressionException {
        if (schemaType == null) {
            XPathNode typeNode = node.getNode("xsd:complexType | xsd:simpleType");
            // No inline child, so the type attribute's qualified name is resolved as a built-in
            // type, a type of this schema or a type of another namespace.
            if (typeNode == null)
                schemaType = schema.getType(node.getQualifiedName("type"));
            else if ("complexType".equals(typeNode.getLocalName()))
                schemaType = new ComplexType(schema, typeNode);
            else
                schemaType = new SimpleType(schema, typeNode);
        }
        return schemaType;
    }

    public boolean getNillable() {
        return "true".equals(node.getAttribute("nillable"));
    }

    /**
     * minOccurs, 1 when absent.
     */
    public Integer getMinOccursInteger() {
        String minOccurs = node.getAttribute("minOccurs");
        // For example, minOccurs="0" gives 0 and a missing attribute gives 1; a non-numeric value
        // throws NumberFormatException.
        return minOccurs == null ? 1 : Integer.valueOf(minOccurs);
    }

    /**
     * True when maxOccurs is unbounded or above 1.
     */
    boolean isReOccurring() {
        String maxOccurs = node.getAttribute("maxOccurs");
        // A missing attribute or maxOccurs="1" gives false, while "5" or "unbounded" gives true;
        // any other non-numeric value throws NumberFormatException.
        return maxOccurs != null && ("unbounded".equals(maxOccurs) || Integer.parseInt(maxOccurs) > 1);
    }

    @Override
    public String toString() {
        return getName();
    }
}
