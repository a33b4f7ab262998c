package com.brirovia.fortune.face.feature.client.error;

public class ConfigException extends Exception {
    /**
     * @param message the detail message
     */
    public ConfigException(final String message) {
        super(message);
    }

}
