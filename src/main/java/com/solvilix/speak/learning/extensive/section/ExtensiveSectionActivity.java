/*
 * Shows one Section as a tab strip of its categories above a paged three-column course grid. The
 * section arrives as a parcelable extra and the initial tab index as an int; a missing intent or
 * section finishes the activity at once. Reselecting a tab stores that category and refreshes the
 * grid, and the loader's fetchPage reads the stored category, returning null until one has been
 * chosen. Pages hold 10 courses, and an empty mapped page ends paging.
 */
package com.solvilix.speak.learning.extensive.section;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import app.album.AlbumCourseAdapter;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.learning.extensive.model.Category;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.misc.cview.PagedLoader;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.ui.cview.tablayout.SpacingDecoration;
import com.solvilix.ui.cview.tablayout.TabLayout;
import com.solvilix.ui.cview.tablayout.TextTabAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ExtensiveSectionActivity extends ListenActivity {
    /**
     * The keys "section" and "position" must match those read in onCreate; the section travels as
     * a Parcelable.
     */
    public static Intent newIntent(Context context, Section section, int selectedPosition) {
        Intent intent = new Intent(context, ExtensiveSectionActivity.class);
        intent.putExtra("section", section);
        intent.putExtra("position", selectedPosition);
        return intent;
    }

    private Section section;
    /**
     * Written only by onCategorySelected and read by fetchPage; it stays null until a tab callback
     * has picked a category.
     */
    private Category category;
    private TabLayout tabLayout;
    private TextTabAdapter tabAdapter;
    private LoadingRecyclerView recyclerView;
    private AlbumCourseAdapter courseAdapter;
    private final PagedLoader<?> pageLoader = new PagedLoader<List<AlbumCourseAdapter.CourseItem>>() {
        private static List toCourseItems(Page page) {
            List result = new ArrayList();
            for (int i = 0; page.objects != null && i < page.objects.size(); i += 1) {
                CategoryCourse object = (CategoryCourse) page.objects.get(i);
                if (object != null) {
                    result.add(new AlbumCourseAdapter.CourseItem(object));
                }
            }
            return result;
        }

        @Override
        protected Observable<List<AlbumCourseAdapter.CourseItem>> fetchPage(int page) {
            // Without a chosen category or with a blank id, no request is built and null is
            // returned in place of an Observable.
            if (category == null || TextUtils.isEmpty(category.id)) {
                return null;
            }
            // Page size is 10 here, against 6 on the single-category list screen.
            return ExtensiveService.getInstance(ExtensiveSectionActivity.this)
                    .getCourses(page, 10, category.id)
                    .map(page1 -> toCourseItems(page1));
        }

        @Override
        protected void onMoreLoaded(List<AlbumCourseAdapter.CourseItem> data) {
            courseAdapter.appendItems(data);
        }

        @Override
        protected void onRefreshLoaded(List<AlbumCourseAdapter.CourseItem> data) {
            courseAdapter.setItems(data);
        }

        @Override
        protected boolean isEndPage(List<AlbumCourseAdapter.CourseItem> data) {
            return data == null || data.isEmpty();
        }
    };

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extensive_section);

        Intent intent = getIntent();
        // Each early finish returns at once, so the code after it never runs with a null intent or
        // section.
        if (intent == null) {
            finish();
            return;
        }
        Section section = intent.getParcelableExtra("section");
        if (section == null) {
            finish();
            return;
        }
        this.section = section;

        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycler_view);

        tabAdapter = new TextTabAdapter(this);
        tabLayout.setAdapter(tabAdapter);
        tabLayout.addDeprecatedListener(new TabLayout.OnTabReselectListener() {
            @Override
            public void onTabReselected(TabLayout tabLayout, int position) {
                // The tab index is used directly as an index into section.categories, which works
                // because setupTabs adds one tab per category in list order; indexes outside that
                // list are ignored.
                if (position < 0 || position >= section.categories.size()) {
                    return;
                }
                Category category = section.categories.get(position);
                onCategorySelected(category);
            }
        });
        // The dimension is truncated to whole pixels; for example, 15.75 px becomes 15.
        tabLayout.addDecorationCallback(new SpacingDecoration((int) getResources().getDimension(R.dimen.padding2)));

        courseAdapter = new AlbumCourseAdapter(this);
        courseAdapter.setListener(new AlbumCourseAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(int index) {

            }

            @Override
            public void onItemClick(int position) {
                if (position < 0 || position >= courseAdapter.getItemCount()) {
                    return;
                }
                AlbumCourseAdapter.CourseItem item = courseAdapter.getItem(position);
                CategoryCourse course = item.course;
                startActivity(ExtensiveCourseActivity.createIntent(ExtensiveSectionActivity.this, course.id));
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(courseAdapter);
        recyclerView.setListener(pageLoader);

        // Falls back to the first tab when the extra is missing; the value is passed on unchecked
        // against the number of categories.
        int position = intent.getIntExtra("position", 0);
        // Runs after recyclerView and pageLoader are wired, because a tab callback calls
        // onCategorySelected, which refreshes the grid.
        setupTabs(position);

    }

    @Override
    protected void onDestroy() {
        pageLoader.cancel();
        super.onDestroy();
    }

    private void setupTabs(int position) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(section.title);
        }

        // One tab per category in list order, each styled with two colour resources, two typefaces
        // and a 13-unit text size.
        List<TextTabAdapter.TextTabItem> items = new ArrayList<>();
        for (Category category : section.categories) {
            TextTabAdapter.TextTabItem item = new TextTabAdapter.TextTabItem(category.title);
            item.setColorRes(R.color.color_99010101, R.color.color_28bea0);
            item.setTypefaces(Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
            item.setTextSize(13f);
            items.add(item);
        }
        tabAdapter.setItems(items);

        tabLayout.setCurrentItem(position);
    }

    private void onCategorySelected(Category category) {
        // Stored before the refresh because the refresh's fetchPage reads this field to decide
        // which category's courses to request.
        this.category = category;
        recyclerView.refresh();
    }
}
