/*
 * A SerializerException raised while serializing SOAP messages, always built with both a message
 * and a cause.
 */
package com.cybebex.soap;

import com.cybebex.xml.SerializerException;

public class MessageSerializerException extends SerializerException {

    private static final long serialVersionUID = 1L;

    public MessageSerializerException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
