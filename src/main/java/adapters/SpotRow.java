/*
 * Binds one HotSpot lesson into the hot-spot list, under view type 2. The constructor finds every
 * view once and makes an image loader from the row's context. bind then fills cover, both titles,
 * tag and a minutes-and-seconds length. It dims lessons already learned. Item wraps the HotSpot so
 * it can travel through the list as a ListItem.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.HotSpot;
import com.solvilix.speak.misc.image.ImageLoader;

import adapter.AdapterEvents;
import adapter.DelegateManager;
import adapter.ListItem;

/**
 * Lesson row of the hot-spot list: cover, titles, tag, length and whether it was learned.
 */
public class SpotRow extends DelegateManager<ListItem, AdapterEvents.AdapterListener> {

    /**
     * Must match the type Item passes to ListItem and the value HotspotAdapter checks.
     */
    public static final int TYPE = 2;

    private final ImageView coverView;
    private final TextView cnTitleView;
    private final TextView enTitleView;
    private final TextView tagView;
    private final TextView durationView;
    /**
     * One loader per row holder, made from the holder's context.
     */
    private final ImageLoader imageLoader;

    public SpotRow(View itemView) {
        super(itemView);
        coverView = findView(R.id.cover);
        cnTitleView = findView(R.id.cn_title);
        enTitleView = findView(R.id.en_title);
        tagView = findView(R.id.tag);
        durationView = findView(R.id.duration);
        imageLoader = new ImageLoader(getContext());
    }

    @Override
    public void bind(ListItem item) {
        // The cast holds because HotspotAdapter creates this row only for type 2, which only Item
        // carries.
        HotSpot spot = ((Item) item).getSpot();
        imageLoader.load(spot.cover).into(coverView);
        cnTitleView.setText(spot.cnTitle);
        enTitleView.setText(spot.enTitle);
        tagView.setText(spot.tag);
        // Splits duration by 60; for example, 125 gives 2 and 5 to the format string.
        durationView.setText(getContext().getString(R.string.hms_format_style_2, spot.duration / 60, spot.duration % 60));
        // Alpha is set on every bind, so a recycled row that showed a learned lesson returns to
        // fully opaque.
        itemView.setAlpha(spot.hasLearned ? 0.6f : 1f);
    }

    public static class Item extends ListItem {
        private final HotSpot spot;

        public Item(HotSpot spot) {
            super(TYPE);
            this.spot = spot;
        }

        public HotSpot getSpot() {
            return spot;
        }
    }
}
