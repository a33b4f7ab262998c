package com.brirovia.fortune.face.feature.client.error;

public class SignatureException extends Exception {
    /**
     * @param string the detail message
     */
    public SignatureException(final String string) {
        super(string);
    }

}
