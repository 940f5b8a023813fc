/*
 * A checked exception for HTTP client failures; create wraps any throwable and uses its message as
 * its own.
 */
package com.cybebex.http;

public class HttpClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpClientException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static HttpClientException create(Throwable throwable) {
        return new HttpClientException(throwable.getMessage(), throwable);
    }
}
