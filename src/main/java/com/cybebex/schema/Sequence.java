/*
 * Wraps an xsd:sequence node and turns its xsd:element children into Element objects, in document
 * order. The list is built on the first call and then reused.
 */
package com.cybebex.schema;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

/**
 * An xsd:sequence: its elements in order.
 */
public class Sequence {
    XmlSchema schema;
    XPathNode node;
    ArrayList<Element> elements;

    Sequence(XmlSchema schema, XPathNode node) {
        this.schema = schema;
        this.node = node;
    }

    public ArrayList<Element> getElements() throws XPathExpressionException {
        if (elements == null) {
            // Filled in a local list and stored only afterwards, so a failed query leaves the
            // field null and the next call retries.
            ArrayList<Element> elements = new ArrayList<Element>();
            for (XPathNode elementNode : node.getNodes("xsd:element"))
                elements.add(new Element(schema, elementNode));
            this.elements = elements;
        }
        return elements;
    }
}
