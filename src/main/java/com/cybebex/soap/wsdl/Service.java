/*
 * Wraps a wsdl:service node: its ports, built once in document order and cached, and its
 * documentation. The static getDocumentation also serves Operation for port-type operation nodes.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

/**
 * A wsdl:service and its ports.
 */
public class Service {
    ServiceDescription serviceDescription;
    XPathNode node;
    ArrayList<Port> ports;

    public Service(ServiceDescription serviceDescription, XPathNode node) {
        this.serviceDescription = serviceDescription;
        this.node = node;
    }

    public ArrayList<Port> getPorts() throws XPathExpressionException {
        if (ports == null) {
            ArrayList<Port> ports = new ArrayList<Port>();
            for (XPathNode portNode : node.getNodes("wsdl:port"))
                ports.add(new Port(serviceDescription, portNode));
            // Assigned after the loop, so a failing query leaves the cache unset and the next call
            // retries.
            this.ports = ports;
        }
        return ports;
    }

    public String getDocumentation() throws XPathExpressionException {
        return getDocumentation(node);
    }

    /**
     * The trimmed text of the node's wsdl:documentation, or null.
     */
    static String getDocumentation(XPathNode node) throws XPathExpressionException {
        XPathNode documentation = node.getNode("wsdl:documentation");
        return documentation == null ? null : documentation.getText().trim();
    }

    @Override
    public String toString() {
        // The service's name attribute, or null when absent.
        return node.getAttribute("name");
    }
}
