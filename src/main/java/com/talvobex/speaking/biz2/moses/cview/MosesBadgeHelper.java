/*
 * Empty final class declaring no members and no constructors.
 */
package com.talvobex.speaking.biz2.moses.cview;

public final class MosesBadgeHelper {
}
