package com.yy.appbase.http;

/**
 * Gets the reply as a String in data, unparsed.
 */
public interface INetOriginRespCallback extends INetRespCallback<String> {
}
