/*
 * Holds mutable static build values: a debug flag and version defaults.
 */
package com.solvilix.biz.common.model;

public class BuildInfo {
    public static boolean DEBUG;

    public static int VERSION_CODE = 1;

    public static String VERSION_NAME = "1.0";
}
