/*
 * Holds a single public, mutable text field and has no behavior.
 */
package com.brirovia.fortune.face.feature.entity.model;

public class Label {
    public String text;

}
