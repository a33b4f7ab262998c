package com.brirovia.fortune.face.feature.client.error;

public class SignatureException extends Exception {
    /**
     * @param message the detail message
     */
    public SignatureException(final String message) {
        super(message);
    }

}
