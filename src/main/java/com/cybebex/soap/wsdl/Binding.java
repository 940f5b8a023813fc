/*
 * Lists the binding's operations on first request, pairing each binding wsdl:operation with the
 * port-type operation of the same name, found by an XPath from the description's root; the list is
 * cached after that.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

/**
 * A wsdl:binding and its operations.
 */
public class Binding {
    ServiceDescription serviceDescription;
    XPathNode node;
    ArrayList<Operation> operations;

    Binding(ServiceDescription serviceDescription, XPathNode node) {
        this.serviceDescription = serviceDescription;
        this.node = node;
    }

    public ArrayList<Operation> getOperations() throws XPathExpressionException {
        if (operations == null) {
            ArrayList<Operation> operations = new ArrayList<Operation>();
            // Only the local part of type is used, e.g. tns:QuoteSoap selects the portType named
            // QuoteSoap.
            String portType = node.getQualifiedName("type").name;
            for (XPathNode operationNode : node.getNodes("wsdl:operation")) {
                XPathNode portTypeOperationNode = serviceDescription.getNode("/wsdl:definitions/wsdl:portType[@name='" + portType
                        + "']/wsdl:operation[@name='" + operationNode.getAttribute("name") + "']");
                operations.add(new Operation(serviceDescription, operationNode, portTypeOperationNode));
            }
            // Assigned after the loop, so a query that throws leaves the cache empty for a retry.
            this.operations = operations;
        }
        return operations;
    }
}
