package com.dorvalio.com;

// CALLBACK IN API
public interface Callback<T> {
    void onResponse(T result);

    void onFailed(T result);
}
