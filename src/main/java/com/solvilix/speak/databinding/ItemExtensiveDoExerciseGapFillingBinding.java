/*
 * Binds a layout that has a ConstraintLayout root and one title TextView. inflate builds the tree
 * from item_extensive_do_exercise_gap_filling and passes it to bind. bind looks up the title by ID
 * and throws with that ID's resource name when it is absent. The code matches the multi-select
 * binding except for the layout it inflates and the class it returns.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemExtensiveDoExerciseGapFillingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView title;

    private ItemExtensiveDoExerciseGapFillingBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExtensiveDoExerciseGapFillingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root carries no container layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExtensiveDoExerciseGapFillingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params; attaching is done
        // through addView, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_extensive_do_exercise_gap_filling, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExtensiveDoExerciseGapFillingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title;
            // title is the only lookup, so any failure reported below names R.id.title.
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new ItemExtensiveDoExerciseGapFillingBinding((ConstraintLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
