/*
 * Receives the outcome of a request: the HttpResponse on success, or the exception that stopped
 * it.
 */
package com.brirovia.fortune.face.feature.http;

import com.brirovia.fortune.face.feature.net.http.HttpResponse;

public interface Callback {
    void onResponse(HttpResponse response);

    void onFailure(Exception e);
}
