package com.yy.appbase.http;

/**
 * A callback wrapping another one: the reply is parsed as the origin callback's type asks.
 */
public interface INetCustomRespCallback<T> extends INetRespCallback<T> {
    /**
     * A raw type, so the origin may have any type argument.
     */
    INetRespCallback getOriginCallback();
}
