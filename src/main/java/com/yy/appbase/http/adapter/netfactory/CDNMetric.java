/*
 * Builds a monitoring key for each CDN request and reports it with the elapsed time and result
 * code through HiidoStatis. The key starts with "cdn" plus a suffix for the business type.
 * Requests that HagoCdnConfigUtils recognises also get the URI and remote IP appended; all others
 * share one "others" key.
 */
package com.yy.appbase.http.adapter.netfactory;

import com.yy.appbase.http.utils.HagoCdnConfigUtils;
import com.yy.base.logger.MLog;
import com.yy.grace.networkinterceptor.BizScenc;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

public class CDNMetric {
    private final static String URI = "cdn";
    private static final String THIRD_REPORT = "others";
    private static final String TAG = "CDNMetric";

    public static void onMetric(String uri, final String remoteIp, final long useTime,
                                final String code, String bizType) {
        final String biz = parseBizType(bizType);
        String reportUri = "";
        if (HagoCdnConfigUtils.Companion.checkIsHagoCdn(uri)) {
            reportUri = URI + biz + "/" + uri + "/" + remoteIp;
        } else {
            reportUri = URI + biz + "/" + THIRD_REPORT;
        }

        MLog.debug(TAG, "reportUri:" + reportUri);
        HiidoStatis.reportAppMonitorReturnCode(reportUri, useTime, code);
    }


    private static String parseBizType(String bizType) {
        // Each group is turned into a string before it is compared with bizType, so a null or
        // unmatched bizType gets the empty suffix, giving keys such as "cdn/others".
        if ((BizScenc.DOWNLOAD.group() + "").equals(bizType)) {
            return "_download";
        } else if ((BizScenc.GENERAL_DOWNLOAD.group() + "").equals(bizType)) {
            return "_general_download";
        } else if ((BizScenc.VIDEO.group() + "").equals(bizType)) {
            return "_video";
        } else {
            return "";
        }
    }
}
