package com.yy.appbase.http;

/**
 * The whole reply JSON is parsed as T (not as a {@link BaseResponseBean} envelope) and put in data.
 */
public interface INetRespOriginJsonParseCallback<T> extends INetRespCallback<T> {
}
