/*
 * Turns a list of user badges into ListView rows of up to three badge icons, optionally preceded
 * by category title rows. setBadges flattens the badges into a private list of title and row items
 * and notifies the view. getView then inflates or reuses one of two layouts by item type and fills
 * it. Each icon loads through ImageLoader with the Glide RequestManager built from the
 * constructor's context. A tap forwards the badge to the listener from setOnBadgeClickListener,
 * which is read at click time, so it may be set after binding.
 */
package com.solvilix.biz.account.user.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.account.user.R;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.api.badger.model.UserBadge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserBadgeAdapter extends BaseAdapter {

    /**
     * Flattened display list rebuilt by setBadges; each entry is a TitleItem or a BadgeRow, and
     * every position passed to the adapter methods indexes into it.
     */
    private List<ListItem> items = new ArrayList<>();

    private Context context;

    private RequestManager requestManager;

    private OnBadgeClickListener listener;

    public UserBadgeAdapter(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    /**
     * Null or empty input returns before clearing, so the previous items stay shown and no change
     * is notified. Otherwise badges fill rows of three in input order. With grouping on, the first
     * badge of each unseen category title closes the open row, adds a title and starts a new row;
     * e.g. categories A,A,B,B,B,B give title A, row [A,A], title B, row [B,B,B], row [B]. A title
     * already seen adds no title, so its badges join whatever row is open.
     */
    public void setBadges(List<UserBadge> badges, boolean groupByCategory) {
        if (badges == null || badges.isEmpty()) {
            return;
        }
        items.clear();
        Set<String> categories = new HashSet<>();
        BadgeRow row = new BadgeRow();
        for (UserBadge badge : badges) {
            if (groupByCategory && !categories.contains(badge.category.title)) {
                if (!row.isEmpty()) {
                    items.add(row);
                }
                TitleItem titleItem = new TitleItem(badge.category.title);
                items.add(titleItem);
                categories.add(badge.category.title);
                row = new BadgeRow();
                row.addBadge(badge);
                continue;
            }
            // A full row is flushed only when the next badge arrives, which is why a final partial
            // row is added after the loop.
            if (row.isFull()) {
                items.add(row);
                row = new BadgeRow();
                row.addBadge(badge);
            } else {
                row.addBadge(badge);
            }
        }
        if (!row.isEmpty()) {
            items.add(row);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Title items map to type 0 and badge rows to type 1, matching the two types declared in
     * getViewTypeCount, so recycled views come back by kind.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        return item.getType() == ItemType.TITLE ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = items.get(position);

        if (item.getType() == ItemType.TITLE) {
            TitleItem titleItem = (TitleItem) item;
            String title = titleItem.getTitle();
            TitleViewHolder holder;
            // The tag check keeps a recycled view of the other layout from being cast to the wrong
            // holder; such a view is replaced by a fresh inflation.
            if (convertView == null || !(convertView.getTag() instanceof TitleViewHolder)) {
                holder = new TitleViewHolder();
                convertView = View.inflate(context, R.layout.biz_account_user_item_user_badge_title, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.badge_group_title);
                convertView.setTag(holder);
            } else {
                holder = (TitleViewHolder) convertView.getTag();
            }
            holder.titleView.setText(title);
            return convertView;
        }

        final BadgeRow row = (BadgeRow) item;
        // Missing slots in a short row come back as null and are hidden by loadBadgeImage.
        UserBadge first = row.getFirstBadge();
        UserBadge second = row.getSecondBadge();
        UserBadge third = row.getThirdBadge();

        GroupViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.biz_account_user_item_user_badge_group, null);
            holder.firstCell = (ImageView) convertView.findViewById(R.id.first_cell);
            holder.secondCell = (ImageView) convertView.findViewById(R.id.second_cell);
            holder.thirdCell = (ImageView) convertView.findViewById(R.id.third_cell);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        loadBadgeImage(holder.firstCell, first);
        loadBadgeImage(holder.secondCell, second);
        loadBadgeImage(holder.thirdCell, third);
        return convertView;
    }

    /**
     * A null badge makes the cell INVISIBLE, which keeps its space so the other cells stay in
     * their columns, and clears the bitmap so a recycled view shows nothing. Unattained badges
     * load through asUnattained, and the others load with Glide's ALL disk cache strategy. The
     * click listener is attached only when the badge has image URLs.
     */
    private void loadBadgeImage(ImageView view, final UserBadge badge) {
        if (badge == null) {
            view.setVisibility(View.INVISIBLE);
            view.setImageBitmap(null);
        } else {
            view.setVisibility(View.VISIBLE);
            if (badge.imageUrls != null && !badge.imageUrls.isEmpty()) {
                if (badge.status == UserBadge.BadgeStatus.UNATTAINED) {
                    ImageLoader.with(requestManager).target(view)
                            .urls(badge.imageUrls)
                            .asUnattained().load();
                } else {
                    ImageLoader.with(requestManager).target(view)
                            .urls(badge.imageUrls)
                            .cacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).load();
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBadgeClick(badge);
                        }
                    }
                });
            }
        }
    }

    public void setOnBadgeClickListener(OnBadgeClickListener clickListener) {
        this.listener = clickListener;
    }

    private enum ItemType {
        BADGE, TITLE
    }

    private abstract class ListItem {

        private ItemType type;

        public ListItem(ItemType type) {
            this.type = type;
        }

        public ItemType getType() {
            return type;
        }
    }

    private class TitleItem extends ListItem {

        private String title;

        public TitleItem(String title) {
            super(ItemType.TITLE);
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Holds up to capacity badges, three, one for each cell of the group layout; addBadge does not
     * check capacity itself, so callers test isFull first.
     */
    private class BadgeRow extends ListItem {

        private int capacity = 3;

        private List<UserBadge> badges;

        public BadgeRow() {
            super(ItemType.BADGE);
            badges = new ArrayList<>();
        }

        public boolean isFull() {
            return badges.size() >= capacity;
        }

        public boolean isEmpty() {
            return badges.isEmpty();
        }

        public void addBadge(UserBadge badge) {
            badges.add(badge);
        }

        public UserBadge getFirstBadge() {
            return badges.size() >= 1 ? badges.get(0) : null;
        }

        public UserBadge getSecondBadge() {
            return badges.size() >= 2 ? badges.get(1) : null;
        }

        public UserBadge getThirdBadge() {
            return badges.size() >= 3 ? badges.get(2) : null;
        }
    }

    private class TitleViewHolder {

        private TextView titleView;

    }

    private class GroupViewHolder {

        private ImageView firstCell;
        private ImageView secondCell;
        private ImageView thirdCell;
    }

    public interface OnBadgeClickListener {
        void onBadgeClick(UserBadge badge);
    }
}
