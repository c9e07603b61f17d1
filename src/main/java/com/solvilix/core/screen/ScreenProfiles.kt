/*
 * Classifies the screen as phone or tablet and as portrait or landscape, then picks the design
 * width that density scaling divides by.
 */
package com.solvilix.core.screen

import android.content.Context
import android.content.res.Configuration

object ScreenProfiles {
	fun resolveProfile(context: Context): Profile {
		val configuration = context.resources.configuration
		val isTablet = configuration.smallestScreenWidthDp >= 600
		val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
		// Phones get 375 in either orientation. For example, a tablet with a smallest width of
		// 700dp held in landscape gets 1180.
		val designWidth = when {
			!isTablet -> 375f
			isPortrait -> 810f
			else -> 1180f
		}
		return Profile(isTablet = isTablet, isPortrait = isPortrait, designWidthDp = designWidth)
	}

	data class Profile(
		val isTablet: Boolean,
		val isPortrait: Boolean,
		val designWidthDp: Float
	)
}
