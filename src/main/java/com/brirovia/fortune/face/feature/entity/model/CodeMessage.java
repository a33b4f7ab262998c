/*
 * Pairs an integer code with a message string. Only the code is exposed through a getter.
 */
package com.brirovia.fortune.face.feature.entity.model;

public class CodeMessage {
    private int code;
    private String message;

    public CodeMessage(int code, String message) {

        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
