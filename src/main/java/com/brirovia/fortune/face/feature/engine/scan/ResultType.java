/*
 * Names the class an API method's response is read into; runtime retention lets it be read by
 * reflection.
 */
package com.brirovia.fortune.face.feature.engine.scan;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Response type of an API method.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@interface ResultType {
    Class<?> value();
}
