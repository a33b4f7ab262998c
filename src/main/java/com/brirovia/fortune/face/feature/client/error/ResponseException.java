package com.brirovia.fortune.face.feature.client.error;

public class ResponseException extends Exception {
    /**
     * @param message the detail message
     */
    public ResponseException(final String message) {
        super(message);
    }

}
