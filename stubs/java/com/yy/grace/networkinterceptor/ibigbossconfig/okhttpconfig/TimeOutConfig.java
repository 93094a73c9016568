package com.yy.grace.networkinterceptor.ibigbossconfig.okhttpconfig;

/** Stand-in for the HTTP client's timeout config (outside code, not served): timeouts in ms. */
public class TimeOutConfig {
    public long connectTimeout = 10_000;
    public long readTimeout = 15_000;
    public long writeTimeout = 15_000;
}
