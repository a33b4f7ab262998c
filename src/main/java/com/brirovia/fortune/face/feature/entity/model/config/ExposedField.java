/*
 * Runtime-retained field marker that RemoteConfig.joinExposedFields checks by reflection to choose
 * which key constants to send.
 */
package com.brirovia.fortune.face.feature.entity.model.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface ExposedField {
}
