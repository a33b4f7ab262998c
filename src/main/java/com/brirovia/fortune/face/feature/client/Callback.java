package com.brirovia.fortune.face.feature.client;

/**
 * Receives either a result or an exception.
 */
public interface Callback<T> {
    void onSuccess(final T t);

    void onError(final Exception e);
}
