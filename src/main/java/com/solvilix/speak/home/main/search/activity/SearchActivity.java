/*
 * Course search screen. The keyword is the typed text, or the hint if nothing is typed. Pressing
 * Enter refreshes the LoadingRecyclerView, whose listener is the PagedLoader. The loader asks
 * ListenService for pages of 10 matching courses and turns each page into list items through
 * buildResults. A refresh replaces the adapter's items, and later pages are appended. An empty
 * result instead treats the keyword as an invitation code and opens the link it returns. Subscribe
 * and join actions on rows call the services and then update the clicked row in place. Every
 * request runs on the io scheduler, delivers on the main thread and is unbound when the activity
 * is destroyed.
 */
package com.solvilix.speak.home.main.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.StudyPlan;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.misc.cview.PagedLoader;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import adapter.ListItem;
import rx.Observable;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import searchlist.CourseDelegate;
import searchlist.PlanDelegate;
import searchlist.SearchAdapter;
import searchlist.TagDelegate;

import tracking.EventBuilder;
import tracking.EventTracker;

public class SearchActivity extends ListenActivity implements View.OnClickListener {
    private EditText searchBar;
    private ImageView deleteButton;
    private TextView cancelButton;
    private LoadingRecyclerView recyclerView;
    private SearchAdapter adapter;
    private View emptyView;

    private SearchSource pendingSource = null;

    /**
     * Only spaces are changed, each one to '+', so "daily english" becomes "daily+english" and
     * every other character is sent as typed.
     */
    private String encodeKeyword(CharSequence keyword) {
        return keyword.toString().replace(" ", "+");
    }

    /**
     * Paging callbacks for the result list, attached to the recycler view in onCreate.
     */
    private final PagedLoader<SearchResult> pager = new PagedLoader<SearchResult>() {

        @Override
        protected Observable<SearchResult> fetchPage(int page) {
            // Calling getKeyword may also copy the hint into the search bar when the bar is blank.
            String keyword = getKeyword();
            String encodeKey = encodeKeyword(keyword);
            // If both the text and the hint are blank, a toast is shown and a null result is
            // emitted, which both load callbacks skip.
            if (TextUtils.isEmpty(encodeKey)) {
                showToast(R.string.listen_enter_search_key_tip);
                return Observable.just(null);
            } else {
                // The raw keyword is kept for the result header, and the encoded one goes into the
                // request.
                return searchPage(page, keyword, encodeKey);
            }
        }

        @Override
        protected void onMoreLoaded(SearchResult result) {
            if (result != null) {
                adapter.addItems(result.items);
            }
        }

        @Override
        protected void onRefreshLoaded(SearchResult result) {
            if (result != null) {
                // Items built by buildResults are never null here. An empty list starts the
                // invitation-code lookup instead of showing the list.
                updateEmptyState(result.items.size());
                adapter.setItems(result.items);
            }
        }

        @Override
        protected boolean isEndPage(SearchResult result) {
            // A page with fewer than 10 items ends paging, matching the page size of 10 in
            // createSearchObservable. On the first page the tag header is counted too, so 9
            // courses plus the header make 10 items and another page is requested.
            List<ListItem> items = result.items;
            return items == null || items.size() < 10;
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * The index is the row position at click time. On success the row at that index is re-read and
     * changed only if it is still a CourseItem, because a new search may have replaced the list
     * meanwhile.
     */
    private void addCourse(final int index, UserCourseSlim course) {
        if (course == null) {
            return;
        }

        // The dialog is dismissed on both success and failure.
        showProgressDialog();
        ExtensiveService.getInstance(this).createUserCourse(course.id)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SBRespController.create(this, new SBRespHandler<Void>() {

                @Override
                public void onSuccess(Void result) {
                    dismissProgressDialog();

                    // The row is marked as subscribed locally and redrawn, without reloading the
                    // search.
                    ListItem item = adapter.getItem(index);
                    if (item instanceof CourseDelegate.CourseItem) {
                        ((CourseDelegate.CourseItem) item).getCourse().hasSubscribed = true;
                        adapter.notifyItemChanged(index);
                    }
                }

                @Override
                public void onFailure(Throwable err) {
                    dismissProgressDialog();
                    if (err != null) {
                        showToast(err.getMessage());
                    }
                }
            }));
    }

    /**
     * Works like addCourse, but for study plans. The row's plan gets userStatus 1 locally; the
     * plan returned by the server is not used.
     */
    private void joinPlan(final int index, StudyPlan plan) {
        if (plan == null) {
            return;
        }

        showProgressDialog();
        ListenService.getInstance(this).createUserPlan(plan.id)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SBRespController.create(this, new SBRespHandler<StudyPlan>() {

                @Override
                public void onSuccess(StudyPlan result) {
                    dismissProgressDialog();

                    ListItem item = adapter.getItem(index);
                    if (item instanceof PlanDelegate.PlanItem) {
                        ((PlanDelegate.PlanItem) item).getPlan().userStatus = 1;
                        adapter.notifyItemChanged(index);
                    }
                }

                @Override
                public void onFailure(Throwable err) {
                    dismissProgressDialog();

                    if (err == null) {
                        return;
                    }

                    // An HTTP 400 from plan creation is shown as the too-many-plans message, and
                    // any other error shows the error's own message.
                    if (err instanceof RespException &&
                        ((RespException) err).getHttpCode() == 400) {
                        showToast(R.string.listen_search_join_plan_too_much);
                    } else {
                        showToast(err.getMessage());
                    }
                }
            }));
    }

    /**
     * Sends the current keyword as an invitation code. On success both the list and the empty view
     * are hidden and the returned nextUrl is opened; on failure the empty view is shown.
     */
    private void loadInviteCode() {
        final String keyword = getKeyword();
        ListenService.getInstance(this).fetchInvitationCode(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SBRespController.create(this, new SBRespHandler<ListenV3Api.InviteCode>() {
                @Override
                public void onSuccess(ListenV3Api.InviteCode code) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    openUrl(code.nextUrl, code.searchHintName);
                }

                @Override
                public void onFailure(Throwable err) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }));
    }

    private Observable<SearchResult> searchPage(final int page, final String keyword,
        final String encodeKey) {
        return createSearchObservable(page, keyword, encodeKey);
    }

    /**
     * Returns the trimmed text. If that is blank, the trimmed hint is used instead and written
     * into the bar with the cursor at its end, so the user sees what was searched. For example,
     * blank text with the hint "travel" puts "travel" into the bar.
     */
    private String getKeyword() {
        String keyword = searchBar.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            keyword = searchBar.getHint().toString().trim();
            searchBar.setText(keyword);
            searchBar.setSelection(keyword.length());
        }
        return keyword;
    }

    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter searches, so the matching key-up does not start a second
        // search. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitSearch();
            return true;
        }
        return false;
    }

    /**
     * Builds the items for one page. If a first page has no course matches and the source holds at
     * least one plan, the source's own items are returned with kind 1. Otherwise the result has
     * kind 0 and holds an optional header followed by the courses.
     */
    private static SearchResult buildResults(int page, String keyword,
        SearchSource source, Page coursePage) {
        // A null course page is treated as zero matches.
        final int total = coursePage == null ? 0 : coursePage.total;

        // 无搜索结果时返回 "我的课程" 列表
        if (total == 0 && page == 1 && source != null && source.planPage != null &&
            source.planPage.objects.size() > 0) {

            return new SearchResult(1, source.items);
        }

        List<ListItem> items = new ArrayList<>();
        // The header appears only on the first page and only when there are matches. For example,
        // a total of 25 for "food" gives a header with 25 and "food", and later pages carry
        // courses only.
        if (page == 1 && total > 0) {
            TagDelegate.TagItem header = new TagDelegate.TagItem(total, keyword, 2);
            items.add(header);
        }

        // 添加课程列表
        List<UserCourseSlim> courses = coursePage == null ? null : coursePage.objects;
        if (courses != null) {
            for (UserCourseSlim c : courses) {
                // Null course entries are skipped, so no empty rows reach the adapter.
                if (c == null) {
                    continue;
                }
                items.add(new CourseDelegate.CourseItem(c));
            }
        }

        return new SearchResult(0, items);
    }

    private void openUrl(String url, String title) {
        WebLinkHandler.openLink((BizActivity) getActivity(), url);
    }

    /**
     * A size of zero or less hands the screen over to the invitation-code lookup, which sets the
     * visibility of both views itself.
     */
    private void updateEmptyState(int size) {
        if (size <= 0) {
            loadInviteCode();
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void submitSearch() {
        // The refresh goes through the pager set as the list's listener, which fetches the results
        // for the current keyword.
        recyclerView.refresh();
        KeyboardUtils.hideKeyboard(searchBar);
    }

    /**
     * One page of results: kind is 0 for course search results and 1 for the fallback list, and
     * items is what the adapter shows.
     */
    private static class SearchResult {
        public final int kind;
        public final List<ListItem> items;

        public SearchResult(int kind, List<ListItem> items) {
            this.kind = kind;
            this.items = items;
        }
    }

    private Observable<SearchResult> createSearchObservable(final int page, final String keyword,
        final String encodeKey) {
        // This stream emits a single null, so zip emits once per course page with a null source.
        final Observable<SearchSource> myCourses = Observable.just(null);

        ListenService service = ListenService.getInstance(this);
        Observable<Page<UserCourseSlim>> courses = service.searchCourse(
            page, 10, encodeKey);

        // zip waits for one value from each stream and combines them in buildResults, so every
        // page request yields exactly one SearchResult.
        return Observable.zip(myCourses, courses,
            (source, coursePage) -> buildResults(page, keyword, source, coursePage));
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            finish();
        } else if (view == deleteButton) {
            emptyView.setVisibility(View.GONE);
            searchBar.setText(null);
            KeyboardUtils.showKeyboard(searchBar);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchBar = (EditText) findViewById(R.id.search_bar);
        searchBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onSearchKey(v, keyCode, event);
            }
        });
        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button is visible only while the bar holds text.
                if (s != null && s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        deleteButton = findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        recyclerView = (LoadingRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a margin8 gap below every row.
                outRect.bottom = (int) getResources().getDimension(R.dimen.margin8);
            }
        });

        adapter = new SearchAdapter(this);
        // Row callbacks: taps open the course or route to the plan's redirect URL and log a click
        // event, while the add and join buttons pass the row index so that row can be updated
        // after the request.
        adapter.setListener(new SearchAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int index) {

            }

            @Override
            public void onCourseClick(UserCourseSlim item) {
                startActivity(ExtensiveCourseActivity.createIntent(SearchActivity.this, item.id));
                // 点击SearchContent埋点
                trackSearchClick(false, item.title);
            }

            @Override
            public void onAddCourse(int index, UserCourseSlim item) {
                addCourse(index, item);
            }

            @Override
            public void onPlanClick(StudyPlan item) {
                NativeUrlRouter.route(SearchActivity.this, item.redirectUrl);
                // 点击SearchContent埋点
                trackSearchClick(true, item.title);
            }

            @Override
            public void onJoinPlan(int index, StudyPlan item) {
                joinPlan(index, item);
            }
        });
        recyclerView.setAdapter(adapter);
        // The pager supplies the list's refresh and load-more data.
        recyclerView.setListener(pager);

        emptyView = findViewById(R.id.empty_view);
        searchBar.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The pager is cancelled before the base class tears down the activity.
        pager.cancel();
        super.onDestroy();
    }

    // 点击SearchContent埋点
    private void trackSearchClick(boolean isPlan, String content) {
        // Sends one click event that records whether a plan or a course was tapped, together with
        // its title.
        EventBuilder builder =
            EventTracker.getInstance().event("Listen_SearchResultClick");
        if (isPlan) {
            builder.put("status", "plan");
            builder.put("planname", content);
        } else {
            builder.put("status", "course");
            builder.put("coursetitle", content);
        }
        builder.send();
    }

    /**
     * Holder for plan data that buildResults can show when a search finds no courses: the plan
     * page decides whether the fallback applies, and items are the rows shown.
     */
    private static class SearchSource {
        public Page<StudyPlan> planPage;
        public List<ListItem> items;
    }
}
