/*
 * Binds the views of a card layout into typed fields: three image views, a container, a
 * ParagraphView, several text views, a spacer, and three included sub-layouts that each get a
 * binding of their own. inflate builds the tree and passes it to bind. bind checks each ID in a
 * fixed order and stops at the first missing one, throwing a NullPointerException with its
 * resource name. A view found for an included layout goes straight to that layout's bind, so
 * callers reach its inner views through the nested binding object. The root must be a FrameLayout,
 * and it is a separate object from the containerRoot child that bind looks up.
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

import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDailySpeakCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView cbHideContent;

    @NonNull
    public final AppCompatImageView cbTranslation;

    @NonNull
    public final LinearLayout containerDetail;

    @NonNull
    public final FrameLayout containerRoot;

    /**
     * Wraps the view found at container_speak_phoneme; bind stores only this nested binding, not
     * the raw view it was built from.
     */
    @NonNull
    public final LayoutExtensiveSpeakPhonemeBinding containerSpeakPhoneme;

    /**
     * Built the same way from the container_speak_playback view, through
     * ItemSpeakCardPlaybackV2Binding.bind.
     */
    @NonNull
    public final ItemSpeakCardPlaybackV2Binding containerSpeakPlayback;

    /**
     * Built from the container_speak_recording view through
     * LayoutExtensiveSpeakRecordingV2Binding.bind.
     */
    @NonNull
    public final LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording;

    /**
     * Cast directly from the lookup, so the layout must place a ParagraphView at the content ID or
     * bind fails with ClassCastException.
     */
    @NonNull
    public final ParagraphView content;

    @NonNull
    public final TextView score;

    @NonNull
    public final Space space;

    @NonNull
    public final AppCompatImageView tagExp;

    @NonNull
    public final TextView translationContent;

    @NonNull
    public final TextView triedBalance;

    /**
     * Private so instances come only from bind, which passes each argument only after its lookup
     * has returned non-null.
     */
    private ItemDailySpeakCardBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView cbHideContent, @NonNull AppCompatImageView cbTranslation,
            @NonNull LinearLayout containerDetail, @NonNull FrameLayout containerRoot,
            @NonNull LayoutExtensiveSpeakPhonemeBinding containerSpeakPhoneme,
            @NonNull ItemSpeakCardPlaybackV2Binding containerSpeakPlayback,
            @NonNull LayoutExtensiveSpeakRecordingV2Binding containerSpeakRecording,
            @NonNull ParagraphView content, @NonNull TextView score, @NonNull Space space,
            @NonNull AppCompatImageView tagExp, @NonNull TextView translationContent,
            @NonNull TextView triedBalance) {
        this.rootView = rootView;
        this.cbHideContent = cbHideContent;
        this.cbTranslation = cbTranslation;
        this.containerDetail = containerDetail;
        this.containerRoot = containerRoot;
        this.containerSpeakPhoneme = containerSpeakPhoneme;
        this.containerSpeakPlayback = containerSpeakPlayback;
        this.containerSpeakRecording = containerSpeakRecording;
        this.content = content;
        this.score = score;
        this.space = space;
        this.tagExp = tagExp;
        this.translationContent = translationContent;
        this.triedBalance = triedBalance;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDailySpeakCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the card gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDailySpeakCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here and attaching happens below through addView, which requires
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_daily_speak_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDailySpeakCardBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so that a break leaves it naming the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.cb_hide_content;
            AppCompatImageView cbHideContent = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (cbHideContent == null) {
                break missingId;
            }

            id = R.id.cb_translation;
            AppCompatImageView cbTranslation = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (cbTranslation == null) {
                break missingId;
            }

            id = R.id.container_detail;
            LinearLayout containerDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerDetail == null) {
                break missingId;
            }

            // Unlike bindings that reuse the root as their container, container_root is looked up
            // like any other child, so containerRoot and rootView are different FrameLayouts.
            id = R.id.container_root;
            FrameLayout containerRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerRoot == null) {
                break missingId;
            }

            // For an included layout, only the wrapping view is located here; its inner views are
            // resolved by the nested bind after the null check.
            id = R.id.container_speak_phoneme;
            View containerSpeakPhoneme = ViewBindings.findChildViewById(rootView, id);
            if (containerSpeakPhoneme == null) {
                break missingId;
            }
            // Runs before any later lookup, so anything this nested bind throws propagates at
            // once, before playback, recording or the text views are checked.
            LayoutExtensiveSpeakPhonemeBinding binding_containerSpeakPhoneme = LayoutExtensiveSpeakPhonemeBinding.bind(containerSpeakPhoneme);

            id = R.id.container_speak_playback;
            View containerSpeakPlayback = ViewBindings.findChildViewById(rootView, id);
            if (containerSpeakPlayback == null) {
                break missingId;
            }
            ItemSpeakCardPlaybackV2Binding binding_containerSpeakPlayback = ItemSpeakCardPlaybackV2Binding.bind(containerSpeakPlayback);

            id = R.id.container_speak_recording;
            View containerSpeakRecording = ViewBindings.findChildViewById(rootView, id);
            if (containerSpeakRecording == null) {
                break missingId;
            }
            LayoutExtensiveSpeakRecordingV2Binding binding_containerSpeakRecording = LayoutExtensiveSpeakRecordingV2Binding.bind(containerSpeakRecording);

            id = R.id.content;
            ParagraphView content = (ParagraphView) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.score;
            TextView score = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (score == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = (Space) ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tag_exp;
            AppCompatImageView tagExp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (tagExp == null) {
                break missingId;
            }

            id = R.id.translation_content;
            TextView translationContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (translationContent == null) {
                break missingId;
            }

            id = R.id.tried_balance;
            TextView triedBalance = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (triedBalance == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a FrameLayout; the
            // three nested bindings are passed in place of their raw container views.
            return new ItemDailySpeakCardBinding((FrameLayout) rootView, cbHideContent,
                    cbTranslation, containerDetail, containerRoot, binding_containerSpeakPhoneme,
                    binding_containerSpeakPlayback, binding_containerSpeakRecording, content,
                    score, space, tagExp, translationContent, triedBalance);
        }
        // id still holds the failed lookup; if every view through container_detail is present but
        // container_root is absent, the message names container_root.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
