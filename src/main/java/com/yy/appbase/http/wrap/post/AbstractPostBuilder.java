package com.yy.appbase.http.wrap.post;

import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.wrap.get.AbstractGetBuilder;

/**
 * Builds a form POST (url, form params, headers) and sends it through HttpUtil.httpReq.
 */
public abstract class AbstractPostBuilder extends AbstractGetBuilder {

    /**
     * Only the method differs from the GET builder.
     */
    @Override
    protected int requestType() {
        return HttpUtil.HTTP_POST;
    }
}
