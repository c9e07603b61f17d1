/*
 * Checks PagedLoader with a test subclass that serves prepared pages and records each callback and
 * status event in one list. The test loads the first page, then more pages, until a page shorter
 * than two items ends the list. The expected order of events and pages is compared as a single
 * string. A 404 on the first page must report an empty list rather than a failure.
 */
package com.solvilix.speak.misc.cview;

import static org.junit.Assert.assertEquals;

import com.solvilix.base.http.exception.SBRespException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import paging.ErrorInfo;
import rx.Observable;

/**
 * PagedLoader driven the way a paged list drives it: first page, more pages, the end.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedLoaderTest {

    private final List<String> events = new ArrayList<>();

    private final ErrorInfo info = new ErrorInfo() {
        @Override
        public void start() {
            events.add("start");
        }

        @Override
        public void finish() {
            events.add("finish");
        }

        @Override
        public void noMore() {
            events.add("noMore");
        }

        @Override
        public void fail() {
            events.add("fail");
        }
    };

    /**
     * Page numbers start at 1 and index into pages with page - 1, so any call for a page beyond
     * the list would throw instead of recording an event.
     */
    private class Loader extends PagedLoader<List<Integer>> {
        final List<Observable<List<Integer>>> pages;

        Loader(List<Observable<List<Integer>>> pages) {
            this.pages = pages;
        }

        @Override
        protected Observable<List<Integer>> fetchPage(int page) {
            events.add("page" + page);
            return pages.get(page - 1);
        }

        @Override
        protected boolean isEndPage(List<Integer> data) {
            // A page with fewer than two items is the last one: [1, 2] allows more, while [3] ends
            // the list.
            return data.size() < 2;
        }

        @Override
        protected void onRefreshLoaded(List<Integer> data) {
            events.add("refreshed" + data);
        }

        @Override
        protected void onMoreLoaded(List<Integer> data) {
            events.add("more" + data);
        }
    }

    /**
     * Results arrive through the main looper, so it is idled 20 times with 20 ms sleeps, about 400
     * ms, before the next call.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pagesLoadInTurnUntilAShortPageEndsTheList() throws Exception {
        Loader loader = new Loader(Arrays.asList(Observable.just(Arrays.asList(1, 2)), Observable.just(Arrays.asList(3))));
        loader.onRefresh(info);
        settle();
        loader.onLoadMore(info);
        settle();
        loader.onLoadMore(info);
        settle();

        // After the short page [3], the third onLoadMore only reports noMore and fetches no page3;
        // fetchPage(3) would have thrown on the two-page list.
        assertEquals("[start, page1, finish, refreshed[1, 2], start, page2, finish, more[3], noMore]", events.toString());
    }

    @Test
    public void aMissingFirstPageIsAnEmptyListNotAnError() throws Exception {
        Loader loader = new Loader(Arrays.<Observable<List<Integer>>>asList(
                Observable.error(new SBRespException("not found", 404))));
        loader.onRefresh(info);
        settle();

        // A 404 SBRespException on page 1 gives noMore, with no finish, no fail and no refresh
        // callback.
        assertEquals("[start, page1, noMore]", events.toString());
    }
}
