package com.ralmedor.baselib.net;

import android.os.Handler;
import android.os.Looper;

import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.net.request.RequestParams;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms with OkHttp and hands the JSON answer to a listener on the main thread.
 * The system property "xxbasenet.host" (e.g. http://127.0.0.1:18080), when set, replaces the
 * scheme, host and port of every address; the path is kept.
 */
public class XXBaseNet {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Either params may be null. A body that is not a JSON object, a status outside 2xx or an I/O
     * error goes to onFailure.
     */
    public static void postRequest(String url, RequestParams form, RequestParams headers, final DisposeDataListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        if (form != null) {
            for (Map.Entry<String, String> entry : form.urlParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(target(url)).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.urlParams.entrySet()) {
                request.header(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, false, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(listener, false, response.code());
                        return;
                    }
                    deliver(listener, true, new JSONObject(response.body().string()));
                } catch (Exception e) {
                    deliver(listener, false, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String target(String url) {
        String host = System.getProperty("xxbasenet.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        HttpUrl to = HttpUrl.get(host);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    private static void deliver(final DisposeDataListener listener, final boolean success, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess(value);
                } else {
                    listener.onFailure(value);
                }
            }
        });
    }
}
