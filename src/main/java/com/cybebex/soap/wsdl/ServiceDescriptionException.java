/*
 * Checked exception for WSDL reading. create wraps any Throwable, reusing its message (which may
 * be null) and keeping it as the cause, even when it is already a ServiceDescriptionException.
 */
package com.cybebex.soap.wsdl;

public class ServiceDescriptionException extends Exception {

    private static final long serialVersionUID = -2029184306590179138L;
    
    public ServiceDescriptionException(String message, Throwable throwable) {
        super(message, throwable);
    }
    
    public ServiceDescriptionException(String message) {
        super(message);
    }
    
    public static ServiceDescriptionException create(Throwable throwable)  {
        return new ServiceDescriptionException(throwable.getMessage(), throwable);
    }

}
