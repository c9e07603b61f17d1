/*
 * Gives typed access to the eleven required children of the item_plan_album_horizon_child layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, which looks up each id in a
 * fixed order, casts the result to the declared field type and fails fast on the first absent one.
 * A successful bind hands every view to the private constructor, so a binding never holds a partly
 * filled set of fields.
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

public final class ItemPlanAlbumHorizonChildBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView check;
    /**
     * Uses the ImageView class from com.solvilix.ui.cview.iv, not android.widget.ImageView.
     */
    @NonNull
    public final com.solvilix.ui.cview.iv.ImageView cover;
    @NonNull
    public final TextView desc;
    /**
     * Declared as plain View, so any view class placed under the foreground id is accepted without
     * a cast.
     */
    @NonNull
    public final View foreground;
    @NonNull
    public final TextView set;
    @NonNull
    public final TextView subscription;
    @NonNull
    public final TextView tagAlbum;
    @NonNull
    public final TextView tagVip;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tvTagAlbum;
    @NonNull
    public final TextView tvTagVip;

    /**
     * Only bind calls this, after every lookup has returned a non-null view; arguments follow the
     * same order as the lookups.
     */
    private ItemPlanAlbumHorizonChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
            @NonNull com.solvilix.ui.cview.iv.ImageView cover, @NonNull TextView desc, @NonNull View foreground,
            @NonNull TextView set, @NonNull TextView subscription, @NonNull TextView tagAlbum, @NonNull TextView tagVip,
            @NonNull TextView title, @NonNull TextView tvTagAlbum, @NonNull TextView tvTagVip) {
        this.rootView = rootView;
        this.check = check;
        this.cover = cover;
        this.desc = desc;
        this.foreground = foreground;
        this.set = set;
        this.subscription = subscription;
        this.tagAlbum = tagAlbum;
        this.tagVip = tagVip;
        this.title = title;
        this.tvTagAlbum = tvTagAlbum;
        this.tvTagVip = tvTagVip;
    }

    /**
     * Shortcut for a detached root: parent is null, so the root element's layout_ attributes are
     * not applied, and the caller positions the view.
     */
    @NonNull
    public static ItemPlanAlbumHorizonChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlanAlbumHorizonChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflated root is returned rather than the
        // parent. The addView below does the attaching and needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_plan_album_horizon_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlanAlbumHorizonChildBinding bind(@NonNull View root) {
        // On the first missing child, break out and report its resource name.
        int id;
        // id is updated before every lookup so the break target can always name the child that was
        // not found.
        missingId: {
            id = R.id.check;
            ImageView check = (ImageView) ViewBindings.findChildViewById(root, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.cover;
            // The cast targets the custom ImageView type. A stock android.widget.ImageView under
            // R.id.cover would make bind throw ClassCastException instead of the missing-view
            // error.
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
            View foreground = ViewBindings.findChildViewById(root, id);
            if (foreground == null) {
                break missingId;
            }

            id = R.id.set;
            TextView set = (TextView) ViewBindings.findChildViewById(root, id);
            if (set == null) {
                break missingId;
            }

            id = R.id.subscription;
            TextView subscription = (TextView) ViewBindings.findChildViewById(root, id);
            if (subscription == null) {
                break missingId;
            }

            id = R.id.tag_album;
            TextView tagAlbum = (TextView) ViewBindings.findChildViewById(root, id);
            if (tagAlbum == null) {
                break missingId;
            }

            id = R.id.tag_vip;
            TextView tagVip = (TextView) ViewBindings.findChildViewById(root, id);
            if (tagVip == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(root, id);
            if (title == null) {
                break missingId;
            }

            // tv_tag_album and tv_tag_vip are separate ids from tag_album and tag_vip, and all
            // four are required. Removing any one of them from the layout makes bind throw.
            id = R.id.tv_tag_album;
            TextView tvTagAlbum = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvTagAlbum == null) {
                break missingId;
            }

            id = R.id.tv_tag_vip;
            TextView tvTagVip = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvTagVip == null) {
                break missingId;
            }

            return new ItemPlanAlbumHorizonChildBinding((LinearLayout) root, check, cover, desc,
                    foreground, set, subscription, tagAlbum, tagVip, title, tvTagAlbum, tvTagVip);
        }
        // getResourceName resolves the last id tried, for example one ending in id/tv_tag_vip. The
        // error is raised as a NullPointerException carrying that name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
