/*
 * Wraps a wsdl:part node: its name attribute, and the schema element that its element attribute
 * names, looked up in the description's schemas on first request and cached.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.schema.Element;
import com.cybebex.xml.xpath.XPathNode;

import javax.xml.xpath.XPathExpressionException;

/**
 * A wsdl:part and the schema element it names.
 */
public class MessagePart {
    ServiceDescription serviceDescription;
    XPathNode node;
    Element element;

    MessagePart(ServiceDescription serviceDescription, XPathNode node) {
        this.serviceDescription = serviceDescription;
        this.node = node;
    }

    public String getName() {
        return node.getAttribute("name");
    }

    public Element getElement() throws ServiceDescriptionException, XPathExpressionException {
        if (element == null)
            element = serviceDescription.getSchemas().getElement(node.getQualifiedName("element"));
        return element;
    }
}
