/*
 * Zero-argument function that builds a new ImageLoader from the stored view's context on each
 * invocation.
 */
package com.solvilix.speak.home.main.thiz.view

import android.view.View
import com.solvilix.speak.misc.image.ImageLoader

internal class ImageLoaderFactory(view: View) : Function0<ImageLoader> {
    private val view: View

    init {
        this.view = view
    }

    override fun invoke(): ImageLoader {
        return ImageLoader(view.context)
    }
}
