/*
 * Gives typed access to the single content text view of the item_practice_progress_normal layout,
 * whose root is a LinearLayout. Both inflate overloads pass the new root to bind. bind looks up
 * content, builds the binding only if it is found, and otherwise throws with the id's resource
 * name.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import g2.ViewBinding;
import g2.ViewBindings;

public final class ItemPracticeProgressNormalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView content;

    private ItemPracticeProgressNormalBinding(@NonNull LinearLayout rootView, @NonNull TextView content) {
        this.rootView = rootView;
        this.content = content;
    }

    @NonNull
    public static ItemPracticeProgressNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPracticeProgressNormalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added only when attachToParent is true, which then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_practice_progress_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPracticeProgressNormalBinding bind(@NonNull View rootView) {
        // On a missing child, break out and report its resource name.
        int id;
        // With one lookup, a break here can only mean content was not found under rootView.
        missingId: {
            id = R.id.content;
            TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // Casting rootView throws ClassCastException if the view given to bind is not a
            // LinearLayout.
            return new ItemPracticeProgressNormalBinding((LinearLayout) rootView, content);
        }
        // getResourceName resolves R.id.content, so the message ends in id/content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
