package com.cybebex.schema;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

/**
 * An xsd:complexType: a sequence of elements, possibly extending a base type
 * (xsd:complexContent/xsd:extension).
 */
public class ComplexType extends SchemaType {
    XmlSchema schema;
    XPathNode node;
    ComplexType baseType;
    Sequence sequence;

    ComplexType(XmlSchema schema, XPathNode node) {
        super(schema.getTargetNamespace(), node.getAttribute("name"));
        this.schema = schema;
        this.node = node;
    }

    public ComplexType getBaseType() throws XPathExpressionException {
        if (baseType == null) {
            XPathNode extension = node.getNode("xsd:complexContent/xsd:extension");
            if (extension != null)
                baseType = (ComplexType) schema.getType(extension.getQualifiedName("base"));
        }
        return baseType;
    }

    public Sequence getSequence() throws XPathExpressionException {
        if (sequence == null) {
            XPathNode sequenceNode = node.getNode("xsd:sequence | xsd:complexContent/xsd:extension/xsd:sequence");
            if (sequenceNode != null)
                sequence = new Sequence(schema, sequenceNode);
        }
        return sequence;
    }

    public boolean isSingleReOccurringElement() throws XPathExpressionException {
        return getSingleReOccurringElement() != null;
    }

    /**
     * The element of a type whose sequence holds one element only, which may occur more than
     * once (an array wrapper such as ArrayOfQuote); otherwise null.
     */
    public Element getSingleReOccurringElement() throws XPathExpressionException {
        Sequence sequence = getSequence();
        if (sequence == null || getBaseType() != null)
            return null;
        ArrayList<Element> elements = sequence.getElements();
        return elements.size() == 1 && elements.get(0).isReOccurring() ? elements.get(0) : null;
    }
}
