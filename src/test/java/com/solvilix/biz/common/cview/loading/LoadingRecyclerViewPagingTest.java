/*
 * Drives LoadingRecyclerView's paging by calling its scroll and load entry points directly and
 * recording which PageLoadListener callbacks fire. Each callback gets an ErrorInfo whose start and
 * finish mark a load as running, and noMore marks the list complete.
 */
package com.solvilix.biz.common.cview.loading;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import paging.ErrorInfo;
import paging.PageLoadListener;

@RunWith(RobolectricTestRunner.class)
public class LoadingRecyclerViewPagingTest {

    /** Records each request; a load started and not yet finished holds back the next. */
    private static class Recorder implements PageLoadListener {
        final List<String> calls = new ArrayList<>();
        /**
         * The ErrorInfo of the last load-more, left started so the test decides when it finishes.
         */
        ErrorInfo pending;

        @Override public void onRefresh(ErrorInfo info) { calls.add("refresh"); }

        /**
         * Finishes at once, so the view is idle before the first scroll.
         */
        @Override public void onReload(ErrorInfo info) { calls.add("reload"); info.start(); info.finish(); }

        @Override public void onLoadMore(ErrorInfo info) { calls.add("more"); info.start(); pending = info; }
    }

    @Test
    public void loadsNextPageOnlyWhenIdleAndUntilNoMore() {
        LoadingRecyclerView view = new LoadingRecyclerView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        view.setListener(recorder);

        view.reload();
        // Idle after the reload, so this scroll asks for more.
        view.onScrolled(0, 10);
        view.onScrolled(0, 10); // still loading: no second request
        // Marked as having no more pages before it finishes, so later scrolls ask for nothing.
        recorder.pending.noMore();
        recorder.pending.finish();
        view.onScrolled(0, 10); // no more pages

        assertEquals(Arrays.asList("reload", "more"), recorder.calls);
    }

    @Test
    public void refreshIsAskedAlsoWithTheRefreshGestureOff() {
        // Its callers switch the (pull) refresh off and still start their first page with refresh().
        LoadingRecyclerView view = new LoadingRecyclerView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        view.setListener(recorder);

        // Refresh is asked with the gesture off as well as on.
        view.setRefreshEnabled(false);
        view.refresh();
        view.setRefreshEnabled(true);
        view.refresh();

        assertEquals(Arrays.asList("refresh", "refresh"), recorder.calls);
    }
}
