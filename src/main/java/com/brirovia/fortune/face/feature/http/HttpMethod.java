/*
 * HTTP verbs a request can carry; Requests presets either GET or POST.
 */
package com.brirovia.fortune.face.feature.http;

public enum HttpMethod {
    GET,
    POST,
    HEAD,
    PUT,
    DELETE
}
