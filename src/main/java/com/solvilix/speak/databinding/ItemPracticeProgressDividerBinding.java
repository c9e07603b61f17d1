/*
 * Wraps the item_practice_progress_divider layout, which exposes only its LinearLayout root. bind
 * looks up no children; it checks the root for null and casts it, so inflate followed by getRoot
 * is the whole life of a binding.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import g2.ViewBinding;

public final class ItemPracticeProgressDividerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemPracticeProgressDividerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ItemPracticeProgressDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPracticeProgressDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_practice_progress_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPracticeProgressDividerBinding bind(@NonNull View rootView) {
        // Despite the NonNull annotation, a null argument is rejected explicitly, and the message
        // names the parameter rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child ids are checked, so any LinearLayout is accepted; a root of another type throws
        // ClassCastException.
        return new ItemPracticeProgressDividerBinding((LinearLayout) rootView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
