/*
 * Gives typed access to the coins, period and reward text views of the item_plan_home_detail
 * layout, whose root is a FrameLayout. Inflating goes through bind, which requires all three
 * children. bind stops at the first id it cannot find and throws with that id's resource name.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPlanHomeDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView coins;
    @NonNull
    public final TextView period;
    @NonNull
    public final TextView reward;

    private ItemPlanHomeDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView coins, @NonNull TextView period,
            @NonNull TextView reward) {
        this.rootView = rootView;
        this.coins = coins;
        this.period = period;
        this.reward = reward;
    }

    @NonNull
    public static ItemPlanHomeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlanHomeDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and only added to parent when attachToParent is true; in
        // that case parent must not be null.
        View root = inflater.inflate(R.layout.item_plan_home_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlanHomeDetailBinding bind(@NonNull View root) {
        // On the first missing child, break out and report its resource name.
        int id;
        // The lookup order is coins, period, reward. id always holds the id being tried, so if
        // coins and reward are both missing, coins is the one reported.
        missingId: {
            id = R.id.coins;
            TextView coins = (TextView) ViewBindings.findChildViewById(root, id);
            if (coins == null) {
                break missingId;
            }

            id = R.id.period;
            TextView period = (TextView) ViewBindings.findChildViewById(root, id);
            if (period == null) {
                break missingId;
            }

            id = R.id.reward;
            TextView reward = (TextView) ViewBindings.findChildViewById(root, id);
            if (reward == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the view passed to bind is not a
            // FrameLayout.
            return new ItemPlanHomeDetailBinding((FrameLayout) root, coins, period, reward);
        }
        // The message ends in the package:type/entry name of the missing id, such as one ending in
        // id/period.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
