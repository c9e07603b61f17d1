/*
 * Zero-argument function that runs the generated bind of LayoutHomeVipMembershipLittleToBigBinding
 * on the stored view each time it is invoked.
 */
package com.solvilix.speak.home.main.thiz.view

import android.view.View
import com.solvilix.speak.databinding.LayoutHomeVipMembershipLittleToBigBinding

internal class BindingFactory(view: View) : Function0<LayoutHomeVipMembershipLittleToBigBinding> {
    private val view: View

    init {
        this.view = view
    }

    override fun invoke(): LayoutHomeVipMembershipLittleToBigBinding {
        return LayoutHomeVipMembershipLittleToBigBinding.bind(view)
    }
}
