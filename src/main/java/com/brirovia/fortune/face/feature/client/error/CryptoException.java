package com.brirovia.fortune.face.feature.client.error;

public class CryptoException extends Exception {
    /**
     * Creates a new exception with the specified detail message and
     * cause.
     *
     * @param msg   message
     * @param cause cause
     */
    public CryptoException(final String msg,
                          final Throwable cause) {
        super(msg, cause);
    }

}
