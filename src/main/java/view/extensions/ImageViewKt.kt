/*
 * Sets this ImageView's bitmap from src's drawable, only when src is non-null and holds a
 * BitmapDrawable.
 */
package view.extensions

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

fun ImageView.copyBitmap(src: ImageView?) {
    src?.drawable?.let {
        if (it is BitmapDrawable) {
            setImageBitmap(it.bitmap)
        }
    }
}
