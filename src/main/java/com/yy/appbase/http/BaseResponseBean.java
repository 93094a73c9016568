package com.yy.appbase.http;

/**
 * The JSON envelope of a server reply: {"code":..,"message":..,"data":..}.
 */
public class BaseResponseBean<T> {
    public int code;
    public String message;
    public T data;

    /**
     * Kept for parsers that create the bean before filling its fields.
     */
    public BaseResponseBean() {
    }

    @Override
    public String toString() {
        return "BaseResponseBean{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
