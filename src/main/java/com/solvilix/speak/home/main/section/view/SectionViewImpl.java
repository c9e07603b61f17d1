/*
 * Renders one home-page section: an optional promotion banner, a row of category tabs and a
 * three-column grid of courses. showSection fills the banner and tabs. showItems replaces or
 * appends course cards, and addWidget hands a PagedLoader to the grid for paging. Tab clicks,
 * course clicks and grid scrolls are forwarded to the CourseView event listener and logged to the
 * trackers. sectionName is shared state: showSection sets it, and the click handlers read it for
 * tracking.
 */
package com.solvilix.speak.home.main.section.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.Promotion;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.databinding.LayoutLayoutHomeExtensiveNormalSectionBinding;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.learning.extensive.model.Category;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.misc.cview.PagedLoader;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.ui.cview.tablayout.SpacingDecoration;
import com.solvilix.ui.cview.tablayout.TabAdapter;
import com.solvilix.ui.cview.tablayout.TabLayout;

import app.album.AlbumCourseAdapter;
import app.listen.tracking.ListenTracker;
import app.tabs.CategoryTabAdapter;

import presenter.CourseView;

import urls.ImageUrls;

import section.SectionTabListener;
import section.SectionView;

import tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class SectionViewImpl extends SBMvpView<CourseView> implements SectionView {

    private final LayoutLayoutHomeExtensiveNormalSectionBinding binding;
    private final CategoryTabAdapter categoryAdapter;
    private final ImageLoader imageLoader;
    private final AlbumCourseAdapter courseAdapter;

    public SectionViewImpl(Activity activity) {
        super(activity);

        // The binding is inflated without a parent; getView returns its root so the caller can
        // attach it.
        binding = LayoutLayoutHomeExtensiveNormalSectionBinding.inflate(activity.getLayoutInflater());

        // Spacing between tabs comes from the margin4 dimension resource, truncated to whole
        // pixels.
        binding.tabLayout.addDecorationCallback(new SpacingDecoration((int) activity.getResources().getDimension(R.dimen.margin4)));

        // Three course cards per row.
        binding.sectionRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // The tab row keeps up to six item views cached, does not scroll with its parent, and is
        // treated as fixed size.
        binding.tabLayout.setItemViewCacheSize(6);
        binding.tabLayout.setNestedScrollingEnabled(false);
        binding.tabLayout.setHasFixedSize(true);
        categoryAdapter = new CategoryTabAdapter(activity);
        binding.tabLayout.setAdapter(categoryAdapter);

        imageLoader = new ImageLoader(activity);

        courseAdapter = new AlbumCourseAdapter(activity);
        courseAdapter.setListener(new AlbumCourseAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(int position) {
                // The position can be out of range if the list changed after the click, so it is
                // checked before getItem.
                if (position < 0 || position >= courseAdapter.getItemCount()) {
                    return;
                }
                final CategoryCourse courseData = courseAdapter.getItem(position).course;
                if (courseData == null) {
                    return;
                }
                // The course screen opens before the tab checks below, so a missing or untitled
                // tab only skips tracking, never navigation.
                getActivity().startActivity(ExtensiveCourseActivity.createIntent(getActivity(), courseData.id));
                final int selectedPosition = binding.tabLayout.getCurrentItem();
                if (selectedPosition < 0 || selectedPosition >= categoryAdapter.getItemCount()) {
                    return;
                }
                TabAdapter.TabItem tabItem = categoryAdapter.getItem(selectedPosition);
                // The tracking call needs the tab title as a string, so an empty or null title
                // ends here.
                if (TextUtils.isEmpty(tabItem.getTitle())) {
                    return;
                }
                ListenTracker.getSharedInstance().trackHomeCourseClick(courseData.id, courseData.title,
                        courseData.memberOnly, tabItem.getTitle().toString(), sectionName, courseData.isOral);
            }

            public void onCourseSelected(int position) {

            }
        });
        binding.sectionRecyclerView.setAdapter(courseAdapter);

        // SectionTabListener gets this view so it can route tab clicks back, for example through
        // handleTabClick.
        binding.tabLayout.addDeprecatedListener(new SectionTabListener(this));

        binding.sectionRecyclerView.getView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolls are ignored while the section is hidden, so a GONE section sends no
                // events.
                if (binding.getRoot().getVisibility() != View.VISIBLE) return;
                CourseView listener = getEventListener();
                if (listener == null) return;
                // The vertical scroll delta dy is what gets passed to onSectionSelected.
                listener.onSectionSelected(dy);
            }
        });
    }

    /**
     * Null until showSection runs, so clicks handled before then are tracked with a null section
     * name.
     */
    private String sectionName = null;

    /**
     * title3 holds the category id that showSection stored, so the listener gets an id and not a
     * display title.
     */
    private void onTabClicked(TabLayout parent, int index) {
        CategoryTabAdapter.CategoryTab tab = categoryAdapter.getItem(index);
        if (getEventListener() != null) {
            getEventListener().onFilterChanged(tab.title3);
        }

        EventTracker.getInstance()
                .event("ExtListen_CategoryClick")
                .property("section_name", sectionName)
                .property("category_name", tab.getTitle())
                .track();
    }

    /**
     * A static way in to the private onTabClicked for code outside this class.
     */
    public static void handleTabClick(SectionViewImpl view, TabLayout parent, int index) {
        view.onTabClicked(parent, index);
    }

    @Override
    public void refresh() {
        binding.sectionRecyclerView.refresh();
    }

    @Override
    public void showItems(List<AlbumCourseAdapter.CourseItem> items, boolean clear) {
        // clear=true replaces the grid content, as for a first page or a refresh; false appends,
        // as for a later page.
        if (clear) {
            courseAdapter.setItems(items);
        } else {
            courseAdapter.appendItems(items);
        }
    }

    @Override
    public void addWidget(PagedLoader<?> loader) {
        binding.sectionRecyclerView.setListener(loader);
    }

    @Override
    public void setVisible(boolean visible) {
        binding.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    public void showSection(Section section, @Nullable String sectionCategoryId) {
        this.sectionName = section.title;
        // The banner shows only when there is a promotion with a non-empty image URL; the
        // ad-impression event fires each time showSection shows it.
        if (section.promotion != null && !TextUtils.isEmpty(section.promotion.imageUrl)) {

            // Expands the app bar so the banner just made visible is not left scrolled out of
            // view.
            binding.viewAppbar.setExpanded(true);

            binding.sectionBanner.setVisibility(View.VISIBLE);
            imageLoader.load(ImageUrls.resolve(section.promotion.imageUrl))
                    .into(binding.sectionBanner);
            ListenTracker.getSharedInstance().trackHomeSectionAd(this.sectionName, section.promotion.title);
        } else {
            binding.sectionBanner.setVisibility(View.GONE);
        }

        // With no promotion the route target is the empty string; the click listener is attached
        // even when the banner is GONE.
        final String redirectUrl = section.promotion == null ? "" : section.promotion.redirectUrl;
        binding.sectionBanner.setOnClickListener(view -> {
            NativeUrlRouter.route(getActivity(), redirectUrl);
            ListenTracker.getSharedInstance().trackHomeSectionAdClick(this.sectionName, section.promotion.title);
        });
        List<CategoryTabAdapter.CategoryTab> categoryList = new ArrayList<>();
        // Defaults to the first tab. For example, with category ids [a, b, c] and
        // sectionCategoryId "b", the loop sets 1; a null or unmatched id leaves 0. If ids repeat,
        // the last match wins.
        int selectedPosition = 0;
        for (int i = 0; i < section.categories.size(); i++) {
            Category category = section.categories.get(i);
            CategoryTabAdapter.CategoryTab tab = new CategoryTabAdapter.CategoryTab(category.title);
            tab.title3 = category.id;
            categoryList.add(tab);
            if (sectionCategoryId != null && TextUtils.equals(category.id, sectionCategoryId)) {
                selectedPosition = i;
            }
        }
        // Tabs are rebuilt from scratch on each call, and the current item is set after the new
        // items are in place.
        categoryAdapter.setItems(categoryList);
        binding.tabLayout.setCurrentItem(selectedPosition);
    }
}
