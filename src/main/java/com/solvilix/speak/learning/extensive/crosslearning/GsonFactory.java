/*
 * Builds a Gson instance that maps Java field names to lowercase, underscore-separated JSON keys;
 * for example, courseTitle becomes course_title.
 */
package com.solvilix.speak.learning.extensive.crosslearning;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonFactory {
  public static Gson create() {
    return new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create();
  }
}
