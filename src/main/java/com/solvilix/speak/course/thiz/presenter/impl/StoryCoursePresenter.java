/*
 * Drives a StoryCourseView with SpeakApi requests that run on the io scheduler and deliver on the
 * main thread. Every subscription goes into one CompositeSubscription, which detach ends. setView
 * must come before start, because start hands the view the comment-paging listener and then loads
 * the course and each unit's lessons. The loaded course and the collected flag are the state the
 * click handlers read. Lesson and collect clicks do nothing until the course has arrived, and they
 * also ask for a login first.
 */
package com.solvilix.speak.course.thiz.presenter.impl;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.speak.common.model.BriefUnit;
import com.solvilix.speak.common.model.Comment;
import com.solvilix.speak.common.model.CommentPage;
import com.solvilix.speak.common.model.Course;
import com.solvilix.speak.common.model.Unit;
import com.solvilix.speak.course.thiz.view.StoryCourseView;
import com.solvilix.tools.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.SpeakApi;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The story course page's presenter: loads the course and the lessons of its units, pages its
 * comments, adds the course to the user's courses or removes it, and opens a lesson's story.
 */
public class StoryCoursePresenter implements MvpPresenter {

    /** Comments asked for a page (no file names the page size; assumed). */
    static final int COMMENTS_PER_PAGE = 20;

    private final Context context;
    private final String courseId;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private StoryCourseView view;
    /**
     * Stays null until start has fetched the course and every unit's lessons. A failed load leaves
     * it null, so lesson and collect clicks keep returning early.
     */
    private Course course;
    /**
     * Starts from the course's purchased state, then flips only when a purchase or delete request
     * succeeds. Lessons open only while it is true.
     */
    private boolean collected;

    public StoryCoursePresenter(Context context, String courseId) {
        this.context = context;
        this.courseId = courseId;
    }

    public void setView(StoryCourseView view) {
        this.view = view;
    }

    /** Hands the comment list its pages and loads the course with its lessons. */
    public void start() {
        // The listener is handed over before the course request starts, so comment paging does not
        // wait for the course or depend on it.
        view.setCommentListener(commentListener);
        subscriptions.add(api().fetchCourse(courseId)
                .flatMap(course -> fetchLessons(course).map(lessons -> {
                    // The course is stored only once its lessons have arrived, so the onNext below
                    // can read it. If any unit fetch fails, the course is never stored.
                    this.course = course;
                    return lessons;
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StoryCourseView.LessonItem>>() {
                    @Override
                    public void onNext(List<StoryCourseView.LessonItem> lessons) {
                        StoryCourseView.CourseHeaderData header = new StoryCourseView.CourseHeaderData();
                        // The first cover URL becomes the header image; a null or empty list gives
                        // a null cover.
                        header.coverUrl = course.coverUrls == null || course.coverUrls.isEmpty()
                                ? null : course.coverUrls.get(0);
                        header.title = course.title;
                        header.description = course.description;
                        view.showCourse(header, lessons);
                        collected = course.isPurchased();
                        view.setCollected(collected);
                        // The comment bar is allowed only after a successful load.
                        view.setCommentBarAllowed(true);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached if the course fetch or any single unit fetch fails. Only this
                        // toast is shown, and the page stays without a course.
                        view.showToast("加载失败，请稍后重试");
                    }
                }));
    }

    public void detach() {
        // Once a CompositeSubscription is unsubscribed, anything added to it later is unsubscribed
        // at once. A detached presenter therefore cannot be started again.
        subscriptions.unsubscribe();
    }

    /** The lessons of the course's units, in order. */
    private Observable<List<StoryCourseView.LessonItem>> fetchLessons(Course course) {
        // A course with null units is treated as having none; the empty list still reaches onNext,
        // so the header shows with no lessons.
        List<BriefUnit> units = course.units == null ? Collections.<BriefUnit>emptyList() : course.units;
        // concatMap fetches one unit at a time and keeps the course's order: units A then B give
        // A's lessons followed by B's. toList waits for every unit, so a single failure fails the
        // whole load.
        return Observable.from(units)
                .concatMap(unit -> api().fetchUnit(unit.id))
                .toList()
                .map(list -> {
                    List<StoryCourseView.LessonItem> items = new ArrayList<>();
                    for (Unit unit : list) {
                        // A unit without lessons adds nothing. A lesson without a title gets null
                        // Chinese and English titles.
                        if (unit.lessons == null) continue;
                        for (Unit.InnerLesson lesson : unit.lessons) {
                            StoryCourseView.LessonItem item = new StoryCourseView.LessonItem();
                            item.id = lesson.id;
                            item.titleCn = lesson.title == null ? null : lesson.title.cn;
                            item.titleEn = lesson.title == null ? null : lesson.title.en;
                            items.add(item);
                        }
                    }
                    return items;
                });
    }

    private SpeakApi api() {
        return SpeakApi.getInstance(context);
    }

    /**
     * A false result has already shown the login dialog, so callers just return.
     */
    private boolean signedIn() {
        if (!UserUtils.isLoggedIn(context)) {
            view.showLoginDialog();
            return false;
        }
        return true;
    }

    /** A lesson opens its story once the course is the user's; else the user is asked to add it. */
    public void onLessonClick(String lessonId) {
        // The course check comes first, so a tap while the page is still loading shows no login
        // dialog.
        if (course == null || !signedIn()) return;
        if (!collected) {
            view.showNotCollectedDialog();
            return;
        }
        view.openStory(lessonId, course.courseType, courseId);
    }

    /** Adds the course to the user's courses, or asks to remove it when it is theirs. */
    public void onCollectClick() {
        if (course == null || !signedIn()) return;
        if (collected) {
            // When the course is already collected, the tap only asks whether to remove it;
            // deleteCourse does the actual removal.
            view.showDeleteCourseDialog(course.title);
            return;
        }
        subscriptions.add(api().purchaseCourse(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onNext(JsonElement ignored) {
                        // State changes only on success. A failed request leaves collected as it
                        // was and shows a toast.
                        collected = true;
                        view.setCollected(true);
                        view.showCollectSuccessDialog();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("添加失败，请稍后重试");
                    }
                }));
    }

    /** Removes the course from the user's courses. */
    public void deleteCourse() {
        // Unlike the click handlers, this checks neither the loaded course nor the login.
        subscriptions.add(api().deleteCourse(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onNext(JsonElement ignored) {
                        collected = false;
                        view.setCollected(false);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("删除失败，请稍后重试");
                    }
                }));
    }

    public void onAddCommentClick() {
        if (!signedIn()) return;
        view.openAddComment(courseId);
    }

    /** The user's own comment opens its editing (the API has no reply, only a comment's new text). */
    public void onCommentClick(StoryCourseView.CommentItem item) {
        // Taps on other users' comments are ignored.
        if (!UserUtils.isCurrentUser(context, item.userId)) return;
        view.openReplyComment(courseId, item.id);
    }

    public void onCommentUserClick(StoryCourseView.CommentItem item) {
        view.openUserProfile(item.username);
    }

    /**
     * A page with null objects gives an empty list. A comment without an author keeps null user
     * fields.
     */
    private static List<StoryCourseView.CommentItem> toItems(CommentPage page) {
        List<StoryCourseView.CommentItem> items = new ArrayList<>();
        if (page.objects == null) return items;
        for (Comment comment : page.objects) {
            StoryCourseView.CommentItem item = new StoryCourseView.CommentItem();
            item.id = comment.id;
            item.content = comment.content;
            item.createdAt = comment.createdAt;
            if (comment.author != null) {
                item.userId = comment.author.id;
                item.username = comment.author.username;
                item.nickname = comment.author.nickname;
                item.avatarUrl = comment.author.avatar;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * The view drives this listener. Each page subscription it reports goes into the shared
     * composite, so detach also stops comment paging.
     */
    private final LoadingListener<CommentPage> commentListener = new LoadingListener<CommentPage>() {
        @Override
        public void onSubscribe(Subscription subscription) {
            subscriptions.add(subscription);
        }

        @Override
        public Observable<CommentPage> fetchPage(int page) {
            // Asks for COMMENTS_PER_PAGE comments of the given page. doOnError hides the loading
            // indicator, and the error still reaches the subscriber.
            return api().fetchComments(courseId, page, COMMENTS_PER_PAGE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(error -> view.hideCommentLoading());
        }

        @Override
        public int getPageSize(CommentPage page) {
            // A page whose objects are null counts as zero comments.
            return page.objects == null ? 0 : page.objects.size();
        }

        @Override
        public int getTotal(CommentPage page) {
            return page.total;
        }

        @Override
        public void setPage(CommentPage page) {
            // The first page replaces the list and the next ones append to it. Both pass the
            // server's total, not the list size.
            view.showComments(page.total, toItems(page));
        }

        @Override
        public void addPage(CommentPage page) {
            view.appendComments(page.total, toItems(page));
        }
    };
}
