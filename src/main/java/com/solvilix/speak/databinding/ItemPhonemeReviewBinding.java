/*
 * Gives typed access to the views of the item_phoneme_review layout. Either inflate overload
 * inflates the layout and passes its root to bind. bind finds each required child by id, wraps the
 * three included sub-layouts in their own binding classes, and builds the instance. bind can also
 * be called directly on a root inflated elsewhere. Every field is final and set once in the
 * private constructor, so a binding keeps pointing at the same views for its whole life.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPhonemeReviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout containerDetail;
    /**
     * Holds a binding object rather than a View: the included layout's children are reached
     * through its fields, and its root is the view found under container_score.
     */
    @NonNull
    public final DialogPhonemeReviewScoreBinding containerScore;
    @NonNull
    public final ItemSpeakCardPlaybackV2Binding containerSpeakPlayback;
    @NonNull
    public final LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording;
    @NonNull
    public final TextView ipa;
    @NonNull
    public final TextView note;
    @NonNull
    public final Space space;
    @NonNull
    public final AppCompatImageView tagExp;
    @NonNull
    public final TextView word;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null;
     * the constructor itself checks nothing.
     */
    private ItemPhonemeReviewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout containerDetail,
            @NonNull DialogPhonemeReviewScoreBinding containerScore,
            @NonNull ItemSpeakCardPlaybackV2Binding containerSpeakPlayback,
            @NonNull LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording, @NonNull TextView ipa,
            @NonNull TextView note, @NonNull Space space, @NonNull AppCompatImageView tagExp, @NonNull TextView word) {
        this.rootView = rootView;
        this.containerDetail = containerDetail;
        this.containerScore = containerScore;
        this.containerSpeakPlayback = containerSpeakPlayback;
        this.containerSpeakRecording = containerSpeakRecording;
        this.ipa = ipa;
        this.note = note;
        this.space = space;
        this.tagExp = tagExp;
        this.word = word;
    }

    /**
     * Passes a null parent and no attach. With a null parent, LayoutInflater drops the layout_
     * attributes of the root element, so the caller must supply layout params when adding the root
     * somewhere.
     */
    @NonNull
    public static ItemPhonemeReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPhonemeReviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root gets LayoutParams built from it, while attaching is
        // left to the addView below. If attachToParent is true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.item_phoneme_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPhonemeReviewBinding bind(@NonNull View root) {
        // On the first missing child, break out and report its resource name.
        int id;
        // Each lookup writes its id into id before testing the result, so a break leaves id naming
        // the view that failed. Because lookups run in this fixed order, if both note and word are
        // absent only note is reported.
        missingId: {
            id = R.id.container_detail;
            LinearLayout containerDetail = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (containerDetail == null) {
                break missingId;
            }

            id = R.id.container_score;
            View containerScore = ViewBindings.findChildViewById(root, id);
            if (containerScore == null) {
                break missingId;
            }
            // The found container is wrapped immediately by its layout's binding class, and that
            // wrapper, not the raw view, is what the constructor stores.
            DialogPhonemeReviewScoreBinding containerScoreBinding = DialogPhonemeReviewScoreBinding.bind(containerScore);

            id = R.id.container_speak_playback;
            View containerSpeakPlayback = ViewBindings.findChildViewById(root, id);
            if (containerSpeakPlayback == null) {
                break missingId;
            }
            ItemSpeakCardPlaybackV2Binding containerSpeakPlaybackBinding = ItemSpeakCardPlaybackV2Binding.bind(containerSpeakPlayback);

            id = R.id.container_speak_recording;
            View containerSpeakRecording = ViewBindings.findChildViewById(root, id);
            if (containerSpeakRecording == null) {
                break missingId;
            }
            LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecordingBinding = LayoutExtensiveSpeakRecordingV2Binding.bind(containerSpeakRecording);

            id = R.id.ipa;
            TextView ipa = (TextView) ViewBindings.findChildViewById(root, id);
            if (ipa == null) {
                break missingId;
            }

            id = R.id.note;
            TextView note = (TextView) ViewBindings.findChildViewById(root, id);
            if (note == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = (Space) ViewBindings.findChildViewById(root, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tag_exp;
            AppCompatImageView tagExp = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (tagExp == null) {
                break missingId;
            }

            id = R.id.word;
            TextView word = (TextView) ViewBindings.findChildViewById(root, id);
            if (word == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind receives a root that is not a
            // FrameLayout, for example a view inflated from another layout.
            return new ItemPhonemeReviewBinding((FrameLayout) root, containerDetail,
                    containerScoreBinding, containerSpeakPlaybackBinding,
                    containerSpeakRecordingBinding, ipa, note, space, tagExp, word);
        }
        // Reached only through a break. getResourceName turns the int id into package:type/entry
        // text, so a missing word view gives a message ending in id/word.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
