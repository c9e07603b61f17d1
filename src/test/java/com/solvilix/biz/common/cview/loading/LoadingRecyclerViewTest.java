/*
 * Feeds LoadingRecyclerView a listener that serves five numbers in pages of two and records which
 * pages are asked for and whether each is set or appended. A refresh sets page 1, and each scroll
 * at the end asks for the next page and appends it; the main looper is idled after each step so
 * results reach the view. The tests also check that a page answered after a later refresh is
 * dropped, and that finishLoading stops any further request.
 */
package com.solvilix.biz.common.cview.loading;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class LoadingRecyclerViewTest {

    /** Pages of two items out of five: 1 and 2 are full, 3 holds the last one. */
    private static class Pages implements LoadingListener<List<Integer>> {
        /**
         * Page indexes asked for, in order.
         */
        final List<Integer> requested = new ArrayList<>();
        /**
         * Each delivery, recorded as set or add followed by its items.
         */
        final List<String> shown = new ArrayList<>();

        @Override public void onSubscribe(Subscription subscription) { }

        @Override public Observable<List<Integer>> fetchPage(int pageIndex) {
            requested.add(pageIndex);
            List<Integer> page = new ArrayList<>();
            // Items run from (pageIndex-1)*2 up to but not including min(5, pageIndex*2): page 1
            // gives [0, 1], page 2 gives [2, 3], page 3 gives [4].
            for (int i = (pageIndex - 1) * 2; i < Math.min(5, pageIndex * 2); i++) {
                page.add(i);
            }
            // Emits at once on subscription; the stale-page test swaps in a subject to delay one
            // page.
            return Observable.just(page);
        }

        @Override public int getPageSize(List<Integer> page) { return page.size(); }

        /**
         * Total is 5 for every page.
         */
        @Override public int getTotal(List<Integer> page) { return 5; }

        @Override public void setPage(List<Integer> page) { shown.add("set" + page); }

        @Override public void addPage(List<Integer> page) { shown.add("add" + page); }
    }

    /** Scrolling down at the end of the list asks for the next page. */
    private static void loadMore(LoadingRecyclerView view) {
        view.onScrolled(0, 10);
        // Runs work posted to the main looper, so the page reaches the listener before the next
        // step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refreshSetsTheFirstPageAndLaterPagesAppendUntilTheTotal() {
        LoadingRecyclerView view = new LoadingRecyclerView(RuntimeEnvironment.getApplication());
        Pages pages = new Pages();
        view.setListener(pages);

        view.refresh();
        ShadowLooper.idleMainLooper();
        loadMore(view);
        loadMore(view);
        // Three scrolls bring only pages 2 and 3: after page 3 all 5 items are shown, so the third
        // scroll asks for nothing.
        loadMore(view);

        assertEquals(List.of(1, 2, 3), pages.requested);
        assertEquals(List.of("set[0, 1]", "add[2, 3]", "add[4]"), pages.shown);

        // A second refresh starts over and sets page 1 again, as the fourth delivery.
        view.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals("set[0, 1]", pages.shown.get(3));
    }

    @Test
    public void aPageFetchedBeforeARefreshIsNotAppendedAfterIt() {
        LoadingRecyclerView view = new LoadingRecyclerView(RuntimeEnvironment.getApplication());
        // Page 2 comes through this subject, so its answer can arrive after the refresh below.
        PublishSubject<List<Integer>> oldPage = PublishSubject.create();
        Pages pages = new Pages() {
            @Override public Observable<List<Integer>> fetchPage(int pageIndex) {
                // super is still called, so page 2 is recorded as requested.
                Observable<List<Integer>> page = super.fetchPage(pageIndex);
                return pageIndex == 2 ? oldPage : page;
            }
        };
        view.setListener(pages);
        view.refresh();
        ShadowLooper.idleMainLooper();
        loadMore(view);

        view.refresh();
        ShadowLooper.idleMainLooper();
        // The page-2 answer arrives only now, after page 1 was set again, and must not be
        // appended.
        oldPage.onNext(List.of(2, 3));
        ShadowLooper.idleMainLooper();

        // Pages 1, 2 and 1 again are requested, but only the two sets of page 1 are shown.
        assertEquals(List.of(1, 2, 1), pages.requested);
        assertEquals(List.of("set[0, 1]", "set[0, 1]"), pages.shown);
    }

    @Test
    public void finishLoadingStopsFurtherPages() {
        LoadingRecyclerView view = new LoadingRecyclerView(RuntimeEnvironment.getApplication());
        Pages pages = new Pages();
        view.setListener(pages);
        view.refresh();
        ShadowLooper.idleMainLooper();

        // After finishLoading, a scroll at the end asks for no page 2.
        view.finishLoading();
        loadMore(view);

        assertEquals(List.of(1), pages.requested);
    }
}
