/*
 * Checked exception for serialization errors. create always wraps the given Throwable as the
 * cause, reusing its message, so wrapping a SerializerException nests it one level deeper.
 */
package com.cybebex.xml;

public class SerializerException extends Exception {

    private static final long serialVersionUID = -2029184306590179138L;
    
    public SerializerException(String message, Throwable throwable) {
        super(message, throwable);
    }
    
    public SerializerException(String message) {
        super(message);
    }
    
    public static SerializerException create(Throwable throwable)  {
        return new SerializerException(throwable.getMessage(), throwable);
    }

}
