package com.yy.grace;

/** Stand-in for the HTTP client's async callback (outside code, not served). */
public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
