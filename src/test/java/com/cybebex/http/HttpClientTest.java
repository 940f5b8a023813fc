/*
 * Runs a local HTTP server for each test and checks HttpClient against it. A gzip-encoded body is
 * decoded, and error statuses become HttpClientHttpResponseException carrying status and body. A
 * conditional GET answered 304 becomes HttpClientHttpNotModifiedResponseException carrying the
 * Expires date. The handler picks its reply from the request path.
 */
package com.cybebex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.utils.DateUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {

    static final Date EXPIRES = new Date(1330837567000L);
    HttpServer server;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, which client reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = ("body of " + path).getBytes("UTF-8");
                int status = 200;
                // Bodies are "body of " plus the path; /gzip sends its body compressed, with an
                // invalid Expires.
                if (path.equals("/gzip")) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream gzip = new GZIPOutputStream(zipped);
                    gzip.write(body);
                    gzip.close();
                    body = zipped.toByteArray();
                    exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                    exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
                    exchange.getResponseHeaders().add("Expires", "0");
                } else if (path.equals("/cached") && exchange.getRequestHeaders().getFirst("If-Modified-Since") != null) {
                    status = 304;
                    exchange.getResponseHeaders().add("Expires", DateUtils.formatDate(EXPIRES));
                } else if (path.startsWith("/status/")) {
                    // Skips the 8 characters of "/status/", e.g. /status/500 answers 500 with the
                    // usual body.
                    status = Integer.parseInt(path.substring(8));
                }
                // A length of -1 tells the server no body follows, as a 304 must have none.
                exchange.sendResponseHeaders(status, status == 304 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                if (status != 304)
                    out.write(body);
                // Closing the body stream ends the exchange.
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops at once, with no wait for open exchanges.
        server.stop(0);
    }

    HttpClient client(String path) {
        return new HttpClient(URI.create("http://127.0.0.1:" + server.getAddress().getPort() + path));
    }

    @Test
    public void readsAGzipBody() throws Throwable {
        HttpClient.HttpResponse response = client("/gzip").get();
        // The client decompresses per Content-Encoding, so the content is the plain text.
        assertEquals("body of /gzip", new String(response.getContent(), "UTF-8"));
        // the text's charset comes from Content-Type; an invalid Expires ("0") counts as expired
        assertEquals("body of /gzip", response.getContentString().toString());
        assertNull(response.getExpires());
    }

    @Test
    public void errorStatusGivesResponseExceptionWithStatusAndBody() throws Throwable {
        try {
            client("/status/500").get();
            fail();
        } catch (HttpClientHttpResponseException e) {
            assertEquals(500, e.getStatusCode());
            // The error body is kept on the exception, not discarded.
            assertEquals("body of /status/500", new String(e.getResponse(), "UTF-8"));
        }
        try {
            client("/status/404").get();
            fail();
        } catch (HttpClientHttpResponseException e) {
            assertEquals(404, e.getStatusCode());
        }
    }

    @Test
    public void notModifiedGivesItsOwnExceptionWithExpires() throws Throwable {
        HttpClient client = client("/cached");
        assertNotNull(client.get().getContent()); // unconditional: 200
        try {
            // Sending a date makes the request conditional, so the handler answers 304.
            client.get(new Date());
            fail();
        } catch (HttpClientHttpNotModifiedResponseException e) {
            assertEquals(304, e.getStatusCode());
            // Expires survives the round trip exactly because the instant has no milliseconds and
            // HTTP dates carry whole seconds.
            assertEquals(EXPIRES, e.getExpires());
        }
    }
}
