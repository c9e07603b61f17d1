/*
 * Marker annotation for methods, with no members. Class-file retention keeps it out of runtime
 * reflection, and its use is restricted to the library group.
 */
package com.solvilix.lib.texas.annotations;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public @interface Idempotent {
}
