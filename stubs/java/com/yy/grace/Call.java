package com.yy.grace;

import com.yy.grace.exception.CancelException;

import java.io.IOException;

/** Stand-in for the HTTP client's call (outside code, not served): wraps an OkHttp call. */
public class Call<T> {
    private final okhttp3.Call raw;
    private final Request<T> request;
    private volatile okhttp3.Response response;

    Call(okhttp3.Call raw, Request<T> request) {
        this.raw = raw;
        this.request = request;
    }

    public Response<T> execute() throws IOException {
        try {
            return wrap(raw.execute());
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /** The callback runs on OkHttp's dispatcher thread. */
    public void enqueue(final Callback<T> callback) {
        raw.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response r) {
                callback.onResponse(Call.this, wrap(r));
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, failure(e));
            }
        });
    }

    public Request<T> request() {
        return request;
    }

    public boolean isCanceled() {
        return raw.isCanceled();
    }

    public void cancel() {
        raw.cancel();
    }

    /** Closes the response, which frees its connection. */
    public void disconnect() {
        okhttp3.Response r = response;
        if (r != null) {
            r.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Response<T> wrap(okhttp3.Response r) {
        response = r;
        return new Response<>(request, r, r.body() == null ? null : (T) new ResponseBody(r.body()));
    }

    private IOException failure(IOException e) {
        return raw.isCanceled() ? new CancelException("Canceled", e) : e;
    }
}
