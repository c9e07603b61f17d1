package com.solvilix.lib.texas.annotations;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that indicates another annotated entity is not meant for consumption as a
 * public API; it exists for the framework's use only.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public @interface Internal {
}
