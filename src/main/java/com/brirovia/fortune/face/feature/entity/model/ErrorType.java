package com.brirovia.fortune.face.feature.entity.model;

/**
 * Cause stored by Resource.failure. Other Resource states leave it null.
 */
public enum ErrorType {
    /**
     * No network available on the device
     */
    NO_NETWORK,
    /**
     * Server returned an error
     */
    SERVER,
}
