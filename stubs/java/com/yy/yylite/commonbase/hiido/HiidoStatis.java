package com.yy.yylite.commonbase.hiido;

import com.yy.base.logger.MLog;
import com.yy.hiidostatis.api.StatisContent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's stats service (outside code, not served): logs each report and keeps the
 * recent ones in memory; keeps the AB flags that are set and removed.
 */
public class HiidoStatis {
    private static final String TAG = "HiidoStatis";
    private static final int MAX_REPORTS = 100;

    private static final ArrayDeque<String> sReports = new ArrayDeque<>();
    private static final Map<String, String> sAbTestFlags = new HashMap<>();

    public static void reportContent(StatisContent content) {
        record(content.toString());
    }

    public static void reportAppMonitorReturnCode(String uri, long useTime, String code) {
        record("uri=" + uri + "&time=" + useTime + "&code=" + code);
    }

    public static synchronized void addAbTestFlag(String abTestId, String value) {
        sAbTestFlags.put(abTestId, value);
    }

    public static synchronized void removeAbTestFlag(String abTestId) {
        sAbTestFlags.remove(abTestId);
    }

    public static synchronized Map<String, String> getAbTestFlags() {
        return new HashMap<>(sAbTestFlags);
    }

    /** Recent reports, newest last. */
    public static synchronized List<String> getRecentReports() {
        return new ArrayList<>(sReports);
    }

    private static synchronized void record(String report) {
        MLog.info(TAG, "%s", report);
        sReports.addLast(report);
        if (sReports.size() > MAX_REPORTS) {
            sReports.removeFirst();
        }
    }
}
