package com.cybebex.http;

import com.cybebex.utilities.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpResponseException;

/**
 * Represents an HttpClient Http response exception.
 * 
 */
public class HttpClientHttpResponseException extends HttpResponseException {
	private static final long serialVersionUID = -1940962651661481309L;
	/**
	 * Body bytes of the failed response. This stays null until setResponse receives a non-null
	 * stream.
	 */
	byte[] response;

	/**
	 * Creates a new object with fields filled in
	 */
	public HttpClientHttpResponseException(int statusCode, String message) {
		super(statusCode, message);
	}

	public void setResponse(InputStream response) throws IOException {
		// A null stream leaves the stored body as it was.
		if (response != null)
			this.response = IOUtils.toByteArray(response);
	}

	public byte[] getResponse() {
		return response;
	}
}
