package com.brirovia.fortune.face.feature.client.error;

public class ConfigException extends Exception {
    /**
     * @param string the detail message
     */
    public ConfigException(final String string) {
        super(string);
    }

}
