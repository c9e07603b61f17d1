/*
 * A final class with no members, so it holds no state and offers no methods.
 */
package com.solvilix.biz.web.handler.shortcut;

public final class ShortcutUtils {
}
