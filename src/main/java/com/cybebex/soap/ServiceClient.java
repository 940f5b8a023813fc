/*
 * Serializes the request into bytes once, then gives HttpClient.makeCall callbacks that post those
 * bytes and decode a success body as the response type. On an error status, the callbacks turn a
 * soap:Fault body into ServiceClientSoapFaultException. Every call shares the two trace filenames;
 * when they are set, each call overwrites those files with the raw request and response. Faults
 * and HTTP response exceptions leave call unchanged, and anything else is wrapped in
 * ServiceClientException.
 */
package com.cybebex.soap;

import com.cybebex.http.HttpClient;
import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.utilities.IOUtils;
import com.cybebex.xml.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Base of the generated SOAP 1.1 clients: call posts the request message as an envelope to the
 * client's URI and reads the response message back. A fault (HTTP 500 with soap:Fault) is thrown
 * as ServiceClientSoapFaultException from inside makeCall, so the error handler sees it.
 */
public class ServiceClient extends HttpClient {

	/**
	 * Null means no trace file is written; the file is truncated on each call, so it holds only
	 * the latest message.
	 */
	String requestTraceFilename;
	String responseTraceFilename;

	public ServiceClient(URI uri) {
		super(uri);
	}

	public void setRequestTraceFilename(String requestTraceFilename) { this.requestTraceFilename = requestTraceFilename; }
	public void setResponseTraceFilename(String responseTraceFilename) { this.responseTraceFilename = responseTraceFilename; }

	protected <Req, Resp> Resp call(final String operation, Class<Req> requestType, final Req request, final Class<Resp> responseType)
	throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
		try {
			final MessageSerializer requestSerializer = MessageSerializer.get(requestType);
			final MessageSerializer responseSerializer = MessageSerializer.get(responseType);
			// Serializing into memory first gives the exact bytes before a connection opens, so
			// they can be traced and then written in one piece.
			ByteArrayOutputStream envelope = new ByteArrayOutputStream();
			OutputStreamWriter writer = new OutputStreamWriter(envelope, Serializer.DEFAULT_ENCODING);
			requestSerializer.serialize(request, writer);
			// Closing flushes the writer's encoder; without it, trailing characters could be
			// missing from requestBytes.
			writer.close();
			final byte[] requestBytes = envelope.toByteArray();
			// Traced before sending, so the file exists even when the call then fails.
			trace(requestTraceFilename, requestBytes);

			return makeCall(new HttpCall<Resp, Object>() {
				public void makeRequest(HttpURLConnection httpURLConnection) throws Throwable {
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setDoOutput(true);
					httpURLConnection.setRequestProperty("content-type", "text/xml; charset=utf-8");
					// The action is sent wrapped in double quotes, the form SOAP 1.1 gives for
					// SOAPAction.
					httpURLConnection.setRequestProperty("soapaction", "\"" + requestSerializer.getAction(operation) + "\"");
					OutputStream outputStream = httpURLConnection.getOutputStream();
					outputStream.write(requestBytes);
					outputStream.close();
				}

				public Resp handleSuccess(HttpURLConnection httpURLConnection, InputStream inputStream) throws Throwable {
					// Buffered whole so the same bytes feed both the trace and the deserializer.
					byte[] response = IOUtils.toByteArray(inputStream);
					trace(responseTraceFilename, response);
					return responseType.cast(responseSerializer.deserialize(new InputStreamReader(new ByteArrayInputStream(response), Serializer.DEFAULT_ENCODING)));
				}

				public Object handleError(HttpURLConnection httpURLConnection, InputStream errorStream, HttpClientHttpResponseException defaultException) throws Throwable {
					// A missing error stream counts as an empty body, which readFault cannot
					// parse, so it yields null and the HTTP exception is thrown instead.
					byte[] response = errorStream == null ? new byte[0] : IOUtils.toByteArray(errorStream);
					trace(responseTraceFilename, response);
					ServiceClientSoapFaultException fault = readFault(response);
					if (fault != null)
						throw fault;
					// The error stream was consumed above, so the default exception gets the
					// buffered body back.
					defaultException.setResponse(new ByteArrayInputStream(response));
					throw defaultException;
				}
			}).success;
		} catch (ServiceClientSoapFaultException e) {
			// These catches must stay ahead of Throwable, or faults and HTTP errors would be
			// wrapped too.
			throw e;
		} catch (HttpClientHttpResponseException e) {
			throw e;
		} catch (Throwable t) {
			throw ServiceClientException.create(t);
		}
	}

	/**
	 * The faultcode and faultstring of a soap:Fault, or null when the body holds none.
	 */
	static ServiceClientSoapFaultException readFault(byte[] response) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Namespace awareness makes getName the local name, so Fault matches under any prefix.
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new InputStreamReader(new ByteArrayInputStream(response), Serializer.DEFAULT_ENCODING));
			String code = null, reason = null;
			boolean fault = false;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				// faultcode and faultstring count only after a Fault start tag has been seen; a
				// later duplicate overwrites the earlier value.
				if ("Fault".equals(parser.getName()))
					fault = true;
				else if (fault && "faultcode".equals(parser.getName()))
					code = parser.nextText();
				else if (fault && "faultstring".equals(parser.getName()))
					reason = parser.nextText();
			}
			// A Fault without faultcode or faultstring still yields an exception, with null in
			// those fields.
			return fault ? new ServiceClientSoapFaultException(code, reason) : null;
		} catch (Throwable t) {
			return null;
		}
	}

	static void trace(String filename, byte[] content) throws IOException {
		if (filename != null) {
			FileOutputStream outputStream = new FileOutputStream(filename);
			try {
				outputStream.write(content);
			} finally {
				outputStream.close();
			}
		}
	}
}
