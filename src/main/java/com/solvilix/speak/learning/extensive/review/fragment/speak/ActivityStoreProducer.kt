/*
 * Hands out the host activity's ViewModelStore, so ViewModels obtained through it live in the
 * activity's scope.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer(
    private val fragment: Fragment
) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
