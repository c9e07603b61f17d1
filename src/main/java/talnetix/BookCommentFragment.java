/*
 * Shows the paged comments for one book inside a BookDetailActivity, registering with it as book
 * listener and scroll state provider. A book change with a positive id first fetches the user's
 * own comment, places it at the head of the list and records its id, then requests comment pages
 * one after another. Each page adds only comments whose ids are not recorded, and since only the
 * own comment's id is ever recorded, that is the one duplicate kept out. A LoadMoreScrollListener
 * drives further pages and the load-more footer, while onScroll keeps atTop current for the
 * sliding layout.
 */
package talnetix;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.misc.cview.slidingtab.SlidingVerticalLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookDetailActivity;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.BookComment;
import com.solvilix.speak.common.model.BookDetail;
import com.trello.rxlifecycle.android.FragmentEvent;

import adapter.BookCommentAdapter;
import listview.LoadMoreScrollListener;
import app.registry.ObjectRegistry;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import app.task.ActivityTask;
import user.api.UserApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookCommentFragment extends SpeakFragment implements BookDetailActivity.BookDetailListener, SlidingVerticalLayout.ScrollStateProvider {

    private BookCommentAdapter commentAdapter;
    private List<BookComment.Comment> comments;
    private Set<Long> commentIds;
    private BookDetailActivity activity;
    private ListView commentList;
    private boolean atTop;
    private long bookId;
    /**
     * Last requested page; it starts at 0 and is incremented before each request, so the first
     * load asks for page 1 and the next for page 2.
     */
    private int page;
    private LoadMoreScrollListener scrollListener;
    // 加载更多的试图,在需要加载更多的时候，add进去，数据加载完后remove掉
    private View loadMoreView;

    /**
     * At most one account settings task runs; a new user tap or destroying the view cancels the
     * current one.
     */
    private ActivityTask request;

    public BookCommentFragment() {
        super();
        comments = new ArrayList<BookComment.Comment>();
        commentIds = new HashSet<Long>();
    }

    private void loadComments(final long bookId) {
        // An id of -1 means no book, so nothing is requested then or while detached.
        if (bookId == -1 || !isAttached()) {
            return;
        }
        ListenApiService.getInstance(getActivity()).listBookComments(bookId, ++ page).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new SBRespHandler<BookComment>() {
                @Override
                public void onSuccess(BookComment wrapper) {
                    // The response may arrive after detaching and is ignored then; binding until
                    // DESTROY only drops it once the fragment is destroyed.
                    if (wrapper != null && isAttached()) {
                        if (!wrapper.comments.isEmpty()) {
                            for (BookComment.Comment comment :  wrapper.comments) {
                                if (!commentIds.contains(comment.id)) {
                                    comments.add(comment);
                                }
                            }
                        } else {
                            // An empty page tells the scroll listener there is nothing more to
                            // load.
                            scrollListener.markNoMore();
                        }
                        // Also on an empty page, so the user's own comment is shown.
                        commentAdapter.setComments(comments);

                        // The host's tab at index 2 shows the server's total, not the number of
                        // comments loaded.
                        String tabName = "评论(" + wrapper.total + ")";
                        activity.updateTabText(2, tabName);
                        // When neither the own comment nor any page has added a comment, a
                        // no-comment footer is appended.
                        if (comments.size() == 0) {
                            addNoCommentFooter();
                        }
                        scrollListener.finishLoading();
                    }
                }

                @Override
                public void onFailure(RespException exp) {
                    // finishLoading runs on success and failure alike so the loading state and
                    // footer are cleared.
                    scrollListener.finishLoading();
                    if (!handleException(exp)) {
                        showToast(exp.getMessage());
                    }
                }
            });
    }

    // 先取自己的评论放在列表最前，再分页加载其余评论
    private void fetchCommentThenLoad(final long bookId) {
        if (bookId == -1 && !isAttached()) {
            return;
        }
        ListenApiService.getInstance(getActivity()).getMyBookComment(bookId).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new SBRespHandler<BookComment.Comment>() {
                @Override
                public void onSuccess(BookComment.Comment comment) {
                    // The own comment goes in first, and its id is recorded so the paged loads
                    // skip it.
                    if (comment != null) {
                        commentIds.add(comment.id);
                        comments.add(comment);
                    }
                    loadComments(bookId);
                }

                @Override
                public void onFailure(RespException exp) {
                    if (!handleException(exp)) {
                        // When isDataError404 accepts the error, pages still load without an own
                        // comment; other unhandled errors only show a toast and load no pages.
                        if(isDataError404(exp)){
                            loadComments(bookId);
                        }else{
                            showToast(exp.getMessage());
                        }
                    }
                }
            });
    }

    private void removeLoadMoreView() {
        if (commentList.getFooterViewsCount() > 0 && loadMoreView != null) {
            commentList.removeFooterView(loadMoreView);
        }
    }

    private void addNoCommentFooter() {
        View noCommentView = getLayoutInflater(null).inflate(R.layout.item_no_comment, null);
        commentList.addFooterView(noCommentView);
    }

    private void addLoadMoreView() {
        // Any footer counts, so the load-more view is not added while the no-comment footer is
        // present.
        if (commentList.getFooterViewsCount() <= 0 && loadMoreView != null) {
            commentList.addFooterView(loadMoreView);
        }
    }

    @Override
    public boolean isAtTop() {
        return this.atTop;
    }

    @Override
    public void onBookChanged(BookDetail book) {
        // setBookId receives the id directly, while the bookId field is what later load-more pages
        // read.
        setBookId(book.bookId);
        bookId = book.bookId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.activity != null) {
            this.activity.addListener(this);
            this.activity.setVerticalConfigListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = ((BookDetailActivity) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_book_comment, container, false);
        commentList = (ListView) root.findViewById(R.id.list);
        commentAdapter = new BookCommentAdapter(this.activity);
        commentAdapter.setOnUserClickListener(new BookCommentAdapter.OnUserClickListener(){
            @Override public void onUserClick(String username) {
                if(request != null){
                    request.cancel();
                }
                request = ObjectRegistry.getInstance().get(UserApi.class).getAccountSettings();
                request.start(activity, new ActivityTask.TaskListener() {
                }, username);
            }
        });
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.biz_common_item_load_more, null);
        // The load-more footer is shown from the start and added before setAdapter, which ListView
        // required for footers on older platform versions.
        commentList.addFooterView(this.loadMoreView);
        commentList.setAdapter(this.commentAdapter);
        scrollListener = new LoadMoreScrollListener() {

            @Override protected void onLoadingFinished() {
                removeLoadMoreView();
            }

            @Override protected void onNoMore() {
                removeLoadMoreView();
            }

            // Shows the load-more footer and requests the next page for the stored book id.
            @Override protected void onLoadMore() {
                addLoadMoreView();
                loadComments(bookId);
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // atTop is true only when the first item is showing with its top at the list's top
                // padding, or when the list has no children.
                if (view.getChildCount() > 0) {
                    View firstVisibleItemView = null;
                    int pos = view.getFirstVisiblePosition();
                    if (pos == 0) {
                        firstVisibleItemView = view.getChildAt(pos);
                        if (firstVisibleItemView.getTop() == view.getPaddingTop()) {
                            atTop = true;
                        } else {
                            atTop = false;
                        }
                    } else {
                        atTop = false;
                    }
                } else{
                    atTop = true;
                }
            }

            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }
        };
        commentList.setOnScrollListener(scrollListener);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending account settings task so it does not outlive the view.
        if(request != null){
            request.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Ignored while detached; ids of 0 or below load nothing.
     */
    public void setBookId(final long bookId) {
        if(!isAttached()){
            return;
        }

        if(bookId > 0 ){
            fetchCommentThenLoad(bookId);
        }
    }
}
