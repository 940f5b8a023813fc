/*
 * Checked failure of a SOAP call that is neither a fault nor an HTTP error; create reuses the
 * cause's message.
 */
package com.cybebex.soap;

public class ServiceClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceClientException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static ServiceClientException create(Throwable throwable) {
        return new ServiceClientException(throwable.getMessage(), throwable);
    }
}
