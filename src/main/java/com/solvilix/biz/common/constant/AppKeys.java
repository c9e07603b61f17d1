/*
 * Maps the four known package names to their server keys; the news app maps to "read", not to the
 * last part of its package.
 */
package com.solvilix.biz.common.constant;

/**
 * The short keys the server gives the family's apps ("bdc", "listen", "speak", "read"), by package.
 */
public class AppKeys {

    public static String fromPackageName(String pkg) {
        if ("com.solvilix.words".equals(pkg)) {
            return "bdc";
        } else if ("com.solvilix.listen".equals(pkg)) {
            return "listen";
        } else if ("com.solvilix.speak".equals(pkg)) {
            return "speak";
        } else if ("com.solvilix.news".equals(pkg)) {
            return "read";
        }
        // Any other package, or a null one, gives null, so callers must check the result.
        return null;
    }
}
