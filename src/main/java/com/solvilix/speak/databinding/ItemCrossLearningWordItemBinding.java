/*
 * Binds the views of one word item layout, which are an audio image view, two text views and a
 * divider view, into typed final fields. Callers either inflate the layout through inflate, which
 * hands the new tree to bind, or pass an already inflated view to bind directly. bind looks up
 * each child by ID in a fixed order. It either returns a fully populated binding or throws a
 * NullPointerException naming the first ID it could not find, so a returned binding never holds a
 * null view.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCrossLearningWordItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivAudio;

    @NonNull
    public final TextView tvIpa;

    @NonNull
    public final TextView tvWord;

    @NonNull
    public final View viewSplit;

    private ItemCrossLearningWordItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivAudio, @NonNull TextView tvIpa,
            @NonNull TextView tvWord, @NonNull View viewSplit) {
        this.rootView = rootView;
        this.ivAudio = ivAudio;
        this.tvIpa = tvIpa;
        this.tvWord = tvWord;
        this.viewSplit = viewSplit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCrossLearningWordItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCrossLearningWordItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but attach is always false, so the inflater can build layout params
        // from the parent while this method decides on attaching; when attachToParent is true,
        // parent must be non-null because addView is called on it directly.
        View root = inflater.inflate(R.layout.item_cross_learning_word_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCrossLearningWordItemBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the view that was
        // absent; with iv_audio present and tv_ipa missing, the message names tv_ipa and the later
        // lookups never run.
        int id;
        missingId: {
            id = R.id.iv_audio;
            AppCompatImageView ivAudio = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAudio == null) {
                break missingId;
            }

            id = R.id.tv_ipa;
            TextView tvIpa = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIpa == null) {
                break missingId;
            }

            id = R.id.tv_word;
            TextView tvWord = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvWord == null) {
                break missingId;
            }

            id = R.id.view_split;
            View viewSplit = ViewBindings.findChildViewById(rootView, id);
            if (viewSplit == null) {
                break missingId;
            }

            // Every view here has passed its null check; the root cast throws ClassCastException
            // if the inflated root is not a ConstraintLayout.
            return new ItemCrossLearningWordItemBinding((ConstraintLayout) rootView, ivAudio, tvIpa, tvWord, viewSplit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
