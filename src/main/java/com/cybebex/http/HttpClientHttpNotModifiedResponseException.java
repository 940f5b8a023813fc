/*
 * Extends the HTTP response exception with an expiry date given at construction, which getExpires
 * hands back as is.
 */
package com.cybebex.http;

import java.util.Date;

public class HttpClientHttpNotModifiedResponseException extends
		HttpClientHttpResponseException {
	private static final long serialVersionUID = -1940862651661481309L;
	Date expires;

	public HttpClientHttpNotModifiedResponseException(int statusCode,
			String message, Date expires) {
		super(statusCode, message);
		this.expires = expires;
	}

	public Date getExpires() {
		return expires;
	}

}
