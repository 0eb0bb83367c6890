/*
 * Checks that the network helper hands a decoded JSON answer to onSuccess and every failure to
 * onFailure. Both callbacks must arrive on the main looper. A shared post helper sends one form
 * request and waits through the base class's await until a callback has answered. The test then
 * redirects requests by system property to a local HttpServer that returns HTML, and finally stops
 * that server so the same call cannot connect.
 */
package com.ralmedor.calculatorandroid;

import android.os.Looper;

import com.ralmedor.baselib.net.XXBaseNet;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.net.request.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * XXBaseNet: the answer as JSON on the main thread, and every kind of failure to onFailure.
 */
public class NetTest extends AppTestSupport {

    /**
     * Returns the first answer: the response object itself, or "failure " followed by the reason,
     * so each case compares a single value.
     */
    private static Object post(String path) throws InterruptedException {
        // Filled only from the callbacks; an empty list means no answer yet, which is what the
        // wait below polls for.
        List<Object> answers = new ArrayList<>();
        RequestParams form = new RequestParams();
        form.put("openid", "net-test");
        XXBaseNet.postRequest("http://api.calc-main.example" + path, form, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Both callbacks check that they run on the main looper before recording anything.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add("failure " + reasonObj);
            }
        });
        // Blocks until either callback has added its answer, so the get below never reads an empty
        // list.
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void answersAndFailures() throws Exception {
        assertTrue(((JSONObject) post("/jiancalcandroid/login")).getBoolean("status"));
        // An unknown path gives the HTTP status as the reason, so the answer reads "failure 404".
        assertEquals("failure 404", post("/nothing/here"));

        // Port 0 lets the system choose a free loopback port, which is read back after start.
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            // Status 200 with a body that is not JSON: the request succeeds, but parsing fails
            // with a JSONException.
            byte[] body = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        int port = plain.getAddress().getPort();
        // Requests after this point go to the local server, which is what the next assertion
        // depends on.
        System.setProperty("xxbasenet.host", "http://127.0.0.1:" + port);
        assertTrue(post("/jiancalcandroid/login").toString().startsWith("failure org.json.JSONException"));
        // Once stop(0) returns nothing listens on that port, so the same request fails with
        // ConnectException.
        plain.stop(0);
        assertTrue(post("/jiancalcandroid/login").toString().startsWith("failure java.net.ConnectException"));
    }
}
