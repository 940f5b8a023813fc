/*
 * Reads an xsd:restriction node on demand. Its base attribute resolves through XmlSchema to a
 * SimpleType, and its xsd:enumeration children become Enumeration values kept in document order.
 * Both results are cached after their first call.
 */
package com.cybebex.schema;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

/**
 * The xsd:restriction of a simple type: its base type and its enumeration values.
 */
public class Restriction {
    XmlSchema schema;
    XPathNode node;
    SimpleType baseType;
    ArrayList<Enumeration> enumerations;

    Restriction(XmlSchema schema, XPathNode node) {
        this.schema = schema;
        this.node = node;
    }

    public SimpleType getBaseType() throws XPathExpressionException {
        // The cast throws ClassCastException if the base names a complex type.
        if (baseType == null)
            baseType = (SimpleType) schema.getType(node.getQualifiedName("base"));
        return baseType;
    }

    public ArrayList<Enumeration> getEnumerations() throws XPathExpressionException {
        if (enumerations == null) {
            // Built in a local list and stored only once complete, so an exception during the
            // query leaves the cache empty and the next call tries again.
            ArrayList<Enumeration> enumerations = new ArrayList<Enumeration>();
            for (XPathNode enumerationNode : node.getNodes("xsd:enumeration"))
                enumerations.add(new Enumeration(enumerationNode.getAttribute("value")));
            this.enumerations = enumerations;
        }
        return enumerations;
    }
}
