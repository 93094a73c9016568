package com.yy.grace;

/** Stand-in for the HTTP client's log sink (outside code, not served): the app hands in its logger. */
public interface ILog {
    void i(Object tag, String format, Object... args);

    void d(Object tag, String format, Object... args);

    void e(Object tag, String format, Object... args);

    void i(Object tag, String info);

    void d(Object tag, String info);

    void e(Object tag, String error);
}
