/*
 * Checks that a POST to a port with no listener reaches the Callback with a null response and a
 * BridgeException that carries a message. Result records what the callback receives. Its await
 * keeps running the Robolectric main looper until that callback fires or ten seconds pass.
 */
package com.zentaza.zentaza.kutuphaneler.bridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void refusedConnectionGivesNoResponseAndAnErrorWithAMessage() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket at once leaves that port
        // with no listener, so the request is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();

        Result result = new Result();
        Bridge.post("http://127.0.0.1:" + port + "/").body(new Form().add("action", "menu")).request(result);
        // If the callback never fires, await returns at the deadline and the assertions below fail
        // instead of hanging.
        result.await();
        assertNull(result.response);
        assertNotNull(result.error.getLocalizedMessage());
    }

    private static class Result extends Callback {
        boolean called;
        Response response;
        BridgeException error;

        @Override
        public void response(Request request, Response response, BridgeException e) {
            called = true;
            this.response = response;
            this.error = e;
        }

        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (!called && System.currentTimeMillis() < end) {
                // Idling the main looper runs the tasks queued on it. Without this, a callback
                // posted to the main thread would never run here.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    // The short sleep gives the request's own thread time to finish between looper
                    // passes.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
