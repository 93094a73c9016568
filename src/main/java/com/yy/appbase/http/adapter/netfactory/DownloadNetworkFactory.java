/*
 * Single shared factory that hands out GraceNetworkConnection objects for downloads. The type
 * argument picks the request group that each connection is sent under: 1 means VIDEO and any other
 * value means DOWNLOAD.
 */
package com.yy.appbase.http.adapter.netfactory;

import com.yy.appbase.http.utils.LogUtil;
import com.yy.base.net.NetworkConnection;
import com.yy.grace.Request;
import com.yy.grace.networkinterceptor.BizScenc;

import java.io.IOException;

/**
 * Package: com.yy.appbase.http.adapter.netfactory
 * 实现类似于HTTPURLConnection的api，以实现对于各种框架的实现
 */
public class DownloadNetworkFactory implements NetworkConnection.Factory {
    private static final String TAG = "DownloadNetworkFactory";
    /**
     * Built eagerly when the class loads and reached only through sDownloadNetworkFactory(),
     * because the constructor is private.
     */
    private static DownloadNetworkFactory sDownloadNetworkFactory = new DownloadNetworkFactory();

    public static DownloadNetworkFactory sDownloadNetworkFactory() {
        return sDownloadNetworkFactory;
    }

    private DownloadNetworkFactory() {
    }

    @Override
    public NetworkConnection create(String url) throws IOException {
        LogUtil.i(TAG, "origin url = " + url);
        // The one-argument form logs the URL and passes type 0, so it always uses the DOWNLOAD
        // group.
        return create(url, 0);
    }

    @Override
    public NetworkConnection create(String url, int type) throws IOException {
        Request.Group group = BizScenc.DOWNLOAD;
        if (type == 1) {
            group = BizScenc.VIDEO;
        }
        return new GraceNetworkConnection(url, group);
    }
}
