/*
 * Lists hotspot lessons in pages of ten, grouped under date headers. A PagedLoader attached to the
 * LoadingRecyclerView requests pages through ListenService. buildItems turns each page into rows
 * and inserts a header whenever the date changes, with lastDate carrying the current date across
 * pages. Tapping a hotspot opens the review screen for a result, and the returned lesson status is
 * copied into the matching hotspots so the list redraws their progress. onDestroy cancels the
 * loader.
 */
package com.solvilix.speak.home.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import adapters.DateRow;
import adapters.HotspotAdapter;
import adapters.SpotRow;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.HotSpot;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.misc.cview.PagedLoader;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import no.DateFormatUtils;
import adapter.AdapterEvents;
import adapter.ListItem;
import rx.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 热点页面
 */
public class TodayHotspotActivity extends ListenActivity {

    /**
     * Formatted once when the activity is constructed, with the default pattern; the first header
     * of a list reads Today when its hotspot's formatted date equals this value.
     */
    private final String todayDate = DateFormatUtils.format(new Date(), DateFormatUtils.getDefaultPattern());

    /**
     * Date of the last header emitted, shared across pages so an appended page continues the
     * previous group without repeating its header; null means no header yet.
     */
    private String lastDate = null;

    private PagedLoader<Page<HotSpot>> pagingListener = new PagedLoader<Page<HotSpot>>() {
        @Override
        protected Observable<Page<HotSpot>> fetchPage(int page) {
            // A refresh rebuilds the list from scratch, so the date state is reset before page 1
            // is fetched; otherwise the first group could lose its header.
            if (page == 1) {
                lastDate = null;
            }
            return TodayHotspotActivity.this.fetchPage(page);
        }

        @Override
        protected void onMoreLoaded(Page<HotSpot> page) {
            hotspotAdapter.appendItems(buildItems(page));
        }

        @Override
        protected void onRefreshLoaded(Page<HotSpot> page) {
            hotspotAdapter.setItems(buildItems(page));
        }

        @Override
        protected boolean isEndPage(Page<HotSpot> page) {
            // A missing or empty page marks the end, so the loader stops asking for more.
            return page == null || page.objects == null || page.objects.isEmpty();
        }
    };
    private HotspotAdapter hotspotAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, TodayHotspotActivity.class);
    }

    private Observable<Page<HotSpot>> fetchPage(int page) {
        // Passes the loader's page number unchanged, with a fixed page size of 10.
        return ListenService.getInstance(this).fetchHotSpotList(page, 10);
    }

    private List<ListItem> buildItems(Page<HotSpot> page) {
        ArrayList<ListItem> rows = new ArrayList<ListItem>();
        // An empty page yields no rows and leaves lastDate unchanged.
        if (page == null || page.objects == null || page.objects.isEmpty()) {
            return rows;
        }
        for (HotSpot hotSpot : page.objects) {
            String date = hotSpot.getFormatDate();
            // With lastDate null and items dated today, today and D, the rows are: header Today,
            // item, item, header D, item. Only a list's first header can read Today; a later item
            // dated today, after a change of date, gets its date string as the header.
            if (lastDate == null) {
                if (TextUtils.equals(date, todayDate)) {
                    lastDate = todayDate;
                    rows.add(new DateRow.Header("Today"));
                } else {
                    lastDate = date;
                    rows.add(new DateRow.Header(date));
                }
            } else {
                if (!TextUtils.equals(date, lastDate)) {
                    lastDate = date;
                    rows.add(new DateRow.Header(date));
                }
            }
            rows.add(new SpotRow.Item(hotSpot));
        }
        return rows;
    }

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the request code used when the click listener below opens
        // ExtensiveReviewActivity.
        if (requestCode == 256) {
            if (data == null) {
                return;
            }
            // The review screen returns the lesson under this key; a missing intent, lesson or
            // list ends the handling with nothing changed.
            Lesson result = data.getParcelableExtra("extra_lesson_status");
            if (result == null) {
                return;
            }
            List<ListItem> items = hotspotAdapter.getItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            for (ListItem item : items) {
                if (item instanceof SpotRow.Item) {
                    HotSpot hotSpot = ((SpotRow.Item) item).getSpot();
                    // Every hotspot row with this lesson id is updated, and the adapter is redrawn
                    // once for each match.
                    if (TextUtils.equals(hotSpot.lessonId, result.id)) {
                        hotSpot.hasLearned = result.ended;
                        hotSpot.hasListened = result.hasListened;
                        hotSpot.hasSpoken = result.hasSpoken;
                        hotspotAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_hotspot);
        LoadingRecyclerView loadingRecyclerView = (LoadingRecyclerView) findViewById(R.id.loading_recycler_view);
        hotspotAdapter = new HotspotAdapter(this);
        loadingRecyclerView.setAdapter(hotspotAdapter);
        loadingRecyclerView.setListener(pagingListener);
        loadingRecyclerView.refresh();

        hotspotAdapter.setListener(new AdapterEvents.AdapterListener() {
            @Override
            public void onItemClick(int position) {
                List<ListItem> items = hotspotAdapter.getItems();
                // Ignores positions past the current list; header rows fail the instanceof check
                // below and open nothing.
                if (items == null || items.isEmpty() || position >= items.size()) {
                    return;
                }
                ListItem item = items.get(position);
                if (item instanceof SpotRow.Item) {
                    HotSpot hotSpot = ((SpotRow.Item) item).getSpot();
                    startActivityForResult(ExtensiveReviewActivity.newIntent(TodayHotspotActivity.this, Lesson.to(hotSpot)), 256);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling the loader before super keeps page responses from reaching the adapter after
        // destroy.
        pagingListener.cancel();
        super.onDestroy();
    }
}
