package com.brirovia.fortune.face.feature.entity.model;

/**
 * Status of a resource.
 */
public enum Status {
    /**
     * Resource.success, failure and loading produce SUCCESS, ERROR and LOADING.
     */
    SUCCESS,
    ERROR,
    LOADING
}
