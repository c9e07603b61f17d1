/*
 * Base screen for a paged list of topic threads. A subclass implements loadData to fetch the next
 * page and reports it through appendTopics or finishLoadMore; near the list end the scroll
 * listener calls onLoadMore, which shows the loading footer and calls loadData again.
 */
package com.solvilix.biz.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solvilix.biz.common.BizActivity;
import listview.LoadMoreScrollListener;
import com.solvilix.biz.R;
import com.solvilix.biz.group.adapter.TopicThreadAdapter;
import com.solvilix.biz.group.sdk.forum.TopicThread;

import java.util.List;

/**
 * 圈子
 * - 最热
 * - 最近有动态
 */
public abstract class BaseGroupPostActivity extends BizActivity {

    private View loadMoreView;
    private ListView listView;
    private TopicThreadAdapter adapter;
    private LoadMoreScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_group_activity_group_post);

        loadMoreView = getLayoutInflater().inflate(R.layout.biz_group_item_load_more, null);
        listView = (ListView) findViewById(R.id.list);
        adapter = new TopicThreadAdapter(this);
        scrollListener = new LoadMoreScrollListener() {
            @Override
            protected void onLoadMore() {
                // show footer
                showFooter();
                // load more.
                loadData();
            }

            @Override
            protected void onLoadingFinished() {
                hideFooter();
            }

            @Override
            protected void onNoMore() {
                hideFooter();
            }
        };
        // The footer is added before setAdapter, which older ListView versions require, so a
        // loading row is shown during the first load started below.
        listView.addFooterView(loadMoreView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);

        // load data.
        loadData();
    }

    public abstract void loadData();

    /**
     * Adds the page to the adapter, then tells the listener either that this load finished, so
     * more can be requested, or that no further pages exist.
     */
    public void appendTopics(List<TopicThread> topics, boolean hasMore) {
        adapter.addData(topics);
        if (hasMore) {
            scrollListener.finishLoading();
        } else {
            scrollListener.markNoMore();
        }
    }

    public void finishLoadMore() {
        scrollListener.markNoMore();
    }

    // 显示加载中
    private void showFooter() {
        // The footer count check keeps the same footer from being added twice when onLoadMore
        // fires repeatedly.
        if (listView != null && loadMoreView != null && listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(loadMoreView);
        }
    }

    // 关闭加载中
    private void hideFooter() {
        if (listView != null && loadMoreView != null && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(loadMoreView);
        }
    }
}
