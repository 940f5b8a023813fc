package com.cybebex.soap.wsdl;

import com.cybebex.schema.QualifiedName;
import com.cybebex.xml.xpath.XPathNode;

import javax.xml.xpath.XPathExpressionException;

/**
 * A wsdl:message of a document/literal operation: one part, naming its element.
 */
public class Message {
    ServiceDescription serviceDescription;
    XPathNode node;
    String action;
    MessagePart messagePart;

    Message(ServiceDescription serviceDescription, XPathNode node, String action) {
        this.serviceDescription = serviceDescription;
        this.node = node;
        this.action = action;
    }

    static XPathNode find(ServiceDescription serviceDescription, QualifiedName name) throws XPathExpressionException {
        return serviceDescription.getNode("/wsdl:definitions/wsdl:message[@name='" + name.name + "']");
    }

    public MessagePart getMessagePart() throws XPathExpressionException {
        if (messagePart == null)
            messagePart = new MessagePart(serviceDescription, node.getNode("wsdl:part"));
        return messagePart;
    }

    /**
     * The SOAP action of the input message; null for an output message.
     */
    public String getAction() {
        return action;
    }
}
