package com.solvilix.speak.learning.extensive.crosslearning;

import com.google.renamedgson.FieldNamingPolicy;
import com.google.renamedgson.Gson;
import com.google.renamedgson.GsonBuilder;

public final class GsonFactory {
  /**
   * Maps snake_case JSON keys onto camelCase fields, for example "course_id" to courseId.
   */
  public static Gson create() {
    return new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create();
  }
}
