/*
 * Paged three-column grid of the courses in one category, with the category id and name supplied
 * as intent extras. The LoadingRecyclerView drives the PagedLoader: a refresh replaces the
 * adapter's items and each further load appends to them. A page that maps to an empty list marks
 * the end. Tapping a course opens the course screen for that course's id, and the loader is
 * cancelled when the activity is destroyed.
 */
package com.solvilix.speak.learning.extensive.section;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import app.album.AlbumCourseAdapter;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.misc.cview.PagedLoader;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ExtensiveCourseListActivity extends ListenActivity {
    /**
     * The extra keys here must match the ones read in onCreate; the name becomes the toolbar
     * title.
     */
    public static Intent newIntent(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent(context, ExtensiveCourseListActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_category_name", categoryName);
        return intent;
    }

    private String categoryId;
    private String categoryName;

    private AlbumCourseAdapter adapter;
    private final PagedLoader<?> pageLoader = new PagedLoader<List<AlbumCourseAdapter.CourseItem>>() {
        // Converts a raw page into adapter items, skipping null entries. A page whose objects list
        // is null yields an empty list, and each element is cast to CategoryCourse.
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
            // Requests pages of 6 for the categoryId read in onCreate; the id is read when the
            // request is built, so it is null if the extra was absent.
            return ExtensiveService.getInstance(ExtensiveCourseListActivity.this)
                    .getCourses(page, 6, categoryId)
                    .map(page1 -> toCourseItems(page1));
        }

        @Override
        protected void onMoreLoaded(List<AlbumCourseAdapter.CourseItem> data) {
            adapter.appendItems(data);
        }

        @Override
        protected void onRefreshLoaded(List<AlbumCourseAdapter.CourseItem> data) {
            adapter.setItems(data);
        }

        @Override
        protected boolean isEndPage(List<AlbumCourseAdapter.CourseItem> data) {
            // The end is detected only by an empty mapped result. A full page of 6 keeps paging,
            // while 0 items (including a page whose entries were all null) stops it.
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
        setContentView(R.layout.activity_extensive_course_list);

        Intent intent = getIntent();
        // If the extras are missing, both fields stay null and the title below is set to null.
        if (intent != null) {
            categoryId = intent.getStringExtra("extra_category_id");
            categoryName = intent.getStringExtra("extra_category_name");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(categoryName);
        }

        LoadingRecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new AlbumCourseAdapter(this);
        adapter.setListener(new AlbumCourseAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(int index) {

            }

            @Override
            public void onItemClick(int position) {
                // Out-of-range positions are ignored, so a stale click after the data changes does
                // not reach getItem.
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                AlbumCourseAdapter.CourseItem item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                startActivity(ExtensiveCourseActivity.createIntent(ExtensiveCourseListActivity.this, item.course.id));
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The loader is attached before refresh so that the first page request goes through it.
        recyclerView.setListener(pageLoader);

        recyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        // The loader is cancelled before the base teardown runs.
        pageLoader.cancel();
        super.onDestroy();
    }
}
