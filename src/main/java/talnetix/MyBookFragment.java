/*
 * Lists all of the user's books in sorted order, with an empty state and a retry on failure.
 * onActivityCreated calls loadBooks, which fetches on an io thread and updates the views on the
 * main thread until the fragment is destroyed. On success it clears books, sorts the response and
 * refills books, then shows or hides the empty view. On failure the indicator switches to its
 * failure state, whose listener calls loadBooks again. Tapping the active book opens the course
 * view, tapping any other book opens its details, and the empty view moves the containing
 * ViewPager to page 1.
 */
package talnetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookDetailActivity;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.UserBook;
import com.solvilix.speak.learning.intensive.course.CourseViewActivity;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import adapter.UserBookAdapter;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class MyBookFragment extends SpeakFragment implements AdapterView.OnItemClickListener {

    /**
     * Holds the same order as the adapter, and onItemClick reads it by position.
     */
    private List<UserBook> books = new ArrayList<>();
    private UserBookAdapter bookAdapter;
    private IndicatorWrapper indicator;

    /**
     * Taken from the container passed to onCreateView. A non-ViewPager container makes the cast
     * throw; a null container leaves this null.
     */
    private ViewPager pager;
    private View emptyView;

    private void loadBooks() {
        showLoading();
        ListenApiService.getInstance(getActivity())
                .fetchAllUserBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<List<UserBook>>() {
                    @Override
                    public void onSuccess(List<UserBook> userBooks) {
                        // On an empty response only books is cleared. The adapter is not handed
                        // the empty list, and the empty view is shown instead.
                        books.clear();
                        if (userBooks != null && userBooks.size() > 0) {
                            sortBooks(userBooks);
                            books.addAll(userBooks);
                            bookAdapter.setBooks(books);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Shows the failure state rather than hiding the indicator, so the user
                        // can retry through the listener set in onCreateView.
                        showError();
                        if (!handleCommonError(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    private void hideLoading() {
        indicator.hideLoading();
    }

    private void showError() {
        indicator.showFailure();
    }

    private void showLoading() {
        indicator.showLoading();
    }

    /**
     * 排序，活动课席最靠前，其次为未完成的，已完成的为最后
     */
    private void sortBooks(List<UserBook> userBooks) {
        if (userBooks == null || userBooks.isEmpty()) {
            return;
        }
        Collections.sort(userBooks, new Comparator<UserBook>() {
            @Override
            public int compare(UserBook lhs, UserBook rhs) {
                if (lhs.isActive) {
                    return -1;
                } else if (rhs.isActive) {
                    return 1;
                }
                if (lhs.finished && !rhs.finished) {
                    return 1;
                }
                if (!lhs.finished && rhs.finished) {
                    return -1;
                }
                return 0;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBooks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_book, container, false);
        pager = (ViewPager) container;
        indicator = (IndicatorWrapper) root.findViewById(R.id.indicator_wrapper);
        // Retrying from the failure state runs the whole load again, indicator included.
        indicator.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadBooks();
            }
        });
        bookAdapter = new UserBookAdapter(getActivity());
        ListView bookList = (ListView) root.findViewById(R.id.book_list);
        bookList.setAdapter(bookAdapter);
        bookList.setOnItemClickListener(this);
        emptyView = root.findViewById(R.id.empty_container);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Does nothing when the fragment was not created inside a container.
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isAttachedToActivity() && position >= 0 && position < books.size()) {
            UserBook userBook = books.get(position);
            // The active book opens CourseViewActivity with CLEAR_TOP and no book extra. Any other
            // book opens its details by book id.
            if (userBook.isActive) {
                Intent intent = new Intent(getActivity(), CourseViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                startActivity(BookDetailActivity.newIntent(getActivity(), userBook.bookId, true));
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
