package com.yy.hiyo.proto.callback;

/** Stand-in for the app's proto layer (outside code, not served): tells whether the login token is valid. */
public interface ICheckTokenListener {
    boolean isTokenValid();
}
