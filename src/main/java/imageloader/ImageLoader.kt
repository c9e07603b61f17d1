/*
 * As a fun interface, it takes a lambda that loads one item of type T into the given view.
 */
package imageloader

import android.widget.ImageView

/**
 * Loads one image of a viewer's list into the view that shows it (ImageViewer's callers pass
 * their image loader as a lambda).
 */
fun interface ImageLoader<T> {
    fun loadImage(imageView: ImageView, image: T)
}
