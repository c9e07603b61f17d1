/*
 * Shows one lesson's comments as a paged list and acts on single comments. onCreate reads the
 * lesson from the intent, wires the adapter and starts the first load through the loading list,
 * which is also the PageLoadListener. onRefresh, onReload and onLoadMore all go through loadPage,
 * which fetches one page off the main thread and hands it to showPage. nextPage is the only paging
 * state shared between these callbacks. Vote and long-press callbacks come from the adapter and
 * act on the row at the given position.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.SearchPage;
import com.solvilix.speak.common.model.UserLessonComment;
import com.solvilix.speak.databinding.ActivityLessonCommentBinding;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import adapter.ListItem;
import app.speak.lesson.CommentListAdapter;
import app.speak.lesson.LessonHeadViewHolder;
import app.speak.lesson.UserCommentViewHolder;
import paging.ErrorInfo;
import paging.PageLoadListener;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A lesson's comments, opened from its subtitles: the lesson as header, then the users' comments
 * page by page; a comment can be voted up (or the vote withdrawn) and copied with a long press.
 */
public class LessonCommentActivity extends BizActivity implements CommentListAdapter.CommentActionListener, PageLoadListener {

    private static final String EXTRA_LESSON = "lesson";
    private static final String EXTRA_DISPLAY_STYLE = "display_style";
    /**
     * Page size asked of the server; a page holding fewer objects than this is taken as the last
     * one (loadPage).
     */
    private static final int PAGE_SIZE = 20;

    private ActivityLessonCommentBinding binding;
    private CommentListAdapter adapter;
    private Lesson lesson;
    /**
     * The page onLoadMore asks for, counted from 1. It becomes page + 1 only after a page is
     * shown, so a failed load asks for the same page again.
     */
    private int nextPage = 1;

    /**
     * Builds the intent onCreate reads; without a lesson the activity closes at once.
     */
    public static Intent createIntent(Context context, Lesson lesson, int displayStyle) {
        Intent intent = new Intent(context, LessonCommentActivity.class);
        intent.putExtra(EXTRA_LESSON, lesson);
        intent.putExtra(EXTRA_DISPLAY_STYLE, displayStyle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lesson = getIntent().getParcelableExtra(EXTRA_LESSON);
        // Without a lesson there is no id to query, so the activity finishes before any view is
        // inflated. Every later callback relies on lesson, binding and adapter being set.
        if (lesson == null) {
            finish();
            return;
        }
        binding = ActivityLessonCommentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbarWhite.setTitle(lesson.cnTitle);
        binding.toolbarWhite.setNavigationOnClickListener(v -> finish());
        adapter = new CommentListAdapter(this);
        adapter.setListener(this);
        binding.loadingRecyclerView.setAdapter(adapter);
        binding.loadingRecyclerView.setListener(this);
        // Starts the first load through the list, which reports it back through the
        // PageLoadListener methods below.
        binding.loadingRecyclerView.refresh();
    }

    /**
     * Fetches one page and reports its course to event: start before the request, then finish and
     * showPage on success, or fail on error. The subscription ends at the activity's DESTROY, so
     * no result reaches a destroyed view.
     */
    private void loadPage(int page, ErrorInfo event) {
        event.start();
        ListenService.getInstance(this).fetchLessonComments(lesson.id, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> {
                    event.finish();
                    showPage(page, result);
                    // A null objects list counts as a short page. Example: with PAGE_SIZE 20, a
                    // result of 13 objects is shown and then marked as having no more pages.
                    if (result.objects == null || result.objects.size() < PAGE_SIZE) {
                        event.noMore();
                    }
                }, e -> event.fail());
    }

    /**
     * Page 1 puts the lesson header, carrying the comment total, first and replaces the whole
     * list; later pages are appended. The empty view follows result.total, so it shows only when
     * the server reports zero comments, not when a later page comes back empty.
     */
    private void showPage(int page, SearchPage<UserLessonComment> result) {
        List<ListItem> items = new ArrayList<>();
        if (page == 1) {
            items.add(new LessonHeadViewHolder.LessonHeadItem(lesson, result.total));
        }
        if (result.objects != null) {
            for (UserLessonComment comment : result.objects) {
                items.add(new UserCommentViewHolder.UserCommentItem(comment, false));
            }
        }
        if (page == 1) {
            adapter.setItems(items);
            binding.emptyView.setVisibility(result.total == 0 ? View.VISIBLE : View.GONE);
        } else {
            adapter.appendItems(items);
        }
        // Derived from the page just shown, so a refresh that shows page 1 resets paging to page
        // 2.
        nextPage = page + 1;
    }

    @Override
    public void onRefresh(ErrorInfo errorInfo) {
        loadPage(1, errorInfo);
    }

    /**
     * A reload starts again from page 1, like a refresh, rather than retrying nextPage.
     */
    @Override
    public void onReload(ErrorInfo errorInfo) {
        loadPage(1, errorInfo);
    }

    @Override
    public void onLoadMore(ErrorInfo errorInfo) {
        loadPage(nextPage, errorInfo);
    }

    /**
     * Sends the vote action and, once the server accepts it, sets isVotedUp on the comment at
     * position to whether vote equals ACTION_LIKE, then redraws that row. Any other action value
     * clears the flag. The row is looked up again on success and skipped if it is not a comment
     * item. A failure shows the error message and leaves the row unchanged.
     */
    @Override
    public void onVoteClick(int position, String commentId, int vote) {
        ListenV3Api.LessonCommentActionReq req = new ListenV3Api.LessonCommentActionReq();
        req.commentId = commentId;
        req.action = vote;
        ListenService.getInstance(this).postCommentVoteAction(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(json -> {
                    ListItem item = adapter.getItem(position);
                    if (item instanceof UserCommentViewHolder.UserCommentItem) {
                        ((UserCommentViewHolder.UserCommentItem) item).comment.isVotedUp = vote == ListenV3Api.LessonCommentActionReq.ACTION_LIKE;
                        adapter.notifyItemChanged(position);
                    }
                }, e -> showToast(e.getMessage()));
    }

    @Override
    public void onMoreClick(View anchor, int position, String commentId, boolean canManage) {
    }

    /**
     * Copies the comment text to the clipboard as plain text labelled "comment" and confirms this
     * with a toast.
     */
    @Override
    public void onCommentLongClick(View itemView, String content) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", content));
        showToast("已复制");
    }

    @Override
    public void onUserAvatarClick(String userId) {
    }
}
