package com.cybebex.xml.xpath;

import com.cybebex.schema.QualifiedName;

import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node of an XPathDocument; queries made on it are relative to it.
 */
public class XPathNode {

    XPath xpath;
    Node node;

    XPathNode(XPath xpath, Node node) {
        this.xpath = xpath;
        this.node = node;
    }

    public ArrayList<XPathNode> getNodes(String expression) throws XPathExpressionException {
        NodeList nodeList = (NodeList) xpath.evaluate(expression, node, XPathConstants.NODESET);
        ArrayList<XPathNode> nodes = new ArrayList<XPathNode>();
        for (int i = 0; i < nodeList.getLength(); i++)
            nodes.add(new XPathNode(xpath, nodeList.item(i)));
        return nodes;
    }

    /**
     * The first node matched, or null.
     */
    public XPathNode getNode(String expression) throws XPathExpressionException {
        Node result = (Node) xpath.evaluate(expression, node, XPathConstants.NODE);
        return result == null ? null : new XPathNode(xpath, result);
    }

    /**
     * The attribute's value, or null when the node has no such attribute.
     */
    public String getAttribute(String name) {
        Node attribute = node.getAttributes().getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }

    /**
     * Reads a prefixed name such as tns:Quote from an attribute, resolving the prefix against the
     * namespaces declared around this node.
     */
    public QualifiedName getQualifiedName(String attributeName) {
        String value = getAttribute(attributeName);
        if (value == null)
            return null;
        int colon = value.indexOf(':');
        String prefix = colon < 0 ? null : value.substring(0, colon);
        return new QualifiedName(node.lookupNamespaceURI(prefix), value.substring(colon + 1));
    }

    public String getLocalName() {
        return node.getLocalName();
    }

    public String getText() {
        return node.getTextContent();
    }
}
