/*
 * Picks a Gson naming policy for one field or for every field declared in a class; runtime
 * retention lets the converter read it through reflection.
 */
package com.solvilix.base.http.converts.gson;

import com.google.gson.FieldNamingPolicy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a field (or every field of a class) with this policy instead of the converter's own.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface GsonNamingPolicy {
    FieldNamingPolicy value();
}
