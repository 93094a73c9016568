package com.yy.hiyo.proto.callback;

/**
 * Stand-in for the app's proto layer (outside code, not served): the answer to a request. Both
 * onResponse forms are called on an answer; a caller overrides the one it needs.
 */
public interface IProtoCallback<T> {
    default void onResponse(T message) {
    }

    default void onResponse(T message, long code, String msgTip) {
    }

    boolean retryWhenTimeout(boolean canRetry);

    boolean retryWhenError(boolean canRetry, String reason, int code);
}
