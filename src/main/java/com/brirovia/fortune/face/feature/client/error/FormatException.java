package com.brirovia.fortune.face.feature.client.error;

public class FormatException extends Exception {
    /**
     * Create a new exception with the given message.
     *
     * @param message String Exception text.
     * @param args    Args to apply
     */
    public FormatException(final String message, final Object... args) {
        super(String.format(message, args));
    }

    /**
     * Create a new exception with the given throwable cause.
     *
     * @param t Throwable cause
     */
    public FormatException(final Throwable t) {
        super(t);
    }

}
