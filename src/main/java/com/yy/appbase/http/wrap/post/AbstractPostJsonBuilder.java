package com.yy.appbase.http.wrap.post;

import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;

/**
 * Builds a POST of a JSON body (given as a String) and sends it through HttpUtil.httpReqPostForJson.
 */
public abstract class AbstractPostJsonBuilder extends AbstractPostStringBuilder {

    @Override
    public <T> void execute(INetRespCallback<T> callback) {
        // Same url and content as the string builder, sent through the JSON path instead.
        HttpUtil.httpReqPostForJson(url, content, null, callback);
    }
}
