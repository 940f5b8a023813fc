/*
 * Checked error of the client generator, built with a message alone or with a cause.
 */
package com.cybebex.soap;

public class ServiceClientGeneratorException extends Exception {

    private static final long serialVersionUID = 4675826342137460375L;

    public ServiceClientGeneratorException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ServiceClientGeneratorException(String message) {
        super(message);
    }

    /**
     * Always wraps, copying the cause's message.
     */
    public static ServiceClientGeneratorException create(Throwable throwable) {
        // A cause whose message is null gives a null message here as well.
        return new ServiceClientGeneratorException(throwable.getMessage(), throwable);
    }
}
