package com.brirovia.fortune.face.feature.client.error;

public class ResponseException extends Exception {
    /**
     * @param string the detail message
     */
    public ResponseException(final String string) {
        super(string);
    }

}
