/*
 * Marker annotation for fields, with no members, kept at runtime so that reflection can find
 * annotated fields.
 */
package com.solvilix.lib.texas.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TexasUnitTest {
}
