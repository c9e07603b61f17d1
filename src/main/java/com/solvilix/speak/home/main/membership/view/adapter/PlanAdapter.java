/*
 * Turns membership list entries into RecyclerView view holders. The view type picks the layout and
 * holder: type 2 inflates the membership plan row into a MembershipPlanHolder, and type 3 inflates
 * the grammy plan row into a GrammyPlanHolder.
 */
package com.solvilix.speak.home.main.membership.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;

import adapter.AdapterEvents;
import adapter.BaseAdapter;
import adapter.DelegateManager;
import adapter.ListItem;

public class PlanAdapter extends BaseAdapter<AdapterEvents.AdapterListener> {
    public PlanAdapter(Context context) {
        super(context);
    }

    @Override
    protected DelegateManager<? extends ListItem, ? extends AdapterEvents.AdapterListener> createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // 2: 会员计划, 3: Grammy 计划
        if (viewType == 2) {
            return new MembershipPlanHolder(inflater.inflate(R.layout.item_membership_plan, parent, false));
        } else if (viewType == 3) {
            return new GrammyPlanHolder(inflater.inflate(R.layout.item_membership_grammy_plan, parent, false));
        }
        // Any other view type gets no holder here, so this adapter only supports items whose view
        // type is 2 or 3.
        return null;
    }
}
