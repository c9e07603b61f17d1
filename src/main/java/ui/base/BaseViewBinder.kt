/*
 * Base class for components that render a view model into a root view attached to a parent
 * container. The root view is either inflated from a layout id or passed in. Attaching happens in
 * the constructor, then onAttached and onLayoutReady run in that order, before subclass properties
 * are initialized.
 */
package ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.solvilix.tp.base.ktx.inflateView

abstract class BaseViewBinder<T>(
    protected val context: Context,
    parent: ViewGroup,
    layoutId: Int = -1,
    view: View? = null,
    clearChildren: Boolean = true
) {
    protected lateinit var mViewRoot: View

    init {
        attachView(parent, layoutId, view, clearChildren)
    }

    // 根布局由layoutId填充，或直接使用传入的view
    private fun attachView(
        container: ViewGroup,
        layoutId: Int,
        view: View?,
        clearChildren: Boolean
    ) {
        // With neither a layout id nor a view, nothing is attached and neither callback runs.
        if (layoutId == -1 && view == null) {
            return
        }

        if (view == null && layoutId != -1) {
            val inflatedView = container.inflateView(layoutId)
            if (clearChildren) container.removeAllViews()
            container.addView(inflatedView)
            mViewRoot = inflatedView
        }
        // If both a layout id and a view are given, neither branch runs, yet both callbacks still
        // fire with mViewRoot unset.
        if (layoutId == -1 && view != null) {
            mViewRoot = view
            if (clearChildren) container.removeAllViews()
            container.addView(view)
        }

        onAttached()
        onLayoutReady()
    }

    protected abstract fun onAttached()

    protected abstract fun onLayoutReady()

    /** The component's root view (its users' name for mViewRoot). */
    protected val viewRoot: View
        get() = mViewRoot

    /** Shows the component's view model. */
    abstract fun render(viewModel: T)
}
