/*
 * Keeps the URI and, once parsed, the root node. getNode and getNodes both pass through getRoot,
 * so the document is parsed once per instance and queries run from its root.
 */
package com.cybebex.xml.xpath;

import com.cybebex.xml.Namespaces;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * An XML document queried with XPath, using the prefixes of Namespaces.NAMESPACE_CONTEXT. The
 * document is read on the first query, so a failure to read it surfaces there.
 */
public class XPathDocument {

    URI uri;
    XPathNode root;

    public XPathDocument(URI uri) {
        this.uri = uri;
    }

    /**
     * A malformed string throws URISyntaxException here, before anything is read.
     */
    public XPathDocument(String uri) throws URISyntaxException {
        this(new URI(uri));
    }

    XPathNode getRoot() throws XPathExpressionException {
        if (root == null) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Without namespace awareness, prefixed steps such as wsdl:port would not match by
                // namespace.
                factory.setNamespaceAware(true);
                XPath xpath = XPathFactory.newInstance().newXPath();
                xpath.setNamespaceContext(Namespaces.NAMESPACE_CONTEXT);
                root = new XPathNode(xpath, factory.newDocumentBuilder().parse(uri.toString()));
            } catch (Exception e) {
                // Every read failure, including I/O and parse errors, is rethrown as
                // XPathExpressionException, and root stays null so the next query parses again.
                throw new XPathExpressionException(e);
            }
        }
        return root;
    }

    public Iterable<XPathNode> getNodes(String xpath) throws XPathExpressionException {
        return getRoot().getNodes(xpath);
    }

    public XPathNode getNode(String xpath) throws XPathExpressionException {
        return getRoot().getNode(xpath);
    }
}
