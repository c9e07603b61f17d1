/*
 * Returns the host activity's default ViewModel factory, so ViewModels are built as the activity
 * builds them; it throws while the fragment is detached.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(
    private val fragment: Fragment
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
