package com.zalmerio.zero2hero.network;

import org.json.JSONObject;

/**
 * Outcome of a request whose answer is a JSON object; Api calls it on the main thread.
 */
public interface ApiServiceJSONCallback {
    void failed(Exception exception);

    void success(JSONObject response);
}
