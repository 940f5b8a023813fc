/*
 * Fetches a resource over HttpURLConnection and returns its body and caching headers as an
 * HttpResponse. It applies timeouts, an optional proxy, a conditional GET and gzip or deflate
 * decoding. get builds an HttpCall callback: makeRequest adds request headers, handleSuccess reads
 * a 200 response, and handleError turns a 500 into an exception that carries the error body.
 * makeCall opens the connection, runs the callback, maps each status code, and loops for as long
 * as the registered error handler asks for a retry. The proxy is looked up lazily, once per
 * instance, through ProxyServer, and dateParser is static and shared under a lock.
 */
package com.cybebex.http;

import com.cybebex.utilities.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.impl.cookie.DateUtils;

public class HttpClient {
	public static final HashSet<String> proxyBlackList;
	static {
		proxyBlackList = new HashSet<String>();
		proxyBlackList.add("196.6.128.12");
	}
	
	/**
	 * Separates "not yet looked up" from "looked up and ProxyServer gave null", so a null result
	 * does not cause a new lookup on every call.
	 */
	boolean proxyResolved;
	Proxy proxy;
	URI uri;
	int connectTimeout;
	int readTimeout;
	
	HttpClientErrorHandler errorHandler;
	
	/**
	 * The pattern matches the HTTP date form, as in "Sun, 06 Nov 1994 08:49:37 GMT". It is shared
	 * by every instance, so tryParse locks it.
	 */
	static SimpleDateFormat dateParser= new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
	
	/**
	 * Timeouts are in milliseconds, as HttpURLConnection takes them: 15 s to connect and 25 s
	 * between reads.
	 */
	public HttpClient(URI uri) {
		connectTimeout = 15000;
		readTimeout = 25000;
		proxyResolved = false;
		this.uri = uri;
	}
	
	/**
	 * A proxy given to setProxy is used as is. Otherwise ProxyServer is asked once for the current
	 * uri.
	 */
	public Proxy getProxy() { 
		if (proxy == null && !proxyResolved) {
			proxy = ProxyServer.get(uri);
			proxyResolved = true;
		}
		return proxy; 		
	}
	
	public void setProxy(Proxy proxy) {this.proxy = proxy;}

	public URI getUri() {return uri;}
	/**
	 * Does not reset proxyResolved, so a proxy already resolved for the old uri stays in use.
	 */
	public void setUri(URI uri) {this.uri = uri;}
	
	public int getConnectTimeout() {return connectTimeout;}
	public void setConnectTimeout(int connectTimeout) {this.connectTimeout = connectTimeout;}
	
	public int getReadTimeout() {return readTimeout;}
	public void setReadTimeout(int readTimeout) {this.readTimeout = readTimeout;}
	
	/**
	 * Each pass opens a new connection from the current uri and proxy. Only 200 and 500 return a
	 * result; every other status throws. Any throwable, including I/O failures and exceptions from
	 * the callbacks, goes to mustRetry, and the loop repeats at once, with no delay or count limit
	 * of its own, while the handler says to retry.
	 */
	protected <T, E> CallResult<T,E> makeCall(HttpCall<T,E> httpCall) throws Throwable {
		boolean disableRetry = false;
		while (true) {
			// Taken anew on each pass, so the handler sees when the current attempt started, not
			// when the whole call started.
			Date operationStartDate = new Date();
			try {
				CallResult<T,E> callResult = new CallResult<T,E>();
				HttpURLConnection httpURLConnection = (HttpURLConnection)uri.toURL().openConnection(getProxy());
				httpURLConnection.setConnectTimeout(getConnectTimeout());
				httpURLConnection.setReadTimeout(getReadTimeout());
				httpURLConnection.setDoInput(true);
				httpURLConnection.setRequestProperty("user-agent", "Cybebex Library HttpClient");
				// Asks for compressed bodies; decompress undoes whichever encoding the server
				// reports.
				httpURLConnection.setRequestProperty("accept-encoding", "gzip,deflate");
				// Runs after the default properties so the callback can add to them, and before
				// getResponseCode, which sends the request.
				httpCall.makeRequest(httpURLConnection);
				int responseCode = httpURLConnection.getResponseCode();
				switch (responseCode) {
				case 200: // OK
					callResult.success = httpCall.handleSuccess(httpURLConnection, decompress(httpURLConnection,  httpURLConnection.getInputStream()));
					break;

				case 201: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 201: Created."); 
				case 202: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 202: Accepted."); 
				case 203: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 203: Non-Authoritative Information."); 
				case 204: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 204: No Content."); 
				case 205: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 205: Reset Content."); 
				case 206: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 206: Partial Content."); 
				case 300: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 300: Multiple Choices."); 
				case 301: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 301: Moved Permanently."); 
				case 302: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 302: Temporary Redirect."); 
				case 303: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 303: See Other."); 
				// disableRetry is set before the Expires header is parsed, so a 304 is never
				// retried.
				case 304: disableRetry = true; throw new HttpClientHttpNotModifiedResponseException(responseCode, "HTTP Status-Code 304: Not Modified.", tryParse(httpURLConnection.getHeaderField("expires"))); 
				case 305: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 305: Use Proxy."); 
				case 400: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 400: Bad Request."); 
				case 401: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 401: Unauthorized."); 
				case 402: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 402: Payment Required."); 
				case 403: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 403: Forbidden."); 
				case 404: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 404: Not Found."); 
				case 405: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 405: Method Not Allowed."); 
				case 406: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 406: Not Acceptable."); 
				case 407: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 407: Proxy Authentication Required."); 
				case 408: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 408: Request Time-Out."); 
				case 409: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 409: Conflict."); 
				case 410: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 410: Gone."); 
				case 411: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 411: Length Required."); 
				case 412: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 412: Precondition Failed."); 
				case 413: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 413: Request Entity Too Large."); 
				case 414: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 414: Request-URI Too Large."); 
				case 415: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 415: Unsupported Media Type.");
				// The body comes from getErrorStream and goes to handleError. Its return value
				// becomes callResult.error unless it throws, as get's handler does.
				case 500: callResult.error = httpCall.handleError(httpURLConnection, decompress(httpURLConnection, httpURLConnection.getErrorStream()), new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 500: Internal Server Error.")); break;
				case 501: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 501: Not Implemented."); 
				case 502: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 502: Bad Gateway."); 
				case 503: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 503: Service Unavailable."); 
				case 504: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 504: Gateway Timeout."); 
				case 505: throw new HttpClientHttpResponseException(responseCode, "HTTP Status-Code 505: HTTP Version Not Supported.");  

				default:
					// Covers every status without its own case, such as 100 or 416.
					throw new HttpClientHttpResponseException(responseCode, String.format("HTTP Status-Code %1s.", responseCode));     
				}   
				return callResult;
			} catch (Throwable t) {
				// With no error handler, mustRetry is false, so the throwable is rethrown
				// unchanged.
				if (disableRetry || !mustRetry(operationStartDate, t))
					throw t;
			}
		}
	}

	/**
	 * The header is compared without regard to case; an absent or different value returns the
	 * stream unchanged. GZIPInputStream reads the gzip header in its constructor, so a malformed
	 * body can fail here with IOException.
	 */
	private InputStream decompress(HttpURLConnection httpURLConnection, InputStream inputStream) throws IOException {
		InputStream result = inputStream;
		String contentEncoding = httpURLConnection.getHeaderField("content-encoding");
		if ("gzip".equalsIgnoreCase(contentEncoding))
			result = new GZIPInputStream(inputStream);
		else if ("deflate".equalsIgnoreCase(contentEncoding))
			result = new InflaterInputStream(inputStream);
		return result;
	}

	/**
	 * The handler fills in the reaction object, and its retry flag decides the result after the
	 * handler returns.
	 */
	private boolean mustRetry(Date operationStartDate, Throwable throwable) {
		boolean result = false;
		if (errorHandler != null) { 
			HttpClientErrorReaction errorReaction = new HttpClientErrorReaction();
			errorHandler.handleError(operationStartDate, throwable, errorReaction);
			result = errorReaction.retry;
		}
		return result;
	}

	public void setErrorHandler(HttpClientErrorHandler errorHandler) { this.errorHandler = errorHandler; }

	public HttpResponse get() throws Throwable {
		return get(null);
	}

	/**
	 * Builds a TLS context from the default trust managers and installs its socket factory for
	 * every HttpsURLConnection created afterwards in the JVM, not just those of this class. Any
	 * failure is wrapped by HttpClientException.create.
	 */
	public static void trustAllSSLCertificates() throws HttpClientException {
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");

			// Use the platform's trust managers backed by the default trust store.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);

			// Initialize the trust managers and set them as default for HTTPS.
			ctx.init(null, tmf.getTrustManagers(), new SecureRandom());
			// A process-wide setting: it replaces whatever default factory was set before.
			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		} catch (Throwable t) {
			throw HttpClientException.create(t);
		}
	}

	/**
	 * A null lastModified sends a plain GET. A date adds If-Modified-Since, and an unchanged
	 * resource then ends in HttpClientHttpNotModifiedResponseException, not a return value.
	 */
	public HttpResponse get(final Date lastModified) throws Throwable {
		return makeCall(new HttpCall<HttpResponse, Object>() {
			public void makeRequest(HttpURLConnection httpURLConnection) throws Throwable {
				if (lastModified != null)
					httpURLConnection.addRequestProperty("if-modified-since", DateUtils.formatDate(lastModified));
			}

			// Reads the whole body into memory. The date fields are null when their header is
			// absent or unparseable.
			public HttpResponse handleSuccess(HttpURLConnection httpURLConnection, InputStream inputStream) throws Throwable {
				return new HttpResponse(httpURLConnection.getHeaderField("content-encoding"), 
						httpURLConnection.getHeaderField("content-type"), 
						tryParse(httpURLConnection.getHeaderField("last-modified")),
						tryParse(httpURLConnection.getHeaderField("expires")),
						httpURLConnection.getHeaderField("etag"), 
						IOUtils.toByteArray(inputStream));
			}

			public Object handleError(HttpURLConnection httpURLConnection, InputStream errorStream, HttpClientHttpResponseException defaultException) throws Throwable {
				// The error body is attached before throwing, and the throw sends the 500 through
				// makeCall's retry decision like any other failure.
				defaultException.setResponse(errorStream);
				throw defaultException;
			}
		}).success;
	}
	
	private Date tryParse(String dateString) {
		Date result = null;
		// Null, empty or unparseable input gives null. An unparseable Expires, such as "0", thus
		// counts as already expired.
		if (dateString != null && !dateString.equals("")) {
			try {
				// SimpleDateFormat keeps parse state, so the shared static instance is used under
				// a lock. Day and month names are matched in English, as HTTP dates give them.
				synchronized (dateParser) {
					result = dateParser.parse(dateString);
				}
			} catch (Throwable t) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * Per attempt, makeRequest runs once before the response is read, followed by handleSuccess
	 * for a 200 or handleError for a 500.
	 */
	protected interface HttpCall<T,E> {
		void makeRequest(HttpURLConnection httpURLConnection) throws Throwable;
		T handleSuccess(HttpURLConnection httpURLConnection, InputStream inputStream) throws Throwable;
		E handleError(HttpURLConnection httpURLConnection, InputStream errorStream, HttpClientHttpResponseException defaultException) throws Throwable;
	}

	/**
	 * A returning call sets only one of the two fields: success for 200, error for 500.
	 */
	protected class CallResult<T, E> {
		public T success;
		public E error;
	}

	/**
	 * An inner class with a private constructor, so instances are made only by get's
	 * handleSuccess.
	 */
	public class HttpResponse {
		private String contentEncoding;
		private String contentType;
		private Date lastModified;
		private Date expires;
		private String eTag;
		private byte[] content;

		private  HttpResponse(String contentEncoding, String contentType, Date lastModified, Date expires, String eTag, byte[] content) {
			this.contentEncoding = contentEncoding;
			this.contentType = contentType;
			this.lastModified = lastModified;
			this.expires = expires; 
			this.eTag = eTag;
			this.content = content;
		}

		public String getContentEncoding() { return contentEncoding; }
		public String getContentType() { return contentType; }
		public Date getExpires() { return expires; }
		public Date getLastModified() { return lastModified; }
		public String getETag() { return eTag; }
		/**
		 * Returns the stored array itself, so changes by the caller show in later calls.
		 */
		public byte[] getContent() { return content; }

		public Charset getContentCharset() {
			// The charset parameter of the content-type header, as in "text/xml; charset=utf-8",
			// names the charset. Without it, the JVM default charset is used.
			int index = contentType == null ? -1 : contentType.toLowerCase(Locale.US).indexOf("charset=");
			// Example: for "text/xml; charset=\"UTF-8\"; x=y", the text after "charset=" is cut at
			// ';', trimmed and unquoted to "UTF-8". An unknown or illegal name makes
			// Charset.forName throw.
			return index < 0 ? Charset.defaultCharset() : Charset.forName(contentType.substring(index + 8).split(";")[0].trim().replace("\"", ""));
		}

		/**
		 * A decoder from newDecoder reports malformed or unmappable bytes as
		 * CharacterCodingException instead of replacing them.
		 */
		public CharBuffer getContentString() throws CharacterCodingException {		
			CharsetDecoder decoder = getContentCharset().newDecoder();
			return decoder.decode(ByteBuffer.wrap(content));
		}	
	}	
}
