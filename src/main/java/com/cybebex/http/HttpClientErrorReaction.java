package com.cybebex.http;

/**
 * Allows the implementer of {@link HttpClientErrorHandler} to provide data
 * back to the caller.
 */
public class HttpClientErrorReaction {
	/**
	 * When set to true, a retry is requested.
	 */
	public boolean retry = false;
}
