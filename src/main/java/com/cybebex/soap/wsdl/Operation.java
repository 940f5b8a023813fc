/*
 * Messages and header lists are built on first call and cached in fields. Messages are found by
 * the local name of the port-type input or output message attribute. The action and headers accept
 * both SOAP 1.1 and 1.2 elements of the binding operation.
 */
package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

/**
 * An operation of a binding, read together with the operation of the same name in the binding's
 * port type: the port type gives the messages and documentation, the binding the SOAP action
 * and headers.
 */
public class Operation {
    ServiceDescription serviceDescription;
    XPathNode node;
    XPathNode portTypeNode;
    Message inputMessage;
    Message outputMessage;
    ArrayList<Header> inputHeaders;
    ArrayList<Header> outputHeaders;

    Operation(ServiceDescription serviceDescription, XPathNode node, XPathNode portTypeNode) {
        this.serviceDescription = serviceDescription;
        this.node = node;
        this.portTypeNode = portTypeNode;
    }

    public Message getInputMessage() throws XPathExpressionException {
        if (inputMessage == null) {
            // The union matches whichever SOAP version's operation element is present; with none,
            // the input message carries a null action.
            XPathNode soapOperation = node.getNode("wsdlsoap:operation | wsdlsoap12:operation");
            inputMessage = getMessage("wsdl:input", soapOperation == null ? null : soapOperation.getAttribute("soapAction"));
        }
        return inputMessage;
    }

    public Message getOutputMessage() throws XPathExpressionException {
        if (outputMessage == null)
            outputMessage = getMessage("wsdl:output", null);
        return outputMessage;
    }

    Message getMessage(String direction, String action) throws XPathExpressionException {
        // Requires the port-type operation to have the input or output child; only the message's
        // local name selects the wsdl:message.
        return new Message(serviceDescription, Message.find(serviceDescription, portTypeNode.getNode(direction).getQualifiedName("message")), action);
    }

    public ArrayList<Header> getInputHeaders() throws XPathExpressionException {
        if (inputHeaders == null)
            inputHeaders = getHeaders("wsdl:input");
        return inputHeaders;
    }

    public ArrayList<Header> getOutputHeaders() throws XPathExpressionException {
        if (outputHeaders == null)
            outputHeaders = getHeaders("wsdl:output");
        return outputHeaders;
    }

    ArrayList<Header> getHeaders(String direction) throws XPathExpressionException {
        ArrayList<Header> headers = new ArrayList<Header>();
        // The XPath union returns SOAP 1.1 and 1.2 headers together in document order; none gives
        // an empty list.
        for (XPathNode headerNode : node.getNodes(direction + "/wsdlsoap:header | " + direction + "/wsdlsoap12:header"))
            headers.add(new Header(serviceDescription, headerNode));
        return headers;
    }

    public String getDocumentation() throws XPathExpressionException {
        return Service.getDocumentation(portTypeNode);
    }

    @Override
    public String toString() {
        // The binding operation's name, which is also the name matched in the port type.
        return node.getAttribute("name");
    }
}
