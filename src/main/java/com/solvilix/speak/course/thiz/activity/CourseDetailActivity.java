/*
 * The activity is both presenter and navigator for CourseDetailDelegate. onCreate wires the
 * toolbar, the view and the comment pager, registers on the event bus and loads. A successful
 * course load fills the header, unit cards and action, and keeps the course in a field that every
 * action checks first. It then refreshes the comment list, whose pages commentPages fetches and
 * accumulates. Clicks arrive as bus events on the main thread, and every request started here goes
 * into subscriptions, which onDestroy stops along with the bus registration and the view's pending
 * task.
 */
package com.solvilix.speak.course.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.common.model.BriefUnit;
import com.solvilix.speak.common.model.Comment;
import com.solvilix.speak.common.model.CommentPage;
import com.solvilix.speak.common.model.Course;
import com.solvilix.speak.course.thiz.event.ShareCourseEvent;
import com.solvilix.speak.course.thiz.view.impl.CourseDetailDelegate;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import coursedetail.CourseDetailPresenter;
import coursedetail.CourseDetailView;
import courseevent.ActionClickEvent;
import courseevent.RefreshEvent;
import courseevent.ReloadEvent;
import courseevent.SubmitCommentEvent;
import courseevent.UnitClickEvent;
import event.bus.BusUtils;
import navigator.CourseNavigator;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A course's page, opened with the course's id (the course list's and the course pages' calls).
 * Its view is the first commit's course.thiz.view.impl.CourseDetailDelegate; this screen is its
 * presenter: it loads the course (GET /api/v2/speak/courses/{id}/) into the header and the unit
 * cards, pages in the course's comments, adds the course for a user who has not got it (the
 * server's purchase call; the server decides), opens a unit, posts a comment and shares the course
 * by the channel the share panel chose.
 */
public class CourseDetailActivity extends SpeakActivity implements CourseDetailPresenter, CourseNavigator {

    public static final String EXTRA_COURSE_ID = "course_id";
    public static final String EXTRA_COMPLETED = "completed";

    /**
     * This is the page size asked of the server; loading stops by the total, not by a short page.
     */
    private static final int COMMENTS_PER_PAGE = 20;
    /** The share panel's channels, by ShareCourseEvent's type (1 wechat, 2 moment, 3 qq). */
    private static final String[] CHANNELS = {null, "wechat", "moment", "qq"};

    /**
     * Holds every request started here, comment pages included, so onDestroy can stop them all at
     * once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Grows page by page: a first page clears it and later pages append.
     */
    private final List<CourseDetailView.Comment> comments = new ArrayList<>();
    private IndicatorWrapper indicator;
    private CourseDetailDelegate view;
    private LoadingRecyclerView commentList;
    private String courseId;
    /**
     * Null until the first load succeeds; every action returns early while it is null.
     */
    private Course course;

    public static Intent createIntent(Context context, String courseId) {
        return new Intent(context, CourseDetailActivity.class).putExtra(EXTRA_COURSE_ID, courseId);
    }

    /** The course the user has just completed (the notification's landing page): it says so on opening. */
    public static Intent createCompletedIntent(Context context, String courseId) {
        // The same intent with the completed flag set; onCreate shows the toast for it.
        return createIntent(context, courseId).putExtra(EXTRA_COMPLETED, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_course_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_base);
        toolbar.setNavigationIcon(R.drawable.base_icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.inflateMenu(R.menu.sp_course_detail);
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        // The toast shows only on first creation; a recreated page has saved state and skips it.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_COMPLETED, false)) {
            showToast(R.string.sp_course_completed);
        }
        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        indicator = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        commentList = (LoadingRecyclerView) findViewById(R.id.loading_view);
        view = new CourseDetailDelegate(this, this);
        view.setListener(this);
        // commentPages is a field initializer, so it already exists here.
        view.setLoadingListener(commentPages);
        // The add menu and the action stay hidden until show knows whether the course is owned.
        view.setAddMenuVisible(false);
        view.setActionTextVisible(false);
        // From here on, UnitClickEvent, ActionClickEvent, ReloadEvent, RefreshEvent,
        // ShareCourseEvent and SubmitCommentEvent reach the onEventMainThread methods; onDestroy
        // unregisters.
        BusUtils.register(this);
        load();
    }

    /**
     * The toolbar holds its own menu and back icon and is no support action bar: the view re-tints
     * the action bar and asks for the options menu again at each offset of the collapsing header,
     * and an action bar's menu lays the page out again for it, which offsets the header again.
     */
    @Override
    protected Toolbar findToolbarById() {
        return null;
    }

    @Override
    protected void onDestroy() {
        BusUtils.unregister(this);
        subscriptions.unsubscribe();
        // The view's own pending work is cancelled before the activity goes.
        view.cancelPendingTask();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.course_detail_menu_item) {
            // Before the course is loaded, the tap does nothing but is still reported as handled.
            if (course != null) {
                view.setCoverVisible(true);
                view.setCommentContainerVisible(false);
                view.setCommentEntryVisible(true);
                // The empty hint follows the comments held so far.
                view.setEmptyHintVisible(comments.isEmpty());
                view.showSharePanel();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The course, then its first page of comments. */
    private void load() {
        // A failed load leaves the failure indicator showing; ReloadEvent and RefreshEvent run
        // this again.
        indicator.showIndicator();
        subscriptions.add(api.SpeakApi.getInstance(this).fetchCourse(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<Course>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<Course>() {
                    @Override
                    public void onSuccess(Course result) {
                        indicator.hideIndicator();
                        show(result);
                        // Comments are refreshed only after the course has arrived, so a failed
                        // course load shows none.
                        commentList.refresh();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        indicator.showFailureIndicator();
                    }
                }));
    }

    private void show(Course course) {
        this.course = course;
        setTitle(course.title);
        view.bindCourseInfo(course.coverUrls, course.title, course.description, course.unitsCount,
                course.lessonsCount);
        List<CourseDetailView.UnitItem> units = new ArrayList<>();
        if (course.units != null) {
            for (BriefUnit unit : course.units) {
                CourseDetailView.UnitItem item = new CourseDetailView.UnitItem();
                // A unit with no logos, null or empty, gives null instead of failing on get(0).
                item.a = unit.logoUrls == null || unit.logoUrls.isEmpty() ? null : unit.logoUrls.get(0);
                item.b = unit.title;
                item.d = unit.progress;
                units.add(item);
            }
        }
        view.setUnits(units, true);
        view.setCommentCount(course.commentsCount);
        // A course the user has not got is added first (the menu or the action); one he has is learnt.
        view.setAddMenuVisible(!course.isPurchased());
        // A course not owned gives the add text. An owned course with progress above 0, for
        // example 3, gives continue; an owned course at 0 gives start.
        view.setActionText(getString(!course.isPurchased() ? R.string.sp_course_add
                : course.progress > 0 ? R.string.sp_course_continue : R.string.sp_course_start));
        view.setActionTextVisible(true);
    }

    private void openUnit(int position) {
        // A missing course or unit list, or a position out of range, does nothing.
        if (course == null || course.units == null || position < 0 || position >= course.units.size()) {
            return;
        }
        BriefUnit unit = course.units.get(position);
        view.openUnitDetail(course.id, unit.id, unit.title, position);
    }

    @Override
    public void onAddMenuClick() {
        if (course == null) {
            return;
        }
        // This call is not bound to the lifecycle but is held in subscriptions, so onDestroy still
        // stops it.
        subscriptions.add(api.SpeakApi.getInstance(this).purchaseCourse(course.id)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        view.showAddSuccessDialog();
                        // Reloading lets show hide the add menu and change the action once the
                        // server reports the course as owned.
                        load();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        view.showToast(error.getMessage());
                    }
                }));
    }

    public void onEventMainThread(UnitClickEvent event) {
        openUnit(event.position);
    }

    public void onEventMainThread(ActionClickEvent event) {
        if (course == null) {
            return;
        }
        if (!course.isPurchased()) {
            onAddMenuClick();
            return;
        }
        // Learning goes on at the unit the user is at, else the first.
        int position = 0;
        // The last unit whose id equals currentUnitId wins; with no match, position stays 0.
        // TextUtils.equals also matches two nulls.
        for (int i = 0; course.units != null && i < course.units.size(); i++) {
            if (TextUtils.equals(course.units.get(i).id, course.currentUnitId)) {
                position = i;
            }
        }
        openUnit(position);
    }

    public void onEventMainThread(ReloadEvent event) {
        load();
    }

    public void onEventMainThread(RefreshEvent event) {
        load();
    }

    public void onEventMainThread(ShareCourseEvent event) {
        // Type 0 and types from 4 up are ignored; type 2, for example, shares to "moment".
        if (course != null && event.getType() > 0 && event.getType() < CHANNELS.length) {
            view.shareCourseLink(CHANNELS[event.getType()], course.title);
        }
    }

    public void onEventMainThread(SubmitCommentEvent event) {
        String content = view.getCommentInput();
        // An empty input or an unloaded course sends nothing and shows nothing.
        if (course == null || TextUtils.isEmpty(content)) {
            return;
        }
        subscriptions.add(api.SpeakApi.getInstance(this).postComment(course.id, content)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        view.setCommentContainerVisible(false);
                        view.setCommentEntryVisible(true);
                        // The count is raised locally instead of reloading the course; the list
                        // refresh then brings in the new comment.
                        course.commentsCount++;
                        view.setCommentCount(course.commentsCount);
                        commentList.refresh();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        view.showToast(error.getMessage());
                    }
                }));
    }

    // The share panel's channel: the course's link for it, sent with the course's share text.
    @Override
    public void shareLink(String channelId, String link, String title, String description) {
        // The link is null when there is no course or no share links, and the text then goes out
        // alone.
        String url = shareUrl(channelId);
        // Uses the course's share text if it has one, else the title passed in.
        String text = course == null || TextUtils.isEmpty(course.shareText) ? title : course.shareText;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
        // The system chooser picks the app; channelId only chose which link goes in.
        startActivity(Intent.createChooser(send, title));
    }

    @Override
    public void shareImage(String courseId, String channelId, boolean toFriends) {
        // Falls back to the same text share for the channel, titled with the course title, or null
        // before the course loads.
        shareLink(channelId, channelId, course == null ? null : course.title, null);
    }

    @Override
    public void openPoster(String courseId, String channelId) {
        // The same text share as shareImage.
        shareLink(channelId, channelId, course == null ? null : course.title, null);
    }

    private String shareUrl(String channelId) {
        if (course == null || course.shareUrls == null) {
            return null;
        }
        // qq gets the qzone link; every other channel, null included, gets the wechat link.
        return "qq".equals(channelId) ? course.shareUrls.qzone : course.shareUrls.wechat;
    }

    private final LoadingListener<CommentPage> commentPages = new LoadingListener<CommentPage>() {
        @Override
        public void onSubscribe(Subscription subscription) {
            // Page requests join subscriptions, so onDestroy stops them too.
            subscriptions.add(subscription);
        }

        @Override
        public Observable<CommentPage> fetchPage(int page) {
            // Fetching runs on io; this code sets no observing thread.
            return api.SpeakApi.getInstance(CourseDetailActivity.this)
                    .fetchComments(courseId, page, COMMENTS_PER_PAGE)
                    .subscribeOn(Schedulers.io());
        }

        @Override
        public int getPageSize(CommentPage page) {
            // A page without objects counts as 0 items.
            return page.objects == null ? 0 : page.objects.size();
        }

        @Override
        public int getTotal(CommentPage page) {
            return page.total;
        }

        @Override
        public void setPage(CommentPage page) {
            // Clearing first keeps a reload from doubling the comments.
            comments.clear();
            addPage(page);
        }

        @Override
        public void addPage(CommentPage page) {
            if (page.objects != null) {
                for (Comment comment : page.objects) {
                    comments.add(toItem(comment));
                }
            }
            // The view gets a copy, so it never holds the list that the next page clears or
            // appends to.
            view.showComments(new ArrayList<>(comments));
            // Example: a total of 45 in pages of 20 stops after the third page, at 45 comments; a
            // total of 0 stops at once.
            if (comments.size() >= page.total) {
                view.stopLoading();
            }
        }
    };

    private static CourseDetailView.Comment toItem(Comment comment) {
        CourseDetailView.Comment item = new CourseDetailView.Comment();
        item.content = comment.content;
        item.createdAt = comment.createdAt;
        // A comment without an author keeps its text and time, with name and avatar left null.
        if (comment.author != null) {
            item.name = comment.author.nickname;
            item.avatarUrl = comment.author.avatar;
        }
        return item;
    }
}
