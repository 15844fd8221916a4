package com.zentaza.zentaza.kutuphaneler.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private HttpServer server;
    private String url;

    /** Answers each POST with its form fields, URL-decoded, as "name=value" lines in name order. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            TreeMap<String, String> fields = new TreeMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
            StringBuilder reply = new StringBuilder();
            fields.forEach((name, value) -> reply.append(name).append('=').append(value).append('\n'));
            byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/api/index.php/?method=post";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formArrivesDecodedAndTheCallbackRunsOnTheMainThreadWithTheBody() {
        Result result = new Result();
        Bridge.post(url).body(new Form().add("email", "ayşe+1@ornek.com").add("soru", "a/b=c&d").add("sira", 3)).request(result);
        assertFalse(result.called);

        result.await();
        assertEquals(Looper.getMainLooper().getThread(), result.thread);
        assertNull(result.error);
        assertEquals("email=ayşe+1@ornek.com\nsira=3\nsoru=a/b=c&d\n", result.response.asString());
    }

    @Test
    public void synchronousResponseReturnsTheBody() throws Exception {
        assertEquals("action=infolar\n", Bridge.post(url).body(new Form().add("action", "infolar")).response().asString());
    }

    @Test
    public void refusedConnectionGivesNoResponseAndAnErrorWithAMessage() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();

        Result result = new Result();
        Bridge.post("http://127.0.0.1:" + port + "/").body(new Form().add("action", "menu")).request(result);
        result.await();
        assertNull(result.response);
        assertNotNull(result.error.getLocalizedMessage());
    }

    private static class Result extends Callback {
        boolean called;
        Thread thread;
        Response response;
        BridgeException error;

        @Override
        public void response(Request request, Response response, BridgeException e) {
            called = true;
            thread = Thread.currentThread();
            this.response = response;
            this.error = e;
        }

        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (!called && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
