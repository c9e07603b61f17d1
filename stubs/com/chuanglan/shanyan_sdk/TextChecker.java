// Stand-in for the Shanyan SDK's text check (not served by any registry): null, empty or blank is empty.
package com.chuanglan.shanyan_sdk;

public class TextChecker {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
