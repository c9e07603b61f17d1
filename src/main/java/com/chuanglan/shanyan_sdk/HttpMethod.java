/*
 * Enumerates the request verbs available to callers: only GET and POST.
 */
package com.chuanglan.shanyan_sdk;

public enum HttpMethod {
    GET,
    POST
}
