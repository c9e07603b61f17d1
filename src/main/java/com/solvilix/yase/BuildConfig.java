package com.solvilix.yase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvilix.yase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fullGrader";
  public static final int VERSION_CODE = 1000200;
  public static final String VERSION_NAME = "1.0.2";
  // Field from product flavor: full
  public static final String FLAVOR_inclusion = "full";
  // Field from product flavor: grader
  public static final String FLAVOR_function = "grader";
}
