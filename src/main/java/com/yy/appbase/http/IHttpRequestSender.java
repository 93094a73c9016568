package com.yy.appbase.http;

import java.util.Map;

/**
 * Sends a request for real; handed by HttpUtil to the {@link IHttpRequestPreventDuplicater}.
 */
public interface IHttpRequestSender {
    <T> void httpReq(String url, byte[] postContent, Map<String, String> paramData, int requestType,
                     INetRespCallback<T> callback, Map<String, String> headDataToAdd);
}
