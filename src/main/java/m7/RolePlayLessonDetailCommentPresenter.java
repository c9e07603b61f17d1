/*
 * Drives the lesson comment list and the comment bar. load hands the view a LoadingListener whose
 * fetchPage asks the model for pages of PAGE_SIZE, while setPage and addPage keep the comments
 * list in step with the rows, so a click position picks the right Comment. Every request goes
 * through schedule and is added to subscriptions, which lets detach cancel it. onCommentClick
 * needs load first, because it works from the stored lessonId.
 */
package m7;

import com.solvilix.api.roleplay.model.Comment;
import com.solvilix.api.roleplay.model.CommentPage;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.tools.mvp.MvpEventListener;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import k7.CommentAdapter;
import l7.RolePlayLessonDetailCommentModel;
import n7.RolePlayLessonDetailCommentView;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The comments page of a role play lesson: the comments page by page, and the user's own comment,
 * which the comment bar opens for editing (or a new one when there is none).
 */
public class RolePlayLessonDetailCommentPresenter implements MvpEventListener {

    private static final int PAGE_SIZE = 20;

    /** What the lesson screen hears of its comments. */
    public interface Host {
        /**
         * Called with the server's total from the first page only; later pages do not report it.
         */
        void onCommentCount(int count);

        void onAuthorClick(Comment comment);
    }

    private final RolePlayLessonDetailCommentView view;
    private final RolePlayLessonDetailCommentModel model;
    private final LifecycleProvider<ActivityEvent> lifecycle;
    private final Host host;
    /**
     * Holds the page and my-comment requests. clear in detach unsubscribes them and leaves the set
     * usable for later calls.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Mirrors the list rows in order: the first page replaces it and each further page appends.
     * After two pages of 20, position 25 is the sixth comment of the second page.
     */
    private final List<Comment> comments = new ArrayList<>();
    private String lessonId;

    public RolePlayLessonDetailCommentPresenter(RolePlayLessonDetailCommentView view, RolePlayLessonDetailCommentModel model,
                                                LifecycleProvider<ActivityEvent> lifecycle, Host host) {
        this.view = view;
        this.model = model;
        this.lifecycle = lifecycle;
        this.host = host;
        view.setEventListener(this);
    }

    /**
     * Runs the request on the IO scheduler, delivers results on the main thread, and ends the
     * stream when the activity is destroyed, so no callback reaches a finished screen.
     */
    private <T> Observable<T> schedule(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.<T>bindUntilEvent(ActivityEvent.DESTROY));
    }

    /** Shows the lesson's comments; the comment bar shows only when the user may comment. */
    public void load(String lessonId, boolean canComment) {
        this.lessonId = lessonId;
        view.setCommentContainerVisible(canComment);
        view.setLoadingListener(new LoadingListener<CommentPage>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscriptions.add(subscription);
            }

            @Override
            public Observable<CommentPage> fetchPage(int pageIndex) {
                // load's parameter shadows the field, so the field is named in full, and each page
                // request reads the id stored by the latest load.
                return schedule(model.fetchCommentPage(RolePlayLessonDetailCommentPresenter.this.lessonId, pageIndex, PAGE_SIZE))
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                view.stopLoading();
                            }
                        });
            }

            @Override
            public int getPageSize(CommentPage page) {
                return page.objects == null ? 0 : page.objects.size();
            }

            @Override
            public int getTotal(CommentPage page) {
                return page.total;
            }

            @Override
            public void setPage(CommentPage page) {
                comments.clear();
                // A page without an objects list empties both the rows and the mirror.
                List<Comment> list = page.objects == null ? new ArrayList<Comment>() : page.objects;
                comments.addAll(list);
                view.setComments(toItems(list));
                host.onCommentCount(page.total);
            }

            @Override
            public void addPage(CommentPage page) {
                List<Comment> list = page.objects == null ? new ArrayList<Comment>() : page.objects;
                comments.addAll(list);
                view.addComments(toItems(list));
            }
        });
    }

    /**
     * A vote click acts exactly like a row click and opens the author.
     */
    public void onVoteClick(int position) {
        onItemClick(position);
    }

    public void onItemClick(int position) {
        // Positions outside the mirrored list, such as a negative one, are ignored.
        if (position >= 0 && position < comments.size()) {
            host.onAuthorClick(comments.get(position));
        }
    }

    /** Opens the user's comment for editing, or a new comment when the server has none of theirs. */
    public void onCommentClick() {
        // Before load there is no lesson to ask about, so the click does nothing.
        if (lessonId == null) {
            return;
        }
        view.showProgressDialog(null);
        subscriptions.add(schedule(model.fetchMyComment(lessonId)).subscribe(new SBRespHandler<Comment>() {
            @Override
            public void onSuccess(Comment comment) {
                view.dismissProgressDialog();
                // The same view call takes the comment's id and text when the user has a comment,
                // or else the lesson's id with no text for a new comment.
                if (comment != null && comment.id != null) {
                    view.startCommentActivity(comment.id, comment.content);
                } else {
                    view.startCommentActivity(lessonId, null);
                }
            }

            @Override
            public void onFailure(RespException e) {
                view.dismissProgressDialog();
                if (e instanceof SBRespException) {
                    // The server answers with an error code when the user has not commented yet.
                    view.startCommentActivity(lessonId, null);
                } else {
                    // Any other failure shows its message and opens nothing.
                    view.showToast(e.getMessage());
                }
            }
        }));
    }

    /**
     * Builds one row per comment, in order. A comment without an author leaves the row's avatar
     * and nickname unset, and updatedAt becomes the time shown.
     */
    private static List<CommentAdapter.CommentItem> toItems(List<Comment> list) {
        List<CommentAdapter.CommentItem> items = new ArrayList<>();
        for (Comment comment : list) {
            CommentAdapter.CommentItem item = new CommentAdapter.CommentItem();
            if (comment.author != null) {
                item.avatarUrl = comment.author.avatar;
                item.nickname = comment.author.nickname;
            }
            item.time = comment.updatedAt;
            item.content = comment.content;
            items.add(item);
        }
        return items;
    }

    /**
     * Cancels every request still running, even before the activity's destroy event would end
     * them.
     */
    public void detach() {
        subscriptions.clear();
    }
}
