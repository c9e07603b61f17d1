/*
 * Holds the name of a cache key as a mutable shared string.
 */
package com.chuanglan.shanyan_sdk;

public class ConfigKeys {
    public static String cacheKeyName = "cl_jm_a1";

}
