/*
 * Final class with no members, so it offers nothing to call.
 */
package com.solvilix.biz.flutter;

public final class FlutterUtils {
}
