/*
 * Returns an inflater bound to a newly wrapped, device-scaled context on every call.
 */
package com.solvilix.core.screen

import android.content.Context
import android.view.LayoutInflater

object LayoutInflaterProvider {
	fun inflaterFor(base: Context): LayoutInflater {
		return LayoutInflater.from(DensityContextWrapper.wrapForDevice(base))
	}
}
