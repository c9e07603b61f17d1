/*
 * Binds a choice item layout whose root is a BorderLayout. It exposes the root together with an
 * image view, a definition text view and two more text views. inflate builds the view tree and
 * passes it to bind. bind casts the root, looks up the four children in a fixed order, and throws
 * with the resource name of the first one that is absent.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.solvilix.biz.wg.base.uicomponents.border.BorderLayout;
import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDefinitionChooseBinding implements ViewBinding {
    @NonNull
    private final BorderLayout rootView;

    /**
     * The same object as rootView, because bind assigns both from the one root cast.
     */
    @NonNull
    public final BorderLayout containerRoot;

    @NonNull
    public final AppCompatImageView ivDefinitionIcon;

    @NonNull
    public final TextView tvAfter;

    @NonNull
    public final TextView tvBefore;

    @NonNull
    public final AppCompatTextView tvDefinition;

    private ItemDefinitionChooseBinding(@NonNull BorderLayout rootView,
            @NonNull BorderLayout containerRoot, @NonNull AppCompatImageView ivDefinitionIcon,
            @NonNull TextView tvAfter, @NonNull TextView tvBefore,
            @NonNull AppCompatTextView tvDefinition) {
        this.rootView = rootView;
        this.containerRoot = containerRoot;
        this.ivDefinitionIcon = ivDefinitionIcon;
        this.tvAfter = tvAfter;
        this.tvBefore = tvBefore;
        this.tvDefinition = tvDefinition;
    }

    @Override
    @NonNull
    public BorderLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDefinitionChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDefinitionChooseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false at inflate time; a true attachToParent is handled by addView
        // below, so parent must then be non-null.
        View root = inflater.inflate(R.layout.item_definition_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDefinitionChooseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cast before any lookup and outside the null checks, so a root that is not a
            // BorderLayout fails with ClassCastException instead of the missing-ID exception.
            BorderLayout containerRoot = (BorderLayout) rootView;

            id = R.id.iv_definition_icon;
            AppCompatImageView ivDefinitionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivDefinitionIcon == null) {
                break missingId;
            }

            id = R.id.tv_after;
            TextView tvAfter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAfter == null) {
                break missingId;
            }

            id = R.id.tv_before;
            TextView tvBefore = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBefore == null) {
                break missingId;
            }

            id = R.id.tv_definition;
            // Typed as AppCompatTextView, unlike the plain TextView casts above, so the view at
            // tv_definition must be assignable to that class.
            AppCompatTextView tvDefinition = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDefinition == null) {
                break missingId;
            }

            return new ItemDefinitionChooseBinding((BorderLayout) rootView, containerRoot, ivDefinitionIcon, tvAfter, tvBefore, tvDefinition);
        }
        // Reached only through a break, with id set to the lookup that returned null; if the icon
        // and tv_after are found but tv_before is not, the message names tv_before.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
