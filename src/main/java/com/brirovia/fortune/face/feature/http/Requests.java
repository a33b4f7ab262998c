/*
 * Starts request builders with the method preset to GET or POST, and CRYPTO_HEADER holds the name
 * of the X-Crypto header.
 */
package com.brirovia.fortune.face.feature.http;

import com.brirovia.fortune.face.feature.http.request.HttpRequest;

public class Requests {
    public static String CRYPTO_HEADER = "X-Crypto";


    public static HttpRequest.RequestBuilder newGet() {
        return new HttpRequest.RequestBuilder().setMethod(HttpMethod.GET);
    }

    public static HttpRequest.RequestBuilder newPost() {
        return new HttpRequest.RequestBuilder().setMethod(HttpMethod.POST);
    }

}
