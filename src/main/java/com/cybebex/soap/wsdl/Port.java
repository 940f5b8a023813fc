/*
 * Reads the endpoint address from the port's SOAP 1.1 or 1.2 address element. On first request it
 * resolves the wsdl:binding by the local part of the binding attribute and caches it.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.xpath.XPathExpressionException;

/**
 * A wsdl:port: the address of a SOAP 1.1 or 1.2 endpoint and its binding.
 */
public class Port {
    ServiceDescription serviceDescription;
    XPathNode node;
    Binding binding;

    Port(ServiceDescription serviceDescription, XPathNode node) {
        this.serviceDescription = serviceDescription;
        this.node = node;
    }

    public URI getAddress() throws XPathExpressionException, URISyntaxException {
        // Not cached: the location is parsed anew on each call, and a malformed one throws
        // URISyntaxException.
        return new URI(node.getNode("wsdlsoap:address | wsdlsoap12:address").getAttribute("location"));
    }

    public Binding getBinding() throws XPathExpressionException {
        if (binding == null)
            binding = new Binding(serviceDescription, serviceDescription.getNode(
                    "/wsdl:definitions/wsdl:binding[@name='" + node.getQualifiedName("binding").name + "']"));
        return binding;
    }
}
