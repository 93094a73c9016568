/*
 * Turns a NetStatMetrics into a stats event: "act" is netmetrics, the caller's type, and the
 * metrics' toString(). It then hands the event to HiidoStatis.
 */
package com.yy.appbase.http.cronet.manager;

import com.yy.base.okhttp.listener.NetStatMetrics;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Reports network metrics to the stats service.
 */
public class NetworkStatImpl {

    public void stat(NetStatMetrics m, int type) {
        // A null metrics object reports nothing.
        if (m == null) {
            return;
        }
        StatisContent content = new StatisContent();
        content.put("act", "netmetrics");
        content.put("type", type);
        content.put("metrics", m.toString());
        HiidoStatis.reportContent(content);
    }
}
