/*
 * Checks whether the smallest screen width in dp reaches a given minimum, inclusive.
 */
package com.solvilix.core.screen

import android.content.Context

object ScreenSizes {
	fun isAtLeastSmallestWidth(context: Context, minWidthDp: Int): Boolean {
		return context.resources.configuration.smallestScreenWidthDp >= minWidthDp
	}
}
