package app.imagepreview

import android.widget.ImageView
import imageloader.ImageLoader

/**
 * What an image viewer shows: the images, how each is loaded, whether the page indicator shows,
 * and the view it was opened from (its picture stands in while the full image loads).
 */
class ImagePreviewConfig<T>(
    val images: List<T>,
    val loader: ImageLoader<T>,
) {
    var showIndicator: Boolean = true
    var imageView: ImageView? = null
}
