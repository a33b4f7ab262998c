/*
 * Wraps a single int that is set by the constructor and read through getValue.
 */
package com.brirovia.fortune.face.feature.entity.events;

public class IntValue {

    int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
