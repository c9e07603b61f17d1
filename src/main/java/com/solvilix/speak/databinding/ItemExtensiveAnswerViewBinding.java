/*
 * Holds an answer item layout's AnswerInputLayout root and one ExtensiveAnswerView child. inflate
 * builds the tree and passes it to bind. bind gets the child from b_2.a with the content ID and
 * throws with that ID's resource name when the result is null. The class implements a_2, not the
 * androidx ViewBinding interface, and getRoot is its override.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.speak.common.content.AnswerInputLayout;
import com.solvilix.speak.common.content.ExtensiveAnswerView;

import g2.a_2;
import g2.b_2;

public final class ItemExtensiveAnswerViewBinding implements a_2 {
    @NonNull
    private final AnswerInputLayout rootView;

    @NonNull
    public final ExtensiveAnswerView content;

    private ItemExtensiveAnswerViewBinding(@NonNull AnswerInputLayout rootView,
            @NonNull ExtensiveAnswerView content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public AnswerInputLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExtensiveAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExtensiveAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false at inflate time; a true attachToParent adds the root through addView, so
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.item_extensive_answer_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExtensiveAnswerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The ID comes from R.ViewIds rather than R.id, so both the lookup key and the name in
            // any error message come from that constant.
            id = R.ViewIds.content;
            ExtensiveAnswerView content = (ExtensiveAnswerView) b_2.a(rootView, id);
            if (content == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not an AnswerInputLayout, just as the cast
            // above requires an ExtensiveAnswerView at the content ID.
            return new ItemExtensiveAnswerViewBinding((AnswerInputLayout) rootView, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
