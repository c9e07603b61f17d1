/*
 * Shows bundles in a list with a single row type, one row per UserBundle, each with a join button.
 * Each BundleViewHolder remembers the bundle it last bound and registers itself as the click
 * listener of both the whole row and the button. onClick tells the two apart by view identity and
 * forwards to BundleListener, either to open the bundle or to ask to join it. The button's
 * selected state and text reflect whether the bundle is already in the plan.
 */
package com.solvilix.speak.home.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.misc.image.ImageLoader;

import adapter.AdapterEvents;

public class UserBundleAdapter extends AdapterEvents<UserBundleAdapter.BundleViewHolder,
        UserBundleAdapter.BundleListener, UserBundle> {
    public UserBundleAdapter(Context context) {
        super(context);
        imageLoader = new ImageLoader(context);
    }

    private ImageLoader imageLoader;

    @Override
    public void onBindViewHolder(@NonNull BundleViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    protected BundleViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new BundleViewHolder(inflater.inflate(R.layout.item_intensive_user_bundle, parent, false));
    }

    class BundleViewHolder extends AdapterEvents.BaseViewHolder<BundleListener> implements View.OnClickListener {
        private ImageView coverView = (ImageView) findView(R.id.cover);
        private TextView titleView = (TextView) findView(R.id.title);
        private TextView descView = (TextView) findView(R.id.desc);
        private TextView summaryView = (TextView) findView(R.id.summary);
        private TextView button = (TextView) findView(R.id.btn);
        /**
         * The bundle from the latest bind. onClick reads it because the click listener is this
         * holder itself, not a separate listener per row.
         */
        private UserBundle bundle;

        public BundleViewHolder(View root) {
            super(root);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // getAdapterPosition is negative (NO_POSITION) when the holder has no current adapter
            // position, for example while a removal is pending. Such clicks, and clicks made while
            // no listener is set, are only tracked. The same pos is what joinBundle receives.
            int pos = getAdapterPosition();
            if (pos < 0 || pos >= getItemCount()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BundleListener listener = getListener();
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A button tap on a bundle that is already in the plan only records the click and
            // calls neither listener method.
            if (v == itemView) {
                listener.openBundle(bundle.id);
            } else if (v == button) {
                if (!bundle.inPlan) {
                    listener.joinBundle(pos, bundle.id);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public void bind(UserBundle bundle) {
            // The field is assigned before the null check, so a hidden row holds null.
            this.bundle = bundle;
            if (bundle == null) {
                itemView.setVisibility(View.GONE);
                return;
            }

            itemView.setVisibility(View.VISIBLE);
            imageLoader.load(bundle.cover).into(coverView);
            titleView.setText(bundle.title);
            descView.setText(bundle.description);
            summaryView.setText(getContext().getString(R.string.user_bundle_item_summary, bundle.level, bundle.topicCount));
            itemView.setOnClickListener(this);
            button.setOnClickListener(this);
            // The selected state and the text are set in both branches, so a recycled holder never
            // keeps the previous bundle's look.
            if (bundle.inPlan) {
                button.setSelected(true);
                button.setText(R.string.home_intensive_course_state_has_join);
            } else {
                button.setSelected(false);
                button.setText(R.string.home_intensive_course_state_un_join);
            }
        }
    }

    public interface BundleListener extends AdapterEvents.AdapterListener {

        void openBundle(String bundleId);

        void joinBundle(int pos, String bundleId);
    }
}
