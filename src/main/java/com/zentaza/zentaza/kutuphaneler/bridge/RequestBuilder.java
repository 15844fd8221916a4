/*
 * Holds the target URL and an optional Form and sends them either synchronously through response
 * or asynchronously through request. request runs response on a shared thread pool and posts the
 * outcome to the main looper. The Callback receives either the Response or, when an IOException
 * stopped the exchange, a null response together with the BridgeException. HTTP error statuses
 * still count as responses.
 */
package com.zentaza.zentaza.kutuphaneler.bridge;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A POST to one URL with an optional form body.
 */
public class RequestBuilder {
    /**
     * Shared by all builders; a cached pool reuses idle threads and grows when several requests
     * run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String url;
    private Form form;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder body(Form form) {
        this.form = form;
        return this;
    }

    /**
     * Sends the request on a worker thread and posts the result to the main thread.
     */
    public Request request(final Callback callback) {
        final Request request = new Request();
        // Built on the main looper, so the callback runs on the UI thread whichever thread called
        // request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                BridgeException error = null;
                try {
                    response = response();
                } catch (BridgeException e) {
                    error = e;
                }
                // Copied into final locals because the anonymous Runnable may only capture
                // effectively final variables.
                final Response finalResponse = response;
                final BridgeException finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.response(request, finalResponse, finalError);
                    }
                });
            }
        });
        return request;
    }

    /**
     * Sends the request on the calling thread and waits for the reply.
     */
    public Response response() throws BridgeException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect, then 30 s allowed between reads. Either timeout surfaces as an
            // IOException and so as a BridgeException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // With no form an empty body is still written, so a POST without fields is sent rather
            // than failing.
            byte[] body = form == null ? new byte[0] : form.toBytes();
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            // Status 400 and above reads the error stream, which may be null. For example, a 500
            // with a JSON body still yields a Response holding that body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    data.write(buffer, 0, n);
                }
                in.close();
            }
            return new Response(data.toByteArray());
        } catch (IOException e) {
            throw new BridgeException(url, e);
        } finally {
            // Runs on success and on failure alike, releasing the connection once the body is
            // already in memory.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
