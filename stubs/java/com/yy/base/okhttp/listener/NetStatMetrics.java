package com.yy.base.okhttp.listener;

/** Stand-in for the app's OkHttp network metrics record (outside code, not served): type only. */
public class NetStatMetrics {
}
