// Stand-in for the ad SDK's obfuscated config holder (not served by any registry): b is the connect timeout in ms.
package com.norrinix.config;

public class d {
    public static Long b = 15000L;
}
