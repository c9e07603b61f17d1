/*
 * Supplies list rows for a user's badges, each showing the badge image, its coin amount, an
 * awarded marker and connector lines above and below. setBadges copies a non-null list into the
 * adapter's own list and triggers a refresh. getView builds or recycles a row through a view
 * holder stored in the view's tag, then bindBadge fills that row from the list position. The
 * holder remembers the last image URL it loaded, so a recycled row that shows the same badge again
 * skips a new Glide request.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserBadge;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BadgeAdapter extends BaseAdapter {

    /**
     * The adapter owns this copy of the badge list; it is never replaced, only cleared and
     * refilled, so getCount never sees null.
     */
    private List<UserBadge.Badge> badges =  new ArrayList<>();
    
    private Context context;
    private LayoutInflater inflater;
    private RequestManager imageLoader;
    public BadgeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = Glide.with(context);
    }

    /**
     * A null list is ignored and leaves the current badges and display unchanged; otherwise the
     * old entries are replaced in full.
     */
    public void setBadges(List<UserBadge.Badge> badges) {
        if(badges != null) {
            this.badges.clear();
            this.badges.addAll(badges);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing, and getView then skips binding.
        if(position >= 0 && position < badges.size()) {
            return badges.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BadgeViewHolder viewHolder;
        // The holder is created only on first inflation and travels with the view in its tag, so
        // later calls avoid repeating the findViewById lookups.
        if (convertView == null) {
            viewHolder = new BadgeViewHolder();
            convertView = inflater.inflate(R.layout.item_awarded_badge, null);
            viewHolder.bottomLine = convertView.findViewById(R.id.image_line_bottom);
            viewHolder.topLine = convertView.findViewById(R.id.image_line_top);
            viewHolder.awardedIcon = (ImageView) convertView.findViewById(R.id.image_awarded);
            viewHolder.badgeIcon = (ImageView) convertView.findViewById(R.id.image_badge);
            viewHolder.coinsText = (TextView) convertView.findViewById(R.id.textview_coins);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (BadgeViewHolder) convertView.getTag();
        }
        UserBadge.Badge badge = (UserBadge.Badge)getItem(position);
        if(badge != null) {
            bindBadge(viewHolder, position);
        }
        return convertView;
    }

    private void bindBadge(BadgeViewHolder holder, int position) {
        UserBadge.Badge badge = badges.get(position);
        holder.coinsText.setText(String.valueOf(badge.amount));
        // Connector lines depend on position: the last row hides the bottom line, the first row
        // hides the top line, and middle rows show both. With a single badge, position 0 is also
        // the last, so the last-row branch applies and the top line stays visible.
        if(position == badges.size()- 1){
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
        }else if(position == 0){
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
        }
        String imageUrl = badges.get(position).imageUrl;
        // Reloading is skipped when this recycled holder already received the same URL, which
        // avoids a fresh image request and flicker.
        if (!StringUtils.equals(imageUrl, holder.lastImageUrl)) {
            holder.lastImageUrl = imageUrl;
            GlideImageLoader.with(imageLoader).into(holder.badgeIcon).load(imageUrl).start();
        }
        // Visibility is set in both branches because a recycled row may still carry the marker
        // state of an earlier badge.
        if(badge.isAwarded){
            holder.awardedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.awardedIcon.setVisibility(View.INVISIBLE);
        }

    }

    private class BadgeViewHolder {
        private ImageView awardedIcon;
        private ImageView badgeIcon;
        private TextView coinsText;
        private View topLine;
        private View bottomLine;
        /**
         * Tracks the URL last sent to this holder's badge image view.
         */
        private String lastImageUrl = "";
    }
}
