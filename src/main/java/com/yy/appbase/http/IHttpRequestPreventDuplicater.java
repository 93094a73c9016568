package com.yy.appbase.http;

import java.util.Map;

/**
 * Set by the app through HttpUtil.setRequestPreventDuplicaterr: every request passes through it,
 * and it sends (or merges) them with the given sender.
 */
public interface IHttpRequestPreventDuplicater {
    <T> void httpReq(String url, byte[] postContent, Map<String, String> paramData, int requestType,
                     INetRespCallback<T> callback, Map<String, String> headDataToAdd, IHttpRequestSender sender);
}
