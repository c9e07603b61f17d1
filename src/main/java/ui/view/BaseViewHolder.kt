/*
 * Base holder that, while it is being constructed, places a root view into the parent, either by
 * inflating a layout id or by adding a given view. It then calls the onAttached and
 * onLayoutComplete hooks.
 */
package ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.solvilix.biz.base.ktx.inflateView

abstract class BaseViewHolder<T>(
    protected val context: Context,
    parent: ViewGroup,
    layoutId: Int = -1,
    view: View? = null,
    removeOld: Boolean = true
) {
    /**
     * Stays uninitialized when neither a layout nor a view is given, so reading it then throws.
     */
    protected lateinit var mViewRoot: View

    init {
        attachView(parent, layoutId, view, removeOld)
    }

    private fun attachView(parent: ViewGroup, layoutId: Int, view: View?, removeOld: Boolean) {
        // If both a layout id and a view are given, no branch matches, so nothing is attached, yet
        // the hooks still run.
        if (layoutId == -1 && view == null) {
            return
        }
        if (view == null && layoutId != -1) {
            val childView = parent.inflateView(layoutId)
            if (removeOld) {
                parent.removeAllViews()
            }
            parent.addView(childView)
            mViewRoot = childView
        }
        if (layoutId == -1 && view != null) {
            mViewRoot = view
            if (removeOld) {
                parent.removeAllViews()
            }
            parent.addView(view)
        }
        // The hooks run from the base constructor, before the subclass's own fields are
        // initialized.
        onAttached()
        onLayoutComplete()
    }

    protected open fun onAttached() {

    }

    protected open fun onLayoutComplete() {

    }

    fun release() {

    }


}
