package com.solvilix.biz.sns;

/**
 * Ids for the requests sent to the social apps.
 */
final class SnsHelper {

    private SnsHelper() {
    }

    /** A new id for each request, so its answer can be told from earlier ones. */
    static String buildTransaction() {
        return "auth" + System.currentTimeMillis();
    }
}
