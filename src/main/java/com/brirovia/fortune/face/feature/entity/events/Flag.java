/*
 * Declares an empty class with no fields or methods.
 */
package com.brirovia.fortune.face.feature.entity.events;

public class Flag {
}
