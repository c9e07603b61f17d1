/*
 * Produces a random UUID as 32 hex characters, with hyphens removed.
 */
package com.chuanglan.shanyan_sdk;

import java.util.UUID;

public class UuidGenerator {
    public static String newRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
