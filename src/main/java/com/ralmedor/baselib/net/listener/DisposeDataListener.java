package com.ralmedor.baselib.net.listener;

/**
 * Result of a request made with XXBaseNet, delivered on the main thread.
 */
public interface DisposeDataListener {
    /**
     * @param responseObj the response body as a JSONObject
     */
    void onSuccess(Object responseObj);

    /**
     * @param reasonObj the exception or status that made the request fail
     */
    void onFailure(Object reasonObj);
}
