/*
 * Gives typed access to the item_plan_intensive_horizon_child layout: a LinearLayout root holding
 * check, cover, desc, foreground, num, set and title. Either inflate overload passes the new root
 * to bind. bind finds all seven children in a fixed order and casts each to its field type. If any
 * child is absent, bind throws at that point and no binding is created.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPlanIntensiveHorizonChildBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView check;
    /**
     * cover uses com.solvilix.ui.cview.iv.ImageView, a different class from the one in the
     * album child binding.
     */
    @NonNull
    public final com.solvilix.ui.cview.iv.ImageView cover;
    @NonNull
    public final TextView desc;
    @NonNull
    public final View foreground;
    /**
     * num is required here, while the album child binding requires subscription and tag views
     * instead. The two bindings therefore cannot be swapped onto each other's layouts.
     */
    @NonNull
    public final TextView num;
    @NonNull
    public final TextView set;
    @NonNull
    public final TextView title;

    /**
     * Reached only from bind once every lookup succeeded, so callers may use each field without
     * null checks.
     */
    private ItemPlanIntensiveHorizonChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
            @NonNull com.solvilix.ui.cview.iv.ImageView cover, @NonNull TextView desc, @NonNull View foreground,
            @NonNull TextView num, @NonNull TextView set, @NonNull TextView title) {
        this.rootView = rootView;
        this.check = check;
        this.cover = cover;
        this.desc = desc;
        this.foreground = foreground;
        this.num = num;
        this.set = set;
        this.title = title;
    }

    @NonNull
    public static ItemPlanIntensiveHorizonChildBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so root layout_ attributes are ignored and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlanIntensiveHorizonChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent reaches parent.addView and throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_plan_intensive_horizon_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlanIntensiveHorizonChildBinding bind(@NonNull View root) {
        // On the first missing child, break out and report its resource name.
        int id;
        // A break from any check below jumps past the return to the error path, with id still set
        // to the failing lookup.
        missingId: {
            id = R.id.check;
            ImageView check = (ImageView) ViewBindings.findChildViewById(root, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.cover;
            // A view of another class under R.id.cover throws ClassCastException here, not the
            // missing-view error.
            com.solvilix.ui.cview.iv.ImageView cover = (com.solvilix.ui.cview.iv.ImageView) ViewBindings.findChildViewById(root, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = (TextView) ViewBindings.findChildViewById(root, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.foreground;
            // Kept as a plain View with no cast, so the view class used for foreground in the
            // layout can change freely.
            View foreground = ViewBindings.findChildViewById(root, id);
            if (foreground == null) {
                break missingId;
            }

            id = R.id.num;
            TextView num = (TextView) ViewBindings.findChildViewById(root, id);
            if (num == null) {
                break missingId;
            }

            id = R.id.set;
            TextView set = (TextView) ViewBindings.findChildViewById(root, id);
            if (set == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(root, id);
            if (title == null) {
                break missingId;
            }

            return new ItemPlanIntensiveHorizonChildBinding((LinearLayout) root, check, cover, desc,
                    foreground, num, set, title);
        }
        // Converts the failing id to its resource name, such as one ending in id/num, for the
        // exception message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
