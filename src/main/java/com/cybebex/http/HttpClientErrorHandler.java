package com.cybebex.http;

import java.util.Date;

/**
 * Handles exceptions that occur while an HTTP request is executed.
 */
public interface HttpClientErrorHandler {
	/**
	 * Called when an error occurred.
	 * 
	 * @param throwable
	 *            A throwable that was thrown.
	 * @param errorReaction
	 *            Can be used to decide whether a retry is attempted.
	 * @param time
	 *            The time at which this error occurred.
	 */
	public void handleError(Date time, Throwable throwable,
			HttpClientErrorReaction errorReaction);
}
