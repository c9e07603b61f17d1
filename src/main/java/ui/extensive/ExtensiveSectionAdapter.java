/*
 * Lists Sections, each shown with an icon, a title and a nested three-column grid of its
 * categories. Clicking the section title reports onSectionClick. Clicking a category in the grid
 * reports onCategoryClick with the section and that category's position inside it. Each view
 * holder owns one ExtensiveCategoryAdapter, which is refilled on every bind. The title click
 * handler reports the click to the analytics helper on every exit path.
 */
package ui.extensive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.misc.image.ImageLoader;

import adapter.AdapterEvents;

public class ExtensiveSectionAdapter extends AdapterEvents<ExtensiveSectionAdapter.SectionViewHolder, ExtensiveSectionAdapter.SectionListener, Section> {

    /**
     * A single loader, built from the adapter's context, is shared by all view holders.
     */
    private ImageLoader imageLoader;

    public static abstract class SectionListener implements AdapterListener {
        /**
         * Whole-row clicks are turned off in SectionViewHolder, so subclasses only need to handle
         * the two specific callbacks.
         */
        @Override public void onItemClick(int position) {}
        public abstract void onSectionClick(Section section);
        public abstract void onCategoryClick(Section section, int position);
    }

    public ExtensiveSectionAdapter(Context context) {
        super(context);
        imageLoader = new ImageLoader(context);
    }

    @NonNull @Override
    public SectionViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new SectionViewHolder(inflater.inflate(R.layout.item_home_extensive_section, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * This is an inner class rather than a static one so that the holder can reach imageLoader and
     * the outer adapter's getItem and getItemCount.
     */
    public class SectionViewHolder extends BaseViewHolder<SectionListener> {

        private View sectionTitleView;
        private ImageView iconView;
        private TextView titleView;

        private RecyclerView recyclerView;
        private ExtensiveCategoryAdapter categoryAdapter;

        public SectionViewHolder(View view) {
            super(view);

            // Only the section title is clickable, not the whole item.
            view.setOnClickListener(null);

            sectionTitleView = findView(R.id.section_title);
            sectionTitleView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns -1 while a layout is pending or after the holder
                    // is removed; the range check keeps getItem from being called with such a
                    // position.
                    if (position < 0 || position >= getItemCount()) {
                        // The analytics call is made before every return, so a click is tracked
                        // even when it is ignored.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    SectionListener listener = getListener();
                    if (listener == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onSectionClick(ExtensiveSectionAdapter.this.getItem(position));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // One category adapter is made per holder and reused across binds.
            categoryAdapter = new ExtensiveCategoryAdapter(getContext());

            recyclerView = (RecyclerView) findView(R.id.recycler_view);

            // GridLayoutManager extends LinearLayoutManager, which is why it fits this variable; 3
            // is the number of columns.
            LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            // When the nested grid comes into view, up to 20 items are prefetched, and up to 20
            // off-screen item views are kept cached.
            layoutManager.setInitialPrefetchItemCount(20);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            // Nested scrolling is turned off so that drags move the outer list instead of the
            // inner grid.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(categoryAdapter);

            iconView = (ImageView) findView(R.id.icon);
            titleView = (TextView) findView(R.id.title);
        }

        public void bind(Section section) {
            imageLoader.load(section.icon).into(iconView);
            titleView.setText(section.title);

            // Every bind replaces the grid's items with this section's categories, so a recycled
            // holder never shows the previous section's items.
            categoryAdapter.setItems(section.categories);

            // A new listener is made on each bind to capture the section being bound. getListener
            // is looked up at click time, so it uses whatever listener is set when the click
            // happens.
            categoryAdapter.setListener(new AdapterEvents.AdapterListener() {
                @Override
                public void onItemClick(int position) {
                    SectionListener listener = getListener();
                    if (listener != null) {
                        listener.onCategoryClick(section, position);
                    }
                }
            });
        }

    }

}
