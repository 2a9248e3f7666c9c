/*
 * Runs the executor against a local JDK HttpServer on a free port. One test adds a cookie
 * interceptor and shows that the first request goes out without a Cookie header, while the second
 * sends the sid cookie set by the first response. The other test opens and stops a server to get a
 * port that is not listening. It then checks that the thrown IOException's cause chain reaches the
 * caller's CauseException.
 */
package com.vk.httpexecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.vk.httpexecutor.api.HttpMethod;
import com.vk.httpexecutor.api.HttpRequest;
import com.vk.httpexecutor.api.exceptions.CauseException;
import com.vk.httpexecutor.api.k.CookieInterceptor;
import com.vk.httpexecutor.okhttp.OkHttpRequestExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The HTTP executor runs requests through its interceptors over OkHttp. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpRequestExecutorTest {
    private final OkHttpRequestExecutor executor = new OkHttpRequestExecutor(RuntimeEnvironment.getApplication(),
            5000L, 5000L, 5000L, 64, 5, true, true, false, null);

    private static HttpRequest get(String url) {
        return new HttpRequest(HttpMethod.GET, url, Collections.emptyMap(), null);
    }

    @Test
    public void cookieSetByTheServerGoesBackWithTheNextRequest() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler echoes the Cookie header it received; String.valueOf turns a missing
            // header into the text "null".
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            executor.addInterceptor(new CookieInterceptor(null));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // On the first call no cookie is stored yet, so "null" comes back; that response then
            // stores sid=42 for the second call.
            assertEquals("null", executor.execute(get(url), new CauseException(null)).readText());
            assertEquals("sid=42", executor.execute(get(url), new CauseException(null)).readText());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failureCarriesTheCallersCause() throws Exception {
        HttpServer closed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int port = closed.getAddress().getPort();
        // Binding port 0 picks a free port, and stopping the server leaves it unbound, so the
        // request below must fail.
        closed.stop(0);
        CauseException cause = new CauseException(null);
        try {
            executor.execute(get("http://127.0.0.1:" + port + "/"), cause);
            fail("no error from a closed port");
        } catch (Exception e) {
            assertTrue(e.toString(), e instanceof IOException);
            Throwable last = e;
            // Walks the cause chain to the first CauseException or to its end; the caller's cause
            // must sit directly beneath that link.
            while (last.getCause() != null && !(last instanceof CauseException)) {
                last = last.getCause();
            }
            assertSame(cause, last.getCause());
        }
    }
}
