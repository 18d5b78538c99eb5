/*
 * Runs a small HTTP server on a free loopback port before each test and sends the REST client's
 * post and get requests to it. Each handler callback is recorded as a string in the shared events
 * list. After each call the test drains the Robolectric main looper until a finish event appears
 * or ten seconds pass, then compares the whole callback sequence. The recorder also fails if any
 * callback runs off the main looper.
 */
package com.daldara.game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TwitterRestClientTest {

    private HttpServer server;
    /**
     * Written only from Recorder callbacks on the main looper and read by waitForFinish and the
     * assertions on the same thread.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, so the tests build their URLs from
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The reply body is the request method plus the decoded query. A success line
            // therefore shows both the verb and that the parameter map reached the query string,
            // including a non-ASCII value.
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
            // Proves that response headers reach onSuccess as a map keyed by header name.
            exchange.getResponseHeaders().add("X-Test", "yes");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postAndGetSendQueryParametersAndAnswerOnTheMainThread() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        // Post parameters are expected back in the query, not the body, because the handler echoes
        // only the query.
        TwitterRestClient.post(url, Collections.singletonMap("userName", "张三"), new Recorder());
        waitForFinish();
        assertEquals(list("start", "success 200 yes POST userName=张三", "finish"), events);

        // Clearing lets the second request's sequence be compared on its own.
        events.clear();
        TwitterRestClient.get(url, Collections.singletonMap("a", "1"), new Recorder());
        waitForFinish();
        assertEquals(list("start", "success 200 yes GET a=1", "finish"), events);
    }

    @Test
    public void refusedConnectionEndsInFailureThenFinish() throws Exception {
        // Binding and then closing a socket yields a port with no listener, so the request is
        // refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        TwitterRestClient.post("http://127.0.0.1:" + port + "/init", null, new Recorder());
        waitForFinish();
        // No HTTP answer ever arrives, so the failure is reported with status 0, and finish still
        // follows it.
        assertEquals(list("start", "failure 0", "finish"), events);
    }

    private static List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }

    private void waitForFinish() {
        long end = System.currentTimeMillis() + 10000;
        // Callbacks are posted to the paused Robolectric main looper, so it must be idled here or
        // they never run. The sleep gives the request thread time between passes. On timeout the
        // loop just ends, and the following assertEquals fails with whatever was recorded.
        while (!events.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private class Recorder implements BaseHttpResponseHandler {

        private void add(String event) {
            // Any callback delivered on a background thread fails the test right here.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            events.add(event);
        }

        @Override
        public void onSuccess(int statusCode, Map<String, String> headers, byte[] content) {
            add("success " + statusCode + " " + headers.get("X-Test") + " " + new String(content));
        }

        @Override
        public void onRetry(int retryNo) {
            add("retry");
        }

        @Override
        public void onFailure(int statusCode, Map<String, String> headers, byte[] content, Throwable error) {
            add("failure " + statusCode);
        }

        @Override
        public void onStart() {
            add("start");
        }

        @Override
        public void onFinish() {
            add("finish");
        }
    }
}
