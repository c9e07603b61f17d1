package com.solvilix.biz.common.cview.loading;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import paging.ErrorInfo;
import paging.PageLoadListener;

@RunWith(RobolectricTestRunner.class)
public class LoadingRecyclerViewPagingTest {

    private final List<String> calls = new ArrayList<>();
    private ErrorInfo info;

    private final PageLoadListener listener = new PageLoadListener() {
        @Override public void onRefresh(ErrorInfo errorInfo) { calls.add("refresh"); info = errorInfo; }
        @Override public void onReload(ErrorInfo errorInfo) { calls.add("reload"); }
        @Override public void onLoadMore(ErrorInfo errorInfo) { calls.add("more"); info = errorInfo; }
    };

    private LoadingRecyclerView view() {
        LoadingRecyclerView view = new LoadingRecyclerView(RuntimeEnvironment.getApplication());
        view.setListener(listener);
        return view;
    }

    @Test
    public void refreshAsksForFirstPageAndEndOfListForMore() {
        LoadingRecyclerView view = view();
        view.refresh();
        info.start();
        view.onScrolled(0, 5);
        info.finish();
        view.onScrolled(0, 5);
        assertEquals("[refresh, more]", calls.toString());
    }

    @Test
    public void noMoreStopsLoadingUntilNextRefresh() {
        LoadingRecyclerView view = view();
        view.refresh();
        info.noMore();
        view.onScrolled(0, 5);
        view.refresh();
        info.fail();
        view.onScrolled(0, 5);
        assertEquals("[refresh, refresh, more]", calls.toString());
    }
}
