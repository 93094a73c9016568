package com.yy.appbase.http;

/**
 * Gets the raw reply bytes in data, unparsed.
 */
public interface INetOriginRespByteArrayCallback extends INetRespCallback<byte[]> {
}
