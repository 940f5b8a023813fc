package com.cybebex.soap.wsdl;

import com.cybebex.xml.xpath.XPathNode;

import javax.xml.xpath.XPathExpressionException;

/**
 * A soap:header of an operation's input or output: the part of a message that it carries.
 */
public class Header {
    ServiceDescription serviceDescription;
    XPathNode node;
    MessagePart messagePart;

    Header(ServiceDescription serviceDescription, XPathNode node) {
        this.serviceDescription = serviceDescription;
        this.node = node;
    }

    public MessagePart getMessagePart() throws XPathExpressionException {
        if (messagePart == null)
            messagePart = new MessagePart(serviceDescription, Message.find(serviceDescription, node.getQualifiedName("message"))
                    .getNode("wsdl:part[@name='" + node.getAttribute("part") + "']"));
        return messagePart;
    }
}
