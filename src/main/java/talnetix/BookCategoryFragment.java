/*
 * Shows the book category grid. Tags are fetched on an IO thread, delivered on the main thread and
 * dropped once the fragment is destroyed; success stores them and builds icon items, while failure
 * shows a failure indicator whose retry fetches again. The grid adapter is only created after the
 * grid is laid out, so the fetch and the layout can finish in either order. populateCategories
 * runs after both and does nothing to the grid while the adapter is still null. A tapped cell
 * opens the book list for the tag at that position.
 */
package talnetix;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookListActivity;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.BookTag;
import com.trello.rxlifecycle.android.FragmentEvent;

import adapter.BookTagAdapter;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BookCategoryFragment extends SpeakFragment {

    private ListenActivity activity;
    private BookTagAdapter adapter;
    private GridView categoryGrid;
    private IndicatorWrapper loadingIndicator;
    private int spacing;
    /**
     * Starts empty and is replaced by the fetched list; cell positions map straight into it
     * because items are built in the same order.
     */
    List<String> tags = new ArrayList<>();


    private void loadCategories() {
        showLoading();
        ListenApiService.getInstance(getActivity()).fetchAllBookTags().subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new SBRespHandler<JsonElement>() {
                @Override
                public void onSuccess(JsonElement json) {
                    // The indicator is hidden even when the body is null, in which case the
                    // previous tags stay.
                    hideLoading();
                    if (json != null) {
                        tags = Model.createList(json, String.class);
                        populateCategories();
                    }
                }

                @Override
                public void onFailure(RespException exp) {
                    showError();
                    // handleException gets the first chance at the error; the message is shown as
                    // a toast only when it declines.
                    if (!handleException(exp)) {
                        showToast(exp.getMessage());
                    }
                }
            });
    }

    private void hideLoading() {
        if (loadingIndicator != null) {
            loadingIndicator.hideIndicator();
        }
    }

    private void populateCategories() {
        if (tags == null) return;

        List<BookTag> bookTags = new ArrayList<>();
        for (String tag : tags) {
            BookTag bookTag = new BookTag();
            bookTag.tag = tag;

            // Six fixed tag names each get their own icon, 1 to 6; any other tag falls back to
            // icon 7.
            if (StringUtils.equals(tag, "初中")) {
                bookTag.drawable = getResources().getDrawable(R.drawable.icon_course_category_1);
            } else if (StringUtils.equals(tag, "高中")) {
                bookTag.drawable = getResources().getDrawable(R.drawable.icon_course_category_2);
            } else if (StringUtils.equals(tag, "四级")) {
                bookTag.drawable = getResources().getDrawable(R.drawable.icon_course_category_3);
            } else if (StringUtils.equals(tag, "六级")) {
                bookTag.drawable = getResources().getDrawable(R.drawable.icon_course_category_4);
            } else if (StringUtils.equals(tag, "托福")) {
                bookTag.drawable = getResources().getDrawable(R.drawable.icon_course_category_5);
            } else if (StringUtils.equals(tag, "雅思")) {
                bookTag.drawable = getResources().getDrawable(R.drawable.icon_course_category_6);
            } else {
                bookTag.drawable = getResources().getDrawable(R.drawable.icon_course_category_7);
            }
            bookTags.add(bookTag);
        }
        // Before the grid's post has run there is no adapter; the items are built anyway, and that
        // post calls this method again.
        if (adapter != null) {
            adapter.setTags(bookTags);
        }
    }

    private void showError() {
        if (loadingIndicator != null) {
            loadingIndicator.showFailureIndicator();
        }
    }

    private void showLoading() {
        if (loadingIndicator != null) {
            loadingIndicator.showIndicator();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCategories();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ListenActivity; it is the context for the adapter and the book list
        // intent.
        this.activity = (ListenActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_book_category, container, false);
        loadingIndicator = (IndicatorWrapper)root.findViewById(R.id.indicator_wrapper);
        // Retry from the failure indicator repeats the whole fetch.
        loadingIndicator.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadCategories();
            }
        });
        categoryGrid = (GridView)root.findViewById(R.id.category_list);
        spacing = getResources().getDimensionPixelSize(R.dimen.margin2);
        categoryGrid.setPadding(spacing, spacing, spacing, spacing);
        categoryGrid.setVerticalSpacing(spacing);
        categoryGrid.setHorizontalSpacing(spacing);
        // Deferred until after layout so getHeight returns the real grid height.
        categoryGrid.post(new Runnable() {
            @Override
            public void run() {
                // 三行平分网格的可用高度
                int height = (categoryGrid.getHeight() - (4 * spacing)) / 3;
                adapter = new BookTagAdapter(activity, height);
                categoryGrid.setAdapter(adapter);
                populateCategories();
            }
        });
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                // Positions outside the current tags, such as taps before the fetch completes,
                // open nothing, but the click is tracked in both branches.
                if (pos >= 0 && tags != null && pos < tags.size()) {
                    String category = tags.get(pos);
                    startActivity(BookListActivity.newIntent(activity, category));
                    SensorsDataAutoTrackHelper.trackListView(adapterView, v, pos);
                } else {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, v, pos);
                }
            }
        });
        return root;
    }
}
