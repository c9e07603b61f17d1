/*
 * Gives typed access to the item_playback_task layout: a finished image, a PlaybackView and a
 * title under a LinearLayout root. Inflation always ends in bind, which finds the three children
 * in order and throws on the first one missing. A caller gets the row's widgets from the fields
 * and the row itself from getRoot.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.playback.PlaybackView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPlaybackTaskBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView finished;
    @NonNull
    public final PlaybackView playback;
    @NonNull
    public final TextView title;

    private ItemPlaybackTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView finished,
            @NonNull PlaybackView playback, @NonNull TextView title) {
        this.rootView = rootView;
        this.finished = finished;
        this.playback = playback;
        this.title = title;
    }

    @NonNull
    public static ItemPlaybackTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlaybackTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attachToParent only controls the addView below, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_playback_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlaybackTaskBinding bind(@NonNull View root) {
        // On the first missing child, break out and report its resource name.
        int id;
        // The order is finished, playback, title, and id tracks whichever lookup is current, so
        // the first absent child in that order is the one named.
        missingId: {
            id = R.id.finished;
            ImageView finished = (ImageView) ViewBindings.findChildViewById(root, id);
            if (finished == null) {
                break missingId;
            }

            id = R.id.playback;
            // The playback child must be a PlaybackView or a subclass; any other view under that
            // id throws ClassCastException.
            PlaybackView playback = (PlaybackView) ViewBindings.findChildViewById(root, id);
            if (playback == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(root, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new ItemPlaybackTaskBinding((LinearLayout) root, finished, playback, title);
        }
        // For a missing title the message ends in id/title.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
