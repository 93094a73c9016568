package com.yy.grace.networkinterceptor;

import com.yy.grace.Request;

/** Stand-in for the HTTP client's business groups (outside code, not served); group() is the stats id. */
public enum BizScenc implements Request.Group {
    DOWNLOAD(1), IMAGELOADER(2), GENERAL_DOWNLOAD(3), VIDEO(4), HTTP_SERVICE(5);

    private final int group;

    BizScenc(int group) {
        this.group = group;
    }

    @Override
    public int group() {
        return group;
    }
}
