package com.ralmedor.baselib.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Name and value pairs sent as a form or as headers, in the order they were put.
 */
public class RequestParams {
    public final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
