/*
 * Passes this PhotoView's minimumScale and the animate flag to its d method.
 */
package view.extensions

import com.solvilix.biz.wg.base.photoview.PhotoView

fun PhotoView.resetScale(
        animate: Boolean,
) {
    d(
            minimumScale,
            animate
    )
}
