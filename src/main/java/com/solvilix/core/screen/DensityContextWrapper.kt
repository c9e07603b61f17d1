/*
 * Rescales a context's resources so that one dp equals the screen's pixel width divided by a
 * design width, letting layouts sized for that width span any screen. wrapForDevice takes that
 * width from ScreenProfiles. The adjusted Resources are built on the first getResources call and
 * reused after that.
 */
package com.solvilix.core.screen

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

class DensityContextWrapper private constructor(
	context: Context,
	private val designWidth: Float
) : ContextWrapper(context) {
	private val wrappedResources by lazy {
		val baseResources = super.getResources()
		val baseMetrics = baseResources.displayMetrics
		// For example, a 1080-pixel-wide phone with design width 375 gives a ratio of 2.88, so
		// densityDpi becomes 460, since 2.88 × 160 is truncated.
		val widthRatio = baseMetrics.widthPixels / designWidth
		val metrics = DisplayMetrics()
		metrics.setTo(baseMetrics)
		metrics.density = widthRatio
		metrics.scaledDensity = widthRatio
		metrics.densityDpi = (widthRatio * DisplayMetrics.DENSITY_DEFAULT).toInt()
		val configuration = Configuration(baseResources.configuration)
		configuration.densityDpi = metrics.densityDpi
		Resources(baseResources.assets, metrics, configuration).apply { displayMetrics.setTo(metrics) }
	}

	override fun getResources(): Resources = wrappedResources

	companion object {
		fun wrap(base: Context, designWidth: Float): Context {
			return DensityContextWrapper(base, designWidth)
		}

		fun wrapForDevice(base: Context): Context {
			val profile = ScreenProfiles.resolveProfile(base)
			return wrap(base, profile.designWidthDp)
		}
	}
}
