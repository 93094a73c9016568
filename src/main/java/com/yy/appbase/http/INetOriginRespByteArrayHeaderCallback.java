package com.yy.appbase.http;

import java.util.List;
import java.util.Map;

/**
 * Gets the raw reply bytes (in data) and the response headers.
 */
public interface INetOriginRespByteArrayHeaderCallback extends INetRespCallback<byte[]> {

    void onResponse(String response, BaseResponseBean data, int id, Map<String, List<String>> responseHeader);

    @Override
    default void onResponse(String response, BaseResponseBean<byte[]> data, int id) {
        // Calls without headers end here, with responseHeader null, so implementations must check
        // it.
        onResponse(response, data, id, null);
    }
}
