/*
 * Derives an app key from a package name by slicing the string.
 */
package com.solvilix.biz.common.constant;

/**
 * The app's short key on the server (listen, news, ...), from its package name.
 */
public final class SBComm {

    private SBComm() {
    }

    /**
     * com.solvilix.NAME gives NAME, the sentence app is "words"; any other package keeps its
     * last name part.
     */
    public static String getAppKey(String packageName) {
        if ("com.solvilix.sentence".equals(packageName)) {
            return "words";
        }
        // lastIndexOf finds the last dot, so "com.solvilix.listen" gives "listen". With no dot it
        // returns -1, so the whole name is kept, and a null name throws here.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
