/*
 * A snapshot of one HTTP exchange, assembled through the nested Builder. Callers chain setters and
 * then call build, and the constructor copies each builder field into the response. Status code,
 * headers and body can be read through getters, and isSuccessful classifies the status.
 */
package com.brirovia.fortune.face.feature.net.http;

import java.util.List;
import java.util.Map;

/*
 * response with success or fail
 */
public class HttpResponse {
    private final int statusCode;
    private Map<String, List<String>> headers;
    private boolean signatureValid;
    private final String message;
    private final String url;
    private final String method;
    private final int duration;
    private final String body;
    private String contentType;

    /**
     * Field values are taken when the response is built. The headers map is kept by reference, so
     * a later change to that map shows up here, while a later setter call on the builder does not.
     */
    public HttpResponse(Builder builder) {
        this.statusCode = builder.statusCode;
        this.message = builder.message;
        this.url = builder.url;
        this.method = builder.method;
        this.duration = builder.duration;
        this.body = builder.body;
        this.contentType = builder.contentType;
        this.headers = builder.headers;
        this.signatureValid = builder.signatureValid;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Counts the 2xx range as success: 200 and 299 pass, 199 and 304 do not.
     */
    public boolean isSuccessful() {
        return statusCode>=200 && statusCode < 300;
    }

    public String getBody() {
        return body;
    }

    /**
     * Unset fields keep Java defaults of 0, null and false. A response built without setStatusCode
     * therefore reports 0, and isSuccessful returns false.
     */
    public static class Builder {
        private int statusCode;
        private String message;
        private String url;
        private String method;
        private int duration;
        private String body;
        private String contentType;
        private Map<String, List<String>> headers;
        private boolean signatureValid;

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setHeaders(Map<String, List<String>> headerMap) {
            this.headers = headerMap;
            return this;
        }

        public Builder setSignatureValid(boolean signatureValid) {
            this.signatureValid = signatureValid;
            return this;
        }

        /**
         * Each call makes a new response from the builder's current values, so one builder can
         * yield several responses.
         */
        public HttpResponse build() {
            return new HttpResponse(this);
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Applies the same 2xx rule as the response, so a status can be checked before build.
         */
        public boolean isSuccessful() {
            return statusCode >= 200 && statusCode < 300;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }
    }
}
