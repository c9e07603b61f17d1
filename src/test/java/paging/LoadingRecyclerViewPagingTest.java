package paging;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingRecyclerViewPagingTest {

    private final List<String> calls = new ArrayList<>();

    private LoadingRecyclerView viewWith(boolean endAfterFirstPage) {
        Context context = RuntimeEnvironment.getApplication();
        LoadingRecyclerView view = new LoadingRecyclerView(context);
        view.setListener(new PageLoadListener() {
            @Override
            public void onRefresh(ErrorInfo info) {
                calls.add("refresh");
                info.start();
                info.finish();
                if (endAfterFirstPage) {
                    info.noMore();
                }
            }

            @Override
            public void onReload(ErrorInfo info) {
                calls.add("reload");
            }

            @Override
            public void onLoadMore(ErrorInfo info) {
                calls.add("more");
                info.start();
            }
        });
        return view;
    }

    @Test
    public void refreshThenScrollToEndLoadsTheNextPageOnceWhileLoading() {
        LoadingRecyclerView view = viewWith(false);
        view.refresh();
        view.onScrolled(0, 10);
        // The second scroll comes while the page is still loading, so no request is made.
        view.onScrolled(0, 10);
        assertEquals(List.of("refresh", "more"), calls);
    }

    @Test
    public void noMorePagesStopsLoadMoreUntilTheNextRefresh() {
        LoadingRecyclerView view = viewWith(true);
        view.refresh();
        view.onScrolled(0, 10);
        assertEquals(List.of("refresh"), calls);
    }
}
