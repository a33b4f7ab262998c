package com.brirovia.fortune.face.feature.security;

/**
 * Enum defining the supported crypto algorithms.
 */
public enum CryptoAlgorithm {
    /**
     * DES
     */
    DES,
    /**
     * AES
     */
    AES,
    /**
     * Diffie-Hellman
     */
    DH
}
