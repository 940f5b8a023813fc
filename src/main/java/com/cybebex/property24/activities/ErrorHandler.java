/*
 * Single-method contract that takes a Throwable and answers with a boolean.
 */
package com.cybebex.property24.activities;

public interface ErrorHandler {
	public boolean handleError(Throwable e);
}
