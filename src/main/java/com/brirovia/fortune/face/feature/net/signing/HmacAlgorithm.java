/*
 * Maps each HMAC constant to its JCA name; toString returns that name for Mac.getInstance.
 */
package com.brirovia.fortune.face.feature.net.signing;

/**
 * hmac algorithm
 */
public enum HmacAlgorithm {
    /**
     * hmac algorithm
     */
    HMAC_SHA_256("HmacSHA256");

    private final String name;

    HmacAlgorithm(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
