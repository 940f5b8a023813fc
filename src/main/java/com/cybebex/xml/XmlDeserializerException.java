/*
 * Checked exception for XML reading errors. Unlike the other exceptions here, create returns an
 * XmlDeserializerException argument as it is, so the many catch-all blocks in XmlDeserializer pass
 * their own errors through without nesting them.
 */
package com.cybebex.xml;

public class XmlDeserializerException extends Exception {

    private static final long serialVersionUID = -2029184306590179138L;
    
    public XmlDeserializerException(String message, Throwable throwable) {
        super(message, throwable);
    }
    
    public XmlDeserializerException(String message) {
        super(message);
    }
    
    public static XmlDeserializerException create(Throwable throwable)  {
        if (throwable instanceof XmlDeserializerException)
            return (XmlDeserializerException)throwable;
        else
            return new XmlDeserializerException(throwable.getMessage(), throwable);
    }

}
