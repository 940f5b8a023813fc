/*
 * Wraps code-generation failures in one checked exception, built either from a plain message or
 * around another throwable.
 */
package com.cybebex.java;

/**
 * A CodeFileWriter Exception.
 * 
 */
public class CodeFileWriterException extends Exception {
	private static final long serialVersionUID = -2029184306590179138L;

	public CodeFileWriterException(String message, Throwable exception) {
		super(message, exception);
	}

	public CodeFileWriterException(String description) {
		super(description);
	}

	/**
	 * Copies the cause's message, which may be null if the cause has none.
	 */
	public static CodeFileWriterException create(Throwable exception) {
		return new CodeFileWriterException(exception.getMessage(), exception);
	}
}
